/*
 * Describes one local menu entry by type, icon, label and action strings.
 */
package com.jalnedor.online.bean.mine;

public class MineLocalService {
    public String type;
    public String icon;
    public String label;
    public String action;
}
