/*
 * Retry button on the splash screen's no-internet view. With a connection, it hides that view,
 * shows progress and calls getFirebaseData again. Without one, it shows a short toast and keeps
 * the offline view visible, with the image and spinner hidden.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.jaltedor.toktik.dashboard.SplashScreen;
import com.jaltedor.toktik.utils.Utils;

public class SplashRetryClickListener implements View.OnClickListener {

    public final SplashScreen activity;

    public SplashRetryClickListener(SplashScreen splashScreen) {
        activity = splashScreen;
    }

    @Override
    public void onClick(View paramView) {
        try {
            // Connectivity is checked again on every tap, so the user can retry until a connection
            // is found.
            if (Utils.isConnectingToInternet(activity)) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.llNoInternet.setVisibility(View.GONE);
                activity.getFirebaseData();
            } else {
                Toast.makeText(activity, "Check Connection !!!", 0).show();
                activity.progressBar.setVisibility(View.GONE);
                activity.imageView.setVisibility(View.GONE);
                activity.dataView.setVisibility(View.VISIBLE);
                activity.llNoInternet.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }
}
