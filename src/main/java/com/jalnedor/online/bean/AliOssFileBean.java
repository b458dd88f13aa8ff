/*
 * Wraps a response code and message with file details; width, height and size arrive as strings,
 * not numbers.
 */
package com.jalnedor.online.bean;

public class AliOssFileBean {

    public Integer code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String width;
        public String filename;
        public String mimeType;
        public String size;
        public String height;

    }
}
