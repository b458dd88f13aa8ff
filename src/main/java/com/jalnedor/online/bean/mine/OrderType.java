/*
 * Lists order kinds with int ids 1 to 8 and a display text; there is no lookup by id, so callers
 * compare getTypeId() themselves.
 */
package com.jalnedor.online.bean.mine;

//订单类型
public enum OrderType {
    //购买课程
    BUY_COURSE(1, "购买课程"),
    //补差价
    UPGRADE_ORDER(2, "补差价"),
    //好友赠送
    GIFT_FROM_FRIENDS(3,"好友赠送"),
    //系统赠送
    SYSTEM_GIFT(4,"系统赠送"),
    //购买直播课程
    BUY_LIVE_COURSES(5,"购买直播课程"),
    //诊断报告
    DIAGNOSIS(6,"个人形象诊断报告"),
    //门票订单
    TICKET(7,"购买门票订单"),
    //场地费订单
    SITE(8,"场地费订单");

    //描述
    private String desc;
    //类型ID
    private int typeId;

    OrderType(int typeId,String desc){
        this.desc = desc;
        this.typeId = typeId;
    }

    public String getDesc() {
        return desc;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Takes a short, which widens to the int field; because enum constants are shared, the change
     * applies for all users.
     */
    public void setTypeId(short typeId) {
        this.typeId = typeId;
    }
}
