/*
 * Tests the main menu's exit dialog and its store version check with the update dialog. They also
 * cover the interstitial and its refresh button, turning ads off, and the native ad in the exit
 * dialog with its static fallback and retry. setUp clears the static ad and update state, which
 * would otherwise carry over between tests. Tests that change the server's shared data put it back
 * in finally. The default store version is the one the installed app reports, so only a newer
 * version brings up the dialog.
 */
package com.jaltedor.toktik.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonObject;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.utils.Utils;

import app.ads.InterstitialAdHelper;
import app.ads.NativeAdHelper;
import app.prefs.AppState;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.boot();
        MainMenuActivity.interstitialAd = null;
        InterstitialAdHelper.instance = null;
        AppState.instance.loaded = false;
        MainMenuActivity.isUpdating = false;
    }

    private static MainMenuActivity startApp() throws Exception {
        return (MainMenuActivity) Host.startApp();
    }

    /** Runs the menu's version check to its end, as its log line tells. */
    private static void waitForTheVersionCheck() {
        // The version check runs in the background and logs a line starting "Update: " under this
        // tag when it ends. That line is the only sign of the end when no dialog appears.
        Host.waitFor("the version check", () -> ShadowLog.getLogsForTag("MainMenuActivity+++").stream()
                .anyMatch(log -> log.msg.startsWith("Update: ")));
    }

    private static void setStoreVersion(String version) {
        // addProperty replaces the existing store version in the shared server data.
        Host.SERVER.data().addProperty("storeVersion", version);
    }

    @Test
    public void backOpensTheExitDialogCancelClosesItAndCloseLeavesTheApp() throws Exception {
        MainMenuActivity menu = startApp();
        menu.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The menu keeps one exit dialog, and a second back press shows the same instance again.
        assertSame(menu.exitConfirmationDialog, exit);
        assertTrue(exit.isShowing());

        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        exit.findViewById(R.id.btn_close).performClick();
        assertFalse(exit.isShowing());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aNewerStoreVersionShowsTheUpdateDialogAndUpdateOpensTheStorePage() throws Exception {
        setStoreVersion("1.0.4");
        try {
            MainMenuActivity menu = startApp();
            Host.waitFor("the new-version dialog", () -> MainMenuActivity.whatsNewDialog.isShowing());
            assertTrue(MainMenuActivity.isUpdating);

            MainMenuActivity.whatsNewDialog.findViewById(R.id.bt_update).performClick();
            assertFalse(MainMenuActivity.whatsNewDialog.isShowing());
            // Tapping update stores the update flag in the updatepref preferences before opening
            // the store.
            assertTrue(menu.getSharedPreferences("updatepref", 0).getBoolean("update", false));
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Host.SERVER.baseUrl() + "/store/apps/details?id=com.example.toktik", store.getDataString());
            // The menu doesn't finish at once; it finishes only after half a second of main-looper
            // time.
            assertFalse(menu.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(menu.isFinishing());
        } finally {
            setStoreVersion("1.0.3");
        }
    }

    @Test
    public void theInstalledVersionInTheStoreShowsNoDialog() throws Exception {
        startApp();
        waitForTheVersionCheck();
        assertFalse(MainMenuActivity.whatsNewDialog.isShowing());
    }

    @Test
    public void theInterstitialLoadsAndTheRefreshButtonReloadsIt() throws Exception {
        startApp();
        InterstitialAd first = MainMenuActivity.interstitialAd;
        Host.waitFor("the interstitial", first::isLoaded);
        // The interstitial uses the ad unit id from the app's string resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.interstital_add_id), first.getAdUnitId());
        assertTrue(AppState.instance.loaded);

        // The refresh button replaces the interstitial with a new instance and clears the loaded
        // flag until the new one is ready.
        MainMenuActivity.ivRefreshAds.performClick();
        InterstitialAd second = MainMenuActivity.interstitialAd;
        assertNotSame(first, second);
        assertFalse(AppState.instance.loaded);
        Host.waitFor("the reloaded interstitial", second::isLoaded);
        assertTrue(AppState.instance.loaded);
    }

    @Test
    public void withAdsOffNeitherTheInterstitialNorTheExitAdLoads() throws Exception {
        // The app reads these settings from the server when it starts, so they are changed before
        // startApp and restored afterwards for later tests.
        JsonObject settings = Host.SERVER.data().getAsJsonObject("ToktikDB").getAsJsonObject("settings");
        settings.addProperty("interstitialEnabled", false);
        settings.addProperty("nativeEnabled", false);
        try {
            MainMenuActivity menu = startApp();
            waitForTheVersionCheck();
            assertNull(MainMenuActivity.interstitialAd);
            assertFalse(AppState.instance.loaded);
            // No native ad view is added to the exit container.
            assertEquals(0, menu.adContainerFrameLayout2.getChildCount());
        } finally {
            settings.addProperty("interstitialEnabled", true);
            settings.addProperty("nativeEnabled", true);
        }
    }

    @Test
    public void theExitDialogShowsTheNativeAd() throws Exception {
        MainMenuActivity menu = startApp();
        menu.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        Host.waitFor("the exit ad", () -> exit.findViewById(R.id.ad_headline) != null);
        // The test ad's headline is "Test ad " followed by the native unit id, which shows the
        // exit ad used that unit.
        assertEquals("Test ad " + menu.getString(R.string.native_add_id),
                ((TextView) exit.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) exit.findViewById(R.id.ad_call_to_action)).getText().toString());
        // Once the native ad shows, the static image is hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.iv_static).getVisibility());
    }

    /** Loads the exit ad into the menu's exit dialog, as the menu does. */
    private static void loadExitAd(MainMenuActivity menu) {
        NativeAdHelper.loadExitAd(menu, menu.adContainerFrameLayout2, menu.llNative_ad_container2,
                menu.staticNativeImage2, menu.nativeView2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedExitAdShowsTheStaticImageAndIsRetriedOnceTheNativeFlagIsCleared() throws Exception {
        MainMenuActivity menu = startApp();
        // Clears the ad that startApp already placed, so the count at the end shows only the
        // retried ad.
        menu.adContainerFrameLayout2.removeAllViews();
        // Going offline makes the load fail, so the static image is shown in place of the ad.
        Host.setOnline(false);
        loadExitAd(menu);
        assertEquals(View.VISIBLE, menu.staticNativeImage2.getVisibility());

        Host.setOnline(true);
        // Once the native flag is cleared and the network is back, the retry within five seconds
        // loads an ad. It hides the static image and adds exactly one view.
        Utils.isNative = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, menu.staticNativeImage2.getVisibility());
        assertEquals(1, menu.adContainerFrameLayout2.getChildCount());
    }

    @Test
    public void theExitAdRetryWaitsWhileTheNativeFlagIsSet() throws Exception {
        MainMenuActivity menu = startApp();
        // The flag is already set after the menu's own ad load at start-up. While it stays set, no
        // retry happens within the five seconds, so the static image stays.
        assertTrue(Utils.isNative);
        Host.setOnline(false);
        loadExitAd(menu);
        Host.setOnline(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, menu.staticNativeImage2.getVisibility());
    }
}
