/*
 * One page of purchased online courses: a list of course entries plus paging data, read and
 * written through getters and setters.
 */
package com.jalnedor.online.bean.mine;

import com.jalnedor.online.bean.PageDateBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, but no serialVersionUID is declared here, unlike the nested CourseItemBean.
 */
public class BuyOnlineCourseBean implements Serializable {
    private List<CourseItemBean> lists;
    private PageDateBean pageDate;

    /**
     * Returns the stored list itself, which is null until setLists or a parser assigns it.
     */
    public List<CourseItemBean> getLists() {
        return lists;
    }

    public PageDateBean getPageDate() {
        return pageDate;
    }

    public void setLists(List<CourseItemBean> lists) {
        this.lists = lists;
    }

    public void setPageDate(PageDateBean pageDate) {
        this.pageDate = pageDate;
    }

    /**
     * Static nested class, so entries can be built without an outer page object.
     */
    public static class CourseItemBean implements Serializable {

        /**
         * A fixed serialVersionUID keeps entries serialized earlier readable after compatible
         * field changes, rather than depending on the computed default.
         */
        private static final long serialVersionUID = 9060527069391618394L;
        private String courseId;
        private String courseName;
        private String imageUrl;//图片
        /**
         * A String rather than a boolean, so its value is compared as text.
         */
        private String isCollection;//是否收藏
        private String learnCount;//学习人数
        /**
         * The only int field here. It reads 0 when no value is set.
         */
        private int learnProgress;//学习进度
        private String sectionCount;//总课节数
        /**
         * The price is held as a String, so arithmetic needs parsing first.
         */
        private String sellPrice;//售价
        private String teacherName;//导师名称

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIsCollection() {
            return isCollection;
        }

        public String getLearnCount() {
            return learnCount;
        }

        public int getLearnProgress() {
            return learnProgress;
        }

        public String getSectionCount() {
            return sectionCount;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsCollection(String isCollection) {
            this.isCollection = isCollection;
        }

        public void setLearnCount(String learnCount) {
            this.learnCount = learnCount;
        }

        public void setLearnProgress(int learnProgress) {
            this.learnProgress = learnProgress;
        }

        public void setSectionCount(String sectionCount) {
            this.sectionCount = sectionCount;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }
}
