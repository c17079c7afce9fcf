/*
 * A profile search screen with a row of recently viewed profiles below it. Typing goes through
 * DiscoverSearchListener to searchUsers(), which gets a Firebase ID token (or signs in anonymously
 * first), stores it under "fcm_token", and has searchProfiles() send the query to SEARCH_URL;
 * DiscoverFeedCallback gets the reply and showSearchResults() shows contactList. The isSearch flag
 * is shared by these steps and marks a search as in flight, and the offline, failed-token and
 * shown-results paths clear it. The recent lists come from preferences as JSON, are reversed and
 * limited to 100, and are read in onViewCreated and again on every onResume.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.utils.Utils;

import com.androidnetworking.common.Priority;
import com.google.android.gms.tasks.Task;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.Gson;


import app.profile.ProfileRecentAdapter;
import app.profile.SearchAdapter;
import app.ads.NativeAdHelper;
import app.prefs.DividerItemDecoration;
import app.fragment.listeners.DiscoverFeedCallback;
import app.fragment.listeners.DiscoverSearchListener;
import app.fragment.listeners.DiscoverSignInCallback;
import app.model.banner.SearchResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscoverFragment extends Fragment implements View.OnClickListener, SearchAdapter.OnSearchSelectedListener {

    /**
     * llNative_ad_container and recyclerView take turns: the code shows one and hides the other.
     */
    public LinearLayout llNative_ad_container,  recentLayout;
    public ImageView back;
    public SearchView searchView;

    public RecyclerView recyclerView, new_recyclerView;

    /**
     * Shows the recent profiles in new_recyclerView; onResume gives it new lists through its
     * fields, not by creating a new adapter.
     */
    public ProfileRecentAdapter mRecent_Adapter;
    public SearchAdapter mAdapter;
    public FirebaseAuth mAuth;

    /**
     * Handle to "mypref", which holds the "fcm_token" sent with each search.
     */
    public SharedPreferences sharedpreferences;


    /**
     * Search results; cleared at the start of each search and given to SearchAdapter when results
     * are shown.
     */
    public ArrayList<SearchResult> contactList = new ArrayList<SearchResult>();

    public TokTikApp tokTikApp;

    public FrameLayout adContainerFrameLayout;

    /**
     * Text of the search in flight; showSearchResults() compares it with the current query to
     * notice text typed meanwhile.
     */
    public String search_text = "";
    public boolean isSearch = false;
    /**
     * Handle to the profile preference file that holds the recent names and picture links as JSON
     * lists.
     */
    public SharedPreferences sharedPreferences;

    /**
     * arr lists hold the whole reversed lists from preferences; final lists hold at most 100
     * entries and feed the adapter. With fewer than 100 entries a final list is the same object as
     * its arr list, so clearing one clears both.
     */
    public ArrayList<String> arrPackageData = new ArrayList<>();
    public ArrayList<String> arrPicPackageData = new ArrayList<>();
    public ArrayList<String> final_arrPackageData = new ArrayList<>();
    public ArrayList<String> final_arrPicPackageData = new ArrayList<>();

    public DiscoverFragment() {
        // Required empty public constructor
    }

    /**
     * Static and given the fragment, so callbacks can call it; an exception, such as a null
     * activity after the fragment is detached, is logged and not thrown.
     */
    public static void searchProfiles(DiscoverFragment fragment, String query) {
        fragment.contactList.clear();

        try {
            fragment.sharedpreferences = fragment.getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
            // Nothing is sent when the key is absent and TokTikApp.token is still null.
            if (fragment.sharedpreferences.contains("fcm_token")) {
                TokTikApp.token = fragment.sharedpreferences.getString("fcm_token", "");
            }
            if (TokTikApp.token != null) {

                if (Utils.isConnectingToInternet(fragment.getActivity())) {

                    String url = Utils.SEARCH_URL;
                    ANRequest.GetRequestBuilder searchRequest = AndroidNetworking.get(url);
                    // The query goes in the URL, so searching "ab" requests SEARCH_URL with
                    // search=ab.
                    searchRequest.addQueryParameter("search", query);
                    searchRequest.addHeaders("x-access-token", fragment.sharedpreferences.getString("fcm_token", ""));
                    // Tagging with the fragment lets AndroidNetworking cancel the fragment's
                    // requests by tag.
                    searchRequest.setTag(fragment);
                    searchRequest.setPriority(Priority.LOW);
                    // The body is parsed as a list of SearchResult and passed to
                    // DiscoverFeedCallback with the fragment.
                    searchRequest.build().getAsObjectList(SearchResult.class, new DiscoverFeedCallback(fragment));

                } else {

                    fragment.contactList.clear();
                    // Offline, the recycled pool is cleared as well, so no rows from an earlier
                    // result are reused once the empty list is set.
                    fragment.recyclerView.getRecycledViewPool().clear();
                    fragment.isSearch = false;

                    if (fragment.mAdapter != null) {
                        fragment.mAdapter.setResults(fragment.contactList);
                        fragment.mAdapter.notifyDataSetChanged();
                    }
                    fragment.llNative_ad_container.setVisibility(View.VISIBLE);
                    fragment.recyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("DiscoverFragment+++", "Error : " + e);
        }
    }

    /**
     * Acts only when isSearch is true and then resets it, so each flagged result is shown once. It
     * builds a new layout manager and adapter each time, and any exception is swallowed. When the
     * query has changed since the search began, it searches the new text instead.
     */
    public static void showSearchResults(DiscoverFragment fragment) {
        if (fragment.isSearch) {
            // Text typed while the search ran is searched now, in place of these results.
            String query = fragment.searchView.getQuery().toString();
            if (!query.equals(fragment.search_text)) {
                fragment.search_text = query;
                // isSearch stays true here, so the new search keeps the in-flight mark.
                fragment.searchUsers();
                return;
            }
            try {
                // A fresh layout manager each time, since a RecyclerView can't be given a manager
                // that is attached elsewhere.
                LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
                fragment.recyclerView.setLayoutManager(layoutManager);
                fragment.recyclerView.setItemAnimator(new DefaultItemAnimator());
                // One divider, however often results are shown.
                if (fragment.recyclerView.getItemDecorationCount() > 0) {
                    fragment.recyclerView.removeItemDecorationAt(0);
                }
                fragment.recyclerView.addItemDecoration(new DividerItemDecoration(fragment.getActivity(), LinearLayoutManager.VERTICAL, 36));
                fragment.mAdapter = new SearchAdapter(fragment.getActivity(), fragment.contactList,
                        selected -> fragment.onSearchSelected(selected));
                fragment.recyclerView.setAdapter(fragment.mAdapter);
                // Cleared only once the adapter is set; if a step above throws, isSearch stays
                // true.
                fragment.isSearch = false;
                fragment.llNative_ad_container.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("DiscoverFragment+++", "onResume");
        // Read again on each resume, so changes made to these preferences while the fragment was
        // paused show up in the recent row.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Utils.profile_preference_nm, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(Utils.profile_setname_preference_nm, "");
        String pic_json = sharedPreferences.getString(Utils.profile_setlink_preference_nm, "");

        if (!json.isEmpty()) {
            if (recentLayout != null)
                recentLayout.setVisibility(View.VISIBLE);
            Type type = new TypeToken<List<String>>() {
            }.getType();
            if (final_arrPackageData != null && arrPackageData != null) {
                final_arrPackageData.clear();
                arrPackageData.clear();
                // Reversing puts the last stored entry first; of 150 stored names the last 100 are
                // kept, newest first.
                arrPackageData = gson.fromJson(json, type);
                Collections.reverse(arrPackageData);
                try {

                    if (arrPackageData.size() >= 100) {
                        for (int i = 0; i < 100; i++) {
                            final_arrPackageData.add(arrPackageData.get(i));
                        }
                    } else {
                        // Under 100 entries the two lists become one object, which is why the
                        // clear() calls above can empty both.
                        final_arrPackageData = arrPackageData;
                    }

                } catch (Exception e) {
                    Log.e("DiscoverFragment+++", "onResume ++" + e);
                }
            }
        }

        if (!pic_json.isEmpty()) {
            if (recentLayout != null)
                recentLayout.setVisibility(View.VISIBLE);
            Type type = new TypeToken<List<String>>() {
            }.getType();
            if (final_arrPicPackageData != null && arrPicPackageData != null) {
                final_arrPicPackageData.clear();
                arrPicPackageData.clear();

                arrPicPackageData = gson.fromJson(pic_json, type);
                Collections.reverse(arrPicPackageData);
                try {

                    if (arrPicPackageData.size() >= 100) {
                        for (int i = 0; i < 100; i++) {
                            final_arrPicPackageData.add(arrPicPackageData.get(i));
                        }
                    } else {
                        final_arrPicPackageData = arrPicPackageData;

                    }

                } catch (Exception e) {
                    Log.e("DiscoverFragment+++", "onResume ++" + e);
                }
            }
        }

        if (mRecent_Adapter != null) {
            if (!mRecent_Adapter.hasObservers())
                mRecent_Adapter.setHasStableIds(true);

            mRecent_Adapter.names = final_arrPackageData;
            mRecent_Adapter.pictures = final_arrPicPackageData;
            // itemCount follows the names list only, and the pictures list is not checked for
            // length.
            // cursor goes back to -1, where a new adapter starts, so that row 0 is bound again.
            mRecent_Adapter.itemCount = final_arrPackageData.size();
            mRecent_Adapter.cursor = -1;
            mRecent_Adapter.notifyDataSetChanged();

        }
    }

    /**
     * Hides the results and shows the ad container before opening ProfileActivity with Pic_No 0, a
     * Name from the selection and ID 0. A null selection throws inside the try, so nothing opens.
     */
    @Override
    public void onSearchSelected(final SearchResult object) {

        try {
            // Both flags are reset on each selection, even when the device is offline and nothing
            // opens.
            Utils.isFromHashMain = false;
            Utils.isFromProfileMain = false;
            recyclerView.setVisibility(View.GONE);
            llNative_ad_container.setVisibility(View.VISIBLE);
            if (Utils.isConnectingToInternet(getActivity())) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("Pic_No", 0);
                if (object == null) {
                    throw new NullPointerException();
                }
                intent.putExtra("Name", object.name);
                intent.putExtra("ID", 0);
                getActivity().startActivity(intent);
            } else {
                // Offline the results stay hidden, so the user sees the ad container and the
                // toast.
                Toast.makeText(getActivity(), "Check connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Firebase is set up before FirebaseAuth.getInstance() on the next line needs it.
        FirebaseApp.initializeApp(getActivity());

        mAuth = FirebaseAuth.getInstance();
        tokTikApp = (TokTikApp) getActivity().getApplication();
        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Only the first JSON reads happen here; the 100 limit is applied further down, after the
        // views are found.
        getActivity().getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE);
        /////// get saved data from sharedpreferences...

        sharedPreferences = getActivity().getSharedPreferences(Utils.profile_preference_nm, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(Utils.profile_setname_preference_nm, "");
        String pic_json = sharedPreferences.getString(Utils.profile_setlink_preference_nm, "");

        if (!json.isEmpty()) {
            if (recentLayout != null)
                recentLayout.setVisibility(View.VISIBLE);
            Type type = new TypeToken<List<String>>() {
            }.getType();
            final_arrPackageData.clear();
            arrPackageData.clear();
            // The parsed list replaces the cleared one; a final list that is the same object was
            // cleared with it.
            arrPackageData = gson.fromJson(json, type);
            Collections.reverse(arrPackageData);

        }

        if (!pic_json.isEmpty()) {
            if (recentLayout != null)
                recentLayout.setVisibility(View.VISIBLE);
            Type type = new TypeToken<List<String>>() {
            }.getType();
            final_arrPicPackageData.clear();
            arrPicPackageData.clear();
            arrPicPackageData = gson.fromJson(pic_json, type);
            Collections.reverse(arrPicPackageData);

        }
        back = (ImageView) v.findViewById(R.id.iv_back);
        searchView = (SearchView) v.findViewById(R.id.search);
        llNative_ad_container = (LinearLayout) v.findViewById(R.id.llNative_ad_container);
        adContainerFrameLayout = (FrameLayout) v.findViewById(R.id.native_ad_container);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        new_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        recentLayout = (LinearLayout) v.findViewById(R.id.ll_recent_search);
        recyclerView.setVisibility(View.GONE);
        // The recent row starts hidden here; onResume makes it visible when stored names or links
        // exist.
        recentLayout.setVisibility(View.GONE);


        try {
            // Expands the SearchView into a text field at once instead of showing only its search
            // icon.
            searchView.onActionViewExpanded();

            searchView.setQueryHint("Search for Profile");
            searchView.setQuery("", false);
        } catch (Exception e) {
        }

        llNative_ad_container.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        //// Native AdView load...
        if (Utils.isConnectingToInternet(getActivity()) && tokTikApp.toktikDB.nativeEnabled) {
            NativeAdHelper.loadNativeAd(getActivity(), adContainerFrameLayout);
        }

        try {
            searchView
                    .setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Keystrokes go to DiscoverSearchListener, which is given this fragment.
            searchView.setOnQueryTextListener(new DiscoverSearchListener(DiscoverFragment.this));
        } catch (Exception e) {
        }


        try {
            // The same 100 limit as in onResume; the adapter is built from the limited names and
            // the picture list as parsed.
            if (arrPackageData.size() >= 100) {
                for (int i = 0; i < 100; i++) {
                    final_arrPackageData.add(arrPackageData.get(i));
                }
            } else {
                final_arrPackageData = arrPackageData;
            }

            new_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mRecent_Adapter = new ProfileRecentAdapter(getActivity(), final_arrPackageData, final_arrPicPackageData);
            new_recyclerView.setAdapter(mRecent_Adapter);
            // No search is in flight when the view is first set up.
            isSearch = false;
            new_recyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }

        ///// onBack key click...
        back.setOnClickListener(this);

    }

    /**
     * Clears the results and, when online, starts a search for search_text. Offline it only
     * releases isSearch.
     */
    public void searchUsers() {
        contactList.clear();
        if (!Utils.isConnectingToInternet(getActivity())) {
            // Offline no request starts, so the guard is released for a later keystroke.
            isSearch = false;
        }

        if (Utils.isConnectingToInternet(getActivity())) {
            // When there is no current user, DiscoverSignInCallback is started instead of a search.
            if (mAuth.getCurrentUser() == null) {
                Log.e("DiscoverFragment+++", "User not logged in so doing that now");
                try {
                    mAuth.signInAnonymously().addOnCompleteListener(getActivity(), new DiscoverSignInCallback(this));
                } catch (Exception e) {

                }
            } else {
                try {

                    // getIdToken(true) forces a token refresh, so each search waits for a round
                    // trip to Firebase first.
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String idToken = task.getResult().getToken();
                                TokTikApp.token = idToken;
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("fcm_token", idToken);
                                // commit() writes synchronously, so searchProfiles(), which reads
                                // "fcm_token" from preferences, sees the new token.
                                editor.commit();
                                DiscoverFragment.searchProfiles(DiscoverFragment.this, search_text);
                            } else {
                                Log.e("DiscoverFragment+++", "Signup Error onCancelled", task.getException());
                                // Releases the in-flight mark so a later keystroke can try again.
                                isSearch = false;
                            }
                        }
                    });
                    // Logged as soon as the token request is queued, before any token arrives.
                    Log.e("DiscoverFragment+++", "Now doing api callssss");
                } catch (Exception e) {

                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup v, Bundle s) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return i.inflate(R.layout.fragment_discover, v, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back case is empty, so clicks on iv_back have no effect here.
            case R.id.iv_back:
                break;
        }

    }


}
