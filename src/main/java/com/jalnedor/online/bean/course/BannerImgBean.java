/*
 * Wraps a list of banner entries. Each ListBean holds an image URL, jump URL, name, type and
 * course id, plus a nested CourseItemBean.
 */
package com.jalnedor.online.bean.course;

import java.util.List;

public class BannerImgBean {

    private List<ListBean> list;

    /**
     * Returns null, not an empty list, when no list was set.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String courseId;
        private CourseListBean.CourseItemBean courseListDTO;
        private String imgUrl;
        private String jumpUrl;
        private String rotationName;
        private String type;

        public String getCourseId() {
            return courseId;
        }

        public CourseListBean.CourseItemBean getCourseListDTO() {
            return courseListDTO;
        }

        /**
         * The accessor names differ from the field: getImageUrl and setImageUrl read and write
         * imgUrl. A serializer that works on fields sees imgUrl, while one that works on accessors
         * sees imageUrl.
         */
        public String getImageUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        /**
         * getName and setName likewise read and write the rotationName field.
         */
        public String getName() {
            return rotationName;
        }

        public String getType() {
            return type;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseListDTO(CourseListBean.CourseItemBean courseListDTO) {
            this.courseListDTO = courseListDTO;
        }

        public void setImageUrl(String imageUrl) {
            this.imgUrl = imageUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setName(String name) {
            this.rotationName = name;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
