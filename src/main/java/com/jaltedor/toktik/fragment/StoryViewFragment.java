/*
 * Shows one story as a full-page looping video with its author, caption, music title and play
 * count, and handles the taps on it. The story arrives as JSON text in the fragment arguments.
 * onCreateView parses it, binds the views, and turns #tags and @mentions in the caption into
 * clickable spans. It then builds the ExoPlayer through getPlayer before prepareMedia loads the
 * play URL through a caching data source. onResume and onPause start and stop playback, and static
 * flags in Utils decide whether a returning page resumes. Download and share pass a storage
 * permission check, then open DownloadVideoActivity; the file path it returns is kept in the story
 * JSON for later taps.
 */
package com.jaltedor.toktik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.DownloadVideoActivity;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.utils.Utils;

import app.fragment.listeners.StoryPermissionDialogListener;
import app.fragment.listeners.StoryTouchListener;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryViewFragment extends Fragment implements View.OnClickListener  {

    public View view;
    /**
     * Parsed story; onCreateView and onViewCreated replace it from the arguments, and
     * onActivityResult adds an "isDownload" path to it.
     */
    public JSONObject joStory  = new JSONObject();
    public Context context;
    public PlayerView playerView;
    public ExoPlayer simplePlayer;
    /**
     * Passed to setPlayWhenReady in prepareMedia; while false, a freshly prepared video waits for
     * onResume to start it.
     */
    public boolean startAutoPlay  = false;
    /**
     * Captured in onPause and handed back to the player in onResume.
     */
    public SeekParameters seekParameters;
    /**
     * Holds "download" or "share" for the tap that started the flow, so the asynchronous
     * permission callback can forward the same value to DownloadVideoActivity.
     */
    public String fromData = "";
    /**
     * Built together with the player in getPlayer; prepareMedia reads it, so getPlayer must run
     * first.
     */
    public CacheDataSource.Factory cacheDataSourceFactory;
    public SimpleCache simpleCache;
    public TextView textVideoDescription, username, like_txt, textNickName, textMusicTitle;
    public LinearLayout likeView, downloadView, rateView, profileView, shareView;
    public RelativeLayout musicDishView;
    public Animation sound_animation;
    public ShapeableImageView user_pic,disk_pic;
    public ConstraintLayout options_container;
    public ProgressBar pbLoadVideo;


    /**
     * The framework recreates fragments through this no-argument constructor, so all input goes
     * through the arguments bundle instead.
     */
    public StoryViewFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the story as JSON text in the arguments so it survives recreation; onCreateView and
     * onViewCreated parse it back into joStory.
     */
    public static StoryViewFragment getInstance(JSONObject joStory) {
        Bundle bundle = new Bundle();
        bundle.putString("story",String.valueOf(joStory));

        StoryViewFragment mFragment = new StoryViewFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Builds the player lazily on first call and reuses it afterwards. The cache data source
     * factory is created in the same step, writing fetched bytes into simpleCache and fetching
     * misses over HTTP. simpleCache must therefore be assigned before the first call, which
     * onCreateView does before calling here.
     */
    public final ExoPlayer getPlayer() {
        if (simplePlayer == null) {
            Context mContext = getContext();
            simplePlayer = new ExoPlayer.Builder(
                    mContext,
                    new DefaultRenderersFactory(mContext))
                    .setTrackSelector(new DefaultTrackSelector(mContext))
                    .setLoadControl(new DefaultLoadControl()).build();
            cacheDataSourceFactory = new CacheDataSource.Factory().setCache(simpleCache).setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(getContext(), "exo")));
        }
        return simplePlayer;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.item_story_container, container, false);
        playerView = view.findViewById(R.id.videoView);
        textVideoDescription = view.findViewById(R.id.tv_videoDescription);
        options_container = view.findViewById(R.id.options_container);
        username = view.findViewById(R.id.tv_userName);
        textNickName = view.findViewById(R.id.tv_nickName);
        like_txt = view.findViewById(R.id.tv_like);
        textMusicTitle = view.findViewById(R.id.tv_music_title);
        textMusicTitle.setSelected(true);
        likeView = view.findViewById(R.id.ll_like);
        downloadView = view.findViewById(R.id.ll_download);
        rateView = view.findViewById(R.id.ll_rate);
        profileView = view.findViewById(R.id.ll_profileview);
        user_pic = view.findViewById(R.id.iv_profile_pic);
        disk_pic = view.findViewById(R.id.iv_disk_profile_pic);
        shareView = view.findViewById(R.id.ll_share);
        musicDishView = view.findViewById(R.id.ll_music);
        pbLoadVideo = view.findViewById(R.id.pbLoadVideo);


        context = getActivity();
        simpleCache = TokTikApp.simpleCache;
        SharedPreferences sharedPref = context.getSharedPreferences("TokTicPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        TokTikApp app = (TokTikApp) getActivity().getApplication();

        // A JSONException only logs, leaving joStory as it was; the optString and optJSONObject
        // lookups below then yield empty strings or null.
        try {
            joStory = new JSONObject(getArguments().getString("story"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        downloadView.setOnClickListener(this);
        textNickName.setOnClickListener(this);
        shareView.setOnClickListener(this);
        profileView.setOnClickListener(this);
        likeView.setOnClickListener(this);

        textVideoDescription.setVisibility(View.VISIBLE);

        // Both lists hold [start, end) offsets into the caption, e.g. "hi #fun @bob" gives [3,7]
        // for '#' and [8,12] for '@'.
        ArrayList<int[]> hashTagSpans;
        ArrayList<int[]> atTagSpans;
        hashTagSpans = (ArrayList<int[]>) getSpans(joStory.optString("text"), '#');
        atTagSpans = (ArrayList<int[]>) getSpans(joStory.optString("text"), '@');

        final SpannableString spannableString = new SpannableString(
                joStory.optString("text"));
        for (int i = 0; i < hashTagSpans.size(); i++) {
            int[] span = hashTagSpans.get(i);
            int hashTagStart = span[0];
            int hashTagEnd = span[1];
            spannableString.setSpan(new StoryViewFragment.HashTagSpan(context), hashTagStart, hashTagEnd, 0);
        }

        String name = (joStory.optJSONObject("authorMeta").optString("name"));
        String id = (joStory.optJSONObject("authorMeta").optString("id"));

        for (int i = 0; i < atTagSpans.size(); i++) {
            int[] span = atTagSpans.get(i);
            int hashTagStart = span[0];
            int hashTagEnd = span[1];
            spannableString.setSpan(new StoryViewFragment.MentionSpan(context, name, id), hashTagStart, hashTagEnd, 0);
        }

        textVideoDescription.setMovementMethod(LinkMovementMethod.getInstance());
        textVideoDescription.setText(spannableString);
        textMusicTitle.setText("original sound - " + joStory.optJSONObject("musicMeta").optString("musicName"));
        username.setText(joStory.optJSONObject("authorMeta").optString("name"));
        textNickName.setText(joStory.optJSONObject("authorMeta").optString("nickName"));
        // playCount must hold a plain decimal integer, since Long.parseLong throws
        // NumberFormatException for anything else, including an empty string.
        long number = Long.parseLong(joStory.optString("playCount"));
        // Abbreviate large counts, e.g. "1.2 k"
        String playCount;
        if (number < 1000L) {
            playCount = "" + number;
        } else {
            // The exponent is the number of whole thousands groups. For 1234, log(1234)/log(1000)
            // ≈ 1.03 gives exp 1 and "1.2 k". For 2,500,000 it gives ≈ 2.13, so exp 2 and "2.5 M".
            // String.format uses the default locale, so the decimal separator can differ.
            double count = number;
            int exp = (int) (Math.log(count) / Math.log(1000.0));
            playCount = String.format("%.1f %c", count / Math.pow(1000.0, exp), "kMGTPE".charAt(exp - 1));
        }
        like_txt.setText(playCount);

        // The same avatar URL feeds the profile image and the spinning disc; a placeholder shows
        // while loading, and a separate drawable shows if the load fails.
        Picasso.get().load(Utils.PROFILEPIC_URL + joStory.optJSONObject("authorMeta").optString("id") + ".jpeg")
                .placeholder(R.drawable.profile_image_placeholder).error(R.drawable.place_holder_ic).into(user_pic);
        Picasso.get().load(Utils.PROFILEPIC_URL + joStory.optJSONObject("authorMeta").optString("id") + ".jpeg")
                .placeholder(R.drawable.profile_image_placeholder).error(R.drawable.place_holder_ic).into(disk_pic);
        sound_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.d_clockwise_rotation);
        musicDishView.startAnimation(sound_animation);
        // Must precede prepareMedia, which needs both the player and cacheDataSourceFactory that
        // getPlayer creates.
        simplePlayer = getPlayer();
        playerView.setPlayer(simplePlayer);
        prepareMedia(joStory.optString("playUrl"));
        playerView.setOnTouchListener(new StoryTouchListener(this));
        return view;

    }



    /**
     * Loads the URL as a progressive stream read through the cache factory and resets the position
     * to the start. Playback loops the single item and starts only if startAutoPlay is set. Each
     * call registers one more listener on the player.
     */
    public final void prepareMedia(String playUrl) {
        Log.e("StoryViewFragment+++", "prepareMedia playUrl: " + playUrl);
        Uri uri = Uri.parse(playUrl);
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        simplePlayer.setMediaSource(mediaSource, true);
        simplePlayer.prepare();
        simplePlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        simplePlayer.setPlayWhenReady(startAutoPlay);
        // Stops the disc spin started in onCreateView; onResume restarts it only on the branches
        // that also start playback.
        musicDishView.clearAnimation();
        musicDishView.clearFocus();
        // Only state changes and errors are handled here.
        simplePlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.e("StoryViewFragment+++", "onPlayerStateChanged playbackState: " + playbackState);
                // 3: player is ready to play
                if (playbackState == Player.STATE_READY) {
                    pbLoadVideo.setVisibility(View.GONE);
                    // Controls are turned on only once the first frame is ready.
                    playerView.setUseController(true);
                }
            }


            @Override
            public void onPlayerError(PlaybackException error) {
                Log.e("StoryViewFragment+++", "onPlayerError error: " + error);
                // Hiding the spinner is the only handling; the player stays in its error state.
                pbLoadVideo.setVisibility(View.GONE);

            }

        });


    }
    /**
     * With no player yet and a non-empty play URL, it builds and prepares one. Otherwise it starts
     * playback, with the disc spin, when Utils.bt is set or when the page returns from a profile
     * or hashtag screen. Each return flag is cleared as it is consumed, so only the first resume
     * after that navigation auto-plays.
     */
    @Override
    public void onResume() {
        if (simplePlayer == null && !joStory.optString("playUrl").equalsIgnoreCase("")) {
            simplePlayer = getPlayer();
            playerView.setPlayer(simplePlayer);
            prepareMedia(joStory.optString("playUrl"));
        } else {
            if (seekParameters != null) {
                // Restore the seek parameters saved in onPause
                simplePlayer.setSeekParameters(seekParameters);
            } else {
                simplePlayer.seekToDefaultPosition();
            }
            if (Utils.bt) {
                simplePlayer.setPlayWhenReady(true);
                if (musicDishView != null && sound_animation != null) {
                    musicDishView.startAnimation(sound_animation);
                }
            }
            if (Utils.isFromProfileMain) {
                Utils.isFromProfileMain = false;
                simplePlayer.setPlayWhenReady(true);
                if (musicDishView != null && sound_animation != null) {
                    musicDishView.startAnimation(sound_animation);
                }
            }
            if (Utils.isFromHashMain) {
                Utils.isFromHashMain = false;
                simplePlayer.setPlayWhenReady(true);
                if (musicDishView != null && sound_animation != null) {
                    musicDishView.startAnimation(sound_animation);
                }
            }
        }
        // Published only here, so the Home tab pauses the player of the page that resumed last,
        // the visible one, and not one that was built off screen.
        HomeFragmentStories.simplePlayer = simplePlayer;
        super.onResume();

    }

    /**
     * Finds every run of word characters after the prefix and returns [start, end) offsets with
     * end exclusive. For "a #b_1!" with '#' this gives [2,6]. A bare prefix with no word character
     * after it gives no span.
     */
    public ArrayList<int[]> getSpans(String body, char prefix) {
        ArrayList<int[]> spans = new ArrayList<int[]>();
        // Adding the char to the string builds a pattern such as "#\w+".
        Pattern pattern = Pattern.compile(prefix + "\\w+");
        Matcher matcher = pattern.matcher(body);
        // Check all occurrences
        while (matcher.find()) {
            int[] currentSpan = new int[2];
            currentSpan[0] = matcher.start();
            currentSpan[1] = matcher.end();
            spans.add(currentSpan);
        }
        return spans;
    }

    /**
     * Opens the profile screen for the mention that was tapped.
     */
    public class MentionSpan extends ClickableSpan {
        public Context context;

        public MentionSpan(Context context, String name, String id) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // Reads the span's own bounds back from the TextView, so one span class serves every
            // mention. start + 1 drops the '@', e.g. "@bob" opens "bob".
            Spanned s = (Spanned) ((TextView) widget).getText();
            int start = s.getSpanStart(this);
            int end = s.getSpanEnd(this);
            String theWord = s.subSequence(start + 1, end).toString();
            if (Utils.isConnectingToInternet(context)) {
                try {
                    // Setting this flag before leaving lets onResume resume this page's video when
                    // the user comes back.
                    Utils.isFromProfileMain = true;
                    Utils.isFromHashMain = false;
                    Intent intent = new Intent(StoryViewFragment.this.context, ProfileActivity.class);
                    intent.putExtra("Pic_No", "");
                    intent.putExtra("Name", theWord);
                    intent.putExtra("ID", "");
                    StoryViewFragment.this.context.startActivity(intent);
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(context, "Check connection !!!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Not calling super skips ClickableSpan's default underline and link color. setColor runs
         * last, so the mention is drawn red, not in the ARGB gray.
         */
        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            ds.setARGB(255, 51, 51, 51);
            ds.setColor(Color.RED);
        }
    }
    /**
     * Opens the hashtag screen for the tag that was tapped, marking the return with isFromHashMain
     * the same way MentionSpan marks a profile.
     */
    public class HashTagSpan extends ClickableSpan {
        public Context context;
        public HashTagSpan(Context context) {
            this.context = context;
        }
        @Override
        public void onClick(View widget) {
            Spanned s = (Spanned) ((TextView) widget).getText();
            int start = s.getSpanStart(this);
            int end = s.getSpanEnd(this);
            // start + 1 drops the '#', so "#fun" passes "fun" as the Name extra.
            String theWord = s.subSequence(start + 1, end).toString();
            if (Utils.isConnectingToInternet(context)) {
                try {
                    Utils.isFromHashMain = true;
                    Utils.isFromProfileMain = false;
                    Intent intent = new Intent(StoryViewFragment.this.context, HashTagActivity.class);
                    intent.putExtra("Name", theWord);
                    StoryViewFragment.this.context.startActivity(intent);
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(context, "Check connection !!!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            // setARGB runs last and replaces the link color, so tags are drawn in that fixed blue
            // without an underline.
            ds.setColor(ds.linkColor);
            ds.setARGB(255, 30, 144, 255);
        }
    }

    /**
     * Runs after onCreateView and parses the arguments again into a fresh joStory, skipping a null
     * or empty string. All view binding was done with the copy parsed earlier.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String string = getArguments().getString("story");
        if (string != null && !string.equalsIgnoreCase("")) {
            try {
                joStory = new JSONObject(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_download:
                try {
                    // A non-empty "isDownload" means onActivityResult already stored a saved file
                    // path, so no new download starts.
                    if (!joStory.optString("isDownload").equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Video saved to TokTik", Toast.LENGTH_LONG).show();
                    } else {
                        fromData = "download";
                        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // The flow continues in onRequestPermissionsResult once the user
                            // answers.
                            requestPermission();
                        } else {
                            if (!Utils.isConnectingToInternet(getActivity())) {
                                Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                            } else {
                                Bundle extras = new Bundle();
                                extras.putString("story", String.valueOf(joStory));
                                extras.putString("from", fromData);
                                Intent downloadVideoIntent = new Intent(getActivity(), DownloadVideoActivity.class);
                                downloadVideoIntent.putExtras(extras);
                                // Request code 301 is matched in onActivityResult to store the
                                // saved file path.
                                startActivityForResult(downloadVideoIntent, 301);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                break;
            // If the video was already saved, the file is shared directly through a content URI
            // with read permission granted to the receiving app. Otherwise the same download flow
            // runs with "share" as the origin.
            case R.id.ll_share:
                try {
                    if (!joStory.optString("isDownload").equalsIgnoreCase("")) {
                        String path = joStory.optString("isDownload");
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Utils.fileUri(getActivity(), path));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("video/*");
                        startActivity(Intent.createChooser(shareIntent, "Share video"));
                    } else {
                        fromData = "share";
                        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            requestPermission();
                        } else {
                            if (!Utils.isConnectingToInternet(getActivity())) {
                                Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                            } else {
                                Bundle extras = new Bundle();
                                extras.putString("story", String.valueOf(joStory));
                                extras.putString("from", fromData);
                                Intent downloadVideoIntent = new Intent(getActivity(), DownloadVideoActivity.class);
                                downloadVideoIntent.putExtras(extras);
                                startActivityForResult(downloadVideoIntent, 301);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                break;
            // Sets the return flag for onResume and passes the author's id twice, once as Pic_No
            // and once as ID, together with the name.
            case R.id.ll_profileview:
                if (Utils.isConnectingToInternet(context)) {
                    Utils.isFromProfileMain = true;
                    Utils.isFromHashMain = false;
                    Intent i = new Intent(context, ProfileActivity.class);
                    i.putExtra("Pic_No", joStory.optJSONObject("authorMeta").optString("id"));
                    i.putExtra("Name", joStory.optJSONObject("authorMeta").optString("name"));
                    i.putExtra("ID", joStory.optJSONObject("authorMeta").optString("id"));
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "Check connection !!!", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Request code 1 is the only code that onRequestPermissionsResult acts on.
     */
    public final void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // If the grant succeeds, the download screen opens with the stored fromData. If it is
            // refused, a rationale dialog appears when the system allows one, with its positive
            // button handled by StoryPermissionDialogListener. Otherwise this app's system
            // settings page opens so the permission can be granted there.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!Utils.isConnectingToInternet(getActivity())) {
                        Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString("story", String.valueOf(joStory));
                        extras.putString("from", fromData);
                        Intent downloadVideoIntent = new Intent(getActivity(), DownloadVideoActivity.class);
                        downloadVideoIntent.putExtras(extras);
                        startActivityForResult(downloadVideoIntent, 301);
                    }
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        StoryPermissionDialogListener retryPermission = new StoryPermissionDialogListener(this);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage("Write Storage permission is necessary to Download Videos!!!");
                        builder.setPositiveButton(android.R.string.yes, retryPermission);
                        builder.create().show();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        getActivity().startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 301 and a non-empty "videoFilePath" changes state.
        // Storing the path makes later download taps show the saved message, and later share taps
        // send the file.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 301) {
                    if (data.getStringExtra("videoFilePath") != null && !data.getStringExtra("videoFilePath").equalsIgnoreCase("")) {
                        try {
                            joStory.put("isDownload", data.getStringExtra("videoFilePath"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }
    /**
     * Pauses without releasing, stops the disc animation, and saves the seek parameters for
     * onResume; a page never given a player skips all of it.
     */
    @Override
    public void onPause() {
        if (simplePlayer != null) {
            simplePlayer.setPlayWhenReady(false);
            musicDishView.clearAnimation();
            musicDishView.clearFocus();
            seekParameters = simplePlayer.getSeekParameters();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Playback stops and the playlist is cleared before release, which frees the player's
        // resources. The field keeps the released instance afterwards.
        if (simplePlayer != null) {
            // Stop playback with a full reset, then release the player
            simplePlayer.stop();
            simplePlayer.clearMediaItems();
            simplePlayer.release();
        }

        super.onDestroy();
    }
}
