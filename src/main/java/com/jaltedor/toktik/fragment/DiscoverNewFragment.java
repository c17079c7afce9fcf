/*
 * Provides a profile search screen: the user types a name, matching profiles are listed, and a
 * submitted query or a tapped result opens ProfileActivity for that name, with a native ad shown
 * while no results are listed. Typing three or more characters starts a search that makes sure a
 * Firebase user exists (signing in anonymously if not), refreshes its ID token, stores it in
 * preferences and TokTikApp.token, and then sends a GET to the search endpoint with that token as
 * a header. A non-empty response fills contactList, which setLayoutManager shows through a new
 * ContactsNewAdapter. The isSearch and search_text fields are shared by all these callbacks: they
 * allow one search in flight and rerun it when the text changed meanwhile. Empty responses,
 * request errors and queries under three characters empty the list and show the ad container in
 * place of the results.
 */
package com.jaltedor.toktik.fragment;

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
import com.google.firebase.auth.GetTokenResult;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.adapter.ContactsNewAdapter;
import app.prefs.DividerItemDecoration;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.model.SearchModel;
import com.jaltedor.toktik.utils.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the back button through onClick and result taps through onContactSelected, which the
 * adapter calls.
 */
public class DiscoverNewFragment extends RootFragment implements View.OnClickListener, ContactsNewAdapter.ContactsAdapterListener {
    ImageView back;
    SearchView searchView;
    private RecyclerView recyclerView;
    private FirebaseAuth mAuth;
    /**
     * The one list behind the results. Each adapter built by setLayoutManager wraps this same
     * instance, so clearing or filling it changes what the adapter shows once it is notified.
     */
    ArrayList<SearchModel> contactList = new ArrayList<>();
    /**
     * True from the moment a search starts until it shows results or fails. While true,
     * onQueryTextChange starts no new search.
     */
    boolean isSearch = false;
    /**
     * The query text of the search in flight. setLayoutManager compares it with the live query to
     * detect text typed meanwhile.
     */
    String search_text = "";
    /**
     * Opened on the "mypref" file, where the fetched ID token is kept under "fcm_token".
     */
    SharedPreferences sharedpreferences;

    //Add native ad
    FrameLayout adContainerFrameLayout;
    /**
     * Kept in a field so the loader lives as long as the fragment while the ad request runs.
     */
    AdLoader dialogNativeLoad;
    /**
     * The last loaded ad, replaced on each load.
     */
    UnifiedNativeAd dialogUnifiedAd;


    /**
     * Null until the first non-empty result, so every notify call below checks it first.
     */
    private ContactsNewAdapter mAdapter;

    /**
     * Only inflates the layout; all view lookup and wiring happens in onViewCreated, which runs
     * after this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover_new, container, false);


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firebase is initialised before FirebaseAuth.getInstance on the next line needs it.
        FirebaseApp.initializeApp(getActivity());
        mAuth = FirebaseAuth.getInstance();
        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        back = view.findViewById(R.id.iv_back);
        searchView = view.findViewById(R.id.search);
        adContainerFrameLayout = view.findViewById(R.id.native_ad_container);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Both panes start hidden. The ad container appears once an ad loads or a search is reset,
        // and the list appears only when setLayoutManager has results.
        adContainerFrameLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // Shows the search field expanded with an empty query and a hint; any exception here is
        // ignored so the rest of the setup still runs.
        try {
            searchView.setIconifiedByDefault(false);
            searchView.setQueryHint("Search for Profile");
            searchView.setQuery("", false);
        } catch (Exception ignored) {
        }
        back.setOnClickListener(this);
        // Starts the ad load and attaches the query listener, so searching works only after this
        // call.
        init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    /**
     * The ad request is sent first, then the keyboard action is set to Done and the text listener
     * is attached. An exception anywhere is swallowed, which would leave the search box without a
     * listener.
     */
    private void init() {
        try {
            dialogNativeAdLoad();
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A submit cancels any list state: the list empties and isSearch is reset, so
                    // a response still in flight is dropped by setLayoutManager.
                    contactList.clear();
                    isSearch = false;
                    if (mAdapter != null) {
                        mAdapter.replaceData(contactList);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The ad takes the place of the results while the profile screen opens.
                    adContainerFrameLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // The typed text itself is passed as the profile name, with 0 for both Pic_No
                    // and ID; offline only a toast is shown.
                    if (Utils.isConnectingToInternet(getActivity())) {
                        try {
                            Intent j = new Intent(getActivity(), ProfileActivity.class);
                            j.putExtra("Pic_No", 0);
                            j.putExtra("Name", query);
                            j.putExtra("ID", 0);
                            getActivity().startActivity(j);
                        }catch (Exception e){}
                    } else {
                        Toast.makeText(getActivity(), "Check connection !!!", Toast.LENGTH_SHORT).show();
                    }
                    // Drops the cached item views so later results are bound to fresh views.
                    recyclerView.getRecycledViewPool().clear();
                    // Returning false leaves the SearchView's own submit handling in place.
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
                        // Three cases by length: "" and one or two characters (e.g. "ab") reset
                        // the screen, while three or more (e.g. "abc") may start a search.
                        if (newText.equals("")) {
                            contactList.clear();
                            isSearch = false;
                            if (mAdapter != null) {
                                mAdapter.replaceData(contactList);
                                mAdapter.notifyDataSetChanged();
                            }
                            adContainerFrameLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            if (newText.length() > 2) {
                                // isSearch acts as the in-flight guard, so one search runs at a
                                // time; later text is searched after it ends. Every failure path
                                // and setLayoutManager set it back to false. search_text is
                                // also set by setLayoutManager; a search always uses the query as it
                                // stood when it started.
                                if (!isSearch) {
                                    search_text = newText;
                                    isSearch = true;
                                    searchUsers();
                                }
                            } else {
                                // Short text cancels the search: isSearch goes false, so a
                                // response for longer text that arrives later is ignored by
                                // setLayoutManager.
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
                    }

                    // Returning false leaves the SearchView's default handling of text changes in
                    // place.
                    return false;
                }
            });


        } catch (Exception e) {
        }

    }

    /**
     * Used when no Firebase user exists. On success it refreshes the new user's ID token and goes
     * on to getSearchData, following the same path searchUsers takes for a signed-in user.
     */
    private void signInAnonymously() {
        try {
            // The listener is tied to the activity, so the Tasks API drops it when the activity
            // stops and a late result is then not delivered.
            mAuth.signInAnonymously()
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task1) {
                            // Only a failed sign-in shows a toast and resets the screen; a success
                            // goes on to fetch the token.
                            if (task1.isSuccessful()) {
                                try {
                                    Log.d("MAINMENU ACTIVITY--", "signInAnonymously:success");
                                    // getIdToken(true) asks Firebase for a fresh token even if a
                                    // cached one is still valid.
                                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                                            try {

                                                // getResult throws when the token task failed, which
                                                // lands in the catch below.
                                                String fcmtoken = task.getResult().getToken();
                                                TokTikApp.token = fcmtoken;
                                                // The token is written to preferences before
                                                // getSearchData, which reads the request header back
                                                // from there.
                                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                                editor.putString("fcm_token", fcmtoken);
                                                editor.commit();
                                                // Searches search_text, the query captured when this
                                                // search began, not the live text.
                                                getSearchData(search_text);
                                                Log.d("MAINMENU ACTIVITY--", "Id Token received");

                                            } catch (Exception e) {
                                                // A failed token ends this search, so a later
                                                // keystroke can start one.
                                                isSearch = false;
                                            }

                                        }
                                    });

                                    Log.d("MAINMENU ACTIVITY--", "Now doing api callssss");
                                } catch (Exception e) {
                                }
                            } else {
                                // If sign in fails, display a message to the user.
                                Log.w("MAINMENU ACTIVITY--", "signInAnonymously:failure", task1.getException());
                                // The fragment uses getActivity for the toast, so this assumes it
                                // is still attached when the task completes.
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
     * Public entry for a search of search_text. Callers set isSearch to true first, and
     * setLayoutManager calls it again to rerun a changed query.
     */
    public void searchUsers() {
        // Without a connection only the guard is released, so a later keystroke can search.
        contactList.clear();
        // Offline, the guard is dropped and the method does nothing further; the list and panes
        // are left as they are.
        if (!Utils.isConnectingToInternet(getActivity())) {
            isSearch = false;
        }
        if (Utils.isConnectingToInternet(getActivity())) {
            // No current user means the anonymous sign-in path, which ends in the same
            // getSearchData call as the branch below.
            if (mAuth.getCurrentUser() == null) {
                Log.d("Discover_Fragment", "User not logged in so doing that now");

                signInAnonymously();
            } else {
                try {
                    // Forces a token refresh for the signed-in user before each search, so the
                    // header carries a current token.
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            // A failed refresh only releases the guard; the list and panes stay as
                            // they were.
                            if (!task.isSuccessful()) {
                                Log.e("Signup Error", "onCancelled", task.getException());
                                isSearch = false;
                            } else {
                                String fcmtoken = task.getResult().getToken();
                                TokTikApp.token = fcmtoken;
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("fcm_token", fcmtoken);
                                editor.commit();

                                // Uses the query captured at search start; a newer query is picked
                                // up later in setLayoutManager.
                                getSearchData(search_text);

                                Log.d("Discover_Fragment", "Id Token received");

                            }
                        }
                    });

                    Log.d("Discover_Fragment", "Now doing api callssss");
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Sends one search request with the given text and delivers results to setLayoutManager. The
     * token comes from preferences, falling back to the TokTikApp.token field when preferences
     * hold none.
     */
    private void getSearchData(String search) {
        // Results are appended to this list in onResponse, so it is emptied first to avoid mixing
        // in an older search.
        contactList.clear();
        try {
            // Reopens the same "mypref" file to read the token just stored.
            sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
            if (sharedpreferences.contains("fcm_token")) {
                TokTikApp.token = sharedpreferences.getString("fcm_token", "");
            }
            // With a null token no request is sent.
            if (TokTikApp.token != null) {
                if (Utils.isConnectingToInternet(getActivity())) {
                    // The request is tagged with this fragment and sent at low priority; the JSON
                    // array in the reply is parsed into SearchModel objects.
                    AndroidNetworking.get(Utils.BASE_URL + Utils.SEARCH_URL)
                            .addQueryParameter("search", search)
                            .addHeaders("x-access-token", sharedpreferences.getString("fcm_token", ""))
                            .setTag(this)
                            .setPriority(Priority.LOW)
                            .build()
                            .getAsObjectList(SearchModel.class, new ParsedRequestListener<List<SearchModel>>() {
                                @Override
                                public void onResponse(List<SearchModel> list) {
                                    Log.d("DiscoverFragment---", "feedDataList Size : " + list.size());
                                    // An empty list is treated like a failure: the screen resets
                                    // and the guard is released.
                                    if (!list.isEmpty()) {
                                        try {
                                            // Filled before setLayoutManager so the adapter it
                                            // builds has the rows to show.
                                            contactList.addAll(list);

                                            // May drop these rows or start another search if the
                                            // query changed while the request ran.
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
                                        // Same reset as the error path, so typing more text can
                                        // start a new search.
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
                                public void onError(ANError error) {
                                    // Any request failure resets the list and panes and releases
                                    // the guard before the status code is logged.
                                    contactList.clear();
                                    isSearch = false;
                                    if (mAdapter != null) {
                                        mAdapter.replaceData(contactList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    adContainerFrameLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    Log.d("DiscoverFragment---", "Error : " + error.getMessage());
                                    // The checks are independent, so a 404 logs both the
                                    // page-not-found line and the general status line below.
                                    if (error.getErrorCode() == 500) {
                                        Log.d("MYLOG", "Server is not responding! Sorry try again later..");
                                    }
                                    if (error.getErrorCode() == 404) {
                                        Log.d("MYLOG", "Sorry! Page not found! Check the URL");

                                    }
                                    // Runs for every error code other than 200, including 500 and
                                    // 404.
                                    if (error.getErrorCode() != HttpURLConnection.HTTP_OK) {
                                        Log.d("MYLOG", "ERROR! Response status is" + error.getErrorCode());

                                    }

                                }
                            });
                } else {
                    // Offline at request time: same reset as an empty response.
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
            // An exception here, such as getActivity returning null after detach, is only logged;
            // isSearch is not reset on this path.
            Log.d("DiscoverFragment---", "Error : " + e.getMessage());
        }
    }
    /**
     * Acts only while isSearch is still true, so a response arriving after the query was cleared
     * or shortened changes nothing. It builds a new adapter over the shared contactList, then
     * resets isSearch so the next keystroke can start another search. When the query has changed
     * since the search began, it searches the new text instead.
     */
    private void setLayoutManager() {
        if (isSearch) {
            // Text typed while the search ran is searched now, in place of these results.
            String query = searchView.getQuery().toString();
            if (!query.equals(search_text)) {
                search_text = query;
                searchUsers();
                return;
            }
            try {
                // A new layout manager and animator are set each time results arrive.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // One divider, however often results are shown.
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 36));
                // The adapter wraps contactList directly, and taps come back through
                // onContactSelected.
                mAdapter = new ContactsNewAdapter(getActivity(), contactList, this::onContactSelected);
                recyclerView.setAdapter(mAdapter);
                // Released only after the adapter is in place, so no new search starts while the
                // list is being rebuilt.
                isSearch = false;
                // Results replace the ad container until the next reset or selection.
                adContainerFrameLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Called by the adapter when a row is tapped. It opens the profile for the row's name with 0
     * for Pic_No and ID, and shows the ad container again in place of the list.
     */
    @Override
    public void onContactSelected(SearchModel contact) {
        try {
            recyclerView.setVisibility(View.GONE);
            adContainerFrameLayout.setVisibility(View.VISIBLE);
            if (Utils.isConnectingToInternet(getActivity())) {
                Intent j = new Intent(getActivity(), ProfileActivity.class);
                j.putExtra("Pic_No", 0);
                j.putExtra("Name", contact.getName());
                j.putExtra("ID", 0);
                getActivity().startActivity(j);
            } else {
                Toast.makeText(getActivity(), "Check connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    //Native AD
    private void dialogNativeAdLoad() {
        // Requests one unified native ad using the ad unit id from string resources.
        dialogNativeLoad = new AdLoader.Builder(getActivity(), getString(R.string.native_add_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Stored even if the fragment is no longer attached; only the view work
                        // below needs the fragment.
                        dialogUnifiedAd = unifiedNativeAd;
                        // getLayoutInflater needs an attached fragment, so a late load after
                        // detach is kept but not shown.
                        if (isAdded()) {
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.tab_native_ad_layout, null);
                            populateUnifiedNativeAdView(dialogUnifiedAd, adView);
                            // Clearing first keeps a single ad view in the container when another
                            // ad loads.
                            adContainerFrameLayout.removeAllViews();
                            adContainerFrameLayout.addView(adView);

                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load is only logged, and the container keeps its current
                        // visibility.
                        Log.e("NATIVEADFAILE+++", String.valueOf(errorCode));
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e("NATIVE AD LOADED+++", "");
                        // Showing the container here can make it visible while search results are
                        // also visible.
                        adContainerFrameLayout.setVisibility(View.VISIBLE);
                    }
                }).build();
        // Starts the asynchronous load; the listeners above run when it finishes.
        dialogNativeLoad.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Binds the ad's assets to the matching views inside adView. The views are registered first,
     * the headline, body and call-to-action texts are always set, and each optional asset view is
     * hidden when the ad lacks that asset.
     */
    void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        NativeAd.Image icon = nativeAd.getIcon();

        // Optional assets follow one rule: when the value is null the view is GONE, otherwise it
        // is filled and made VISIBLE, so a view hidden for an earlier ad is shown again.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The store name is optional in the same way as the icon.
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The star rating is a Double and is converted to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // The advertiser name follows the same null check as the other optional assets.
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);

    }

}
