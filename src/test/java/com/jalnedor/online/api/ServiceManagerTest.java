package com.jalnedor.online.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gy.library.BaseApplication;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.SharedPrefsUtil;
import com.jalnedor.online.bean.VersionBean;
import com.jalnedor.online.bean.buy.MapBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests as the app sends them in test mode: the base URL set in "修改环境地址", ServiceManager's
 * services, the HTTP client and the server's envelope parsed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServiceManagerTest {

    @Before
    public void pointTheAppAtTheLocalBackend() {
        SharedPrefsUtil.putString2("common", ApiUrls.MODIFY_BASE_API_URL_KEY, LocalBackend.baseUrl());
        ApiUrls.switchEnvironment(true);
    }

    @Test
    public void theUpdateCheckGoesToTheOverriddenBaseWithTheSessionToken() {
        SharedPrefsUtil.putString2("account", "user_token", "t-9");
        LocalBackend.reply("{\"code\":\"10000\",\"msg\":\"ok\",\"token\":\"t-10\","
                + "\"data\":{\"versionCode\":\"7\",\"forceUpdate\":true}}");

        BaseResponse<VersionBean> response = ServiceManager.getInstance().getAccountService()
                .checkAppUpdate("Android").toBlocking().single();

        assertEquals("GET /gateway/api/system/update?os=Android", LocalBackend.method + " " + LocalBackend.uri);
        assertEquals("t-9", LocalBackend.token);
        assertEquals("10000", response.code);
        assertEquals("t-10", response.token);
        assertEquals("7", response.data.getVersionCode());
        assertTrue(response.data.isForceUpdate());
    }

    @Test
    public void aBalanceTopUpPostsItsFormAndReadsTheWechatPayParameters() {
        LocalBackend.reply("{\"code\":\"10000\",\"data\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1700000000\",\"sign\":\"s\"}}");
        Map<String, Object> fields = new HashMap<>();
        fields.put("pid", "3");

        MapBean pay = ServiceManager.getInstance().getFileService()
                .orderOnlineForMoney(fields).toBlocking().single().data;

        assertEquals("POST /gateway/api/order/orderOnlineForMoney pid=3",
                LocalBackend.method + " " + LocalBackend.uri + " " + LocalBackend.body);
        assertEquals("Sign=WXPay", pay.getPackageX());
        assertEquals("pp", pay.getPrepayid());
        assertEquals("1700000000", pay.getTimestamp());
    }
}
