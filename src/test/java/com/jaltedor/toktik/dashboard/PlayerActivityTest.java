/*
 * Drives PlayerActivity under Robolectric against the test server that Host runs. The tests cover
 * playback of a hashtag item, the profile and back buttons, and the storage-permission gate in
 * front of download and share. Each test boots Host in setUp and opens the player with the intent
 * built by openFromHashtag. It then clicks views through tap, which runs the main looper so the
 * click is handled before assertions read the activity's fields or the recorded intents.
 * Permission requests and DownloadVideoActivity launches both appear as started-for-result
 * intents, and lastStartedForResult drains those down to the newest.
 */
package com.jaltedor.toktik.dashboard;

import static com.jaltedor.toktik.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;

import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Direct media link on the test server. It is built in setUp once the server's base URL
     * exists, and the item carries it as feedVideoUrl, the URI the player must load.
     */
    private String videoUrl;

    @Before
    public void setUp() throws Exception {
        // Booted before anything reads Host.SERVER, because videoUrl below is built from its base
        // URL.
        Host.boot();
        Host.setOnline(true);
        // Reset before every test so the assertion in backClosesThePlayer cannot pass on a value
        // left over from an earlier test.
        Utils.bt = false;
        Ui.enableClicks();
        videoUrl = Host.SERVER.baseUrl() + "/videos/v1.mp4";
    }

    /** Opens the player as a hashtag grid tap does once PLAY_VIDEO_URL has resolved alice's video v1. */
    private PlayerActivity openFromHashtag() {
        // videoUrl gets the server's /v/ page link while feedVideoUrl gets the direct .mp4 link;
        // playsTheItemsVideoInItsPlayerView checks that the player uses the second.
        pCollector item = new pCollector();
        item.videoUrl = Host.SERVER.baseUrl() + "/v/v1";
        item.feedVideoUrl = videoUrl;
        item.text = "Morning run by the river #fitness #morning";
        item.playCount = 1200;
        item.authorId = "u1";
        item.authorName = "alice";
        item.nickName = "Alice Archer";
        item.musicName = "Sunrise Beat";
        // "from", "item" and "position" are the extras the player reads; position 0 stands for the
        // first grid cell.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("from", "hashtag");
        intent.putExtra("item", item);
        intent.putExtra("position", 0);
        // setup() takes the activity through create, start and resume, so views are bound and
        // playback has been asked for before the activity is returned.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** A tap, then the looper turn after it (ButterKnife takes one tap per turn). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last activity started for a result (a permission request is one too). */
    private static ShadowActivity.IntentForResult lastStartedForResult(Activity activity) {
        ShadowActivity.IntentForResult last = null;
        // Each call pops one recorded entry and returns null once none are left, so the loop
        // empties the queue and keeps the newest entry. Because the queue is emptied, a later call
        // sees only intents started after this one; with nothing recorded it returns null.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            last = next;
        }
        return last;
    }

    @Test
    public void playsTheItemsVideoInItsPlayerView() {
        PlayerActivity player = openFromHashtag();
        // The view must hold the very player instance that plays, so its controls act on the
        // playing video.
        assertSame(player.privious_player, player.playerView.getPlayer());
        assertEquals(Uri.parse(videoUrl), player.privious_player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player.privious_player.getPlayWhenReady());
        // Polls until playback is ready; only after that is the progress bar expected to be
        // hidden.
        Host.waitFor("the video to be ready", () -> player.privious_player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.GONE, player.p_bar.getVisibility());
        assertTrue(player.playerView.getUseController());
        assertEquals("alice", text(player, R.id.tv_userName));
        assertEquals("original sound - Sunrise Beat", text(player, R.id.tv_music_title));
    }

    @Test
    public void profileButtonOpensTheAuthorsProfile() {
        PlayerActivity player = openFromHashtag();
        tap(player, R.id.ll_profileview);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alice", next.getStringExtra("Name"));
    }

    @Test
    public void backClosesThePlayer() {
        PlayerActivity player = openFromHashtag();
        tap(player, R.id.iv_back);
        assertTrue(player.isFinishing());
        assertTrue(Utils.bt);
    }

    @Test
    public void downloadAsksForStorageFirstThenStartsTheDownloadForResult() {
        PlayerActivity player = openFromHashtag();
        tap(player, R.id.ll_download);
        // Without WRITE_EXTERNAL_STORAGE granted, the download tap only requests it. Robolectric
        // records the request both as the last requested permission and as a started-for-result
        // intent with request code 1.
        ShadowActivity.PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertEquals(1, lastStartedForResult(player).requestCode);

        // Refused with a rationale: the dialog's button asks again through PlayerPermissionClickListener.
        shadowOf(player.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // The result is handed to the activity directly, under request code 1, the code the
        // request went out with.
        player.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier request object was kept in asked, so getting a different object back proves
        // that the dialog's button sent a new request.
        assertNotSame(asked, shadowOf(player).getLastRequestedPermission());

        // Granted under the same code, the download goes ahead. The drain at the first check left
        // only intents started since then, and the newest of them must carry code 301.
        player.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = lastStartedForResult(player);
        assertEquals(301, started.requestCode);
        Intent download = started.intent;
        assertEquals(DownloadVideoActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("download", download.getStringExtra("from"));
        // In the story extra every / is written as \/, so the URL is searched for in that escaped
        // form.
        assertTrue(download.getStringExtra("story").contains(videoUrl.replace("/", "\\/")));
    }

    @Test
    public void shareAsksForTheDownloadAndThenSharesTheReturnedFile() {
        // Granted before the activity opens, so the share tap goes straight to
        // DownloadVideoActivity without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerActivity player = openFromHashtag();
        tap(player, R.id.ll_share);
        Intent download = shadowOf(player).getNextStartedActivity();
        assertEquals(DownloadVideoActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("share", download.getStringExtra("from"));

        String file = new File(Environment.getExternalStorageDirectory(), "TokTik/TokTik_1234567890.mp4").getPath();
        // Delivers the result as if DownloadVideoActivity had returned with this path under
        // videoFilePath.
        shadowOf(player).receiveResult(download, Activity.RESULT_OK, new Intent().putExtra("videoFilePath", file));
        // With a file now known, the second share tap shares it instead of starting another
        // download.
        tap(player, R.id.ll_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The chooser wraps the real ACTION_SEND intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://com.jaltedor.toktik.fileprovider/toktik/TokTik_1234567890.mp4",
                String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        // With the file already saved, download only shows a toast and starts no activity.
        tap(player, R.id.ll_download);
        assertEquals("Video saved to TokTik", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());
    }
}
