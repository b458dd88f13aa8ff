/*
 * Points the app at the shared BackendStandIn before MyApplication starts. The server's API and H5
 * URLs are committed to the common preferences first, so its normal start-up reads them.
 */
package com.jalnedor.online;

import com.jalnedor.online.api.ApiUrls;

/**
 * The app as a test starts it: its own test-mode server setting ("修改环境地址", read by
 * ApiUrls.switchEnvironment) points at the backend stand-in, then MyApplication starts as usual.
 */
public class StandInApp extends MyApplication {

    @Override
    public void onCreate() {
        getSharedPreferences("common", MODE_PRIVATE).edit()
                .putString(ApiUrls.MODIFY_BASE_API_URL_KEY, AppTest.server().baseUrl())
                .putString(ApiUrls.MODIFY_ONLINE_URL_KEY, AppTest.server().h5Url())
                .commit();
        super.onCreate();
    }
}
