/*
 * Checks ProfileActivity against the test server's user data. The tests cover the header counts,
 * the paged video grid with its native-ad cell, pull-to-refresh, the saved recents, opening the
 * player, the layouts chosen by the ad settings, and closing the page. setUp boots Host, clears
 * the static AppLists that profiles fill and read, resets Utils.osBack and signs in, so lists from
 * one test never reach the next. Profiles are opened either with the extras the Discover search
 * sends or through the feed's profile button. loaded then polls until the header and the first
 * page are in before anything is asserted.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.adapter.ProfilesAdapter;
import com.jaltedor.toktik.adapter.ProfilesAdsAdapter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * Typed as TokTikApp so tests can switch toktikDB's nativeEnabled and bannerEnabled before
     * opening a profile; the flags stay set for every later open in the same test.
     */
    private TokTikApp app;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        app = (TokTikApp) RuntimeEnvironment.getApplication();
        // These lists are static, so without clearing them a profile seen in one test would show
        // up in another's recents or ads.
        AppLists.adItems.clear();
        AppLists.favorites.clear();
        AppLists.searchHistory.clear();
        // Set false so backAndTheBackArrowCloseThePage proves that onBackPressed sets it.
        Utils.osBack = Boolean.FALSE;
        Ui.enableClicks();
        Ui.signIn();
    }

    /** Opens a profile with the extras the Discover search sends (DiscoverFragment.onSearchSelected). */
    private static ProfileActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        // Only Name picks the user; Pic_No and ID are sent as 0, as the search sends them.
        intent.putExtra("Pic_No", 0);
        intent.putExtra("Name", name);
        intent.putExtra("ID", 0);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /** Waits for the profile's info and first page of videos. */
    private static ProfileActivity loaded(ProfileActivity profile) {
        // Both conditions are needed: the name alone can arrive before the videos, and the videos
        // alone before the header.
        Host.waitFor("the profile", () -> profile.profileUserName.length() > 0
                && profile.videosRecyclerView.getAdapter().getItemCount() > 0);
        settle();
        return profile;
    }

    @Test
    public void theFeedsProfileButtonOpensTheAuthorsProfile() throws Exception {
        Activity main = Host.startApp();
        // The feed's first item is alice's, so this tap starts her profile, which Host.startNext
        // then builds from the started intent.
        main.findViewById(R.id.ll_profileview).performClick();
        ProfileActivity profile = loaded((ProfileActivity) Host.startNext());

        assertEquals("alice", profile.profileUserName.getText().toString());
        // 7 is alice's total from her user record, even though the first page holds only six of
        // her videos; the seventh comes with the second page.
        assertEquals("7", profile.videosCount.getText().toString());
        assertEquals("1520", profile.followersCount.getText().toString());
        assertEquals("87", profile.followingCount.getText().toString());
        assertEquals("20400", profile.likesCount.getText().toString());
        // The picture has loaded once Picasso has put its own drawable into the view.
        Host.waitFor("the picture", () -> profile.profilePic.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // The first page: a native ad, then all six videos with their thumbnails and counts.
        assertEquals(7, profile.videosRecyclerView.getAdapter().getItemCount());
        assertEquals("1200", count(cell(profile.videosRecyclerView, 1)));
        assertEquals("720", count(cell(profile.videosRecyclerView, 6)));
        // Saved to the recents with its picture.
        SharedPreferences recents = profile.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE);
        // Keys ending in 1 hold the first recents entry, name and picture URL.
        assertEquals("alice", recents.getString("nameKey1", null));
        assertEquals(Utils.PROFILEPIC_URL + "u1.jpeg", recents.getString("picKey1", null));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        // With native ads off, the grid holds only videos, 6 on the first page.
        app.toktikDB.nativeEnabled = false;
        ProfileActivity profile = loaded(open("alice"));
        RecyclerView grid = profile.videosRecyclerView;
        assertEquals(6, grid.getAdapter().getItemCount());

        dragToEnd(grid);
        Host.waitFor("the second page", () -> grid.getAdapter().getItemCount() == 7);
        // The first answer's cursor asks for the rest: alice's seventh video.
        assertEquals("2750", count(cell(grid, 6)));
        assertEquals(View.GONE, profile.progressBarMore.getVisibility());

        dragToEnd(grid);
        // The second page carried no further cursor, so another drag only shows the toast and the
        // count stays at 7.
        assertEquals("No more video Found..", ShadowToast.getTextOfLatestToast());
        assertEquals(7, grid.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReloadsPageOne() {
        // Native ads are on here, so page one shows 1 ad + 6 videos = 7 cells, and 8 once the
        // seventh video is added.
        ProfileActivity profile = loaded(open("alice"));
        RecyclerView grid = profile.videosRecyclerView;
        dragToEnd(grid);
        Host.waitFor("the second page", () -> grid.getAdapter().getItemCount() == 8);

        // users[0] on the server is alice. Her followers are raised so that the refreshed header
        // proves a new request was made, and the finally block restores 1520 for the tests that
        // follow.
        JsonObject alice = Host.SERVER.data().getAsJsonArray("users").get(0).getAsJsonObject();
        alice.addProperty("followers", 1521);
        try {
            pullToRefresh(profile.swiperefresh);
            // Waits until the list is back to page one, the new follower count shows and the
            // spinner has stopped.
            Host.waitFor("page one again", () -> grid.getAdapter().getItemCount() == 7
                    && profile.followersCount.getText().toString().equals("1521") && !profile.swiperefresh.isRefreshing());
        } finally {
            alice.addProperty("followers", 1520);
        }
        // Paging starts over from the new first answer.
        dragToEnd(grid);
        // Reaching 8 again shows the refresh reset paging to the new first answer's cursor instead
        // of keeping the used-up one.
        Host.waitFor("the second page again", () -> grid.getAdapter().getItemCount() == 8);
    }

    @Test
    public void aProfileOpenedAfterARestartIsAddedToTheSavedRecents() {
        // Bob is opened first so his entry is already saved when the in-memory lists are emptied.
        loaded(open("bob"));
        // A new process starts with empty in-memory lists; the saved ones stay.
        AppLists.favorites.clear();
        AppLists.searchHistory.clear();
        // Opening alice must add her to the saved lists, not replace what bob left there.
        ProfileActivity profile = loaded(open("alice"));
        SharedPreferences saved = profile.getSharedPreferences(Utils.profile_preference_nm, Context.MODE_PRIVATE);
        // The saved lists hold the oldest entry first: bob's u2 picture, then alice's u1.
        assertEquals("[\"" + Utils.PROFILEPIC_URL + "u2.jpeg\",\"" + Utils.PROFILEPIC_URL + "u1.jpeg\"]",
                saved.getString(Utils.profile_setlink_preference_nm, null));
        assertEquals("[\"bob\",\"alice\"]", saved.getString(Utils.profile_setname_preference_nm, null));
    }

    @Test
    public void tappingAVideoOpensThePlayerWithItsPlayUrl() {
        // Native off, so cell 1 is the second video, v3, and position 1 matches the cell index.
        app.toktikDB.nativeEnabled = false;
        ProfileActivity profile = loaded(open("alice"));
        cell(profile.videosRecyclerView, 1).performClick();

        Intent player = started();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("profile", player.getStringExtra("from"));
        assertEquals(1, player.getIntExtra("position", -1));
        pCollector item = (pCollector) player.getSerializableExtra("item");
        // videoUrl keeps the server's /v/ page link and feedVideoUrl the direct .mp4 link of the
        // same video.
        assertEquals(Host.SERVER.baseUrl() + "/v/v3", item.videoUrl);
        assertEquals(Host.SERVER.baseUrl() + "/videos/v3.mp4", item.feedVideoUrl);
        // The progress dialog is gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNetworkIssuePlaysThroughTheProxy() throws Exception {
        // What the splash stores when the provider is known for trouble.
        new PrefManager(app).putInt(Utils.IsNetIssue, 1);
        // Native ads stay on here, so cell 1 is the first video, v1.
        ProfileActivity profile = loaded(open("alice"));
        cell(profile.videosRecyclerView, 1).performClick();

        pCollector item = (pCollector) started().getSerializableExtra("item");
        // With the flag set, feedVideoUrl becomes netVideoIssueURL followed by the UTF-8
        // URL-encoded direct link.
        assertEquals(Utils.netVideoIssueURL + URLEncoder.encode(Host.SERVER.baseUrl() + "/videos/v1.mp4", "utf-8"),
                item.feedVideoUrl);
    }

    @Test
    public void theAdSettingsChooseTheGridAndTheBanner() {
        // Native and banner ads on: two columns led by a native ad, no banner row.
        ProfileActivity ads = loaded(open("alice"));
        assertTrue(ads.videosRecyclerView.getAdapter() instanceof ProfilesAdsAdapter);
        assertEquals(2, ((GridLayoutManager) ads.videosRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, ads.bottomView.getVisibility());
        assertTrue(texts(cell(ads.videosRecyclerView, 0)).contains("Test ad"));

        // Banner off: three columns of videos and the banner ad below.
        app.toktikDB.bannerEnabled = false;
        ProfileActivity banner = loaded(open("alice"));
        assertTrue(banner.videosRecyclerView.getAdapter() instanceof ProfilesAdapter);
        assertEquals(3, ((GridLayoutManager) banner.videosRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, banner.bannerView.getVisibility());
        assertEquals(View.GONE, banner.adContainer.getVisibility());

        // Native off: three columns and the static banner.
        app.toktikDB.nativeEnabled = false;
        ProfileActivity plain = loaded(open("alice"));
        assertTrue(plain.videosRecyclerView.getAdapter() instanceof ProfilesAdapter);
        assertEquals(View.VISIBLE, plain.bottomView.getVisibility());
        assertEquals(View.GONE, plain.bannerView.getVisibility());
        assertEquals(View.VISIBLE, plain.adContainer.getVisibility());
    }

    @Test
    public void theStaticBannerOpensItsLink() throws Exception {
        Activity main = Host.startApp();
        // Switched off after the app starts but before the profile opens, so the profile shows the
        // static banner.
        app.toktikDB.nativeEnabled = false;
        main.findViewById(R.id.ll_profileview).performClick();
        ProfileActivity profile = (ProfileActivity) Host.startNext();

        profile.adContainer.performClick();
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // randomBannerInt picks the adItems entry on show, and the tap must open exactly that
        // entry's bannerUrl.
        assertEquals(AppLists.adItems.get(profile.randomBannerInt).bannerUrl, link.getDataString());
        assertTrue(link.getDataString().startsWith(Host.SERVER.baseUrl() + "/img/banner"));
    }

    @Test
    public void backAndTheBackArrowCloseThePage() {
        ProfileActivity profile = open("alice");
        // The system back must both finish the page and set Utils.osBack.
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        assertTrue(Utils.osBack);

        ProfileActivity other = open("alice");
        // The back arrow must finish the page too; osBack is not checked for it.
        other.findViewById(R.id.iv_back).performClick();
        assertTrue(other.isFinishing());
    }
}
