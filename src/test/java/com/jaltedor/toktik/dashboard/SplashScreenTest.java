/*
 * Runs SplashScreen against the test server and checks what it loads into
 * AppState.instance.stories and AppLists.adItems. It also checks that it always hands over to
 * MainMenuActivity: online, offline and then retried, with the config's settings missing or
 * doubled, with no ads, and when sign-in fails. setUp clears both static lists so every count
 * reflects the runs in one test. startedBy waits until the splash finishes and returns the
 * activity it started.
 */
package com.jaltedor.toktik.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;

import app.prefs.AppLists;
import app.prefs.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Before
    public void setUp() throws Exception {
        Host.boot();
        // Both lists are static and survive between tests, so they are emptied to keep counts such
        // as 5 and 2 exact.
        AppState.instance.stories.clear();
        AppLists.adItems.clear();
    }

    /** Runs the splash until it hands over, and returns the activity it started. */
    private static Intent startedBy(SplashScreen splash) {
        Host.waitFor("the splash to hand over", splash::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A splash that finishes without starting anything fails here instead of at a later
        // assertion.
        assertNotNull(next);
        return next;
    }

    @Test
    public void onlineStartLoadsTheStoriesAndOpensTheMainMenu() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = startedBy(splash);
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        // The server's first page gives 5 stories, and their play links point at the test server.
        assertEquals(5, AppState.instance.stories.size());
        assertTrue(AppState.instance.stories.get(0).optString("playUrl").startsWith(Host.SERVER.baseUrl()));
        assertEquals(2, AppLists.adItems.size());
        // A non-empty fcm_token shows the splash stored a token in its preferences.
        assertFalse(splash.sharedpreferences.getString("fcm_token", "").isEmpty());
    }

    @Test
    public void aSecondLaunchInTheSameProcessHoldsTheFirstPageOnce() {
        startedBy(Robolectric.buildActivity(SplashScreen.class).setup().get());
        // A second splash in the same process must leave 5 stories, not 10, so the first page is
        // not added twice.
        startedBy(Robolectric.buildActivity(SplashScreen.class).setup().get());
        assertEquals(5, AppState.instance.stories.size());
    }

    @Test
    public void theConfigStartsTheMainMenuOnceWhateverItsChildren() {
        JsonObject config = Host.SERVER.data().getAsJsonObject("ToktikDB");
        // The settings child is removed, and even without it the splash must reach the main menu.
        JsonElement settings = config.remove("settings");
        try {
            SplashScreen none = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertEquals(MainMenuActivity.class.getName(), startedBy(none).getComponent().getClassName());

            config.add("settings", settings);
            // With two settings children, the main menu must still be started only once.
            config.add("settings2", settings.deepCopy());
            startedBy(Robolectric.buildActivity(SplashScreen.class).setup().get());
            // Runs any posted work so a second start, if one were queued, would be recorded before
            // the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Restores the config's original shape for later tests; add replaces the settings key
            // if one is present.
            config.remove("settings2");
            config.add("settings", settings);
        }
    }

    @Test
    public void offlineShowsTheNoInternetPanelAndRetryGoesOnOnceOnline() {
        Host.setOnline(false);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llNoInternet).getVisibility());
        // Offline, the no-internet panel replaces the progress bar.
        assertEquals(View.GONE, splash.findViewById(R.id.p_bar).getVisibility());

        splash.findViewById(R.id.iv_refresh).performClick();
        // A retry while still offline keeps the panel.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llNoInternet).getVisibility());

        Host.setOnline(true);
        splash.findViewById(R.id.iv_refresh).performClick();
        // Once online, a retry hides the panel and goes on to the main menu.
        assertEquals(View.GONE, splash.findViewById(R.id.llNoInternet).getVisibility());
        assertEquals(MainMenuActivity.class.getName(), startedBy(splash).getComponent().getClassName());
    }

    @Test
    public void failedStaticAdsStillReachTheMainMenu() {
        // The ads node is taken off the server so the static-ad request fails; the finally block
        // puts it back.
        JsonElement ads = Host.SERVER.data().remove("ads");
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertEquals(MainMenuActivity.class.getName(), startedBy(splash).getComponent().getClassName());
            // No ad items, yet the stories still load and the main menu still opens.
            assertEquals(0, AppLists.adItems.size());
            assertEquals(5, AppState.instance.stories.size());
        } finally {
            Host.SERVER.data().add("ads", ads);
        }
    }

    @Test
    public void signInFailureGoesToTheMainMenu() {
        // Signed out and offline, so the sign-in that signInOrLoad tries cannot succeed.
        FirebaseAuth.getInstance().signOut();
        Host.setOnline(false);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // What the database answer leads to; the sign-in finds no network.
        SplashScreen.signInOrLoad(splash);
        assertEquals(MainMenuActivity.class.getName(), startedBy(splash).getComponent().getClassName());
        // The failed sign-in leaves no user and loads no stories, but still hands over.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(0, AppState.instance.stories.size());
    }
}
