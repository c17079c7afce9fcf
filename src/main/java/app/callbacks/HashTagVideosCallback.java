/*
 * Handles the parsed reply to a hashtag-videos request for HashTagActivity. A filled reply
 * replaces the activity's shared lists with this single page and its collector items. When the
 * IsNetIssue preference is set, it prefixes each video URL with Utils.netVideoIssueURL. It then
 * records the page cursor and hands display to the activity's showHashtagVideos. Errors and empty
 * replies stop the refresh and loading indicators, and show the no-data view when nothing is
 * loaded.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.model.ProfileVideos;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HashTagVideosCallback implements ParsedRequestListener {

    public final HashTagActivity activity;

    public HashTagVideosCallback(HashTagActivity hashTagActivity) {
        activity = hashTagActivity;
    }

    @Override
    public void onError(ANError anError)
    {
        Log.e("HashTagActivity+++", "HashTagVideos_Error : " + anError.getMessage());
        activity.swiperefresh.setRefreshing(false);
        activity.progressBar.setVisibility(View.GONE);
        // The no-data view appears when either list is empty. Earlier videos stay on screen after
        // a failed reload only while both lists still hold items.
        if (activity.collectorList.size() <= 0 || activity.hashtagVideos.size() <= 0) {
            activity.noData.setVisibility(View.VISIBLE);
            activity.hashtagVideosRecyclerView.setVisibility(View.GONE);
        }
        // These status checks are independent. A 500 or 404 logs its own message and then the
        // generic one too, because neither equals 200.
        if (anError.getErrorCode() == 500) {
            Log.e("HashTagActivity+++", "Server is not responding! Sorry try again later..");
        }
        if (anError.getErrorCode() == 404) {
            Log.e("HashTagActivity+++", "Sorry! Page not found! Check the URL");
        }
        if (anError.getErrorCode() != 200) {
            Log.e("HashTagActivity+++", "ERROR! Response status is" + anError.getErrorCode());
        }
    }

    @Override
    public void onResponse(Object response) {

        LinearLayout linearLayout;
        // The cast sits outside the try block below, so a reply parsed into another type would
        // throw here without being caught.
        final ProfileVideos profileVideos = (ProfileVideos) response;
        try {
            if (profileVideos == null) {
                activity.swiperefresh.setRefreshing(false);
                activity.progressBar.setVisibility(View.GONE);
                if (activity.collectorList.size() <= 0 || activity.hashtagVideos.size() <= 0) {
                    linearLayout = activity.noData;
                    linearLayout.setVisibility(View.VISIBLE);
                    activity.hashtagVideosRecyclerView.setVisibility(View.GONE);
                }
            } else {
                // All three lists are cleared before adding, so each reply replaces earlier
                // content rather than appending. hashtagInfoList is emptied here and not refilled.
                activity.hashtagInfoList.clear();
                activity.hashtagVideos.clear();
                activity.collectorList.clear();
                activity.hashtagVideos.add(profileVideos);
                activity.collectorList.addAll(profileVideos.collector);
                // Rewriting happens only when the saved IsNetIssue value is 1; it defaults to 0
                // when unset.
                if (activity.prefManager.getInt(Utils.IsNetIssue, 0) == 1) {
                    try {
                        if (false) {
                            throw (UnsupportedEncodingException) null;
                        }
                        // a resolved URL is played through netVideoIssueURL, as the story feed does
                        if (activity.collectorList.size() > 0) {
                            if ((pCollector) activity.collectorList.get(0) == null) {
                                throw new NullPointerException();
                            }
                            for (pCollector collector : activity.collectorList) {
                                if (collector.feedVideoUrl != null) collector.feedVideoUrl = Utils.netVideoIssueURL + URLEncoder.encode(collector.feedVideoUrl, "utf-8");
                            }
                        }
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                }
                // max_cursor restarts from this first page's cursor along with the cleared lists.
                activity.max_cursor = profileVideos.maxCursor;
                // After the add above, the list holds the reply page, so display goes to the
                // activity's showHashtagVideos.
                if (activity.hashtagVideos.size() != 0) {
                    activity.showHashtagVideos();
                } else {
                    activity.swiperefresh.setRefreshing(false);
                    activity.progressBar.setVisibility(View.GONE);
                    linearLayout = activity.noData;
                    linearLayout.setVisibility(View.VISIBLE);
                    activity.hashtagVideosRecyclerView.setVisibility(View.GONE);
                }
            }

            // Any exception thrown in this block, including one from showHashtagVideos, is
            // discarded by the empty catch below, leaving the indicators as they were.
            Log.e("HashTagActivity+++", "HashTagVideos Size : " + activity.hashtagVideos.size());
        } catch (Exception e) {

        }
    }
}
