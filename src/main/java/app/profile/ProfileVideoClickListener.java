/*
 * Opens the player for a video tapped in a profile list. Offline, it only shows a toast. Online, a
 * modal progress dialog is held on the adapter. When the item has no feedVideoUrl yet, the play
 * URL is requested and stored on the item before PlayerActivity starts; an item that already has
 * one starts the player at once. Storing the URL on the item means a second tap on it skips the
 * request.
 */
package app.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.adapter.ProfilesAdapter;
import com.jaltedor.toktik.dashboard.PlayerActivity;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.model.PlayUrl;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProfileVideoClickListener implements View.OnClickListener
{

    public final ProfilesAdapter adapter;
    public final pCollector collector;
    public final int position;

    public ProfileVideoClickListener(ProfilesAdapter adapter, pCollector collector, int position)
    {
        this.adapter = adapter;
        this.collector = collector;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        ((ProfileActivity)adapter.ctx).progressBarMore.setVisibility(View.GONE);
        if (Utils.isConnectingToInternet(adapter.ctx)) {

            // Shown before any request, so both callbacks and the direct path dismiss the same
            // dialog. It is not cancelable, so it stays until one of them dismisses it. The
            // transparent window background leaves only dialog_progress visible.
            adapter.progress = ProgressDialog.show(adapter.ctx, null, null, true);
            adapter.progress.setContentView(R.layout.dialog_progress);
            adapter.progress.setCancelable(false);
            adapter.progress.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // A null feedVideoUrl means the play URL has not yet been resolved for this item.
            if (collector.feedVideoUrl == null) {
                adapter.sharedpreferences = adapter.ctx.getSharedPreferences("mypref",0);

                // The saved fcm_token replaces TokTikApp.token only when that key exists;
                // otherwise the current token is sent.
                if (adapter.sharedpreferences.contains("fcm_token")) {
                    TokTikApp.token = adapter.sharedpreferences.getString("fcm_token", "");
                }

                // The item's videoUrl is sent as a query parameter and the token in the
                // x-access-token header. The request is tagged with the adapter's context.
                ANRequest.GetRequestBuilder request = AndroidNetworking.get(Utils.PLAY_VIDEO_URL);
                request.addQueryParameter("videoUrl", collector.videoUrl);
                request.addHeaders("x-access-token", TokTikApp.token);
                request.setTag(adapter.ctx);
                request.setPriority(Priority.LOW);

                request.build().getAsObject(PlayUrl.class, new ParsedRequestListener()
                {
                    @Override
                    public void onResponse(Object o)
                    {
                        PlayUrl response = (PlayUrl) o;
                        try {
                            adapter.progress.dismiss();

                            // When the IsNetIssue preference is 1, the URL is form-encoded and
                            // appended to Utils.netVideoIssueURL; for example "a b/c" becomes
                            // "a+b%2Fc". Any other value stores the URL as it is.
                            if (adapter.prefManager.getInt(Utils.IsNetIssue, 0) == 1) {
                                try {
                                    String encodeURL = URLEncoder.encode(response.url, "utf-8");
                                    collector.feedVideoUrl = Utils.netVideoIssueURL + encodeURL;

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                collector.feedVideoUrl = response.url;
                            }

                            // The extras carry the source "profile", the item with its resolved
                            // URL, and its list position. putExtra takes the item only as
                            // Serializable or Parcelable.
                            Intent intent = new Intent(adapter.ctx, PlayerActivity.class);
                            intent.putExtra("from", "profile");
                            intent.putExtra("item", collector);
                            intent.putExtra("position", position);
                            adapter.ctx.startActivity(intent);
                            Log.e("ProfilesAdapter+++", "ProfileVideos Size : " + adapter.profileVideos.size());
                        }
                        catch (Exception e)
                        {
                            // Any failure above, such as a null response when its url is read,
                            // closes the dialog and no player opens.
                            adapter.progress.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError anError)
                    {
                        // Dismissed before anything else, so the dialog never outlives a failed
                        // request.
                        adapter.progress.dismiss();
                        Log.e("ProfilesAdapter+++", "ProfileVideos_Error : " + anError.getMessage());

                        // These checks are exclusive. A value of 500 or 404 shows its own toast
                        // and skips the last condition.
                        if (anError.getErrorCode() == 500 ) {
                            Log.e("ProfilesAdapter+++", "Server is not responding! Sorry try again later..");
                            Toast.makeText(adapter.ctx, "Server is not responding! Sorry try again later..",Toast.LENGTH_SHORT).show();
                        }
                        else if (anError.getErrorCode() == 404)
                        {
                            Log.e("ProfilesAdapter+++","Sorry! Page not found! Check the URL");
                            Toast.makeText(adapter.ctx, "Sorry! Page not found! Check the URL",Toast.LENGTH_SHORT).show();
                        }
                        else if (anError.getErrorCode() != 200)
                        {
                            Log.e("ProfilesAdapter+++", "ERROR! Response status is" + anError.getErrorCode());
                            // Codes other than 500, 404 and 200 show the same toast text as a 500.
                            Toast.makeText(adapter.ctx, "Server is not responding! Sorry try again later..",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                try {
                    // No request is needed here: the dialog closes right away and the player opens
                    // with the stored URL.
                    adapter.progress.dismiss();
                    Intent intent = new Intent( adapter.ctx, PlayerActivity.class);
                    intent.putExtra("from", "profile");
                    intent.putExtra("item", collector);
                    intent.putExtra("position", position);
                    adapter.ctx.startActivity(intent);
                } catch (Exception e) {
                    adapter.progress.dismiss();
                }
            }
        }
        else
        {
            Toast.makeText( adapter.ctx, "check connection !!!", Toast.LENGTH_SHORT).show();
        }
    }
}
