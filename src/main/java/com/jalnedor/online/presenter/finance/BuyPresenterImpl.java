/*
 * Sends order requests through OrderApi and hands results to a view whose capabilities are found
 * at runtime. Each callback checks whether the stored view implements OrderSubmitView or
 * OrderResultView. It only delivers the result when the check passes, so a view lacking the needed
 * interface gets nothing. A response code equal to CODE_SUCCESS passes data on, and any other code
 * passes the server message as an error.
 */
package com.jalnedor.online.presenter.finance;

import com.gy.library.mvp.BaseView;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.buy.OrderBuyRequestBean;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.bean.buy.SignUpRequestBean;
import com.jalnedor.online.buy.OrderContract;

public class BuyPresenterImpl implements OrderContract.OrderPresenter {
    /**
     * Stored as the base type so one view may implement either or both result interfaces.
     */
    private BaseView<OrderContract.OrderPresenter> viewRef;
    private OrderApi api;

    public BuyPresenterImpl(BaseView<OrderContract.OrderPresenter> orderView) {
        this.viewRef = orderView;
        api = new OrderApi();
    }

    @Override
    public void submitOrder(OrderBuyRequestBean buyRequest) {
        // Ticket payment; on success the result data goes to showSubmitResult, otherwise msg or
        // the failure text goes to showSubmitError.
        api.ticketPay(buyRequest, new ResponseCallback<BaseResponse<OrderBuyResultBean>>() {
            @Override
            public void onResponse(BaseResponse<OrderBuyResultBean> response) {
                // Without OrderSubmitView the response is dropped silently.
                if (viewRef instanceof OrderContract.OrderSubmitView) {
                    OrderContract.OrderSubmitView orderSubmitView = (OrderContract.OrderSubmitView) viewRef;
                    if (ResultCode.CODE_SUCCESS.equals(response.code)) {
                        orderSubmitView.showSubmitResult(response.data);
                    } else {
                        orderSubmitView.showSubmitError(response.msg);
                    }
                }
            }

            @Override
            public void onFailure(String err) {
                if (viewRef instanceof OrderContract.OrderSubmitView) {
                    ((OrderContract.OrderSubmitView) viewRef).showSubmitError(err);
                }
            }
        });
    }

    @Override
    public void signUp(SignUpRequestBean signUpRequest) {
        // Sign-up results use the OrderResultView path instead, so the view must implement that
        // interface to see them.
        api.applySignUp(signUpRequest, new ResponseCallback<BaseResponse<OrderBuyResultBean>>() {
            @Override
            public void onResponse(BaseResponse<OrderBuyResultBean> response) {
                if (viewRef instanceof OrderContract.OrderResultView) {
                    OrderContract.OrderResultView resultView = (OrderContract.OrderResultView) viewRef;
                    if (ResultCode.CODE_SUCCESS.equals(response.code)) {
                        resultView.showOrderResult(response.data);
                    } else {
                        resultView.showOrderError(response.msg);
                    }
                }
            }

            @Override
            public void onFailure(String err) {
                if (viewRef instanceof OrderContract.OrderResultView) {
                    ((OrderContract.OrderResultView) viewRef).showOrderError(err);
                }
            }
        });
    }

    @Override
    public void payOrderRequest(OrderBuyRequestBean requestBean) {
        // Uses the buyOrder endpoint but shares submitOrder's handling, so both report through the
        // same two submit-view methods.
        api.buyOrder(requestBean, new ResponseCallback<BaseResponse<OrderBuyResultBean>>() {
            @Override
            public void onResponse(BaseResponse<OrderBuyResultBean> response) {
                if (viewRef instanceof OrderContract.OrderSubmitView) {
                    OrderContract.OrderSubmitView orderSubmitView = (OrderContract.OrderSubmitView) viewRef;
                    if (ResultCode.CODE_SUCCESS.equals(response.code)) {
                        orderSubmitView.showSubmitResult(response.data);
                    } else {
                        orderSubmitView.showSubmitError(response.msg);
                    }
                }
            }

            @Override
            public void onFailure(String err) {
                if (viewRef instanceof OrderContract.OrderSubmitView) {
                    ((OrderContract.OrderSubmitView) viewRef).showSubmitError(err);
                }
            }
        });
    }

}
