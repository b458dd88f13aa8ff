/*
 * Shows VIP packages as selectable cards with the one at mSelectIndex highlighted. A tap reports
 * the tapped position to the callback set through setCallBack. It then rebinds the previously
 * selected row and the tapped one so convert repaints both with the right style. getSelectIndex
 * lets the caller read the current choice.
 */
package com.jalnedor.online.adapter.mine

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.course.CourseListBean
import com.jalnedor.online.callback.Callback

/**
 * VIP中心套餐包列表适配器
 */
public class VipPackageListAdapter(list : MutableList<CourseListBean.CourseItemBean>) :
    BaseQuickAdapter<CourseListBean.CourseItemBean,BaseViewHolder>(R.layout.layout_vip_package_item_view,list) {
    /**
     * This is optional; with no callback set, taps still change the selection.
     */
    private  var mCallback : Callback? = null
    /**
     * Starting at 0 means the first package shows as selected before any tap.
     */
    private var mSelectIndex = 0

    fun getSelectIndex() : Int = mSelectIndex

    private fun onItemClick(position: Int, itemView: View) {
        // The callback runs before the selection changes, so getSelectIndex called inside it still
        // returns the old index.
        this@VipPackageListAdapter.mCallback?.invoke(position)
        // The old row is notified before the index moves. Example: with 0 selected, tapping 2
        // rebinds row 0 in the unselected style and row 2 in the selected style. Tapping the row
        // that is already selected notifies that same row twice.
        notifyItemChanged(mSelectIndex)
        mSelectIndex = position
        notifyItemChanged(position)
    }

    override fun convert(helper: BaseViewHolder, item: CourseListBean.CourseItemBean?) {
        if (item!=null) {
            helper.setText(R.id.tv_package_name,item.vipCourseYnStr)
            helper.setText(R.id.tv_package_price,item.sellPriceStr)
            // The bind-time layout position decides the style and is captured by this row's click
            // listener.
            val position = helper.layoutPosition
            if (mSelectIndex==position) {
                // Selected style: the shape_ff5c77_r_10 background and white text on the name,
                // unit and price labels.
                helper.setBackgroundRes(R.id.ll_package_item,R.drawable.shape_ff5c77_r_10)
                helper.setTextColor(R.id.tv_package_name,mContext.resources.getColor(R.color.white))
                helper.setTextColor(R.id.tv_package_price_unit,mContext.resources.getColor(R.color.white))
                helper.setTextColor(R.id.tv_package_price,mContext.resources.getColor(R.color.white))
            }
            else {
                helper.setBackgroundRes(R.id.ll_package_item,R.drawable.shape_r10_white)
                helper.setTextColor(R.id.tv_package_name,mContext.resources.getColor(R.color.color_FF5C77))
                helper.setTextColor(R.id.tv_package_price_unit,mContext.resources.getColor(R.color.color_FF5C77))
                helper.setTextColor(R.id.tv_package_price,mContext.resources.getColor(R.color.color_FF5C77))
            }

            // The listener is replaced on every bind, so a recycled view reports the position of
            // its latest bind.
            helper.itemView.setOnClickListener { view -> run {
                onItemClick(position, view)
            } }
        }
    }

    public fun setCallBack(callback : Callback) {
        this.mCallback = callback
    }
}
