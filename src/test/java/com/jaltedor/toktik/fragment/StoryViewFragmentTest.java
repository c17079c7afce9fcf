/*
 * Tests StoryViewFragment, the page shown for each story of the home feed: its text, hashtag and
 * mention spans, playback through the app's cache, the author picture, and the download, share and
 * storage-permission flows. setUp boots the host, clears stored stories and resets two static
 * Utils flags, then starts the app. page() brings a feed page up the way paging does. Screens the
 * page opens are read from Robolectric's record of started activities.
 */
package com.jaltedor.toktik.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.dashboard.DownloadVideoActivity;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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
public class StoryViewFragmentTest {
    private MainMenuActivity menu;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        Ui.forgetStories();
        // These flags are static and outlive a test, so they are reset before each one.
        Utils.isFromHashMain = false;
        Utils.isFromProfileMain = false;
        menu = (MainMenuActivity) Host.startApp();
    }

    /** The story page at this position of the home feed, brought up as the user pages to it. */
    private StoryViewFragment page(int position) {
        StoryViewFragment page = (StoryViewFragment) Ui.feedPage(menu, Ui.homeFeed(menu), position);
        assertNotNull(page);
        return page;
    }

    private static String text(StoryViewFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Collects the text each span of the given type covers, in the order getSpans returns them.
     */
    private static <T> List<String> spanned(TextView view, Class<T> type) {
        Spanned text = (Spanned) view.getText();
        List<String> words = new ArrayList<>();
        for (T span : text.getSpans(0, text.length(), type)) {
            words.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return words;
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // screen started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstPageShowsAndPlaysTheFirstStory() throws Exception {
        StoryViewFragment page = page(0);
        assertEquals("alice", text(page, R.id.tv_userName));
        assertEquals("Alice Archer", text(page, R.id.tv_nickName));
        TextView description = page.getView().findViewById(R.id.tv_videoDescription);
        assertEquals("Morning run by the river #fitness #morning", description.getText().toString());
        // Only the hashtag words carry a HashTagSpan, not the rest of the description.
        assertEquals(List.of("#fitness", "#morning"), spanned(description, StoryViewFragment.HashTagSpan.class));
        assertEquals("original sound - Sunrise Beat", text(page, R.id.tv_music_title));
        // The music row has an animation set on it.
        assertNotNull(page.getView().findViewById(R.id.ll_music).getAnimation());
        assertEquals("1.2 k", text(page, R.id.tv_like));

        // The video goes through the app's ExoPlayer cache.
        assertEquals(Host.SERVER.baseUrl() + "/videos/v1.mp4",
                page.simplePlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        // The page's data source uses the very same cache object the app holds, not a new one.
        assertSame(TokTikApp.simpleCache, page.cacheDataSourceFactory.getCache());
        assertTrue(page.simplePlayer.getPlayWhenReady());
        Host.waitFor("the video to be ready", () -> page.simplePlayer.getPlaybackState() == Player.STATE_READY);
        // The loading bar is hidden once the player reports STATE_READY.
        assertEquals(View.GONE, page.pbLoadVideo.getVisibility());
        assertTrue(page.playerView.getUseController());

        // The author's picture is the one the server keeps for the author's id.
        Bitmap expected;
        // The expected image is fetched from PROFILEPIC_URL plus the author's id and ".jpeg".
        // sameAs below compares pixels, because the shown drawable is a different object.
        try (InputStream in = new URL(Utils.PROFILEPIC_URL + "u1.jpeg").openStream()) {
            expected = BitmapFactory.decodeStream(in);
        }
        ImageView picture = page.getView().findViewById(R.id.iv_profile_pic);
        Host.waitFor("the author's picture", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().sameAs(expected));
    }

    @Test
    public void hashtagMentionAndAuthorOpenTheirScreens() {
        StoryViewFragment page = page(1);
        TextView description = page.getView().findViewById(R.id.tv_videoDescription);
        assertEquals("First try at pancakes with @alice #cooking", description.getText().toString());
        Spanned text = (Spanned) description.getText();

        // The first hashtag span is clicked directly. A real tap would first need the span's
        // position on screen.
        text.getSpans(0, text.length(), StoryViewFragment.HashTagSpan.class)[0].onClick(description);
        Intent hashtag = nextStarted();
        assertEquals(HashTagActivity.class.getName(), hashtag.getComponent().getClassName());
        assertEquals("cooking", hashtag.getStringExtra("Name"));

        text.getSpans(0, text.length(), StoryViewFragment.MentionSpan.class)[0].onClick(description);
        Intent mention = nextStarted();
        assertEquals(ProfileActivity.class.getName(), mention.getComponent().getClassName());
        assertEquals("alice", mention.getStringExtra("Name"));

        page.getView().findViewById(R.id.ll_profileview).performClick();
        Intent author = nextStarted();
        assertEquals(ProfileActivity.class.getName(), author.getComponent().getClassName());
        // The author row passes the author's name, and passes the id under both ID and Pic_No.
        assertEquals("bob", author.getStringExtra("Name"));
        assertEquals("u2", author.getStringExtra("ID"));
        assertEquals("u2", author.getStringExtra("Pic_No"));
    }

    @Test
    public void downloadReturnsTheSavedFileThatShareThenShares() throws Exception {
        // The permission is granted before the click, so the download goes straight to its screen
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoryViewFragment page = page(0);
        page.getView().findViewById(R.id.ll_download).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(DownloadVideoActivity.class.getName(), request.intent.getComponent().getClassName());
        // FragmentActivity puts the fragment's index in the upper bits of the request code. The
        // low 16 bits hold the code the page asked for.
        assertEquals(301, request.requestCode & 0xffff);
        assertEquals("download", request.intent.getStringExtra("from"));
        // The story travels as a JSON string in the extra.
        assertEquals("v1", new JSONObject(request.intent.getStringExtra("story")).getString("id"));

        // The download screen saves the video and returns its path.
        DownloadVideoActivity download = Robolectric.buildActivity(DownloadVideoActivity.class, request.intent).setup().get();
        // Runs 2.5 s of delayed main-looper work on the download screen, then waits for it to
        // report RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Host.waitFor("the download", () -> shadowOf(download).getResultCode() == Activity.RESULT_OK);
        String path = shadowOf(download).getResultIntent().getStringExtra("videoFilePath");
        assertTrue(path.endsWith(".mp4"));
        // Hands the result back to the menu activity, which routes it to the page as a real return
        // would.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(download).getResultIntent());

        page.getView().findViewById(R.id.ll_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Ui.assertSharesTheFile(menu, share, new File(path));

        // peek leaves the intent in place. If the second download click starts nothing, the same
        // intent is still next, and only the saved-video toast appears.
        Intent latest = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        page.getView().findViewById(R.id.ll_download).performClick();
        assertEquals("Video saved to TokTik", ShadowToast.getTextOfLatestToast());
        assertSame(latest, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** Answers the app's open permission request as the user does in the system's dialog. */
    private void answerStoragePermission(int result) {
        ShadowActivity.IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        // Skips other intents started for a result until the permission request is reached.
        while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction())) {
            asked = shadowOf(menu).getNextStartedActivityForResult();
        }
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // Delivering the names and results through receiveResult plays the part of the system
        // dialog returning the user's answer.
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void refusedStoragePermissionSaysWhyAndAsksAgain() {
        // With the rationale flag on, a denial makes the app show its explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        StoryViewFragment page = page(0);
        page.getView().findViewById(R.id.ll_share).performClick();
        answerStoragePermission(PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Write Storage permission is necessary to Download Videos!!!", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button asks for the permission again, queuing a second request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Granted at last, the share goes on to the download screen.
        answerStoragePermission(PackageManager.PERMISSION_GRANTED);
        Intent download = nextStarted();
        assertEquals(DownloadVideoActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("share", download.getStringExtra("from"));
    }

    @Test
    public void spansRunFromThePrefixToTheEndOfTheWord() {
        StoryViewFragment fragment = new StoryViewFragment();
        // Each part tests one edge. "#go," ends at the comma, "# alone" has no word after the
        // prefix, "##twice" spans from the second '#', "a#b" shows a prefix inside a word still
        // starts a span, and "@me_2!" keeps the underscore and digit but stops at '!'.
        String body = "#go, # alone, ##twice and a#b @me_2!";
        List<String> tags = new ArrayList<>();
        // Each span is a start and end pair, with the end exclusive, as substring expects.
        for (int[] span : fragment.getSpans(body, '#')) {
            tags.add(body.substring(span[0], span[1]));
        }
        assertEquals(List.of("#go", "#twice", "#b"), tags);
        List<int[]> mentions = fragment.getSpans(body, '@');
        assertEquals(1, mentions.size());
        assertEquals("@me_2", body.substring(mentions.get(0)[0], mentions.get(0)[1]));
        // With no prefix present, getSpans returns an empty list rather than null.
        assertTrue(fragment.getSpans("no tags here", '#').isEmpty());
    }
}
