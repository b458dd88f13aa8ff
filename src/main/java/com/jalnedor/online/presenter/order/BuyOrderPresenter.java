/*
 * Turns OrderApi's sign-up call into view callbacks. signUp sends the request, and when the reply
 * arrives it calls exactly one of the view's two methods, never both.
 */
package com.jalnedor.online.presenter.order;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.bean.buy.SignUpRequestBean;
import com.jalnedor.online.contract.order.BuyOrderContract;

/**
 * Places a sign-up order and reports the order, or the error, to the view.
 */
public class BuyOrderPresenter {
    private BuyOrderContract.SignUpView view;
    private OrderApi api;

    public BuyOrderPresenter(BuyOrderContract.SignUpView view) {
        this.view = view;
        api = new OrderApi();
    }

    /**
     * Nothing is checked or stored here; each call sends a new order request.
     */
    public void signUp(SignUpRequestBean requestBean) {
        api.signUp(requestBean, new ResponseCallback<BaseResponse<OrderBuyResultBean>>() {
            @Override
            public void onResponse(BaseResponse<OrderBuyResultBean> response) {
                // A success code with null data still counts as a failure, and in that case the
                // server's msg is passed on as the error.
                if (ResultCode.CODE_SUCCESS.equals(response.code) && response.data != null) {
                    view.signUpOrderSuc(response.data);
                } else {
                    view.signUpOrderFail(response.msg);
                }
            }

            @Override
            public void onFailure(String err) {
                // Transport failures reach the view through the same method as server refusals.
                view.signUpOrderFail(err);
            }
        });
    }
}
