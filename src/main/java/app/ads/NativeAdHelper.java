/*
 * Loads AdMob unified native ads using the native_add_id string and renders them into a
 * FrameLayout. loadNativeAd and loadNativeAdWithRetry inflate layout_nativead and fill it through
 * bindNativeAd. loadExitAd inflates layout_exit_nativead through populateNativeAd and passes its
 * load events to ExitAdListener. The static field holds one ad at a time: each new ad destroys the
 * previous one before replacing it. Failures are retried after 5000 ms on the shared handler, and
 * one shared retryCount is stepped that never ends the retries.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltedor.toktik.R;


import java.util.List;

public class NativeAdHelper {
    /**
     * The ad on screen; the next ad loaded by any path destroys and replaces it.
     */
    public static UnifiedNativeAd nativeAd;
    /**
     * Goes 1, 2, 0, 1 on each failure and back to 1 on each load; shared by every loader and only
     * written to logs.
     */
    public static int retryCount = 1;
    public static String TAG = "AdmobNativeAdvanceHelper";
    /**
     * Created with the no-argument constructor at class initialisation, so it posts to the Looper
     * of the thread that first uses this class.
     */
    public static Handler handler = new Handler();

    /**
     * context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public static void populateNativeAd(Context context, FrameLayout layout, UnifiedNativeAd nativeAd) {
        // The old ad is destroyed before the new one takes its place in the static field.
        if (NativeAdHelper.nativeAd != null) {
            NativeAdHelper.nativeAd.destroy();
        }

        NativeAdHelper.nativeAd = nativeAd;

        UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                .inflate(R.layout.layout_exit_nativead, null);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);
        VideoController vc = nativeAd.getVideoController();

        // Updates the UI to say whether or not this ad has a video asset.
        vc.setVideoLifecycleCallbacks(new BlankVideoCallback());
        // A video ad uses the MediaView, otherwise the first image is used; here both views'
        // visibility is set in each branch.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);

        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // With no images, the ImageView stays visible but empty.
            if (images.size() != 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        // Only headline, call to action and icon are bound; unlike bindNativeAd, no body view is
        // bound.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon is optional: it is hidden when the ad has none.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        //setting the nativ ad to the native ad view
        adView.setNativeAd(nativeAd);

        //clears the back ground
        layout.removeAllViews();
        //adding the ad view to the frame layout
        layout.addView(adView);

    }

    /**
     * Each call builds a fresh loader; on failure it calls itself again 5000 ms later, as the exit
     * ad does.
     */
    public static void loadNativeAd(Context context, FrameLayout layout) {
        // All three loaders request the same ad unit from this string resource.
        final String id = context.getString(R.string.native_add_id);



        // Runs when an ad arrives: it destroys the old ad, inflates and binds a new
        // layout_nativead and replaces the layout's content; context must be an Activity for the
        // cast.
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = ad -> {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.layout_nativead, null);

            //binding the nativdead to the view to display
            bindNativeAd(nativeAd, adView);
            //clears the back ground
            layout.removeAllViews();
            //adding the ad view to the frame layout
            layout.addView(adView);
        };

        AdListener adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // log the failure, step the retry counter and load again
                Log.i(TAG, "on Native AdFailedToLoad:AdmobNativeAd " + retryCount + "  errorCode: " + errorCode);

                // Example: a first failure turns 1 into 2, a second turns 2 into 0, a third turns
                // 0 into 1; the reload is posted whatever the value.
                if (retryCount == 1) {
                    retryCount = retryCount + 1;
                } else if (retryCount == 2) {
                    retryCount = 0;
                } else {
                    retryCount = 1;
                }
                // The lambda captures context and layout, so each retry reloads into the same view
                // until a load succeeds.
                handler.postDelayed(() -> loadNativeAd(context, layout), 5000);
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "on Native AdLoaded:AdmobNativeAd: " + retryCount);
                // A success resets the counter shared by all loaders.
                retryCount = 1;
            }
        };


        // Each call builds a new loader for one request.
        AdLoader adLoader = new AdLoader.Builder(context, id).forUnifiedNativeAd(listener).withAdListener(adListener).build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Works like loadNativeAd but also toggles a placeholder: a failure shows the placeholder and
     * hides the layout, and a load does the reverse.
     */
    public static void loadNativeAdWithRetry(Context context, FrameLayout layout, ImageView placeholder) {
        final String id = context.getString(R.string.native_add_id);



        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = ad -> {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.layout_nativead, null);

            //binding the nativdead to the view to display
            bindNativeAd(nativeAd, adView);
            //clears the back ground
            layout.removeAllViews();
            //adding the ad view to the frame layout
            layout.addView(adView);
        };

        AdListener adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // show the placeholder, step the retry counter and load again
                Log.i(TAG, "on Native AdFailedToLoad:AdmobNativeAd " + retryCount + "  errorCode: " + errorCode);
                placeholder.setVisibility(View.VISIBLE);
                // The layout stays hidden through every retry until onAdLoaded shows it again.
                layout.setVisibility(View.GONE);

                if (retryCount == 1) {
                    retryCount = retryCount + 1;
                } else if (retryCount == 2) {
                    retryCount = 0;
                } else {
                    retryCount = 1;
                }
                // Retries 5000 ms later with the same placeholder and layout.
                handler.postDelayed(() -> loadNativeAdWithRetry(context, layout, placeholder), 5000);
            }

            @Override
            public void onAdLoaded() {
                placeholder.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);

                Log.i(TAG, "on Native AdLoaded:AdmobNativeAd: " + retryCount);
                retryCount = 1;
            }
        };


        AdLoader adLoader = new AdLoader.Builder(context, id).forUnifiedNativeAd(listener).withAdListener(adListener).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the exit ad, which is rendered by populateNativeAd; its load events go to a new
     * ExitAdListener that keeps all five arguments for ExitAdRetry.
     */
    public static void loadExitAd(Context context, FrameLayout layout, LinearLayout topBar, ImageView placeholder, LinearLayout bottomBar) {
        final String id = context.getString(R.string.native_add_id);



        // populateNativeAd also destroys the previous ad and replaces the layout's content.
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = ad -> populateNativeAd(context, layout, ad);

        AdListener adListener = new ExitAdListener(placeholder, context, layout, topBar, bottomBar);



        AdLoader adLoader = new AdLoader.Builder(context, id).forUnifiedNativeAd(listener).withAdListener(adListener).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Maps the inflated views onto the ad and fills headline, body, call to action and icon; the
     * caller must still add adView to a container.
     */
    public static void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

//map the views in the native ad view
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);

        VideoController vc = nativeAd.getVideoController();

        // Updates the UI to say whether or not this ad has a video asset.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
            }
        });
        // Only the view that goes unused is hidden, so the chosen media or image view keeps the
        // visibility set in the layout.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() != 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // The body is bound here, so the layout needs an ad_body TextView.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // As in populateNativeAd, the icon is hidden when the ad has none; setNativeAd runs only
        // after every asset view is registered.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        //setting the nativ ad to the native ad view
        adView.setNativeAd(nativeAd);
    }
}
