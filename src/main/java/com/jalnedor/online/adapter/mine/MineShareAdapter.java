/*
 * Binds each share-article row: an image from articleUrl with corner radius 8, the title and
 * description, and the view and sign-up counts inserted into the share_watch_count and
 * share_sign_up_count string resources.
 */
package com.jalnedor.online.adapter.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.MineShareBean;
import com.jalnedor.online.utils.ImageLoader2;

import java.util.List;

public class MineShareAdapter extends BaseQuickAdapter<MineShareBean, BaseViewHolder> {


    public MineShareAdapter(@Nullable List<MineShareBean> data) {
        super(R.layout.layout_vw_share_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineShareBean item) {
        ImageLoader2.loadUrlRoundedRadius(mContext, (ImageView) helper.getView(R.id.iv_pic), item.articleUrl, 8);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_desc, item.description);
        // viewCount is the format argument of the share_watch_count resource; signupCount fills
        // share_sign_up_count the same way on the next line.
        helper.setText(R.id.tv_watch_count, mContext.getResources().getString(R.string.share_watch_count, item.viewCount));
        helper.setText(R.id.tv_sign_up_count, mContext.getResources().getString(R.string.share_sign_up_count, item.signupCount));
    }

}
