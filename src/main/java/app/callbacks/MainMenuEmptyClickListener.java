/*
 * Click listener bound to the main menu activity whose onClick body is empty, so a click on its
 * view has no effect.
 */
package app.callbacks;

import android.view.View;

import com.jaltedor.toktik.dashboard.MainMenuActivity;

public class MainMenuEmptyClickListener implements View.OnClickListener {

    public final MainMenuActivity activity;

    public MainMenuEmptyClickListener(MainMenuActivity mainMenuActivity) {
        activity = mainMenuActivity;
    }

    @Override
    public void onClick(View v) {

    }
}
