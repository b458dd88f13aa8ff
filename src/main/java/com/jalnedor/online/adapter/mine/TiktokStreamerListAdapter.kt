/*
 * Fills one cooperation application row in the shared streamer layout, labelling applyInfo as a 抖音
 * account. Audit and invite status names are shown as received. The cancel button's clicks go to
 * the adapter's item-child click listener.
 */
package com.jalnedor.online.adapter.mine

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.ThirdPartyCooperationInfo

/**
 * 抖音合作申请记录列表适配器
 */
class TiktokStreamerListAdapter(data: MutableList<ThirdPartyCooperationInfo>) :
    BaseQuickAdapter<ThirdPartyCooperationInfo, BaseViewHolder>(R.layout.layout_streamer_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: ThirdPartyCooperationInfo?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.tv_apply_info, "抖音号：${item.applyInfo ?: ""}")
        helper.setText(R.id.tv_audit_status, item.auditStatusName)
        helper.setText(R.id.tv_invite_status, item.inviteStatusName)
        helper.setText(R.id.tv_partner, "合作商家：${item.alliancePartnerMerchants ?: ""}")
        // The partner line is shown only when alliancePartnerMerchants is non-empty.
        helper.setGone(R.id.tv_partner, !TextUtils.isEmpty(item.alliancePartnerMerchants))
        // inviteStatus 2 is an accepted cooperation, the only kind that can be cancelled.
        helper.setGone(R.id.btn_cancel_cooperate, item.inviteStatus == 2)
        helper.addOnClickListener(R.id.btn_cancel_cooperate)
    }
}
