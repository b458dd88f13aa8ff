/*
 * Binds one exam record to each list row: the cover, course name, check-in session and check-in
 * time, then an exam-result area. Each bind first hides the result icon, action button and
 * divider. It then shows only what the record's examYn and passYn call for, so a recycled row does
 * not keep a previous record's state.
 */
package com.jalnedor.online.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.MineExamineInfo
import com.jalnedor.online.utils.CornerTransform
import com.jalnedor.online.utils.ImageLoader2

class MineExamListAdapter(list: MutableList<MineExamineInfo>) :
    BaseQuickAdapter<MineExamineInfo, BaseViewHolder>(R.layout.layout_mine_exam_list_item_view, list) {
    override fun convert(helper: BaseViewHolder, info: MineExamineInfo?) {
        if (info != null) {
            val ivPic = helper.getView<ImageView>(R.id.iv_cover)
            // Only the top corners of the cover are rounded, with radius 8.
            ImageLoader2.loadUrlRoundedCorners(mContext, ivPic, info.courseImage, 8, CornerTransform.CornerPosition.TOP)
            helper.setText(R.id.tv_course_name, info.courseName)
            helper.setText(R.id.tv_sign_session, "签到场次：" + info.courseSessionName)
            helper.setText(R.id.tv_sign_time, "签到时间：" + info.checkTime)
            helper.setText(R.id.tv_course_name, info.courseName)
            // 先隐藏状态图标、考试按钮和分隔线，再按考试结果显示
            helper.setVisible(R.id.iv_exam_state, false)
            helper.setGone(R.id.btn_start_test, false)
            helper.setVisible(R.id.view_divider, false)
            val btnStart = helper.getView<TextView>(R.id.btn_start_test)
            // The first bind stores the layout's original button text in the tag before any retake
            // label can overwrite it. Later binds of the recycled view reuse that stored text, so
            // a row that once showed the retake label can show the original label again.
            if (btnStart.tag == null) btnStart.tag = btnStart.text
            if (!info.examYn) {
                // 没考试
                helper.setGone(R.id.btn_start_test, true)
                helper.setVisible(R.id.view_divider, true)
                helper.setText(R.id.btn_start_test, btnStart.tag as CharSequence)
            } else {
                // 已考试
                helper.setVisible(R.id.iv_exam_state, true)
                // passYn has three outcomes: null shows the pending icon, true the pass icon, and
                // false the fail icon plus the retake button. Only the false case shows the button
                // and divider again here.
                if (info.passYn == null) {
                    // 待定成绩
                    helper.setImageResource(R.id.iv_exam_state, R.mipmap.ic_exam_state_pending)
                } else {
                    if (info.passYn) {
                        helper.setImageResource(R.id.iv_exam_state, R.mipmap.ic_exam_state_pass)
                    } else {
                        helper.setImageResource(R.id.iv_exam_state, R.mipmap.ic_exam_state_fail)
                        helper.setGone(R.id.btn_start_test, true)
                        helper.setVisible(R.id.view_divider, true)
                        // The retake text is set here; the not-taken path restores the layout's
                        // original text kept in the button's tag.
                        helper.setText(R.id.btn_start_test, "申请补考")
                    }
                }
            }
            // The button is registered for child clicks on every bind, but it can only be tapped
            // while it is visible.
            helper.addOnClickListener(R.id.btn_start_test)
        }
    }
}
