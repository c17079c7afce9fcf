/*
 * Runnable that, when run, sets the profile activity's isExecuting flag back to false.
 */
package app.callbacks;

import com.jaltedor.toktik.dashboard.ProfileActivity;

public class ProfileResetTask implements Runnable {

    public final ProfileActivity activity;

    public ProfileResetTask(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void run() {
        activity.isExecuting = false;
    }
}
