package com.jaltedor.toktik;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.ad.AppOpenManager;

import d.s.a;
import d.s.b;

import app.ads.AdSettings;

import g.d.b.b.b1.c_2;
import g.d.b.b.l1.z.t;
import g.d.b.b.l1.z.v;
import g.d.b.c.i.a.rq2;
import g.d.b.c.i.j.h_2;
import g.d.b.c.i.j.p;
import g.d.e.d_2;

import java.util.concurrent.TimeUnit;

import l.e0;

public class TokTikApp extends b {

    public FirebaseAnalytics firebaseAnalytics;
    public static v simpleCache;

    public static String token;
    public AdSettings toktikDB = new AdSettings();


    @Override
    public void onCreate() {
        super.onCreate();
        a.f(this);
        d_2.g(this);

        //Facebook Ad
        AudienceNetworkAds.initialize(this);

        // Firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        h_2 analyticsClient = firebaseAnalytics.a;
        analyticsClient.c.execute(new p(analyticsClient, Boolean.TRUE));

        // 90 * 1024 * 1024 = 94,371,840 bytes. This fits in int before it widens to long.
        long exoPlayerCacheSize = 90 * 1024 * 1024;
        t leastRecentlyUsedCacheEvictor = new t(exoPlayerCacheSize);
        c_2 exoDatabaseProvider = new c_2(this);
        // The field is static, so a later onCreate in the same process keeps the existing instance
        // rather than opening the cache directory again.
        if (simpleCache == null) {
            simpleCache = new v(getCacheDir(), leastRecentlyUsedCacheEvictor, exoDatabaseProvider);
        }

        // Any exception is swallowed so that startup continues.
        try {
            FirebaseAuth.getInstance();
        } catch (Exception e) { }

        // A failure while building or registering the client is swallowed, and the app starts
        // without it.
        try {
            // HTTP client with 120 second timeouts
            e0.a clientBuilder = new e0().c();
            // All three builder timeouts get the same 120-second value.
            clientBuilder.y = l.o0.c_2.d("timeout", 120L, TimeUnit.SECONDS);
            clientBuilder.z = l.o0.c_2.d("timeout", 120L, TimeUnit.SECONDS);
            clientBuilder.A = l.o0.c_2.d("timeout", 120L, TimeUnit.SECONDS);
            e0 okHttpClient = new e0(clientBuilder);
            d.y.t.o0(getApplicationContext(), okHttpClient);
        } catch (Exception e){ }


        String appId = getResources().getString(R.string.admob_add_id);
        rq2.f().c(this, appId, null);
        d.y.t.n0(this, new g.d.b.c.a.a0.c_2() {
            @Override
            public void a(g.d.b.c.a.a0.b initializationStatus) {}
        });

        // The constructor registers the manager with the application, so no reference needs to be
        // kept here.
        new AppOpenManager(this);
    }
}
