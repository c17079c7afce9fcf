/*
 * Exercises HashTagFragment, tab 2 of MainMenuActivity, much as DiscoverFragmentTest covers the
 * user tab. The tests cover hashtag search against the server, a submit that opens
 * HashTagActivity, empty answers and the three-character minimum, text typed while a search runs,
 * the list's single divider, a search after a failed token, and the recents strip. Tests wait on
 * the results list becoming visible or on isSearch turning false before reading what is shown.
 */
package com.jaltedor.toktik.fragment;

import static com.jaltedor.toktik.Ui.nextStarted;
import static com.jaltedor.toktik.Ui.shown;
import static com.jaltedor.toktik.Ui.startMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.dashboard.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HashTagFragmentTest {
    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @Test
    public void searchListsTheServersHashtagsAndATapOpensTheHashtag() throws Exception {
        HashTagFragment hashtags = Ui.openTab((MainMenuActivity) Host.startApp(), 2);
        // "fit" matches only the fitness hashtag.
        hashtags.searchView.setQuery("fit", false);
        Host.waitFor("the results", () -> hashtags.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("fitness", shown(hashtags.recyclerView));
        assertEquals(View.GONE, hashtags.llNative_ad_container.getVisibility());

        // Tapping a result opens HashTagActivity with the tag as Name.
        hashtags.recyclerView.getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(HashTagActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fitness", started.getStringExtra("Name"));
    }

    @Test
    public void submittingTheQueryOpensThatHashtag() throws Exception {
        HashTagFragment hashtags = Ui.openTab((MainMenuActivity) Host.startApp(), 2);
        // Submitting opens the typed hashtag directly, without showing the list.
        hashtags.searchView.setQuery("dance", true);
        Intent started = nextStarted();
        assertEquals(HashTagActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dance", started.getStringExtra("Name"));
        assertEquals(View.GONE, hashtags.recyclerView.getVisibility());
    }

    @Test
    public void anEmptyAnswerOrFewerThanThreeCharactersListNothing() throws Exception {
        HashTagFragment hashtags = Ui.openTab((MainMenuActivity) Host.startApp(), 2);
        hashtags.searchView.setQuery("tra", false);
        Host.waitFor("the results", () -> hashtags.recyclerView.getVisibility() == View.VISIBLE);

        // "zzz" matches nothing, and the empty answer clears and hides the list.
        hashtags.searchView.setQuery("zzz", false);
        Host.waitFor("the answer", () -> !hashtags.isSearch);
        assertEquals(View.GONE, hashtags.recyclerView.getVisibility());
        assertEquals(0, hashtags.mAdapter.getItemCount());

        hashtags.searchView.setQuery("art", false);
        Host.waitFor("the results", () -> hashtags.recyclerView.getVisibility() == View.VISIBLE);
        // After "art" has shown results, a two-letter query starts no search, clears the list and
        // shows the native ad again.
        hashtags.searchView.setQuery("ar", false);
        assertFalse("no search starts", hashtags.isSearch);
        assertEquals(View.GONE, hashtags.recyclerView.getVisibility());
        assertEquals(0, hashtags.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, hashtags.llNative_ad_container.getVisibility());
    }

    @Test
    public void textTypedWhileASearchRunsIsSearchedWhenItEnds() throws Exception {
        HashTagFragment hashtags = Ui.openTab((MainMenuActivity) Host.startApp(), 2);
        hashtags.searchView.setQuery("ing", false);
        // Typed while the "ing" search runs. The results must end up as those for "ning", which
        // only morning matches.
        hashtags.searchView.setQuery("ning", false);
        Host.waitFor("the results", () -> hashtags.recyclerView.getVisibility() == View.VISIBLE && !hashtags.isSearch);
        assertEquals("morning", shown(hashtags.recyclerView));
    }

    @Test
    public void eachSearchKeepsOneDivider() throws Exception {
        HashTagFragment hashtags = Ui.openTab((MainMenuActivity) Host.startApp(), 2);
        hashtags.searchView.setQuery("fit", false);
        Host.waitFor("the results", () -> hashtags.recyclerView.getVisibility() == View.VISIBLE && !hashtags.isSearch);
        // A second search on the same list must not add a second divider.
        hashtags.searchView.setQuery("art", false);
        Host.waitFor("the results", () -> "art".equals(shown(hashtags.recyclerView)));
        assertEquals(1, hashtags.recyclerView.getItemDecorationCount());
    }

    @Test
    public void aSearchAfterAFailedTokenStillRuns() throws Exception {
        HashTagFragment hashtags = Ui.openTab((MainMenuActivity) Host.startApp(), 2);
        // Signed out so the search has to sign in and then fetch a token.
        FirebaseAuth.getInstance().signOut();
        hashtags.searchView.setQuery("fit", false);
        // The network drops after the sign-in, before its token comes.
        while (FirebaseAuth.getInstance().getCurrentUser() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The network drops at that point, so the token request fails while the app settles.
        Host.setOnline(false);
        Ui.settle();
        Host.setOnline(true);
        // Back online, a new query must still be searched and show its result.
        hashtags.searchView.setQuery("fitn", false);
        Host.waitFor("the results", () -> hashtags.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("fitness", shown(hashtags.recyclerView));
    }

    @Test
    public void openedHashtagsShowAsRecentsTwoARowAndATapOpensOne() throws Exception {
        ActivityController<MainMenuActivity> menu = startMenu();
        HashTagFragment hashtags = Ui.openTab(menu.get(), 2);
        assertEquals(View.GONE, hashtags.recentLayout.getVisibility());
        String strip = "";
        // Each tag is submitted, its screen opened and closed, and the menu resumed, the same
        // visit cycle the Discover recents test uses.
        for (String tag : new String[] {"travel", "art", "dance", "pets"}) {
            hashtags.searchView.setQuery(tag, true);
            menu.pause().stop();
            HashTagActivity screen = (HashTagActivity) Host.startNext();
            // The screen shows the tag after a "# " prefix.
            assertEquals("# " + tag, screen.hashTagName.getText().toString());
            screen.onBackPressed();
            menu.restart().resume();
            // The newest tag comes first: after pets the strip reads pets,dance,art,travel.
            strip = strip.isEmpty() ? tag : tag + "," + strip;
            assertEquals(strip, shown(hashtags.new_recyclerView));
        }

        assertEquals(View.VISIBLE, hashtags.recentLayout.getVisibility());
        // Row 0 holds pets and dance, and tv_user_profile2 is its second slot, so this tap opens
        // dance.
        hashtags.new_recyclerView.getChildAt(0).findViewById(R.id.tv_user_profile2).performClick();
        Intent started = nextStarted();
        assertEquals(HashTagActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dance", started.getStringExtra("Name"));
    }
}
