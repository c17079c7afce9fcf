/*
 * Runnable that, when run, sets the hash-tag activity's isExecuting flag back to false for the
 * activity given at construction.
 */
package app.callbacks;

import com.jaltedor.toktik.dashboard.HashTagActivity;

public class HashTagResetTask implements Runnable {

    public final HashTagActivity activity;

    public HashTagResetTask(HashTagActivity hashTagActivity) {
        activity = hashTagActivity;
    }

    @Override
    public void run() {
        activity.isExecuting=false;
    }
}
