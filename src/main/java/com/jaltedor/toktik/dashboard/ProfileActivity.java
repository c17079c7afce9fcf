/*
 * Shows one user's profile screen: counts, picture and a grid of their videos, with a banner ad.
 * onCreate takes the user name from the "Name" extra. It uses the toktikDB flags to choose the
 * column count and adapter, then calls getTocken. getTocken makes sure a Firebase user exists,
 * refreshes its id token and stores it as "fcm_token" in "mypref", then starts two GET requests
 * for profile info and videos. Both requests send that stored token in the x-access-token header
 * and report to callback classes that are given this activity. saveRecentProfile keeps up to eight
 * recent user names and picture URLs in "RecentPrefs" through a rotating slot counter.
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
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.adapter.ProfilesAdapter;
import com.jaltedor.toktik.adapter.ProfilesAdsAdapter;
import com.jaltedor.toktik.model.ProfileInfo;
import com.jaltedor.toktik.model.ProfileVideos;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import app.ads.BannerAdHelper;
import app.callbacks.ProfileAuthCallback;
import app.callbacks.ProfileInfoCallback;
import app.callbacks.ProfileRefreshListener;
import app.callbacks.ProfileScrollListener;
import app.callbacks.ProfileVideosCallback;
import app.model.banner.BannerItem;
import app.prefs.AppLists;
import app.prefs.PrefManager;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;

/**
 * Most state lives in public fields. The network callbacks, the auth callback and the scroll and
 * refresh listeners each get this activity in their constructor.
 */
public class ProfileActivity extends AppCompatActivity {
    @BindView(R.id.tv_videosCount)
    public TextView videosCount;
    @BindView(R.id.tv_followers_count)
    public TextView followersCount;
    @BindView(R.id.tv_following_count)
    public TextView followingCount;
    @BindView(R.id.tv_likes_count)
    public TextView likesCount;
    @BindView(R.id.user_profile)
    public CircleImageView profilePic;
    @BindView(R.id.tv_useraProfile_name)
    public TextView profileUserName;
    @BindView(R.id.rv_profile_videos)
    public RecyclerView videosRecyclerView;
    @BindView(R.id.progress_more)
    public ProgressBar progressBarMore;
    @BindView(R.id.progress)
    public ProgressBar progressBar;
    @BindView(R.id.ll_nodataView)
    public LinearLayout noData;
    @BindView(R.id.swiperefresh)
    public SwipeRefreshLayout swiperefresh;
    @BindView(R.id.av_banner)
    public AdView bannerView;
    @BindView(R.id.ad_container)
    public ImageView adContainer;
    @BindView(R.id.top_layout)
    public LinearLayout topView;
    @BindView(R.id.rl_bottomView)
    public RelativeLayout bottomView;
    @BindView(R.id.rl_progress_click)
    public RelativeLayout adapterClick;
    /**
     * onCreate and onResume replace this list with AppLists.adItems, and randomBannerInt indexes
     * the banner drawn into adContainer.
     */
    public ArrayList<BannerItem> bannerStaticAdView = new ArrayList<>();
    public int randomBannerInt;
    public ArrayList<ProfileVideos> profileVideos;
    public ArrayList<ProfileInfo> profileInfoList;
    public ArrayList<pCollector> collectorList;
    public ProfilesAdapter profilesAdapter;
    public ProfilesAdsAdapter profilesAdsAdapter;
    public SharedPreferences sharedPreferences;
    public int recentCount;
    /**
     * setColumn is the grid span count: 2 when both the native and banner flags are on, otherwise
     * 3.
     */
    public int setColumn;
    /**
     * Three preference files are used. sharedpreferences (lower-case p) is "mypref" and holds
     * fcm_token. sharedPreferences is Utils.profile_preference_nm. recentPreferences is
     * "RecentPrefs".
     */
    public SharedPreferences sharedpreferences;
    public SharedPreferences recentPreferences;
    public String name;
    public PrefManager prefManager;
    public FirebaseAuth mAuth;
    public boolean isRefreshing;
    public TokTikApp tokTikApp;
    public boolean isScrolled;
    public boolean isAnimate;
    public String userString;
    public boolean isExecuting;
    public int page;
    public boolean isFetch;
    public long lastUpdate;
    /**
     * nm1 to nm8 mirror nameKey1 to nameKey8 from RecentPrefs. They stay null for keys not yet
     * written.
     */
    public String nm1;
    public String nm2;
    public String nm3;
    public String nm4;
    public String nm5;
    public String nm6;
    public String nm7;
    public String nm8;
    public long videoCount;
    /**
     * profileUrl is the picture URL that saveRecentProfile stores next to the user name.
     */
    public String profileUrl;

    public ProfileActivity() {
        new ArrayList<>();
        isExecuting = false;
        profileVideos = new ArrayList<>();
        profileInfoList = new ArrayList<>();
        collectorList = new ArrayList<>();
        new ArrayList<>();
        isFetch = false;
        page = 0;
        recentCount = 0;
        videoCount = 0L;
        lastUpdate = 0L;
        // Three columns is the default until onCreate reads the ad flags.
        setColumn = 3;
        isRefreshing = false;
        isScrolled = false;
        profileUrl = "";
    }

    // Loads the profile details of the given user.
    public static void getProfileInfo(ProfileActivity activity, String username) {
        try {
            // The token is reread from "mypref" on every call. TokTikApp.token changes only when
            // the key exists, while the header falls back to the getString default.
            activity.sharedpreferences = activity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
            if (activity.sharedpreferences.contains("fcm_token")) {
                TokTikApp.token = activity.sharedpreferences.getString("fcm_token", "");
            }
            ANRequest.GetRequestBuilder builder = AndroidNetworking.get(Utils.USERINFO_URL);
            builder.addQueryParameter("username", username);
            builder.addHeaders("x-access-token", activity.sharedpreferences.getString("fcm_token", ""));
            // Tagging requests with the activity groups them under it in AndroidNetworking, which
            // allows cancelling by tag.
            builder.setTag(activity);
            builder.setPriority(Priority.LOW);
            // The response is parsed as ProfileInfo and handed to ProfileInfoCallback. Any
            // exception while building the request is dropped silently.
            builder.build().getAsObject(ProfileInfo.class, new ProfileInfoCallback(activity));
        } catch (Exception e) {
        }
    }

    // Loads the videos posted by the given user.
    public static void getUserVideos(ProfileActivity activity, String username) {
        try {
            activity.sharedpreferences = activity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
            if (activity.sharedpreferences.contains("fcm_token")) {
                TokTikApp.token = activity.sharedpreferences.getString("fcm_token", "");
            }
            ANRequest.GetRequestBuilder builder = AndroidNetworking.get(Utils.USERVIDEO_URL);
            builder.addQueryParameter("username", username);
            builder.addHeaders("x-access-token", activity.sharedpreferences.getString("fcm_token", ""));
            builder.setTag(activity);
            builder.setPriority(Priority.LOW);
            // Same request shape as getProfileInfo against the video URL, parsed as ProfileVideos
            // and handed to ProfileVideosCallback.
            builder.build().getAsObject(ProfileVideos.class, new ProfileVideosCallback(activity));
        } catch (Exception e) {
        }
    }

    // Stores the viewed profile in the next of eight recent slots, unless it is already stored.
    public static void saveRecentProfile(ProfileActivity activity) {
        // recentCount is the next slot to fill, from 1 to 8. The first call ever seeds it with 1.
        activity.recentPreferences = activity.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE);
        if (activity.recentPreferences.contains("recentCount")) {
            activity.recentCount = activity.recentPreferences.getInt("recentCount", 0);
        } else {
            SharedPreferences.Editor editor = activity.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE).edit();
            editor.putInt("recentCount", 1);
            activity.recentCount = 1;
            editor.apply();
        }
        if (activity.recentPreferences.contains("nameKey1")) {
            activity.nm1 = activity.recentPreferences.getString("nameKey1", "");
        }
        if (activity.recentPreferences.contains("nameKey2")) {
            activity.nm2 = activity.recentPreferences.getString("nameKey2", "");
        }
        if (activity.recentPreferences.contains("nameKey3")) {
            activity.nm3 = activity.recentPreferences.getString("nameKey3", "");
        }
        if (activity.recentPreferences.contains("nameKey4")) {
            activity.nm4 = activity.recentPreferences.getString("nameKey4", "");
        }
        if (activity.recentPreferences.contains("nameKey5")) {
            activity.nm5 = activity.recentPreferences.getString("nameKey5", "");
        }
        if (activity.recentPreferences.contains("nameKey6")) {
            activity.nm6 = activity.recentPreferences.getString("nameKey6", "");
        }
        if (activity.recentPreferences.contains("nameKey7")) {
            activity.nm7 = activity.recentPreferences.getString("nameKey7", "");
        }
        if (activity.recentPreferences.contains("nameKey8")) {
            activity.nm8 = activity.recentPreferences.getString("nameKey8", "");
        }
        // When userString matches any stored name, nothing is written, so a profile takes one slot
        // at most. userString must be non-null here, because equals is called on it. Null nm
        // fields never match.
        if (!activity.userString.equals(activity.nm1) && !activity.userString.equals(activity.nm2)
                && !activity.userString.equals(activity.nm3) && !activity.userString.equals(activity.nm4)
                && !activity.userString.equals(activity.nm5) && !activity.userString.equals(activity.nm6)
                && !activity.userString.equals(activity.nm7) && !activity.userString.equals(activity.nm8)) {
            SharedPreferences.Editor editor;
            String url;
            String picKey;
            // Example: with recentCount 3, the code writes nameKey3 and picKey3 and moves the
            // counter to 4. At 8 it writes slot 8 and wraps the counter to 1, so the next new
            // profile overwrites slot 1. Any other count returns without writing.
            switch (activity.recentCount) {
                case 1:
                    editor = activity.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE).edit();
                    editor.putInt("recentCount", 2);
                    editor.putString("nameKey1", activity.userString);
                    url = activity.profileUrl;
                    picKey = "picKey1";
                    break;
                case 2:
                    editor = activity.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE).edit();
                    editor.putInt("recentCount", 3);
                    editor.putString("nameKey2", activity.userString);
                    url = activity.profileUrl;
                    picKey = "picKey2";
                    break;
                case 3:
                    editor = activity.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE).edit();
                    editor.putInt("recentCount", 4);
                    editor.putString("nameKey3", activity.userString);
                    url = activity.profileUrl;
                    picKey = "picKey3";
                    break;
                case 4:
                    editor = activity.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE).edit();
                    editor.putInt("recentCount", 5);
                    editor.putString("nameKey4", activity.userString);
                    url = activity.profileUrl;
                    picKey = "picKey4";
                    break;
                case 5:
                    editor = activity.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE).edit();
                    editor.putInt("recentCount", 6);
                    editor.putString("nameKey5", activity.userString);
                    url = activity.profileUrl;
                    picKey = "picKey5";
                    break;
                case 6:
                    editor = activity.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE).edit();
                    editor.putInt("recentCount", 7);
                    editor.putString("nameKey6", activity.userString);
                    url = activity.profileUrl;
                    picKey = "picKey6";
                    break;
                case 7:
                    editor = activity.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE).edit();
                    editor.putInt("recentCount", 8);
                    editor.putString("nameKey7", activity.userString);
                    url = activity.profileUrl;
                    picKey = "picKey7";
                    break;
                case 8:
                    editor = activity.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE).edit();
                    editor.putInt("recentCount", 1);
                    editor.putString("nameKey8", activity.userString);
                    url = activity.profileUrl;
                    picKey = "picKey8";
                    break;
                default:
                    return;
            }
            // The name, picture URL and next counter go in one apply, so the slot's name and
            // picture are saved together.
            editor.putString(picKey, url);
            editor.apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_profile);
        ButterKnife.bind(this);
        // Firebase is initialised before getTocken calls FirebaseAuth.getInstance.
        FirebaseApp.initializeApp(this);
        sharedPreferences = getSharedPreferences(Utils.profile_preference_nm, MODE_PRIVATE);
        // Errors in this setup are shown as a toast rather than closing the screen. tokTikApp is
        // still used later, so a failure here carries on into the flag checks below.
        try {
            tokTikApp = (TokTikApp) getApplication();
            sharedpreferences = ProfileActivity.this.getSharedPreferences("mypref", Context.MODE_PRIVATE);
            recentPreferences = ProfileActivity.this.getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE);
            prefManager = new PrefManager(this);
            bottomView.setVisibility(View.GONE);
        } catch (Exception e) {
            Toast.makeText(ProfileActivity.this, "Error : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
        // name is the user the requests are for, and userString is the same value that
        // saveRecentProfile checks against stored names.
        userString = name = getIntent().getStringExtra("Name");
        getTocken();
        try {
            bannerStaticAdView = AppLists.adItems;
            // The index is size times a random value in [0,1), truncated; a size of 4 gives 0 to
            // 3. An empty list gives 0, get throws, and the catch skips the banner.
            randomBannerInt = (int) (bannerStaticAdView.size() * Math.random());
            Glide.with(ProfileActivity.this).load(bannerStaticAdView.get(randomBannerInt).bannerUrl).into(adContainer);
        } catch (Exception e) {
        }
        // Flag cases: native on and banner off shows the ad through BannerAdHelper. Both on gives
        // 2 columns, the ads adapter and a hidden bottom view. Any other case gives 3 columns, the
        // plain adapter and a visible bottom view.
        if (tokTikApp.toktikDB.nativeEnabled && !tokTikApp.toktikDB.bannerEnabled) {
            BannerAdHelper.showBanner(bannerView, adContainer);
        }
        if (tokTikApp.toktikDB.nativeEnabled && tokTikApp.toktikDB.bannerEnabled) {
            setColumn = 2;
            bottomView.setVisibility(View.GONE);
        } else {
            setColumn = 3;
            bottomView.setVisibility(View.VISIBLE);
        }
        if (tokTikApp.toktikDB.nativeEnabled && tokTikApp.toktikDB.bannerEnabled) {
            // Both adapters get the same collectorList, which profile_Api_Callback also checks for
            // emptiness.
            profilesAdsAdapter = new ProfilesAdsAdapter(ProfileActivity.this, collectorList, getApplication());
            videosRecyclerView.setAdapter(profilesAdsAdapter);
        } else {
            profilesAdapter = new ProfilesAdapter(ProfileActivity.this, collectorList);
            videosRecyclerView.setAdapter(profilesAdapter);
        }
        // The grid must be built after setColumn is chosen above, since the span is read only
        // here.
        videosRecyclerView.setLayoutManager(new GridLayoutManager(ProfileActivity.this, setColumn, LinearLayoutManager.VERTICAL, false));
        // The scroll and refresh listeners get the activity so they can drive paging and reloads
        // through its public fields.
        videosRecyclerView.addOnScrollListener(new ProfileScrollListener(this));
        // The refresh spinner is drawn from offset 0 down to 200 pixels.
        swiperefresh.setProgressViewOffset(false, 0, 200);
        swiperefresh.setColorSchemeResources(R.color.colorTheme);
        swiperefresh.setOnRefreshListener(new ProfileRefreshListener(this));
    }

    // Ends a profile load: stops the refresh, hides the progress bar and shows the empty view
    // while no video has been loaded.
    public void profile_Api_Callback() {
        swiperefresh.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        isRefreshing = false;
        // The empty view is only ever shown here, never hidden in this class.
        if (collectorList.size() <= 0) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    // Signs in first if needed, otherwise refreshes the id token and loads the profile.
    public final void getTocken() {
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // When offline, nothing is requested and the progress bar and refresh state stay as they
        // were.
        if (Utils.isConnectingToInternet(ProfileActivity.this)) {
            if (currentUser == null) {
                Log.e("ProfileActivity+++", "User not logged in so doing that now");
                try {
                    // The completion listener is tied to this activity's lifecycle. Loading after
                    // anonymous sign-in is left to ProfileAuthCallback.
                    mAuth.signInAnonymously().addOnCompleteListener(ProfileActivity.this, new ProfileAuthCallback(ProfileActivity.this));
                } catch (Exception e) {
                }
            } else {
                try {
                    // Passing true forces a fresh id token instead of a cached one.
                    Task<GetTokenResult> tokenTask = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true);
                    tokenTask.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String idToken = TokTikApp.token = task.getResult().getToken();
                                SharedPreferences.Editor editor = ProfileActivity.this.sharedpreferences.edit();
                                editor.putString("fcm_token", idToken);
                                // commit writes the token before the two requests below reread it
                                // from "mypref" for their header.
                                editor.commit();

                                // The two requests run at the same time, so their callbacks can
                                // arrive in either order.
                                getProfileInfo(ProfileActivity.this, ProfileActivity.this.name);
                                getUserVideos(ProfileActivity.this, ProfileActivity.this.name);
                            } else {
                                // On a token failure, no request is sent; only the progress bar
                                // and refresh spinner are stopped.
                                Log.e("Signup Error", "onCancelled", task.getException());
                                progressBar.setVisibility(View.GONE);
                                swiperefresh.setRefreshing(false);
                            }
                        }
                    });
                    // This log runs as soon as the listener is registered, before the token task
                    // completes.
                    Log.e("ProfileActivity+++", "Now doing api callssss");
                } catch (Exception exe) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared flag Utils.osBack records that the screen was left with the system back key,
        // after the default back handling.
        Utils.osBack = Boolean.TRUE;
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rechecks the ad flags to set the column count, the bottom view and which
        // adapter is redrawn. Null checks allow for views that failed to bind.
        if (tokTikApp.toktikDB.nativeEnabled && tokTikApp.toktikDB.bannerEnabled) {
            setColumn = 2;
            if (bottomView != null)
                bottomView.setVisibility(View.GONE);
            if (profilesAdsAdapter != null) {
                profilesAdsAdapter.notifyDataSetChanged();
            }
        } else {
            setColumn = 3;
            if (bottomView != null)
                bottomView.setVisibility(View.VISIBLE);
            if (profilesAdapter != null) {
                profilesAdapter.notifyDataSetChanged();
            }
        }

        // Each resume draws a new random banner. Failures are logged rather than dropped.
        if (bannerStaticAdView != null && adContainer != null) {
            try {
                bannerStaticAdView = AppLists.adItems;
                randomBannerInt = (int) (bannerStaticAdView.size() * Math.random());
                Glide.with(ProfileActivity.this).load(bannerStaticAdView.get(randomBannerInt).bannerUrl).into(adContainer);
            } catch (Exception e) {
                Log.e("ProfileActivity+++", "static Ads exception" + e.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
