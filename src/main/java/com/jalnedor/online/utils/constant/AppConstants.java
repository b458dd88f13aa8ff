package com.jalnedor.online.utils.constant;

import android.os.Environment;

/**
 * App-wide paths.
 */
public class AppConstants {
    /**
     * Where downloaded videos are written: the shared Movies folder.
     */
    public static final String VIDEO_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
}
