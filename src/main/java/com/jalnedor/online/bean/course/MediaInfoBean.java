/*
 * Holds a media request id, a play authorization string and video metadata: cover URL, duration,
 * status, title and id.
 */
package com.jalnedor.online.bean.course;

public class MediaInfoBean {

    public String requestId;
    public VideoMetaBean videoMeta;
    public String playAuth;

    public static class VideoMetaBean {

        public String coverURL;
        public double duration;
        public String status;
        public String title;
        public String videoId;
    }
}
