package app.ads;

import com.jaltedor.toktik.ad.AppOpenManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenListener extends FullScreenContentCallback {
    public final AppOpenManager manager;

    /**
     * The error is ignored, so isShowingAd keeps its current value.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Set the isShowingAd isShowingAd variable to true.
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Set the reference to null.
        manager.appOpenAd = null;
        // Set the isShowingAd variable to false.
        AppOpenManager.isShowingAd = false;
        // loadAd starts with appOpenAd already null and isShowingAd false.
        manager.loadAd();
    }

    public AppOpenListener(AppOpenManager manager) {
        this.manager = manager;
    }
}
