/*
 * Exit handler: it clears the global Utils.isNative flag, closes the confirmation dialog, then
 * finishes the activity. The dialog is dismissed first so it is not left attached to a finishing
 * window.
 */
package app.callbacks;

import android.view.View;

import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.utils.Utils;

public class MainMenuExitClickListener implements View.OnClickListener {

    public final MainMenuActivity activity;

    public MainMenuExitClickListener(MainMenuActivity mainMenuActivity) {
        activity = mainMenuActivity;
    }

    @Override
    public void onClick(View view) {
        Utils.isNative = false;
        activity.exitConfirmationDialog.dismiss();
        activity.finish();
    }
}
