/*
 * Drives the home story feed under Robolectric against the test server and checks paging,
 * pull-to-refresh, proxied playback and where ad pages go. setUp boots the host and clears stored
 * stories. start() then launches the app and takes its feed fragment. The helpers page the
 * ViewPager, read page ids from llData, record adapter notifications and read a page's player.
 * Tests that change Host.SERVER data put the old value back in a finally block, because that data
 * is shared by every later test.
 */
package com.jaltedor.toktik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.AppState;
import app.profile.StoryPagerAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.adapter.StoriesPagerAdsAdapter;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.utils.Utils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentStoriesTest {
    private MainMenuActivity menu;
    private HomeFragmentStories home;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        Ui.forgetStories();
    }

    private void start() throws Exception {
        menu = (MainMenuActivity) Host.startApp();
        home = Ui.homeFeed(menu);
    }

    /** Pages to this position and waits until the feed holds more than it had. */
    private void pageToAndLoad(int position) {
        // The count is read before paging. The wait then ends only once the load started by this
        // page has added pages, not on pages that were already there.
        int before = home.view_pager_stories.getAdapter().getItemCount();
        // False turns off the smooth scroll, so the pager lands on the page at once.
        home.view_pager_stories.setCurrentItem(position, false);
        Host.waitFor("the next stories", () -> home.view_pager_stories.getAdapter().getItemCount() > before);
    }

    /** The video id of each page; an ad page has none. */
    private List<String> pages() {
        List<String> ids = new ArrayList<>();
        // llData holds one JSONObject per page, ad pages included. optString gives "" for an ad's
        // missing id, which is why "" marks ads in the expected lists.
        for (JSONObject story : home.llData) {
            ids.add(story.optString("id"));
        }
        return ids;
    }

    /** What the pager has been told of its page count: the count now, then each change it is notified of. */
    private static int[] notifiedCount(RecyclerView.Adapter<?> adapter) {
        // A one-element array lets the observer update the value the caller holds. It tracks what
        // the pager was notified of, which can differ from the adapter's list size.
        int[] count = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change resets the count to the adapter's size at that moment.
                count[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int items) {
                // Inserts only add to the count. Other notifications leave it as it was.
                count[0] += items;
            }
        });
        return count;
    }

    private StoryViewFragment storyPage(int position) {
        return (StoryViewFragment) Ui.feedPage(menu, home, position);
    }

    private static String playing(StoryViewFragment page) {
        return page.simplePlayer.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /**
     * A finger pulls the feed down from its top. The layout starts refreshing, and at the end of
     * its spinner animation calls the listener the app set; Robolectric draws no frames, so the
     * animation never ends and the test makes that call.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Every event shares the down time t. Each move is stamped t + y, so the events arrive in
        // order and about 1.1 s after the down.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // This is a long pull, from y=10 down to 1000 in 50-pixel steps, so the layout counts it
        // as a refresh gesture.
        for (int y = 60; y <= 1000; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(layout.isRefreshing());
        // mListener is SwipeRefreshLayout's private field that holds the refresh listener. Reading
        // it by reflection lets the test make the call that the finished animation would make.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Runs whatever the listener posted to the main looper before the test checks the feed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reachingTheEndLoadsTheNextFive() throws Exception {
        start();
        assertEquals(List.of("v1", "v2", "v3", "v4", "v5"), pages());
        // Paging to index 4, the last of five, loads the next batch: v6 to v10 and one ad page,
        // for eleven pages.
        pageToAndLoad(4);
        assertEquals(List.of("v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9", "v10", ""), pages());
        assertEquals(11, home.view_pager_stories.getAdapter().getItemCount());
        assertEquals("Swipe up for new videos", ShadowToast.getTextOfLatestToast());
        // Page 5 is the first story of the new batch, played straight from the server.
        assertEquals(Host.SERVER.baseUrl() + "/videos/v6.mp4", playing(storyPage(5)));
    }

    @Test
    public void pullToRefreshReloadsFromTheStart() throws Exception {
        start();
        pageToAndLoad(4);
        // The pull starts from the first page, as a user at the top of the feed would make it.
        home.view_pager_stories.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        pullToRefresh(home.srlStories);
        // Not refreshing any more means the reload finished and the spinner was stopped. The
        // loaded second batch is gone and only the first five pages remain.
        assertFalse(home.srlStories.isRefreshing());
        assertEquals(List.of("v1", "v2", "v3", "v4", "v5"), pages());
        assertEquals(5, home.view_pager_stories.getAdapter().getItemCount());
        assertEquals(Host.SERVER.baseUrl() + "/videos/v1.mp4", playing(storyPage(0)));
    }

    @Test
    public void aRefreshWithNoCachedStoriesLetsThePagerDropTheOldPages() throws Exception {
        start();
        // Empties the stored stories, so the refresh has none to show while page one loads.
        AppState.instance.stories.clear();
        // Registered after start(), so the count begins at the current page count and then follows
        // each notification.
        int[] notified = notifiedCount(home.view_pager_stories.getAdapter());
        pullToRefresh(home.srlStories);
        Host.waitFor("page one", () -> !home.isFetch && !home.llData.isEmpty());
        // Equal only if the pager was told the old pages were dropped. A notification the observer
        // doesn't count would leave the old count in place.
        assertEquals(home.llData.size(), notified[0]);
    }

    @Test
    public void flaggedNetworkPlaysThroughTheProxy() throws Exception {
        // The old isp value is kept so the finally block can put it back.
        JsonElement isp = Host.SERVER.data().get("isp");
        Host.SERVER.data().addProperty("isp", "Example Blocked Net Ltd");
        try {
            start();
            // The played URL is netVideoIssueURL followed by the URL-encoded direct video URL.
            // This holds for the first page and for pages loaded later.
            assertEquals(Utils.netVideoIssueURL + URLEncoder.encode(Host.SERVER.baseUrl() + "/videos/v1.mp4", "utf-8"),
                    playing(storyPage(0)));
            pageToAndLoad(4);
            assertEquals(Utils.netVideoIssueURL + URLEncoder.encode(Host.SERVER.baseUrl() + "/videos/v6.mp4", "utf-8"),
                    playing(storyPage(5)));
        } finally {
            Host.SERVER.data().add("isp", isp);
        }
    }

    @Test
    public void everyNthLoadedPageIsAnAdAndTheOffsetCountsStoriesOnly() throws Exception {
        JsonObject settings = Host.SERVER.data().getAsJsonObject("ToktikDB").getAsJsonObject("settings");
        JsonElement interval = settings.get("retryDelaySeconds");
        // With this setting at 3, ad pages land at indices 6, 9 and 12 of the loaded pages, and
        // the first five pages have none.
        settings.addProperty("retryDelaySeconds", 3);
        try {
            start();
            assertTrue(home.view_pager_stories.getAdapter() instanceof StoriesPagerAdsAdapter);
            int[] notified = notifiedCount(home.view_pager_stories.getAdapter());
            // Five stories, plus five more, plus three ads makes the thirteen pages checked below.
            pageToAndLoad(4);
            // Each ad page is notified beside its story.
            assertEquals(13, notified[0]);
            assertEquals(List.of("v1", "v2", "v3", "v4", "v5", "v6", "", "v7", "v8", "", "v9", "v10", ""), pages());
            // Thirteen pages hold ten stories; the next request starts at 10, so no story is skipped.
            pageToAndLoad(12);
            // Pages 13 to 18 hold the next batch, with ads again at every third index (15 and 18).
            assertEquals(List.of("v11", "v12", "", "v13", "v14", ""), pages().subList(13, 19));
        } finally {
            settings.add("retryDelaySeconds", interval);
        }
    }

    @Test
    public void withoutNativeAdsThereAreNoAdPagesAndTheOffsetIsTheStoryCount() throws Exception {
        JsonObject settings = Host.SERVER.data().getAsJsonObject("ToktikDB").getAsJsonObject("settings");
        JsonElement nativeAds = settings.get("nativeEnabled");
        // With native ads off, the feed uses the plain StoryPagerAdapter.
        settings.addProperty("nativeEnabled", false);
        try {
            start();
            assertTrue(home.view_pager_stories.getAdapter() instanceof StoryPagerAdapter);
            pageToAndLoad(4);
            // Two loads: page 4 ends the first batch and page 9 ends the second. Fourteen ids with
            // no "" show there are no ad pages, and that the second request started after ten
            // stories.
            pageToAndLoad(9);
            assertEquals(List.of("v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9", "v10", "v11", "v12", "v13", "v14"), pages());
        } finally {
            settings.add("nativeEnabled", nativeAds);
        }
    }
}
