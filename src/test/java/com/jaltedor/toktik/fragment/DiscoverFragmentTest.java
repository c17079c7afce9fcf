/*
 * Exercises DiscoverFragment, tab 1 of MainMenuActivity, together with its ProfileRecentAdapter.
 * The tests cover live user search against the server, the three-character minimum, text typed
 * while a search runs, a submit that opens a profile, and the recents strip that profile visits
 * fill. Searches start from setQuery with submit false. The results list is visible only while it
 * holds results, and otherwise the native ad container takes its place. Tests wait on the list's
 * visibility, or on isSearch turning false, before reading results.
 */
package com.jaltedor.toktik.fragment;

import static com.jaltedor.toktik.Ui.nextStarted;
import static com.jaltedor.toktik.Ui.shown;
import static com.jaltedor.toktik.Ui.startMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import app.profile.ProfileRecentAdapter;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.dashboard.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @Test
    public void searchListsTheServersUsersAndATapOpensTheProfile() throws Exception {
        DiscoverFragment discover = Ui.openTab((MainMenuActivity) Host.startApp(), 1);
        // "car" matches only carol among the server's users.
        discover.searchView.setQuery("car", false);
        Host.waitFor("the results", () -> discover.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("carol", shown(discover.recyclerView));
        // While results show, the native ad container is hidden.
        assertEquals(View.GONE, discover.llNative_ad_container.getVisibility());

        discover.recyclerView.getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("carol", started.getStringExtra("Name"));
    }

    @Test
    public void searchSignsInFirstWhenSignedOut() throws Exception {
        DiscoverFragment discover = Ui.openTab((MainMenuActivity) Host.startApp(), 1);
        // Signed out after the app started, so the search must sign in again before it queries; a
        // user exists afterwards.
        FirebaseAuth.getInstance().signOut();
        discover.searchView.setQuery("bob", false);
        Host.waitFor("the results", () -> discover.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("bob", shown(discover.recyclerView));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void submittingTheQueryOpensThatProfile() throws Exception {
        DiscoverFragment discover = Ui.openTab((MainMenuActivity) Host.startApp(), 1);
        // Submitting opens the profile named by the typed text directly, and the result list stays
        // hidden.
        discover.searchView.setQuery("dave", true);
        Intent started = nextStarted();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dave", started.getStringExtra("Name"));
        assertEquals(View.GONE, discover.recyclerView.getVisibility());
    }

    @Test
    public void fewerThanThreeCharactersListNothing() throws Exception {
        DiscoverFragment discover = Ui.openTab((MainMenuActivity) Host.startApp(), 1);
        discover.searchView.setQuery("bob", false);
        Host.waitFor("the results", () -> discover.recyclerView.getVisibility() == View.VISIBLE);

        // With two characters no search starts; the earlier "bob" results are cleared and hidden,
        // and the ad comes back.
        discover.searchView.setQuery("bo", false);
        assertFalse("no search starts", discover.isSearch);
        assertEquals(View.GONE, discover.recyclerView.getVisibility());
        assertEquals(0, discover.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, discover.llNative_ad_container.getVisibility());
    }

    @Test
    public void anEmptyAnswerHidesTheList() throws Exception {
        DiscoverFragment discover = Ui.openTab((MainMenuActivity) Host.startApp(), 1);
        discover.searchView.setQuery("ali", false);
        Host.waitFor("the results", () -> discover.recyclerView.getVisibility() == View.VISIBLE);

        // "zzz" matches no user, and the empty answer clears and hides the list.
        discover.searchView.setQuery("zzz", false);
        Host.waitFor("the answer", () -> !discover.isSearch);
        assertEquals(View.GONE, discover.recyclerView.getVisibility());
        assertEquals(0, discover.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, discover.llNative_ad_container.getVisibility());
    }

    @Test
    public void textTypedWhileASearchRunsIsSearchedWhenItEnds() throws Exception {
        DiscoverFragment discover = Ui.openTab((MainMenuActivity) Host.startApp(), 1);
        discover.searchView.setQuery("bob", false);
        // Typed while the "bob" search is still running. Once it ends, "bobx" is searched and
        // matches nothing, so the "bob" results must not stay on screen.
        discover.searchView.setQuery("bobx", false);
        Host.waitFor("the answer", () -> !discover.isSearch);
        assertEquals(View.GONE, discover.recyclerView.getVisibility());
    }

    @Test
    public void theFirstRecentRowBindsAfterALaterOne() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        // Five names, newest first, paired two to a row: row 0 holds e and d, and row 2 holds only
        // a.
        ProfileRecentAdapter recents = new ProfileRecentAdapter(context,
                new ArrayList<>(List.of("e", "d", "c", "b", "a")), new ArrayList<>(List.of("", "", "", "", "")));
        FrameLayout strip = new FrameLayout(context);
        // Row 2 is bound first, so the check below shows that binding a later row does not change
        // what row 0 shows on a fresh holder.
        recents.onBindViewHolder(recents.onCreateViewHolder(strip, 2), 2);
        // A new holder for the first row, as when the strip is scrolled back or built again.
        ProfileRecentAdapter.ProfileViewHolder first = recents.onCreateViewHolder(strip, 0);
        recents.onBindViewHolder(first, 0);
        assertEquals("e", first.leftText.getText().toString());
        assertEquals("d", first.rightText.getText().toString());
    }

    @Test
    public void viewedProfilesShowAsRecentsTwoARowAndATapOpensOne() throws Exception {
        // The controller is kept so the menu's lifecycle can be driven by hand around each profile
        // visit.
        ActivityController<MainMenuActivity> menu = startMenu();
        DiscoverFragment discover = Ui.openTab(menu.get(), 1);
        assertEquals(View.GONE, discover.recentLayout.getVisibility());
        String strip = "";
        for (String name : new String[] {"alice", "bob", "carol", "dave"}) {
            discover.searchView.setQuery(name, true);
            // Pausing and stopping here and restarting on return mirrors leaving the menu for a
            // profile; the strip is read after the resume.
            menu.pause().stop();
            ProfileActivity profile = (ProfileActivity) Host.startNext();
            Host.waitFor(name + "'s profile", () -> name.equals(profile.profileUserName.getText().toString()));
            profile.onBackPressed();
            menu.restart().resume();
            // The strip lists the newest first: after dave it reads dave,carol,bob,alice.
            strip = strip.isEmpty() ? name : name + "," + strip;
            assertEquals(strip, shown(discover.new_recyclerView));
        }

        assertEquals(View.VISIBLE, discover.recentLayout.getVisibility());
        // Row 0 holds dave and carol, and tv_user_profile2 is its second slot, so this tap opens
        // carol.
        discover.new_recyclerView.getChildAt(0).findViewById(R.id.tv_user_profile2).performClick();
        Intent started = nextStarted();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("carol", started.getStringExtra("Name"));
    }
}
