/*
 * Loads further pages of a user's videos when the profile list comes to rest at its bottom. It
 * shares paging state with ProfileActivity. isScrolled and isFetch keep a second load from
 * starting. lastUpdate counts loaded items against videoCount. page indexes the last loaded
 * ProfileVideos, whose maxCursor requests the next page. A successful reply appends its page and
 * items to the shared lists, refreshes whichever adapter is in use and advances page.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.model.ProfileVideos;
import com.jaltedor.toktik.utils.Utils;

import app.ads.AdSettings;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

public class ProfileScrollListener extends RecyclerView.OnScrollListener {

    public final ProfileActivity activity;

    public ProfileScrollListener(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            recyclerView.canScrollVertically(-1);

            // Only a resting list that cannot scroll further down triggers paging; direction 1
            // means down.
            if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {

                activity.isAnimate = false;
                // A pull-to-refresh in progress takes priority, so no page is requested.
                if (activity.isRefreshing) {
                    return;
                }

                if (activity.isScrolled) {
                    return;
                }

                activity.isScrolled = true;
                // The page count is captured before the request so the reply can tell whether it
                // added a page.
                final int previousTotal = activity.profileVideos.size();
                // lastUpdate past videoCount ends at once and clears isScrolled. Equality shows
                // the same toast but falls through to the reset at the end. For example, 30 loaded
                // of 30 gives the toast without any request.
                if (activity.lastUpdate > activity.videoCount) {
                    activity.progressBarMore.setVisibility(View.GONE);
                    Toast.makeText(activity, "No more video Found..", 0).show();
                    activity.isScrolled = false;
                    return;
                } else if (activity.lastUpdate == activity.videoCount) {
                    activity.progressBarMore.setVisibility(View.GONE);
                    Toast.makeText(activity, "No more video Found..", 0).show();
                } else {
                    // isFetch stays true from here until a reply, an error or an end-of-data
                    // cursor clears it.
                    if (activity.isFetch) {
                        return;
                    }
                    activity.isFetch = true;

                    // A null entry at this index throws, and the empty catch below absorbs it.
                    if ((ProfileVideos) activity.profileVideos.get(activity.page) == null) {
                        throw new NullPointerException();
                    }

                    // The cursor of the last page loaded asks for the page after it.
                    Long max_Cursor = activity.profileVideos.get(activity.page).maxCursor;

                    if (max_Cursor != null) {
                        // A cursor of 0 marks the end of data. Both flags are cleared so a later
                        // scroll can check again.
                        if (max_Cursor == 0) {
                            Log.e("ProfileActivity+++", "end");
                            activity.progressBarMore.setVisibility(View.GONE);
                            Toast.makeText(activity, "No more data found ...", 0).show();
                            activity.isScrolled = false;
                            activity.isFetch = false;
                            return;
                        } else {
                            activity.progressBarMore.setVisibility(View.VISIBLE);
                            Log.e("ProfileActivity+++", "more data fatching..");
                            // The next page is requested with the username, this cursor and the
                            // token from TokTikApp in the x-access-token header.
                            ANRequest.GetRequestBuilder builder = AndroidNetworking.get(Utils.USERVIDEO_URL);
                            builder.addQueryParameter("username", activity.name);
                            builder.addQueryParameter("maxCursor", max_Cursor.toString());
                            builder.addHeaders("x-access-token", TokTikApp.token);
                            // Tagging the request with this listener lets AndroidNetworking cancel
                            // it by that tag.
                            builder.setTag(this);
                            builder.setPriority(Priority.LOW);
                            builder.build().getAsObject(ProfileVideos.class, new ParsedRequestListener() {
                                @Override
                                public void onError(ANError anError) {
                                    // isFetch is cleared so the next bottom scroll requests the
                                    // same cursor again.
                                    Log.e("ProfileActivity+++", "ProfileVideos_Error : " + anError.getMessage());
                                    activity.progressBarMore.setVisibility(View.GONE);
                                    activity.isScrolled = false;
                                    activity.isFetch = false;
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
                                    ProfileVideos more_ProfileVideos = (ProfileVideos) response;
                                    if (more_ProfileVideos == null) {
                                        activity.progressBarMore.setVisibility(View.GONE);
                                        activity.isFetch = false;
                                    } else {
                                        // lastUpdate grows by the reply's item count. For example,
                                        // 20 loaded plus a 10-item page gives 30, which the next
                                        // scroll compares with videoCount.
                                        activity.lastUpdate += more_ProfileVideos.collector.size();

                                        activity.profileVideos.add(more_ProfileVideos);
                                        activity.collectorList.addAll(more_ProfileVideos.collector);


                                        // The adapter refresh, the flag reset and the page advance
                                        // only happen if profileVideos grew since the request
                                        // began.
                                        if (activity.profileVideos.size() > previousTotal) {
                                            AdSettings adSettings = activity.tokTikApp.toktikDB;
                                            // The ads adapter is used only when native and banner
                                            // ads are both enabled, the same condition
                                            // ProfileVideosCallback uses. A null adapter returns
                                            // before the flags and page are updated.
                                            if (adSettings.nativeEnabled && adSettings.bannerEnabled) {
                                                if (activity.profilesAdsAdapter == null) {
                                                    return;
                                                }
                                                activity.progressBarMore.setVisibility(View.GONE);
                                                activity.profilesAdsAdapter.notifyDataSetChanged();
                                            } else {
                                                if (activity.profilesAdapter == null) {
                                                    return;
                                                }
                                                activity.progressBarMore.setVisibility(View.GONE);
                                                activity.profilesAdapter.notifyDataSetChanged();
                                            }
                                            activity.isScrolled = false;
                                            activity.isFetch = false;
                                            // page now points at the page just appended, whose
                                            // cursor the next scroll will use.
                                            activity.page++;
                                        }
                                    }
                                }
                            });
                        }

                    } else {
                        // A null cursor is handled like the end of data.
                        Log.e("ProfileActivity+++", "end");
                        activity.progressBarMore.setVisibility(View.GONE);
                        Toast.makeText(activity, "No more data found ...", 0).show();
                        activity.isFetch = false;
                    }

                }
                // This runs right after the request is queued and before its reply, so from then
                // on only isFetch blocks a second request.
                activity.isScrolled = false;
            }

        } catch (Exception e) {

        }
    }
}
