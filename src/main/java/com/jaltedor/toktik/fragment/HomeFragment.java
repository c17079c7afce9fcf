/*
 * Shows a vertically paged feed of videos, one full-height row at a time, playing the row at the
 * top with an ExoPlayer while a second player buffers the next row's media through the proxy URL
 * that TokTikApp supplies. The first items come from lists already held by MainMenuActivity. When
 * scrolling reaches the third row from the end, the fragment gets a Firebase ID token (signing in
 * anonymously first if there is no user), saves it under "fcm_token" and asks the feed endpoint
 * for five more items. Share, rate and download clicks from the adapter pass through an
 * interstitial ad: the chosen action is stored in nextOpenActivityType and runs at once when no ad
 * is loaded, or from onAdClosed after the ad is dismissed. A download needs the write-storage
 * permission, streams the file on an AsyncTask into a TokTik folder on external storage, shows its
 * progress in a notification, and then registers the file with MediaStore and the media scanner.
 */
package com.jaltedor.toktik.fragment;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.adapter.Home_Adapter;
import com.jaltedor.toktik.custom.Variables;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.model.APIData;
import com.jaltedor.toktik.provider.AccountProvider;
import com.jaltedor.toktik.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Besides being the feed screen, the fragment is the Player.Listener for its own players:
 * Set_Player registers it on each new player and Release_Privious_Player removes it before
 * release, so callbacks from old players no longer reach p_bar.
 */
public class HomeFragment extends RootFragment implements Player.Listener {

    View view;
    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    APIData apiData;
    Home_Adapter adapter;
    /**
     * After Call_Api_For_get_Allvideos runs, this field refers to the same list object as
     * MainMenuActivity.feedDataList, not a copy, so the addAll in getAPIData2 also grows that
     * list.
     */
    ArrayList<APIData> data_list = new ArrayList<>();
    /**
     * Holds the items of data_list followed by one trailing null entry, rebuilt on each load; it
     * is the second item list handed to the adapter.
     */
    ArrayList<APIData> data_list2 = new ArrayList<>();
    ArrayList<String> videoUrl = new ArrayList<>();
    /**
     * private_player plays the current row and is attached to that row's PlayerView; cache_player
     * is never attached to a view and is only prepared, so it buffers the next row ahead of time.
     */
    SimpleExoPlayer private_player, cache_player;
    /**
     * Holds the URL given to checkAndOpenDownload, because DownloadVideo may run later from the
     * interstitial's onAdClosed, when the clicked item is no longer at hand.
     */
    String playUrl;
    ProgressBar p_bar;
    SwipeRefreshLayout swiperefresh;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * The create time and play URL of the clicked item are kept in fields so that
     * onRequestPermissionsResult can rebuild the notification titles and start the download after
     * the permission dialog returns.
     */
    String d_file_time;
    String d_file_title;
    String dv_file_title;
    String d_file_url;
    /**
     * Set by setUserVisibleHint; Set_Player and onResume start playback only while this is true.
     */
    boolean is_visible_to_user;
    TextView desc_txt;
    /**
     * True after the user pauses with a single tap; setUserVisibleHint and onResume then leave the
     * video paused instead of resuming it.
     */
    boolean is_user_stop_video = false;
    /**
     * Guards against overlapping page requests: set while an anonymous sign-in or a getAPIData2
     * request is running, and cleared when the request succeeds or fails.
     */
    boolean isFetch = false;
    boolean isconnect = true;
    private FirebaseAuth mAuth;
    /**
     * fileN and filePath are written by DownloadTask on its background thread and read afterwards
     * by onPostExecute, addVideo and update.
     */
    String fileN = null;
    String filePath = "";
    boolean isScrolling = false;
    boolean isRefreshing = false;
    /*fb native ads***********************************************************************************/
    private NativeAdsManager mAdsManager;
    /**
     * Also used as the distance from the end of data_list at which the next page is fetched: with
     * 10 items the fetch starts when currentPage reaches 7.
     */
    public static final int ITEMS_PER_AD = 3;
    private NativeAd nativeAd;
    private List<NativeAd> mAds = new ArrayList<>();
    /*Admob Native Ad***********************************************************************************/
    AdLoader dialogNativeLoad;
    UnifiedNativeAd dialogUnifiedAd;
    UnifiedNativeAd unifiedNative;
    AdLoader adLoader;
    InterstitialAd interstitialAd;
    /**
     * -1 means no row is current yet, so the first onScrolled, which computes page 0, still counts
     * as a page change and starts playback; the swipe-refresh handler resets it for the same
     * reason.
     */
    int currentPage = -1;
    /**
     * Set by the interstitial's onAdLoaded and cleared on close; the checkAndOpen methods show the
     * ad only while it is true.
     */
    public boolean isInterstitialLoaded = false;
    /**
     * Lock for checkClickValidation; a delayed runnable clears it.
     */
    public boolean processExecuting = false;
    AccountProvider accountProvider;
    SharedPreferences sharedpreferences; // this is for the notificaiton shared preferences
    /************************************New add for native add google ****************************************/
    List<Object> recyclerViewItems = new ArrayList<>();
    FrameLayout adContainerFrameLayout;

    /**
     * Sets everything up in order: Firebase, the preferences that hold the token, the ad SDKs and
     * first ad loads, the snapping list with its scroll listener, then swipe-refresh. The feed is
     * shown last, so Set_Adapter finds the RecyclerView ready.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();


            /*Initialized On App Start*/
            FirebaseApp.initializeApp(getActivity());
            mAuth = FirebaseAuth.getInstance();


        /*Shared preferences for the notifications*/
        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);

        /**
         * Initialize Google AdMobs Sdk
         */
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Looked up again in openNextActivity after each interstitial-driven action.
        accountProvider = AccountProvider.sharedClass(getActivity());
        /* load the interstitial ads*/
        loadInterstitialAd();
       /* load the facebook ads*/
        loadFBNativeAd();

        p_bar = view.findViewById(R.id.p_bar);
        adContainerFrameLayout = (FrameLayout) view.findViewById(R.id.native_ad_container);

        recyclerView = view.findViewById(R.id.recylerview);
        // A vertical LinearLayoutManager; Set_Player uses it to find the view of the current row.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);


        /*  snap the list one video at a time*/
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        /*load the native ad before everything*/
        loadNativeAds();



        // Scroll handling does nothing while offline, so neither the player nor the next-page
        // fetch changes without a connection.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Utils.isConnectingToInternet(getActivity())) {
                    // Integer division of the scrolled pixels by the list height gives the index
                    // of the row at the top. For example, with a height of 2000 and an offset of
                    // 4100 the page is 2, and it stays 2 until the offset reaches 6000.
                    int offset = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                    // On a page change the old player is released before the new one is built, so
                    // at most one player is attached to a row, and the adapter rebinds its rows.
                    if (offset != currentPage) {
                        currentPage = offset;
                        Release_Privious_Player();
                        Set_Player(currentPage);
                        adapter.notifyDataSetChanged();
                    }

                    // The equality test fires only on the one page exactly ITEMS_PER_AD rows
                    // before the end; since onScrolled fires repeatedly on that page, isFetch is
                    // what stops repeated requests.
                    if (currentPage == data_list.size() - ITEMS_PER_AD) {
                        if(isFetch) {
                            return;
                        }
                        if (!isFetch) {
                            if (Utils.isConnectingToInternet(getActivity())) {
                                // Without a signed-in user the flag is raised before the async
                                // sign-in, and signInAnonymously clears it on each of its
                                // outcomes.
                                if (mAuth.getCurrentUser() == null) {
                                    Log.d("HOME_FRAGMENT--", "User not logged in so doing that now");
                                    isFetch = true;
                                    signInAnonymously();
                                } else {
                                    try {
                                        // Forces a fresh ID token, publishes it to TokTikApp.token
                                        // and the preferences, then loads the next page; a failed
                                        // token request is only logged.
                                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                                        if (task.isSuccessful()) {
                                                            String idToken = task.getResult().getToken();
                                                            TokTikApp.token = idToken;
                                                            // getAPIData2 sends the token kept under fcm_token.
                                                            sharedpreferences.edit().putString("fcm_token", idToken).commit();
                                                            getAPIData2();
                                                            Log.d("HOME_FRAGMENT--", "Id Token received");
                                                        } else {
                                                            Log.e("Signup Error", "onCancelled", task.getException());
                                                        }
                                                    }
                                                });
                                        Log.d("HOME_FRAGMENT--", "Now doing api callssss");
                                    } catch (Exception e) {

                                    }
                                }
                            }

                        }
                    }
                }

            }
        });

        /*Used to Refresh Home_Adapter  and Call api*/
        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        // Pulls the refresh indicator 200 px down from the top.
        swiperefresh.setProgressViewOffset(false, 0, 200);
        swiperefresh.setColorSchemeResources(R.color.colorTheme);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isConnectingToInternet(getActivity())) {
                    // The feed is rebuilt from MainMenuActivity's lists; resetting currentPage
                    // makes the next scroll event rebuild the player even if the list is still at
                    // row 0.
                    currentPage = -1;
                    Call_Api_For_get_Allvideos();
                } else {
                    Toast.makeText(context, "Check Connection !!!", Toast.LENGTH_SHORT).show();
                    swiperefresh.setRefreshing(false);
                }
            }
        });


        // Initial fill of the list from data already loaded elsewhere; offline, the list stays
        // empty until a refresh.
        if (Utils.isConnectingToInternet(getActivity())) {
            Call_Api_For_get_Allvideos();
        } else {
            Toast.makeText(context, " Check Connection !!!", Toast.LENGTH_SHORT).show();
        }

        return view;
    }


    /**
     * Called when a hosting pager shows or hides this page: it resumes playback when the page
     * becomes visible and the user has not paused, and pauses it when the page is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        is_visible_to_user = isVisibleToUser;
        if (private_player != null && (isVisibleToUser && !is_user_stop_video)) {
            private_player.setPlayWhenReady(true);
        } else if (private_player != null && (!isVisibleToUser)) {
            private_player.setPlayWhenReady(false);
        }
    }

    /**
     * Resumes only when nothing sits on the activity's back stack, so a fragment shown on top
     * keeps the video paused; while MainMenuActivity.isUpdating is set the player also stays
     * paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (private_player != null && is_visible_to_user && !is_user_stop_video) {
            if (is_fragment_exits()) {

            } else {
                if(MainMenuActivity.isUpdating){
                    private_player.setPlayWhenReady(false);
                }else{
                    private_player.setPlayWhenReady(true);
                }
            }
        }
    }

    /**
     * Pausing here and again in onStop keeps audio from playing while the screen is covered; the
     * player itself is kept so onResume can restart it.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (private_player != null) {
            private_player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (private_player != null) {
            private_player.setPlayWhenReady(false);
        }
    }

    /**
     * Both players hold decoders and network buffers, so they are released with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (private_player != null) {
            private_player.release();
        }
        // So is the player that preloads the next page.
        if (cache_player != null) {
            cache_player.release();
        }
    }

    /**
     * Buffering shows the progress bar and ready hides it; idle and ended leave it as it is, and
     * with repeat-all set a playing clip does not end.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        if (playbackState == Player.STATE_BUFFERING) {
            p_bar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            p_bar.setVisibility(View.GONE);
        }
    }

    /**
     * The remaining Player.Listener callbacks have empty bodies; only state changes affect the UI.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }


    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    public void onSeekProcessed() {

    }

/*Facebook ads*/

    private void loadFBNativeAd() {
        // Loads one Audience Network native ad into nativeAd using the ad id from resources; the
        // listener callbacks just log what happens.
        nativeAd = new NativeAd(getActivity(), getResources().getString(R.string.fb_native_add_id));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("MainActivity++", "FBNative ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("MainActivity++", "FBNative ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("MainActivity++", "FBNative ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("MainActivity++", "FBNative ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("MainActivity++", "FBNative ad impression logged!");
            }
        };
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Runs only from the scroll listener with isFetch already set: after sign-in it forces an ID
     * token, saves it to TokTikApp.token and the preferences, and then loads the next page.
     */
    private void signInAnonymously() {
        try {
            // Because the listener is bound to the activity, Play services removes it when that
            // activity stops, so the result may never arrive.
            mAuth.signInAnonymously().addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // Sign in success
                        Log.d("MAINMENU ACTIVITY--", "signInAnonymously:success");

                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        // With no token there is no page to ask for; the next
                                        // threshold page may try again.
                                        if (!task.isSuccessful()) {
                                            Log.e("Signup Error", "onCancelled", task.getException());
                                            isFetch = false;
                                            return;
                                        }
                                        String idToken = task.getResult().getToken();
                                        TokTikApp.token = idToken;
                                        SharedPreferences.Editor editor = sharedpreferences.edit();
                                        editor.putString("fcm_token", idToken);
                                        editor.commit();
                                        // The flag set for the sign-in is cleared, so that
                                        // getAPIData2 takes the page request as its own.
                                        isFetch = false;
                                        getAPIData2();
                                        Log.d("MAINMENU ACTIVITY--", "Id Token received");
                                    }
                                });
                        Log.d("MAINMENU ACTIVITY--", "Now doing api callssss");
                    } else {
                        // If sign in fails, display a message to the user.
                        Log.w("MAINMENU ACTIVITY--", "signInAnonymously:failure", task.getException());
                        // Clearing the flag lets the next time the threshold page is reached try
                        // the sign-in again.
                        isFetch = false;
                        Toast.makeText(getActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }



    /*load interstitial ads*/
    public void loadInterstitialAd() {
        // A new ad object is built on each call, because an interstitial can be shown once;
        // onAdClosed calls this method again to get the next one.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstital_add_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("CADE3FF70621DCAE0FA7144A514C9503").build();
        interstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd is called; onAdLoaded still reaches it because the
        // load finishes asynchronously.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isInterstitialLoaded = true;
            }

            @Override
            public void onAdClosed() {
                // The stored action runs first, then the flag is cleared and a new ad starts
                // loading, so the next click runs its action directly until that load finishes.
                openNextActivity();

                isInterstitialLoaded = false;
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On failure isInterstitialLoaded stays false, so the checkAndOpen methods skip
                // the ad and run their action directly.
                Log.e("BaseActivity", "InterstitialAd Ad Failed - " + i);
            }
        });

    }

    /*Prevent multiple click*/
    public boolean checkClickValidation() {
        // Debounce: the first call returns true and blocks further calls for 500 ms. For example,
        // taps at 0 ms and 300 ms give true then false, and a tap at 600 ms gives true again.
        if (processExecuting)
            return false;
        processExecuting = true;
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        processExecuting = false;
                    }
                }, 500);
        return true;
    }

    /*define which next activity we need to open upon watching ads*/
    public enum NextOpenActivityType {
        /**
         * SHARE, RATE and DOWNLOAD map to shareAnApp, rateAnApp and DownloadVideo in
         * openNextActivity; NONE does nothing.
         */
        SHARE,
        RATE,
        DOWNLOAD,
        NONE;
    }

    /*initial default next activity*/
    NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;

    /*check if ads is loaded then showing it otherwise goint to the next action*/
    public void checkAndOpenShare(NextOpenActivityType nextOpen) {
        // The action is stored before the ad is shown, because openNextActivity reads it from
        // onAdClosed after the ad is dismissed.
        nextOpenActivityType = nextOpen;
        if (isInterstitialLoaded) {
            interstitialAd.show();
        } else {
            shareAnApp();
        }
    }

    /**
     * Same flow as checkAndOpenShare, with rateAnApp as the direct fallback.
     */
    public void checkAndOpenRate(NextOpenActivityType nextOpen) {
        nextOpenActivityType = nextOpen;
        if (isInterstitialLoaded) {
            interstitialAd.show();
        } else {
            rateAnApp();
        }

    }

    /*Sharing Link of App*/
    public void shareAnApp() {
        //share app
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Sends the app's store link as plain text through a chooser, with the subject taken from
        // Utils.SHARE_TEXT.
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, Utils.SHARE_TEXT);
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.jaltedor.toktik");
        startActivity(Intent.createChooser(intent, "Share link!"));
    }



    public void rateAnApp() {
        // Opens the app's store page with ACTION_VIEW; if no activity can handle it, the exception
        // is swallowed and nothing happens.
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.jaltedor.toktik"));
        try {
            startActivity(viewIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Reached from the download click after permission and connectivity checks; the URL is stored
     * first so DownloadVideo can use it whether it runs now or after the ad.
     */
    public void checkAndOpenDownload(NextOpenActivityType nextOpen, String playUrl) {
        nextOpenActivityType = nextOpen;
        this.playUrl = playUrl;
        if (isInterstitialLoaded) {
            interstitialAd.show();
        } else {
            DownloadVideo();
        }

    }

    public void DownloadVideo() {
        newDownload(playUrl);

    }


    /**
     * Runs the action stored by the last checkAndOpen call; it is called from onAdClosed, after
     * the user has watched the ad.
     */
    public void openNextActivity() {
        switch (nextOpenActivityType) {
            case SHARE:
                shareAnApp();
                break;
            case RATE:
                rateAnApp();
                break;
            case DOWNLOAD:
                DownloadVideo();
                break;
            case NONE:
                break;
        }
        accountProvider = AccountProvider.sharedClass(getActivity());
    }


    /*Load AdMobs Native Ads*/
    void loadNativeAds() {
        // Loads one AdMob unified native ad into unifiedNative; a failure only logs the error
        // code, and unifiedNative then keeps its old value.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.native_add_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        unifiedNative = unifiedNativeAd;
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("NATIVEADFAILE+++", String.valueOf(errorCode));
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The listener is removed before release so state changes from the old player no longer toggle
     * p_bar; the field is not cleared and keeps the released instance until Set_Player assigns a
     * new one.
     */
    public void Release_Privious_Player() {
        if (!(private_player == null)) {
            private_player.removeListener(this);
            private_player.release();
        }
    }

    /**
     * Returns true when the activity's back stack has at least one entry, meaning another fragment
     * has been pushed over this one; onResume uses it to avoid autoplay behind that fragment.
     */
    public boolean is_fragment_exits() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a fresh adapter over data_list, recyclerViewItems and data_list2, passing this
     * fragment as well; clicks are told apart by the id of the view that was tapped.
     */
    public void Set_Adapter() {
        // The scroll goes back to the top before the new adapter is attached, so a refresh starts
        // again at the first row.
        recyclerView.scrollToPosition(0);
        adapter = new Home_Adapter(context, data_list, recyclerViewItems, data_list2, this, new Home_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int item_no, APIData apiData, String button_name, View view) {

                switch (view.getId()) {

                    // The author's id is used for both the Pic_No and the ID extras of the profile
                    // screen.
                    case R.id.iv_profile_pic:
                    case R.id.tv_userName:
                    case R.id.tv_nickName:
                        if (Utils.isConnectingToInternet(context)) {
                            Intent intent = new Intent(context, ProfileActivity.class);
                            intent.putExtra("Pic_No", apiData.getAuthorMeta().getId());
                            intent.putExtra("Name", apiData.getAuthorMeta().getName());
                            intent.putExtra("ID", apiData.getAuthorMeta().getId());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Check connection !!!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.ll_download:
                        // Stored so the permission callback can continue the download for this
                        // item after requestPermission returns.
                        d_file_time = apiData.getCreateTime().toString();
                        d_file_url = apiData.getPlayUrl();
                        if (checkPermission()) {
                            checkFolder();
                            if (Utils.isConnectingToInternet(getActivity())) {
                                Toast.makeText(getActivity(), "Downloading video ...", Toast.LENGTH_SHORT).show();
                                // For a create time of 42 the titles are "Downloading TokTik_v_
                                // 42..." for the progress notification and "Downloaded TokTik_v_
                                // 42" for the finished one.
                                d_file_title = "Downloading TokTik_v_ " + apiData.getCreateTime().toString() + "...";
                                dv_file_title = "Downloaded TokTik_v_ " + apiData.getCreateTime().toString();
                                checkAndOpenDownload(NextOpenActivityType.DOWNLOAD, apiData.getPlayUrl());
                            } else {
                                Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Asks for the permission; on a grant, onRequestPermissionsResult
                            // repeats the folder check, connectivity check and download with the
                            // stored fields.
                            requestPermission();
                        }
                        break;
                    case R.id.ll_share:
                        checkAndOpenShare(NextOpenActivityType.SHARE);
                        break;
                    case R.id.ll_rate:
                        checkAndOpenRate(NextOpenActivityType.RATE);
                        break;
                }

            }
        });
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);


    }



    private void requestPermission() {
        // The result arrives in onRequestPermissionsResult with request code 1.
        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled; an empty grantResults, as when the request is
        // interrupted, is treated like a denial and goes to checkAgain.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // main logic
                    checkFolder();
                    if (Utils.isConnectingToInternet(getActivity())) {
                        Toast.makeText(getActivity(), "Downloading video ...", Toast.LENGTH_SHORT).show();
                        d_file_title = "Downloading TokTik_v_ " + d_file_time + "...";
                        dv_file_title = "Downloaded TokTik_v_ " + d_file_time;
                        checkAndOpenDownload(NextOpenActivityType.DOWNLOAD, d_file_url);
                    } else {
                        Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                    }
                } else {
                    checkAgain();
                }
                break;
        }
    }

    /**
     * After a denial: if the system still allows asking, a dialog explains why and asks again; if
     * it does not, as after "don't ask again", the app's settings screen opens so the user can
     * grant it there.
     */
    public void checkAgain() {
        if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Write Storage permission is necessary to Download Videos!!!");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    requestPermission();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            Intent intenti = new Intent();
            intenti.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intenti.setData(uri);
            getActivity().startActivity(intenti);
        }
    }

    /**
     * Only the write-storage permission is checked; the download needs it to create the folder and
     * the file.
     */
    private boolean checkPermission() {
        int result1 = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        if (result1 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the TokTik folder at the root of external storage if needed. mkdir creates only that
     * last level, and failures are swallowed, so a missing folder surfaces later as an exception
     * inside DownloadTask.
     */
    public void checkFolder() {

        try {

            String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TokTik/";
            File dir = new File(folderPath);
            boolean isCreated = true;
            if (!dir.exists()) {
                isCreated = dir.mkdir();
            }
            if (isCreated) {
                // The same log line is written when the folder already existed and when it was
                // just created.
                Log.d("Folder", "Already Created");
            }

        } catch (Exception e) {

        }

    }

    /**
     * Each call starts a new task; AsyncTask.execute runs tasks one after another on the shared
     * serial executor.
     */
    public void newDownload(final String url) {

        new DownloadTask(getActivity()).execute(url);
    }


    /**
     * Posts the final "Done" notification under id 0, replacing the progress one; tapping it opens
     * filePath as video. On Android O and later, channel "1" is created first, because
     * notifications there need a channel.
     */
    private void update(String fileName) {

        try {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(filePath), "video/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with no flags, so the same PendingIntent slot is reused by each
            // download.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The same channel id and name as DownloadTask's fields, so the progress and
                // finished notifications share one channel; creating an existing channel again
                // keeps it.
                String channelId = "1";
                String channelName = "notification_channel";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);


                notificationManager.createNotificationChannel(mChannel);
                Notification notification = new Notification.Builder(getActivity(), channelId)
                        .setSmallIcon(R.drawable.splash_logo)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setLargeIcon(bm)
                        .setContentText("Done")
                        .setContentTitle(dv_file_title)
                        .setAutoCancel(false)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(pendingIntent)
                        .build();

                notificationManager.notify(0, notification);
                // After 200 ms the same notification is posted again under id 0 and any
                // notification with id 1 is removed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notificationManager.notify(0, notification);
                        notificationManager.cancel(1);
                    }
                }, 200);

            } else {
                // Before Android O no channel is needed, and the builder takes its color from
                // colorPrimary.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.splash_logo)
                        .setLargeIcon(bm)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText("Done")
                        .setContentTitle(dv_file_title)
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setAutoCancel(false)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(pendingIntent);

                notificationManager.notify(0, notificationBuilder.build());
                // In this branch the delayed post uses id 1 and is cancelled on the next line,
                // leaving the id 0 notification posted above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notificationManager.notify(1, notificationBuilder.build());
                        notificationManager.cancel(1);
                    }
                }, 200);
            }

        } catch (Exception e) {

        }
    }


    /**
     * The download runs in four steps: onPreExecute posts an indeterminate progress notification
     * on the UI thread, doInBackground streams the URL to a new file, onProgressUpdate shows the
     * percent, and onPostExecute registers the file and posts the finished notification. A null
     * result means success; any other string is an error message.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * The activity passed in by newDownload; used for the notification service, the builders
         * and the error toast.
         */
        private Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // Both branches fetch the same service, so the manager is looked up again on each
                // execution.
                if (mNotifyManager == null) {
                    mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                } else {
                    mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }

                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo);

                // On Android O and later the channel must exist before the notification is posted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mChannel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_HIGH);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);

                    mNotifyManager.createNotificationChannel(mChannel);
                    // setProgress(100, 0, true) shows an indeterminate bar until the first
                    // percentage arrives.
                    mBuilder = new NotificationCompat.Builder(context, id)
                            .setContentTitle(d_file_title)
                            .setContentText("progress..")
                            .setSmallIcon(R.drawable.splash_logo)
                            .setLargeIcon(bm)
                            .setAutoCancel(false)
                            .setProgress(100, 0, true)
                            .setPriority(Notification.PRIORITY_MAX);

                } else {
                    mBuilder = new NotificationCompat.Builder(context, id)
                            .setContentTitle(d_file_title)
                            .setContentText("progress..")
                            .setSmallIcon(R.drawable.splash_logo)
                            .setLargeIcon(bm)
                            .setAutoCancel(false)
                            .setProgress(100, 0, true)
                            .setPriority(Notification.PRIORITY_MAX);
                }

                // Uses NOTIFY_ID 0, the same id update later uses, so the notifications of one
                // download replace each other.
                mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
            } catch (Exception e) {

            }
        }


        @Override
        protected String doInBackground(String... voids) {
            try {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    // voids[0] is the play URL given to execute.
                    httpURLConnection = (HttpURLConnection) new URL(voids[0]).openConnection();
                    httpURLConnection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + httpURLConnection.getResponseCode()
                                + " " + httpURLConnection.getResponseMessage();
                    }

                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength1 = httpURLConnection.getContentLength();

                    // download the file
                    input = httpURLConnection.getInputStream();


                    // A random name from the first 10 characters of a UUID string, for example
                    // "TokTik_1b4e28ba-2.mp4", so repeat downloads of the same video don't
                    // overwrite each other.
                    fileN = "TokTik_" + UUID.randomUUID().toString().substring(0, 10) + ".mp4";
                    // Set before writing starts so onPostExecute and update can find the file once
                    // the loop ends.
                    filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TokTik/" + fileN;
                    String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TokTik/";

                    File file = new File(dir, fileN);
                    output = new FileOutputStream(file);

                    // Copies in 4 KB chunks until read returns -1 at end of stream.
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count1;
                    while ((count1 = input.read(data)) != -1) {
                        // stop if the task was cancelled
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count1;
                        // publishing the progress....
                        if (fileLength1 > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength1));
                        output.write(data, 0, count1);
                    }
                } catch (Exception e) {
                    Log.i("IOException", " per : " + e.getMessage());
                    return e.toString();
                } finally {
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ioe) {
                        Log.i("IOException", " per : " + ioe.getMessage());
                    }

                    if (httpURLConnection != null)
                        httpURLConnection.disconnect();
                }
            } catch (Exception e) {

            }
            // Reached after a complete copy, and also when the outer catch swallows an exception.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // setting progress percentage
            try {
                // Shows the text as, for example, "25 %" and reposts under NOTIFY_ID, replacing
                // the previous progress notification.
                mBuilder.setContentText(progress[0] + " %");
                Log.i("DOWNLOAD PROGRESS======", " per : " + progress[0]);
                progress[0].intValue();

                mNotifyManager.notify(NOTIFY_ID, mBuilder.build());

                if (isCancelled()) {
                    Log.i("DOWNLOAD PROGRESS", " per : " + progress[0]);
                }

            } catch (Exception e) {
                Log.d("PROGRESS EXCEPTION--", " per : " + progress[0]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-null result is an error text from doInBackground; no MediaStore entry or
            // finished notification is created.
            if (result != null)
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            else {
                try {
                    // Adds a MediaStore row for the file; a failure is logged and the scan and
                    // notifications still run.
                    addVideo(filePath);
                } catch (Exception e) {
                    Log.i("Exception++", " error : " + e.getMessage());
                }
                try {
                    // Tell the media scanner about the new file so that it is
                    // immediately available to the user.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        MediaScannerConnection.scanFile(getActivity(),
                                new String[]{filePath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + path + ":");
                                        Log.i("ExternalStorage", "-> uri=" + uri);
                                    }
                                });
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(filePath), "video/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                    // Calling setProgress(0, 0, false) removes the bar from the builder before the
                    // finished state is posted.
                    mBuilder.setProgress(0, 0, false);
                    mBuilder.setContentTitle(dv_file_title);
                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setContentText("Done");
                    // The builder's "Done" state is posted and removed at once under id 0; update
                    // then posts its own finished notification under the same id.
                    mNotifyManager.notify(0, mBuilder.build());


                    mNotifyManager.cancel(0);
                    update(filePath);

                } catch (Exception e) {
                    Log.i("Exception++", " error : " + e.getMessage());
                }


            }
        }


        /**
         * Id 0 matches the id update posts under, so the finished notification takes the place of
         * the progress one.
         */
        final int NOTIFY_ID = 0; // ID of notification
        /**
         * The channel id and name are the same values update uses.
         */
        String id = "1"; // default_channel_id
        String title = "notification_channel"; // Default Channel
        PendingIntent pendingIntent;
        NotificationCompat.Builder mBuilder;
        NotificationManager mNotifyManager;
        Intent intent;
        NotificationChannel mChannel;
        Uri defaultSoundUri;
    }


    /**
     * Inserts a row into the external video table with fileN as title, MIME type video/mp4 and the
     * absolute path in DATA; the returned Uri is not used by onPostExecute.
     */
    private Uri addVideo(String videoFile) {
        File file = new File(videoFile);
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Video.Media.TITLE, fileN);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * No network call happens here: the feed and redirect URLs are taken from lists already loaded
     * by MainMenuActivity, data_list2 is rebuilt, and the adapter is recreated.
     */
    private void Call_Api_For_get_Allvideos() {

        try {

            /*this is receiving from api feed*/
            data_list = MainMenuActivity.feedDataList;
            /*this is receiving redirect url*/
            videoUrl = MainMenuActivity.redirectUrlList;

            // Stops the swipe-refresh spinner as soon as the data is taken, whether or not the
            // rest succeeds.
            swiperefresh.setRefreshing(false);

            data_list2.clear();
            // The loop runs to size inclusive so it appends the trailing null and breaks. For
            // example, items a, b, c give [a, b, c, null], and an empty feed gives [null].
            for (int a = 0; a <= data_list.size(); a++) {
                /*after the last feed item a null entry is appended*/
                if (a == data_list.size()) {
                    data_list2.add(null);
                    break;
                }
                data_list2.add(data_list.get(a));
            }
            Set_Adapter();
        } catch (Exception e) {
        }
    }

    /*Fetch the next page of the feed from the server and update the Home Adapter*/
    private void getAPIData2() {
        // Returns at once while another request is running; both of its callers reach it with the
        // flag clear.
        if(isFetch)
            return;
        isFetch = true;
        // Reloads the preferences and copies the stored token into TokTikApp.token before the
        // request.
        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("fcm_token")) {
            // it is present in shared preferences 
            TokTikApp.token = sharedpreferences.getString("fcm_token", "");
        }
        // Pages by item count: with 10 items loaded it asks for offset 10 and limit 5, and sends
        // the saved token in the x-access-token header.
        AndroidNetworking.get(Utils.BASE_URL + Utils.FEED_URL)
                .addQueryParameter("offset", String.valueOf(data_list.size()))
                .addQueryParameter("limit", "5")
                .addHeaders("x-access-token", sharedpreferences.getString("fcm_token", ""))
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObjectList(APIData.class, new ParsedRequestListener<List<APIData>>() {
                    @Override
                    public void onResponse(List<APIData> feedDataListPer) {
                        Log.d("MainActivity---", "feedDataList Size : " + feedDataListPer.size());
                        // New items are appended to data_list in response order and the adapter
                        // gets the whole list again; the flag is cleared only inside this check.
                        data_list.addAll(feedDataListPer);
                        if (adapter != null) {
                            adapter.replaceData(data_list);
                            isFetch = false;
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Clearing the flag lets the next visit to the threshold page try again.
                        isFetch = false;
                        Log.d("MainActivity---", "Error : " + anError.getMessage());
                    }
                });

    }


    /* set ExoPlayer for Play Video*/
    public void Set_Player(int possition) {
        try {
            // A position outside data_list throws here, and the method returns before any player
            // is built. Call_cache runs first, so the next row starts buffering before the current
            // one.
            apiData = data_list.get(possition);
            Call_cache();
        } catch (Exception e) {
            Log.e("TAG", "player Exception");
            return;
        }

        String proxyUrl = "";
        try {
            // The player reads from the URL the app's proxy returns for the item's play URL, not
            // from the play URL itself; if the proxy cannot be obtained, no player is created.
            proxyUrl = TokTikApp.getProxy(context).getProxyUrl(apiData.getPlayUrl());
        } catch (Exception e) {
            return;
        }

        try {
            // The buffer durations are, in order, 1024 ms minimum, 1024 ms maximum, 500 ms before
            // playback starts and 1024 ms after a rebuffer, which keeps little media in memory per
            // clip. A target of -1 lets ExoPlayer derive the byte target.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 16))
                    .setBufferDurationsMs(1024, 1024, 500, 1024)
                    .setTargetBufferBytes(-1)
                    .setPrioritizeTimeOverSizeThresholds(true).build();

            SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context)).setLoadControl(loadControl).build();
            ProgressiveMediaSource templeSource = new ProgressiveMediaSource.Factory(
                    new DefaultDataSourceFactory(context, Util.getUserAgent(context,
                            context.getResources().getString(R.string.app_name)))).createMediaSource(MediaItem.fromUri(proxyUrl));

            Log.d(Variables.tag, apiData.getPlayUrl());
            Log.d(Variables.tag, proxyUrl + "");
            player.prepare(templeSource);
            // Repeat-all on a single clip loops the video until the page changes.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            // Registering the fragment routes this player's state changes to onPlayerStateChanged.
            player.addListener(this);

            // This returns null when the row is not laid out. The new player is then released and
            // setup ends before private_player is assigned.
            View v = layoutManager.findViewByPosition(possition);
            if (v == null) {
                player.release();
                return;
            }
            // The new player replaces whatever player this row's PlayerView showed before.
            final PlayerView playerView = v.findViewById(R.id.videoView);
            playerView.setPlayer(player);
            // While MainMenuActivity.isUpdating is set the video starts paused; otherwise it plays
            // only if the fragment is visible.
            if(MainMenuActivity.isUpdating){
                player.setPlayWhenReady(false);
            }else{
                player.setPlayWhenReady(is_visible_to_user);
            }

            // Assigned only after the view is found, so private_player is set only after a player
            // has been attached to a row.
            private_player = player;

            RelativeLayout rl_dataview = (RelativeLayout) v.findViewById(R.id.rl_dataView);
            // Every touch on the video shows the controls, goes to the gesture detector and is
            // consumed.
            playerView.setOnTouchListener(new View.OnTouchListener() {
                private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        super.onFling(e1, e2, velocityX, velocityY);
                        // Only the horizontal distance is measured; the size branches are empty,
                        // and the fling is consumed in every case.
                        float diffX = Math.abs(e1.getX() - e2.getX());

                        if (diffX > 100) {
                            if (diffX < 1000) {

                            } else if ((diffX == 1000)) {

                            } else {

                            }
                            return true;
                        }
                        return true;


                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // A single tap toggles playback and records whether the user paused it. It
                        // reads the state from the local player but acts on private_player, which
                        // is the same object while this row is current.
                        super.onSingleTapUp(e);
                        playerView.showController();
                        if ((!player.getPlayWhenReady())) {
                            is_user_stop_video = false;
                            private_player.setPlayWhenReady(true);
                        } else {
                            is_user_stop_video = true;
                            private_player.setPlayWhenReady(false);
                        }


                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {

                        if ((!player.getPlayWhenReady())) {
                            is_user_stop_video = false;
                            private_player.setPlayWhenReady(true);
                        }

                        return super.onDoubleTap(e);
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    playerView.showController();
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });


            // desc_txt is kept for the current row's description view.
            desc_txt = v.findViewById(R.id.tv_videoDescription);

            RelativeLayout ll_music = v.findViewById(R.id.ll_music);
            // Starts the rotation animation on the current row's music view.
            Animation rotation = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
            ll_music.startAnimation(rotation);
        } catch (Exception e) {
            Log.e("TAG", "player Exception");
        }
    }

    /**
     * Preloads the row after currentPage, not after the position given to Set_Player; the two
     * match when onScrolled sets currentPage first. For example, with currentPage 4 of 10 items it
     * buffers item 5, and at item 9 nothing is preloaded.
     */
    public void Call_cache() {
        try {
            if (currentPage + 1 < data_list.size()) {
                String proxyUrl = "";
                // Only one preload player exists at a time; the previous one is released before
                // the next is built.
                if (cache_player != null) {
                    cache_player.release();
                }
                // An item with an empty play URL is not preloaded.
                if (!data_list.get(currentPage + 1).getPlayUrl().toString().isEmpty()) {

                    proxyUrl = TokTikApp.getProxy(context).getProxyUrl(data_list.get(currentPage + 1).getPlayUrl().toString());

                    DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                            .setAllocator(new DefaultAllocator(true, 16))
                            .setBufferDurationsMs(1024, 1024, 500, 1024)
                            .setTargetBufferBytes(-1)
                            .setPrioritizeTimeOverSizeThresholds(true).build();

                    // Built with the same load control as the main player; playWhenReady is never
                    // set, so after prepare it only buffers and stays silent.
                    cache_player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context)).setLoadControl(loadControl).build();
                    ProgressiveMediaSource templeSource = new ProgressiveMediaSource.Factory(
                            new DefaultDataSourceFactory(context, Util.getUserAgent(context,
                                    context.getResources().getString(R.string.app_name)))).createMediaSource(MediaItem.fromUri(proxyUrl));
                    cache_player.prepare(templeSource);
                }
            }

        } catch (Exception e) {
            Log.e("TAG", "player Exception");
        }
    }

    /**
     * Opens the hashtag screen with the tag name as the "Name" extra; if starting the activity
     * fails, nothing happens.
     */
    public void openHashTag(String name) {

        try {
            Intent intent = new Intent(context, HashTagActivity.class);
            intent.putExtra("Name", name);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens a profile with the same extras as the profile click in Set_Adapter, with the id used
     * for both Pic_No and ID.
     */
    public void openProfile(String name, String id) {
        try {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("Pic_No", id);
            intent.putExtra("Name", name);
            intent.putExtra("ID", id);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }


}
