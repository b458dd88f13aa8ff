/*
 * Binds each coupon row with its amount, title, expiry text from the coupon_valid_time resource,
 * use condition and a gift marker. A gift button reports the row's position to giftListener. The
 * button is shown only when the adapter's giftCode is null or empty.
 */
package com.jalnedor.online.adapter.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.CouponBean;
import com.jalnedor.online.network.ValueCallback;

import java.util.List;

public class MyCouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    private ValueCallback giftListener;
    /**
     * Fixed at construction, so the gift button's visibility is the same for every row in the
     * adapter.
     */
    private String giftCode;

    public MyCouponAdapter(@Nullable List<CouponBean> data, String giftCode) {
        super(R.layout.layout_vw_coupon_item, data);
        this.giftCode = giftCode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        helper.setText(R.id.tv_coupon_amount, String.valueOf(item.costStr));
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_valid_time,
                mContext.getResources().getString(R.string.coupon_valid_time, String.valueOf(item.endDate)));
        // The holder's setVisible hides the marker as INVISIBLE, so its space stays in the layout.
        helper.setVisible(R.id.tv_course_gift, item.giftCoupon);
        helper.setText(R.id.tv_coupon_used_condition, item.remark);
        helper.getView(R.id.tv_coupon_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != giftListener) {
                    giftListener.invoke(helper.getLayoutPosition());
                }
            }
        });
        // The listener is attached even while the button is hidden; the button's visibility alone
        // stops the click.
        helper.setVisible(R.id.tv_coupon_gift, TextUtils.isEmpty(giftCode));
    }

    public void setGiftListener(ValueCallback giftListener) {
        this.giftListener = giftListener;
    }
}
