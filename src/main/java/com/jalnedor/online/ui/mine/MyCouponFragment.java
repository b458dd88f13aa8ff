/*
 * Lists the user's coupons page by page through MineRepository in one of two modes, chosen by the
 * optional courseId argument. Without a course id it loads coupons by status code 0, and a row tap
 * does nothing. With a course id it loads that course's coupons, and a tap returns the chosen
 * CouponBean to the opening activity and closes it. In both modes the adapter's gift action shares
 * the tapped coupon through ShareHelper. courseId is read in onCreate and also given to the
 * adapter, so the adapter works in the same mode.
 */
package com.jalnedor.online.ui.mine;

import android.content.Intent;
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
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.MyCouponAdapter;
import com.jalnedor.online.api2.ContentLoader;
import com.jalnedor.online.api2.DataCallback;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.course.CommonListBean;
import com.jalnedor.online.bean.mine.CouponBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.utils.share.ShareHelper;
import com.jalnedor.online.view.dialog.ShareDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponFragment extends BaseListFragment<CouponBean> implements ContentLoader {
    private String courseId;

    private MineRepository couponService;

    private ShareDialog shareDialog;

    public MyCouponFragment() {
        // Created in the constructor, so load can use it without a null check.
        couponService = new MineRepository();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The gift listener exists only on MyCouponAdapter, hence the type check; its callback
        // value is a row index into dataList.
        if (adapter instanceof MyCouponAdapter) {
            ((MyCouponAdapter) adapter).setGiftListener(new ValueCallback() {
                @Override
                public void invoke(Object object) {
                    int index = (int) object;
                    CouponBean couponBean = dataList.get(index);
                    ShareHelper.shareByOrder(context, couponBean.id);
                }
            });
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opened for a course: hand the chosen coupon back to the caller
                if (!TextUtils.isEmpty(courseId)) {
                    // The caller must match the result code against MyCouponActivity.REQUEST_CODE
                    // and read the couponBean extra; the cast requires CouponBean to implement
                    // Serializable.
                    getActivity().setResult(MyCouponActivity.REQUEST_CODE, new Intent().putExtra("couponBean", (Serializable) dataList.get(position)));
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void load(int pageNumIndex, String maxId, DataCallback callback) {
        ResponseCallback<BaseResponse<CommonListBean<CouponBean>>> responseCallback = new ResponseCallback<BaseResponse<CommonListBean<CouponBean>>>() {
            @Override
            public void onResponse(BaseResponse<CommonListBean<CouponBean>> response) {
                Map<String, Object> result = null;
                if (response != null && response.data != null) {
                    result = new HashMap<>();
                    result.put("maxId", response.data.maxId);
                    result.put("dataList", response.data.data);
                }

                if (callback != null)
                    callback.onData(result);
            }

            @Override
            public void onFailure(String message) {
                if (callback != null)
                    callback.onError(new Exception(message));
            }
        };

        // Follows the same rule as the click handler: no course id means the general list filtered
        // by status 0, otherwise the coupons for that course.
        if (TextUtils.isEmpty(courseId)) {
            couponService.getCouponsByStatus(maxId, pageNumIndex, 0, responseCallback);
        } else {
            couponService.getCoupons(maxId, pageNumIndex, courseId, responseCallback);
        }
    }

    @Override
    public BaseQuickAdapter createAdapter(List<CouponBean> dataList) {
        return new MyCouponAdapter(dataList, courseId);
    }

    @Override
    protected Object getEmptyPrompt() {
        // Returns the integer 3 where the other lists return a PromptInfo, so the base list must
        // accept both forms.
        return 3;
    }

    @Override
    public ContentLoader getDataProvider() {
        return this;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without an argument bundle courseId stays null, which selects the all-coupons mode
            // in load, the click handler and the adapter.
            courseId = bundle.getString("courseId");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.hide();
        }
    }
}
