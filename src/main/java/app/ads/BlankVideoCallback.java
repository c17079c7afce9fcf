package app.ads;

import com.google.android.gms.ads.VideoController;

/**
 * Override that does nothing; populateNativeAd registers it through setVideoLifecycleCallbacks.
 */
public class BlankVideoCallback extends VideoController.VideoLifecycleCallbacks {
    @Override
    public void onVideoEnd() {
    }
}
