/*
 * Shows the user's course orders as a paged list and handles the actions on each row. These are
 * opening details, cancelling after a confirmation dialog, paying an unpaid order, giving a course
 * to a friend by share, and an activation check from the QR action. All server calls go through
 * one lazily created OrderApi. Payment runs from PayWayDialog through OrderApi.payOrder, then
 * either completes at once or hands off to WeChat pay, which reports back through the PayCallback
 * methods here. A successful payment or cancellation reloads the list.
 */
package com.jalnedor.online.ui.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.MineOrderAdapter;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.buy.OrderBuyResultBean;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.course.PayStyle;
import com.jalnedor.online.bean.mine.CourseOrderListBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.ui.course.dialog.CourseDialogHelper;
import com.jalnedor.online.utils.DialogUtils;
import com.jalnedor.online.utils.MoneyUtils;
import com.jalnedor.online.utils.callback.PayCallback;
import com.jalnedor.online.utils.share.ShareHelper;
import com.jalnedor.online.view.GuideCommonView;
import com.jalnedor.online.view.dialog.PayWayDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单列表：查看订单、去支付、取消订单、赠送好友
 */
public class MyOrderFragment extends BaseListFragment<CourseOrderListBean.CourseOrderBean> implements ContentLoader, PayCallback {

    /**
     * Shared by list loading, cancellation and payment, and created on first use through
     * getOrderApi.
     */
    private OrderApi orderApi;

    private OrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = new OrderApi();
        }
        return orderApi;
    }

    /**
     * 取消订单，成功后从第一页重新加载
     */
    private void cancelOrder(String orderNo) {
        showLoadingDialog();
        getOrderApi().cancelOrderOnline(orderNo, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                // onResponse can carry a failing code, so success is judged by comparing
                // response.code with ResultCode.CODE_SUCCESS; any other code shows the server
                // message.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    ToastUtil.showShortToast(context, "取消成功");
                    loadData(true, false);
                } else {
                    ToastUtil.showLongToast(context, response.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil.showLongToast(context, msg);
            }
        });
    }

    // 取消订单确认对话框
    private void confirmCancel(final CourseOrderListBean.CourseOrderBean order) {
        DialogUtils.showTwoButtonsWithListener(context, "确定取消该订单吗？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fires for both buttons, so only the dialog_sure id starts the
                // cancellation.
                if (v.getId() == R.id.dialog_sure) {
                    cancelOrder(order.orderNo);
                }
            }
        });
    }

    /**
     * 选择支付方式后为未完款的订单重新下单支付
     */
    private void payOrder(final CourseOrderListBean.CourseOrderBean order) {
        PayWayDialog payWayDialog = new PayWayDialog(context);
        payWayDialog.setListener(new PayWayDialog.PayStyleListener() {
            @Override
            public void onPayStyleSelected(final PayStyle payStyle) {
                showLoadingDialog();
                getOrderApi().payOrder(order.orderNo, payStyle, new ResponseCallback<BaseResponse<OrderBuyResultBean>>() {
                    @Override
                    public void onResponse(BaseResponse<OrderBuyResultBean> response) {
                        dismissLoadingDialog();
                        OrderBuyResultBean result = response.data;
                        // A failing code and a missing result both end with the server message and
                        // no payment step.
                        if (!TextUtils.equals(response.code, ResultCode.CODE_SUCCESS) || result == null) {
                            ToastUtil.showLongToast(context, response.msg);
                        } else if (result.getState() == 2 || payStyle == PayStyle.BALANCE) {
                            // 服务端已完成支付（如余额支付）
                            onSucceed();
                        } else {
                            // Reached only when the state is not 2 and the style is not BALANCE.
                            // The server's map goes to WeChat pay with this fragment as
                            // PayCallback, so onSucceed, onFailure or onCancel reports the
                            // outcome.
                            MoneyUtils.startWechatPay(context, result.getMap(), MyOrderFragment.this);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoadingDialog();
                        ToastUtil.showLongToast(context, msg);
                    }
                });
            }
        });
        payWayDialog.show();
    }

    /**
     * Also called directly when the server has already completed the payment, so both paths show
     * the same toast and reload.
     */
    @Override
    public void onSucceed() {
        ToastUtil.showShortToast(context, "支付成功");
        loadData(true, false);
    }

    @Override
    public void onFailure() {
        ToastUtil.showShortToast(context, "支付失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.showShortToast(context, "取消支付");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseOrderListBean.CourseOrderBean order = dataList.get(position);
                // orderType is passed along so the detail screen opens for the order's type.
                MyOrderDetailActivity.startWithType(context, order.orderNo, order.orderType);
            }
        });

        // The cast holds because createAdapter always returns a MineOrderAdapter, and it needs the
        // adapter to exist before initListeners runs.
        MineOrderAdapter orderAdapter = (MineOrderAdapter) adapter;
        orderAdapter.setOrderActionListener(new MineOrderAdapter.OrderActionListener() {
            @Override
            public void onCancel(int position) {
                // Positions reported by the adapter are looked up in dataList, for both cancel and
                // pay.
                confirmCancel(dataList.get(position));
            }

            @Override
            public void onPay(int position) {
                payOrder(dataList.get(position));
            }
        });
        // 赠送好友：分享领取链接
        orderAdapter.setGiveListener(new ValueCallback() {
            @Override
            public void invoke(Object object) {
                // The give callback delivers an order item, not an order, so the cast is to
                // CourseOrderItemBean, and that item's courseId and orderNo are shared.
                CourseOrderListBean.CourseOrderItemBean item = (CourseOrderListBean.CourseOrderItemBean) object;
                ShareHelper.shareByIds(context, item.courseId, item.orderNo);
            }
        });
        // 客服二维码
        orderAdapter.setQrListener(new ValueCallback() {
            @Override
            public void invoke(Object object) {
                // The clicked object is ignored; the activation check uses only the context.
                CourseDialogHelper.getInstance().checkActivation(context);
            }
        });
    }

    @Override
    public void initExtras() {
        super.initExtras();
        rootView.setBackgroundColor(getResources().getColor(R.color.common_bg));
    }

    @Override
    public void load(int pageSize, String maxId, final DataCallback callback) {
        // Builds the same "maxId" and "dataList" map as the other list fragments, or null when the
        // response or its data is missing; a null callback is skipped.
        getOrderApi().listCourseOrderItems(maxId, pageSize, new ResponseCallback<BaseResponse<CommonListBean<CourseOrderListBean.CourseOrderBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<CourseOrderListBean.CourseOrderBean>> response) {
                Map<String, Object> result = null;
                if (response != null && response.data != null) {
                    result = new HashMap<>();
                    result.put("maxId", response.data.maxId);
                    result.put("dataList", response.data.data);
                }
                if (callback != null) {
                    callback.onData(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError(new Exception(msg));
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter(List<CourseOrderListBean.CourseOrderBean> dataList) {
        return new MineOrderAdapter(dataList);
    }

    @Override
    protected Object getEmptyPrompt() {
        // Text shown when the order list comes back empty.
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_mine_order_prompt);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }
}
