/*
 * Fills one delivery report row: a cover loaded from reportShowUrl with corner radius 4, the
 * report name, and the audit time after its label. A missing audit time leaves the label empty.
 * Null items are skipped, leaving the row as it was.
 */
package com.jalnedor.online.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.DeliveryReportBean
import com.jalnedor.online.utils.ImageLoader2

/**
 * 交付报告列表适配器
 */
class DeliveryReportListAdapter(data: MutableList<DeliveryReportBean>) :
    BaseQuickAdapter<DeliveryReportBean, BaseViewHolder>(R.layout.layout_delivery_report_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: DeliveryReportBean?) {
        if (item == null) {
            return
        }
        ImageLoader2.loadUrlRoundedRadius(mContext, helper.getView(R.id.iv_cover), item.reportShowUrl, 4)
        helper.setText(R.id.tv_report_name, item.reportName)
        helper.setText(R.id.tv_audit_time, "审核时间：${item.auditTime ?: ""}")
        // The fragment opens the report's PDF from this button.
        helper.addOnClickListener(R.id.btn_download_pdf)
    }
}
