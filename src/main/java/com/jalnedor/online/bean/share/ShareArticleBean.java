/*
 * Shareable article with text, post image links and layout numbers, held in private fields reached
 * only through one getter and one setter each. Setters store the given value with no checks, so
 * nulls and any numbers pass through unchanged, and toString prints every field.
 */
package com.jalnedor.online.bean.share;

public class ShareArticleBean {

    private String id;
    private String courseTypeId;
    private String courseId;
    private String title;
    private String imgUrl;
    private String description;
    private String memberType;
    private String content;
    private boolean enabled;
    /**
     * Accessor names follow this exact spelling, so renaming the field means renaming
     * getDefualtPostId and setDefualtPostId together.
     */
    private String defualtPostId;
    private String postUrl;
    private String wxUrl;
    /**
     * width and length are raw ints with no unit fixed in this class, and they are zero when never
     * set.
     */
    private int width;
    private int length;
    /**
     * Typed as Object, so callers must check the runtime type before treating the margin as a
     * number; null until set.
     */
    private Object topMargin;
    private Object leftMargin;
    private int viewCount;
    private int bookmarkCount;
    private String creator;

    public String getId() {
        return id;
    }

    public String getCourseTypeId() {
        return courseTypeId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getContent() {
        return content;
    }

    /**
     * Uses the is prefix for the boolean, matching the JavaBean naming that tools reading
     * properties expect.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public String getDefualtPostId() {
        return defualtPostId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getWxUrl() {
        return wxUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getLength() {
        return length;
    }

    /**
     * Returns the stored Object as is; no conversion to a number happens here.
     */
    public Object getTopMargin() {
        return topMargin;
    }

    public Object getLeftMargin() {
        return leftMargin;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * Setters overwrite the field directly; nothing here keeps fields consistent with one another,
     * such as courseId with courseTypeId.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setCourseTypeId(String courseTypeId) {
        this.courseTypeId = courseTypeId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDefualtPostId(String defualtPostId) {
        this.defualtPostId = defualtPostId;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setWxUrl(String wxUrl) {
        this.wxUrl = wxUrl;
    }

    /**
     * Accepts negative values as well, since no range is checked.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTopMargin(Object topMargin) {
        this.topMargin = topMargin;
    }

    public void setLeftMargin(Object leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setBookmarkCount(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    public String toString() {
        // The label at the start is the fixed literal shareArticelBean, not the class name, so
        // text searches must use that spelling; String values are quoted while booleans, ints and
        // the Object margins print bare, with null showing as null.
        return "shareArticelBean{" +
                "id='" + id + '\'' +
                ", courseTypeId='" + courseTypeId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", description='" + description + '\'' +
                ", memberType='" + memberType + '\'' +
                ", content='" + content + '\'' +
                ", enabled=" + enabled +
                ", defualtPostId='" + defualtPostId + '\'' +
                ", postUrl='" + postUrl + '\'' +
                ", wxUrl='" + wxUrl + '\'' +
                ", width=" + width +
                ", length=" + length +
                ", topMargin=" + topMargin +
                ", leftMargin=" + leftMargin +
                ", viewCount=" + viewCount +
                ", bookmarkCount=" + bookmarkCount +
                ", creator='" + creator + '\'' +
                '}';
    }
}
