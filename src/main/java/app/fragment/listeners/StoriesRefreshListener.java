/*
 * Handles swipe-to-refresh on the stories feed. When online, it resets currentPage to -1 and calls
 * the video API with true. When offline, it shows a toast and stops the spinner itself, because no
 * request is started that could end it.
 */
package app.fragment.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltedor.toktik.fragment.HomeFragmentStories;
import com.jaltedor.toktik.utils.Utils;

public class StoriesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final HomeFragmentStories homeFragment;

    @Override
    public void onRefresh() {
        // The refresh view is hidden first, so it is gone in both the online and offline branches.
        homeFragment.refresh.setVisibility(View.GONE);
        if (Utils.isConnectingToInternet(homeFragment.getActivity())) {
            homeFragment.currentPage = -1;
            homeFragment.Call_Api_For_get_Allvideos(true);
        } else {
            Toast.makeText(homeFragment.context, "Check Connection !!!", Toast.LENGTH_SHORT).show();
            homeFragment.srlStories.setRefreshing(false);
        }
    }

    public StoriesRefreshListener(HomeFragmentStories stories) {
        homeFragment = stories;
    }

}
