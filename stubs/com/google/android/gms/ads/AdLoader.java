// Stand-in for Google Mobile Ads 19.x (not served here): the native ad loader. A load answers on
// the main thread with a plain UnifiedNativeAd (headline and body name the ad unit, call to action
// "Install", solid-colour icon and image, no video), or with onAdFailedToLoad(2) when the context
// has no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Collections;
import java.util.List;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /**
     * The AdRequest is ignored in this stub, while the SDK sends it with the load.
     */
    public void loadAd(AdRequest adRequest) {
        final boolean online = MobileAds.isOnline(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!online) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                    }
                    return;
                }
                if (nativeListener != null) {
                    nativeListener.onUnifiedNativeAdLoaded(new PlainNativeAd(adUnitId));
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** A solid-colour image asset. */
    private static final class PlainImage extends NativeAd.Image {
        private final Drawable drawable = new ColorDrawable(Color.rgb(0x3f, 0x51, 0xb5));

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public Uri getUri() {
            return Uri.EMPTY;
        }

        @Override
        public double getScale() {
            return 1.0;
        }
    }

    /** The plain native ad the stand-in serves; store, rating and advertiser are absent. */
    private static final class PlainNativeAd extends UnifiedNativeAd {
        private final String adUnitId;
        private final NativeAd.Image icon = new PlainImage();
        private final List<NativeAd.Image> images = Collections.<NativeAd.Image>singletonList(new PlainImage());
        private final VideoController videoController = new VideoController();

        PlainNativeAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getHeadline() {
            return "Test ad " + adUnitId;
        }

        @Override
        public String getBody() {
            return "A test ad served for the ad unit " + adUnitId;
        }

        @Override
        public String getCallToAction() {
            return "Install";
        }

        @Override
        public NativeAd.Image getIcon() {
            return icon;
        }

        @Override
        public List<NativeAd.Image> getImages() {
            return images;
        }

        @Override
        public VideoController getVideoController() {
            return videoController;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public String getAdvertiser() {
            return null;
        }

        /**
         * destroy does nothing in this stub; in the SDK it frees the resources the native ad
         * holds.
         */
        @Override
        public void destroy() {
        }
    }
}
