package com.jaltedor.toktik.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.utils.Utils;

import d.p.e_2;
import d.p.h_2;
import d.p.q;
import d.p.r;
import d.y.t;

import g.d.b.c.a.f_2;
import g.d.b.c.a.n_2;
import g.d.b.c.a.v.a;
import g.d.b.c.f.t.g_2;
import g.d.b.c.g.b;
import g.d.b.c.i.a.ao2;
import g.d.b.c.i.a.bj2;
import g.d.b.c.i.a.bn2;
import g.d.b.c.i.a.dj2;
import g.d.b.c.i.a.jb;
import g.d.b.c.i.a.kq2;
import g.d.b.c.i.a.ln2;
import g.d.b.c.i.a.mn2;
import g.d.b.c.i.a.rn2;
import g.d.b.c.i.a.so2;
import g.d.b.c.i.a.zm2;
import app.ads.AppOpenListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Shows the held ad when the app resumes, and starts a load when no ad can be shown. Lifecycle
 * callbacks keep track of the activity to show it over.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, h_2 {
    public static boolean isShowingAd = false;

    public a appOpenAd = null;
    public a.a_2 loadCallback;

    public final Application application;
    public Activity currentActivity;
    public static String adUnitId;

    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // Registers as a lifecycle observer, so OnResume runs on ON_RESUME through the lifecycle
        // adapter.
        r.l.i.a(this);
    }

    @q(e_2.a.ON_RESUME)
    public void OnResume() {
        // Nothing runs while Utils.isPOEN is set, neither a show nor a load.
        if (!Utils.isPOEN) {
            // An ad is shown only when one is held and none is showing. Any other case starts a
            // load.
            if (!isShowingAd && appOpenAd != null) {
                Log.e("AppOpenManager", "Will show ad.");
                AppOpenListener listener = new AppOpenListener(this);
                Activity activity = currentActivity;
                dj2 shownAd = (dj2) appOpenAd;
                shownAd.b.d = listener;
                // A null activity does not stop the show. It falls back to the context used when
                // loading, as the log text says.
                if (activity == null) {
                    g_2.g4("The activity for show is null, will proceed with show using the context provided when loading the ad.");
                }
                try {
                    shownAd.a.U1(new b<>(activity), shownAd.b);
                } catch (RemoteException e) {
                    g_2.Z3("#007 Could not call remote method.", e);
                }
            } else {
                Log.e("AppOpenManager", "Can not show ad.");
                h();
            }
            Log.e("AppOpenManager", "onStart");
        }
    }

    public void h() {
        // Returns while an ad is held, so repeated resumes do not stack requests.
        if (appOpenAd != null) {
            return;
        }

        loadCallback = new a.a_2() {
            @Override
            public void b(a ad) {
                // Only a successful load sets appOpenAd. After an error it stays null, and the
                // next resume tries again.
                AppOpenManager.this.appOpenAd = ad;
            }

            @Override
            public void a(n_2 loadAdError) {
                Log.e("AppOpenManager", "error in loading");
            }
        };
        // request builder state that is built and then discarded
        HashSet keywords = new HashSet<>();
        new Bundle();
        HashMap extras = new HashMap<>();
        HashSet testDevices = new HashSet<>();
        new Bundle();
        HashSet categories = new HashSet<>();
        new ArrayList<>();
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        Collections.unmodifiableSet(keywords);
        Collections.unmodifiableMap(extras);
        Collections.unmodifiableSet(testDevices);
        Collections.unmodifiableSet(categories);
        adUnitId = application.getString(R.string.open_add_id);
        f_2 request = g.d.b.d.h0.h_2.l0();
        t.q(application, "Context cannot be null.");
        t.q(adUnitId, "adUnitId cannot be null.");
        t.q(request, "AdRequest cannot be null.");
        kq2 requestParcel = request.a;
        jb adapterFactory = new jb();
        try {
            bn2 adSize = bn2.q();
            mn2 loaderFactory = ao2.j.b;
            so2 adLoader = (so2) new rn2(loaderFactory, application, adSize, adUnitId, adapterFactory).b(application, false);
            adLoader.K2(new ln2(1));
            adLoader.O1(new bj2(loadCallback, adUnitId));
            adLoader.O2(zm2.a(application, requestParcel));
        } catch (RemoteException e) {
            g_2.Z3("#007 Could not call remote method.", e);
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Set on both start and resume, so the field already holds the foreground activity when
        // OnResume shows an ad.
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
        // Any destroyed activity clears the field, even one that is not current. The next start or
        // resume sets it again.
        currentActivity = null;
    }

}
