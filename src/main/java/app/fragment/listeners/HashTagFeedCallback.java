/*
 * Handles the parsed response of a hashtag search. A non-empty result list is appended to the
 * fragment's contactList and shown through HashTagFragment.showSearchResults. An error, an empty
 * list or an exception while showing resets the search instead: contactList is emptied, isSearch
 * returns to false so another search can start, the adapter is refreshed if present, the list is
 * hidden and the native ad container is shown. Unlike the Discover callback, this class does not
 * clear the recycled view pool.
 */
package app.fragment.listeners;

import android.util.Log;
import android.view.View;

import com.jaltedor.toktik.fragment.HashTagFragment;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import java.util.List;

public class HashTagFeedCallback implements ParsedRequestListener {
    public final HashTagFragment fragment;

    public HashTagFeedCallback(HashTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ANError error) {
        fragment.contactList.clear();
        fragment.isSearch = false;
        if (fragment.mAdapter != null) {
            fragment.mAdapter.setResults(fragment.contactList);
            fragment.mAdapter.notifyDataSetChanged();
        }
        fragment.llNative_ad_container.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.GONE);
        Log.e("HashTagFragment+++", "Error : " + error.getMessage());
        // These checks do not exclude each other: a 500 or a 404 logs its own line and then the
        // generic status line too, and only a code of 200 skips the last line.
        if (error.getErrorCode() == 500) {
            Log.e("HashTagFragment+++", "Server is not responding! Sorry try again later..");
        }
        if (error.getErrorCode() == 404) {
            Log.e("HashTagFragment+++", "Sorry! Page not found! Check the URL");
        }
        if (error.getErrorCode() != 200) {
            Log.e("HashTagFragment+++", "ERROR! Response status is" + error.getErrorCode());
        }
    }

    @Override
    public void onResponse(Object feedData) {
        // The elements are whatever type the request was parsed into.
        List feedDateList = (List) feedData;
        Log.e("HashTagFragment+++", "feedDataList Size : " + feedDateList.size());
        // Only a non-empty list that showSearchResults accepts returns early. Every other case ends by
        // hiding the list and showing the ad container.
        if (!feedDateList.isEmpty()) {
            try {
                // Results are appended to whatever contactList already holds; if showSearchResults
                // throws, the catch below empties the list again.
                fragment.contactList.addAll(feedDateList);
                HashTagFragment.showSearchResults(fragment);
                return;
            } catch (Exception e) {
                Log.e("HashTagFragment+++", "Error : " + e.getMessage());
                fragment.contactList.clear();
                fragment.isSearch = false;
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.setResults(fragment.contactList);
                    fragment.mAdapter.notifyDataSetChanged();
                }
                fragment.llNative_ad_container.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
            }
        } else {
            fragment.contactList.clear();
            fragment.isSearch = false;
            if (fragment.mAdapter != null) {
                fragment.mAdapter.setResults(fragment.contactList);
                fragment.mAdapter.notifyDataSetChanged();
            }
        }
        fragment.llNative_ad_container.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.GONE);
    }
}
