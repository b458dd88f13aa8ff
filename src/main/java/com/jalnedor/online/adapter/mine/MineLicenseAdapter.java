/*
 * Binds license list rows: name, time-cost description, a cover image with rounded top corners and
 * the certificate image loaded with a placeholder.
 */
package com.jalnedor.online.adapter.mine;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.MineLicenseBean;
import com.jalnedor.online.utils.CornerTransform;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class MineLicenseAdapter extends BaseQuickAdapter<MineLicenseBean, BaseViewHolder> {

    public MineLicenseAdapter(List<MineLicenseBean> list) {
        super(R.layout.layout_mine_license_item_data, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineLicenseBean item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_cost_time, item.costTimeDesc);
        // Radius 5 with CornerPosition.TOP rounds only the cover's top corners; the certificate
        // below goes through the placeholder loader instead.
        ImageLoader2.loadUrlRoundedCorners(mContext, (ImageView) helper.getView(R.id.iv_cover), item.imageUrl, 5, CornerTransform.CornerPosition.TOP);
        ImageLoader2.loadUrlPlaceholder(mContext, (ImageView) helper.getView(R.id.iv_license), item.certificateUrl);
    }
}
