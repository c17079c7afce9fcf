// Stand-in for Google Mobile Ads 19.x (not served here): the app open ad. load answers on the main
// thread with an ad, or with a LoadAdError of code 2 when the context has no network; show tells
// the callback the ad was shown and, on the next main-thread turn, dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    /**
     * The adUnitId, adRequest and orientation are ignored in this stub, which only checks for an
     * active connection; the real SDK requests an ad over the network and can also fail with other
     * codes, such as no fill.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    loadCallback.onAppOpenAdLoaded(new PlainAppOpenAd());
                } else {
                    loadCallback.onAppOpenAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR,
                            "Network error.", "com.google.android.gms.ads"));
                }
            }
        });
    }

    public abstract void show(Activity activity, FullScreenContentCallback fullScreenContentCallback);

    public static abstract class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    private static final class PlainAppOpenAd extends AppOpenAd {
        @Override
        public void show(Activity activity, final FullScreenContentCallback callback) {
            // The activity is ignored and nothing is displayed in this stub; the real ad opens a
            // full-screen view and is dismissed only when the user closes it.
            if (callback == null) {
                return;
            }
            callback.onAdShowedFullScreenContent();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdDismissedFullScreenContent();
                }
            });
        }
    }
}
