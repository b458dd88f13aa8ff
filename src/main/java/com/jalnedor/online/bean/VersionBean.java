/*
 * Describes one published app release: title and content text, versionName and versionCode, a url,
 * a device type, a force-update flag, and audit fields for who created or modified it and when.
 * Every field is private behind a plain getter and setter, and toString prints all of them.
 */
package com.jalnedor.online.bean;

/**
 * app版本更新的 数据bean
 */
public class VersionBean {

    private int id;
    private String title;
    private String content;
    private String versionName;
    /**
     * versionCode is a String, so comparing it with an installed version needs parsing first; as
     * text, "10" sorts before "9".
     */
    private String versionCode;
    private String url;
    private String deviceType;
    private boolean forceUpdate;//是否强更。true 表示强更
    private String appName;
    private String creator;
    private String modify;
    /**
     * createTime and modifyTime are kept as strings, with no parsing or format check here.
     */
    private String createTime;
    private String modifyTime;

    public String getAppName() {
        return appName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getId() {
        return id;
    }

    public String getModify() {
        return modify;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * A boolean getter named in the is-prefix form; it returns false when the flag was never set.
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Accepts any string, including non-numeric text; nothing here checks the code.
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Strings appear in single quotes while id and forceUpdate appear bare, so a null string
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", url='" + url + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", appName='" + appName + '\'' +
                ", creator='" + creator + '\'' +
                ", modify='" + modify + '\'' +
                ", createTime='" + createTime + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                '}';
    }


}
