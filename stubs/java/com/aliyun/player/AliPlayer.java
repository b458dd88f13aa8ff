package com.aliyun.player;

import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidMps;
import com.aliyun.player.source.VidSts;

/**
 * Stand-in for AliyunPlayer's AliPlayer: a player of vod, url and live sources, with the callback
 * that asks whether a source's credentials are still valid. Made by {@link AliPlayerFactory}.
 */
public interface AliPlayer extends IPlayer {

    void setDataSource(VidAuth source);

    void setDataSource(VidSts source);

    void setDataSource(VidMps source);

    void setDataSource(LiveSts source);

    void setDataSource(UrlSource source);

    /** Hands renewed credentials to the player after its callback answered Pending. */
    void updateVidAuth(VidAuth auth);

    void updateStsInfo(StsInfo stsInfo);

    void setOnVerifyTimeExpireCallback(OnVerifyTimeExpireCallback callback);

    enum Status {
        Valid, Invalid, Pending
    }

    interface OnVerifyTimeExpireCallback {
        Status onVerifyAuth(VidAuth auth);

        Status onVerifySts(StsInfo stsInfo);
    }
}
