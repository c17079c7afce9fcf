/*
 * Handles the parsed reply to the first-page user-videos request for ProfileActivity. A filled
 * reply replaces the page, info and item lists with this page. When IsNetIssue is set, it prefixes
 * each video URL with Utils.netVideoIssueURL. It then notifies the adapter that matches the ad
 * settings and sets lastUpdate to the item count, which ProfileScrollListener compares with
 * videoCount. Errors and empty replies stop the spinners and show the no-data view when nothing is
 * loaded.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;

import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.model.ProfileVideos;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProfileVideosCallback implements ParsedRequestListener {

    public final ProfileActivity activity;

    public ProfileVideosCallback(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void onError(ANError anError) {
        Log.e("ProfileActivity+++", "Profile_Error : " + anError.getMessage());
        activity.swiperefresh.setRefreshing(false);
        activity.progressBar.setVisibility(View.GONE);
        // The no-data view appears when either list is empty, even if the other still has content.
        if (activity.collectorList.size() <= 0 || activity.profileVideos.size() <= 0) {
            activity.noData.setVisibility(View.VISIBLE);
            activity.videosRecyclerView.setVisibility(View.GONE);
        }
        // A 500 or 404 is logged twice: once by its own check and once by the != 200 check.
        if (anError.getErrorCode() == 500) {
            Log.e("ProfileActivity+++", "Server is not responding! Sorry try again later..");
        }
        if (anError.getErrorCode() == 404) {
            Log.e("ProfileActivity+++", "Sorry! Page not found! Check the URL");
        }
        if (anError.getErrorCode() != 200) {
            Log.e("ProfileActivity+++", "ERROR! Response status is" + anError.getErrorCode());
        }
    }

    @Override
    public void onResponse(Object response) {

        // The cast sits outside any try block, so a reply of another type would throw uncaught
        // here.
        final ProfileVideos profileVideos = (ProfileVideos) response;
        if (profileVideos == null) {
            // isAnimate is cleared only on this empty-reply path.
            activity.isAnimate = false;
            activity.swiperefresh.setRefreshing(false);
            activity.progressBar.setVisibility(View.GONE);
            if (activity.collectorList.size() <= 0 || activity.profileVideos.size() <= 0) {
                activity.noData.setVisibility(View.VISIBLE);
                activity.videosRecyclerView.setVisibility(View.GONE);
            }
        } else {
            try {
                // The lists are cleared before adding, so a refresh replaces earlier pages rather
                // than appending to them.
                activity.profileVideos.clear();
                activity.profileInfoList.clear();
                activity.collectorList.clear();
                activity.profileVideos.add(profileVideos);
                activity.collectorList.addAll(profileVideos.collector);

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
            } catch (Exception e) {

            }


            // A reply with an empty collector still counts as a page, so the item-count check
            // below decides the no-data view.
            if (activity.profileVideos.size() == 0) {
                activity.swiperefresh.setRefreshing(false);
                activity.progressBar.setVisibility(View.GONE);
                activity.noData.setVisibility(View.VISIBLE);
                activity.videosRecyclerView.setVisibility(View.GONE);
            } else {
                try {
                    // An empty item list shows the no-data view. Otherwise the adapter is picked
                    // by the native-and-banner settings; if that adapter is null, the exception
                    // skips the rest of this branch.
                    if (activity.collectorList.size() == 0) {
                        activity.swiperefresh.setRefreshing(false);
                        activity.progressBar.setVisibility(View.GONE);
                        activity.noData.setVisibility(View.VISIBLE);
                        activity.videosRecyclerView.setVisibility(View.GONE);
                    } else {
                        (activity.tokTikApp.toktikDB.nativeEnabled && activity.tokTikApp.toktikDB.bannerEnabled
                                ? activity.profilesAdsAdapter
                                : activity.profilesAdapter).notifyDataSetChanged();
                        // lastUpdate starts at the first page's item count, for example 20, and
                        // later pages add their sizes to it.
                        activity.lastUpdate = activity.collectorList.size();
                        activity.progressBar.setVisibility(View.GONE);
                        activity.noData.setVisibility(View.GONE);
                        activity.videosRecyclerView.setVisibility(View.VISIBLE);
                        activity.swiperefresh.setRefreshing(false);
                    }
                } catch (Exception e) {

                }
            }

            Log.e("ProfileActivity+++", "ProfileVideosSize Size : " + activity.profileVideos.size());
        }
    }
}
