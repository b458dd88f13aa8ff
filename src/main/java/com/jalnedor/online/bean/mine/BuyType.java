/*
 * Purchase kinds, each with an id and a label: 1 is a paid purchase and 2 is a gift purchase.
 */
package com.jalnedor.online.bean.mine;

public enum  BuyType {
    BUY_TYPE1(1,"消费购买"),
    BUY_TYPE2(2,"赠送购买");

    private  String desc;
    private int typeId;

    BuyType(int typeId,  String desc) {
        this.desc = desc;
        this.typeId = typeId;
    }

    public String getDesc() {
        return desc;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Enum constants are shared, so this setter changes the label for every user of the constant.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Takes a short, which widens to the int field. Like setDesc, it changes the shared constant
     * for every user.
     */
    public void setTypeId(short typeId) {
        this.typeId = typeId;
    }
}
