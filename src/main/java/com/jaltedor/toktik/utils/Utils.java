/*
 * Holds the endpoint URLs, preference key names and mutable static flags that the screens share,
 * plus two helpers: a connectivity check and FileProvider content URIs. SERVER is read once, when
 * the class first loads, so toktik.server must already be set by then. In the tests, Host sets it
 * when it starts the stub server, before any app code loads this class. The flags are plain
 * statics that the whole process shares.
 */
package com.jaltedor.toktik.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The server's addresses, the preference names and the process-wide flags. Every address is built
 * from the Java system property toktik.server, the base URL of the app's server.
 */
public class Utils {
    /**
     * Read at class initialization, so every URL below is fixed from then on. With the property
     * set to S, FEED_URL is S followed by /api/feed; with no property set, every address points at
     * port 8080 on the device itself.
     */
    public static final String SERVER = System.getProperty("toktik.server", "http://localhost:8080");

    public static final String iBASE_URL = SERVER + "/api/";
    public static final String NetUrl = SERVER + "/net/";
    public static final String BASE_URL = "";
    public static final String FEED_URL = SERVER + "/api/feed";
    public static final String STATIC_ADS_API = SERVER + "/api/banners";
    public static final String STATIC_ADS = SERVER + "/api/staticAds";
    public static final String SEARCH_URL = SERVER + "/api/searchUser";
    public static final String SEARCH_HASHTAG_URL = SERVER + "/api/searchHashtag";
    public static final String USERINFO_URL = SERVER + "/api/userInfo";
    public static final String USERVIDEO_URL = SERVER + "/api/userVideos";
    public static final String HASHATGINFO_URL = SERVER + "/api/hashtagInfo";
    public static final String HASHATGVIDEO_URL = SERVER + "/api/hashtagVideos";
    public static final String PLAY_VIDEO_URL = SERVER + "/api/playUrl";
    public static final String PROFILEPIC_URL = SERVER + "/pics/";
    /**
     * Ends in an open url= parameter, so callers append the video address directly after it.
     */
    public static final String netVideoIssueURL = SERVER + "/proxy?url=";
    public static final String PRIVACY_POLICY = SERVER + "/privacy";
    public static final String MORE_APPS_URL = SERVER + "/apps";
    public static final String STORE_URL = System.getProperty("toktik.server", "https://play.google.com");
    public static final String SHARE_TEXT = "TokTik: short videos";
    /** Part of the ISP name of a network that blocks the video host. */
    public static final String networkName = "Blocked Net";
    /**
     * Computed once at class load from the external storage root; the trailing slash lets callers
     * append a file name straight on.
     */
    public static final String draft_app_folder = Environment.getExternalStorageDirectory() + "/TokTik/";

    /**
     * These are key names, not values. Renaming one orphans anything already stored under the old
     * name.
     */
    public static final String IsNetIssue = "IsNetIssue";
    public static final String downloadPosition = "downloadPosition";
    public static final String user_preference_nm = "user_preference_nm";
    public static final String user_set_preference_nm = "user_set_preference_nm";
    public static final String profile_preference_nm = "profile_preference_nm";
    public static final String profile_setname_preference_nm = "profile_setname_preference_nm";
    public static final String profile_setlink_preference_nm = "profile_setlink_preference_nm";
    public static final String FULLSCREEN_AD_DISPLAY_TIME = "FULLSCREEN_AD_DISPLAY_TIME";
    public static final String ONESIGNAL_ID = "ONESIGNAL_ID";

    public static boolean bt;
    public static boolean isSplashOpen;
    public static boolean isNative;
    public static boolean isFromHashMain;
    public static boolean isFromProfileMain;
    /**
     * Unlike the flags above, this is a boxed Boolean starting at FALSE, so unboxing it throws if
     * null is ever assigned.
     */
    public static Boolean osBack = Boolean.FALSE;

    /**
     * Returns true only when the ConnectivityManager exists and reports an active network that is
     * connected. A missing service or no active network gives false rather than throwing. The
     * tests switch the result with Host.setOnline.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The content URI by which another app reads a saved file, through the manifest's FileProvider. */
    public static Uri fileUri(Context context, String path) {
        // The authority is the package name plus .fileprovider, which must match the provider
        // declared in the manifest. getUriForFile throws IllegalArgumentException when the path
        // lies outside the provider's configured roots.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
