/*
 * Enumerates the payment options, each carrying a display label, a drawable resource id for its
 * icon and a numeric type id; the nested bean copies one constant's label and icon for display.
 */
package com.jalnedor.online.bean.course;

import com.jalnedor.online.R;

public enum PayStyle {

    Alipay("支付宝", R.drawable.icon_pay_alipay, 2),
    WX("微信", R.drawable.icon_pay_wx, 1),
    BALANCE("余额支付", R.drawable.icon_pay_balance, 19);

    public String payName;
    public int payIcon;
    public int typeId;

    PayStyle(String payName, int payIcon, int typeId) {
        this.payName = payName;
        this.payIcon = payIcon;
        this.typeId = typeId;
    }

    public static class PayStyleBean {
        public String name;
        public int payIcon;
        public String balanceStr;
        public PayStyle payStyle;

        /**
         * balanceStr is not set here, so it stays null until a caller assigns it.
         */
        public PayStyleBean(PayStyle payStyle) {
            this.name = payStyle.payName;
            this.payIcon = payStyle.payIcon;
            this.payStyle = payStyle;
        }
    }

}
