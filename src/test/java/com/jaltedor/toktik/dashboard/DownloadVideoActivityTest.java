/*
 * Tests the download screen against the local test server. open builds the story intent that the
 * player's buttons send. startDownload runs the screen up to the moment the transfer begins, and
 * finish waits on the background task. The tests cover the saved file, the progress and status
 * texts, the result intent, the gallery insert, sharing through a chooser, cancelling and a 404.
 * They also check how often the main menu's interstitial shows. setUp brings the network online
 * and clears the static state, so only the interstitial test has an ad.
 */
package com.jaltedor.toktik.dashboard;

import static com.jaltedor.toktik.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.utils.Utils;

import app.prefs.PrefManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideoActivityTest {
    /**
     * The TokTik folder under external storage where the screen writes. The tests count its files,
     * so each test expects it to start empty.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        Host.setOnline(true);
        Utils.bt = false;
        // The interstitial is a static on the menu, so it is cleared to keep the download tests
        // free of ads.
        MainMenuActivity.interstitialAd = null;
        folder = new File(Environment.getExternalStorageDirectory(), "TokTik");
    }

    /** Opens the download screen as the player's Download or Share button does for a story. */
    private static DownloadVideoActivity open(String videoId, String from) throws Exception {
        JSONObject story = new JSONObject();
        story.put("isDownload", "");
        // The URL points at a file on the test server; an id it doesn't serve, such as v999, gets
        // a 404.
        story.put("playUrl", Host.SERVER.baseUrl() + "/videos/" + videoId + ".mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadVideoActivity.class);
        // The story travels as its JSON text, as the player sends it.
        intent.putExtra("story", String.valueOf(story));
        intent.putExtra("from", from);
        return Robolectric.buildActivity(DownloadVideoActivity.class, intent).setup().get();
    }

    /**
     * Lets the screen's 2.5 s delay pass and runs only what was posted for then, DownloadTaskStarter,
     * so the download has started and its result can't have come back yet.
     */
    private static void startDownload(DownloadVideoActivity download) {
        // idle runs only the tasks already due, so the preparing text is still on screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, download.findViewById(R.id.tv_prepare).getVisibility());
        // runOneTask jumps the clock to the next scheduled task and runs only that one, so the
        // posted completion of the download is not run here.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.GONE, download.findViewById(R.id.tv_prepare).getVisibility());
    }

    private static void finish(DownloadVideoActivity download) {
        // The task runs off the main thread, so waitFor polls its status until it is FINISHED.
        Host.waitFor("the download to end", () -> download.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void downloadSavesTheVideoAndReturnsItsPath() throws Exception {
        DownloadVideoActivity download = open("v1", "download");
        startDownload(download);
        finish(download);

        // Exactly one file must be saved, and its bytes must match what the server serves for the
        // same URL.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        try (InputStream served = new URL(Host.SERVER.baseUrl() + "/videos/v1.mp4").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
        assertEquals("100 %", text(download, R.id.tvDownload));
        // The last argument is the delta for the float comparison.
        assertEquals(100, download.circleProgressView.getCurrentValue(), 0);
        assertEquals("Download Complete.", text(download, R.id.tv_download));
        assertEquals("Video saved to TokTik", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
        // The path returned to the caller must be the saved file's absolute path.
        assertEquals(saved[0].getAbsolutePath(), shadowOf(download).getResultIntent().getStringExtra("videoFilePath"));
        // The gallery gets the video once.
        assertEquals(1, shadowOf(download.getContentResolver()).getInsertStatements().size());

        // Once the download is done, the Cancel button only closes the screen.
        download.findViewById(R.id.btnCancel).performClick();
        assertTrue(download.isFinishing());
    }

    @Test
    public void shareDownloadsThenSharesTheFile() throws Exception {
        DownloadVideoActivity download = open("v2", "share");
        startDownload(download);
        finish(download);

        String path = folder.listFiles()[0].getAbsolutePath();
        // Sharing goes through a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(download).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Ui.assertSharesTheFile(download, share, new File(path));
        assertEquals(path, shadowOf(download).getResultIntent().getStringExtra("videoFilePath"));
        assertTrue(download.isFinishing());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        DownloadVideoActivity download = open("v3", "download");
        startDownload(download);
        // Cancelling while the transfer runs closes the screen and cancels the task.
        download.findViewById(R.id.btnCancel).performClick();
        assertTrue(download.isFinishing());
        assertEquals("Download cancel", text(download, R.id.tv_download));
        assertTrue(download.downloadTask.isCancelled());

        // After the task ends, the empty string and RESULT_CANCELED show that no path came back
        // from the cancelled run.
        finish(download);
        assertEquals("", download.downloadedString);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
    }

    @Test
    public void failedDownloadSavesNothingAndShowsTheServersError() throws Exception {
        DownloadVideoActivity download = open("v999", "share");
        startDownload(download);
        finish(download);

        assertEquals(0, folder.listFiles().length);
        assertEquals(0, download.circleProgressView.getCurrentValue(), 0);
        assertEquals("Download failed.", text(download, R.id.tv_download));
        // The toast carries the server's status line from the failed request.
        assertEquals("Download error: Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        // No path goes back, nothing is shared and the gallery gets nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
        assertEquals(null, shadowOf(download).getResultIntent());
        assertEquals(null, shadowOf(download).getNextStartedActivity());
        assertEquals(0, shadowOf(download.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void everyThirdDownloadShowsTheInterstitialWhenAdsAreOn() throws Exception {
        // Starting the app makes the menu load its interstitial; the test waits until it is ready.
        Host.startApp();
        Host.waitFor("the interstitial", () -> MainMenuActivity.interstitialAd != null && MainMenuActivity.interstitialAd.isLoaded());
        InterstitialAd ad = MainMenuActivity.interstitialAd;
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // Starting from a stored position of 1, the first open makes it 2 and leaves the ad
        // loaded. The second makes it 3, shows the ad and so uses it up.
        prefs.putInt(Utils.downloadPosition, 1);

        open("v1", "download");
        assertTrue(ad.isLoaded());
        open("v1", "download");
        assertFalse(ad.isLoaded());
        assertEquals(3, prefs.getInt(Utils.downloadPosition, 0));

        // The closed ad is followed by a new one; with ads off the sixth download shows nothing.
        Host.waitFor("the next interstitial", () -> MainMenuActivity.interstitialAd != ad && MainMenuActivity.interstitialAd.isLoaded());
        ((TokTikApp) RuntimeEnvironment.getApplication()).toktikDB.interstitialEnabled = false;
        // From 5 the next open is the sixth download, a multiple of three. With interstitials off
        // the new ad stays loaded.
        prefs.putInt(Utils.downloadPosition, 5);
        open("v1", "download");
        assertTrue(MainMenuActivity.interstitialAd.isLoaded());
    }
}
