/*
 * Sets up, once per process, the SDKs and shared objects the rest of the app uses: Firebase,
 * Audience Network, an ExoPlayer disk cache, the AndroidNetworking HTTP client, Google Mobile Ads
 * and the app-open ad manager. The cache and the access token are static, so any component can
 * reach them, while the video proxy is built lazily through getProxy. Firebase is initialized
 * before its analytics and auth singletons are requested.
 */
package com.jaltedor.toktik;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.ad.AppOpenManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.ads.AdSettings;

import com.androidnetworking.AndroidNetworking;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TokTikApp extends MultiDexApplication {

    public FirebaseAnalytics firebaseAnalytics;
    /**
     * ExoPlayer cache shared through a static field; onCreate creates it only while the field is
     * still null.
     */
    public static SimpleCache simpleCache;

    /**
     * Access token; HashTagAdsAdapter copies the stored "fcm_token" preference here before sending
     * it as the x-access-token header.
     */
    public static String token;
    public AdSettings toktikDB = new AdSettings();
    private HttpProxyCacheServer proxy;

    /**
     * The video cache proxy that the other version's HomeFragment plays through: one per
     * application, made on first use.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast requires the manifest to name this class as the application;
        // getApplicationContext returns that one instance whichever context is passed.
        TokTikApp app = (TokTikApp) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        FirebaseApp.initializeApp(this);

        //Facebook Ad
        AudienceNetworkAds.initialize(this);

        // Firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // 90 * 1024 * 1024 = 94,371,840 bytes, the size above which the evictor drops the least
        // recently used cached data.
        long exoPlayerCacheSize = 90 * 1024 * 1024;
        LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(exoPlayerCacheSize);
        StandaloneDatabaseProvider exoDatabaseProvider = new StandaloneDatabaseProvider(this);
        if (simpleCache == null) {
            simpleCache = new SimpleCache(getCacheDir(), leastRecentlyUsedCacheEvictor, exoDatabaseProvider);
        }

        // Exceptions are swallowed here so that a failed auth setup does not stop the rest of
        // startup.
        try {
            FirebaseAuth.getInstance();
        } catch (Exception e) { }

        try {
            // HTTP client with 120 second timeouts
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(120L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(120L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(120L, TimeUnit.SECONDS);
            AndroidNetworking.initialize(getApplicationContext(), clientBuilder.build());
        } catch (Exception e){ }


        String appId = getResources().getString(R.string.admob_add_id);
        MobileAds.initialize(this, appId);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // No field keeps the manager; the constructor's registerActivityLifecycleCallbacks call
        // leaves the application holding a reference to it.
        new AppOpenManager(this);
    }
}
