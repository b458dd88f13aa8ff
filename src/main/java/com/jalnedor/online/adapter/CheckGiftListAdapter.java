/*
 * Binds CheckGift items to grid cells, loading each gift image with zero corner radius and showing
 * its name. The span lookup lets a trailing odd item fill a whole row.
 */
package com.jalnedor.online.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.CheckGift;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class CheckGiftListAdapter extends BaseQuickAdapter<CheckGift, BaseViewHolder> {

    public CheckGiftListAdapter(@Nullable List<CheckGift> data) {
        super(R.layout.layout_check_gift_item, data);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // The last item takes every span only when the count is odd. With 5 items,
                // positions 0–3 get 1 span each and position 4 gets getSpanCount(), so it sits
                // alone on its row.
                return (getItemCount() % 2 != 0) && (i == getItemCount() - 1) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CheckGift item) {
        ImageLoader2.loadUrlRoundedRadius(mContext, (ImageView) helper.getView(R.id.iv_cover), item.giftImg,0);
        helper.setText(R.id.tv_name, item.name);
    }
}
