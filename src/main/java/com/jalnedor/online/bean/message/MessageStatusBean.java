/*
 * Message counts per category, each a primitive int that defaults to 0. The class is Serializable,
 * so it can be passed whole.
 */
package com.jalnedor.online.bean.message;

import java.io.Serializable;

public class MessageStatusBean implements Serializable {

    public int all;
    public int notice;
    public int system;
    public int task;
}
