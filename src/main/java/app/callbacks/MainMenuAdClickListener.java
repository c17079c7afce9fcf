/*
 * Click listener for the main menu that forwards every click to the activity's loadUniversalAd,
 * whichever view was clicked.
 */
package app.callbacks;

import android.view.View;

import com.jaltedor.toktik.dashboard.MainMenuActivity;

public class MainMenuAdClickListener implements View.OnClickListener {

    public final MainMenuActivity activity;

    public MainMenuAdClickListener(MainMenuActivity mainMenuActivity) {
        activity = mainMenuActivity;
    }

    @Override
    public void onClick(View view) {
        activity.loadUniversalAd();
    }
}
