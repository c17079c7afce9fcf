/*
 * Tests the hashtag page against the test server's data. The page is reached from the feed or by
 * an intent naming the tag. The tests cover the saved recents, paging to the last page,
 * pull-to-refresh, opening the player and proxying for a known network issue. They also cover how
 * the ad settings pick the grid and the banner, the banner link and closing the page. setUp clears
 * the static lists and signs in. Tests that add videos to the shared server data remove them
 * again, because later tests count the same hashtag's videos.
 */
package com.jaltedor.toktik.dashboard;

import static com.jaltedor.toktik.Host.started;
import static com.jaltedor.toktik.Ui.cell;
import static com.jaltedor.toktik.Ui.count;
import static com.jaltedor.toktik.Ui.dragToEnd;
import static com.jaltedor.toktik.Ui.pullToRefresh;
import static com.jaltedor.toktik.Ui.settle;
import static com.jaltedor.toktik.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.adapter.HashTagAdapter;
import com.jaltedor.toktik.adapter.HashTagAdsAdapter;
import com.jaltedor.toktik.fragment.StoryViewFragment;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import app.prefs.AppLists;
import app.prefs.PrefManager;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HashTagActivityTest {
    /**
     * Gives access to the toktikDB ad flags the tests switch off; each test gets a new
     * application, so the flags start on.
     */
    private TokTikApp app;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        app = (TokTikApp) RuntimeEnvironment.getApplication();
        // Both lists are static and would keep ad items and recent hashtags from earlier tests.
        AppLists.adItems.clear();
        AppLists.hashtags.clear();
        Ui.enableClicks();
        Ui.signIn();
    }

    /** Opens a hashtag with the extra the hashtag search sends (HashTagFragment.onSearchSelected). */
    private static HashTagActivity open(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HashTagActivity.class);
        // The tag goes in without its leading '#'.
        intent.putExtra("Name", tag);
        return Robolectric.buildActivity(HashTagActivity.class, intent).setup().get();
    }

    /** Waits for the hashtag's info and first page of videos. */
    private static HashTagActivity loaded(HashTagActivity page) {
        // The views count starts at "0" and the grid starts empty. Both change only after the
        // server answers, so waiting on both means the info and the first page have arrived.
        Host.waitFor("the hashtag", () -> !page.viewsCount.getText().toString().equals("0")
                && page.hashtagVideosRecyclerView.getAdapter().getItemCount() > 0);
        settle();
        return page;
    }

    /** Taps the first hashtag of the story on screen, as the feed shows it. */
    private static void tapHashtag(Activity main) {
        TextView description = main.findViewById(R.id.tv_videoDescription);
        ((Spanned) description.getText()).getSpans(0, description.length(), StoryViewFragment.HashTagSpan.class)[0]
                .onClick(description);
    }

    /** Adds videos with the hashtag to the server's data; returns them for removal. */
    private static JsonArray addVideos(String tag, int... ids) {
        JsonArray added = new JsonArray();
        for (int id : ids) {
            JsonObject video = new JsonObject();
            video.addProperty("id", "v" + id);
            video.addProperty("author", "u2");
            video.addProperty("text", "Workout " + id + " #" + tag);
            // A play count of 100 plus the id makes each added video easy to spot; for example, id
            // 17 shows as 117.
            video.addProperty("playCount", 100 + id);
            video.addProperty("music", "Beat");
            added.add(video);
        }
        // The server's data outlives the test, so the caller must pass the returned array to
        // removeVideos.
        Host.SERVER.data().getAsJsonArray("videos").addAll(added);
        return added;
    }

    private static void removeVideos(JsonArray added) {
        for (int i = 0; i < added.size(); i++) {
            // Removes the very objects that were added, so the videos already in the data stay.
            Host.SERVER.data().getAsJsonArray("videos").remove(added.get(i));
        }
    }

    @Test
    public void theFeedsHashtagOpensItsPage() throws Exception {
        tapHashtag(Host.startApp());
        HashTagActivity page = loaded((HashTagActivity) Host.startNext());

        assertEquals("# fitness", page.hashTagName.getText().toString());
        // 1200 + 860 + 990 + 720 views of its four videos.
        assertEquals("3770", page.viewsCount.getText().toString());
        // A native ad, then all four videos with their thumbnails and counts.
        assertEquals(5, page.hashtagVideosRecyclerView.getAdapter().getItemCount());
        // Position 0 holds the native ad, so the videos start at position 1.
        assertEquals("1200", count(cell(page.hashtagVideosRecyclerView, 1)));
        assertEquals("720", count(cell(page.hashtagVideosRecyclerView, 4)));
    }

    @Test
    public void aHashtagOpenedAfterARestartIsAddedToTheSavedRecents() {
        // Opening cooking saves it to the preferences as well as to the in-memory list.
        open("cooking");
        // A new process starts with an empty in-memory list; the saved one stays.
        AppLists.hashtags.clear();
        HashTagActivity page = open("fitness");
        // Both tags in the saved list show that the new tag was added to the saved recents and did
        // not overwrite them.
        assertEquals("[\"cooking\",\"fitness\"]", page.getSharedPreferences(Utils.user_preference_nm, Context.MODE_PRIVATE)
                .getString(Utils.user_set_preference_nm, null));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        JsonArray added = addVideos("fitness", 15, 16, 17);
        try {
            // With native ads off, every cell is a video. The four fitness videos plus three added
            // make seven, and the first page holds six of them.
            app.toktikDB.nativeEnabled = false;
            HashTagActivity page = loaded(open("fitness"));
            RecyclerView grid = page.hashtagVideosRecyclerView;
            assertEquals(6, grid.getAdapter().getItemCount());

            dragToEnd(grid);
            Host.waitFor("the second page", () -> grid.getAdapter().getItemCount() == 7);
            // The first answer's cursor asks for the rest: the seventh video.
            assertEquals("117", count(cell(grid, 6)));

            // The server has nothing after the seventh video, so the next drag only shows the
            // toast and hides the spinner.
            dragToEnd(grid);
            assertEquals("No more data found ...", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, page.progressBarMore.getVisibility());
            assertEquals(7, grid.getAdapter().getItemCount());
        } finally {
            removeVideos(added);
        }
    }

    @Test
    public void anEmptyPageEndsTheLoadAndPagingGoesOn() {
        JsonArray added = addVideos("fitness", 15, 16, 17);
        app.toktikDB.nativeEnabled = false;
        HashTagActivity page = loaded(open("fitness"));
        // The seventh video is gone when the second page is asked for.
        removeVideos(added);
        dragToEnd(page.hashtagVideosRecyclerView);
        Host.waitFor("the empty page", () -> page.progressBarMore.getVisibility() == View.GONE);

        // A further drag still reaches the end-of-data toast, which shows the empty page did not
        // leave paging stuck.
        dragToEnd(page.hashtagVideosRecyclerView);
        assertEquals("No more data found ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshReloadsPageOne() {
        HashTagActivity page = loaded(open("fitness"));
        JsonArray added = addVideos("fitness", 15);
        try {
            // The first load held the native ad and four videos. After the refresh, six cells mean
            // the ad plus five videos, so page one replaced the list rather than adding to it.
            pullToRefresh(page.swiperefresh);
            Host.waitFor("page one again", () -> page.hashtagVideosRecyclerView.getAdapter().getItemCount() == 6
                    && !page.swiperefresh.isRefreshing());
        } finally {
            removeVideos(added);
        }
    }

    @Test
    public void tappingAVideoOpensThePlayerWithItsPlayUrl() {
        app.toktikDB.nativeEnabled = false;
        HashTagActivity page = loaded(open("fitness"));
        // With no ad cell, position 2 is the third video, v7, and the player receives that same
        // position.
        cell(page.hashtagVideosRecyclerView, 2).performClick();

        Intent player = started();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("hashtag", player.getStringExtra("from"));
        assertEquals(2, player.getIntExtra("position", -1));
        pCollector item = (pCollector) player.getSerializableExtra("item");
        // videoUrl is the video's page on the server, while feedVideoUrl is the mp4 the player
        // streams.
        assertEquals(Host.SERVER.baseUrl() + "/v/v7", item.videoUrl);
        assertEquals(Host.SERVER.baseUrl() + "/videos/v7.mp4", item.feedVideoUrl);
    }

    @Test
    public void aNetworkIssuePlaysThroughTheProxy() throws Exception {
        // What the splash stores when the provider is known for trouble.
        new PrefManager(app).putInt(Utils.IsNetIssue, 1);
        HashTagActivity page = loaded(open("fitness"));
        cell(page.hashtagVideosRecyclerView, 1).performClick();

        pCollector item = (pCollector) started().getSerializableExtra("item");
        // With the issue flag at 1, the stream URL becomes Utils.netVideoIssueURL followed by the
        // URL-encoded mp4 address.
        assertEquals(Utils.netVideoIssueURL + URLEncoder.encode(Host.SERVER.baseUrl() + "/videos/v1.mp4", "utf-8"),
                item.feedVideoUrl);
    }

    @Test
    public void theAdSettingsChooseTheGridAndTheBanner() {
        // Native and banner ads on: two columns led by a native ad, no banner row.
        HashTagActivity ads = loaded(open("fitness"));
        assertTrue(ads.hashtagVideosRecyclerView.getAdapter() instanceof HashTagAdsAdapter);
        assertEquals(2, ((GridLayoutManager) ads.hashtagVideosRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, ads.bottomView.getVisibility());
        // The first cell is the native ad and shows the test ad's text.
        assertTrue(texts(cell(ads.hashtagVideosRecyclerView, 0)).contains("Test ad"));

        // Banner off: three columns of videos and the banner ad below.
        app.toktikDB.bannerEnabled = false;
        HashTagActivity banner = loaded(open("fitness"));
        assertTrue(banner.hashtagVideosRecyclerView.getAdapter() instanceof HashTagAdapter);
        assertEquals(3, ((GridLayoutManager) banner.hashtagVideosRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, banner.bannerView.getVisibility());
        assertEquals(View.GONE, banner.adContainer.getVisibility());

        // Native off: three columns and the static banner.
        app.toktikDB.nativeEnabled = false;
        HashTagActivity plain = loaded(open("fitness"));
        assertTrue(plain.hashtagVideosRecyclerView.getAdapter() instanceof HashTagAdapter);
        assertEquals(View.VISIBLE, plain.bottomView.getVisibility());
        assertEquals(View.GONE, plain.bannerView.getVisibility());
        assertEquals(View.VISIBLE, plain.adContainer.getVisibility());
    }

    @Test
    public void theStaticBannerOpensItsLink() throws Exception {
        Activity main = Host.startApp();
        // Native ads are switched off before the tap, so the page opens with the static banner in
        // adContainer.
        app.toktikDB.nativeEnabled = false;
        tapHashtag(main);
        HashTagActivity page = (HashTagActivity) Host.startNext();

        page.adContainer.performClick();
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // randomBannerInt picks one of the ad items loaded while the app started, and the banner
        // opens that item's own bannerUrl.
        assertEquals(AppLists.adItems.get(page.randomBannerInt).bannerUrl, link.getDataString());
        assertTrue(link.getDataString().startsWith(Host.SERVER.baseUrl() + "/img/banner"));
    }

    @Test
    public void backAndTheBackArrowCloseThePage() {
        HashTagActivity page = open("fitness");
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // A second page is opened because the first is already finishing.
        HashTagActivity other = open("fitness");
        other.findViewById(R.id.iv_back).performClick();
        assertTrue(other.isFinishing());
    }
}
