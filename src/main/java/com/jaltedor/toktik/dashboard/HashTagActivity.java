/*
 * Shows the videos filed under one hashtag, taken from the launching intent's "Name" extra, in a
 * grid that may carry ads. onCreate binds the views and saves the tag to a JSON list in
 * preferences. It then places a static banner, asks Firebase for an ID token, builds the grid
 * adapter and attaches the scroll and refresh listeners. With a signed-in user, fetchHashtagInfo
 * and fetchHashtagVideos run only after the token task succeeds, and their responses go to
 * callback objects handed this activity. fetchHashtagInfo also writes the tag into a cycle of 100
 * recent-hashtag slots in another preferences file. The adapters hold collectorList, which
 * showHashtagVideos renders.
 */
package com.jaltedor.toktik.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.adapter.HashTagAdapter;
import com.jaltedor.toktik.adapter.HashTagAdsAdapter;
import com.jaltedor.toktik.model.ProfileVideos;
import com.jaltedor.toktik.model.hHashtagInfo;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import app.ads.BannerAdHelper;
import app.callbacks.HashTagCallback;
import app.callbacks.HashTagRefreshListener;
import app.callbacks.HashTagScrollListener;
import app.callbacks.HashTagSignInListener;
import app.callbacks.HashTagVideosCallback;
import app.model.banner.BannerItem;
import app.prefs.AppLists;
import app.prefs.PrefManager;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields are public, and each listener and callback built here is given this activity, so the
 * state set in these methods can be reached from those classes.
 */
public class HashTagActivity extends AppCompatActivity {

    @BindView(R.id.tv_hashtag_name)
    public TextView hashTagName;
    @BindView(R.id.tv_view_count)
    public TextView viewsCount;
    @BindView(R.id.rv_hashtag_videos)
    public RecyclerView hashtagVideosRecyclerView;
    @BindView(R.id.swiperefresh)
    public SwipeRefreshLayout swiperefresh;
    @BindView(R.id.ll_nodataView)
    public LinearLayout noData;
    @BindView(R.id.progress)
    public ProgressBar progressBar;
    @BindView(R.id.progress_more)
    public ProgressBar progressBarMore;
    @BindView(R.id.rl_bottomView)
    public RelativeLayout bottomView;
    /**
     * The static banner image is drawn into this ImageView by loadAds and again on every onResume.
     * It is also passed to BannerAdHelper when that helper is used.
     */
    @BindView(R.id.ad_container)
    public ImageView adContainer;
    /**
     * Used only by loadAds, which hands it to BannerAdHelper.showBanner when nativeEnabled is true
     * and bannerEnabled is false.
     */
    @BindView(R.id.av_banner)
    public AdView bannerView;
    @BindView(R.id.top_layout)
    public LinearLayout topView;

    public ArrayList<ProfileVideos> hashtagVideos = new ArrayList<>();
    public ArrayList<hHashtagInfo> hashtagInfoList = new ArrayList<>();
    /**
     * The grid's data: the same list instance is given to whichever adapter setRecyclerView
     * builds, so its contents at the time of notifyDataSetChanged are what the grid shows.
     */
    public ArrayList<pCollector> collectorList = new ArrayList<>();
    /**
     * Set in getTocken from FirebaseAuth.getInstance and used there to check for a current user or
     * to sign in anonymously.
     */
    public FirebaseAuth mAuth;
    public Long max_cursor;

    public boolean isFetch = false, isRefreshing = false, isScrolled = false, isAnimate;

    /**
     * Three handles that differ only by case or name: sharedpreferences is "mypref", which holds
     * the "fcm_token" string. sharedPreferences is the Utils.user_preference_nm file with the JSON
     * hashtag list. recentPreferences is "RecentHashPrefs", with recentHashCount and the HnmKey
     * slots.
     */
    public SharedPreferences sharedpreferences, recentPreferences, sharedPreferences;
    /**
     * In-memory copies of the preference slots HnmKey1 to HnmKey100, filled by setPreferencesData.
     * A slot never saved keeps the "" default, so an empty userString matches it and is not
     * stored.
     */
    public String nm1 = "", nm2 = "", nm3 = "", nm4 = "", nm5 = "",
            nm6 = "", nm7 = "", nm8 = "", nm9 = "", nm10 = "",
            nm11 = "", nm12 = "", nm13 = "", nm14 = "", nm15 = "",
            nm16 = "", nm17 = "", nm18 = "", nm19 = "", nm20 = "",
            nm21 = "", nm22 = "", nm23 = "", nm24 = "", nm25 = "",
            nm26 = "", nm27 = "", nm28 = "", nm29 = "", nm30 = "",
            nm31 = "", nm32 = "", nm33 = "", nm34 = "", nm35 = "",
            nm36 = "", nm37 = "", nm38 = "", nm39 = "", nm40 = "",
            nm41 = "", nm42 = "", nm43 = "", nm44 = "", nm45 = "",
            nm46 = "", nm47 = "", nm48 = "", nm49 = "", nm50 = "",
            nm51 = "", nm52 = "", nm53 = "", nm54 = "", nm55 = "",
            nm56 = "", nm57 = "", nm58 = "", nm59 = "", nm60 = "",
            nm61 = "", nm62 = "", nm63 = "", nm64 = "", nm65 = "",
            nm66 = "", nm67 = "", nm68 = "", nm69 = "", nm70 = "",
            nm71 = "", nm72 = "", nm73 = "", nm74 = "", nm75 = "",
            nm76 = "", nm77 = "", nm78 = "", nm79 = "", nm80 = "",
            nm81 = "", nm82 = "", nm83 = "", nm84 = "", nm85 = "",
            nm86 = "", nm87 = "", nm88 = "", nm89 = "", nm90 = "",
            nm91 = "", nm92 = "", nm93 = "", nm94 = "", nm95 = "",
            nm96 = "", nm97 = "", nm98 = "", nm99 = "", nm100 = "";

    /**
     * hashtag is the tag from the intent and is sent by fetchHashtagVideos. userString is whatever
     * fetchHashtagInfo was last given, and it is the value setPreferencesData compares and stores.
     */
    public String userString = "", hashtag = "";
    /**
     * recentCount mirrors the stored recentHashCount, 1 to 100, and picks the slot
     * setPreferencesData writes next. setColumn is the grid span count, 3 without the ad adapter
     * and 2 with it.
     */
    public int pageCount = 0, recentCount = 0, setColumn = 3;
    /**
     * collectorCount records how many items showHashtagVideos last displayed.
     */
    public long videoCount = 0, collectorCount = 0;
    public boolean isExecuting = false;
    /**
     * Only one of these two adapters is created by setRecyclerView, chosen by the toktikDB flags.
     * The other stays null, so code that notifies an adapter must test the same flags.
     */
    public HashTagAdapter hashTagAdapter;
    public HashTagAdsAdapter hashTagAdsAdapter;
    public PrefManager prefManager;

    /**
     * Set in initView from getApplication(). loadAds, setRecyclerView, showHashtagVideos and
     * onResume read its toktikDB flags, so initView must run before any of them.
     */
    public TokTikApp tokTikApp;

    // Set Ads:
    public int randomBannerInt;
    /**
     * Points at the shared AppLists.adItems list after loadAds, not at a separate list. The empty
     * list given here only keeps the null check in onResume true before loadAds runs.
     */
    public ArrayList<BannerItem> bannerStaticAdView = new ArrayList<>();

    public HashTagActivity() {
        new ArrayList<>();
    }

    /**
     * The steps run in a fixed order inside one try: any exception ends the rest. A failure in
     * initView, for example, leaves no ads, no token request, no adapter and no listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the ids in the
        // current content view.
        setContentView(R.layout.test_hashtag);
        ButterKnife.bind(this);

        // Firebase is initialised here so that FirebaseAuth.getInstance in getTocken finds a
        // default app.
        FirebaseApp.initializeApp(this);

        // This must be assigned before initView, which reads the saved JSON hashtag list from it.
        sharedPreferences = getSharedPreferences(Utils.user_preference_nm, Context.MODE_PRIVATE);

        try {

            // initView sets tokTikApp, which both loadAds and setRecyclerView read, so it has to
            // come first.
            initView();
            loadAds();
            // getTocken only registers Task listeners, which run later on the main thread. The
            // adapter that setRecyclerView builds next is therefore in place before any fetch
            // result is shown.
            getTocken();
            setRecyclerView();


            // The scroll listener gets the activity, so it can reach the grid, the adapters and
            // the fetch methods through the public members.
            hashtagVideosRecyclerView.addOnScrollListener(new HashTagScrollListener(this));

            // A swipe-to-refresh gesture is handed to HashTagRefreshListener, which also receives
            // this activity.
            swiperefresh.setOnRefreshListener(new HashTagRefreshListener(this));
        } catch (Exception e) {
        }
    }

    /**
     * Records the intent's hashtag in the JSON list stored under Utils.user_set_preference_nm
     * unless it is already there. All three paths end with the same bottom-view and spinner setup.
     */
    public final void initView() {
        // The cast assumes the manifest declares TokTikApp as the application class; any other
        // class makes it throw, and onCreate's catch then skips the rest of setup.
        tokTikApp = (TokTikApp) getApplication();

        sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        recentPreferences = getSharedPreferences("RecentHashPrefs", Context.MODE_PRIVATE);

        prefManager = new PrefManager(HashTagActivity.this);

        // The extra key is "Name". The same value labels the screen, is stored in the list below,
        // and is later sent by both fetches.
        hashtag = getIntent().getStringExtra("Name");
        hashTagName.setText("# " + hashtag);

        ArrayList<String> hashtagList = new ArrayList<>();
        Gson gson = new Gson();
        // An empty default means nothing has been saved yet, and it sends the code down the first
        // branch.
        String json = sharedPreferences.getString(Utils.user_set_preference_nm, "");
        // With nothing saved, the static list AppLists.hashtags is used as the starting point.
        // Whatever it already holds is serialised together with the new tag.
        if (json.isEmpty()) {

            // A tag already present is not written again, so the stored list holds no duplicates
            // when it is built only through this method.
            if (AppLists.hashtags.contains(hashtag)) {
                bottomView.setVisibility(View.GONE);
                swiperefresh.setProgressViewOffset(false, 0, 200);
                swiperefresh.setColorSchemeResources(R.color.colorTheme);
                return;
            }

            // This adds to the static AppLists.hashtags list, so the change is visible to other
            // code using that list for as long as the process lives.
            AppLists.hashtags.add(hashtag);
            json = gson.toJson(AppLists.hashtags);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(Utils.user_set_preference_nm, json);
            editor.apply();

        } else {
            // The anonymous TypeToken subclass keeps the generic type List<String> at run time, so
            // Gson can rebuild the JSON array into a list of strings.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            hashtagList.clear();
            // fromJson returns a new list and replaces the one cleared above. A stored array such
            // as ["a","b"] yields a list of two, and adding "c" saves ["a","b","c"].
            hashtagList = gson.fromJson(json, type);
            // A match skips the write but still applies the same view setup before returning, so
            // the screen looks the same whether or not the tag was new.
            if (hashtagList.contains(hashtag)) {
                bottomView.setVisibility(View.GONE);
                swiperefresh.setProgressViewOffset(false, 0, 200);
                swiperefresh.setColorSchemeResources(R.color.colorTheme);
                return;
            }

            // The new hashtag is appended to the stored hashtagList, and the JSON saved below is
            // that list, so the tags stored before stay.
            hashtagList.add(hashtag);
            json = gson.toJson(hashtagList);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(Utils.user_set_preference_nm, json);
            editor.apply();

        }

        // The bottom view is hidden here. setRecyclerView and onResume then decide from the ad
        // flags whether it becomes visible again.
        bottomView.setVisibility(View.GONE);
        // false leaves the spinner unscaled, and it is pulled from offset 0 down to 200 pixels
        // from the top of the refresh layout.
        swiperefresh.setProgressViewOffset(false, 0, 200);
        swiperefresh.setColorSchemeResources(R.color.colorTheme);
    }

    /**
     * Shows one randomly chosen static banner image from AppLists.adItems, then hands both ad
     * views to BannerAdHelper when the flags call for it.
     */
    public final void loadAds() {
        try {
            // first time, static banner is set:
            bannerStaticAdView = AppLists.adItems; // static_banner:
            // Math.random() is in [0, 1), so the index falls in [0, size). With 4 items, for
            // example, 0.8 × 4 = 3.2 truncates to 3. An empty list gives index 0, get throws, the
            // catch runs, and no image is loaded.
            randomBannerInt = (int) (Math.random() * bannerStaticAdView.size());
            // Glide loads the chosen item's bannerUrl into adContainer with this activity as the
            // request's lifecycle owner.
            Glide.with(HashTagActivity.this).load(bannerStaticAdView.get(randomBannerInt).bannerUrl).into(adContainer);
        } catch (Exception ignored) {
        }

        // The helper is called only in the one flag combination where setRecyclerView builds the
        // plain adapter even though nativeEnabled is true.
        if (tokTikApp.toktikDB.nativeEnabled && !tokTikApp.toktikDB.bannerEnabled) {
            BannerAdHelper.showBanner(bannerView, adContainer);
        }
    }

    /**
     * Starts authentication and, through it, the fetches. Nothing is requested when
     * Utils.isConnectingToInternet reports no connection, so the progress bar is left as the
     * layout set it.
     */
    public final void getTocken() {

        // Cleared at the start of each token round, since this method may be called again after
        // its first run in onCreate.
        isRefreshing = false;
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();

        // Both authentication branches sit inside this check, so offline neither sign-in nor token
        // refresh is tried.
        if (Utils.isConnectingToInternet(HashTagActivity.this)) {

            // With no Firebase user, an anonymous sign-in is started and its result goes to
            // HashTagSignInListener. The fetches below are not called on this path.
            if (currentUser == null) {
                Log.e("HashTagActivity+++", "User not logged in so doing that now");

                try {

                    // The listener is tied to this activity, and Tasks removes such listeners when
                    // the activity stops, so a result arriving later is not delivered to it.
                    mAuth.signInAnonymously().addOnCompleteListener(HashTagActivity.this, new HashTagSignInListener(HashTagActivity.this));

                } catch (Exception ignored) {

                }

            } else {
                try {
                    // Passing true makes Firebase fetch a fresh ID token instead of returning a
                    // cached one. The user is looked up again here rather than through
                    // currentUser.
                    final Task<GetTokenResult> tokenTask = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true);

                    // A local class keeps the success handling next to the request, with access to
                    // this activity's fields and methods.
                    class Listener implements OnCompleteListener<GetTokenResult> {

                        @Override
                        public void onComplete(final Task<GetTokenResult> task) {

                            // On failure the spinner and refresh indicator are cleared and no
                            // fetch is started, so the grid stays empty until another attempt.
                            if (!task.isSuccessful()) {

                                Log.e("HashTagActivity+++", "Signup Error: onCancelled", task.getException());
                                progressBar.setVisibility(View.GONE);
                                swiperefresh.setRefreshing(false);

                            } else {
                                // The token goes both to the static TokTikApp.token and to the
                                // local variable that is saved just below.
                                String token = TokTikApp.token = task.getResult().getToken();

                                // commit() writes synchronously, so the "fcm_token" entry is on
                                // disk before the fetches below read it back as their
                                // x-access-token header.
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("fcm_token", token);
                                editor.commit();

                                // Info is requested before videos. Both requests are asynchronous,
                                // though, so their callbacks may arrive in either order.
                                fetchHashtagInfo(hashtag);
                                fetchHashtagVideos();

                            }

                        }

                    }

                    tokenTask.addOnCompleteListener(new Listener());
                    // This log runs as soon as the listener is registered, before the token task
                    // has finished.
                    Log.e("HashTagActivity+++", "Now doing api callssss");

                } catch (Exception ignored) {
                }

            }
        }
    }

    /**
     * Saves the argument as userString, reloads the saved token, records the tag among the recent
     * hashtags, then sends a GET to Utils.HASHATGINFO_URL. The hHashtagInfo result goes to
     * HashTagCallback.
     */
    public void fetchHashtagInfo(String userString) {
        try {
            // setPreferencesData reads this field rather than a parameter, so it must be set
            // before that call.
            this.userString = userString;
            // Re-reading "mypref" copies a saved token into TokTikApp.token even when this method
            // is reached without the token listener having just set it.
            sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
            if (sharedpreferences.contains("fcm_token")) {
                TokTikApp.token = sharedpreferences.getString("fcm_token", "");
            }
        } catch (Exception ignored) {
        }

        try {
            // It runs in its own try, so a failure while saving recent tags still lets the request
            // below go out.
            setPreferencesData();
        } catch (Exception ignored) {
        }

        try {

            String url = Utils.HASHATGINFO_URL;
            ANRequest.GetRequestBuilder request = AndroidNetworking.get(url);
            // The hashtag query parameter is the argument just stored, not the hashtag field;
            // getTocken passes the same value for both.
            request.addQueryParameter("hashtag", userString);
            // The header takes the saved token, or "" when none was stored; the request is sent
            // either way.
            request.addHeaders("x-access-token", sharedpreferences.getString("fcm_token", ""));
            // Tagging the request with this activity lets AndroidNetworking cancel every request
            // that shares the tag.
            request.setTag(HashTagActivity.this);
            request.setPriority(Priority.LOW);

            // AndroidNetworking parses the response body into hHashtagInfo and delivers it, or an
            // error, to HashTagCallback.
            request.build().getAsObject(hHashtagInfo.class, new HashTagCallback(HashTagActivity.this));


        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a GET to Utils.HASHATGVIDEO_URL for the intent's hashtag with the saved token. The
     * ProfileVideos result goes to HashTagVideosCallback.
     */
    public void fetchHashtagVideos() {
        try {
            sharedpreferences = getSharedPreferences("mypref", MODE_PRIVATE);
            if (sharedpreferences.contains("fcm_token")) {
                TokTikApp.token = sharedpreferences.getString("fcm_token", "");
            }

            String url = Utils.HASHATGVIDEO_URL;
            ANRequest.GetRequestBuilder request = AndroidNetworking.get(url);
            // This uses the hashtag field set from the intent in initView, where fetchHashtagInfo
            // uses its argument.
            request.addQueryParameter("hashtag", hashtag);
            request.addHeaders("x-access-token", sharedpreferences.getString("fcm_token", ""));
            request.setTag(HashTagActivity.this);
            request.setPriority(Priority.LOW);

            // The response is parsed into ProfileVideos and handed to HashTagVideosCallback, which
            // receives this activity.
            request.build().getAsObject(ProfileVideos.class, new HashTagVideosCallback(HashTagActivity.this));

        } catch (Exception ignored) {
        }
    }

    /**
     * Switches the screen between the empty state and the grid, using collectorList as it stands.
     * It performs no fetch of its own.
     */
    public void showHashtagVideos() {
        try {
            // An empty list hides the grid and shows the no-data view. collectorCount keeps the
            // value from the last non-empty display.
            if (collectorList.size() == 0) {
                swiperefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                hashtagVideosRecyclerView.setVisibility(View.GONE);
            } else {
                // This test matches the branch in setRecyclerView that builds hashTagAdsAdapter,
                // so the adapter notified is the one attached to the grid. If the flags change in
                // between, the other field is null and the catch ends the method.
                if (tokTikApp.toktikDB.nativeEnabled && tokTikApp.toktikDB.bannerEnabled) {
                    hashTagAdsAdapter.notifyDataSetChanged();
                } else {
                    hashTagAdapter.notifyDataSetChanged();
                }
                // collectorCount is set to the item count just shown.
                collectorCount = collectorList.size();
                progressBar.setVisibility(View.GONE);
                noData.setVisibility(View.GONE);
                hashtagVideosRecyclerView.setVisibility(View.VISIBLE);
                swiperefresh.setRefreshing(false);
            }
        } catch (Exception ignored) {
        }
    }

    // Stores the current hashtag in the next recent slot unless it is already saved.
    public final void setPreferencesData() {
        // Loads recentHashCount, or on first use stores 1 and starts at slot 1. The count decides
        // which slot the switch below writes.
        try {
            recentPreferences = getSharedPreferences("RecentHashPrefs", Context.MODE_PRIVATE);
            if (recentPreferences.contains("recentHashCount")) {
                recentCount = recentPreferences.getInt("recentHashCount", 0);

            } else {
                recentPreferences = getSharedPreferences("RecentHashPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = recentPreferences.edit();
                // This first-run value of 1 means the first saved tag goes to HnmKey1, and the
                // stored count becomes 2.
                editor.putInt("recentHashCount", 1);
                recentCount = 1;
                editor.apply();
            }
        } catch (Exception ignored) {
        }
        try {
            // Only keys that exist replace the field values, so slots never written keep "" from
            // their declarations.
            if (recentPreferences.contains("HnmKey1")) {
                nm1 = recentPreferences.getString("HnmKey1", "");
            }
            if (recentPreferences.contains("HnmKey2")) {
                nm2 = recentPreferences.getString("HnmKey2", "");
            }
            if (recentPreferences.contains("HnmKey3")) {
                nm3 = recentPreferences.getString("HnmKey3", "");
            }
            if (recentPreferences.contains("HnmKey4")) {
                nm4 = recentPreferences.getString("HnmKey4", "");
            }
            if (recentPreferences.contains("HnmKey5")) {
                nm5 = recentPreferences.getString("HnmKey5", "");
            }
            if (recentPreferences.contains("HnmKey6")) {
                nm6 = recentPreferences.getString("HnmKey6", "");
            }
            if (recentPreferences.contains("HnmKey7")) {
                nm7 = recentPreferences.getString("HnmKey7", "");
            }
            if (recentPreferences.contains("HnmKey8")) {
                nm8 = recentPreferences.getString("HnmKey8", "");
            }
            if (recentPreferences.contains("HnmKey9")) {
                nm9 = recentPreferences.getString("HnmKey9", "");
            }
            if (recentPreferences.contains("HnmKey10")) {
                nm10 = recentPreferences.getString("HnmKey10", "");
            }
            if (recentPreferences.contains("HnmKey11")) {
                nm11 = recentPreferences.getString("HnmKey11", "");
            }
            if (recentPreferences.contains("HnmKey12")) {
                nm12 = recentPreferences.getString("HnmKey12", "");
            }
            if (recentPreferences.contains("HnmKey13")) {
                nm13 = recentPreferences.getString("HnmKey13", "");
            }
            if (recentPreferences.contains("HnmKey14")) {
                nm14 = recentPreferences.getString("HnmKey14", "");
            }
            if (recentPreferences.contains("HnmKey15")) {
                nm15 = recentPreferences.getString("HnmKey15", "");
            }
            if (recentPreferences.contains("HnmKey16")) {
                nm16 = recentPreferences.getString("HnmKey16", "");
            }
            if (recentPreferences.contains("HnmKey17")) {
                nm17 = recentPreferences.getString("HnmKey17", "");
            }
            if (recentPreferences.contains("HnmKey18")) {
                nm18 = recentPreferences.getString("HnmKey18", "");
            }
            if (recentPreferences.contains("HnmKey19")) {
                nm19 = recentPreferences.getString("HnmKey19", "");
            }
            if (recentPreferences.contains("HnmKey20")) {
                nm20 = recentPreferences.getString("HnmKey20", "");
            }
            if (recentPreferences.contains("HnmKey21")) {
                nm21 = recentPreferences.getString("HnmKey21", "");
            }
            if (recentPreferences.contains("HnmKey22")) {
                nm22 = recentPreferences.getString("HnmKey22", "");
            }
            if (recentPreferences.contains("HnmKey23")) {
                nm23 = recentPreferences.getString("HnmKey23", "");
            }
            if (recentPreferences.contains("HnmKey24")) {
                nm24 = recentPreferences.getString("HnmKey24", "");
            }
            if (recentPreferences.contains("HnmKey25")) {
                nm25 = recentPreferences.getString("HnmKey25", "");
            }
            if (recentPreferences.contains("HnmKey26")) {
                nm26 = recentPreferences.getString("HnmKey26", "");
            }
            if (recentPreferences.contains("HnmKey27")) {
                nm27 = recentPreferences.getString("HnmKey27", "");
            }
            if (recentPreferences.contains("HnmKey28")) {
                nm28 = recentPreferences.getString("HnmKey28", "");
            }
            if (recentPreferences.contains("HnmKey29")) {
                nm29 = recentPreferences.getString("HnmKey29", "");
            }
            if (recentPreferences.contains("HnmKey30")) {
                nm30 = recentPreferences.getString("HnmKey30", "");
            }
            if (recentPreferences.contains("HnmKey31")) {
                nm31 = recentPreferences.getString("HnmKey31", "");
            }
            if (recentPreferences.contains("HnmKey32")) {
                nm32 = recentPreferences.getString("HnmKey32", "");
            }
            if (recentPreferences.contains("HnmKey33")) {
                nm33 = recentPreferences.getString("HnmKey33", "");
            }
            if (recentPreferences.contains("HnmKey34")) {
                nm34 = recentPreferences.getString("HnmKey34", "");
            }
            if (recentPreferences.contains("HnmKey35")) {
                nm35 = recentPreferences.getString("HnmKey35", "");
            }
            if (recentPreferences.contains("HnmKey36")) {
                nm36 = recentPreferences.getString("HnmKey36", "");
            }
            if (recentPreferences.contains("HnmKey37")) {
                nm37 = recentPreferences.getString("HnmKey37", "");
            }
            if (recentPreferences.contains("HnmKey38")) {
                nm38 = recentPreferences.getString("HnmKey38", "");
            }
            if (recentPreferences.contains("HnmKey39")) {
                nm39 = recentPreferences.getString("HnmKey39", "");
            }
            if (recentPreferences.contains("HnmKey40")) {
                nm40 = recentPreferences.getString("HnmKey40", "");
            }
            if (recentPreferences.contains("HnmKey41")) {
                nm41 = recentPreferences.getString("HnmKey41", "");
            }
            if (recentPreferences.contains("HnmKey42")) {
                nm42 = recentPreferences.getString("HnmKey42", "");
            }
            if (recentPreferences.contains("HnmKey43")) {
                nm43 = recentPreferences.getString("HnmKey43", "");
            }
            if (recentPreferences.contains("HnmKey44")) {
                nm44 = recentPreferences.getString("HnmKey44", "");
            }
            if (recentPreferences.contains("HnmKey45")) {
                nm45 = recentPreferences.getString("HnmKey45", "");
            }
            if (recentPreferences.contains("HnmKey46")) {
                nm46 = recentPreferences.getString("HnmKey46", "");
            }
            if (recentPreferences.contains("HnmKey47")) {
                nm47 = recentPreferences.getString("HnmKey47", "");
            }
            if (recentPreferences.contains("HnmKey48")) {
                nm48 = recentPreferences.getString("HnmKey48", "");
            }
            if (recentPreferences.contains("HnmKey49")) {
                nm49 = recentPreferences.getString("HnmKey49", "");
            }
            if (recentPreferences.contains("HnmKey50")) {
                nm50 = recentPreferences.getString("HnmKey50", "");
            }
            if (recentPreferences.contains("HnmKey51")) {
                nm51 = recentPreferences.getString("HnmKey51", "");
            }
            if (recentPreferences.contains("HnmKey52")) {
                nm52 = recentPreferences.getString("HnmKey52", "");
            }
            if (recentPreferences.contains("HnmKey53")) {
                nm53 = recentPreferences.getString("HnmKey53", "");
            }
            if (recentPreferences.contains("HnmKey54")) {
                nm54 = recentPreferences.getString("HnmKey54", "");
            }
            if (recentPreferences.contains("HnmKey55")) {
                nm55 = recentPreferences.getString("HnmKey55", "");
            }
            if (recentPreferences.contains("HnmKey56")) {
                nm56 = recentPreferences.getString("HnmKey56", "");
            }
            if (recentPreferences.contains("HnmKey57")) {
                nm57 = recentPreferences.getString("HnmKey57", "");
            }
            if (recentPreferences.contains("HnmKey58")) {
                nm58 = recentPreferences.getString("HnmKey58", "");
            }
            if (recentPreferences.contains("HnmKey59")) {
                nm59 = recentPreferences.getString("HnmKey59", "");
            }
            if (recentPreferences.contains("HnmKey60")) {
                nm60 = recentPreferences.getString("HnmKey60", "");
            }
            if (recentPreferences.contains("HnmKey61")) {
                nm61 = recentPreferences.getString("HnmKey61", "");
            }
            if (recentPreferences.contains("HnmKey62")) {
                nm62 = recentPreferences.getString("HnmKey62", "");
            }
            if (recentPreferences.contains("HnmKey63")) {
                nm63 = recentPreferences.getString("HnmKey63", "");
            }
            if (recentPreferences.contains("HnmKey64")) {
                nm64 = recentPreferences.getString("HnmKey64", "");
            }
            if (recentPreferences.contains("HnmKey65")) {
                nm65 = recentPreferences.getString("HnmKey65", "");
            }
            if (recentPreferences.contains("HnmKey66")) {
                nm66 = recentPreferences.getString("HnmKey66", "");
            }
            if (recentPreferences.contains("HnmKey67")) {
                nm67 = recentPreferences.getString("HnmKey67", "");
            }
            if (recentPreferences.contains("HnmKey68")) {
                nm68 = recentPreferences.getString("HnmKey68", "");
            }
            if (recentPreferences.contains("HnmKey69")) {
                nm69 = recentPreferences.getString("HnmKey69", "");
            }
            if (recentPreferences.contains("HnmKey70")) {
                nm70 = recentPreferences.getString("HnmKey70", "");
            }
            if (recentPreferences.contains("HnmKey71")) {
                nm71 = recentPreferences.getString("HnmKey71", "");
            }
            if (recentPreferences.contains("HnmKey72")) {
                nm72 = recentPreferences.getString("HnmKey72", "");
            }
            if (recentPreferences.contains("HnmKey73")) {
                nm73 = recentPreferences.getString("HnmKey73", "");
            }
            if (recentPreferences.contains("HnmKey74")) {
                nm74 = recentPreferences.getString("HnmKey74", "");
            }
            if (recentPreferences.contains("HnmKey75")) {
                nm75 = recentPreferences.getString("HnmKey75", "");
            }
            if (recentPreferences.contains("HnmKey76")) {
                nm76 = recentPreferences.getString("HnmKey76", "");
            }
            if (recentPreferences.contains("HnmKey77")) {
                nm77 = recentPreferences.getString("HnmKey77", "");
            }
            if (recentPreferences.contains("HnmKey78")) {
                nm78 = recentPreferences.getString("HnmKey78", "");
            }
            if (recentPreferences.contains("HnmKey79")) {
                nm79 = recentPreferences.getString("HnmKey79", "");
            }
            if (recentPreferences.contains("HnmKey80")) {
                nm80 = recentPreferences.getString("HnmKey80", "");
            }
            if (recentPreferences.contains("HnmKey81")) {
                nm81 = recentPreferences.getString("HnmKey81", "");
            }
            if (recentPreferences.contains("HnmKey82")) {
                nm82 = recentPreferences.getString("HnmKey82", "");
            }
            if (recentPreferences.contains("HnmKey83")) {
                nm83 = recentPreferences.getString("HnmKey83", "");
            }
            if (recentPreferences.contains("HnmKey84")) {
                nm84 = recentPreferences.getString("HnmKey84", "");
            }
            if (recentPreferences.contains("HnmKey85")) {
                nm85 = recentPreferences.getString("HnmKey85", "");
            }
            if (recentPreferences.contains("HnmKey86")) {
                nm86 = recentPreferences.getString("HnmKey86", "");
            }
            if (recentPreferences.contains("HnmKey87")) {
                nm87 = recentPreferences.getString("HnmKey87", "");
            }
            if (recentPreferences.contains("HnmKey88")) {
                nm88 = recentPreferences.getString("HnmKey88", "");
            }
            if (recentPreferences.contains("HnmKey89")) {
                nm89 = recentPreferences.getString("HnmKey89", "");
            }
            if (recentPreferences.contains("HnmKey90")) {
                nm90 = recentPreferences.getString("HnmKey90", "");
            }
            if (recentPreferences.contains("HnmKey91")) {
                nm91 = recentPreferences.getString("HnmKey91", "");
            }
            if (recentPreferences.contains("HnmKey92")) {
                nm92 = recentPreferences.getString("HnmKey92", "");
            }
            if (recentPreferences.contains("HnmKey93")) {
                nm93 = recentPreferences.getString("HnmKey93", "");
            }
            if (recentPreferences.contains("HnmKey94")) {
                nm94 = recentPreferences.getString("HnmKey94", "");
            }
            if (recentPreferences.contains("HnmKey95")) {
                nm95 = recentPreferences.getString("HnmKey95", "");
            }
            if (recentPreferences.contains("HnmKey96")) {
                nm96 = recentPreferences.getString("HnmKey96", "");
            }
            if (recentPreferences.contains("HnmKey97")) {
                nm97 = recentPreferences.getString("HnmKey97", "");
            }
            if (recentPreferences.contains("HnmKey98")) {
                nm98 = recentPreferences.getString("HnmKey98", "");
            }
            if (recentPreferences.contains("HnmKey99")) {
                nm99 = recentPreferences.getString("HnmKey99", "");
            }
            if (recentPreferences.contains("HnmKey100")) {
                nm100 = recentPreferences.getString("HnmKey100", "");
            }
        } catch (Exception ignored) {
        }
        try {
            // The tag is stored only when it matches none of the 100 slots. A tag already
            // recorded, in any slot, leaves the count and every slot unchanged.
            if (!userString.equals(nm1) && !userString.equals(nm2) && !userString.equals(nm3)
                    && !userString.equals(nm4) && !userString.equals(nm5) && !userString.equals(nm6)
                    && !userString.equals(nm7) && !userString.equals(nm8) && !userString.equals(nm9)
                    && !userString.equals(nm10) && !userString.equals(nm11) && !userString.equals(nm12)
                    && !userString.equals(nm13) && !userString.equals(nm14) && !userString.equals(nm15)
                    && !userString.equals(nm16) && !userString.equals(nm17) && !userString.equals(nm18)
                    && !userString.equals(nm19) && !userString.equals(nm20) && !userString.equals(nm21)
                    && !userString.equals(nm22) && !userString.equals(nm23) && !userString.equals(nm24)
                    && !userString.equals(nm25) && !userString.equals(nm26) && !userString.equals(nm27)
                    && !userString.equals(nm28) && !userString.equals(nm29) && !userString.equals(nm30)
                    && !userString.equals(nm31) && !userString.equals(nm32) && !userString.equals(nm33)
                    && !userString.equals(nm34) && !userString.equals(nm35) && !userString.equals(nm36)
                    && !userString.equals(nm37) && !userString.equals(nm38) && !userString.equals(nm39)
                    && !userString.equals(nm40) && !userString.equals(nm41) && !userString.equals(nm42)
                    && !userString.equals(nm43) && !userString.equals(nm44) && !userString.equals(nm45)
                    && !userString.equals(nm46) && !userString.equals(nm47) && !userString.equals(nm48)
                    && !userString.equals(nm49) && !userString.equals(nm50) && !userString.equals(nm51)
                    && !userString.equals(nm52) && !userString.equals(nm53) && !userString.equals(nm54)
                    && !userString.equals(nm55) && !userString.equals(nm56) && !userString.equals(nm57)
                    && !userString.equals(nm58) && !userString.equals(nm59) && !userString.equals(nm60)
                    && !userString.equals(nm61) && !userString.equals(nm62) && !userString.equals(nm63)
                    && !userString.equals(nm64) && !userString.equals(nm65) && !userString.equals(nm66)
                    && !userString.equals(nm67) && !userString.equals(nm68) && !userString.equals(nm69)
                    && !userString.equals(nm70) && !userString.equals(nm71) && !userString.equals(nm72)
                    && !userString.equals(nm73) && !userString.equals(nm74) && !userString.equals(nm75)
                    && !userString.equals(nm76) && !userString.equals(nm77) && !userString.equals(nm78)
                    && !userString.equals(nm79) && !userString.equals(nm80) && !userString.equals(nm81)
                    && !userString.equals(nm82) && !userString.equals(nm83) && !userString.equals(nm84)
                    && !userString.equals(nm85) && !userString.equals(nm86) && !userString.equals(nm87)
                    && !userString.equals(nm88) && !userString.equals(nm89) && !userString.equals(nm90)
                    && !userString.equals(nm91) && !userString.equals(nm92) && !userString.equals(nm93)
                    && !userString.equals(nm94) && !userString.equals(nm95) && !userString.equals(nm96)
                    && !userString.equals(nm97) && !userString.equals(nm98) && !userString.equals(nm99)
                    && !userString.equals(nm100)) {

                // The editor comes from a fresh handle on "RecentHashPrefs", and all the writes
                // chosen below are applied together at the end.
                SharedPreferences.Editor editor = getSharedPreferences("RecentHashPrefs", Context.MODE_PRIVATE).edit();
                // recentCount names the slot to fill and is then moved up by one. With recentCount
                // 3, for example, HnmKey3 gets the tag and recentHashCount becomes 4, so the next
                // new tag goes to HnmKey4.
                switch (recentCount) {
                    case 1:
                        editor.putInt("recentHashCount", 2);
                        editor.putString("HnmKey1", userString);
                        break;

                    case 2:
                        editor.putInt("recentHashCount", 3);
                        editor.putString("HnmKey2", userString);
                        break;

                    case 3:
                        editor.putInt("recentHashCount", 4);
                        editor.putString("HnmKey3", userString);
                        break;

                    case 4:
                        editor.putInt("recentHashCount", 5);
                        editor.putString("HnmKey4", userString);
                        break;

                    case 5:
                        editor.putInt("recentHashCount", 6);
                        editor.putString("HnmKey5", userString);
                        break;

                    case 6:
                        editor.putInt("recentHashCount", 7);
                        editor.putString("HnmKey6", userString);
                        break;

                    case 7:
                        editor.putInt("recentHashCount", 8);
                        editor.putString("HnmKey7", userString);
                        break;

                    case 8:
                        editor.putInt("recentHashCount", 9);
                        editor.putString("HnmKey8", userString);
                        break;

                    case 9:
                        editor.putInt("recentHashCount", 10);
                        editor.putString("HnmKey9", userString);
                        break;

                    case 10:
                        editor.putInt("recentHashCount", 11);
                        editor.putString("HnmKey10", userString);
                        break;

                    case 11:
                        editor.putInt("recentHashCount", 12);
                        editor.putString("HnmKey11", userString);
                        break;

                    case 12:
                        editor.putInt("recentHashCount", 13);
                        editor.putString("HnmKey12", userString);
                        break;

                    case 13:
                        editor.putInt("recentHashCount", 14);
                        editor.putString("HnmKey13", userString);
                        break;

                    case 14:
                        editor.putInt("recentHashCount", 15);
                        editor.putString("HnmKey14", userString);
                        break;

                    case 15:
                        editor.putInt("recentHashCount", 16);
                        editor.putString("HnmKey15", userString);
                        break;

                    case 16:
                        editor.putInt("recentHashCount", 17);
                        editor.putString("HnmKey16", userString);
                        break;

                    case 17:
                        editor.putInt("recentHashCount", 18);
                        editor.putString("HnmKey17", userString);
                        break;

                    case 18:
                        editor.putInt("recentHashCount", 19);
                        editor.putString("HnmKey18", userString);
                        break;

                    case 19:
                        editor.putInt("recentHashCount", 20);
                        editor.putString("HnmKey19", userString);
                        break;

                    case 20:
                        editor.putInt("recentHashCount", 21);
                        editor.putString("HnmKey20", userString);
                        break;

                    case 21:
                        editor.putInt("recentHashCount", 22);
                        editor.putString("HnmKey21", userString);
                        break;

                    case 22:
                        editor.putInt("recentHashCount", 23);
                        editor.putString("HnmKey22", userString);
                        break;

                    case 23:
                        editor.putInt("recentHashCount", 24);
                        editor.putString("HnmKey23", userString);
                        break;

                    case 24:
                        editor.putInt("recentHashCount", 25);
                        editor.putString("HnmKey24", userString);
                        break;

                    case 25:
                        editor.putInt("recentHashCount", 26);
                        editor.putString("HnmKey25", userString);
                        break;

                    case 26:
                        editor.putInt("recentHashCount", 27);
                        editor.putString("HnmKey26", userString);
                        break;

                    case 27:
                        editor.putInt("recentHashCount", 28);
                        editor.putString("HnmKey27", userString);
                        break;

                    case 28:
                        editor.putInt("recentHashCount", 29);
                        editor.putString("HnmKey28", userString);
                        break;

                    case 29:
                        editor.putInt("recentHashCount", 30);
                        editor.putString("HnmKey29", userString);
                        break;

                    case 30:
                        editor.putInt("recentHashCount", 31);
                        editor.putString("HnmKey30", userString);
                        break;

                    case 31:
                        editor.putInt("recentHashCount", 32);
                        editor.putString("HnmKey31", userString);
                        break;

                    case 32:
                        editor.putInt("recentHashCount", 33);
                        editor.putString("HnmKey32", userString);
                        break;

                    case 33:
                        editor.putInt("recentHashCount", 34);
                        editor.putString("HnmKey33", userString);
                        break;

                    case 34:
                        editor.putInt("recentHashCount", 35);
                        editor.putString("HnmKey34", userString);
                        break;

                    case 35:
                        editor.putInt("recentHashCount", 36);
                        editor.putString("HnmKey35", userString);
                        break;

                    case 36:
                        editor.putInt("recentHashCount", 37);
                        editor.putString("HnmKey36", userString);
                        break;

                    case 37:
                        editor.putInt("recentHashCount", 38);
                        editor.putString("HnmKey37", userString);
                        break;

                    case 38:
                        editor.putInt("recentHashCount", 39);
                        editor.putString("HnmKey38", userString);
                        break;

                    case 39:
                        editor.putInt("recentHashCount", 40);
                        editor.putString("HnmKey39", userString);
                        break;

                    case 40:
                        editor.putInt("recentHashCount", 41);
                        editor.putString("HnmKey40", userString);
                        break;

                    case 41:
                        editor.putInt("recentHashCount", 42);
                        editor.putString("HnmKey41", userString);
                        break;

                    case 42:
                        editor.putInt("recentHashCount", 43);
                        editor.putString("HnmKey42", userString);
                        break;

                    case 43:
                        editor.putInt("recentHashCount", 44);
                        editor.putString("HnmKey43", userString);
                        break;

                    case 44:
                        editor.putInt("recentHashCount", 45);
                        editor.putString("HnmKey44", userString);
                        break;

                    case 45:
                        editor.putInt("recentHashCount", 46);
                        editor.putString("HnmKey45", userString);
                        break;

                    case 46:
                        editor.putInt("recentHashCount", 47);
                        editor.putString("HnmKey46", userString);
                        break;

                    case 47:
                        editor.putInt("recentHashCount", 48);
                        editor.putString("HnmKey47", userString);
                        break;

                    case 48:
                        editor.putInt("recentHashCount", 49);
                        editor.putString("HnmKey48", userString);
                        break;

                    case 49:
                        editor.putInt("recentHashCount", 50);
                        editor.putString("HnmKey49", userString);
                        break;

                    case 50:
                        editor.putInt("recentHashCount", 51);
                        editor.putString("HnmKey50", userString);
                        break;

                    case 51:
                        editor.putInt("recentHashCount", 52);
                        editor.putString("HnmKey51", userString);
                        break;

                    case 52:
                        editor.putInt("recentHashCount", 53);
                        editor.putString("HnmKey52", userString);
                        break;

                    case 53:
                        editor.putInt("recentHashCount", 54);
                        editor.putString("HnmKey53", userString);
                        break;

                    case 54:
                        editor.putInt("recentHashCount", 55);
                        editor.putString("HnmKey54", userString);
                        break;

                    case 55:
                        editor.putInt("recentHashCount", 56);
                        editor.putString("HnmKey55", userString);
                        break;

                    case 56:
                        editor.putInt("recentHashCount", 57);
                        editor.putString("HnmKey56", userString);
                        break;

                    case 57:
                        editor.putInt("recentHashCount", 58);
                        editor.putString("HnmKey57", userString);
                        break;

                    case 58:
                        editor.putInt("recentHashCount", 59);
                        editor.putString("HnmKey58", userString);
                        break;

                    case 59:
                        editor.putInt("recentHashCount", 60);
                        editor.putString("HnmKey59", userString);
                        break;

                    case 60:
                        editor.putInt("recentHashCount", 61);
                        editor.putString("HnmKey60", userString);
                        break;

                    case 61:
                        editor.putInt("recentHashCount", 62);
                        editor.putString("HnmKey61", userString);
                        break;

                    case 62:
                        editor.putInt("recentHashCount", 63);
                        editor.putString("HnmKey62", userString);
                        break;

                    case 63:
                        editor.putInt("recentHashCount", 64);
                        editor.putString("HnmKey63", userString);
                        break;

                    case 64:
                        editor.putInt("recentHashCount", 65);
                        editor.putString("HnmKey64", userString);
                        break;

                    case 65:
                        editor.putInt("recentHashCount", 66);
                        editor.putString("HnmKey65", userString);
                        break;

                    case 66:
                        editor.putInt("recentHashCount", 67);
                        editor.putString("HnmKey66", userString);
                        break;

                    case 67:
                        editor.putInt("recentHashCount", 68);
                        editor.putString("HnmKey67", userString);
                        break;

                    case 68:
                        editor.putInt("recentHashCount", 69);
                        editor.putString("HnmKey68", userString);
                        break;

                    case 69:
                        editor.putInt("recentHashCount", 70);
                        editor.putString("HnmKey69", userString);
                        break;

                    case 70:
                        editor.putInt("recentHashCount", 71);
                        editor.putString("HnmKey70", userString);
                        break;

                    case 71:
                        editor.putInt("recentHashCount", 72);
                        editor.putString("HnmKey71", userString);
                        break;

                    case 72:
                        editor.putInt("recentHashCount", 73);
                        editor.putString("HnmKey72", userString);
                        break;

                    case 73:
                        editor.putInt("recentHashCount", 74);
                        editor.putString("HnmKey73", userString);
                        break;

                    case 74:
                        editor.putInt("recentHashCount", 75);
                        editor.putString("HnmKey74", userString);
                        break;

                    case 75:
                        editor.putInt("recentHashCount", 76);
                        editor.putString("HnmKey75", userString);
                        break;

                    case 76:
                        editor.putInt("recentHashCount", 77);
                        editor.putString("HnmKey76", userString);
                        break;

                    case 77:
                        editor.putInt("recentHashCount", 78);
                        editor.putString("HnmKey77", userString);
                        break;

                    case 78:
                        editor.putInt("recentHashCount", 79);
                        editor.putString("HnmKey78", userString);
                        break;

                    case 79:
                        editor.putInt("recentHashCount", 80);
                        editor.putString("HnmKey79", userString);
                        break;

                    case 80:
                        editor.putInt("recentHashCount", 81);
                        editor.putString("HnmKey80", userString);
                        break;

                    case 81:
                        editor.putInt("recentHashCount", 82);
                        editor.putString("HnmKey81", userString);
                        break;

                    case 82:
                        editor.putInt("recentHashCount", 83);
                        editor.putString("HnmKey82", userString);
                        break;

                    case 83:
                        editor.putInt("recentHashCount", 84);
                        editor.putString("HnmKey83", userString);
                        break;

                    case 84:
                        editor.putInt("recentHashCount", 85);
                        editor.putString("HnmKey84", userString);
                        break;

                    case 85:
                        editor.putInt("recentHashCount", 86);
                        editor.putString("HnmKey85", userString);
                        break;

                    case 86:
                        editor.putInt("recentHashCount", 87);
                        editor.putString("HnmKey86", userString);
                        break;

                    case 87:
                        editor.putInt("recentHashCount", 88);
                        editor.putString("HnmKey87", userString);
                        break;

                    case 88:
                        editor.putInt("recentHashCount", 89);
                        editor.putString("HnmKey88", userString);
                        break;

                    case 89:
                        editor.putInt("recentHashCount", 90);
                        editor.putString("HnmKey89", userString);
                        break;

                    case 90:
                        editor.putInt("recentHashCount", 91);
                        editor.putString("HnmKey90", userString);
                        break;

                    case 91:
                        editor.putInt("recentHashCount", 92);
                        editor.putString("HnmKey91", userString);
                        break;

                    case 92:
                        editor.putInt("recentHashCount", 93);
                        editor.putString("HnmKey92", userString);
                        break;

                    case 93:
                        editor.putInt("recentHashCount", 94);
                        editor.putString("HnmKey93", userString);
                        break;

                    case 94:
                        editor.putInt("recentHashCount", 95);
                        editor.putString("HnmKey94", userString);
                        break;

                    case 95:
                        editor.putInt("recentHashCount", 96);
                        editor.putString("HnmKey95", userString);
                        break;

                    case 96:
                        editor.putInt("recentHashCount", 97);
                        editor.putString("HnmKey96", userString);
                        break;

                    case 97:
                        editor.putInt("recentHashCount", 98);
                        editor.putString("HnmKey97", userString);
                        break;

                    case 98:
                        editor.putInt("recentHashCount", 99);
                        editor.putString("HnmKey98", userString);
                        break;

                    case 99:
                        editor.putInt("recentHashCount", 100);
                        editor.putString("HnmKey99", userString);
                        break;

                    // After slot 100 the count wraps to 1, so the 101st distinct tag overwrites
                    // HnmKey1, the oldest entry.
                    case 100:
                        editor.putInt("recentHashCount", 1);
                        editor.putString("HnmKey100", userString);
                        break;

                    // A stored count outside 1 to 100, such as 0, returns without apply, and
                    // nothing is saved.
                    default:
                        return;
                }
                // apply() saves the count and the slot together in the background; both puts go
                // through this one editor.
                editor.apply();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Picks the span count, the bottom view's visibility and the adapter from the two toktikDB
     * flags. Only nativeEnabled and bannerEnabled both true gives the 2-column ad adapter and a
     * hidden bottom view.
     */
    public final void setRecyclerView() {
        // The first and last branches set the same values, so a false nativeEnabled gives the
        // 3-column layout whatever bannerEnabled holds.
        if (!tokTikApp.toktikDB.nativeEnabled) {
            setColumn = 3;
            bottomView.setVisibility(View.VISIBLE);
        } else if (tokTikApp.toktikDB.bannerEnabled) {
            setColumn = 2;
            bottomView.setVisibility(View.GONE);
        } else {
            // Banner is OFF
            setColumn = 3;
            bottomView.setVisibility(View.VISIBLE);
        }

        // A vertical grid, not reversed, with setColumn columns. This is the only place setColumn
        // affects the layout.
        hashtagVideosRecyclerView.setLayoutManager(new GridLayoutManager(this, setColumn, RecyclerView.VERTICAL, false));

        // Only the chosen adapter field is assigned. The other stays null, which showHashtagVideos
        // and onResume rely on by testing the same flags.
        RecyclerView.Adapter recyclerAdapter = null;

        if (!tokTikApp.toktikDB.nativeEnabled) {
            hashTagAdapter = new HashTagAdapter(this, collectorList);
            recyclerAdapter = hashTagAdapter;
        } else if (tokTikApp.toktikDB.bannerEnabled) {
            // The ad adapter also gets the Application object, unlike the plain adapter.
            hashTagAdsAdapter = new HashTagAdsAdapter(this, collectorList, getApplication());
            recyclerAdapter = hashTagAdsAdapter;
        } else {
            hashTagAdapter = new HashTagAdapter(this, collectorList);
            recyclerAdapter = hashTagAdapter;
        }

        // Both adapters are built around the same collectorList instance, so refreshing either one
        // shows that list's current contents.
        hashtagVideosRecyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Runs the default back handling and then calls finish().
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only delegates; finishActivity(int) closes an activity this one started for a result with
     * that request code.
     */
    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    /**
     * Re-checks the ad flags each time the activity returns to the front, resets the bottom view
     * and refreshes the current adapter, then picks a new static banner. onResume also follows
     * onCreate, so on first launch the banner is loaded twice.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Set Ads Constraint:
        if (!tokTikApp.toktikDB.nativeEnabled) {
            // This only updates the field; the grid's layout manager keeps the span count it got
            // in setRecyclerView.
            setColumn = 3;
            if (bottomView != null) {
                bottomView.setVisibility(View.VISIBLE);
            }
            // Each adapter is notified only when it exists, since setRecyclerView creates just one
            // of them.
            if (hashTagAdapter != null) {
                hashTagAdapter.notifyDataSetChanged();
            }

        } else if (tokTikApp.toktikDB.bannerEnabled) {
            setColumn = 2;
            if (bottomView != null) {
                bottomView.setVisibility(View.GONE);
            }
            if (hashTagAdsAdapter != null) {
                // With both flags true this is the adapter attached to the grid, and it is
                // refreshed against the current collectorList.
                hashTagAdsAdapter.notifyDataSetChanged();
            }

        } else {
            // Banner is OFF
            setColumn = 3;
            if (bottomView != null) {
                bottomView.setVisibility(View.VISIBLE);
            }
            if (hashTagAdapter != null) {
                hashTagAdapter.notifyDataSetChanged();
            }

        }

        // Pick a new static banner on every resume:
        if (bannerStaticAdView != null && adContainer != null) {
            // The same random pick as in loadAds. Here a failure, such as an empty
            // AppLists.adItems, is logged rather than ignored.
            try {
                bannerStaticAdView = AppLists.adItems; // static_banner:
                // The index is again in [0, size). With 5 items, for example, a draw of 0.41 gives
                // 2.05, truncated to index 2.
                randomBannerInt = (int) (Math.random() * bannerStaticAdView.size());
                Glide.with(HashTagActivity.this).load(bannerStaticAdView.get(randomBannerInt).bannerUrl).into(adContainer);
            } catch (Exception e) {
                // The message is logged under the class's usual tag; the earlier banner image, if
                // any, stays on screen.
                Log.e("HashTagActivity+++", "static Ads exception" + e.getMessage());
            }

        }

    }

}
