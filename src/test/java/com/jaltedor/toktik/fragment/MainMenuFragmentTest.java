/*
 * Checks the four-tab main menu of MainMenuActivity: the tab labels, on and off icons that follow
 * the selected tab, a pager that refuses swipes, and the home player pausing when another tab is
 * chosen. setUp boots the host, starts the app and takes its mainMenuFragment, which holds the
 * TabLayout and the pager. icons() reads which drawable resource each tab's custom view shows.
 */
package com.jaltedor.toktik.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.dashboard.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuFragmentTest {
    private MainMenuActivity main;
    private MainMenuFragment menu;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        main = (MainMenuActivity) Host.startApp();
        menu = main.mainMenuFragment;
    }

    private TabLayout.Tab tab(int position) {
        return menu.tabLayout.getTabAt(position);
    }

    /** The resource ids of the four tab icons, in tab order. */
    private int[] icons() {
        int[] ids = new int[4];
        // Reads exactly four tabs, in order. A fifth tab would not be checked.
        for (int i = 0; i < 4; i++) {
            ImageView icon = tab(i).getCustomView().findViewById(R.id.image);
            // Robolectric records the resource a drawable was made from. Comparing those ids
            // checks which icon was set without comparing bitmaps.
            ids[i] = shadowOf(icon.getDrawable()).getCreatedFromResId();
        }
        return ids;
    }

    @Test
    public void tappingATabShowsItsPageAndSwapsTheIcons() {
        String[] labels = new String[4];
        for (int i = 0; i < 4; i++) {
            labels[i] = ((TextView) tab(i).getCustomView().findViewById(R.id.text)).getText().toString();
        }
        assertArrayEquals(new String[]{"Home", "Discover", "Hashtag", "Info"}, labels);
        assertArrayEquals(new int[]{R.drawable.tab_home_on, R.drawable.tab_discover_off,
                R.drawable.tab_hashtag_off, R.drawable.tab_info_off}, icons());

        // Clicks the tab's custom view, the path a tap takes. The order 2, 3, 1, 0 turns every tab
        // on once and ends by checking that Home's icon comes back on.
        tab(2).getCustomView().performClick();
        assertEquals(2, menu.pager.getCurrentItem());
        assertArrayEquals(new int[]{R.drawable.tab_home_off, R.drawable.tab_discover_off,
                R.drawable.tab_hashtag_on, R.drawable.tab_info_off}, icons());

        tab(3).getCustomView().performClick();
        assertEquals(3, menu.pager.getCurrentItem());
        assertArrayEquals(new int[]{R.drawable.tab_home_off, R.drawable.tab_discover_off,
                R.drawable.tab_hashtag_off, R.drawable.tab_info_on}, icons());

        tab(1).getCustomView().performClick();
        assertEquals(1, menu.pager.getCurrentItem());
        assertArrayEquals(new int[]{R.drawable.tab_home_off, R.drawable.tab_discover_on,
                R.drawable.tab_hashtag_off, R.drawable.tab_info_off}, icons());

        tab(0).getCustomView().performClick();
        assertEquals(0, menu.pager.getCurrentItem());
        assertArrayEquals(new int[]{R.drawable.tab_home_on, R.drawable.tab_discover_off,
                R.drawable.tab_hashtag_off, R.drawable.tab_info_off}, icons());
    }

    @Test
    public void thePagerTakesNoSwipe() {
        long now = SystemClock.uptimeMillis();
        // A single down event at (300, 200) is enough. Both methods returning false means the
        // pager neither intercepts nor handles the gesture, so no drag can start.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0);
        assertFalse(menu.pager.onInterceptTouchEvent(down));
        assertFalse(menu.pager.onTouchEvent(down));
    }

    @Test
    public void leavingHomePausesTheStoryPlayer() {
        HomeFragmentStories home = Ui.homeFeed(main);
        StoryViewFragment first = (StoryViewFragment) Ui.feedPage(main, home, 0);
        // Paging away and back to page 0 checks that the first page's player is playing again
        // after it is returned to.
        Ui.feedPage(main, home, 1);
        Ui.feedPage(main, home, 0);
        assertTrue(first.simplePlayer.getPlayWhenReady());
        tab(1).getCustomView().performClick();
        // Selecting the Discover tab clears playWhenReady on the home page's player.
        assertFalse(first.simplePlayer.getPlayWhenReady());
    }
}
