/*
 * Maps the two input kinds to the integer codes that a form field carries in its type.
 */
package com.jalnedor.online.bean.mine;

/**
 * Input kind of a contract form field (ContractFormBean.type).
 */
public enum ContractFormType {
    INPUT_TEXT(1),
    INPUT_NUM(2);

    private int typeId;

    ContractFormType(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
