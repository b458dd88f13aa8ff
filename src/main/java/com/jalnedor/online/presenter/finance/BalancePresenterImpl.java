/*
 * Sends four order-API requests for balance recharge and routes each result to the buy view. Each
 * request reports errors through its own view method: list failures to showPayError and balance
 * failures to showToast. Payment failures go to showPayUrl and explanation failures to
 * showOrderStatus. The calls are independent and can run in any order.
 */
package com.jalnedor.online.presenter.finance;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.BalanceBean;
import com.jalnedor.online.bean.BuyBalancesBean;
import com.jalnedor.online.bean.buy.MapBean;
import com.jalnedor.online.buy.BuyContract;

import java.util.ArrayList;

/**
 * Presenter for balance purchase: loads purchase options, the current balance, payment parameters
 * and the recharge explanation.
 */
public class BalancePresenterImpl implements BuyContract.BuyPresenter {
    /**
     * The view is held for the presenter's lifetime and receives every callback.
     */
    private BuyContract.BuyView view;
    private OrderApi api;

    public BalancePresenterImpl(BuyContract.BuyView view) {
        this.view = view;
        api = new OrderApi();
    }

    @Override
    public void loadRechargeProducts() {
        // A null response or null data shows "data is null" as a pay error instead of an empty
        // list.
        api.getBuyBalances(new ResponseCallback<BaseResponse<ArrayList<BuyBalancesBean>>>() {
            @Override
            public void onResponse(BaseResponse<ArrayList<BuyBalancesBean>> response) {
                if (response != null && response.data != null) {
                    view.showBalanceList(response.data);
                } else {
                    view.showPayError("data is null");
                }
            }

            @Override
            public void onFailure(String err) {
                view.showPayError(err);
            }
        });
    }
    @Override
    public void loadBalances() {
        // Balance failures, including a missing body, are shown as a toast rather than a pay
        // error.
        api.getBalance(new ResponseCallback<BaseResponse<BalanceBean>>() {
            @Override
            public void onResponse(BaseResponse<BalanceBean> response) {
                if (response != null && response.data != null) {
                    view.showBalance(response.data);
                } else {
                    view.showToast("data is null");
                }
            }

            @Override
            public void onFailure(String err) {
                view.showToast(err);
            }
        });
    }

    @Override
    public void payOrder(String balancePayOrderNo) {
        // Success is judged by the response code, not by data presence; any other code sends the
        // server's msg to showPayUrl.
        api.orderOnlineForMoney(balancePayOrderNo, new ResponseCallback<BaseResponse<MapBean>>() {
            @Override
            public void onResponse(BaseResponse<MapBean> response) {
                if (ResultCode.CODE_SUCCESS.equals(response.code)) {
                    view.showPayMap(response.data);
                } else {
                    view.showPayUrl(response.msg);
                }
            }

            @Override
            public void onFailure(String err) {
                view.showPayUrl(err);
            }
        });
    }

    /**
     * The raw BaseResponse type leaves data untyped, so it is cast to String and the server must
     * return a string there.
     */
    @Override
    public void loadRechargeExplain() {
        api.getRechargeExplain(new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response != null && response.data != null) {
                    view.showRechargeExplain((String) response.data);
                } else {
                    // Both the missing-data case and network failure report through
                    // showOrderStatus.
                    view.showOrderStatus("data is null");
                }
            }

            @Override
            public void onFailure(String err) {
                view.showOrderStatus(err);
            }
        });
    }
}
