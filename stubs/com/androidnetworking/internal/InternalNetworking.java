// Stand-in for Fast Android Networking (not served here): holds the OkHttpClient the requests run on
// (a default one until AndroidNetworking.initialize gives one).
package com.androidnetworking.internal;

import okhttp3.OkHttpClient;

public final class InternalNetworking {
    private static OkHttpClient sHttpClient;

    private InternalNetworking() {
    }

    public static synchronized OkHttpClient getClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }
        return sHttpClient;
    }

    public static synchronized void setClient(OkHttpClient okHttpClient) {
        sHttpClient = okHttpClient;
    }
}
