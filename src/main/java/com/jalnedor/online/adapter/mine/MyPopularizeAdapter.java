/*
 * Binds each promotion row. The listType given at construction decides the layout for every row:
 * "2" shows a price and puts the creation time in the description line, and any other value shows
 * the description and a separate time line. The image is 100dp wide for "3" and 75dp otherwise,
 * and always 100dp high.
 */
package com.jalnedor.online.adapter.mine;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.PopularizeBean;
import com.jalnedor.online.utils.ImageLoader2;
import com.gy.library.util.DensityUtils3;

import java.util.List;

/**
 * @description: 我的代言页面
 */
public class MyPopularizeAdapter extends BaseQuickAdapter<PopularizeBean, BaseViewHolder> {

    private String listType;

    public MyPopularizeAdapter(@Nullable List<PopularizeBean> data, String listType) {
        super(R.layout.layout_vw_popularize_item, data);
        this.listType = listType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PopularizeBean item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageLoader2.loadUrlRoundedRadius(mContext, ivPic, item.getImageUrl(), 8);
        helper.setText(R.id.tv_title, item.getTitle());
        // The comparison is written as "2".equals(listType), so a null listType takes the else
        // branch without an exception.
        if ("2".equals(listType)) {
            // setVisible(false) makes the view INVISIBLE, so the hidden time or price line keeps
            // its space in the row.
            helper.setVisible(R.id.tv_time, false);
            helper.setVisible(R.id.tv_price, true);
            helper.setText(R.id.tv_desc, "推广时间:" + item.getCreateTime());
            helper.setText(R.id.tv_price, "￥" + item.getSellPriceStr());
        } else {
            helper.setVisible(R.id.tv_price, false);
            helper.setVisible(R.id.tv_time, true);
            helper.setText(R.id.tv_desc, item.getDescription());
            helper.setText(R.id.tv_time, "推广时间:" + item.getCreateTime());
        }

        // Width and height are set again on every bind, because a reused row view keeps the size
        // it was given last time.
        ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
        if ("3".equals(listType)) {
            // dp2px converts to pixels for the device density, and the cast to int drops any
            // fraction.
            layoutParams.width = (int) DensityUtils3.dp2px(mContext, 100);
        } else {
            layoutParams.width = (int) DensityUtils3.dp2px(mContext, 75);
        }
        layoutParams.height = (int) DensityUtils3.dp2px(mContext, 100);
        ivPic.setLayoutParams(layoutParams);
    }

}
