/*
 * A single message held as Serializable plain fields, so it can be passed whole through Java
 * serialization.
 */
package com.jalnedor.online.bean.message;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java's default computed value applies and changes whenever
 * the fields change.
 */
public class MessageBean implements Serializable {

    public String content;
    public String createTime;
    public boolean deleted;
    public String id;
    public String jumpId;
    /**
     * jumpType is an int and jumpTypeNew is a boolean, and both are kept side by side.
     */
    public int jumpType;
    public boolean jumpTypeNew;
    public int msgStatus;
    public int msgType;
    public String releaseTime;
    public String title;
    public String userId;

}
