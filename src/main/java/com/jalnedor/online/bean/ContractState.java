/*
 * Maps each contract status to the string code the server uses; compare codes through getTypeId,
 * because the constant names are not the codes.
 */
package com.jalnedor.online.bean;

/**
 * Status codes of a member contract (ContractBean.memberContractStatus), compared as strings.
 */
public enum ContractState {
    NOT_SIGN("1"),
    invalidated("3");

    private String typeId;

    ContractState(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeId() {
        return typeId;
    }
}
