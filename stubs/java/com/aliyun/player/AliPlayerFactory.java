package com.aliyun.player;

import android.content.Context;

/**
 * Stand-in for AliyunPlayer's AliPlayerFactory: makes the stand-in player.
 */
public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInAliPlayer();
    }
}
