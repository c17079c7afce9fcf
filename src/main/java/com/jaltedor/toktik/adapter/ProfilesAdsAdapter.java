/*
 * Shows profile videos in a RecyclerView with a native ad row at every position divisible by
 * twelve, starting at 0, so each block of twelve rows holds one ad and eleven videos.
 * getItemViewType, onBindViewHolder and getItemCount share the same interval arithmetic to map
 * adapter positions onto list indexes. Tapping a video row shows a blocking progress dialog. If
 * the item has no cached playable URL, the adapter fetches one from the server and stores it on
 * the item. It then opens PlayerActivity with the item and its adapter position.
 */
package com.jaltedor.toktik.adapter;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.NativeAdHelper;
import app.prefs.PrefManager;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.PlayerActivity;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.model.PlayUrl;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ProfilesAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<pCollector> profileVideos;
    public Context ctx;
    public PrefManager prefManager;
    public Dialog dialog;
    /**
     * getItemViewType, onBindViewHolder and getItemCount all read this value, so changing it moves
     * the ad spacing, the index mapping and the row total together.
     */
    private static final int NATIVE_AD_INTERVAL = 12;
    public SharedPreferences sharedpreferences;

    public ProfilesAdsAdapter(Context ctx, ArrayList<pCollector> profileVideos, Application application) {
        this.ctx = ctx;
        this.profileVideos = profileVideos;
        prefManager = new PrefManager(ctx);
        TokTikApp app = (TokTikApp) application;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is an ad row and 0 a video row, so positions 0, 12 and 24 are ads and positions 1
        // to 11 are videos.
        return (position % NATIVE_AD_INTERVAL == 0) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View adUnit = LayoutInflater
                    .from(parent.getContext()).
                    inflate(R.layout.native_admob_ad_unit_recycler, parent, false);
            return new AdViewHolder(adUnit);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_videos_ads, parent, false);
            return new ProfileVideoAdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = viewHolder.getItemViewType();
        if (viewType == 1) {
            AdViewHolder adHolder = (AdViewHolder) viewHolder;
            // Ad rows take no list item; the helper fills the holder's native ad container and
            // static image view.
            NativeAdHelper.loadNativeAdWithRetry(ctx, adHolder.nativeAdContainer, adHolder.staticAdView);
        } else {

            ProfileVideoAdViewHolder holder = (ProfileVideoAdViewHolder) viewHolder;
            // Subtracts the ad rows at or before this position: position 1 gives 1 - (0 + 1) = 0,
            // and position 13 gives 13 - (1 + 1) = 11, the twelfth video.
            int index = position - ((int) Math.floor(position / NATIVE_AD_INTERVAL) + 1); // index of the feed item, skipping the ad slots
            final pCollector pCollector = profileVideos.get(index);

            try {
                Picasso.get().load(pCollector.cover).into(holder.thumbnail);
                holder.likeCountView.setText(String.valueOf(pCollector.playCount));
            } catch (Exception e) {
                Log.e("ProfilesAdsAdapter+++", "Error : " + e);
            }
            // Captured for the click callback; it is the adapter position with ad rows counted,
            // not the list index.
            int finalPosition = position;
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((ProfileActivity) ctx).progressBarMore.setVisibility(View.GONE);

                    // With no connection, only a toast is shown, and no dialog or request is made.
                    if (Utils.isConnectingToInternet(ctx)) {
                        dialog = new Dialog(ctx);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_progress);
                        dialog.setCancelable(false);
                        // The dialog cannot be cancelled by the user, so it stays until an error,
                        // a response or the cached-URL branch dismisses it.
                        dialog.show();

                        // A null feedVideoUrl means no playable URL has been fetched for this item
                        // yet; once onResponse sets it, later taps take the else branch and skip
                        // the request.
                        if (pCollector.feedVideoUrl == null) {
                            sharedpreferences = ctx.getSharedPreferences("mypref", Context.MODE_PRIVATE);
                            // The shared TokTikApp.token is refreshed from preferences only when
                            // the key exists; otherwise its current value is sent.
                            if (sharedpreferences.contains("fcm_token")) {
                                TokTikApp.token = sharedpreferences.getString("fcm_token", "");
                            }
                            String url = Utils.PLAY_VIDEO_URL;
                            ANRequest.GetRequestBuilder request = AndroidNetworking.get(url);
                            // The server receives the item's videoUrl as a query parameter and the
                            // token in the x-access-token header, and its reply is parsed into a
                            // PlayUrl.
                            request.addQueryParameter("videoUrl", pCollector.videoUrl);
                            request.addHeaders("x-access-token", TokTikApp.token);
                            // Tagging with the context lets AndroidNetworking group and cancel
                            // requests by that tag.
                            request.setTag(ctx);
                            request.setPriority(Priority.LOW);
                            request.build().getAsObject(PlayUrl.class, new ParsedRequestListener<PlayUrl>() {
                                @Override
                                public void onError(ANError error) {
                                    dialog.dismiss();
                                    Log.e("ProfilesAdsAdapter+++", "ProfileVideos_Error : " + error.getMessage());
                                    // These status checks are exclusive: a 500 or a 404 skips
                                    // the non-200 check below.
                                    if (error.getErrorCode() == 500) {
                                        Log.e("ProfilesAdsAdapter+++", "Server is not responding! Sorry try again later..");
                                        Toast.makeText(ctx, "Server is not responding! Sorry try again later..", Toast.LENGTH_SHORT).show();
                                    }
                                    else if (error.getErrorCode() == 404) {
                                        Log.e("ProfilesAdsAdapter+++", "Sorry! Page not found! Check the URL");
                                        Toast.makeText(ctx, "Sorry! Page not found! Check the URL", Toast.LENGTH_SHORT).show();
                                    }
                                    else if (error.getErrorCode() != 200) {
                                        Log.e("ProfilesAdsAdapter+++", "ERROR! Response status is" + error.getErrorCode());
                                        Toast.makeText(ctx, "Server is not responding! Sorry try again later..", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onResponse(PlayUrl response) {

                                    try {
                                        dialog.dismiss();
                                        // When the IsNetIssue preference is 1, the returned URL is
                                        // percent-encoded as UTF-8 and appended to
                                        // netVideoIssueURL instead of being used as is.
                                        if (prefManager.getInt(Utils.IsNetIssue, 0) == 1) {
                                            try {
                                                String vUrl = URLEncoder.encode(response.url, "utf-8");
                                                pCollector.feedVideoUrl = Utils.netVideoIssueURL + vUrl;

                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        } else {

                                            pCollector.feedVideoUrl = response.url;
                                        }

                                        // This is the same launch as the cached branch: "from" is
                                        // set to "profile", and the item now carries its URL along
                                        // with the adapter position.
                                        Intent intent = new Intent(ctx, PlayerActivity.class);
                                        intent.putExtra("from", "profile");
                                        intent.putExtra("item", pCollector);
                                        intent.putExtra("position", finalPosition);
                                        ctx.startActivity(intent);
                                        Log.e("ProfilesAdsAdapter+++", "ProfileVideos Size : " + profileVideos.size());
                                    } catch (Exception e) {
                                    }

                                }
                            });

                        } else {
                            try {

                                // The URL is already known, so the dialog is dismissed at once and
                                // the player opens without a request.
                                dialog.dismiss();
                                Intent intent = new Intent(ctx, PlayerActivity.class);
                                intent.putExtra("from", "profile");
                                intent.putExtra("item", pCollector);
                                intent.putExtra("position", finalPosition);
                                ctx.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }

                    } else {
                        Toast.makeText(ctx, "check connection !!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The count is the list size plus its ad slots, and a null or empty list gives 0.
        if (profileVideos == null || profileVideos.size() <= 0) {
            count = 0;
        } else {
            // There is one ad at position 0 and one more for each further full group of eleven
            // videos: 11 videos give 11 + 10/11 + 1 = 12 rows, and 12 videos give 12 + 11/11 + 1 =
            // 14 rows, with the second ad at position 12.
            count = profileVideos.size() + (profileVideos.size() - 1) / (NATIVE_AD_INTERVAL - 1) + 1;
        }
        return count;
    }


    /**
     * It uses the same view ids as ProfilesAdapter's holder but is inflated from the ads variant
     * of the layout.
     */
    public class ProfileVideoAdViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView thumbnail;
        public TextView likeCountView;


        public ProfileVideoAdViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_profile_video);
            likeCountView = itemView.findViewById(R.id.tv_like_count);
            thumbnail = itemView.findViewById(R.id.imageView);

        }
    }

    /**
     * It holds the views the native ad helper draws into for one ad row.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout adContainerLayout;
        public FrameLayout nativeAdContainer;
        public ImageView staticAdView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainerLayout = itemView.findViewById(R.id.llNative_ad_container);
            nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
            staticAdView = itemView.findViewById(R.id.static_view);
        }

    }
}
