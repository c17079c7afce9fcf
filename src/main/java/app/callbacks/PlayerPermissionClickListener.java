/*
 * Dialog button handler for the player screen. A click calls the activity's requestPermission and
 * ignores the dialog and the button id.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.jaltedor.toktik.dashboard.PlayerActivity;

public class PlayerPermissionClickListener implements DialogInterface.OnClickListener {

    public final PlayerActivity activity;

    public PlayerPermissionClickListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.requestPermission();
    }
}
