/*
 * Drives the rows of the main menu's Info tab and checks the intent each tap starts. Rate and
 * share carry the store link, while more apps and privacy open pages that the stub server serves.
 * Tapping privacy while offline starts nothing and shows a toast instead.
 */
package app.fragment.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.utils.Utils;

import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {
    private InfoFragment info;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        // Position 3 is the fourth tab; openTab clicks it and returns the fragment held by the
        // menu's adapter.
        info = Ui.openTab((MainMenuActivity) Host.startApp(), 3);
    }

    /** Taps a row of the Info tab and returns the activity it started (null if none). */
    private Intent tap(int row) {
        info.getView().findViewById(row).performClick();
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each tap is
        // checked on its own, and null means that nothing started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rateOpensTheStorePage() {
        Intent started = tap(R.id.ll_rate_app);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.toktik", started.getDataString());
    }

    @Test
    public void shareOpensTheChooserWithTheShareText() {
        Intent started = tap(R.id.ll_share_app);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT: its subject is SHARE_TEXT and
        // its body is the store link.
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(Utils.SHARE_TEXT, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.toktik", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheServersAppsPage() throws Exception {
        Intent started = tap(R.id.ll_more_app);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Instead of comparing addresses, the test fetches the page with Jsoup and checks its
        // title, so it holds wherever Utils points.
        assertEquals("More apps", Jsoup.connect(started.getDataString()).get().title());
    }

    @Test
    public void privacyOpensThePolicyPageAndOfflineOnlySaysSo() throws Exception {
        Intent started = tap(R.id.ll_privacy);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("Privacy policy", Jsoup.connect(started.getDataString()).get().title());

        Host.setOnline(false);
        assertNull(tap(R.id.ll_privacy));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
