/*
 * Runnable that, when run, finishes the main menu activity and removes its task from the
 * recent-tasks list.
 */
package app.callbacks;

import com.jaltedor.toktik.dashboard.MainMenuActivity;

public class MainMenuFinishTask implements Runnable {

    public final MainMenuActivity activity;

    public MainMenuFinishTask(MainMenuActivity mainMenuActivity) {
        activity = mainMenuActivity;
    }

    @Override
    public void run() {
        activity.finishAndRemoveTask();
    }
}
