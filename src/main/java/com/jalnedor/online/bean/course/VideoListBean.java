/*
 * Wraps one page of videos: a maxId marker, a length and the list of VideoBean items. Each
 * VideoBean implements the adapter library's MultiItemEntity, so a multi-type list adapter picks
 * each row's layout from getItemType, which returns videoShape.
 */
package com.jalnedor.online.bean.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class VideoListBean implements Serializable {

    public String maxId;
    public int length;
    public List<VideoBean> data;

    public static class VideoBean implements Serializable, MultiItemEntity {
        public String id;
        public String creator;
        public String modify;
        public String createTime;
        public String modifyTime;
        public int deleted;
        public String title;
        public int videoShape;
        public String duration;
        public String coverUrl;
        public String playUrl;
        public String mediaId;
        public int viewCount;
        public int downloadCount;
        public int shareCount;
        public int collectionCount;
        public boolean bookMark;
        public String articleId;
        public int navigationConfigId;
        public String courseId;
        public String companyHeaderUrl;
        public String companyName;

        /**
         * Returns videoShape unchanged, so every videoShape value that can occur needs a matching
         * layout registered with the adapter.
         */
        @Override
        public int getItemType() {
            return videoShape;
        }
    }
}
