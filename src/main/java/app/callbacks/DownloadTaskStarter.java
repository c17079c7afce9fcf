/*
 * Runnable that starts a download: it hides the prepare view, creates a DownloadTask bound to the
 * activity and runs it on the story's "playUrl" value.
 */
package app.callbacks;

import android.view.View;

import com.jaltedor.toktik.dashboard.DownloadVideoActivity;

public class DownloadTaskStarter implements Runnable
{

    public final DownloadVideoActivity activity;

    @Override
    public void run()
    {
        activity.prepare.setVisibility(View.GONE);

        // Stored on the activity so DownloadCancelListener can cancel this same task.
        activity.downloadTask = activity.new DownloadTask(activity);

        activity.downloadTask.execute(activity.joStory.optString("playUrl"));
    }

    public DownloadTaskStarter(DownloadVideoActivity activity)
    {
        this.activity = activity;
    }
}
