/*
 * Handles the screen opened when a push notification is tapped. It reads a JSON payload from the
 * intent's data URI or, failing that, from the "JMessageExtra" extra. From that payload it pulls
 * the message id, platform code and extras. When extras exist it opens the main screen with them,
 * then reports the open to JPush and finishes.
 */
package com.jalnedor.online.jpush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击通知后跳转使用的页面
 */
public class JsmOpenClickActivity extends Activity {
    /**
     * Log tag; the JSON keys below must match the field names in the notification payload.
     */
    private static final String TAG = "OpenClickActivity";
    private static final String MSG_ID_KEY = "msg_id";
    private static final String ROM_TYPE_KEY = "rom_type";
    private static final String TITLE_KEY = "n_title";
    private static final String CONTENT_KEY = "n_content";
    private static final String EXTRAS_KEY = "n_extras";

    /**
     * All work happens once, during creation; a new intent delivered to an existing instance is
     * not handled here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleOpenIntent();
    }

    /**
     * Maps the payload's platform code to a name, e.g. 2 gives "huawei" and 1 gives "xiaomi"; any
     * unlisted code, including 0, falls back to "jpush".
     */
    private String getPlatformName(byte platform) {
        String platformName = "jpush";
        switch (platform) {
            case 6:
                platformName = "asus";
                break;
            case 8:
                platformName = "fcm";
                break;
            case 2:
                platformName = "huawei";
                break;
            case 3:
                platformName = "meizu";
                break;
            case 4:
                platformName = "oppo";
                break;
            case 5:
                platformName = "vivo";
                break;
            case 1:
                platformName = "xiaomi";
                break;
            default:
                break;
        }
        return platformName;
    }

    /**
     * Chooses the payload source, parses it, opens the main screen for non-empty extras, reports
     * the click and finishes.
     */
    private void handleOpenIntent() {
        String content = null;

        // The data URI is tried first; its whole string form is treated as the JSON payload.
        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        }

        // The bundle extra is read only when the URI gave nothing, so a non-empty URI always wins
        // over "JMessageExtra".
        if (TextUtils.isEmpty(content) && getIntent().getExtras() != null) {
            content = getIntent().getExtras().getString("JMessageExtra");
        }

        String contentLog = "msg content is " + content;

        // With no payload from either source the method returns before reporting or calling
        // finish.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            // Content that is not a JSON object throws JSONException, which skips the report and
            // finish below.
            JSONObject jsonObject = new JSONObject(content);
            // optString yields an empty string for a missing key, so msgId and the others are
            // never null.
            String msgId = jsonObject.optString(MSG_ID_KEY);
            // A missing "rom_type" gives 0, which getPlatformName maps to "jpush"; the byte cast
            // keeps only the low 8 bits, so 258 becomes 2.
            byte rom = (byte) jsonObject.optInt(ROM_TYPE_KEY);
            String title = jsonObject.optString(TITLE_KEY);
            String ct = jsonObject.optString(CONTENT_KEY);
            String extras = jsonObject.optString(EXTRAS_KEY);

            StringBuilder msg = new StringBuilder();

            msg.append("msgId:").append(String.valueOf(msgId)).append("\n");
            msg.append("title:").append(String.valueOf(title)).append("\n");
            msg.append("content:").append(String.valueOf(ct)).append("\n");
            msg.append("extras:").append(String.valueOf(extras)).append("\n");
            msg.append("platform:").append(getPlatformName(rom));

            // 保存 extras 并打开主页
            if (!TextUtils.isEmpty(extras)) {
                // The base context is passed rather than this activity, which is about to finish.
                JpushMessageHandler.openMainActivity(getBaseContext(), extras);
            }

            // 上报点击统计
            JPushInterface.reportNotificationOpened(this, msgId, rom);
            // Called only after the open is reported, so the activity closes on every path that
            // parses the JSON.
            finish();
        } catch (JSONException ignored) {
        }
    }
}
