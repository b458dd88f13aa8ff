/*
 * Renders a list of balance top-up products and highlights one of them. The highlighted row is the
 * one whose layout position equals selectedPosition, which callers change through the field or its
 * setter. That row gets a different background drawable and text colours from the rest.
 */
package com.jalnedor.online.adapter.wallet;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.BuyBalancesBean;

import java.util.List;

public class BuyBalanceAdapter extends BaseQuickAdapter<BuyBalancesBean, BaseViewHolder> {

    /**
     * Index of the highlighted row; it starts at 0, so the first product is selected before any
     * change, and being public it may also be written directly.
     */
    public int selectedPosition = 0;

    public BuyBalanceAdapter(@Nullable List<BuyBalancesBean> data) {
        super(R.layout.balance_product_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyBalancesBean item) {
        // Each branch sets the background and all three text colours, so a recycled holder never
        // keeps the previous row's highlight.
        if (helper.getLayoutPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.rl_balance_item, R.drawable.shape_r5_white_lred);
            helper.setTextColor(R.id.tv_cur_price, mContext.getResources().getColor(R.color.color_text_primary));
            helper.setTextColor(R.id.tv_price_type, mContext.getResources().getColor(R.color.color_text_primary));
            helper.setTextColor(R.id.tv_balance_price, mContext.getResources().getColor(R.color.color_text_primary));
        } else {
            helper.setBackgroundRes(R.id.rl_balance_item, R.drawable.shape_r5_white_lblack);
            helper.setTextColor(R.id.tv_cur_price, mContext.getResources().getColor(R.color.common_text));
            helper.setTextColor(R.id.tv_price_type, mContext.getResources().getColor(R.color.common_text));
            helper.setTextColor(R.id.tv_balance_price, mContext.getResources().getColor(R.color.common_text_note));
        }
        // Both price texts come from priceStr, not the int price; a null priceStr shows as "null"
        // and "null元".
        helper.setText(R.id.tv_cur_price, String.valueOf(item.getPriceStr()));
        helper.setText(R.id.tv_balance_price, item.getPriceStr() + "元");
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows redraw with the new highlight after the adapter is notified of a
     * change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
