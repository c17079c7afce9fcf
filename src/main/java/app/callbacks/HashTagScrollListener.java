/*
 * Loads further hashtag videos when the list settles at its bottom. Shared activity flags allow
 * one load at a time: isScrolled and isRefreshing block new attempts, isFetch guards the request
 * itself, and both callbacks clear them when they end. A page is requested with the stored cursor.
 * Its items are appended to collectorList and counted into collectorCount, and the cursor is
 * replaced by the page's own for the next bottom scroll. Paging stops when collectorCount reaches
 * videoCount or the cursor is null or 0.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.model.ProfileVideos;
import com.jaltedor.toktik.utils.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

public class HashTagScrollListener extends RecyclerView.OnScrollListener
{

    public final HashTagActivity activity;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        // canScrollVertically(1) being false means no content remains below. A newState of 0 is
        // RecyclerView.SCROLL_STATE_IDLE, so this runs when a scroll comes to rest at the bottom,
        // not on every frame.
        if (!recyclerView.canScrollVertically(1) && newState == 0)
        {
            activity.isAnimate = false;

            // A page load or a full refresh that is already running takes precedence, so this
            // bottom reach is dropped.
            if (activity.isScrolled || activity.isRefreshing)
            {
                return;
            }
            else
            {
                // Set before any check so a further idle event cannot start a second load while
                // this one is being decided.
                activity.isScrolled = true;
                // Snapshot that onResponse uses to see whether the page added items. With 20 items
                // before and a page of 10, the size becomes 30 and the adapter is notified; an
                // empty page leaves 20 and nothing is notified.
                final int previousCount = activity.collectorList.size();

                // collectorCount is the number of items received across pages, and matching
                // videoCount ends paging. Just after a refresh both are 0, so this branch is taken
                // until one of them changes.
                if (activity.collectorCount == activity.videoCount)
                {
                    activity.progressBarMore.setVisibility(View.GONE);
                    activity.swiperefresh.setRefreshing(false);
                    Toast.makeText(activity, "No more video Found..", Toast.LENGTH_SHORT).show();
                    activity.isScrolled = false;
                    return;
                }
                else
                {
                    // When isFetch is already true a request is in flight, and nothing more
                    // happens here.
                    if (!activity.isFetch )
                    {
                        activity.isFetch = true;

                        // A null cursor means none has been stored since the last refresh. It ends
                        // in the same no-more-data path as a cursor of 0.
                        if (activity.max_cursor != null)
                        {
                            if (activity.max_cursor == 0L)
                            {
                                activity.isScrolled = false;
                                activity.isFetch = false;
                                Log.e("HashTagActivity+++", "end");
                                Toast.makeText(activity, "No more data found ...", Toast.LENGTH_SHORT).show();
                                activity.progressBarMore.setVisibility(View.GONE);
                                activity.swiperefresh.setRefreshing(false);
                                return;
                            }
                            else
                            {
                                // This load is shown by the bottom bar, not by the pull-to-refresh
                                // spinner.
                                activity.swiperefresh.setRefreshing(false);
                                activity.progressBarMore.setVisibility(View.VISIBLE);

                                Log.e("HashTagActivity+++", "more data fatching..");

                                // This is a GET with the hashtag and the current cursor as query
                                // parameters and the token from TokTikApp in the x-access-token
                                // header. The token is read now, so a later token change does not
                                // affect this request.
                                ANRequest.GetRequestBuilder request = AndroidNetworking.get(Utils.HASHATGVIDEO_URL);
                                request.addQueryParameter("hashtag", activity.hashtag);
                                request.addQueryParameter("maxCursor", String.valueOf(activity.max_cursor));
                                request.addHeaders("x-access-token", TokTikApp.token);
                                // Tagging with this listener lets the library cancel the request
                                // by the same tag.
                                request.setTag(this);
                                request.setPriority(Priority.LOW);
                                request.build().getAsObject(ProfileVideos.class, new ParsedRequestListener()
                                {
                                    @Override
                                    public void onResponse(Object o)
                                    {
                                        ProfileVideos response = (ProfileVideos) o;
                                        // Whatever the page holds, the load is over: the bar
                                        // goes and the next bottom scroll may page again.
                                        activity.progressBarMore.setVisibility(View.GONE);
                                        activity.isScrolled = false;
                                        activity.isFetch = false;
                                        if (response == null)
                                        {
                                            activity.progressBar.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            // These three updates go together: hashtagVideos keeps
                                            // whole pages, collectorList keeps the flat items, and
                                            // collectorCount feeds the check against videoCount on
                                            // the next bottom scroll. A page of 10 items raises
                                            // collectorCount by 10.
                                            activity.collectorCount += response.collector.size();
                                            activity.hashtagVideos.add(response);
                                            activity.collectorList.addAll(response.collector);
                                            // The cursor of this page asks for the next one; a
                                            // cursor of 0 ends paging on the next bottom scroll.
                                            activity.max_cursor = response.maxCursor;

                                            if (activity.collectorList.size() > previousCount)
                                            {
                                                // The ads adapter is notified only when both the
                                                // native and the banner flags are on; in every other
                                                // case the plain adapter is notified.
                                                if (activity.tokTikApp.toktikDB.nativeEnabled && activity.tokTikApp.toktikDB.bannerEnabled)
                                                {
                                                    // Returning here skips the notify; the flags were
                                                    // cleared when the page arrived.
                                                    if (activity.hashTagAdsAdapter == null)
                                                    {
                                                        return;
                                                    } else {
                                                        activity.progressBarMore.setVisibility(View.GONE);
                                                        activity.hashTagAdsAdapter.notifyDataSetChanged();
                                                        activity.isScrolled = false;
                                                        activity.isFetch = false;
                                                        // pageCount grows only when a page added items and
                                                        // the chosen adapter exists.
                                                        activity.pageCount = activity.pageCount + 1;
                                                    }
                                                } else {
                                                    if (activity.hashTagAdapter == null) {
                                                        return;
                                                    } else {
                                                        activity.progressBarMore.setVisibility(View.GONE);
                                                        activity.hashTagAdapter.notifyDataSetChanged();
                                                        activity.isScrolled = false;
                                                        activity.isFetch = false;
                                                        activity.pageCount = activity.pageCount + 1;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError)
                                    {
                                        // Both flags are cleared and the cursor is left as it was,
                                        // so the next bottom scroll asks for the same page again.
                                        activity.isScrolled = false;
                                        activity.swiperefresh.setRefreshing(false);
                                        Log.e("HashTagActivity+++", "HashTagVideos_Error : " + anError.getMessage());
                                        activity.progressBarMore.setVisibility(View.GONE);
                                        activity.isFetch = false;

                                        // A 500 or 404 also meets the != 200 check, so each logs
                                        // two lines.
                                        if (anError.getErrorCode() == 500 ) {
                                            Log.e("HashTagActivity+++", "Server is not responding! Sorry try again later..");
                                        }
                                        if (anError.getErrorCode() == 404)
                                        {
                                            Log.e("HashTagActivity+++","Sorry! Page not found! Check the URL");
                                        }
                                        if ( anError.getErrorCode() != 200)
                                        {
                                            Log.e("HashTagActivity+++", "ERROR! Response status is" + anError.getErrorCode());
                                        }
                                    }
                                });
                            }
                        }
                        else
                        {
                            // This is the null-cursor branch. It shows the same end message and
                            // clears both flags.
                            Log.e("HashTagActivity+++", "end");
                            Toast.makeText(activity, "No more data found ...", Toast.LENGTH_SHORT).show();
                            activity.progressBarMore.setVisibility(View.GONE);
                            activity.swiperefresh.setRefreshing(false);
                            activity.isFetch = false;
                            activity.isScrolled = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing is done on each scroll step; all the work waits for the idle state.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {

    }

    public HashTagScrollListener(HashTagActivity activity)
    {
        this.activity = activity;
    }
}
