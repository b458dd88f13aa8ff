/*
 * Each row compares its payStyle by reference with selectedPayStyle to draw a checked or unchecked
 * icon. Tapping a row stores that row's payStyle and redraws every row, so only rows matching the
 * new choice show as checked. The balance row also shows a formatted balance line and a recharge
 * button that reports its position through rechargeListener.
 */
package com.jalnedor.online.adapter.wallet;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.course.PayStyle;
import com.jalnedor.online.network.ValueCallback;

import java.util.List;

/**
 * 用户确认下单时，支付方式适配器
 */
public class CoursePayStyleAdapter extends BaseQuickAdapter<PayStyle.PayStyleBean, BaseViewHolder> {

    /**
     * Chooses between two row background drawables; it is fixed at construction.
     */
    private boolean mineOrderStyle;

    /**
     * The current choice, starting as the constructor argument and replaced whenever a row is
     * tapped; getSelectedPayStyle returns it.
     */
    private PayStyle selectedPayStyle;

    private ValueCallback rechargeListener;

    public CoursePayStyleAdapter(@Nullable List<PayStyle.PayStyleBean> data, PayStyle selectedPayStyle, boolean mineOrderStyle) {
        super(R.layout.layout_vw_item_paystyle, data);
        this.selectedPayStyle = selectedPayStyle;
        this.mineOrderStyle = mineOrderStyle;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayStyle.PayStyleBean item) {
        helper.setText(R.id.tv_paystyle_name, item.name);
        helper.setImageResource(R.id.iv_paystyle, item.payIcon);
        if (selectedPayStyle == item.payStyle) {
            helper.setImageResource(R.id.iv_paystyle_check, R.drawable.icon_paystyle_select);
        } else {
            helper.setImageResource(R.id.iv_paystyle_check, R.drawable.icon_paystyle_unselect);
        }

        // Only the balance row shows the sub text and the recharge button; other rows hide them.
        if (PayStyle.BALANCE == item.payStyle) {
            helper.getView(R.id.tv_sub_text).setVisibility(View.VISIBLE);
            //余额用下面一行代码
            helper.setText(R.id.tv_sub_text, mContext.getResources()
                    .getString(R.string.string_my_account_balance_text, item.balanceStr));
            helper.getView(R.id.btn_recharge).setVisibility(View.VISIBLE);
            helper.getView(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not bind time, and the call is skipped
                    // when no listener has been set through setRechargeListener.
                    if (rechargeListener != null) rechargeListener.invoke(helper.getLayoutPosition());
                }
            });
        } else {
            helper.getView(R.id.tv_sub_text).setVisibility(View.GONE);
            helper.getView(R.id.btn_recharge).setVisibility(View.GONE);
        }

        if (mineOrderStyle) {
            helper.setBackgroundRes(R.id.rl_container, R.drawable.bg_mine_order);
        } else {
            helper.setBackgroundRes(R.id.rl_container, R.drawable.bg_course_pay_style);
        }

        // Listeners are reattached on every bind, replacing the previous one, so the captured item
        // matches the item last bound to that row.
        helper.getView(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPayStyle = item.payStyle;
                // A full refresh is needed because the previously checked row must also redraw its
                // icon as unchecked.
                notifyDataSetChanged();
            }
        });
    }

    public PayStyle getSelectedPayStyle() {
        return selectedPayStyle;
    }

    public void setRechargeListener(ValueCallback rechargeListener) {
        this.rechargeListener = rechargeListener;
    }
}
