/*
 * Shows a pageable feed of stories in a ViewPager2. It first fills the shared list llData from the
 * stories already held in AppState, and fetches from the server when that yields nothing. The list
 * goes to whichever adapter the ads settings select, and each change to it is followed by a notify
 * call on that same adapter. A fetch runs setLoadData, which makes sure a Firebase user exists and
 * refreshes its ID token, then getData, which asks the API for five more items and appends them,
 * adding empty placeholders for the ads adapter. isFetch stays set while a fetch is in flight so
 * overlapping requests are dropped, and onPause and onResume drive the static ExoPlayer from
 * Utils.bt.
 */
package com.jaltedor.toktik.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.adapter.StoriesPagerAdsAdapter;
import com.jaltedor.toktik.service.ApiInterface;
import com.jaltedor.toktik.utils.Utils;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.JsonArray;
import app.profile.StoryPagerAdapter;
import app.prefs.PrefManager;
import app.prefs.AppState;
import app.fragment.listeners.AnonymousSignInListener;
import app.fragment.listeners.HomePageChangeListener;
import app.fragment.listeners.StoriesRefreshListener;
import app.fragment.listeners.StoriesDialogClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeFragmentStories extends Fragment {

    public TokTikApp tokTikApp;
    public ViewPager2 view_pager_stories;
    /**
     * Static, so the one player is shared by every instance of this fragment; the lifecycle
     * methods below only act on it when it is non-null.
     */
    public static ExoPlayer simplePlayer;
    /**
     * Backing list handed to the adapter by reference; the fragment mutates it directly and then
     * calls the adapter's notify methods, so the two must stay in step.
     */
    public LinkedList<JSONObject> llData = new LinkedList<>();
    public ProgressBar pbLoadVideo;
    public SwipeRefreshLayout srlStories;
    public StoryPagerAdapter storiesPagerAdapter;
    public StoriesPagerAdsAdapter storiesPagerAdsAdapter;

    /**
     * isFetch blocks a second fetch while one is running; isFirst records whether the current load
     * was requested for position 0; isFail allows one automatic retry after a network failure.
     */
    public boolean isFetch = false, isToast = true, isFail = false, isFirst = true;
    public int pagerLimit = -1;
    public int currentPage;

    public LinearLayout refresh;

    public AppState singleTonToktik;

    public Context context;

    // Firebase
    public FirebaseAuth mAuth;
    // Firebase

    public View view;


    public HomeFragmentStories() {
    }

    public HomeFragmentStories(boolean bt) {
        // Android restores fragments through the no-argument constructor, which leaves Utils.bt
        // untouched, so this value only applies when the fragment is created in code.
        Utils.bt = bt;
    }

    // Requests the storage permission with request code 1.
    public static void requestStoragePermission(HomeFragmentStories stories) {
        // The answer arrives in onRequestPermissionsResult under case 1.
        stories.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_stories, container, false);

        view_pager_stories = view.findViewById(R.id.view_pager_stories);
        srlStories = view.findViewById(R.id.srlStories);
        pbLoadVideo = view.findViewById(R.id.pbLoadVideo);

        refresh = view.findViewById(R.id.refresh);
        refresh.setVisibility(View.GONE);

        context = getActivity();
        // Firebase must be initialised before FirebaseAuth.getInstance on the next line.
        FirebaseApp.initializeApp(getActivity());
        mAuth = FirebaseAuth.getInstance();

        prefManager = new PrefManager(getActivity());
        tokTikApp = (TokTikApp) getActivity().getApplication();
        singleTonToktik = AppState.instance;
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Only one of the two adapters is created and the other stays null, so every later branch
        // must test the same two flags to pick the adapter that exists.
        if (tokTikApp.toktikDB.nativeEnabled && tokTikApp.toktikDB.interstitialEnabled) {
            storiesPagerAdsAdapter = new StoriesPagerAdsAdapter(getActivity(), llData);
        } else
            storiesPagerAdapter = new StoryPagerAdapter(getActivity(), llData);


        if (tokTikApp.toktikDB.nativeEnabled &&tokTikApp.toktikDB.interstitialEnabled) {
            view_pager_stories.setAdapter(storiesPagerAdsAdapter);
        } else
            view_pager_stories.setAdapter(storiesPagerAdapter);

        view_pager_stories.registerOnPageChangeCallback(new HomePageChangeListener(this));
        srlStories.setProgressViewOffset(false, 0, 200);
        srlStories.setColorSchemeResources(R.color.colorTheme);
        // Pulling to refresh is handled by StoriesRefreshListener, which receives this fragment.
        srlStories.setOnRefreshListener(new StoriesRefreshListener(this));

        // The first load reuses cached stories and only falls through to the network when there
        // are none.
        Call_Api_For_get_Allvideos(false);
        return view;
    }


    public final void Call_Api_For_get_Allvideos(boolean isRefresh) {
        // The spinner is hidden again below only when cached stories were found; otherwise it
        // stays up until the network response arrives.
        pbLoadVideo.setVisibility(View.VISIBLE);
        try {
            srlStories.setRefreshing(false);

            int i = 0;
            // A refresh drops everything shown and clears isFetch, so a fetch still in flight
            // cannot block the new one.
            if (isRefresh) {
                llData.clear();
                isFetch = false;

            }

            try {

                for (i = 0; i < singleTonToktik.stories.size(); i++) {
                    llData.add(singleTonToktik.stories.get(i));
                    llData.get(i).put("isDownload", "");
                    // Position is stored as the list size after the add, so it is 1-based: the
                    // first cached story gets "1", the third gets "3".
                    llData.get(i).put("position", String.valueOf(llData.size()));
                }
            } catch (Exception e) {

                // Any failure while copying discards the partial copy, which sends control down
                // the fetch branch below.
                llData.clear();
            }
            if (llData.size() == 0) {
                isFetch = false;
                // The pager lets go of the pages cleared above before the fetch inserts new ones.
                if (tokTikApp.toktikDB.nativeEnabled &&tokTikApp.toktikDB.interstitialEnabled) {
                    storiesPagerAdsAdapter.notifyDataSetChanged();
                } else
                    storiesPagerAdapter.notifyDataSetChanged();
                // With position 0, setLoadData marks this as a first load, so an empty or failed
                // response shows the refresh layout.
                setLoadData(0);
            } else {
                pbLoadVideo.setVisibility(View.GONE);
                if (tokTikApp.toktikDB.nativeEnabled &&tokTikApp.toktikDB.interstitialEnabled) {
                    storiesPagerAdsAdapter.notifyDataSetChanged();
                } else
                    storiesPagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.e("HomeFragmentStories+++", "onPause");
        if (simplePlayer != null) {
            simplePlayer.setPlayWhenReady(false);
            // Clearing the flag here means a later onResume keeps the player paused until Utils.bt
            // is set true again, for example through the boolean constructor.
            Utils.bt = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {
                // When permission is granted, the only follow-up is a warning toast if there is no
                // connection.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (!Utils.isConnectingToInternet(getActivity())) {
                        Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Android returns false here both on a first request and after the user chose
                    // never to ask again; either way the code sends the user to the app's settings
                    // page.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //denied
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage("Write Storage permission is necessary to Download Videos!!!");
                        // StoriesDialogClickListener handles the positive button and is given this
                        // fragment.
                        builder.setPositiveButton(android.R.string.yes, new StoriesDialogClickListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        //set to never ask again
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
    public void onResume() {
        super.onResume();
        Log.e("HomeFragmentStories+++", "onResume");

        if (simplePlayer != null) {
            // Playback resumes only when Utils.bt is true; otherwise the shared player is kept
            // paused.
            if (Utils.bt) {
                simplePlayer.setPlayWhenReady(true);
            } else {
                simplePlayer.setPlayWhenReady(false);
            }
        }

    }

    public void setLoadData(int position) {
        if (position == 0) isFirst = true;
        else
            isFirst = false;
        // Drops the call while a fetch is running; each failure path below clears the flag so a
        // later call can retry.
        if (isFetch) {
            return;
        }
        if (!isFetch) {
            isFetch = true;
            if (Utils.isConnectingToInternet(getActivity())) {
                // Without a signed-in user, the fetch goes through an anonymous sign-in handled by
                // AnonymousSignInListener instead of the token request below.
                if (mAuth.getCurrentUser() == null) {
                    Log.e("HomeFragmentStories+++", "User not logged in so doing that now");
                    try {
                        mAuth.signInAnonymously().addOnCompleteListener(getActivity(), new AnonymousSignInListener(this));
                    } catch (Exception ignored) {
                        isFetch = false;
                    }
                } else {
                    try {
                        OnCompleteListener<GetTokenResult> tokenListener = new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    // The fresh ID token is stored globally, but getData may
                                    // replace it with the saved "fcm_token" value when that key
                                    // exists.
                                    TokTikApp.token = task.getResult().getToken();
                                    Log.e("HomeFragmentStories+++", "Device Token : " + (TokTikApp.token.isEmpty() ? "empty" : "received"));
                                    getData();
                                } else {
                                    isFetch = false;
                                    Log.e("HomeFragmentStories+++", "Signup Error: onCancelled", task.getException());
                                }
                            }
                        };
                        // getIdToken(true) forces a refresh, and the listener runs on the main
                        // thread so getData and its views are touched from the UI thread.
                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(TaskExecutors.MAIN_THREAD, tokenListener);
                        Log.e("HomeFragmentStories+++", "Now doing api callssss");
                    } catch (Exception ignored) {
                        isFetch = false;
                    }
                }
            } else {
                // Offline: the toast is shown and the flag is cleared at once, since no request
                // was started.
                Toast.makeText(context, "Check Connection !!!", Toast.LENGTH_SHORT).show();
                isFetch = false;
            }
        }
    }


    public Retrofit retrofit;
    public ApiInterface apiInterface;
    public SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "mypref";
    public PrefManager prefManager;

    public void getData() {

        try {
            sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            if (sharedpreferences.contains("fcm_token")) {
                TokTikApp.token = sharedpreferences.getString("fcm_token", "");
                Log.e("HomeFragmentStories+++", "Device Token : " + (TokTikApp.token.isEmpty() ? "empty" : "received"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new Retrofit client is built on every call, including automatic retries from
        // onFailure.
        retrofit = new Retrofit.Builder()
                .baseUrl(Utils.iBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
        // The offset sent is the number of stories loaded, the empty ad placeholders not counted;
        // each request asks for five more items. The token comes from the private "mypref" file
        // and is an empty string when the key is absent.
        int stories = 0;
        for (JSONObject story : llData) {
            stories += story.length() > 0 ? 1 : 0;
        }
        Call<JsonArray> call = apiInterface.getData(sharedpreferences.getString("fcm_token", ""), String.valueOf(stories), "5");
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // Cleared before parsing, so a parse error below still leaves fetching
                    // possible.
                    isFetch = false;
                    if (response.code() == 200) {
                        JSONArray data;
                        Log.e("HomeFragmentStories+++", "API response: 200");
                        pbLoadVideo.setVisibility(View.GONE);
                        // The Gson JsonArray body is turned back into text and re-parsed as an
                        // org.json array, because llData holds org.json objects.
                        data = new JSONArray(String.valueOf(response.body()));

                        if (data.toString().equals("[]")){
                            Log.e("HomeFragmentStories+++", "API response: Empty");
                            // The refresh layout is shown for an empty result only on a first
                            // load; later empty pages leave it hidden.
                            if (isFirst) refresh.setVisibility(View.VISIBLE);
                        } else refresh.setVisibility(View.GONE);
                        for (int i = 0; i < data.length(); i++) {

                            // When the IsNetIssue preference is 1, each playUrl is URL-encoded as
                            // UTF-8 and appended to Utils.netVideoIssueURL.
                            if (prefManager.getInt(Utils.IsNetIssue, 0) == 1) {
                                try {
                                    String strTemp = URLEncoder.encode(data.getJSONObject(i).optString("playUrl"), "utf-8");
                                    data.getJSONObject(i).put("playUrl", Utils.netVideoIssueURL + strTemp);

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            llData.add(data.getJSONObject(i));
                            llData.getLast().put("isDownload", "");
                            // Stored position is the 1-based index in llData, placeholders
                            // included.
                            llData.getLast().put("position", String.valueOf(llData.size()));

                            if (tokTikApp.toktikDB.nativeEnabled && tokTikApp.toktikDB.interstitialEnabled) {

                                // insert an empty placeholder item for the ads adapter
                                if (llData.size() % tokTikApp.toktikDB.retryDelaySeconds == 0) {
                                    llData.add(llData.size(), new JSONObject());
                                    // Both inserts are notified in list order: the story just
                                    // added at size minus 2, then the placeholder at size minus 1
                                    // on the next line.
                                    storiesPagerAdsAdapter.notifyItemInserted(llData.size() - 2);
                                }
                                storiesPagerAdsAdapter.notifyItemInserted(llData.size() - 1);
                            } else
                                storiesPagerAdapter.notifyItemInserted(llData.size() - 1);


                        }

                        // Follow-up pages show a hint toast that a Handler on the callback thread
                        // cancels after 500 ms.
                        if (!isFirst) {
                            final Toast toast = Toast.makeText(context, "Swipe up for new videos", Toast.LENGTH_SHORT);
                            toast.show();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 500);
                        }
                    } else {
                        Log.e("HomeFragmentStories+++", "userJson API CAll: Error");
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    Log.e("HomeFragmentStories+++", "userJson" + exception.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomeFragmentStories+++", "userJson" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.e("HomeFragmentStories+++", "userJson API CAll" + t.getMessage());
                isFetch = false;

                // The first failure in a row retries at once; a second one stops, hides the
                // spinner and shows the refresh layout on a first load.
                if (isFail) {
                    isFail = false;
                    if (isFirst) refresh.setVisibility(View.VISIBLE);
                    pbLoadVideo.setVisibility(View.GONE);
                } else {
                    isFail = true;
                    refresh.setVisibility(View.GONE);
                    // The retry calls getData directly, so isFetch stays false during it and the
                    // ID token is not requested again.
                    getData();
                }
            }
        });

    }


}
