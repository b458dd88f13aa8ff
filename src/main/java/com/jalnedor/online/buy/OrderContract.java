/*
 * Defines the MVP contract for order flows, where one OrderPresenter serves two views. The submit
 * view gets a submit result or error, and the result view gets an order result or error. The
 * presenter submits orders, sends pay requests and signs up.
 */
package com.jalnedor.online.buy;

import com.gy.library.mvp.BasePresenter;
import com.gy.library.mvp.BaseView;
import com.jalnedor.online.bean.buy.OrderBuyRequestBean;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.bean.buy.SignUpRequestBean;

public class OrderContract {
    public interface OrderSubmitView extends BaseView<OrderPresenter> {
        void showSubmitResult(OrderBuyResultBean result);

        void showSubmitError(String error);
    }

    public interface OrderResultView extends BaseView<OrderPresenter> {
        void showOrderResult(OrderBuyResultBean result);

        void showOrderError(String error);
    }

    public interface OrderPresenter extends BasePresenter {
        void submitOrder(OrderBuyRequestBean buyRequestBean);

        void payOrderRequest(OrderBuyRequestBean buyRequestBean);

        void signUp(SignUpRequestBean buyRequestBean);
    }
}
