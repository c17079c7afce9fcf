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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.utils.Utils;

import d.m.d.m_2;
import d.t.d.k_2;

import g.b.b.i_2;
import g.d.b.c.n.f0;
import g.d.c.e.b;
import g.d.e.p.q;
import g.d.f.j_2;

import app.profile.ProfileRecentAdapter;
import app.profile.SearchAdapter;
import app.ads.NativeAdHelper;
import app.main.common.decoration.ListDividerDecoration;
import app.fragment.listeners.DiscoverFeedCallback;
import app.fragment.listeners.DiscoverSearchListener;
import app.fragment.listeners.DiscoverSignInCallback;
import app.main.common.model.SearchUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Discover screen with a search box, a horizontal row of recent profiles read from preferences,
 * and a native ad area. Visibility is toggled so that either the result list or the ad container
 * is shown.
 */
public class DiscoverFragment extends m_2 implements View.OnClickListener, SearchAdapter.OnSearchSelectedListener {

    public LinearLayout llNative_ad_container,  recentLayout;
    public ImageView back;
    public SearchView searchView;

    public RecyclerView recyclerView, new_recyclerView;

    public ProfileRecentAdapter mRecent_Adapter;
    public SearchAdapter mAdapter;
    public FirebaseAuth mAuth;

    public SharedPreferences sharedpreferences;


    public ArrayList<SearchUser> contactList = new ArrayList<SearchUser>();

    public TokTikApp tokTikApp;

    public FrameLayout adContainerFrameLayout;

    public String search_text = "";
    public boolean isSearch = false;
    public SharedPreferences sharedPreferences;

    public ArrayList<String> arrPackageData = new ArrayList<>();
    public ArrayList<String> arrPicPackageData = new ArrayList<>();
    public ArrayList<String> final_arrPackageData = new ArrayList<>();
    public ArrayList<String> final_arrPicPackageData = new ArrayList<>();

    public DiscoverFragment() {
        // Required empty public constructor
    }

    /**
     * Clears the results, then searches for query if a token is set. All exceptions are logged and
     * not rethrown, including a null getActivity() after detach.
     */
    public static void searchProfiles(DiscoverFragment fragment, String query) {
        fragment.contactList.clear();

        try {
            fragment.sharedpreferences = fragment.getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
            // The stored fcm_token replaces TokTikApp.token only when the key exists. Otherwise
            // the previous static value is kept.
            if (fragment.sharedpreferences.contains("fcm_token")) {
                TokTikApp.token = fragment.sharedpreferences.getString("fcm_token", "");
            }
            // With no token, no request is made and the results simply stay cleared.
            if (TokTikApp.token != null) {

                if (Utils.isConnectingToInternet(fragment.getActivity())) {

                    String url = Utils.SEARCH_URL;
                    g.b.b.e_2.e_3 searchRequest = new g.b.b.e_2.e_3<>(url);
                    searchRequest.b("search", query);
                    // The header is read again from preferences rather than from TokTikApp.token.
                    // It is "" if the key is absent.
                    searchRequest.a("x-access-token", fragment.sharedpreferences.getString("fcm_token", ""));
                    searchRequest.d = fragment;
                    searchRequest.a = i_2.LOW;
                    g.b.b.e_2 searchResponse = new g.b.b.e_2<>(searchRequest);
                    searchResponse.h(SearchUser.class, new DiscoverFeedCallback(fragment));

                } else {

                    // Offline, the results are emptied, the adapter gets the empty list, and the
                    // ad container replaces the list.
                    fragment.contactList.clear();
                    fragment.recyclerView.getRecycledViewPool().a();
                    fragment.isSearch = false;

                    if (fragment.mAdapter != null) {
                        fragment.mAdapter.setResults(fragment.contactList);
                        fragment.mAdapter.mObservable.b();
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
     * builds a new layout manager and adapter each time, and any exception is swallowed.
     */
    public static void showSearchResults(DiscoverFragment fragment) {
        if (fragment.isSearch) {
            try {
                LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
                fragment.recyclerView.setLayoutManager(layoutManager);
                fragment.recyclerView.setItemAnimator(new k_2());
                fragment.recyclerView.g(new ListDividerDecoration(fragment.getActivity(), 1, 36));
                fragment.mAdapter = new SearchAdapter(fragment.getActivity(), fragment.contactList,
                        selected -> fragment.onSearchSelected(selected));
                fragment.recyclerView.setAdapter(fragment.mAdapter);
                fragment.isSearch = false;
                fragment.llNative_ad_container.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reloads recent names and pictures, reversing the stored order and keeping at most 100 of
     * each. For example, 150 stored names are reversed and the first 100 are kept. Below 100, the
     * final list becomes the same object as the parsed list.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("DiscoverFragment+++", "onResume");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Utils.profile_preference_nm, Context.MODE_PRIVATE);
        j_2 gson = new j_2();
        String json = sharedPreferences.getString(Utils.profile_setname_preference_nm, "");
        String pic_json = sharedPreferences.getString(Utils.profile_setlink_preference_nm, "");

        if (!json.isEmpty()) {
            if (recentLayout != null)
                recentLayout.setVisibility(View.VISIBLE);
            Type type = new b<List<String>>() {
            }.d;
            if (final_arrPackageData != null && arrPackageData != null) {
                // The adapter holds these same list objects after an earlier resume, so clearing
                // here also empties its data until the lists are reassigned below.
                final_arrPackageData.clear();
                arrPackageData.clear();
                // The parse result replaces the list object, so the clear() above affected only
                // the old list.
                arrPackageData = gson.b(json, type);
                Collections.reverse(arrPackageData);
                try {

                    if (arrPackageData.size() >= 100) {
                        for (int i = 0; i < 100; i++) {
                            final_arrPackageData.add(arrPackageData.get(i));
                        }
                    } else {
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
            Type type = new b<List<String>>() {
            }.d;
            if (final_arrPicPackageData != null && arrPicPackageData != null) {
                final_arrPicPackageData.clear();
                arrPicPackageData.clear();

                arrPicPackageData = gson.b(pic_json, type);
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
            if (!mRecent_Adapter.mObservable.a())
                mRecent_Adapter.setHasStableIds(true);

            mRecent_Adapter.names = final_arrPackageData;
            mRecent_Adapter.pictures = final_arrPicPackageData;
            // itemCount follows the names list only, and the pictures list is not checked for
            // length.
            mRecent_Adapter.itemCount = final_arrPackageData.size();
            mRecent_Adapter.mObservable.b();

        }
    }

    /**
     * Hides the results and shows the ad container before opening ProfileActivity with Pic_No 0, a
     * null Name and ID 0. A null selection throws inside the try, so nothing opens.
     */
    @Override
    public void onSearchSelected(final SearchUser object) {

        try {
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
                intent.putExtra("Name", (String) null);
                intent.putExtra("ID", 0);
                getActivity().startActivity(intent);
            } else {
                // Offline, no screen opens and only a toast is shown.
                Toast.makeText(getActivity(), "Check connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        g.d.e.d_2.g(getActivity());

        mAuth = FirebaseAuth.getInstance();
        tokTikApp = (TokTikApp) getActivity().getApplication();
        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        getActivity().getSharedPreferences("RecentPrefs", Context.MODE_PRIVATE);
        /////// get saved data from sharedpreferences...

        sharedPreferences = getActivity().getSharedPreferences(Utils.profile_preference_nm, Context.MODE_PRIVATE);
        j_2 gson = new j_2();
        String json = sharedPreferences.getString(Utils.profile_setname_preference_nm, "");
        String pic_json = sharedPreferences.getString(Utils.profile_setlink_preference_nm, "");

        // recentLayout is assigned only further down, so on first creation this visibility call is
        // skipped.
        if (!json.isEmpty()) {
            if (recentLayout != null)
                recentLayout.setVisibility(View.VISIBLE);
            Type type = new b<List<String>>() {
            }.d;
            final_arrPackageData.clear();
            arrPackageData.clear();
            arrPackageData = gson.b(json, type);
            Collections.reverse(arrPackageData);

        }

        if (!pic_json.isEmpty()) {
            if (recentLayout != null)
                recentLayout.setVisibility(View.VISIBLE);
            Type type = new b<List<String>>() {
            }.d;
            final_arrPicPackageData.clear();
            arrPicPackageData.clear();
            arrPicPackageData = gson.b(pic_json, type);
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
        // The recent row starts hidden even when saved recents exist. onResume, which runs after
        // this, shows it again.
        recentLayout.setVisibility(View.GONE);


        try {
            searchView.onActionViewExpanded();

            searchView.setQueryHint("Search for Profile");
            searchView.setQuery("", false);
        } catch (Exception e) {
        }

        llNative_ad_container.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        //// Native AdView load...
        if (Utils.isConnectingToInternet(getActivity()) && tokTikApp.toktikDB.showAds) {
            NativeAdHelper.loadNativeAd(getActivity(), adContainerFrameLayout);
        }

        try {
            searchView
                    .setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchView.setOnQueryTextListener(new DiscoverSearchListener(DiscoverFragment.this));
        } catch (Exception e) {
        }


        try {
            // Same 100-entry cap as onResume, but only the names are capped here and the pictures
            // pass in full.
            if (arrPackageData.size() >= 100) {
                for (int i = 0; i < 100; i++) {
                    final_arrPackageData.add(arrPackageData.get(i));
                }
            } else {
                final_arrPackageData = arrPackageData;
            }

            new_recyclerView.setLayoutManager(new LinearLayoutManager(0, false));
            mRecent_Adapter = new ProfileRecentAdapter(getActivity(), final_arrPackageData, final_arrPicPackageData);
            new_recyclerView.setAdapter(mRecent_Adapter);
            isSearch = false;
            new_recyclerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }

        ///// onBack key click...
        back.setOnClickListener(this);

    }

    /**
     * Clears the results and, when online, starts a search for search_text. Offline it does
     * nothing else.
     */
    public void searchUsers() {
        contactList.clear();

        if (Utils.isConnectingToInternet(getActivity())) {
            // When mAuth.f is null, DiscoverSignInCallback is started instead of a search.
            if (mAuth.f == null) {
                Log.e("DiscoverFragment+++", "User not logged in so doing that now");
                try {
                    mAuth.c().b(getActivity(), new DiscoverSignInCallback(this));
                } catch (Exception e) {

                }
            } else {
                try {

                    g.d.b.c.n.i_2<q> getTokenTask = FirebaseAuth.getInstance().f.i(true);
                    g.d.b.c.n.d_2<q> completionListenerCallback = new g.d.b.c.n.d_2<q>() {
                        @Override
                        public void a(g.d.b.c.n.i_2<q> task) {
                            // The new token goes into TokTikApp.token and "mypref" before
                            // searchProfiles runs, because searchProfiles reads its header from
                            // "mypref". commit() writes synchronously.
                            if (task.k()) {
                                String idToken = task.i().a;
                                TokTikApp.token = idToken;
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("fcm_token", idToken);
                                editor.commit();
                                DiscoverFragment.searchProfiles(DiscoverFragment.this, search_text);
                            } else {
                                Log.e("DiscoverFragment+++", "Signup Error onCancelled", task.h());
                                // On failure isSearch is reset, so showSearchResults will not act.
                                isSearch = false;
                            }
                        }
                    }; ((f0) getTokenTask).m(g.d.b.c.n.k_2.a, completionListenerCallback);
                    Log.e("DiscoverFragment+++", "Now doing api callssss");
                } catch (Exception e) {

                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup v, Bundle s) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return i.inflate(R.layout.fragment_discover, v, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button is registered but its click currently does nothing.
            case R.id.iv_back:
                break;
        }

    }


}
