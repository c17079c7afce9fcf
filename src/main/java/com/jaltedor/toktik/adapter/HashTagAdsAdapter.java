/*
 * Shows a hashtag's videos in a grid with a native ad row at every twelfth position, starting from
 * the top. getItemViewType picks the row kind, getItemCount adds the ad rows to the video count,
 * and onBindViewHolder maps a row back to its list index. Clicking a video resolves its playable
 * URL, either from the item itself or from the PLAY_VIDEO_URL service behind a blocking progress
 * dialog, and then opens PlayerActivity. A resolved URL is stored on the item, so later clicks on
 * that item skip the request.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.dashboard.PlayerActivity;
import com.jaltedor.toktik.model.PlayUrl;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import app.ads.NativeAdHelper;
import app.prefs.PrefManager;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HashTagAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context ctx;
    public ArrayList<pCollector> profileVideos;
    public Dialog dialog;
    public SharedPreferences sharedpreferences;
    public PrefManager prefManager;
    /**
     * Cast from the passed Application, so the app must run as TokTikApp; its AdSettings decide
     * whether ad rows get loaded.
     */
    public TokTikApp tokTikApp;

    public static final int VIEW_TYPE_ADS_MOBILE = 1;
    public static final int VIEW_TYPE_VIDEO = 0;


    public HashTagAdsAdapter(Context ctx, ArrayList<pCollector> profileVideos, Application application) {
        this.ctx = ctx;
        this.profileVideos = profileVideos;
        this.prefManager = new PrefManager(ctx);
        this.tokTikApp = (TokTikApp) application;

    }

    @Override
    public int getItemViewType(int position) {
        // Rows 0, 12 and 24 are ads; row 13 gives 13 % 12 = 1, so it is a video.
        return position % 12 == 0 ? VIEW_TYPE_ADS_MOBILE : VIEW_TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The ad layout is inflated even when native ads are off; onBindViewHolder decides whether
        // to fill it.
        if (viewType == VIEW_TYPE_ADS_MOBILE) {
            // fill in template layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_admob_ad_unit_recycler, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_videos_ads, parent, false);
            return new VideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder.getItemViewType() == VIEW_TYPE_ADS_MOBILE) {
            // With native ads disabled, the ad row stays as inflated, with nothing loaded into it.
            if (tokTikApp.toktikDB.nativeEnabled) {
                final AdViewHolder holder = (AdViewHolder) viewHolder;
                NativeAdHelper.loadNativeAdWithRetry(ctx, holder.nativeAdFrame, holder.staticImage);
            }
        } else {
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            // every 12th row, starting at 0, is an ad row
            final pCollector mItem = profileVideos.get(position - position / 12 - 1);

            try {
                if (mItem != null) {
                    Picasso.get().load(mItem.cover).into(holder.thumbnail);
                    holder.likeCountText.setText(String.valueOf(mItem.playCount));
                }
            } catch (Exception e) {
                Log.e("HashTagAdsAdapter+++", "Error : " + e.getMessage());
            } finally {
                holder.cardView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The static token is replaced only when the key exists; otherwise the
                        // last value stays and is sent in the header below.
                        sharedpreferences = ctx.getSharedPreferences("mypref", Context.MODE_PRIVATE);
                        if (sharedpreferences.contains("fcm_token")) {
                            TokTikApp.token = sharedpreferences.getString("fcm_token", "");
                        }

                        ((HashTagActivity) ctx).progressBarMore.setVisibility(View.GONE);
                        if (Utils.isConnectingToInternet(ctx)) {
                            //Initialize Progress Dialog
                            dialog = new Dialog(ctx);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_progress);
                            // Not cancelable, so it stays open until a response, an error or the
                            // already-resolved branch dismisses it.
                            dialog.setCancelable(false);
                            dialog.show();

                            // A null feedVideoUrl means the item has not been resolved yet; a set
                            // one goes straight to the player.
                            if (mItem.feedVideoUrl == null) {
                                //WebService
                                ANRequest.GetRequestBuilder request = AndroidNetworking.get(Utils.PLAY_VIDEO_URL);

                                request.addQueryParameter("videoUrl", mItem.videoUrl);
                                request.addHeaders("x-access-token", TokTikApp.token);
                                // Tagging with the context lets AndroidNetworking cancel the
                                // request by that tag.
                                request.setTag(ctx);
                                request.setPriority(Priority.LOW);

                                request.build().getAsObject(PlayUrl.class, new ParsedRequestListener() {
                                    @Override
                                    public void onError(ANError anError) {
                                        try {
                                            dialog.dismiss();
                                            Log.e("HashTagAdsAdapter+++", "HashTagVideos_Error : " + anError.getMessage());
                                            // A 500 or a 404 skips the != 200 test below, so
                                            // those codes show one toast each.
                                            if (anError.getErrorCode() == 500) {
                                                Log.e("HashTagAdsAdapter+++", "Server is not responding! Sorry try again later..");
                                                Toast.makeText(ctx, "Server is not responding! Sorry try again later..", Toast.LENGTH_SHORT).show();
                                            }
                                            else if (anError.getErrorCode() == 404) {
                                                Log.e("HashTagAdsAdapter+++", "Sorry! Page not found! Check the URL");
                                                Toast.makeText(ctx, "Sorry! Page not found! Check the URL", Toast.LENGTH_SHORT).show();
                                            }
                                            else if (anError.getErrorCode() != 200) {
                                                Log.e("HashTagAdsAdapter+++", "ERROR! Response status is" + anError.getErrorCode());
                                                Toast.makeText(ctx, "Server is not responding! Sorry try again later..", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {}
                                    }

                                    @Override
                                    public void onResponse(Object res) {
                                        PlayUrl response = (PlayUrl) res;
                                        try {
                                            // Dismissed first, so the dialog closes even if a
                                            // later step throws into the empty catch below.
                                            dialog.dismiss();
                                            // When the IsNetIssue preference is 1, the returned
                                            // URL is form-encoded (spaces to '+', reserved
                                            // characters to %XX) and appended to netVideoIssueURL.
                                            // Any other value, including the default 0, keeps the
                                            // URL as returned.
                                            if(prefManager.getInt(Utils.IsNetIssue, 0) == 1){
                                                try {
                                                    String encode = URLEncoder.encode(response.url, "utf-8");
                                                    mItem.feedVideoUrl = Utils.netVideoIssueURL + encode;
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Storing the URL on the list element is what sends
                                                // the next click to the else branch further down.
                                                mItem.feedVideoUrl = response.url;
                                            }
                                            Intent myIntent = new Intent(ctx, PlayerActivity.class);
                                            myIntent.putExtra("from", "hashtag");
                                            myIntent.putExtra("item", mItem);
                                            // The adapter row is sent, not the list index, so for
                                            // list index 11 the extra is 13.
                                            myIntent.putExtra("position", position);
                                            ctx.startActivity(myIntent);
                                            Log.e("HashTagAdsAdapter+++", "HashTagVideos Size : " + profileVideos.size());

                                        } catch (Exception e) { }
                                    }
                                });

                            } else {
                                // No request is needed here, so the dialog is closed right after
                                // it was shown.
                                try {
                                    dialog.dismiss();
                                    Intent myIntent = new Intent(ctx, PlayerActivity.class);
                                    myIntent.putExtra("from", "hashtag");
                                    myIntent.putExtra("item", mItem);
                                    myIntent.putExtra("position", position);
                                    ctx.startActivity(myIntent);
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
    }

    //for ads
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout adContainer;
        public FrameLayout nativeAdFrame;
        public ImageView staticImage;
        public AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.llNative_ad_container);
            nativeAdFrame = view.findViewById(R.id.native_ad_container);
            staticImage = view.findViewById(R.id.static_view);
        }
    }

    //displaying profile videos
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public TextView likeCountText;
        public ImageView thumbnail;

        public VideoViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cv_profile_video);
            likeCountText = view.findViewById(R.id.tv_like_count);
            thumbnail = view.findViewById(R.id.imageView);
        }
    }

    /**
     * With 11 videos: 11 + 10 / 11 + 1 = 12 rows, one ad and eleven videos. With 12 videos: 12 + 1
     * + 1 = 14 rows, with the second ad at row 12 and the twelfth video at row 13.
     */
    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows. Ad rows are counted beside the videos.
        return (null != profileVideos && profileVideos.size() > 0 ? profileVideos.size() + (profileVideos.size() - 1) / 11 + 1 : 0);
    }
}
