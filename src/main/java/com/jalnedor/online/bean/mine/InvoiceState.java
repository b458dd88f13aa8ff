/*
 * Maps invoice status codes 0 to 6 to a display text and a drawable id. getInvoiceState scans
 * values() for a matching code and falls back to IMPOSSIBLE, and the int getStateIcon runs that
 * lookup before its switch, so an unknown code shows the same icon as IMPOSSIBLE. APPLYING and
 * UNDER_ISSUANCE carry the same text.
 */
package com.jalnedor.online.bean.mine;

import com.jalnedor.online.R;

public enum InvoiceState {
    UNOPENED(0,"未开票"),//未开票
    APPLYING(1,"发票开具中"),//已申请
    UNDER_ISSUANCE(2,"发票开具中"),//审核通过指定过电子发票
    OPENED(3,"已开发票"),//审核通过指定过纸质发票
    CANCELING(4,"发票红冲中"), //发票取消中
    CANCELED(5,"发票红冲"),//发票作废
    IMPOSSIBLE(6,"不可开票");//不可开票
    private String desc;
    private int state;
    InvoiceState(int state,String desc){
        this.state = state;
        this.desc = desc;
    }

    /**
     * Linear search over the constants: code 3 returns OPENED, while code 9 matches nothing and
     * returns IMPOSSIBLE; if two constants share a code after setState, the first in declaration
     * order wins.
     */
    public static InvoiceState getInvoiceState(int code){
        for (InvoiceState invoiceState:InvoiceState.values()){
            if(invoiceState.state == code){
                return invoiceState;
            }
        }
        return InvoiceState.IMPOSSIBLE;
    }

    public String getDesc() {
        return desc;
    }

    public int getState() {
        return state;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Enum constants are single shared instances, so this changes the code that getInvoiceState
     * matches for every caller.
     */
    public void setState(int state) {
        this.state = state;
    }

    public static int getStateIcon(int state){
        InvoiceState invoiceState = getInvoiceState(state);
        return getStateIcon(invoiceState);
    }
    /**
     * APPLYING, UNDER_ISSUANCE and CANCELING share one icon; a null argument throws
     * NullPointerException at the switch.
     */
    public static int getStateIcon(InvoiceState invoiceState){
        switch (invoiceState){
            case UNOPENED://未开票
                return R.mipmap.ic_invoice_state_init;
            case APPLYING://已申请
            case UNDER_ISSUANCE://审核通过指定过电子发票
            case CANCELING: //发票取消中
                return R.mipmap.ic_invoice_state_ready;
            case OPENED://审核通过指定过纸质发票
                return R.mipmap.ic_invoice_state_doing;
            case CANCELED://发票作废
                return R.mipmap.ic_invoice_state_destory;
            case IMPOSSIBLE://不可开票
            default:return R.mipmap.ic_error_big;
        }
    }
}
