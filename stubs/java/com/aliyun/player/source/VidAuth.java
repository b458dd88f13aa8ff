package com.aliyun.player.source;

/**
 * Stand-in for AliyunPlayer's VidAuth source: a video id with its play auth and cover.
 */
public class VidAuth {
    private String vid;
    private String playAuth;
    private String coverPath;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
