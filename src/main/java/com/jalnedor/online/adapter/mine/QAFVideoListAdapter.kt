/*
 * Fills one Q&A video row with a cover loaded at corner radius 8, the video name and its
 * description. Null items are skipped, leaving the row as it was.
 */
package com.jalnedor.online.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.QAFVideoInfo
import com.jalnedor.online.utils.ImageLoader2

/**
 * 学习推广-问答视频列表适配器
 */
class QAFVideoListAdapter(data: List<QAFVideoInfo>) :
    BaseQuickAdapter<QAFVideoInfo, BaseViewHolder>(R.layout.layout_qaf_video_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: QAFVideoInfo?) {
        if (item == null) {
            return
        }
        ImageLoader2.loadUrlRoundedRadius(mContext, helper.getView(R.id.iv_cover), item.coverUrl, 8)
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_desc, item.description)
    }
}
