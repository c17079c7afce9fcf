/*
 * Handles the parsed response of a Discover search. Results are appended to the fragment's
 * contactList and handed to DiscoverFragment.showSearchResults. An error, an empty list or an
 * exception while showing them resets the search instead: contactList is emptied, the recycled
 * view pool is cleared, isSearch goes back to false so a new search can start, the adapter is
 * refreshed if it exists, and the list is hidden behind the native ad container.
 */
package app.fragment.listeners;

import android.util.Log;
import android.view.View;

import com.jaltedor.toktik.fragment.DiscoverFragment;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import java.util.List;

/**
 * Receives Discover search results: onError() for an error, onResponse() with a List of results.
 */
public class DiscoverFeedCallback implements ParsedRequestListener {
    public final DiscoverFragment fragment;

    public DiscoverFeedCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ANError error) {
        fragment.contactList.clear();
        // Clearing the pool drops item views cached from earlier results.
        fragment.recyclerView.getRecycledViewPool().clear();
        fragment.isSearch = false;
        if (fragment.mAdapter != null){
            fragment.mAdapter.setResults(fragment.contactList);
            fragment.mAdapter.notifyDataSetChanged();
        }
        fragment.llNative_ad_container.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.GONE);
        Log.e("DiscoverFragment+++", "Error : " + error.getMessage());
        // These checks do not exclude each other: a 500 or a 404 logs its own line and then the
        // generic status line too, and only a code of 200 skips that last line.
        if (error.getErrorCode() == 500) {
            Log.e("DiscoverFragment+++", "Server is not responding! Sorry try again later..");
        }
        if (error.getErrorCode() == 404) {
            Log.e("DiscoverFragment+++", "Sorry! Page not found! Check the URL");
        }
        if (error.getErrorCode() != 200) {
            Log.e("DiscoverFragment+++", "ERROR! Response status is" + error.getErrorCode());
        }
    }

    @Override
    public void onResponse(Object feedData) {
        // The elements are whatever type the request was parsed into.
        List feedDataList = (List) feedData;
        Log.e("DiscoverFragment+++", "feedDataList Size : " + feedDataList.size());
        // Only a non-empty list that showSearchResults accepts returns early. Every other path ends by
        // hiding the list and showing the ad container.
        if (!feedDataList.isEmpty()) {
            try {
                // Results are appended, not swapped in; the search listener empties contactList on
                // every query change before a new search.
                fragment.contactList.addAll(feedDataList);
                // If showSearchResults throws, the catch below empties the list again, dropping
                // the items just appended.
                DiscoverFragment.showSearchResults(fragment);
                return;
            } catch (Exception e) {
                Log.e("DiscoverFragment+++", "Error : " + e.getMessage());
                fragment.contactList.clear();
                fragment.recyclerView.getRecycledViewPool().clear();
                fragment.isSearch = false;
                if (fragment.mAdapter != null){
                    fragment.mAdapter.setResults(fragment.contactList);
                    fragment.mAdapter.notifyDataSetChanged();
                }
                fragment.llNative_ad_container.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
            }
        } else {
            fragment.contactList.clear();
            fragment.recyclerView.getRecycledViewPool().clear();
            fragment.isSearch = false;
            if (fragment.mAdapter != null){
                fragment.mAdapter.setResults(fragment.contactList);
                fragment.mAdapter.notifyDataSetChanged();
            }
        }
        fragment.llNative_ad_container.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.GONE);
    }
}
