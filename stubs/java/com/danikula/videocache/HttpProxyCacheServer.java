package com.danikula.videocache;

import android.content.Context;

/**
 * Stand-in for videocache's HttpProxyCacheServer, a local proxy that caches video while it plays.
 * This one runs no proxy and caches nothing: players are given the original address.
 */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /**
     * Returns the url unchanged; videocache instead returns a local proxy address for it.
     */
    public String getProxyUrl(String url) {
        return url;
    }
}
