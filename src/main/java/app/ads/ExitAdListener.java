/*
 * Handles load events for the exit native ad. A failure shows the placeholder, steps the shared
 * NativeAdHelper.retryCount and posts an ExitAdRetry on NativeAdHelper's handler 5000 ms later. A
 * load hides the placeholder and resets the count to 1. The constructor keeps every argument so
 * that the retry can call loadExitAd again with the same views.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

public class ExitAdListener extends AdListener {
    public final ImageView placeholder;
    public final Context context;
    public final FrameLayout layout;
    public final LinearLayout topBar;
    public final LinearLayout bottomBar;

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i(NativeAdHelper.TAG, "AdmobNative:loadExitAd" + NativeAdHelper.retryCount + "errorCode: " + errorCode);
        // The counter is only logged and never stops the retry: 1 becomes 2, 2 becomes 0, and 0 or
        // any other value becomes 1.
        if (NativeAdHelper.retryCount == 1) {
            NativeAdHelper.retryCount = NativeAdHelper.retryCount + 1;
        } else if (NativeAdHelper.retryCount == 2) {
            NativeAdHelper.retryCount = 0;
        } else {
            NativeAdHelper.retryCount = 1;
        }
        placeholder.setVisibility(View.VISIBLE);
        NativeAdHelper.handler.postDelayed(new ExitAdRetry(this), 5000);

    }

    @Override
    public void onAdLoaded() {

        placeholder.setVisibility(View.GONE);
        Log.i(NativeAdHelper.TAG, "AdmobNative AdLoaded:loadExitAd " + NativeAdHelper.retryCount);
        NativeAdHelper.retryCount = 1;

    }

    public ExitAdListener(ImageView placeholder, Context context, FrameLayout layout, LinearLayout topBar, LinearLayout bottomBar) {
        this.placeholder = placeholder;
        this.context = context;
        this.layout = layout;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
    }
}
