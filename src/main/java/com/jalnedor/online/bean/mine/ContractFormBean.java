/*
 * Holds one form field placed on a contract page: its label, key, input rules and styling, plus a
 * page number and an x, y, width and height box for positioning it.
 */
package com.jalnedor.online.bean.mine;

public class ContractFormBean {
    public String contractNo;
    public String labelId;
    public String label;
    public String key;
    public String keyTips;
    public String limit;
    public int sort;
    public int type;
    public int nums;
    public String keyContent;
    public boolean required;
    public boolean ifModify;
    public String textColor;
    public int font;
    public int page;
    public int position;
    public double x;
    public double y;
    public double width;
    public double height;
}
