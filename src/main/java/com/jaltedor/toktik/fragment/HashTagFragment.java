/*
 * Runs a hashtag search screen: typing in a SearchView fetches matching tags from a web service,
 * and stored recent tags are shown in a horizontal list. onViewCreated reads the recents from
 * preferences, then initView binds the views and initAction wires the ad, the recents list and the
 * query listener. A query longer than two characters sets isSearch and calls searchUsers, which
 * gets a Firebase ID token (signing in anonymously if needed), saves it under fcm_token, and then
 * calls searchHashTags to send the GET request. contactList, isSearch and search_text are shared
 * by these steps and by showSearchResults. Picking a result or submitting the text opens
 * HashTagActivity with the tag in the "Name" extra.
 */
package com.jaltedor.toktik.fragment;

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
import androidx.fragment.app.FragmentActivity;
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
import app.ads.NativeAdHelper;
import app.fragment.listeners.HashTagFeedCallback;
import app.fragment.listeners.HashTagSignInCallback;
import app.model.banner.TagSearchResult;
import app.prefs.DividerItemDecoration;
import app.profile.HashTagSearchAdapter;
import app.profile.TagSearchAdapter;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.utils.Utils;

import com.androidnetworking.common.Priority;
import com.google.android.gms.tasks.Task;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.Gson;


import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HashTagFragment extends Fragment implements View.OnClickListener, TagSearchAdapter.TagSearchSelectedListener {
    /**
     * Holds the "mypref" store, where the auth token is kept under fcm_token; set both in
     * onViewCreated and at the start of each searchHashTags call.
     */
    public SharedPreferences sharedpreferences;
    public ImageView back;
    public FirebaseAuth mAuth;
    public TokTikApp tokTikApp;
    public FrameLayout adContainerFrameLayout;
    /**
     * Result rows for the current search. TagSearchAdapter is built around this same list, so it
     * is cleared before each search and on every query change, and the adapter is notified.
     */
    public ArrayList<TagSearchResult> contactList = new ArrayList();
    public LinearLayout llNative_ad_container;
    public TagSearchAdapter mAdapter;
    public HashTagSearchAdapter mRecent_Adapter;
    public RecyclerView new_recyclerView;
    public LinearLayout recentLayout;
    public RecyclerView recyclerView;
    public SearchView searchView;
    /**
     * Guard that is true while a search is pending, so that typing starts at most one request at a
     * time.
     */
    public boolean isSearch = false;
    /**
     * A different store from sharedpreferences above: this one holds the JSON list of recent tags
     * under Utils.user_set_preference_nm.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Text that started the pending search; showSearchResults compares it with the current query.
     */
    public String search_text = "";
    /**
     * Every stored recent tag, in the reverse of its stored order.
     */
    public ArrayList<String> arrPackageData = new ArrayList();
    /**
     * Tags given to the recents adapter: the first 100 of arrPackageData, or, when there are fewer
     * than 100, the very same list object as arrPackageData.
     */
    public ArrayList<String> final_arrPackageData = new ArrayList();

    /**
     * Static helper that takes the fragment explicitly. It reloads the token from preferences into
     * TokTikApp.token, then either sends the search request or, when offline, resets the screen to
     * its no-results state.
     */
    public static void searchHashTags(HashTagFragment fragment, String searchText) {
        fragment.contactList.clear();
        try {
            fragment.sharedpreferences = fragment.getActivity().getSharedPreferences("mypref", 0);
            if (fragment.sharedpreferences.contains("fcm_token")) {
                TokTikApp.token = fragment.sharedpreferences.getString("fcm_token", "");
            }
            if (TokTikApp.token != null) {
                if (Utils.isConnectingToInternet(fragment.getActivity())) {
                    String url = Utils.SEARCH_HASHTAG_URL;
                    ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking.get(url);
                    requestBuilder.addQueryParameter("search", searchText);
                    // The header value is read again from preferences, so it is "" when fcm_token
                    // was never saved.
                    requestBuilder.addHeaders("x-access-token", fragment.sharedpreferences.getString("fcm_token", ""));
                    // Tagging the request with the fragment lets the networking library identify
                    // this request by that object.
                    requestBuilder.setTag(fragment);
                    requestBuilder.setPriority(Priority.LOW);
                    // The response body is parsed as a list of TagSearchResult and handed to
                    // HashTagFeedCallback together with the fragment.
                    requestBuilder.build().getAsObjectList(TagSearchResult.class, new HashTagFeedCallback(fragment));
                } else {
                    fragment.contactList.clear();
                    fragment.isSearch = false;
                    if (fragment.mAdapter != null) {
                        fragment.mAdapter.setResults(fragment.contactList);
                        fragment.mAdapter.notifyDataSetChanged();
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE: the ad container is shown in place of
                    // the results list.
                    fragment.llNative_ad_container.setVisibility(0);
                    fragment.recyclerView.setVisibility(8);
                }
            }
        } catch (Exception e) {
            StringBuilder s = new StringBuilder("Error : ");
            s.append(e.toString());
            Log.e("HashTagFragment+++", s.toString());
        }
    }

    /**
     * Does nothing unless a search is pending. For example, if "lov" started the search and the
     * box now reads "love", search_text becomes "love" and a new search starts while isSearch
     * stays true; only when the query still matches is the list rebuilt from contactList.
     */
    public static void showSearchResults(HashTagFragment fragment) {
        try {
            if (fragment.isSearch) {
                // Text typed while the search ran is searched now, in place of these results.
                String query = fragment.searchView.getQuery().toString();
                if (!query.equals(fragment.search_text)) {
                    fragment.search_text = query;
                    fragment.searchUsers();
                    return;
                }
                // A new layout manager, animator and adapter are set on every display of results.
                LinearLayoutManager manager = new LinearLayoutManager(fragment.getActivity());
                fragment.recyclerView.setLayoutManager(manager);
                fragment.recyclerView.setItemAnimator(new DefaultItemAnimator());
                // One divider, however often results are shown.
                if (fragment.recyclerView.getItemDecorationCount() > 0) {
                    fragment.recyclerView.removeItemDecorationAt(0);
                }
                fragment.recyclerView.addItemDecoration(new DividerItemDecoration(fragment.getActivity(), LinearLayoutManager.VERTICAL, 36));
                // A fresh adapter is built around contactList, and a tap on a row goes to
                // onSearchSelected.
                TagSearchAdapter adapter = fragment.mAdapter = new TagSearchAdapter(fragment.getActivity(), fragment.contactList,
                        item -> fragment.onSearchSelected(item));
                fragment.recyclerView.setAdapter(adapter);
                // Releases the guard only after the results are on screen, so the next keystroke
                // can start a new search.
                fragment.isSearch = false;
                fragment.llNative_ad_container.setVisibility(8);
                fragment.recyclerView.setVisibility(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must run after initView, because every view field it touches is bound there, and after
     * arrPackageData has been loaded in onViewCreated.
     */
    public final void initAction() {
        // The native ad loads only when online and when nativeEnabled is set.
        if (Utils.isConnectingToInternet(getActivity()) && this.tokTikApp.toktikDB.nativeEnabled) {
            NativeAdHelper.loadNativeAd(getActivity(), this.adContainerFrameLayout);
        }
        try {
            // IME_ACTION_DONE gives the soft keyboard a Done key in place of its default action.
            this.searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } catch (Exception e) {
        }
        try {
            // Caps the recents at 100: with 150 stored tags, the first 100 of the reversed list
            // are copied; with 40, final_arrPackageData simply points at arrPackageData.
            if (this.arrPackageData.size() >= 100) {
                for (int i = 0; i < 100; i++) {
                    this.final_arrPackageData.add(this.arrPackageData.get(i));
                }
            } else {
                this.final_arrPackageData = this.arrPackageData;
            }
            RecyclerView recyclerView = this.new_recyclerView;
            // Horizontal, not reversed, so recent tags run left to right in list order.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            FragmentActivity activity = getActivity();
            ArrayList<String> arrayList = this.final_arrPackageData;
            HashTagSearchAdapter hashTagSearchAdapter = new HashTagSearchAdapter(activity, arrayList);
            this.mRecent_Adapter = hashTagSearchAdapter;
            this.new_recyclerView.setAdapter(hashTagSearchAdapter);
            this.isSearch = false;
            this.new_recyclerView.setVisibility(0);
        } catch (Exception e2) {
        }
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String str) {
                String str2 = "";
                try {
                    HashTagFragment.this.contactList.clear();
                    // The shown adapter holds contactList, so it is told of the clear at once.
                    if (HashTagFragment.this.mAdapter != null) {
                        HashTagFragment.this.mAdapter.notifyDataSetChanged();
                    }
                    // Drops cached row views so that none from the previous results are reused.
                    HashTagFragment.this.recyclerView.getRecycledViewPool().clear();
                    // Recents are hidden while typing and come back only when the box is emptied
                    // and there is at least one recent tag.
                    HashTagFragment.this.recentLayout.setVisibility(8);
                    if (str.equals(str2)) {
                        HashTagFragment.this.contactList.clear();
                        HashTagFragment.this.isSearch = false;
                        if (HashTagFragment.this.mAdapter != null) {
                            HashTagFragment.this.mAdapter.setResults(HashTagFragment.this.contactList);
                            HashTagFragment.this.mAdapter.notifyDataSetChanged();
                        }
                        HashTagFragment.this.llNative_ad_container.setVisibility(0);
                        HashTagFragment.this.recyclerView.setVisibility(8);
                        if (HashTagFragment.this.final_arrPackageData.size() > 0) {
                            HashTagFragment.this.recentLayout.setVisibility(0);
                        }
                    } else if (str.length() > 2) {
                        // isSearch stays true from the moment a request starts until results are
                        // shown, the token task fails, or the query is cleared. While it is set,
                        // further typing starts no new request, so only one search runs at a time
                        // and search_text holds the text that started it.
                        // showSearchResults then searches the text typed meanwhile.
                        if (!HashTagFragment.this.isSearch) {
                            HashTagFragment.this.search_text = str;
                            HashTagFragment.this.isSearch = true;
                            HashTagFragment.this.searchUsers();
                        }
                    } else {
                        HashTagFragment.this.contactList.clear();
                        HashTagFragment.this.isSearch = false;
                        if (HashTagFragment.this.mAdapter != null) {
                            HashTagFragment.this.mAdapter.setResults(HashTagFragment.this.contactList);
                            HashTagFragment.this.mAdapter.notifyDataSetChanged();
                        }
                        HashTagFragment.this.llNative_ad_container.setVisibility(0);
                        HashTagFragment.this.recyclerView.setVisibility(8);
                    }
                } catch (Exception e) {
                }
                // Returning false lets SearchView carry out its own default handling of the
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String str) {
                HashTagFragment.this.contactList.clear();
                HashTagFragment.this.recyclerView.getRecycledViewPool().clear();
                // Clearing the guard here lets typing start a fresh search after a submit.
                HashTagFragment.this.isSearch = false;
                if (HashTagFragment.this.mAdapter != null) {
                    HashTagFragment.this.mAdapter.setResults(HashTagFragment.this.contactList);
                    HashTagFragment.this.mAdapter.notifyDataSetChanged();
                }
                HashTagFragment.this.llNative_ad_container.setVisibility(0);
                HashTagFragment.this.recyclerView.setVisibility(8);
                if (Utils.isConnectingToInternet(HashTagFragment.this.getActivity())) {
                    try {
                        Intent intent = new Intent(HashTagFragment.this.getActivity(), HashTagActivity.class);
                        intent.putExtra("Name", str);
                        HashTagFragment.this.getActivity().startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(HashTagFragment.this.getActivity(), "Check connection !!!", 0).show();
                }
                // Returning false lets SearchView carry out its default submit action as well.
                return false;
            }
        });
        this.back.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("HashTagFragment+++", "onResume");
        // The recents are read again on every resume, so tags saved while another screen was open
        // appear on return. The adapter's tags and itemCount are replaced directly before it is
        // notified.
        // Its cursor goes back to -1, where a new adapter starts, so that row 0 is bound again.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Utils.user_preference_nm, 0);
        Gson gson = new Gson();
        String str = "";
        String string = sharedPreferences.getString(Utils.user_set_preference_nm, str);
        if (!string.isEmpty()) {
            LinearLayout linearLayout = this.recentLayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(0);
            }
            Type type = new TypeToken<List<String>>() {
            }.getType();
            ArrayList<String> arrayList = this.final_arrPackageData;
            if (arrayList != null) {
                ArrayList<String> arrayList2 = this.arrPackageData;
                if (arrayList2 != null) {
                    // When fewer than 100 tags were loaded earlier, both fields name the same
                    // list, so these two clears empty that one list.
                    arrayList.clear();
                    this.arrPackageData.clear();
                    // Gson returns a new list object, so arrPackageData no longer shares its list
                    // with final_arrPackageData until the cap step below.
                    this.arrPackageData = gson.fromJson(string, type);
                    Collections.reverse(this.arrPackageData);
                    try {
                        if (this.arrPackageData.size() >= 100) {
                            for (int i = 0; i < 100; i++) {
                                this.final_arrPackageData.add(this.arrPackageData.get(i));
                            }
                        } else {
                            this.final_arrPackageData = this.arrPackageData;
                        }
                        if (this.mRecent_Adapter != null) {
                            HashTagSearchAdapter hashTagSearchAdapter = this.mRecent_Adapter;
                            hashTagSearchAdapter.tags = this.final_arrPackageData;
                            hashTagSearchAdapter.itemCount = hashTagSearchAdapter.tags.size();
                            hashTagSearchAdapter.cursor = -1;
                            hashTagSearchAdapter.notifyDataSetChanged();
                            hashTagSearchAdapter.setHasStableIds(true);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onSearchSelected(TagSearchResult item) {
        try {
            this.recyclerView.setVisibility(8);
            this.llNative_ad_container.setVisibility(0);
            if (Utils.isConnectingToInternet(getActivity())) {
                Intent intent = new Intent(getActivity(), HashTagActivity.class);
                if (item == null) {
                    throw null;
                }
                // The tag's name field is passed under "Name", the same extra that
                // onQueryTextSubmit uses.
                intent.putExtra("Name", item.name);
                getActivity().startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "Check connection !!!", 0).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        try {
            // Firebase is initialised before FirebaseAuth.getInstance() is called on the next
            // lines.
            FirebaseApp.initializeApp(getActivity());
            String str = "";
            this.mAuth = FirebaseAuth.getInstance();
            // The application object is cast to TokTikApp so that initAction can read
            // toktikDB.nativeEnabled.
            this.tokTikApp = (TokTikApp) getActivity().getApplication();
            this.sharedpreferences = getActivity().getSharedPreferences("mypref", 0);
            getActivity().getSharedPreferences("RecentHashPrefs", 0);
            this.sharedPreferences = getActivity().getSharedPreferences(Utils.user_preference_nm, 0);
            Gson gson = new Gson();
            String string = this.sharedPreferences.getString(Utils.user_set_preference_nm, str);
            if (!string.isEmpty()) {
                // On first creation this is still null, because initView runs later and also hides
                // the layout; onResume, which follows onViewCreated, shows it.
                LinearLayout linearLayout = this.recentLayout;
                if (linearLayout != null) {
                    linearLayout.setVisibility(0);
                }
                Type type = new TypeToken<List<String>>() {
                }.getType();
                this.final_arrPackageData.clear();
                this.arrPackageData.clear();
                this.arrPackageData = gson.fromJson(string, type);
                Collections.reverse(this.arrPackageData);
            }
            initView(view);
            initAction();
        } catch (Exception e) {
        }
    }

    public void searchUsers() {
        this.contactList.clear();
        if (!Utils.isConnectingToInternet(getActivity())) {
            // Offline no request starts, so the guard is released for a later keystroke.
            this.isSearch = false;
        }
        if (Utils.isConnectingToInternet(getActivity())) {
            String str = "HashTagFragment+++";
            // With no user, sign-in starts with HashTagSignInCallback. Otherwise a token task is
            // started, and its listener runs the search.
            if (this.mAuth.getCurrentUser() == null) {
                Log.e(str, "User not logged in so doing that now");
                try {
                    // The listener is registered with the activity, so Play services Tasks removes
                    // it when that activity stops.
                    this.mAuth.signInAnonymously().addOnCompleteListener(getActivity(), new HashTagSignInCallback(this));
                } catch (Exception e) {
                }
            } else {
                try {
                    // On success the fresh token is cached in TokTikApp.token and committed under
                    // fcm_token, because searchHashTags reads it back from preferences for the
                    // request header.
                    OnCompleteListener<GetTokenResult> listener = new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(Task<GetTokenResult> task) {
                            if (!task.isSuccessful()) {
                                Log.e("HashTagFragment+++", "Signup Error onCancelled", task.getException());
                                // A failed token task releases the guard, so the next keystroke
                                // can try again.
                                HashTagFragment.this.isSearch = false;
                            } else {
                                TokTikApp.token = task.getResult().getToken();
                                SharedPreferences.Editor edit = HashTagFragment.this.sharedpreferences.edit();
                                String str = "fcm_token";
                                edit.putString(str, TokTikApp.token);
                                edit.commit();
                                HashTagFragment hashTagFragment = HashTagFragment.this;
                                // It searches search_text as it stood when the search started, not
                                // the query at the moment the token arrives; showSearchResults
                                // covers later typing.
                                HashTagFragment.searchHashTags(hashTagFragment, hashTagFragment.search_text);
                            }
                        }
                    };
                    // getIdToken(true) asks Firebase to refresh the token instead of returning a
                    // cached one.
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(listener);
                    Log.e(str, "Now doing api callssss");
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Binds every view field used elsewhere and sets the starting state: the search box is
     * expanded and empty, the ad container is visible, and both the results list and the recents
     * are hidden.
     */
    public final void initView(View view) {
        this.back = (ImageView) view.findViewById(R.id.iv_back);
        this.searchView = (SearchView) view.findViewById(R.id.search);
        this.llNative_ad_container = (LinearLayout) view.findViewById(R.id.llNative_ad_container);
        this.adContainerFrameLayout = (FrameLayout) view.findViewById(R.id.native_ad_container);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.new_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        this.recentLayout = (LinearLayout) view.findViewById(R.id.ll_recent_search);
        this.recyclerView.setVisibility(8);
        this.recentLayout.setVisibility(8);
        try {
            // Expands the SearchView so the text field shows open at once; setQuery with false
            // clears it without submitting.
            this.searchView.onActionViewExpanded();
            this.searchView.setQueryHint("Search e.g. #india #foryou #love #jokes");
            this.searchView.setQuery("", false);
        } catch (Exception e) {
        }
        this.llNative_ad_container.setVisibility(0);
        this.recyclerView.setVisibility(8);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.frag_hashtag, viewGroup, false);
    }
}
