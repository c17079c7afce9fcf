/*
 * Handles the parsed reply to the profile-info request for ProfileActivity. A filled reply stores
 * the single ProfileInfo and loads the profile picture with Picasso. It records the picture URL in
 * a JSON list of links kept in SharedPreferences, alongside a parallel list of names. It then
 * saves the recent profile and fills the header counters. The error path, the empty-reply path and
 * the filled-header path each call the activity's profile_Api_Callback.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.model.ProfileInfo;
import com.jaltedor.toktik.utils.Utils;

import app.prefs.AppLists;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProfileInfoCallback implements ParsedRequestListener {

    public final ProfileActivity activity;

    public ProfileInfoCallback(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void onError(ANError anError) {
        try {
            // profile_Api_Callback runs before the indicators are reset. If it throws, the rest of
            // this handler is skipped and only the message is logged.
            activity.profile_Api_Callback();
            Log.e("ProfileActivity+++", "Profile_Error : " + anError.getMessage());
            activity.swiperefresh.setRefreshing(false);
            activity.progressBar.setVisibility(View.GONE);
            // The no-data view appears when either the collector list or the video pages list is
            // empty.
            if (activity.collectorList.size() <= 0 || activity.profileVideos.size() <= 0) {
                activity.noData.setVisibility(View.VISIBLE);
                activity.videosRecyclerView.setVisibility(View.GONE);
            }
            if (anError.getErrorCode() == 500) {
                Log.e("ProfileActivity+++", "Server is not responding! Sorry try again later..");
            }
            if (anError.getErrorCode() == 404) {
                Log.e("ProfileActivity+++", "Sorry! Page not found! Check the URL");
            }
            if (anError.getErrorCode() != 200) {
                Log.e("ProfileActivity+++", "ERROR! Response status is" + anError.getErrorCode());
            }
        } catch (Exception exc) {
            Log.e("ProfileActivity+++", "Profile_Error : " + exc.getMessage());
        }
    }

    @Override
    public void onResponse(Object response) {

        // The cast sits outside the try block, so a reply of another type would throw uncaught
        // here.
        final ProfileInfo profileInfo = (ProfileInfo) response;
        try {
            if (profileInfo == null) {
                Log.e("ProfileActivity+++", "Empty Resoponse..");
                activity.profile_Api_Callback();
            } else {
                // After the clear and the add, the list holds exactly this one reply.
                activity.profileInfoList.clear();
                activity.profileInfoList.add(profileInfo);
                if (activity.profileInfoList.size() > 0) {
                    // The profile id names the picture file: an id of 123 gives PROFILEPIC_URL +
                    // "123.jpeg".
                    final String pictureName = profileInfo.id;
                    // Picture loading and preference writes are skipped while the activity is
                    // finishing, but the counters below are still filled.
                    if (!activity.isFinishing()) {

                        //Load profile pic
                        RequestCreator request = Picasso.get()
                                .load(Utils.PROFILEPIC_URL +
                                        pictureName +
                                        ".jpeg");
                        // The same placeholder shows while the picture loads and again if loading
                        // fails.
                        request.placeholder(R.drawable.profile_image_placeholder);
                        request.error(R.drawable.profile_image_placeholder);
                        request.into(activity.profilePic, null);

                        activity.profileUrl = Utils.PROFILEPIC_URL +
                                pictureName +
                                ".jpeg";

                        //PUT PROFILE URL IN FAVORITE LIST
                        final List<String> AllLinks = new ArrayList<>();
                        final Gson gson = new Gson();
                        // An empty string means no links have been saved yet under this key.
                        final String json = activity.sharedPreferences
                                .getString(Utils.profile_setlink_preference_nm, "");

                        //if first time -> add list in share preference
                        if (json.isEmpty()) {
                            // On the first save, the in-memory AppLists.favorites list is appended
                            // and written out whole. If it already holds the URL, nothing is
                            // saved, not even the name.
                            if (!AppLists.favorites.contains(activity.profileUrl)) {

                                AppLists.favorites.add(activity.profileUrl);
                                final String _p_Json_url = new Gson().toJson(AppLists.favorites);

                                final SharedPreferences.Editor editor = activity.sharedPreferences.edit();
                                editor.putString(Utils.profile_setlink_preference_nm, _p_Json_url);
                                // The viewed name goes to AppLists.searchHistory beside its picture URL,
                                // so the saved names and pictures stay index for index.
                                AppLists.searchHistory.add(activity.userString);
                                editor.putString(Utils.profile_setname_preference_nm, new Gson().toJson(AppLists.searchHistory));
                                // Both keys go through one editor and a single apply, so the link
                                // list and the name list are written together.
                                editor.apply();
                            }
                        } else {//if not first time -> add url in exsisting list in share preference
                            // The token subclass yields List<String>, which Gson needs to rebuild
                            // a generic list from JSON.
                            final Type type = new ProfileLinksTypeToken(this).getType();
                            AllLinks.clear();
                            // Gson builds a new list from the stored JSON, and AppLists.favorites
                            // is neither read nor updated on this branch.
                            final List<String> _p_users = gson.fromJson(json, type);

                            // Membership is tested against the saved list, and the append goes to
                            // that list and the saved names beside it, which then replace the saved
                            // values.
                            if (!_p_users.contains(activity.profileUrl)) {
                                //add new profile url in list
                                _p_users.add(activity.profileUrl);
                                final String _p_Json_url = new Gson().toJson(_p_users);

                                final SharedPreferences.Editor editor = activity.sharedPreferences.edit();
                                editor.putString(Utils.profile_setlink_preference_nm, _p_Json_url);
                                // Names default to "[]", so a missing names key parses to an empty
                                // list rather than null.
                                final List<String> names = gson.fromJson(activity.sharedPreferences.getString(Utils.profile_setname_preference_nm, "[]"), type);
                                names.add(activity.userString);
                                editor.putString(Utils.profile_setname_preference_nm, new Gson().toJson(names));
                                editor.apply();

                                final List<String> All_user_p_names = new ArrayList<>();

                                final String json2 = activity.sharedPreferences
                                        .getString(Utils.profile_setname_preference_nm, "");
                            }
                        }
                        // saveRecentProfile runs whenever the activity is not finishing, whether
                        // or not the URL was new.
                        ProfileActivity.saveRecentProfile(activity);
                    }

                    final TextView profileUserName = activity.profileUserName;
                    profileUserName.setText(profileInfo.name);
                    activity.videosCount.setText(String.valueOf(profileInfo.videos));
                    // The user's video total bounds paging: ProfileScrollListener stops once
                    // lastUpdate reaches it.
                    activity.videoCount = profileInfo.videos;
                    activity.followersCount.setText(String.valueOf(profileInfo.followers));
                    activity.likesCount.setText(String.valueOf(profileInfo.likes));
                    activity.followingCount.setText(String.valueOf(profileInfo.following));
                    // This is called only after every header field has been filled.
                    activity.profile_Api_Callback();
                } else {
                    String str11 = "profileInfoList.size()!> 0";
                    Log.e("ProfileActivity+++", str11);
                    activity.profile_Api_Callback();
                }
            }
        } catch (Exception e) {
            // Failures here, including Picasso or Gson errors, are only logged.
            // profile_Api_Callback is not reached if the exception came before it.
            Log.e("ProfileActivity+++", "Exception --" + e.getMessage());
        }
    }
}
