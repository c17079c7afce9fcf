// Stand-in for AndroidVideoCache (com.danikula:videocache, not served here): no caching proxy is
// run; getProxyUrl returns the url unchanged, so playback reads the original address.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
