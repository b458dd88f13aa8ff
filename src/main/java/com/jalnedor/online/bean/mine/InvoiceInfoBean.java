/*
 * Describes one order's invoicing: order fields at the top, the invoice request in invoiceInfo,
 * and the issued invoices in invoiceInfo.list.
 */
package com.jalnedor.online.bean.mine;

import java.util.List;

public class InvoiceInfoBean {

    public String orderNo;
    /**
     * orderAmount is a boxed Integer, so it can be null, unlike the int amounts in the nested
     * classes.
     */
    public Integer orderAmount;
    public String orderAmountStr;
    public String orderTime;
    public String sourceTypeStr;
    public String courseImg;
    public String courseName;
    public InvoiceItem invoiceInfo;

    public static class InvoiceItem{
        public String invoicingParty;
        public int invoiceAmount;
        public String invoiceAmountStr;
        public int invoiceNumber;
        public int invoiceStatus;
        public String invoiceStatusName;
        public String invoiceHeader;
        public String invoiceType;
        public String invoiceHeaderType;
        public String receivePhone;
        public String createTime;

        public List<InvoiceDetail> list;

        /**
         * One issued invoice document; its invoiceNumber is a String, while
         * InvoiceItem.invoiceNumber is an int, so the two cannot be compared directly.
         */
        public static class InvoiceDetail{
            public String invoiceNumber;
            public String invoicingParty;
            public String invoiceUrl;
            public boolean cancelYn;
            public String invoiceTime;
            public int invoiceAmount;
            public String invoiceAmountStr;
        }
    }
}
