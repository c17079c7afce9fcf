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
import g.b.d.a;
import g.b.f.h_2;
import g.d.f.j_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProfileInfoCallback implements h_2 {

    public final ProfileActivity activity;

    public ProfileInfoCallback(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void a(a anError) {
        try {
            // Called first on every failure path, including the null response below.
            activity.profile_Api_Callback();
            Log.e("ProfileActivity+++", "Profile_Error : " + anError.getMessage());
            activity.swiperefresh.setRefreshing(false);
            activity.progressBar.setVisibility(View.GONE);
            // The empty view appears only while a list is still empty, so content already shown
            // stays visible after an error.
            if (activity.collectorList.size() <= 0 || activity.profileVideos.size() <= 0) {
                activity.noData.setVisibility(View.VISIBLE);
                activity.videosRecyclerView.setVisibility(View.GONE);
            }
            // These checks are independent: 500 or 404 also passes the != 200 check, so two lines
            // are logged.
            if (anError.d == 500) {
                Log.e("ProfileActivity+++", "Server is not responding! Sorry try again later..");
            }
            if (anError.d == 404) {
                Log.e("ProfileActivity+++", "Sorry! Page not found! Check the URL");
            }
            if (anError.d != 200) {
                Log.e("ProfileActivity+++", "ERROR! Response status is" + anError.d);
            }
        } catch (Exception exc) {
            // Errors while updating the views are logged and not rethrown.
            Log.e("ProfileActivity+++", "Profile_Error : " + exc.getMessage());
        }
    }

    @Override
    public void b(Object response) {

        final ProfileInfo profileInfo = (ProfileInfo) response;
        try {
            if (profileInfo == null) {
                Log.e("ProfileActivity+++", "Empty Resoponse..");
                activity.profile_Api_Callback();
            } else {
                // The list holds at most this one profile, so size() is always 1 right after the
                // add.
                activity.profileInfoList.clear();
                activity.profileInfoList.add(profileInfo);
                if (activity.profileInfoList.size() > 0) {
                    // the picture name is never set, so the path ends in "null.jpeg"
                    final String pictureName = null;
                    // Skipped while the activity is finishing, so no image load or preference
                    // write starts for a closing screen.
                    if (!activity.isFinishing()) {

                        //Load profile pic
                        g.f.b.y request = g.f.b.u.d()
                                .e(Utils.PROFILEPIC_URL +
                                        pictureName +
                                        ".jpeg");
                        request.d(R.drawable.profile_image_placeholder);
                        request.a(R.drawable.profile_image_placeholder);
                        request.c(activity.profilePic, null);

                        activity.profileUrl = Utils.PROFILEPIC_URL +
                                pictureName +
                                ".jpeg";

                        //PUT PROFILE URL IN FAVORITE LIST
                        final List<String> AllLinks = new ArrayList<>();
                        final j_2 gson = new j_2();
                        // With no saved value the default is empty, and the first-time branch
                        // below is taken.
                        final String json = activity.sharedPreferences
                                .getString(Utils.profile_setlink_preference_nm, "");

                        //if first time -> add list in share preference
                        if (json.isEmpty()) {
                            // Checks the in-memory favorites before adding, so the same URL is not
                            // added twice.
                            if (!AppLists.favorites.contains(activity.profileUrl)) {

                                AppLists.favorites.add(activity.profileUrl);
                                // The whole favorites list replaces the stored value under the
                                // key.
                                final String _p_Json_url = new j_2().g(AppLists.favorites);

                                final SharedPreferences.Editor editor = activity.sharedPreferences.edit();
                                editor.putString(Utils.profile_setlink_preference_nm, _p_Json_url);
                                // apply() writes in the background and reports no failure.
                                editor.apply();
                            }
                        } else {//if not first time -> add url in exsisting list in share preference
                            final Type type = new ProfileLinksTypeToken(this).d;
                            AllLinks.clear();
                            final List<String> _p_users = gson.b(json, type);

                            // Membership is tested against the saved list, but the append goes to
                            // AppLists.favorites, whose full contents then replace the saved
                            // value.
                            if (!_p_users.contains(activity.profileUrl)) {
                                //add new profile url in list
                                AppLists.favorites.add(activity.profileUrl);
                                final String _p_Json_url = new j_2().g(AppLists.favorites);

                                final SharedPreferences.Editor editor = activity.sharedPreferences.edit();
                                editor.putString(Utils.profile_setlink_preference_nm, _p_Json_url);
                                editor.apply();

                                final List<String> All_user_p_names = new ArrayList<>();
                                final j_2 gson1 = new j_2();

                                final String json2 = activity.sharedPreferences
                                        .getString(Utils.profile_setname_preference_nm, "");
                            }
                        }
                    }

                    final TextView profileUserName = activity.profileUserName;
                    // the profile details are not available; this always ends in the catch below
                    throw new NullPointerException();
                } else {
                    String str11 = "profileInfoList.size()!> 0";
                    Log.e("ProfileActivity+++", str11);
                    activity.profile_Api_Callback();
                }
            }
        } catch (Exception e) {
            Log.e("ProfileActivity+++", "Exception --" + e.getMessage());
        }
    }
}
