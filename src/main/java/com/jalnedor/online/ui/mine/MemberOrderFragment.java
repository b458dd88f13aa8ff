/*
 * Lists member course orders on top of BaseListFragment and acts as its own ContentLoader:
 * getDataProvider returns this, so load fetches each page from a page number and the previous
 * page's maxId. load queries OrderApi with the current MemberOrderRequestBean and turns the reply
 * into a map holding "maxId" and "dataList" for the DataCallback. onResult takes either a search
 * string (the member mobile) or a whole new request bean, then reloads. Row taps open the order
 * detail, the refund button asks for confirmation and submits a refund request, and the contact
 * button dials the service phone.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.StudentOrderAdapter;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.mine.CourseOrderListBean;
import com.jalnedor.online.bean.mine.MemberOrderRequestBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.utils.DialogUtils;
import com.jalnedor.online.view.GuideCommonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：学员订单列表界面
 */
public class MemberOrderFragment extends BaseListFragment<CourseOrderListBean.CourseOrderBean> implements ContentLoader, ObjectCallback {

    private static final String ARG_PARAMS_BEAN = "key_params_bean";//请求的参数对象

    /**
     * Created lazily by whichever of applyRefund or load needs it first, then reused by both.
     */
    private OrderApi orderPresenter;

    /**
     * Filter parameters for every list request. onCreate reads it from the arguments, and onResult
     * replaces it whole when a bean arrives.
     */
    private MemberOrderRequestBean requestBean;


    /**
     * Last search string applied. It starts empty, so a first non-empty search always updates
     * memberMobile.
     */
    private String searchMobile = "";


    /**
     * 退款申请
     */
    private void applyRefund(String orderNo) {
        if (orderPresenter == null) {
            orderPresenter = new OrderApi();
        }
        orderPresenter.serviceLaunchRefund(orderNo, new ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Only code "10000" counts as success: it reloads the list from the first page and
                // asks the agent to call the service; any other code shows the server message.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    loadData(true, false);
                    showRefundNotice();
                } else {
                    ToastUtil.showLongToast(context, response.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed call shows its message and does not reload the list.
                ToastUtil.showLongToast(context, msg);
            }
        });
    }

    /**
     * 创建一个Fragment
     */
    public static MemberOrderFragment newInstance(MemberOrderRequestBean params) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS_BEAN, params);
        MemberOrderFragment fragment = new MemberOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    // 退款确认对话框
    private void confirmRefund(CourseOrderListBean.CourseOrderBean orderBean) {

        // The prompt names the first course in the order, so the order's list must hold at least
        // one item.
        String message = "确定为学员" + orderBean.memberName + "（" + orderBean.memberMobile + "）" + "申请"
                + orderBean.list.get(0).courseName + "的退款吗？";
        DialogUtils.showTwoButtonsWithListener(context, message, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button acts; any other view passed to this listener does
                // nothing.
                switch (v.getId()) {
                    case R.id.dialog_sure:
                        applyRefund(orderBean.orderNo);//确定，申请退款
                        break;
                }
            }
        });
    }


    //显示退款提示
    private void showRefundNotice() {
        // The notice's click dials AppConfig.servicePhone, the same number passed into the dialog.
        DialogUtils.showDismissableDialog(context, "温馨提示", "您已申请成功，为了更好的处理退款申请，请致电客服，为您及时办理退款业务", AppConfig.servicePhone, "", 4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtils3.callPhone(context, AppConfig.servicePhone);
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        rootView.setBackgroundColor(getResources().getColor(R.color.common_bg));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {// 点击学员列表 item


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen by the order number of the row at the tapped position.
                StudentOrderDetailActivity.start(getActivity(), dataList.get(position).orderNo);
            }
        });


        ((StudentOrderAdapter) adapter).setOnActionListener(new StudentOrderAdapter.OnOrderActionListener() {
            @Override
            public void onRefundClick(int position) {
                CourseOrderListBean.CourseOrderBean order = dataList.get(position);
                // Null rows are skipped, so no refund prompt opens for them.
                if (order != null) {
                    confirmRefund(order);
                }
            }

            @Override
            public void onContactServiceClick(int position) {
                DensityUtils3.callPhone(context, AppConfig.servicePhone);
            }
        });
    }




    @Override
    public void load(int page, String maxId, DataCallback callback) {
        if (orderPresenter == null) {
            orderPresenter = new OrderApi();
        }

        // page 页数， maxId 上一页最后的 id
        orderPresenter.listMemberOrders(maxId, page, requestBean, new ResponseCallback<BaseResponse<CourseOrderListBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseOrderListBean> response) {
                // If the response or its data is null, the callback receives a null map rather
                // than an empty list.
                Map<String, Object> dataMap = null;
                if (response != null && response.data != null) {
                    dataMap = new HashMap<>();
                    dataMap.put("maxId", response.data.maxId);
                    dataMap.put("dataList", response.data.data);
                }
                if (callback != null) {
                    callback.onData(dataMap);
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
    public void onResult(Object data) {

        // A String is a search key. memberMobile changes only when the key differs from the last
        // one, but the list reloads either way, so searching the same text twice leaves the bean
        // alone and still refreshes twice.
        if (data instanceof String) {

            if (!searchMobile.equals(data)) {// 搜索功能  监听
                searchMobile = (String) data;
                requestBean.memberMobile = searchMobile;// 请求的参数对象 （修改 电话号码）
            }

        } else if (data instanceof MemberOrderRequestBean) {
            // A bean replaces the current one whole, so the mobile filter becomes whatever the new
            // bean carries, whatever searchMobile holds.
            this.requestBean = (MemberOrderRequestBean) data;// 请求的参数对象， 状态修改
        }

        loadData(true, false);

    }


    @Override
    public BaseQuickAdapter createAdapter(List<CourseOrderListBean.CourseOrderBean> dataList) {
        return new StudentOrderAdapter(dataList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Object getEmptyPrompt() {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_member_order_prompt);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments requestBean stays null, and load then passes null to listMemberOrders.
        if (getArguments() != null) {
            requestBean = (MemberOrderRequestBean) getArguments().getSerializable(ARG_PARAMS_BEAN);
        }
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }
}
