/*
 * Pull-to-refresh handler for the hashtag screen. A swipe during a scroll-triggered page load only
 * stops the spinner, and a swipe while a refresh runs is ignored. Otherwise, when online, it
 * resets the paging counters and the cursor and calls getTocken to reload from scratch. When
 * offline it clears the flags and shows a toast.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.utils.Utils;

public class HashTagRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{

    public final HashTagActivity activity;

    @Override
    public void onRefresh()
    {
        if (activity.isScrolled)
        {
            activity.swiperefresh.setRefreshing(false);
        }
        else
        {
            if (activity.isRefreshing)
            {
                return;
            }
            else
            {
                activity.progressBarMore.setVisibility(View.GONE);

                if (Utils.isConnectingToInternet(activity))
                {
                    activity.isAnimate = true;
                    // While isRefreshing stays true, a second swipe returns early and
                    // HashTagScrollListener refuses to page.
                    activity.isRefreshing = true;
                    activity.isFetch = false;
                    activity.isScrolled = false;
                    // Counters go back to 0 and the cursor to null. The scroll listener treats a
                    // null cursor as no further page until a new cursor is stored.
                    activity.pageCount = 0;
                    activity.videoCount = 0;
                    activity.collectorCount = 0;
                    activity.max_cursor = null;
                    activity.progressBar.setVisibility(View.GONE);
                    activity.progressBarMore.setVisibility(View.GONE);
                    activity.getTocken();
                }
                else
                {
                    activity.isRefreshing = false;
                    activity.isScrolled = false;
                    Toast.makeText(activity, "Check Connection !!!", Toast.LENGTH_SHORT).show();
                    activity.swiperefresh.setRefreshing(false);
                }
            }
        }
    }

    public HashTagRefreshListener(HashTagActivity activity)
    {
        this.activity = activity;
    }
}
