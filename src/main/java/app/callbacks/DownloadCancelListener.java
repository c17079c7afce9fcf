/*
 * Click handler that closes the download screen. When the button reads "Ok" it first resets the
 * progress ring to 0. When a download task exists it also hides the prepare view, shows a cancel
 * message, sets Utils.bt and cancels that task.
 */
package app.callbacks;

import android.view.View;

import com.jaltedor.toktik.dashboard.DownloadVideoActivity;
import com.jaltedor.toktik.utils.Utils;

public class DownloadCancelListener implements View.OnClickListener
{

    public final DownloadVideoActivity activity;

    @Override
    public void onClick(View v)
    {
        if (activity.btnCancel.getText().toString().equals("Ok"))
        {
            activity.circleProgressView.setValue(0);
        }

        if (activity.downloadTask != null)
        {
            activity.prepare.setVisibility(View.GONE);
            activity.tvProgress.setText("Download cancel");
            Utils.bt = true;
            activity.downloadTask.cancel(true);
        }

        // Reached on every click, so the screen closes whether or not a task was running.
        activity.finish();
    }

    public DownloadCancelListener(DownloadVideoActivity activity)
    {
        this.activity = activity;
    }
}
