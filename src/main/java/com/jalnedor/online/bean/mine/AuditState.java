/*
 * Audit states, each pairing a status code from 1 to 5 with a display label.
 */
package com.jalnedor.online.bean.mine;

public enum AuditState {
    PASS(1, "审核通过"), //审核通过
    REJECT(2, "驳回"),//审核失败
    ING(3, "审核中"),//审核中
    STAY_ING(4, "待审核(补充资料中)"),//待审核
    /**
     * No code-to-state lookup exists here. Mapping a code back means scanning values() for a
     * matching getStatus.
     */
    PENDING(5, "待处理(等待员工同意)");
    private int status;
    private String stateName;

    AuditState(int status, String stateName) {
        this.status = status;
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }

    public int getStatus() {
        return status;
    }
}
