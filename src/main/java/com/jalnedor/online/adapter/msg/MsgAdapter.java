/*
 * Binds message rows in a list: each row shows a time, a title, content and a release-time line,
 * and the message's msgType decides which optional views appear. BaseQuickAdapter calls convert
 * once per visible row and reuses holders as the list scrolls.
 */
package com.jalnedor.online.adapter.msg;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.message.MessageBean;
import com.jalnedor.online.bean.message.MessageType;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MsgAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.layout_vw_msg_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean item) {
        // A recycled holder keeps the visibility left by its previous item, so all three optional
        // views are hidden first and then shown again according to the type.
        holder.setGone(R.id.tv_create_time, false);
        holder.setGone(R.id.tv_content, false);
        holder.setGone(R.id.view_msg_status, false);
        if (item.msgType == MessageType.NOTICE.type) {
            //公告
            holder.setGone(R.id.tv_create_time, true);
            // For a notice, the status view shows only when msgStatus equals 1; any other value
            // leaves it hidden.
            if (item.msgStatus == 1) {
                holder.setGone(R.id.view_msg_status, true);
            }
        } else {
            holder.setGone(R.id.tv_content, true);
        }
        holder.setText(R.id.tv_time, item.createTime);
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_content, item.content);
        holder.setText(R.id.tv_create_time, "发布时间：" + item.releaseTime);
    }
}
