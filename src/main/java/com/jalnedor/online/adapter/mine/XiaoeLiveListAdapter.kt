/*
 * Fills one training camp row with its name, status, teacher and schedule. Clicks on the
 * enter-room button go to the adapter's item-child click listener.
 */
package com.jalnedor.online.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.XiaoeLiveInfo

/**
 * 训练营（直播间）列表适配器
 */
class XiaoeLiveListAdapter(data: MutableList<XiaoeLiveInfo>) :
    BaseQuickAdapter<XiaoeLiveInfo, BaseViewHolder>(R.layout.layout_xiaoe_live_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: XiaoeLiveInfo?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_status, item.statusName)
        helper.setText(R.id.tv_teacher, "讲师：${item.teacherName ?: ""}")
        // Start and end times are joined by " - ", and a missing side is left blank, so a camp
        // with only a start time reads "start - ".
        helper.setText(R.id.tv_time, "${item.startTime ?: ""} - ${item.endTime ?: ""}")
        // Only a member allowed to learn in this camp can enter its live room.
        helper.setGone(R.id.btn_enter_room, item.learnYn)
        helper.addOnClickListener(R.id.btn_enter_room)
    }
}
