/*
 * Fills one VIP right tile with an icon loaded through loadUrlPlaceholder and its title. Null
 * items are skipped, leaving the tile as it was.
 */
package com.jalnedor.online.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.VipRightsItemInfo
import com.jalnedor.online.utils.ImageLoader2

/**
 * VIP中心专属权益列表适配器
 */
class VipRightsListAdapter(data: MutableList<VipRightsItemInfo>) :
    BaseQuickAdapter<VipRightsItemInfo, BaseViewHolder>(R.layout.layout_vip_rights_item, data) {

    override fun convert(helper: BaseViewHolder, item: VipRightsItemInfo?) {
        if (item == null) {
            return
        }
        ImageLoader2.loadUrlPlaceholder(mContext, helper.getView(R.id.iv_rights_icon), item.image)
        helper.setText(R.id.tv_rights_title, item.title)
    }
}
