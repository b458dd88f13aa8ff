package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for lib_zxing's CaptureActivity, the camera QR scanner. The camera is a device that is
 * not here, so nothing can be scanned: the screen closes at once and hands back the scanner's
 * failed result (result_type 2).
 */
public class CaptureActivity extends Activity {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(RESULT_TYPE, RESULT_FAILED);
        result.putExtra(RESULT_STRING, "");
        setResult(RESULT_OK, result);
        finish();
    }
}
