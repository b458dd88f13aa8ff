/*
 * Holds the view side of the sign-up order flow; BuyOrderPresenter reports the resulting order or
 * an error message through it.
 */
package com.jalnedor.online.contract.order;

import com.jalnedor.online.bean.buy.OrderBuyResultBean;

public class BuyOrderContract {
    /**
     * A screen that signs up for a course package and pays for the order it gets back.
     */
    public interface SignUpView {
        void signUpOrderSuc(OrderBuyResultBean resultBean);

        void signUpOrderFail(String error);
    }
}
