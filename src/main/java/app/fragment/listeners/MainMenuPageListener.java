package app.fragment.listeners;

import com.jaltedor.toktik.fragment.MainMenuFragment;

import androidx.viewpager.widget.ViewPager;

/**
 * Page listener that records the selected page and pauses or resumes whatever adapter.fragments.get(0)
 * returns.
 */
public class MainMenuPageListener implements ViewPager.OnPageChangeListener {

    public final MainMenuFragment mainMenuFragment;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageSelected(int currentSelectedPage) {
        // This runs on every selection. Moving from page 1 to page 2 pauses page 0 again, so
        // repeated calls must be harmless.
        mainMenuFragment.currentSelectedPage = currentSelectedPage;

        // The first page is only active while it is the selected one
        if(currentSelectedPage != 0) {
            mainMenuFragment
                    .adapter.fragments.get(0).onPause();
        } else {
            mainMenuFragment
                    .adapter.fragments.get(0).onResume();
        }
    }

    public MainMenuPageListener(MainMenuFragment fragment) {
        mainMenuFragment = fragment;
    }

}
