/*
 * Runs the main menu screen. onCreate builds an exit dialog and an update dialog, puts
 * MainMenuFragment in the container, and starts loading an interstitial and an exit-dialog native
 * ad. When a connection is available, it first reads the installed versionName and then starts
 * VersionCheckTask. That task scrapes the version text from the store page in the background. On
 * the main thread it compares that text with currentVersion and shows the update dialog if they
 * differ. interstitialAd, ivRefreshAds, isUpdating and whatsNewDialog are static, so every
 * instance shares them. Back opens the exit dialog, and low memory deletes the cache directory.
 */
package com.jaltedor.toktik.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.fragment.MainMenuFragment;
import com.jaltedor.toktik.model.APIData;
import com.jaltedor.toktik.utils.Utils;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.FirebaseApp;

import app.ads.InterstitialAdHelper;
import app.ads.InterstitialAdListener;
import app.ads.NativeAdHelper;
import app.callbacks.MainMenuAdClickListener;
import app.callbacks.MainMenuDismissClickListener;
import app.callbacks.MainMenuEmptyClickListener;
import app.callbacks.MainMenuExitClickListener;
import app.callbacks.MainMenuFinishTask;
import app.prefs.AppState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MainMenuActivity extends AppCompatActivity implements InterstitialAdHelper.Host {
    /**
     * Static, so the latest interstitial can be reached without an activity reference. Each
     * loadUniversalAd call that passes its checks replaces it.
     */
    public static InterstitialAd interstitialAd;
    public static ImageView ivRefreshAds;
    /**
     * Set to true when the update dialog is shown for a newer store version. Nothing in this class
     * sets it back to false.
     */
    public static boolean isUpdating = false;
    // Feed items and their redirect urls for the other version's HomeFragment, which takes them
    // as its first page. Nothing in this version fills them, so that feed starts empty.
    public static ArrayList<APIData> feedDataList = new ArrayList<>();
    public static ArrayList<String> redirectUrlList = new ArrayList<>();
    /**
     * VersionCheckTask checks this for null before showing it.
     */
    public static Dialog whatsNewDialog;
    public MainMenuFragment mainMenuFragment;
    public FrameLayout adContainerFrameLayout2;
    public LinearLayout nativeView2;
    public ImageView staticNativeImage2;
    public LinearLayout llNative_ad_container2;
    /**
     * Holds the installed versionName. If the lookup in onCreate fails it stays empty, so any
     * non-empty store version counts as different and opens the update dialog.
     */
    public String currentVersion = "";
    public Dialog exitConfirmationDialog;
    /**
     * The "updatepref" store. The update button writes "update" = true here before opening the
     * store.
     */
    public SharedPreferences updatePreferences;
    public TextView versionNameTextView;
    public TextView whatsNewTextView;
    public TokTikApp tokTikApp;

    /**
     * Starts loading a new interstitial, but only when online and toktikDB.interstitialEnabled is
     * true. The helper singleton is created lazily with double-checked locking. Its listener is
     * pointed at AppState.instance, and an InterstitialAdListener bound to that helper and this
     * activity receives the ad's events. Any exception is swallowed, so a failed ad setup never
     * stops the screen from opening.
     */
    public void loadUniversalAd() {
        if (Utils.isConnectingToInternet(MainMenuActivity.this)) {
            try {
                Log.e("MainMenuActivity+++", "TokTikDB: isEnableAds" + tokTikApp.toktikDB.interstitialEnabled);
                if (tokTikApp.toktikDB.interstitialEnabled) {
                    if (InterstitialAdHelper.instance == null) {
                        synchronized (InterstitialAdHelper.class) {
                            if (InterstitialAdHelper.instance == null) {
                                InterstitialAdHelper.instance = new InterstitialAdHelper();
                            }
                        }
                    }
                    InterstitialAdHelper helper = InterstitialAdHelper.instance;
                    helper.listener = AppState.instance;
                    // Cleared before each new request, so a true value left by an earlier ad does
                    // not carry over to this one.
                    helper.listener.loaded = false;
                    InterstitialAd interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(this.getString(R.string.interstital_add_id));
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    InterstitialAdListener listener = new InterstitialAdListener(helper, this);
                    interstitialAd.setAdListener(listener);
                    // The local variable shadows the field, so this line stores the new ad in the
                    // static field.
                    this.interstitialAd = interstitialAd;
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // Firebase and Mobile Ads are initialized before any ad loading or config reads further
        // down.
        FirebaseApp.initializeApp(this);
        MobileAds.initialize(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        Utils.isSplashOpen = false;
        ivRefreshAds = findViewById(R.id.ivRefreshAds);

        // Mode 0 is MODE_PRIVATE.
        updatePreferences = getSharedPreferences("updatepref", 0);
        tokTikApp = (TokTikApp) getApplication();


        // Not cancelable, so back and outside taps cannot close it. Only the cancel button
        // (dismiss listener) or the close button (exit listener) leave it.
        exitConfirmationDialog = new Dialog(MainMenuActivity.this);
        exitConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        exitConfirmationDialog.setContentView(R.layout.dialog_exit);
        exitConfirmationDialog.setCancelable(false);

        Button canceDialogBtn = exitConfirmationDialog.findViewById(R.id.btn_cancel);
        Button closeDialogBtn = exitConfirmationDialog.findViewById(R.id.btn_close);

        // These four dialog views are passed to NativeAdHelper.loadExitAd below, so they must be
        // looked up first.
        nativeView2 = exitConfirmationDialog.findViewById(R.id.ll_native_view);
        staticNativeImage2 = exitConfirmationDialog.findViewById(R.id.iv_static);
        adContainerFrameLayout2 = exitConfirmationDialog.findViewById(R.id.native_ad_container);
        llNative_ad_container2 = exitConfirmationDialog.findViewById(R.id.llNative_ad_container);
        canceDialogBtn.setOnClickListener(new MainMenuDismissClickListener(this));
        closeDialogBtn.setOnClickListener(new MainMenuExitClickListener(this));

        whatsNewDialog = new Dialog(MainMenuActivity.this);
        whatsNewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        whatsNewDialog.setContentView(R.layout.dialog_new_version);
        // Cancelable, unlike the exit dialog, so the user can skip the update.
        whatsNewDialog.setCancelable(true);

        versionNameTextView = whatsNewDialog.findViewById(R.id.tv_version_name);
        whatsNewTextView = whatsNewDialog.findViewById(R.id.tv_whats_new);

        Button updateButton = whatsNewDialog.findViewById(R.id.bt_update);

        // Dismisses the dialog, saves the flag, opens the store page, and then posts
        // MainMenuFinishTask to run 500 ms later on the main thread. Errors, including a failed
        // store intent, are ignored.
        updateButton.setOnClickListener(view -> {
            try {
                whatsNewDialog.dismiss();

                SharedPreferences.Editor editor = updatePreferences.edit();
                editor.putBoolean("update", true);
                // commit writes synchronously, so the flag is saved before the store activity
                // takes the foreground.
                editor.commit();
                openPlayStore();

                Handler handler = new Handler();
                handler.postDelayed(new MainMenuFinishTask(MainMenuActivity.this), 500);

            } catch (Exception ignored) {
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Creates the draft folder if it is missing. mkdir creates only the last path level,
            // and its result is not checked.
            File file = new File(Utils.draft_app_folder);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception ex) {
        }

        // The installed version is read before the task starts, because onPostExecute compares
        // against currentVersion.
        if (Utils.isConnectingToInternet(MainMenuActivity.this)) {
            try {
                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                currentVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            new VersionCheckTask().execute();
        }
        try {
            mainMenuFragment = new MainMenuFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace swaps out whatever fragment is currently in R.id.container.
                fragmentTransaction.replace(R.id.container, mainMenuFragment);
                fragmentTransaction.commit();
            }
        } catch (Exception exception) {
        }

        loadUniversalAd();
        try {
            if (Utils.isConnectingToInternet(MainMenuActivity.this)) {
                // Set whenever online, even when toktikDB.nativeEnabled is false and no exit ad is
                // requested.
                Utils.isNative = true;
                if (tokTikApp.toktikDB.nativeEnabled)
                    NativeAdHelper.loadExitAd(MainMenuActivity.this, adContainerFrameLayout2, llNative_ad_container2, staticNativeImage2, nativeView2);
            }
        } catch(Exception e) {
            Log.e("MainMenuActivity+++", " loadExitNativeAds Error--:" + e.getMessage());
        }
        ivRefreshAds.setOnClickListener(new MainMenuAdClickListener(this));
        try {
            findViewById(R.id.container).setOnClickListener(new MainMenuEmptyClickListener(this));
        } catch (Exception e) {

        }
    }

    /**
     * Frees space by deleting the whole app cache directory, the directory itself included. A
     * failure only prints the stack trace.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            deleteDir(getCacheDir());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it; false when something could not be
     * deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // list returns null on an I/O error. The loop is then skipped, and the final delete
            // fails if the directory still has contents.
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // Stops at the first child that cannot be deleted, leaving the remaining
                    // children and the directory in place.
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        }
        // Reached for null or for a path that is neither a file nor a directory, such as one that
        // does not exist.
        return false;
    }

    /**
     * Forwards each result to every fragment in the support manager, so each fragment receives
     * every request code and must filter for its own. Exceptions are swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment movieTypeFragment : fragments) {
                movieTypeFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does not call super, so back never finishes the activity directly. It only shows the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            exitConfirmationDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens an ACTION_VIEW intent for the store details page of a fixed package id. startActivity
     * throws if no app can handle it, and the update button's catch absorbs that.
     */
    public void openPlayStore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.STORE_URL + "/store/apps/details?id=com.example.toktik")));
    }

    /**
     * doInBackground fetches and scrapes the store page off the main thread. onPostExecute
     * receives the result on the main thread.
     */
    public class VersionCheckTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // hl=en requests the English page, so the "Current Version" label below can match.
                String appUrl = Utils.STORE_URL + "/store/apps/details?id=" + getPackageName() + "&hl=en";

                Connection connection = Jsoup.connect(appUrl);
                // Timeout of 30000 ms, that is 30 seconds.
                connection.timeout(30000);
                connection.userAgent(
                        "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                Document document = connection.get();

                // The store version is the text of the elements next to the "Current Version" label
                for (Element ele : document.getElementsContainingOwnText("Current Version")) {
                    // Each sibling overwrites newVersion, so the result is the text of the last
                    // sibling of the last matching element. With no match it stays null.
                    for (Element sibling : ele.siblingElements()) {
                        newVersion = sibling.text();
                    }
                }
            } catch (IOException e) {
                // Only IOException is caught. The method then returns whatever newVersion held,
                // usually null.
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        public void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            try {
                if (onlineVersion != null && !onlineVersion.isEmpty()) {
                    if (!currentVersion.equalsIgnoreCase(onlineVersion) && whatsNewDialog != null) {
                        isUpdating = true;
                        whatsNewDialog.show();
                    }
                }
                Log.e("MainMenuActivity+++", "Update: Current version " + currentVersion + "playstore version " + onlineVersion);
            } catch (Exception e) {
                Log.e("MainMenuActivity+++", "Exception: VERSION CHECKER-- " + e.getMessage());
            }
        }
    }
}
