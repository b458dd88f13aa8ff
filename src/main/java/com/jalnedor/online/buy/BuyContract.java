/*
 * Defines the MVP contract for the recharge screen. The presenter loads the explanation text,
 * recharge products and balances and pays an order. The view receives each result through its own
 * show method, with pay failures going to showPayError and short notices to showToast.
 */
package com.jalnedor.online.buy;

import com.gy.library.mvp.BasePresenter;
import com.gy.library.mvp.BaseView;
import com.jalnedor.online.bean.BalanceBean;
import com.jalnedor.online.bean.BuyBalancesBean;
import com.jalnedor.online.bean.buy.MapBean;

import java.util.ArrayList;

public class BuyContract {
    public interface BuyView extends BaseView<BuyPresenter> {

        void showRechargeExplain(String explain);

        void showPayMap(MapBean mapBean);

        void showPayUrl(String payUrl);

        void showOrderStatus(String status);

        void showBalance(BalanceBean balance);

        void showBalanceList(ArrayList<BuyBalancesBean> balances);

        void showPayError(String error);

        void showToast(String content);
    }

    public interface BuyPresenter extends BasePresenter {
        void loadRechargeExplain();

        void loadRechargeProducts();

        void loadBalances();

        /**
         * payWay is passed as a plain string, so the view must supply a value the server accepts.
         */
        void payOrder(String payWay);
    }
}
