/*
 * Shows one ad on a feed page. When online with native ads enabled, it requests a Google unified
 * native ad and inflates it into adContainer. The ad is kept in nativeAd and destroyed when a
 * newer one arrives or in onDestroy. If that ad fails, or the device is offline, a random entry of
 * AppLists.bannerItems is loaded with Picasso into staticImage. adIndex ties the shown banner to
 * the click handler, which opens that same item's bannerUrl.
 */
package app.fragment.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.utils.Utils;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import app.prefs.AppState;
import app.prefs.AppLists;
import app.model.banner.FullscreenItem;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedAdsFragment extends Fragment {
    public TokTikApp app;
    public AppState settings;
    public ImageView staticImage;
    /**
     * Index into feedItems of the banner shown in staticImage; the click handler opens the item at
     * this same index.
     */
    public int adIndex;
    public ProgressBar progressBar;
    public FrameLayout adContainer;
    /**
     * onViewCreated replaces this with a reference to AppLists.bannerItems itself, not a copy, so
     * changes to that shared list show up here.
     */
    public ArrayList<FullscreenItem> feedItems = new ArrayList<>();
    /**
     * The native ad shown now, owned by this fragment; null until one loads.
     */
    public UnifiedNativeAd nativeAd;

    public static FeedAdsFragment newInstance(JSONObject jsonObject) {
        Bundle args = new Bundle();
        // String.valueOf turns a null object into the text "null" instead of failing.
        args.putString("story", String.valueOf(jsonObject));
        FeedAdsFragment fragment = new FeedAdsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // The fragment's native ad goes with it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ads_feed, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        app = (TokTikApp) getActivity().getApplication();
        settings = AppState.instance;
        progressBar = (ProgressBar) view.findViewById(R.id.pbLoadAds);
        adContainer = (FrameLayout) view.findViewById(R.id.native_ad_container);
        staticImage = (ImageView) view.findViewById(R.id.iv_static_image);
        staticImage.setVisibility(View.GONE);
        feedItems = AppLists.bannerItems;
        // Picks a random index from 0 to size-1. With 5 banners and Math.random() at 0.73, 5 *
        // 0.73 = 3.65, which truncates to 3. An empty list gives 0, and each later feedItems.get
        // call would then throw inside its own catch.
        adIndex = (int) (((double) feedItems.size()) * Math.random());
        if (Utils.isConnectingToInternet(getActivity())) {
            try {
                // The native ad is requested only when app.toktikDB.nativeEnabled is true.
                if (app.toktikDB.nativeEnabled) {
                    loadGoogleAd();
                }
            } catch (Exception e) {
                Log.e("FeedAdsFragment+++", "NativeFeed : Error: " + e.toString());
            }
        } else {
            if (!(feedItems == null || staticImage == null)) {
                try {
                    feedItems = AppLists.bannerItems;
                    adIndex = (int) (((double) feedItems.size()) * Math.random());
                    // The banner URL serves here as the image source and, in the click handler, as
                    // the link opened.
                    RequestCreator requestCreator = Picasso.get().load(feedItems.get(adIndex).bannerUrl.toString());
                    // If Picasso fails, place_holder_ic is shown instead, and AdImageCallback
                    // hides the progress bar in either case.
                    requestCreator.error(R.drawable.place_holder_ic);
                    requestCreator.into(staticImage, new AdImageCallback(this));
                } catch (Exception e2) {
                    Log.e("HashTagActivity+++", "static Ads exception" + e2.getMessage());
                }
            }
            // When offline, the progress bar is hidden and staticImage shown at once, without
            // waiting for Picasso.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            staticImage.setVisibility(View.VISIBLE);
        }
        staticImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isConnectingToInternet(getActivity())) {
                    Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // dataLoaded is set before the link is opened, even if opening it then fails.
                    AppLists.dataLoaded = true;
                    FullscreenItem item = feedItems.get(adIndex);
                    // Opens the banner's link; a missing viewer is swallowed below.
                    if (item != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.bannerUrl)));
                    }
                } catch (Exception e) {
                    return;
                }
            }
        });
        // When settings.loaded is true, a tap on MainMenuActivity.ivRefreshAds is simulated after
        // setup; errors are only logged.
        try {
            if (settings.loaded) {
                MainMenuActivity.ivRefreshAds.performClick();
            }
        } catch (Exception e2) {
            Log.e("FeedAdsFragment+++", "NativeFeed : Error: " + e2.toString());
        }
    }

    public void loadGoogleAd() {
        try {
            FragmentActivity activity = getActivity();
            String adUnitId = getActivity().getString(R.string.native_add_id);
            // nativeAd is this fragment's own, so a newly loaded ad destroys only this
            // fragment's previous one before replacing it.
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = unifiedNativeAd -> {
                try {
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getActivity().getLayoutInflater().inflate(R.layout.layout_native_feed_ad, null);
                    populateAdView(unifiedNativeAd, adView);
                    // Removing the old views first leaves exactly one ad view in the container
                    // after each load.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                } catch (Exception e2) {
                    Log.e("FeedAdsFragment+++", "loadGoogleAd : " + e2.toString());
                }
            };
            AdListener fullListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    try {
                        // A failed native ad falls back to a newly drawn random banner, which may
                        // differ from the one picked in onViewCreated; the click handler follows
                        // this new adIndex.
                        adIndex = (int) (((double) feedItems.size()) * Math.random());
                        RequestCreator requestCreator = Picasso.get().load(feedItems.get(adIndex).bannerUrl.toString());
                        requestCreator.error(R.drawable.place_holder_ic);
                        requestCreator.into(staticImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        // staticImage is shown right away while Picasso loads; the callback only
                        // hides the progress bar.
                        staticImage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // An empty feedItems list throws on get and ends here, hiding the progress
                        // bar with no banner made visible.
                        progressBar.setVisibility(View.GONE);
                        Log.e("FeedAdsFragment+++", "NativeFeed : Local ad failed to load: " + e.toString());
                    }
                }

                @Override
                public void onAdLoaded() {
                    progressBar.setVisibility(View.GONE);
                    // adContainer is made visible only in this success callback.
                    adContainer.setVisibility(View.VISIBLE);
                }
            };
            // Both listeners are attached before build. The unified listener receives the ad
            // object, the AdListener reports load success or failure, and loadAd sends a default
            // AdRequest.
            new AdLoader.Builder(activity, adUnitId).forUnifiedNativeAd(adLoadedListener).withAdListener(fullListener).build().loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            Log.e("FeedAdsFragment+++", "loadGoogleAd : " + e.toString());
        }
    }

    /**
     * Binds the assets of nativeAd2 into the views of adView, choosing between the video view and
     * the image view.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd2, UnifiedNativeAdView adView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        final ImageView imageView = (ImageView) adView.findViewById(R.id.ad_image);
        VideoController videoController = nativeAd2.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
            }
        });
        // An ad with video plays in the MediaView and hides the image view. Otherwise the image
        // view is registered and shows the first image if there is one, and the MediaView is
        // hidden.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd2.getImages();
            // With no images the image view stays registered but has no drawable.
            if (images.size() != 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd2.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd2.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd2.getCallToAction());
        // With no icon the icon view is hidden rather than left empty.
        if (nativeAd2.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd2.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view is registered and filled, so the SDK
        // binds clicks and impressions to those views.
        adView.setNativeAd(nativeAd2);
    }
}
