/*
 * Searches hashtags as the user types and opens a hashtag screen for a submitted query or a picked
 * result, with a native ad shown in place of the list when it has no results. Edits of three or
 * more characters call searchUsers, which makes sure a Firebase user exists (signing in
 * anonymously if not) and fetches a fresh ID token; getSearchData then sends the query to the
 * hashtag search endpoint. The isSearch flag and search_text are shared by these asynchronous
 * callbacks: the flag allows one lookup at a time, and search_text holds the text that lookup was
 * started for. Results go to setLayoutManager, which lists them, while empty answers and most
 * failures clear the list and show the ad container again.
 */
package com.jaltedor.toktik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.adapter.SearchHashTagAdapter;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.model.SearchHashTagModel;
import com.jaltedor.toktik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own back icon, and result picks as the adapter's listener.
 */
public class HashFragment extends RootFragment implements View.OnClickListener, SearchHashTagAdapter.ContactsAdapterListener {


    ImageView back;
    SearchView searchView;
    FrameLayout adContainerFrameLayout;
    /**
     * Built once in dialogNativeAdLoad; its callbacks fill adContainerFrameLayout and reveal it.
     */
    AdLoader dialogNativeLoad;
    /**
     * Most recent native ad given to the loader callback. It is stored before the isAdded check,
     * so it is kept even when no view is built for it.
     */
    UnifiedNativeAd dialogUnifiedAd;
    private RecyclerView recyclerView;
    private SearchHashTagAdapter mAdapter;
    /**
     * Results behind the list. Each path that ends a lookup without results empties it before the
     * ad container is shown again.
     */
    ArrayList<SearchHashTagModel> contactList = new ArrayList<>();
    /**
     * Set when a lookup starts. It is cleared when results are shown, on an empty answer, or on a
     * failure. While it is set, onQueryTextChange starts no new lookup.
     */
    boolean isSearch = false;
    /**
     * Text the current or last lookup was started for. searchUsers and both token callbacks read
     * it instead of taking an argument, so it must be set before searchUsers is called.
     */
    String search_text = "";

    /**
     * Preferences store named by mypreference. The ID token is kept there under the fcmToken key,
     * and getSearchData reads its request header from it.
     */
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";
    /**
     * Key under which both token callbacks save the Firebase ID token and from which getSearchData
     * reads it back.
     */
    public static final String fcmToken = "fcm_token";
    private FirebaseAuth mAuth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is attached by the fragment manager.
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any exception in this setup is caught and ignored, and init still runs after it.
        try {
            // The default Firebase app is set up before FirebaseAuth.getInstance, which depends on
            // it.
            FirebaseApp.initializeApp(getActivity());
            mAuth = FirebaseAuth.getInstance();

            sharedpreferences = getActivity().getSharedPreferences(mypreference,
                    Context.MODE_PRIVATE);

            back = view.findViewById(R.id.iv_back);
            back.setOnClickListener(this);

            searchView = view.findViewById(R.id.search);
            adContainerFrameLayout = view.findViewById(R.id.native_ad_container);
            recyclerView = view.findViewById(R.id.recycler_view);
            // Both start hidden. onAdLoaded reveals the container once an ad arrives, and the list
            // appears only through setLayoutManager.
            adContainerFrameLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            searchView.setIconifiedByDefault(false);
            searchView.setQueryHint("Search for Profile");
            // The query listener is attached later, in init, so clearing the text here starts no
            // lookup.
            searchView.setQuery("", false);
        } catch (Exception e) {

        }


        // Runs outside the try above, so it still runs even if that setup failed.
        init();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Starts the native ad load and then attaches the query listener. The listener is attached
     * even if the ad setup throws, because it sits outside that try.
     */
    private void init() {
        try {
            dialogNativeAdLoad();
            // Gives the soft keyboard a done action instead of a search action.
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } catch (Exception e) {

        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                contactList.clear();
                isSearch = false;
                if (mAdapter != null) {
                    mAdapter.replaceData(contactList);
                    mAdapter.notifyDataSetChanged();
                }
                adContainerFrameLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                if (Utils.isConnectingToInternet(getActivity())) {
                    try {
                        Intent intent = new Intent(getActivity(), HashTagActivity.class);
                        intent.putExtra("Name", query);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(getActivity(), "Check connection !!!", Toast.LENGTH_SHORT).show();
                }

                // Drops recycled row views, so views from the cleared results are not reused.
                recyclerView.getRecycledViewPool().clear();
                // Returning false lets the SearchView run its own default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                try {
                    contactList.clear();
                    // The shown adapter holds contactList, so it is told of the clear at once.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (newText.equals("")) {
                        contactList.clear();
                        isSearch = false;
                        if (mAdapter != null) {
                            mAdapter.replaceData(contactList);
                            mAdapter.notifyDataSetChanged();
                        }
                        adContainerFrameLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else if (newText.length() > 2) {

                        // While a lookup is running, further edits start none; setLayoutManager
                        // searches the latest text when the results come. isSearch is again
                        // cleared by a failure, an empty result, or by setLayoutManager once
                        // results are shown.
                        if (!isSearch) {
                            search_text = newText;
                            isSearch = true;
                            searchUsers();
                        }
                    } else {
                        contactList.clear();
                        isSearch = false;
                        if (mAdapter != null) {
                            mAdapter.replaceData(contactList);
                            mAdapter.notifyDataSetChanged();
                        }
                        adContainerFrameLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                // Returning false leaves default change handling to the SearchView.
                return false;
            }
        });
    }

    /**
     * Gets a fresh ID token before each search. For an existing user the token is force-refreshed
     * here; with no user, signInAnonymously signs in first and then does the same. Both paths end
     * in getSearchData(search_text). If any step fails, the token callbacks release isSearch.
     */
    public void searchUsers() {
        contactList.clear();
        if (!Utils.isConnectingToInternet(getActivity())) {
            // Offline no lookup starts, so the guard is released for a later edit.
            isSearch = false;
        }
        if (Utils.isConnectingToInternet(getActivity())) {
            FirebaseUser currentUser = mAuth.getCurrentUser();
            if (currentUser == null) {
                Log.d("Discover_Fragment", "User not logged in so doing that now");
                signInAnonymously();
            } else {
                try {

                    // getIdToken(true) forces a refresh from Firebase instead of returning a
                    // cached token.
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                            .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                public void onComplete(@NonNull Task<GetTokenResult> task) {
                                    if (task.isSuccessful()) {
                                        String idtoken = task.getResult().getToken();
                                        // The token goes both to the static TokTikApp.token and to
                                        // the preferences that getSearchData reads for the request
                                        // header. commit writes it synchronously before the search
                                        // call.
                                        TokTikApp.token = idtoken;
                                        SharedPreferences.Editor editor = sharedpreferences.edit();
                                        editor.putString(fcmToken, idtoken);
                                        editor.commit();
                                        getSearchData(search_text);
                                        Log.d("Discover_Fragment", "Id Token received");
                                    } else {
                                        Log.e("Signup Error", "onCancelled", task.getException());
                                        isSearch = false;
                                    }
                                }
                            });

                    // Logged as soon as the token request is queued, before the token arrives.
                    Log.d("Discover_Fragment", "Now doing api callssss");
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Sends the query with the stored token as the x-access-token header and routes the answer. A
     * non-empty list goes to setLayoutManager; an empty list, a request error or being offline
     * clears the list, releases isSearch and shows the ad container. When TokTikApp.token is null,
     * nothing is sent.
     */
    private void getSearchData(String text) {
        contactList.clear();
        try {
            sharedpreferences = getActivity().getSharedPreferences(mypreference,
                    Context.MODE_PRIVATE);
            // A stored token replaces the static one. If the key is absent, TokTikApp.token keeps
            // its current value.
            if (sharedpreferences.contains(fcmToken)) {
                TokTikApp.token = sharedpreferences.getString(fcmToken, "");
            }
            if (TokTikApp.token != null) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    // The search text goes as the search query parameter. The header is read from
                    // preferences, not from TokTikApp.token, and is empty if the key is missing.
                    // The request is tagged with this fragment, which is the key the networking
                    // library uses to cancel requests by tag.
                    AndroidNetworking.get(Utils.BASE_URL + Utils.SEARCH_HASHTAG_URL)
                            .addQueryParameter("search", text)
                            .addHeaders("x-access-token", sharedpreferences.getString(fcmToken, ""))
                            .setTag(this)
                            .setPriority(Priority.LOW)
                            .build()
                            .getAsObjectList(SearchHashTagModel.class, new ParsedRequestListener<List<SearchHashTagModel>>() {
                                @Override
                                public void onResponse(List<SearchHashTagModel> feedDataList) {
                                    Log.d("DiscoverFragment---", "feedDataList Size : " + feedDataList.size());
                                    if (!feedDataList.isEmpty()) {
                                        try {
                                            // Appends to the list the adapter is built over.
                                            // setLayoutManager then either shows these rows or, if
                                            // the query has changed meanwhile, starts another
                                            // search.
                                            contactList.addAll(feedDataList);
                                            setLayoutManager();
                                        } catch (Exception e) {
                                            Log.d("DiscoverFragment---", "Error : " + e.getMessage());
                                            contactList.clear();
                                            isSearch = false;
                                            if (mAdapter != null) {
                                                mAdapter.replaceData(contactList);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            adContainerFrameLayout.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        contactList.clear();
                                        isSearch = false;
                                        if (mAdapter != null) {
                                            mAdapter.replaceData(contactList);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        adContainerFrameLayout.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {

                                    contactList.clear();
                                    isSearch = false;
                                    if (mAdapter != null) {
                                        mAdapter.replaceData(contactList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    adContainerFrameLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);

                                    Log.d("DiscoverFragment---", "Error : " + anError.getMessage());
                                    // The checks are independent, so a 500 or a 404 logs its own
                                    // line and then also the general non-200 line.
                                    if (anError.getErrorCode() == 500) {
                                        Log.d("MYLOG", "Server is not responding! Sorry try again later..");
                                    }
                                    if (anError.getErrorCode() == 404) {
                                        Log.d("MYLOG", "Sorry! Page not found! Check the URL");
                                    }
                                    if (anError.getErrorCode() != 200) {
                                        Log.d("MYLOG", "ERROR! Response status is" + anError.getErrorCode());
                                    }
                                }
                            });
                } else {
                    // Offline: same reset as an empty answer, so the next edit can search again.
                    contactList.clear();
                    isSearch = false;
                    if (mAdapter != null) {
                        mAdapter.replaceData(contactList);
                        mAdapter.notifyDataSetChanged();
                    }

                    adContainerFrameLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.d("DiscoverFragment---", "Error : " + e.getMessage());
        }
    }

    /**
     * Builds a new adapter over contactList and shows the list. It does nothing unless a lookup is
     * still marked as running. It then clears the flag so the next edit can search again. When the
     * query has changed since the lookup began, it searches the new text instead.
     */
    private void setLayoutManager() {
        try {
            if (isSearch) {
                // Text typed while the search ran is searched now, in place of these results.
                String query = searchView.getQuery().toString();
                if (!query.equals(search_text)) {
                    search_text = query;
                    searchUsers();
                    return;
                }
                // A new layout manager, animator and adapter are set each time results are shown;
                // the previous adapter is replaced, not updated.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // One divider, however often results are shown.
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(new app.prefs.DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, 36));
                // The adapter reports taps to onContactSelected.
                mAdapter = new SearchHashTagAdapter(getActivity(), contactList, this::onContactSelected);
                recyclerView.setAdapter(mAdapter);
                isSearch = false;
                adContainerFrameLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests one native ad using the unit id from string resources. The loaded-ad callback
     * builds the ad view and installs it; onAdLoaded decides whether the container is shown.
     */
    private void dialogNativeAdLoad() {
        dialogNativeLoad = new AdLoader.Builder(getActivity(), getString(R.string.native_add_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        try {

                            dialogUnifiedAd = unifiedNativeAd;
                            // The callback can arrive after the fragment has been removed, and
                            // getLayoutInflater needs it to be attached.
                            if (isAdded()) {
                                // Inflated with no parent because it is added to the container
                                // right after.
                                @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.tab_native_ad_layout, null);
                                populateUnifiedNativeAdView(dialogUnifiedAd, adView);
                                // Clears the container first, so a later ad replaces an earlier
                                // one instead of stacking below it.
                                adContainerFrameLayout.removeAllViews();
                                adContainerFrameLayout.addView(adView);
                            }
                        } catch (Exception e) {
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        // Only logged; the container keeps whatever visibility it had.
                        Log.e("NATIVEADFAILE+++", String.valueOf(errorCode));
                    }

                    @Override
                    public void onAdLoaded() {

                        super.onAdLoaded();
                        Log.e("NATIVE AD LOADED+++", "");
                        // The container shows again only while no results are listed.
                        if (recyclerView.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        adContainerFrameLayout.setVisibility(View.VISIBLE);
                    }
                }).build();

        dialogNativeLoad.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Signs in anonymously, then follows the same token steps as searchUsers before calling
     * getSearchData. The completion listener is bound to the activity, so it is removed when the
     * activity stops. A failed sign-in shows a toast and resets to the ad view.
     */
    private void signInAnonymously() {

        try {
            mAuth.signInAnonymously().addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {

                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        try {
                            Log.d("MAINMENU ACTIVITY--", "signInAnonymously:success");

                            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        // This callback does not check isSuccessful; on a failed
                                        // task getResult throws, and the catch below releases
                                        // isSearch.
                                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                                            try {
                                                String idtoken = task.getResult().getToken();
                                                TokTikApp.token = idtoken;
                                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                                editor.putString(fcmToken, idtoken);
                                                editor.commit();
                                                getSearchData(search_text);
                                                Log.d("MAINMENU ACTIVITY--", "Id Token received");
                                            } catch (Exception e) {
                                                // A failed token ends this lookup, so a later
                                                // edit can start one.
                                                isSearch = false;

                                            }
                                        }
                                    });

                            Log.d("MAINMENU ACTIVITY--", "Now doing api callssss");
                        } catch (Exception e1) {
                        }
                    } else {
                        // If sign in fails, display a message to the user.
                        Log.w("MAINMENU ACTIVITY--", "signInAnonymously:failure", task.getException());
                        Toast.makeText(getActivity(), "Authentication failed.",
                                Toast.LENGTH_SHORT).show();

                        contactList.clear();
                        isSearch = false;
                        if (mAdapter != null) {
                            mAdapter.replaceData(contactList);
                            mAdapter.notifyDataSetChanged();
                        }
                        adContainerFrameLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Registers each asset view with the ad view, sets the text assets, and hides the optional
     * ones the ad lacks. setNativeAd runs after the try, so the ad is bound to its view even if
     * filling a view throws.
     */
    void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        try {

            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            NativeAd.Image icon = nativeAd.getIcon();

            // The icon, store, star rating and advertiser are optional assets; a null value hides
            // its view, and a present one fills it and shows it.
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        adView.setNativeAd(nativeAd);
    }


    @Override
    public void onContactSelected(SearchHashTagModel contact) {
        try {
            recyclerView.setVisibility(View.GONE);
            adContainerFrameLayout.setVisibility(View.VISIBLE);
            if (Utils.isConnectingToInternet(getActivity())) {

                Intent intent = new Intent(getActivity(), HashTagActivity.class);
                intent.putExtra("Name", contact.getName());
                getActivity().startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "Check connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }
}
