package com.aliyun.player.source;

/**
 * Stand-in for AliyunPlayer's UrlSource: a media address.
 */
public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
