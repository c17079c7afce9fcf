/*
 * Screen that downloads one video from a URL into a TokTik folder on external storage while
 * showing progress. When the download succeeds, the file is added to the media store and is then
 * either shared or handed back to the caller as a result. onCreate reads the "from" and "story"
 * extras and bumps a stored download counter, which decides whether an interstitial ad is shown.
 * It also makes sure the folder exists, then posts a DownloadTaskStarter 2.5 seconds later.
 * DownloadTask writes fileN and filePath on its background thread, and onPostExecute compares its
 * result with filePath to tell success from an error message. downloadedString stays empty until a
 * success, and onBackPressed relies on that to decide whether to cancel the task.
 */
package com.jaltedor.toktik.dashboard;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.utils.Utils;

import app.callbacks.DownloadCancelListener;
import app.callbacks.DownloadTaskStarter;
import app.prefs.PrefManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVideoActivity extends AppCompatActivity {

    public Bundle bundleStory;
    public String fromData;
    public String fileN = null;
    public String filePath = "";

    public CircleProgressView circleProgressView;
    public Button btnCancel;
    public TextView tvDownload;
    public TextView tvProgress;
    public TextView prepare;
    public DownloadTask downloadTask;
    public ProgressBar pbDownload;
    public JSONObject joStory;
    public String downloadedString = "";
    public TokTikApp tokTikApp;

    /**
     * One-based count of downloads across launches, kept in preferences.
     */
    public int downloadPosition = 0;
    public PrefManager prefManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Cancelling only happens before a download has finished; cancel(true) interrupts the
        // task, the read loop sees isCancelled, and AsyncTask then skips onPostExecute.
        if (downloadedString.equalsIgnoreCase("")) {
            if (downloadTask != null)
                downloadTask.cancel(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        prefManager = new PrefManager(this);
        tokTikApp = (TokTikApp) getApplication();
        // Adds one to the stored count for this download: a stored 4 makes this download number 5,
        // and 5 is written back.
        int downloadPosition1 = prefManager.prefs.getInt("downloadPosition", 0) + 1;
        downloadPosition = downloadPosition1;
        prefManager.putInt(Utils.downloadPosition, downloadPosition1);
        circleProgressView = findViewById(R.id.circleView);
        pbDownload = findViewById(R.id.pbDownload);
        tvDownload = findViewById(R.id.tvDownload);
        tvProgress = findViewById(R.id.tv_download);
        prepare = findViewById(R.id.tv_prepare);
        btnCancel = findViewById(R.id.btnCancel);
        prepare.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.GONE);

        // Show the interstitial on every n-th download once it has loaded
        try {
            if (MainMenuActivity.interstitialAd != null) {
                boolean loaded = MainMenuActivity.interstitialAd.isLoaded();

                // With an interval of 3, downloads 3, 6, 9 and so on show the ad. An interval of 0
                // throws ArithmeticException here, which the catch below swallows, so no ad is
                // shown.
                if (loaded && downloadPosition % tokTikApp.toktikDB.interstitialInterval == 0
                        && tokTikApp.toktikDB.interstitialEnabled)
                    MainMenuActivity.interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bundleStory = getIntent().getExtras();

        try {
            fromData = bundleStory.getString("from");
            joStory = new JSONObject(bundleStory.getString("story"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("DownloadVideoActivity++", "playUrl : " + joStory.optString("playUrl"));
        try {
            // mkdir creates only the last folder, so this relies on the external storage root
            // already existing; failures are ignored and surface later when the file is opened.
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TokTik/";
            File myDir = new File(root);

            boolean isDirectoryCreated = myDir.exists();
            if (!isDirectoryCreated) {
                isDirectoryCreated = myDir.mkdir();
            }
            if (isDirectoryCreated) {
                Log.e("DownloadVideoActivity++", "Folder Already Created");
            }
        } catch (Exception ignored) { }

        // The 2500 ms delay leaves the preparing text and any ad on screen before the
        // DownloadTaskStarter runs with this activity.
        new Handler().postDelayed(new DownloadTaskStarter(this), 2500);

        btnCancel.setOnClickListener(new DownloadCancelListener(DownloadVideoActivity.this));
    }

    public class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * The context argument is ignored; the task uses the enclosing activity's views directly.
         */
        public DownloadTask(Context context) {
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground, resetting both progress views to zero
            // and revealing the progress text hidden in onCreate.
            circleProgressView.setValue(0);
            pbDownload.setProgress(0);
            tvProgress.setVisibility(View.VISIBLE);
        }

        // Returns the saved file path, or an error message when the download fails
        @Override
        public String doInBackground(String... aurl) {
            int count;

            InputStream stream = null;
            HttpURLConnection connection = null;
            OutputStream output = null;

            try {
                URL url = new URL(aurl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Any status other than 200 returns a text result. Because that text never equals
                // filePath, onPostExecute reports it as a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();

                // The length is -1 when the server sends no length, and in that case no progress
                // is published.
                int fileLength = connection.getContentLength();

                stream = connection.getInputStream();

                // The name is "TokTik_" plus the first 10 characters of a random UUID, for example
                // "TokTik_1a2b3c4d-5.mp4", because a UUID's ninth character is a hyphen.
                fileN = "TokTik_" + UUID.randomUUID().toString().substring(0, 10) + ".mp4";
                // filePath is set on the background thread and read on the UI thread in
                // onPostExecute, where it serves as the success marker.
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TokTik/" + fileN;
                File ff = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TokTik/", fileN);

                output = new FileOutputStream(ff);
                byte data[] = new byte[4096];

                long total = 0;

                while ((count = stream.read(data)) != -1) {
                    if (isCancelled()) {
                        stream.close();
                        // The null result never reaches onPostExecute, because a cancelled task
                        // gets onCancelled instead.
                        return null;
                    }

                    total += count;

                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));

                    output.write(data, 0, count);
                }
            } catch (Exception ex) {
                Log.i("DownloadVideoActivity++", "IOException: per : " + ex.getMessage());
                // Errors are returned as text rather than thrown, so onPostExecute can show them.
                // An error after the file was opened can leave a partial file behind.
                return ex.toString();
            } finally {
                try {
                    // The finally block runs on every return, including the error, cancel and
                    // HTTP-status paths, so both streams and the connection are released.
                    if (output != null)
                        output.close();
                    if (stream != null)
                        stream.close();
                } catch (IOException ioEx) {
                    Log.i("DownloadVideoActivity++", "IOException: per : " + ioEx.getMessage());
                }

                if (connection != null) connection.disconnect();
            }
            return filePath;
        }

        @Override
        public void onProgressUpdate(Integer... change) {
            pbDownload.setProgress(change[0]);
            circleProgressView.setValue(change[0]);
            tvDownload.setText(change[0] + " %");
        }

        @Override
        public void onPostExecute(String result) {
            // An error text in place of the saved path means nothing was saved: it is shown, and
            // nothing goes to the gallery, to a share or back to the caller.
            if (!result.equals(filePath)) {
                tvProgress.setText("Download failed.");
                btnCancel.setText("Ok");
                Toast.makeText(DownloadVideoActivity.this, "Download error: " + result, Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Inserting the row with the DATA path lets gallery apps list the file. A failure
                // here is only logged, and the share or result still goes ahead.
                ContentValues video = new ContentValues(3);
                video.put(MediaStore.Video.Media.TITLE, fileN);
                video.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                video.put(MediaStore.Video.Media.DATA, new File(filePath).getAbsolutePath());
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);

            } catch (Exception ex) {
                Log.i("DownloadVideoActivity++", " Exception error : " + ex.getMessage());
            }

            try {
                // Once this is set, onBackPressed no longer cancels anything.
                downloadedString = result;

                // A "from" value of "share" in any case sends the file to the share chooser, which
                // finishes the activity; any other value stays on screen with a completion
                // message.
                if (fromData.equalsIgnoreCase("share"))
                    shareVideo(result);
                else {
                    tvProgress.setText("Download Complete.");
                    btnCancel.setText("Ok");

                    Toast.makeText(DownloadVideoActivity.this, "Video saved to TokTik", Toast.LENGTH_LONG).show();

                    Utils.bt = true;
                    Intent returnIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("videoFilePath", result);

                    returnIntent.putExtras(bundle);
                    // The result is stored now and reaches the caller only when this activity
                    // finishes.
                    setResult(Activity.RESULT_OK, returnIntent);
                }

            } catch (Exception ex) {
                Log.i("DownloadVideoActivity++", "Exception error : " + ex.getMessage());
            }
        }
    }

    /**
     * Shares the file by a FileProvider URI, then finishes with RESULT_OK and the same path so the
     * caller gets it as it would for a plain download.
     */
    public void shareVideo(String downloadedpath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Utils.fileUri(this, downloadedpath));
        // Without this flag, the app picked in the chooser could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("video/*");
        startActivity(Intent.createChooser(intent, "Share video"));
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("videoFilePath", downloadedpath);

        returnIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, returnIntent);
        // Finishing right after starting the chooser delivers the result while the share screen is
        // still open.
        finish();
    }


}
