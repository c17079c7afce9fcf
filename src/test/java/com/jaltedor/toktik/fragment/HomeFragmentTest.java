/*
 * Tests HomeFragment, a RecyclerView feed seeded from the static MainMenuActivity.feedDataList,
 * hosted in a bare AppCompatActivity. setUp fetches the first five stories straight from the test
 * server into that list before the fragment is created, and tearDown empties it again because it
 * outlives the test. The tests scroll the list by whole heights to reach the page that loads more,
 * then wait for data_list to reach ten.
 */
package com.jaltedor.toktik.fragment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.adapter.Home_Adapter;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.model.APIData;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Home feed of the other version, which no tab opens: hosted here in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        // The list is static, so it is cleared first. addAll then leaves exactly the five stories
        // fetched here.
        MainMenuActivity.feedDataList.clear();
        MainMenuActivity.feedDataList.addAll(firstPage());
    }

    @After
    public void tearDown() {
        MainMenuActivity.feedDataList.clear();
    }

    /** The feed's first five stories as the server gives them. */
    private static List<APIData> firstPage() throws Exception {
        // Asks for offset 0 and limit 5, the first page. The server expects the x-access-token
        // header on this request.
        HttpURLConnection feed = (HttpURLConnection) new URL(Host.SERVER.baseUrl() + "/api/feed?offset=0&limit=5").openConnection();
        feed.setRequestProperty("x-access-token", "test");
        try (Reader in = new InputStreamReader(feed.getInputStream(), UTF_8)) {
            // Gson reads the JSON array into APIData objects. Arrays.asList wraps that array in a
            // fixed-size list, which setUp copies with addAll.
            return Arrays.asList(new Gson().fromJson(in, APIData[].class));
        }
    }

    /** Hosts the Home feed in a plain activity, as nothing in the app opens it, and lays it out. */
    private void start() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup(), because AppCompat views need an AppCompat theme when
        // the activity's views are created.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        home = new HomeFragment();
        // commitNow adds the fragment synchronously, so its view and adapter exist before settle()
        // runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        Ui.settle();
    }

    /** Scrolls the feed by whole pages as a finger does; the list tells its scroll listener at once. */
    private void scrollPages(int pages) {
        // A page counts as one list height. Negative values scroll up.
        home.recyclerView.scrollBy(0, pages * home.recyclerView.getHeight());
    }

    /** The video of the last story the feed holds. */
    private String lastVideo() {
        return home.data_list.get(home.data_list.size() - 1).getPlayUrl();
    }

    @Test
    public void aRecycledHolderHidesTheDescriptionForAnItemWithNoText() {
        // Story 1 gets empty text, so one holder is bound first to a story with text and then to
        // one without.
        MainMenuActivity.feedDataList.get(1).text = "";
        start();
        // The holder is made directly and reused for both binds, the way a recycled holder is
        // reused. 0 is the view type.
        Home_Adapter.CustomViewHolder holder = home.adapter.createViewHolder(home.recyclerView, 0);
        home.adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.textVideoDescription.getVisibility());
        home.adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.textVideoDescription.getVisibility());
    }

    @Test
    public void signedOutTheThresholdPageSignsInAndLoadsTheNextFive() {
        FirebaseAuth.getInstance().signOut();
        start();
        // Two pages down is the threshold page, reached here while signed out.
        scrollPages(2);
        Host.waitFor("the next five stories", () -> home.data_list.size() == 10);
        // The load signed the user in before fetching the next five.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(Host.SERVER.baseUrl() + "/videos/v10.mp4", lastVideo());
        assertEquals(10, home.adapter.getItemCount());
    }

    @Test
    public void aFailedTokenAfterTheSignInLetsALaterVisitLoad() {
        FirebaseAuth.getInstance().signOut();
        start();
        scrollPages(2);
        // Queued behind the sign-in, the network drops after it succeeds and before its listener
        // asks for the token.
        new Handler(Looper.getMainLooper()).post(() -> Host.setOnline(false));
        Ui.settle();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // The fetch flag is clear and no stories were added. A later visit is therefore not
        // blocked by the failed attempt.
        assertFalse(home.isFetch);
        assertEquals(5, home.data_list.size());
        // No token is kept yet: the next visit asks for a fresh one and sends it.
        Host.setOnline(true);
        // Going up one page and back down revisits the threshold page, which asks for the load
        // again.
        scrollPages(-1);
        scrollPages(1);
        Host.waitFor("the next five stories", () -> home.data_list.size() == 10);
        assertEquals(Host.SERVER.baseUrl() + "/videos/v10.mp4", lastVideo());
    }
}
