/*
 * Reacts to the Discover search box. Each text change first empties the shown results and hides
 * the recent layout. After that the length decides: an empty box resets the search and shows the
 * recent layout again if final_arrPackageData has entries. One or two characters only reset the
 * search, and three or more start searchUsers unless isSearch marks a search as already running.
 * Submitting a query resets the results and opens ProfileActivity for that name when online, or
 * shows a toast when offline.
 */
package app.fragment.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.fragment.DiscoverFragment;
import com.jaltedor.toktik.utils.Utils;

public class DiscoverSearchListener implements SearchView.OnQueryTextListener {
    public final DiscoverFragment fragment;

    public DiscoverSearchListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.contactList.clear();
        fragment.isSearch = false;
        if (fragment.mAdapter != null) {
            fragment.mAdapter.setResults(fragment.contactList);
            fragment.mAdapter.notifyDataSetChanged();
        }
        fragment.llNative_ad_container.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.GONE);
        if (Utils.isConnectingToInternet(fragment.getActivity())) {
            try {
                Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
                // The profile screen gets the query as its Name, with 0 for both Pic_No and ID.
                intent.putExtra("Pic_No", 0);
                intent.putExtra("Name", query);
                intent.putExtra("ID", 0);
                fragment.getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(fragment.getActivity(), "Check connection !!!", Toast.LENGTH_SHORT).show();
        }
        fragment.recyclerView.getRecycledViewPool().clear();
        // Returning false leaves the SearchView free to run its own default submit action as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String search_text) {
        // Any exception in these steps is swallowed by the catch at the end, and the method still
        // returns false.
        try {
            fragment.contactList.clear();
            // The shown adapter holds contactList, so it is told of the clear at once.
            if (fragment.mAdapter != null) {
                fragment.mAdapter.notifyDataSetChanged();
            }
            fragment.recyclerView.getRecycledViewPool().clear();
            fragment.recentLayout.setVisibility(View.GONE);
            if (search_text.equals("")) {
                fragment.contactList.clear();
                fragment.isSearch = false;
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.setResults(fragment.contactList);
                    fragment.mAdapter.notifyDataSetChanged();
                }
                fragment.llNative_ad_container.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
                if (fragment.final_arrPackageData.size() > 0) {
                    fragment.recentLayout.setVisibility(View.VISIBLE);
                }
            } else if (search_text.length() > 2) {
                // isSearch allows only one search until something resets it: typing "abc"
                // searches, and "abcd" does not while isSearch is still true.
                // showSearchResults then searches "abcd" in place of the results for "abc".
                if (!fragment.isSearch) {
                    // search_text is stored on the fragment first, because DiscoverSignInCallback
                    // reads it from there when it runs searchProfiles.
                    fragment.search_text = search_text;
                    fragment.isSearch = true;
                    fragment.searchUsers();
                }
            } else {
                // One or two characters, for example "ab", set isSearch back to false, so after
                // deleting below three characters a longer text can search again.
                fragment.contactList.clear();
                fragment.isSearch = false;
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.setResults(fragment.contactList);
                    fragment.mAdapter.notifyDataSetChanged();
                }
                fragment.llNative_ad_container.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Returning false lets the SearchView show any suggestions it has.
        return false;
    }
}
