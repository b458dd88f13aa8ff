/*
 * Binds each MessageBean to one page, with its title as plain text and its content parsed as HTML.
 */
package com.jalnedor.online.adapter;

import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.message.MessageBean;
import com.jalnedor.online.view.html.HtmlImageGetter;

import java.util.List;

/**
 * 公告弹窗的分页：每页一条公告，标题和 HTML 内容
 */
public class NoticeViewPagerAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public NoticeViewPagerAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.layout_notice_view_pager_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean item) {
        holder.setText(R.id.tv_title, item.title);
        TextView contentView = holder.getView(R.id.tv_content);
        // Null content gives an empty body. Otherwise, images in the HTML are fetched through an
        // HtmlImageGetter tied to this TextView, and no custom tag handler is used.
        contentView.setText(item.content == null ? "" : Html.fromHtml(item.content, new HtmlImageGetter(contentView), null));
    }
}
