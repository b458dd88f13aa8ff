/*
 * Binds one row per shared user, showing the name, a rounded avatar, phone and region with fixed
 * Chinese prefixes, and a sign-up label whose text and color both depend on signUp.
 */
package com.jalnedor.online.adapter.mine;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.MineShareBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class ShareDetailAdapter extends BaseQuickAdapter<MineShareBean.MineShareDetailBean, BaseViewHolder> {

    public ShareDetailAdapter(@Nullable List<MineShareBean.MineShareDetailBean> data) {
        super(R.layout.layout_vw_share_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineShareBean.MineShareDetailBean item) {
        helper.setText(R.id.tv_user_name, item.realName);
        ImageView imgHead = helper.getView(R.id.iv_user_head);
        ImageLoader2.loadUrlRounded(mContext, imgHead, item.headUrl);
        helper.setText(R.id.tv_user_phone, "手机号：" + item.mobile);
        helper.setText(R.id.tv_user_location, "所属地区：" + item.locationName);
        TextView tvAppliedYet = helper.getView(R.id.tv_user_sign_up);
        // Both branches set the color as well as the text, because the recycled view may still
        // carry the other state from an earlier row.
        if (item.signUp) {
            tvAppliedYet.setTextColor(mContext.getResources().getColor(R.color.color_FF5C77));
            tvAppliedYet.setText("已报名");
        } else {
            tvAppliedYet.setTextColor(mContext.getResources().getColor(R.color.color_777777));
            tvAppliedYet.setText("未报名");
        }
    }
}
