/*
 * Click listener that closes the main menu's exitConfirmationDialog and keeps the activity open;
 * the clicked view is ignored.
 */
package app.callbacks;

import android.view.View;

import com.jaltedor.toktik.dashboard.MainMenuActivity;

public class MainMenuDismissClickListener implements View.OnClickListener {

    public final MainMenuActivity activity;

    public MainMenuDismissClickListener(MainMenuActivity mainMenuActivity) {
        activity = mainMenuActivity;
    }

    @Override
    public void onClick(View view) {
        activity.exitConfirmationDialog.dismiss();
    }
}
