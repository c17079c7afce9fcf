package app.ads;

import android.util.Log;

import com.jaltedor.toktik.dashboard.MainMenuActivity;

import g.d.b.c.a.c_2;

/**
 * Logs each callback under helper.tag; helper and helper.listener must be non-null before k fires.
 */
public class InterstitialAdListener extends c_2 {
    public final InterstitialAdHelper helper;
    public final InterstitialAdHelper.Host host;

    @Override
    public void F() {
        Log.i(helper.tag, "onAdOpened:AdmobInterstitialAd");
    }

    @Override
    public void i() {
        // host must be a MainMenuActivity, otherwise the cast below throws ClassCastException.
        Log.i(helper.tag, "onAdClosed:AdmobInterstitialAd");
        ((MainMenuActivity) host).loadUniversalAd();

    }

    @Override
    public void k(int errorCode) {
        Log.i(helper.tag, "onAdFailedToLoad:AdmobInterstitialAd, Ad failed to load : " + errorCode);
        // A failed k still sets loaded to true.
        helper.listener.loaded = true;

    }

    @Override
    public void v() {
        Log.i(helper.tag, "onAdLeftApplication:AdmobInterstitialAd");

    }

    @Override
    public void x() {
        Log.i(helper.tag, "onAdLoaded:AdmobInterstitialAd");
        // throws a NullPointerException
        throw null;
    }

    public InterstitialAdListener(InterstitialAdHelper helper, InterstitialAdHelper.Host host) {
        this.helper = helper;
        this.host = host;
    }
}
