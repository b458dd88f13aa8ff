/*
 * Fills one marketing course row with a cover loaded at corner radius 8, the course name, its
 * description and its lesson count.
 */
package com.jalnedor.online.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.LearnVideoBean
import com.jalnedor.online.utils.ImageLoader2

/**
 * 学习推广-营销课程列表适配器
 */
class LearningVideoListAdapter(data: List<LearnVideoBean>) :
    BaseQuickAdapter<LearnVideoBean, BaseViewHolder>(R.layout.layout_learning_video_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: LearnVideoBean?) {
        if (item == null) {
            return
        }
        ImageLoader2.loadUrlRoundedRadius(mContext, helper.getView(R.id.iv_cover), item.imageUrl, 8)
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_desc, item.description)
        // sectionCount is wrapped in the lesson label, so 12 becomes "共12节".
        helper.setText(R.id.tv_section_count, "共${item.sectionCount}节")
    }
}
