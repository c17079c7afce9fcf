/*
 * Shows a Google app-open ad when the whole process comes back to the foreground. The constructor
 * registers the object for activity callbacks, which keep currentActivity pointing at the latest
 * started or resumed activity. It also registers it as a process lifecycle observer, whose
 * ON_RESUME reaches OnResume through the generated adapter. OnResume either shows the held ad in
 * currentActivity or, when none is held or one is showing, calls loadAd. The load callback stores
 * the result in appOpenAd for the next resume.
 */
package com.jaltedor.toktik.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.utils.Utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import app.ads.AppOpenListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * OnResume reads this to avoid a second show; this class never writes it, and it is public and
     * static so other classes can.
     */
    public static boolean isShowingAd = false;

    /**
     * Set only by the load callback; while it is non-null, loadAd returns at once.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public final Application application;
    public Activity currentActivity;
    public static String adUnitId;

    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void OnResume() {
        // Nothing runs while Utils.isSplashOpen is set, neither a show nor a load.
        if (!Utils.isSplashOpen) {
            if (!isShowingAd && appOpenAd != null) {
                Log.e("AppOpenManager", "Will show ad.");
                AppOpenListener listener = new AppOpenListener(this);
                Activity activity = currentActivity;
                appOpenAd.show(activity, listener);
            } else {
                Log.e("AppOpenManager", "Can not show ad.");
                loadAd();
            }
            Log.e("AppOpenManager", "onStart");
        }
    }

    public void loadAd() {
        // The early return keeps a held ad from being replaced by a new request.
        if (appOpenAd != null) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("AppOpenManager", "error in loading");
            }
        };
        // Read from resources on every load and kept in a static field so it is visible outside
        // this class.
        adUnitId = application.getString(R.string.open_add_id);
        AppOpenAd.load(application, adUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whenever any activity is destroyed; the next onActivityStarted or
        // onActivityResumed sets it again.
        currentActivity = null;
    }

}
