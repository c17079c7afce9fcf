/*
 * ViewPager2 adapter that builds one StoryViewFragment per story JSON object, taken from the list
 * at each position. The list given to the constructor is kept by reference, so the page count
 * follows its current size.
 */
package app.profile;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jaltedor.toktik.fragment.StoryViewFragment;


import java.util.LinkedList;

import org.json.JSONObject;

public class StoryPagerAdapter extends FragmentStateAdapter
{
    public LinkedList<JSONObject> stories = new LinkedList<>();
    public FragmentActivity fragmentManager;

    public StoryPagerAdapter(FragmentActivity fm, LinkedList<JSONObject> stories)
    {
        super(fm);

        this.stories = stories;

        this.fragmentManager = fm;
    }

    @Override
    public Fragment createFragment(int position)
    {
        return StoryViewFragment.getInstance(stories.get(position));
    }

    @Override
    public int getItemCount()
    {
        return stories.size();
    }
}
