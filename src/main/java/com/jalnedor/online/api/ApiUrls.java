/*
 * Holds the server and web-page base addresses and picks them by environment. switchEnvironment
 * chooses production or test hosts, lets saved preferences replace the test ones, and hands the
 * API base to ServiceManager. getApiBaseUrl returns the chosen API base, and getH5Url joins the
 * chosen web base with a hash-route fragment looked up by key. Until switchEnvironment runs, both
 * bases keep the test defaults.
 */
package com.jalnedor.online.api;

import android.text.TextUtils;

import com.gy.library.util.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

public class ApiUrls {
    private static final String API_BASE_URL = "https://api.course-app.example/";
    private static final String TEST_PLATFORM_URL = "https://test-platform-web.course-app.example/";
    private static final String ONLINE_BASE_URL = "https://online.course-app.example/";
    private static final String TEST_ONLINE_H5_URL = "https://test-online-h5.course-app.example/";
    /**
     * Shared static state, written only by switchEnvironment, which sets this and currentOnlineUrl
     * in the same call.
     */
    private static String currentBaseUrl = TEST_PLATFORM_URL;
    private static String currentOnlineUrl = TEST_ONLINE_H5_URL;

    // 修改baseurl的key值
    public static final String MODIFY_BASE_API_URL_KEY = "ModifyBaseApiUrl";
    /**
     * Preference keys read from the "common" preferences file, and only when switchEnvironment
     * gets isTest true.
     */
    public static final String MODIFY_ONLINE_URL_KEY = "ModifyOnlineUrl";
    public static final String CHANGE_COURSE_TIPS_URL_KEY = "ChangeCourseTipsUrl";

    // 印记隐私
    public static String signRuleKey = "SING_RULE_KEY";
    // 服务协议
    public static String serviceRuleKey = "SERVICE_RULE_KEY";
    // 业绩
    public static String performanceUrlKey = "PERFORMANCE_URL_KEY";

    // 课相分享
    public static String threadSharedInfoUrlKey = "THREAD_SHARED_INFO_URL_KEY";
    // 购买协议
    public static String buyProtocolUrlKey = "BUY_PROTOCOL_URL_KEY";

    // 注销协议
    public static String unregisterProtocolUrlKey = "UNREGISTER_PROTOCOL_URL_KEY";

    // 合同隐私条款
    public static String contractProtocolUrlKey = "CONTRACT_PROTOCOL_URL_KEY";
    // 合同服务协议
    public static String contractServiceUrlKey = "CONTRACT_SERVICE_URL_KEY";

    // 自主签到服务协议
    public static String selfCheckInServiceUrlKey = "SELF_CHECK_IN_SERVICE_URL";

    /**
     * Filled once during class initialization, keyed by the values the key fields hold at that
     * moment. Each fragment starts with "#/" and is appended straight after an online base that
     * ends in a slash.
     */
    private static final Map<String, String> pathSuffixMap = new HashMap<>();
    static {
        pathSuffixMap.put(signRuleKey, "#/concealAgree");
        pathSuffixMap.put(serviceRuleKey, "#/serviceAgree");
        pathSuffixMap.put(performanceUrlKey, "#/achievements");
        pathSuffixMap.put(threadSharedInfoUrlKey, "#/sharedList");
        pathSuffixMap.put(buyProtocolUrlKey, "#/payCourseProtocol");
        pathSuffixMap.put(unregisterProtocolUrlKey, "#/cancellationAgreement");
        pathSuffixMap.put(contractProtocolUrlKey, "#/eSignPrivacyPolicy");
        pathSuffixMap.put(contractServiceUrlKey, "#/eSignServiceAgree");
        pathSuffixMap.put(selfCheckInServiceUrlKey, "#/signInConfirmation");
        pathSuffixMap.put(CHANGE_COURSE_TIPS_URL_KEY, "#/replacementConfirmation");
    }

    public static String getApiBaseUrl() {
        return currentBaseUrl;
    }

    public static String getH5Url(String key) {
        // Plain concatenation: with serviceRuleKey, the result is the current online base followed
        // by "#/serviceAgree". A key with no entry makes HashMap.get return null, so the result is
        // the base followed by the text "null".
        return currentOnlineUrl + pathSuffixMap.get(key);
    }

    /**
     * 切换环境，目前只切换正式/开发
     *
     * @param isTest 是否开发环境
     */
    public static void switchEnvironment(boolean isTest) {
        // Production is set first, so isTest false needs no further branch.
        currentBaseUrl = API_BASE_URL;
        currentOnlineUrl = ONLINE_BASE_URL;
        if (isTest) {
            currentBaseUrl = TEST_PLATFORM_URL;
            currentOnlineUrl = TEST_ONLINE_H5_URL;
            // The empty default means no saved value and no override; TextUtils.isEmpty also
            // treats null as empty.
            String modifyUrl = SharedPrefsUtil.getString("common", MODIFY_BASE_API_URL_KEY, "");
            if (!TextUtils.isEmpty(modifyUrl)) {
                currentBaseUrl = modifyUrl;
            }
            String modifyOnlineUrl = SharedPrefsUtil.getString("common",
                    MODIFY_ONLINE_URL_KEY, "");
            if (!TextUtils.isEmpty(modifyOnlineUrl)) {
                currentOnlineUrl = modifyOnlineUrl;
            }
        }
        // Only the API base is passed on; the online base stays here for getH5Url.
        ServiceManager.getInstance().setBaseUrl(currentBaseUrl);
    }
}
