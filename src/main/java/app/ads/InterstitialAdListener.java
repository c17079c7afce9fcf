/*
 * Logs each interstitial event under the helper's tag. When the ad closes, the host is asked to
 * load another through loadUniversalAd, so the host must be a MainMenuActivity or the cast throws
 * ClassCastException.
 */
package app.ads;

import android.util.Log;

import com.jaltedor.toktik.dashboard.MainMenuActivity;

import com.google.android.gms.ads.AdListener;

public class InterstitialAdListener extends AdListener {
    public final InterstitialAdHelper helper;
    public final InterstitialAdHelper.Host host;

    @Override
    public void onAdOpened() {
        Log.i(helper.tag, "onAdOpened:AdmobInterstitialAd");
    }

    @Override
    public void onAdClosed() {
        Log.i(helper.tag, "onAdClosed:AdmobInterstitialAd");
        ((MainMenuActivity) host).loadUniversalAd();

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i(helper.tag, "onAdFailedToLoad:AdmobInterstitialAd, Ad failed to load : " + errorCode);
        // A failed load also sets loaded to true, so the flag means that loading has ended, not
        // that an ad is ready.
        helper.listener.loaded = true;

    }

    @Override
    public void onAdLeftApplication() {
        Log.i(helper.tag, "onAdLeftApplication:AdmobInterstitialAd");

    }

    @Override
    public void onAdLoaded() {
        Log.i(helper.tag, "onAdLoaded:AdmobInterstitialAd");
        helper.listener.loaded = true;
    }

    public InterstitialAdListener(InterstitialAdHelper helper, InterstitialAdHelper.Host host) {
        this.helper = helper;
        this.host = host;
    }
}
