/*
 * Fills one promotion lead row: the visitor's head image through loadUrlRounded, the nickname, the
 * mobile number and the browse time. Mobile and time follow fixed labels and become empty, not
 * "null", when missing.
 */
package com.jalnedor.online.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.PopularizeDetailBean
import com.jalnedor.online.utils.ImageLoader2

/**
 * 我的推广详情（推广线索）列表适配器
 */
class MyPopularizeDetailAdapter(data: MutableList<PopularizeDetailBean>) :
    BaseQuickAdapter<PopularizeDetailBean, BaseViewHolder>(R.layout.layout_my_popularize_detail_item, data) {

    override fun convert(helper: BaseViewHolder, item: PopularizeDetailBean?) {
        if (item == null) {
            return
        }
        ImageLoader2.loadUrlRounded(mContext, helper.getView(R.id.iv_user_head), item.headUrl)
        helper.setText(R.id.tv_user_name, item.nickName)
        helper.setText(R.id.tv_user_phone, "手机号：${item.mobile ?: ""}")
        helper.setText(R.id.tv_time, "浏览时间：${item.createTime ?: ""}")
    }
}
