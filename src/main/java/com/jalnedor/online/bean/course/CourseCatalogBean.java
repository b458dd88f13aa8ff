/*
 * Groups a course's chapter list with an image URL.
 */
package com.jalnedor.online.bean.course;

import java.util.List;

public class CourseCatalogBean {

    private Object courseId;
    private String imageUrl;
    private List<ChapterBean> lists;

    /**
     * courseId is typed Object, so callers must check its runtime type before casting. It is null
     * until set.
     */
    public Object getCourseId() {
        return courseId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<ChapterBean> getLists() {
        return lists;
    }

    public void setCourseId(Object courseId) {
        this.courseId = courseId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLists(List<ChapterBean> lists) {
        this.lists = lists;
    }

}
