/*
 * Tracks ViewPager2 paging for HomeFragmentStories. Each selected page sets pagerLimit to its
 * position plus one and rearms isToast, and a page near the end of llData triggers setLoadData.
 * Scrolling on the last loaded page shows the "fetching" toast once per selection.
 */
package app.fragment.listeners;

import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.jaltedor.toktik.fragment.HomeFragmentStories;
import com.jaltedor.toktik.utils.Utils;

public class HomePageChangeListener extends ViewPager2.OnPageChangeCallback {


    public final HomeFragmentStories homeFragment;

    public HomePageChangeListener(HomeFragmentStories stories) {
        homeFragment = stories;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        homeFragment.isFirst = false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        Utils.bt = true;
        // Example: with 10 items, selecting index 9 gives pagerLimit 10, which equals size, so the
        // first scroll callback shows the toast and later ones don't until a new selection.
        if (homeFragment.pagerLimit == homeFragment.llData.size()) {
            if (homeFragment.isToast) {
                homeFragment.isToast = false;
                Toast.makeText(homeFragment.context, "Please wait, We are fetching new videos..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
        homeFragment.pagerLimit = i + 1;
        homeFragment.isToast = true;
        // Load more videos when the user gets close to the end of the list
        if (i > (homeFragment.llData.size() - 4) && homeFragment.llData.size() >= 0)
            homeFragment.setLoadData(i);
    }
}
