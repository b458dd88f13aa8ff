/*
 * Pairs each home content kind with an int key, a label and a field name; both constants share the
 * field name objectType.
 */
package com.jalnedor.online.bean;

/**
 * 用于首页盒子业务的枚举
 */
public enum HOME_OBJECT_TYPE {
    COURSE(1, "课程", "objectType"),
    VIDEO(2, "短视频", "objectType");

    //类型，key
    int type;
    //内容，value
    String value;
    //属性字面表述
    String fieldName;

    HOME_OBJECT_TYPE(int type, String value, String fieldName) {
        this.type = type;
        this.value = value;
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * The fields are package-private and these setters mutate the shared constants, so any change
     * is visible to every user of COURSE or VIDEO.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "HOME_OBJECT_TYPE{" +
                "type=" + type +
                ", value='" + value + '\'' +
                ", fieldName='" + fieldName + '\'' +
                '}';
    }
}
