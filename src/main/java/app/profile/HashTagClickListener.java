/*
 * Handles a tap on a hashtag video by opening PlayerActivity for the tapped pCollector. It first
 * copies the stored fcm_token value into TokTikApp.token. When the collector has no feedVideoUrl
 * yet, it asks the play-video endpoint for a URL, stores the answer on the collector and starts
 * the player from the response callback; later taps on the same collector skip the request. The
 * adapter supplies the context, preferences, progress dialog and video list. Its context must be a
 * HashTagActivity, because the cast below is outside any try.
 */
package app.profile;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.jaltedor.toktik.adapter.HashTagAdapter;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.dashboard.PlayerActivity;
import com.jaltedor.toktik.model.PlayUrl;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HashTagClickListener implements View.OnClickListener {

    public final HashTagAdapter adapter;
    /**
     * Passed unchanged to PlayerActivity as the "position" extra.
     */
    public final int position;
    /**
     * Item to play: onClick fills in its feedVideoUrl, and the whole object goes to PlayerActivity
     * as the "item" extra.
     */
    public final pCollector collector;


    public HashTagClickListener(HashTagAdapter adapter, pCollector collector, int position) {

        this.adapter = adapter;
        this.collector = collector;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Preferences are reread on every tap, so a token saved since the last tap goes into the
        // request header. When the key is absent, the current TokTikApp.token is kept.
        adapter.sharedpreferences = adapter.ctx.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (adapter.sharedpreferences.contains("fcm_token")) {
            TokTikApp.token = adapter.sharedpreferences.getString("fcm_token", "");
        }
        ((HashTagActivity) adapter.ctx).progressBarMore.setVisibility(View.GONE);
        // Offline taps only show a toast; no dialog appears and no request is made.
        if (Utils.isConnectingToInternet(adapter.ctx)) {
            // The dialog cannot be cancelled while a request is pending. Every path below
            // dismisses it, the catch blocks included.
            adapter.progress = ProgressDialog.show(adapter.ctx, null, null, true);
            adapter.progress.setContentView(R.layout.dialog_progress);
            adapter.progress.setCancelable(false);
            adapter.progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // A stored feedVideoUrl means an earlier tap already resolved it, so no request is
            // needed.
            if (collector.feedVideoUrl == null) {
                ANRequest.GetRequestBuilder request = AndroidNetworking.get(Utils.PLAY_VIDEO_URL);
                request.addQueryParameter("videoUrl", collector.videoUrl);
                request.addHeaders("x-access-token", TokTikApp.token);
                // The context serves as the request tag, so requests can be cancelled by that tag.
                request.setTag(adapter.ctx);
                request.setPriority(Priority.LOW);

                request.build().getAsObject(PlayUrl.class, new ParsedRequestListener<PlayUrl>() {

                    @Override
                    public void onResponse(PlayUrl response) {
                        try {
                            adapter.progress.dismiss();
                            // A stored IsNetIssue of 1 selects the netVideoIssueURL prefix. Any
                            // other value, including the default 0 when the key is unset, keeps
                            // the URL instead.
                            if (adapter.prefManager.getInt(Utils.IsNetIssue, 0) == 1) {
                                try {
                                    // Example: a URL "a/b c" becomes "a%2Fb+c" before the prefix
                                    // is added. encode declares a checked exception, but every
                                    // Java platform must support UTF-8, so the catch is not
                                    // expected to run.
                                    String encodeUrl = URLEncoder.encode(response.url, "utf-8");
                                    collector.feedVideoUrl = Utils.netVideoIssueURL + encodeUrl;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                collector.feedVideoUrl = response.url;
                            }
                            // The player starts only after feedVideoUrl is set, so the collector
                            // sent as an extra already carries the URL.
                            Intent i = new Intent(adapter.ctx, PlayerActivity.class);
                            i.putExtra("from", "hashtag");
                            i.putExtra("item", collector);
                            i.putExtra("position", position);
                            adapter.ctx.startActivity(i);
                            Log.e("HashTagAdapter+++", "HashTagVideos Size : " + adapter.profileVideos.size());
                        } catch (Exception e) {
                            adapter.progress.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        try {
                            adapter.progress.dismiss();
                            Log.e("HashTagAdapter+++", "HashTagVideos_Error : " + error.getMessage());
                            // Only 500 and 404 get their own messages. Any other code except 200
                            // gets the generic server message, and a 200 here is only logged.
                            if (error.getErrorCode() == 500) {
                                Log.e("HashTagAdapter+++", "Server is not responding! Sorry try again later..");
                                Toast.makeText(adapter.ctx, "Server is not responding! Sorry try again later..", Toast.LENGTH_SHORT).show();
                            }
                            else if (error.getErrorCode() == 404) {
                                Log.e("HashTagAdapter+++", "Sorry! Page not found! Check the URL");
                                Toast.makeText(adapter.ctx, "Sorry! Page not found! Check the URL", Toast.LENGTH_SHORT).show();
                            }
                            else if (error.getErrorCode() != 200) {
                                Log.e("HashTagAdapter+++", "ERROR! Response status is" + error.getErrorCode());
                                Toast.makeText(adapter.ctx, "Server is not responding! Sorry try again later..", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            adapter.progress.dismiss();
                        }
                    }
                });
            } else {
                // The dialog opened just above is dismissed at once, since this path makes no
                // request.
                try {
                    adapter.progress.dismiss();
                    Intent i = new Intent(adapter.ctx, PlayerActivity.class);
                    i.putExtra("from", "hashtag");
                    i.putExtra("item", collector);
                    i.putExtra("position", position);
                    adapter.ctx.startActivity(i);
                } catch (Exception e) {
                    adapter.progress.dismiss();
                }
            }
        } else {
            Toast.makeText(adapter.ctx, "check connection !!!", Toast.LENGTH_SHORT).show();
        }
    }

}
