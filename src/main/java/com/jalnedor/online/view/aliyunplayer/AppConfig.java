/*
 * Holds one static, mutable PlayerSettings instance shared by the whole process; its fields are
 * read and written directly.
 */
package com.jalnedor.online.view.aliyunplayer;

/**
 * 播放器的设置，所有播放器view共用
 */
public class AppConfig {
    public static final PlayerSettings playerSettings = new PlayerSettings();

    public static class PlayerSettings {
        /**
         * true seeks to the exact position; false to the nearest key frame, which is faster.
         */
        public boolean accurateSeek;
    }
}
