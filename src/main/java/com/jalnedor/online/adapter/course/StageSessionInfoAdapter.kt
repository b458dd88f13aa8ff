/*
 * Lists the stages of a course, one row per StageSessionInfo, and can add a course header above
 * them. convert fills in the stage name and status text and shows each optional session line only
 * when its value is non-empty. It then passes the row's three action buttons to setStatus, which
 * picks their visibility and the reservation label from the CourseStatus. setHeaderData is called
 * separately with a header view and a course item; it attaches the header and fills in its cover,
 * name, mode and source.
 */
package com.jalnedor.online.adapter.course

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.api2.CourseMode
import com.jalnedor.online.api2.CourseStatus
import com.jalnedor.online.bean.course.CourseListBean
import com.jalnedor.online.bean.course.StageSessionInfo
import com.jalnedor.online.utils.ImageLoader2

class StageSessionInfoAdapter(list: MutableList<StageSessionInfo>) :
    BaseQuickAdapter<StageSessionInfo, BaseViewHolder>(R.layout.layout_stage_session_info_item, list) {
    /**
     * Maps a status to which of the cancel, record and reservation buttons are shown. STATUS_1 and
     * STATUS_6 show all three, and STATUS_5 hides all of them. STATUS_2 and STATUS_7 show only
     * record, STATUS_3 and STATUS_4 show record and reservation, and STATUS_0 shows only
     * reservation.
     */
    private fun setStatus(
        tv_reservation_cancel: TextView,
        tv_reservation_record: TextView,
        tv_reservation: TextView,
        status: CourseStatus
    ) {
        when {
            CourseStatus.STATUS_0 == status -> {
                tv_reservation_cancel.visibility = View.GONE
                tv_reservation_record.visibility = View.GONE
                tv_reservation.visibility = View.VISIBLE
            }
            CourseStatus.STATUS_1 == status -> {
                tv_reservation_cancel.visibility = View.VISIBLE
                tv_reservation_record.visibility = View.VISIBLE
                tv_reservation.visibility = View.VISIBLE
            }
            CourseStatus.STATUS_2 == status -> {
                tv_reservation_cancel.visibility = View.GONE
                tv_reservation_record.visibility = View.VISIBLE
                tv_reservation.visibility = View.GONE
            }
            CourseStatus.STATUS_3 == status -> {
                tv_reservation_cancel.visibility = View.GONE
                tv_reservation_record.visibility = View.VISIBLE
                tv_reservation.visibility = View.VISIBLE
            }
            CourseStatus.STATUS_4 == status -> {
                tv_reservation_cancel.visibility = View.GONE
                tv_reservation_record.visibility = View.VISIBLE
                tv_reservation.visibility = View.VISIBLE
            }
            CourseStatus.STATUS_5 == status -> {
                tv_reservation_cancel.visibility = View.GONE
                tv_reservation_record.visibility = View.GONE
                tv_reservation.visibility = View.GONE
            }
            CourseStatus.STATUS_6 == status -> {
                tv_reservation_cancel.visibility = View.VISIBLE
                tv_reservation_record.visibility = View.VISIBLE
                tv_reservation.visibility = View.VISIBLE
            }
            CourseStatus.STATUS_7 == status -> {
                tv_reservation_record.visibility = View.VISIBLE
                tv_reservation_cancel.visibility = View.GONE
                tv_reservation.visibility = View.GONE
            }
        }
        // The label is reset on every bind, so a recycled row that showed the rebooking label for
        // STATUS_1 goes back to the plain booking label for any other status.
        tv_reservation.text = "约课"
        if (CourseStatus.STATUS_1 == status) {
            tv_reservation.text = "改约课"
        }
    }

    override fun convert(helper: BaseViewHolder, info: StageSessionInfo?) {
        if (info != null) {
            helper.setText(R.id.tv_stage_name, info.stageName)
            helper.setText(R.id.tv_state, info.statusName)
            // The raw status is turned into a CourseStatus once and is used only for the buttons;
            // the status text on the row comes from statusName.
            val courseStatus = CourseStatus.getStatusByStatus(info.status)
            // All four optional lines start hidden so a recycled row does not keep a previous
            // stage's session details. TextUtils.isEmpty treats both null and an empty string as
            // missing.
            helper.setGone(R.id.tv_session_name, false)
            helper.setGone(R.id.tv_session_address, false)
            helper.setGone(R.id.tv_start_time, false)
            helper.setGone(R.id.tv_end_time, false)
            if (!TextUtils.isEmpty(info.sessionName)) {
                helper.setGone(R.id.tv_session_name, true)
                helper.setText(R.id.tv_session_name, "场次名称：" + info.sessionName)
            }
            if (!TextUtils.isEmpty(info.address)) {
                helper.setGone(R.id.tv_session_address, true)
                helper.setText(R.id.tv_session_address, "上课地址：" + info.address)
            }
            if (!TextUtils.isEmpty(info.sessionStartTime)) {
                helper.setGone(R.id.tv_start_time, true)
                helper.setText(R.id.tv_start_time, "开始时间：" + info.sessionStartTime)
            }
            if (!TextUtils.isEmpty(info.sessionEndTime)) {
                helper.setGone(R.id.tv_end_time, true)
                helper.setText(R.id.tv_end_time, "结束时间：" + info.sessionEndTime)
            }
            val tv_reservation_cancel = helper.getView<TextView>(R.id.tv_reservation_cancel)
            val tv_reservation_record = helper.getView<TextView>(R.id.tv_reservation_record)
            val tv_reservation = helper.getView<TextView>(R.id.tv_reservation)
            setStatus(tv_reservation_cancel, tv_reservation_record, tv_reservation, courseStatus)
            // All three buttons are registered for child clicks on every bind; whichever ones
            // setStatus set to GONE cannot receive taps.
            helper.addOnClickListener(
                R.id.tv_reservation_cancel,
                R.id.tv_reservation_record,
                R.id.tv_reservation
            )
        }
    }

    /**
     * Attaches header to the adapter and fills it from bean. The views are looked up inside
     * header, so its layout must contain iv_cover, tv_course_type, tv_course_name and
     * tv_course_source.
     */
    fun setHeaderData(c: Context, bean: CourseListBean.CourseItemBean, header: View) {
        addHeaderView(header)
        val iv_cover = header.findViewById<ImageView>(R.id.iv_cover)
        val tv_course_type = header.findViewById<TextView>(R.id.tv_course_type)
        val tv_course_name = header.findViewById<TextView>(R.id.tv_course_name)
        val tv_course_source = header.findViewById<TextView>(R.id.tv_course_source)
        // The source line starts hidden and is shown only when sourceName is non-empty, with the
        // source label in front of the name.
        tv_course_source.visibility = View.GONE
        ImageLoader2.loadUrlRoundedRadius(c, iv_cover, bean.imageUrl, 4)
        tv_course_name.text = bean.name
        val oto = bean.oto
        // oto is matched against three CourseMode types: STATUS_0 is an on-site course, STATUS_2 a
        // staged course, and STATUS_1 an online-and-offline course. For any other value, the type
        // label keeps whatever text the header layout already has.
        if (oto == CourseMode.STATUS_0.type) {
            tv_course_type.text = "现场课"
        } else if (oto == CourseMode.STATUS_2.type) {
            tv_course_type.text = "阶段课"
        } else if (oto == CourseMode.STATUS_1.type) {
            tv_course_type.text = "线上线下课"
        }
        if (!TextUtils.isEmpty(bean.sourceName)) {
            tv_course_source.visibility = View.VISIBLE
            tv_course_source.text = "课程来源：" + bean.sourceName
        }
    }
}
