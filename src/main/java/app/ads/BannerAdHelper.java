/*
 * Loads a banner into the given AdView and swaps its visibility with a placeholder image. A loaded
 * ad shows the banner and hides the placeholder, while a failed load or a thrown exception does
 * the reverse. Each failed load schedules a fresh request 5000 ms later, with no limit on the
 * number of tries.
 */
package app.ads;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class BannerAdHelper {
    public static AdView banner;

    public static void showBanner(AdView ad, ImageView placeholder) {
        try {
            banner = ad;
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i2) {
                    placeholder.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                    Log.i("AdmobBannerHelper", "onAdFailedToLoad:AdmobBanner:" + i2);
                    // delay for 5 seconds to retry load ad
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Reads the static banner when the retry runs, so a later showBanner
                            // call sends a pending retry to the newer AdView.
                            banner.loadAd(new AdRequest.Builder().build());
                        }
                    }, 5000);
                }

                @Override
                public void onAdLoaded() {
                    Log.i("AdmobBannerHelper", "onAdLoaded:AdmobBanner");
                    banner.setVisibility(View.VISIBLE);
                    placeholder.setVisibility(View.GONE);
                }
            });
            banner.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            placeholder.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            Log.i("AdmobBannerHelper", "AdmobBanner:" + e.getMessage());
        }
    }
}
