package app.profile;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jaltedor.toktik.fragment.StoryViewFragment;

import d.m.d.p;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Shows one StoryViewFragment per story. The list passed in is kept as is, not copied, and both
 * overrides read it directly.
 */
public class StoryPagerAdapter extends FragmentStateAdapter
{
    public LinkedList<JSONObject> stories = new LinkedList<>();
    public p fragmentManager;

    public StoryPagerAdapter(p fm, LinkedList<JSONObject> stories)
    {
        super(fm);

        this.stories = stories;

        this.fragmentManager = fm;
    }

    @Override
    public d.m.d.m_2 createFragment(int position)
    {
        // position runs from 0 to getItemCount() - 1.
        return StoryViewFragment.getInstance(stories.get(position));
    }

    @Override
    public int getItemCount()
    {
        return stories.size();
    }
}
