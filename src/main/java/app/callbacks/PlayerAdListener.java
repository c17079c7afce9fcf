/*
 * Receives the ads SDK's initialization-complete callback for the player screen. The callback body
 * is empty, so completion triggers nothing and the status is ignored.
 */
package app.callbacks;

import com.jaltedor.toktik.dashboard.PlayerActivity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class PlayerAdListener implements OnInitializationCompleteListener {

    public final PlayerActivity activity;

    public PlayerAdListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
