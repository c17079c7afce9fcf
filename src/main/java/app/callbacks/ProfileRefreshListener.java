/*
 * Swipe-to-refresh handler for the profile screen. While a bottom-of-list load is being handled,
 * it cancels the gesture. With a connection, it resets the paging state and restarts loading
 * through the activity's getTocken. Without one, it shows a toast and stops the spinner.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.utils.Utils;

public class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ProfileActivity activity;

    public ProfileRefreshListener(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void onRefresh() {
        try {
            // isScrolled is set by the scroll listener while it handles reaching the end of the
            // list.
            if (activity.isScrolled) {
                activity.swiperefresh.setRefreshing(false);
                return;
            }

            activity.progressBarMore.setVisibility(View.GONE);
            if (Utils.isConnectingToInternet(activity)) {
                activity.isAnimate = true;
                activity.isRefreshing = true;
                activity.isFetch = false;
                activity.isScrolled = false;
                // page, videoCount and lastUpdate return to 0, so paging starts again from the
                // first page once the new data arrives.
                activity.page = 0;
                activity.videoCount = 0;
                activity.lastUpdate = 0;
                activity.progressBar.setVisibility(View.GONE);
                activity.noData.setVisibility(View.GONE);
                activity.getTocken();
                return;
            }
            activity.isAnimate = true;
            activity.isRefreshing = false;
            activity.isScrolled = false;
            Toast.makeText(activity, "Check Connection !!!", 0).show();
            activity.swiperefresh.setRefreshing(false);
        } catch (Exception e) {

        }
    }
}
