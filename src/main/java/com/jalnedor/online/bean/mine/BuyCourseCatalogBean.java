/*
 * Catalog of a purchased course: name, cover image, learner and section counts, and its chapter
 * list, read and written through getters and setters.
 */
package com.jalnedor.online.bean.mine;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable. For the whole object to serialize, each list element must be serializable too, and
 * BuyedChapterBean is.
 */
public class BuyCourseCatalogBean implements Serializable {
    /**
     * {
     *     "courseName":"思维逻辑训练",
     *     "imageUrl":"nimsdsdsdsd",
     *     "learnCount":"45",
     *     "sectionCount":35,
     *     "lists":[
     *         {	"sectionId":"sdsdsd",//章节Id
     *             "sectionName":"第一课",//标题
     *             "updateTime":"xxxx-MM-dd HH:mm:ss",//更新时间
     *             "mediaId":”xxxxsdsd“,//媒资Id
     *             "learnProgress":99//学习进度
     *         }
     *     ]
     *
     * }
     */

    private String courseName;
    private String imageUrl;
    private String learnCount;//学习人数
    /**
     * Kept as a String, so numeric use needs parsing.
     */
    private String sectionCount;
    /**
     * Gson reads and writes this field under the key lists, so renaming the field would not change
     * the key.
     */
    @SerializedName(value = "lists")
    private List<BuyedChapterBean> lists;

    public String getCourseName() {
        return courseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLearnCount() {
        return learnCount;
    }

    /**
     * Returns the stored list itself, not a copy, and null if nothing was set.
     */
    public List<BuyedChapterBean> getLists() {
        return lists;
    }

    public String getSectionCount() {
        return sectionCount;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLearnCount(String learnCount) {
        this.learnCount = learnCount;
    }

    /**
     * Stores the caller's list reference as it is.
     */
    public void setLists(List<BuyedChapterBean> lists) {
        this.lists = lists;
    }

    public void setSectionCount(String sectionCount) {
        this.sectionCount = sectionCount;
    }
}
