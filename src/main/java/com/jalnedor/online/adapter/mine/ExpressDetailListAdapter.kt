/*
 * Shows one logistics step per row: its state name, remark and operation date. Each value is
 * copied straight into its text view with no label or formatting. A null item leaves the row
 * untouched.
 */
package com.jalnedor.online.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.CourseOrderListBean

/**
 * 物流详情列表适配器
 */
class ExpressDetailListAdapter(data: MutableList<CourseOrderListBean.ExpressDetail>) :
    BaseQuickAdapter<CourseOrderListBean.ExpressDetail, BaseViewHolder>(R.layout.layout_express_detail_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: CourseOrderListBean.ExpressDetail?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.tv_state_name, item.stateName)
        helper.setText(R.id.tv_remark, item.remark)
        helper.setText(R.id.tv_operate_date, item.operateDate)
    }
}
