/*
 * Holds an order's invoicing detail with its title settings and a per-company split in items, each
 * giving an invoicing party and an amount.
 */
package com.jalnedor.online.bean.mine;

import java.util.List;

public class InvoiceOrderDetail {
    public String orderNo;
    public String memberNo;
    public String mobile;
    public int invoiceCount;
    public int orderType;
    public int orderCourseType;
    public int sourceType;
    public int realAmount;
    public String realAmountStr;
    public int discountAmount;
    public String invoiceTitleType;
    public String invoiceTitle;
    public String invoiceTypeName;
    /**
     * courseList is typed Object, so its contents carry no static type and must be checked or cast
     * at runtime.
     */
    public Object courseList;
    public List<InvoiceCompanyInfo> items;
    public static class InvoiceCompanyInfo {
        public String companyId;
        public String invoicingParty;
        public int invoiceAmount;
        public String invoiceAmountStr;
    }
}
