package app.ads;

import com.jaltedor.toktik.utils.Utils;

/**
 * Posted by ExitAdListener.onAdFailedToLoad; reloads with the stored views, skipped while Utils.isNative is true.
 */
public class ExitAdRetry implements Runnable {
    public final ExitAdListener listener;

    @Override
    public void run() {
        if (!Utils.isNative) {
            ExitAdListener l = listener;
            NativeAdHelper.loadExitAd(l.context, l.layout, l.topBar, l.placeholder, l.bottomBar);
        }
    }

    public ExitAdRetry(ExitAdListener listener) {
        this.listener = listener;
    }
}
