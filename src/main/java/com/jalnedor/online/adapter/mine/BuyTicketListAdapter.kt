/*
 * Fills one purchased-ticket row with a rounded cover, course name, price, order number and
 * purchase time. Each nullable text appears as an empty value after its label rather than as
 * "null". Clicks on the send button go to the adapter's item-child click listener.
 */
package com.jalnedor.online.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.BuyTicketInfo
import com.jalnedor.online.utils.ImageLoader2

/**
 * 已有门票列表适配器
 */
class BuyTicketListAdapter(data: MutableList<BuyTicketInfo>) :
    BaseQuickAdapter<BuyTicketInfo, BaseViewHolder>(R.layout.layout_buy_ticket_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: BuyTicketInfo?) {
        if (item == null) {
            return
        }
        ImageLoader2.loadUrlRoundedRadius(mContext, helper.getView(R.id.iv_cover), item.imageUrl, 8)
        helper.setText(R.id.tv_name, item.courseName)
        // A null amount shows just the "￥" sign.
        helper.setText(R.id.tv_price, "￥${item.realAmountStr ?: ""}")
        helper.setText(R.id.tv_order_no, "订单号：${item.orderNo ?: ""}")
        helper.setText(R.id.tv_time, "购买时间：${item.createTime ?: ""}")
        // A ticket that was already given away cannot be sent again.
        helper.setGone(R.id.btn_send, !item.transferYn)
        helper.addOnClickListener(R.id.btn_send)
    }
}
