/*
 * Runs the app's launch sequence and ends by opening MainMenuActivity. onCreate wipes the saved
 * recents, user and profile preferences on the first launch, then init checks connectivity and
 * either reads the ToktikDB settings from Firebase Realtime Database or shows a no-internet panel
 * with a retry button. Once the settings arrive, signInOrLoad signs in anonymously or refreshes
 * the ID token through callback classes. getNetInfo records whether the viewer's ISP needs
 * rewritten video URLs, and setFeedAPICall loads stories into AppState before opening the main
 * menu. Both getNetInfo and setFeedAPICall move on whether their request succeeds or fails.
 */
package com.jaltedor.toktik.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.service.ApiInterface;
import com.jaltedor.toktik.utils.Utils;

import app.ads.AdSettings;
import app.callbacks.SplashBannerCallback;
import app.callbacks.SplashRetryClickListener;
import app.callbacks.SplashSignInCallback;
import app.callbacks.SplashTokenCallback;
import app.model.banner.BannerItem;
import app.model.banner.BannerResponse;
import app.model.banner.FullscreenItem;
import app.model.banner.StaticAdsResponse;
import app.prefs.AppLists;
import app.prefs.AppState;
import app.prefs.PrefManager;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The fields are public, so the static signInOrLoad and the callback classes given this activity
 * can reach them.
 */
public class SplashScreen extends AppCompatActivity {

    public SharedPreferences sharedpreferences;

    public ApiInterface apiInterface;

    public Retrofit retrofit;

    public PrefManager prefManager;

    public ProgressBar progressBar;

    public AppState singleTonToktik;

    public TokTikApp tokTikApp;

    public FirebaseAuth mAuth;

    /**
     * imageView is the rl_imgeview RelativeLayout, not an ImageView. When offline, init hides it
     * and shows dataView with the no-internet panel.
     */
    public RelativeLayout imageView,dataView;

    public TextView tv_ads;

    public LinearLayout llNoInternet;

    public ImageView refresh;
    /**
     * Holds the last ToktikDB child's nativeEnabled. It is set to false when the read is cancelled
     * and stays false when ToktikDB has no children.
     */
    public boolean isLoadAd;
    /**
     * getFeedData empties these lists and hands them to SplashBannerCallback to fill.
     */
    public ArrayList<FullscreenItem> fullscreenStaticAdView=new ArrayList<>();
    public ArrayList<BannerItem> bannerStaticAdView=new ArrayList<>();
    public BannerResponse staticAd = new BannerResponse();
    // Hashtags and user names tapped in the descriptions of the other version's feed (Home_Adapter).
    public static List<String> hashtagList = new ArrayList<>();
    public static List<String> userList = new ArrayList<>();

    /**
     * Signs the user in anonymously when nobody is logged in, otherwise refreshes the user's token.
     */
    public static void signInOrLoad(SplashScreen screen) {
        if (screen.mAuth.getCurrentUser() == null){
            Log.e("SplashScreen+++", "User not logged in so doing that now");
            try {
                // Passing the activity scopes the listener to it, so Play Services drops the
                // listener if the activity stops before sign-in completes.
                screen.mAuth.signInAnonymously().addOnCompleteListener(screen, new SplashSignInCallback(screen));
            } catch (Exception exception) {
                // If the call throws synchronously, sign-in is skipped and the main menu opens at
                // once.
                screen.gotoMain();
            }
        }else{
            try {
                // Passing true forces a fresh token from the server instead of the cached one.
                Task<GetTokenResult> tokenTask = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true);
                SplashTokenCallback tokenCallback = new SplashTokenCallback(screen);
                tokenTask.addOnCompleteListener(tokenCallback);
                Log.e("SplashScreen+++", "Now doing api callssss");
            } catch (Exception exception) {
                screen.gotoMain();
            }
        }
    }

    private void init() {
        // Must run before the FirebaseAuth and FirebaseDatabase getInstance calls that follow in
        // this flow.
        FirebaseApp.initializeApp(this);


        tokTikApp = (TokTikApp) getApplication();
        mAuth = FirebaseAuth.getInstance();
        prefManager= new PrefManager(this);
        // The "mypref" file holds fcm_token, which setFeedAPICall and setPreference read later.
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        singleTonToktik = AppState.instance;


        imageView = findViewById(R.id.rl_imgeview);
        dataView = findViewById(R.id.rl_feedview);
        progressBar = findViewById(R.id.p_bar);
        refresh = findViewById(R.id.iv_refresh);
        llNoInternet = findViewById(R.id.llNoInternet);
        tv_ads = findViewById(R.id.tv_ads);


            // Only the online branch starts the launch chain. Offline, the flow waits for the
            // retry listener registered below.
            if (Utils.isConnectingToInternet(this)) {
                getFirebaseData();
            } else {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                tv_ads.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                llNoInternet.setVisibility(View.VISIBLE);
            }

            // The listener is registered on both branches, so retry is available even after a
            // successful start.
            refresh.setOnClickListener(new SplashRetryClickListener(this));


    }


    /**
     * Stores one StaticAdsResponse of type katName in AppState.feedItems and then calls
     * getNetInfo. The error path and the offline path also continue to getNetInfo. A null parsed
     * response is neither stored nor continued.
     */
    public final void getBannerStaticAdsView(final String katName){
        if (Utils.isConnectingToInternet(this)) {

            // Clearing before the request means feedItems ends up holding at most this one
            // response.
            AppState.instance.feedItems.clear();

            String url;
            url = Utils.STATIC_ADS;


            ANRequest.GetRequestBuilder builder = AndroidNetworking.get(url);
            // add any parameter or header here
            builder.addQueryParameter("appName", "com.example.toktik");
            builder.addQueryParameter("adsType", katName);

            builder.setTag(this);
            builder.setPriority(Priority.LOW);

            builder.build().getAsObject(StaticAdsResponse.class, new ParsedRequestListener<StaticAdsResponse>() {
                @Override
                public void onError(ANError e) {
                    getNetInfo();

                    Log.e("SplashScreen+++", "Profile_Error : "+e.getMessage());
                    // The checks are independent, so a 404 logs both the page-not-found line and
                    // the status line.
                    if(e.getErrorCode() == 500){
                        Log.e("SplashScreen+++", "Server is not responding! Sorry try again later..");
                    }
                    if(e.getErrorCode() == 404){
                        Log.e("SplashScreen+++", "Sorry! Page not found! Check the URL");
                    }
                    if(e.getErrorCode() != 200){
                        Log.e("SplashScreen+++", "ERROR! Response status is"+e.getErrorCode());
                    }
                }

                @Override
                public void onResponse(StaticAdsResponse staticAdsResponse) {
                    if (staticAdsResponse != null){
                        AppState.instance.feedItems.add(staticAdsResponse);

                        Log.e("SplashScreen+++", "Ads API resnull");
                        getNetInfo();

                    }
                }
            });

        } else {
            getNetInfo();
        }
    }

    /**
     * Requests the banner and fullscreen ad lists, which SplashBannerCallback fills. Offline, it
     * falls back to getBannerStaticAdsView("fullscreen"), which finds no connection either and
     * goes on to getNetInfo.
     */
    public void getFeedData() {
        if (Utils.isConnectingToInternet(this)) {

            // Emptied first so the callback appends to empty lists rather than to a previous load.
            bannerStaticAdView.clear();
            fullscreenStaticAdView.clear();

            String url;
            url = Utils.STATIC_ADS_API;

            ANRequest.GetRequestBuilder builder = AndroidNetworking.get(url);
            builder.addQueryParameter("appName", "com.example.toktik");

            builder.setTag(this);
            builder.setPriority(Priority.LOW);

            builder.build().getAsObject(BannerResponse.class,
                    new SplashBannerCallback(this, bannerStaticAdView, fullscreenStaticAdView));

        } else {
            getBannerStaticAdsView("fullscreen");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        try {

            final String IsFirstTime = "IsFirstTimeLaunch";
            SharedPreferences preferences = getSharedPreferences("welcome", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The default of true makes a missing key count as a first launch.
            if (preferences.getBoolean(IsFirstTime, true)) {

                SharedPreferences.Editor RecentPrefsEditer = getSharedPreferences("RecentPrefs", MODE_PRIVATE).edit();
                RecentPrefsEditer.clear().apply(); // clear your all data

                SharedPreferences.Editor RecentHashPrefsEditer = getSharedPreferences("RecentHashPrefs", MODE_PRIVATE).edit();
                RecentHashPrefsEditer.clear().apply();

                SharedPreferences prefs = getSharedPreferences(Utils.user_preference_nm, MODE_PRIVATE);

                SharedPreferences.Editor userEditor = prefs.edit();
                // The in-memory AppLists are emptied together with their preference files, so
                // memory and disk agree after a fresh install.
                AppLists.hashtags.clear();
                userEditor.clear().apply();


                SharedPreferences pprefs = getSharedPreferences(Utils.profile_preference_nm, MODE_PRIVATE);

                SharedPreferences.Editor pEditor = pprefs.edit();
                AppLists.searchHistory.clear();
                AppLists.favorites.clear();
                pEditor.clear().apply();
            }
            // Written on every launch. commit is synchronous, so the flag is on disk before init
            // starts any network work.
            editor.putBoolean(IsFirstTime, false);
            editor.commit();

            init();

        } catch (Exception e) {
            Log.e("SplashScreen+++", "SplashScreen Error: "+e.toString());
        }

    }

    public void getFirebaseData() {

        FirebaseDatabase database = FirebaseDatabase.getInstance();

        // Reads the whole ToktikDB node, whose children are each parsed as AdSettings.
        Query query = database.getReference().child("ToktikDB");


        ValueEventListener configListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                Iterator<DataSnapshot> iteratd = snapshot.getChildren().iterator();
                while (iteratd.hasNext()) {
                    DataSnapshot res = iteratd.next();
                    // Runs once per child of ToktikDB: each child replaces tokTikApp.toktikDB and
                    // the last one wins. signInOrLoad starts once, after the loop, with no
                    // children too.
                    tokTikApp.toktikDB = res.getValue(AdSettings.class);
                    Log.e("SplashScreen+++", "Firebase ToktikDB Res: Success");
                    isLoadAd = tokTikApp.toktikDB.nativeEnabled;

                }
                signInOrLoad(SplashScreen.this);
            }
            @Override
            public void onCancelled(DatabaseError error) {
                Log.e("SplashScreen+++", "Firebase ToktikDB Err: "+error.toString());
                // On a cancelled read, native ads are off and startup still continues to sign-in.
                isLoadAd = false;
                signInOrLoad(SplashScreen.this);
            }

        };


        // A single-value listener fires once, so later changes to ToktikDB are not picked up here.
        query.addListenerForSingleValueEvent(configListener);
    }

    public void gotoMain(){
        Intent intent = new Intent(this, MainMenuActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing Back in the main menu does
        // not return here.
        finish();
    }

   /**
    * Builds its own Retrofit for Utils.NetUrl, which overwrites the retrofit and apiInterface
    * fields. setFeedAPICall later overwrites them again with another base URL.
    */
   public void getNetInfo(){
        retrofit = new Retrofit.Builder()
                .baseUrl(Utils.NetUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);
        Call<JsonObject> jsonObjectCall = apiInterface.getNetInfo();
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if(response.code() == 200) {

                        // The Gson body is turned into text and parsed again with org.json. A
                        // malformed body lands in the JSONException branch, which still continues.
                        JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                        Log.e("SplashScreen+++", "joNetInfo  CAll"+jsonObject.toString());

                        // IsNetIssue is 1 when the isp text contains Utils.networkName and 0
                        // otherwise. It is stored in PrefManager, where setFeedAPICall reads it
                        // for every story.
                        if(jsonObject.optString("isp").contains(Utils.networkName)){
                            prefManager.putInt(Utils.IsNetIssue, 1);
                        }else{
                            prefManager.putInt(Utils.IsNetIssue, 0);
                        }

                        // All three branches run the same pair of calls, so the feed loads
                        // whatever the lookup returns.
                        setPreference();
                        setFeedAPICall();

                    }else {
                        Log.e("SplashScreen+++", "joNetInfo API CAll Error");

                        setPreference();
                        setFeedAPICall();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("SplashScreen+++", "joNetInfo"+ e.getMessage());
                    setPreference();
                    setFeedAPICall();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("SplashScreen+++", "joNetInfo API CAll"+ t.getMessage());

                setPreference();
                setFeedAPICall();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set each time the splash comes to the foreground.
        Utils.isSplashOpen = true;
    }

    public void setFeedAPICall(){

        retrofit = new Retrofit.Builder()
                .baseUrl(Utils.iBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);
        // Sends the stored fcm_token, or an empty string if none is saved, along with the fixed
        // arguments "0" and "5".
        Call<JsonArray> jsonArrayCall = apiInterface.getData(sharedpreferences.getString("fcm_token", ""), "0", "5");
        jsonArrayCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    if(response.code() == 200) {

                        // On a 200 with a null body, String.valueOf yields "null". That is not an
                        // array, so the call ends in the JSONException branch and goes to
                        // gotoMain.
                        JSONArray jsonArray = new JSONArray(String.valueOf(response.body()));
                        singleTonToktik.stories.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Read for every item, so the whole page uses the flag value that
                            // getNetInfo stored last.
                            if(prefManager.getInt(Utils.IsNetIssue, 0) == 1){
                                try {
                                    // URLEncoder escapes the whole URL. For example, "a b/c.mp4"
                                    // becomes "a+b%2Fc.mp4", which is appended to
                                    // Utils.netVideoIssueURL and replaces playUrl in the object
                                    // before it is stored.
                                    String encoded = URLEncoder.encode(jsonArray.getJSONObject(i).optString("playUrl"), "utf-8");
                                    jsonArray.getJSONObject(i).put("playUrl", Utils.netVideoIssueURL+ encoded);
                                } catch (UnsupportedEncodingException e) {
                                    // UTF-8 is always supported, so in practice this branch leaves
                                    // playUrl unchanged.
                                    e.printStackTrace();
                                }
                            }

                            // The list was emptied above, so it holds only this page.
                            singleTonToktik.stories.add(jsonArray.getJSONObject(i));

                        }
                        // The main menu opens after a full page is stored, and also after an error
                        // code, a parse failure or a network failure. In those failure cases,
                        // stories may be empty or partly filled.
                        gotoMain();
                    }else {
                        Log.e("SplashScreen+++", "userJson API CAll Error");
                        gotoMain();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("SplashScreen+++", "userJson"+ e.getMessage());
                    gotoMain();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.e("SplashScreen+++", "userJson API CAll"+ t.getMessage());
                gotoMain();
            }
        });
    }

    public void setPreference(){
        // Reloads "mypref" to pick up the token value currently stored.
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // TokTikApp.token is only overwritten when the key exists, so any earlier value is kept
        // when no token has been saved.
        if (sharedpreferences.contains("fcm_token")) {
            TokTikApp.token = sharedpreferences.getString("fcm_token", "");
        }
    }

}
