/*
 * Fills one ticket gift record row: the course name, then the receiver, receiver city, order
 * number and gift time, each after its own label.
 */
package com.jalnedor.online.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.TicketSendInfo

/**
 * 门票赠送记录列表适配器
 */
class TicketSendListAdapter(data: MutableList<TicketSendInfo>) :
    BaseQuickAdapter<TicketSendInfo, BaseViewHolder>(R.layout.layout_ticket_send_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: TicketSendInfo?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.tv_name, item.courseName)
        // Name and mobile share one line, separated by a space. Either one that is missing is left
        // blank instead of printing "null".
        helper.setText(R.id.tv_receiver, "接收人：${item.receiveRealName ?: ""} ${item.receiveMobile ?: ""}")
        helper.setText(R.id.tv_city, "接收人城市：${item.receiveCityName ?: ""}")
        helper.setText(R.id.tv_order_no, "订单号：${item.orderNo ?: ""}")
        helper.setText(R.id.tv_time, "赠送时间：${item.createTime ?: ""}")
    }
}
