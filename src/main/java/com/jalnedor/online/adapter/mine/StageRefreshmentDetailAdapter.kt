/*
 * Lists a course's stages for retraining, optionally under a course card added by setCourseHeader.
 * Each stage row shows its name and audit status. It also exposes the reject-reason and apply
 * buttons to the adapter's item-child click listener.
 */
package com.jalnedor.online.adapter.mine

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.StageRefreshmentBean
import com.jalnedor.online.utils.ImageLoader2

/**
 * 阶段复训明细列表适配器
 */
class StageRefreshmentDetailAdapter(data: List<StageRefreshmentBean>) :
    BaseQuickAdapter<StageRefreshmentBean, BaseViewHolder>(R.layout.layout_stage_refreshment_detail_item, data) {

    /**
     * Adds the course card above the stages: cover and name of the course whose stages are listed.
     */
    fun setCourseHeader(context: Context, courseName: String, imageUrl: String, headerView: View) {
        addHeaderView(headerView)
        // The cover and name come from the arguments rather than from any stage item, so the
        // caller supplies the course being listed.
        ImageLoader2.loadUrlRoundedRadius(context, headerView.findViewById<ImageView>(R.id.iv_cover), imageUrl, 4)
        headerView.findViewById<TextView>(R.id.tv_course_name).text = courseName
        // The card layout's type and source fields are hidden here, leaving only the cover and
        // name.
        headerView.findViewById<View>(R.id.tv_course_type).visibility = View.GONE
        headerView.findViewById<View>(R.id.tv_course_source).visibility = View.GONE
    }

    override fun convert(helper: BaseViewHolder, item: StageRefreshmentBean?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.tv_stage_name, item.stageName)
        helper.setText(R.id.tv_audit_status, item.auditStatusName)
        // The status label is shown only when a status name is present.
        helper.setGone(R.id.tv_audit_status, !TextUtils.isEmpty(item.auditStatusName))
        helper.setGone(R.id.btn_refuse_reason, !TextUtils.isEmpty(item.rejectReason))
        // Comparing with true hides the apply button when switchStatus is false or null.
        helper.setGone(R.id.btn_apply_refreshment, true == item.switchStatus)
        helper.addOnClickListener(R.id.btn_refuse_reason, R.id.btn_apply_refreshment)
    }
}
