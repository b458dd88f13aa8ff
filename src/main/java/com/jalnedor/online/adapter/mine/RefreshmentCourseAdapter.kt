/*
 * Fills one retraining course row and decides which of its status label and two buttons are
 * visible. Clicks on both buttons go to the adapter's item-child click listener, which tells them
 * apart by view id.
 */
package com.jalnedor.online.adapter.mine

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.RefreshmentInfo
import com.jalnedor.online.utils.ImageLoader2

/**
 * 复训课程列表适配器
 */
class RefreshmentCourseAdapter(data: MutableList<RefreshmentInfo>) :
    BaseQuickAdapter<RefreshmentInfo, BaseViewHolder>(R.layout.layout_refreshment_course_item, data) {

    override fun convert(helper: BaseViewHolder, item: RefreshmentInfo?) {
        if (item == null) {
            return
        }
        ImageLoader2.loadUrlRoundedRadius(mContext, helper.getView(R.id.iv_cover), item.imageUrl, 4)
        helper.setText(R.id.tv_course_name, item.courseName)
        helper.setText(R.id.tv_audit_status, item.auditStatusName)
        // The status label is hidden when the item carries no status name.
        helper.setGone(R.id.tv_audit_status, !TextUtils.isEmpty(item.auditStatusName))
        // The reject reason can be read only when the last application was refused.
        helper.setGone(R.id.btn_refuse_reason, !TextUtils.isEmpty(item.rejectReason))
        // A staged course opens its stages, where each stage is applied for on its own; any other
        // course can apply while switchStatus allows it.
        helper.setGone(R.id.btn_apply_refreshment, item.stageYn || item.switchStatus)
        // If stageYn is true, the button always shows as "阶段明细". If stageYn is false, the button
        // is hidden when switchStatus is false and reads "申请复训" when it is true.
        helper.setText(R.id.btn_apply_refreshment, if (item.stageYn) "阶段明细" else "申请复训")
        helper.addOnClickListener(R.id.btn_refuse_reason, R.id.btn_apply_refreshment)
    }
}
