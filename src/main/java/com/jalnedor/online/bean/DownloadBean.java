/*
 * One download segment: an index with starPos and endPos positions and an amount.
 */
package com.jalnedor.online.bean;

public class DownloadBean {
    public int index;
    public int starPos;
    public int endPos;
    public int amount;
}
