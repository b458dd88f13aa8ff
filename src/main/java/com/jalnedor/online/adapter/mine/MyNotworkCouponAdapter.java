/*
 * Binds each unusable coupon with the same amount, title, expiry and condition fields as
 * MyCouponAdapter, using its own layout, with no gift marker and no gift button.
 */
package com.jalnedor.online.adapter.mine;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.CouponBean;

import java.util.List;

public class MyNotworkCouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    public MyNotworkCouponAdapter(@Nullable List<CouponBean> data) {
        super(R.layout.layout_vw_coupon_not_work_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        helper.setText(R.id.tv_coupon_amount, String.valueOf(item.costStr));
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_valid_time,
                mContext.getResources().getString(R.string.coupon_valid_time, String.valueOf(item.endDate)));
        helper.setText(R.id.tv_coupon_used_condition, item.remark);
    }
}
