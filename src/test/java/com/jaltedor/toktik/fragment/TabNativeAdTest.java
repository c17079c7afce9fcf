/*
 * Robolectric tests of the native ad in the ad container of tabs 1 to 3 of MainMenuActivity: it
 * shows while the server settings enable it, stays hidden when nativeEnabled is false, and a
 * failed load is retried after a delay. Every test starts after Host.boot in setUp. The settings
 * test edits the JSON held by Host.SERVER and sets the flag back afterwards.
 */
package com.jaltedor.toktik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.NativeAdHelper;

import com.google.gson.JsonObject;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.dashboard.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The native ad of the Discover, Hashtag and Info tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabNativeAdTest {
    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    /** What each of the three tabs shows in its ad container, selecting them as a user would. */
    private static String adsShown(MainMenuActivity main) {
        StringBuilder out = new StringBuilder();
        for (int tab = 1; tab <= 3; tab++) {
            View page = Ui.openTab(main, tab).getView();
            FrameLayout container = page.findViewById(R.id.native_ad_container);
            TextView headline = container.findViewById(R.id.ad_headline);
            // Each tab adds "n:headline ". The text is empty when the headline view is missing or
            // the container is not shown. With ads off this gives "1: 2: 3: ", which trim turns
            // into "1: 2: 3:", the string the settings test expects.
            out.append(tab).append(':').append(headline == null || !container.isShown() ? "" : headline.getText()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void theTabsShowTheNativeAdWhenAdsAreOn() throws Exception {
        MainMenuActivity main = (MainMenuActivity) Host.startApp();
        // This is the headline that AdLoader's PlainNativeAd builds from the ad unit id, so the
        // expected text follows whatever value the native_add_id resource holds.
        String ad = "Test ad " + main.getString(R.string.native_add_id);
        assertEquals("1:" + ad + " 2:" + ad + " 3:" + ad, adsShown(main));
    }

    @Test
    public void aFailedNativeAdIsAskedForAgainFiveSecondsLater() {
        // A bare Activity is enough here, because NativeAdHelper is called directly and not
        // through a tab.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host.setOnline(false);
        // Clearing the log first means only the failures logged by these two loads are counted
        // below.
        ShadowLog.clear();
        long start = SystemClock.uptimeMillis();
        NativeAdHelper.loadNativeAd(activity, new FrameLayout(activity));
        NativeAdHelper.loadNativeAdWithRetry(activity, new FrameLayout(activity), new ImageView(activity));
        // Each runOneTask runs the next queued main-looper task and moves the clock forward to it
        // when it is delayed, so the 5 s retries pass without real waiting.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Both loads fail each time; the attempts after the first come 5 s apart.
        int failures = ShadowLog.getLogsForTag(NativeAdHelper.TAG).size();
        assertTrue(failures >= 4);
        // The division is integer division: with 6 failures (three per load) the clock must have
        // moved at least 5000 × (3 − 1) = 10000 ms, and with 4 failures at least 5000 ms.
        assertTrue(SystemClock.uptimeMillis() - start >= 5000L * (failures / 2 - 1));
    }

    @Test
    public void noNativeAdWhenAdsAreOff() throws Exception {
        JsonObject settings = Host.SERVER.data().getAsJsonObject("ToktikDB").getAsJsonObject("settings");
        settings.addProperty("nativeEnabled", false);
        try {
            assertEquals("1: 2: 3:", adsShown((MainMenuActivity) Host.startApp()));
        } finally {
            // The flag is put back in finally, so later tests still read ads as enabled even when
            // the assertion fails.
            settings.addProperty("nativeEnabled", true);
        }
    }
}
