/*
 * Binds orders that can be invoiced, each with its own course list, into the same item layout the
 * history adapter uses. It also registers the apply button for child clicks. For each row, the
 * course container is resized to exactly the order's course count. Surplus children are detached
 * into a pool shared by every row, and missing ones are taken from that pool or newly inflated.
 * Each child is then filled by index. InvoiceCourseHolder caches the child lookups in each view's
 * tag and is also used by InvoiceHistoryListAdapter.
 */
package com.jalnedor.online.adapter.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gy.library.util.DensityUtils3
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.CourseOrderListBean
import com.jalnedor.online.bean.mine.InvoiceOrderInfo
import com.jalnedor.online.utils.ImageLoader2

/**
 * 可开发票列表适配器
 */
public class InvoiceListAdapter(list : MutableList<InvoiceOrderInfo>) :
    BaseQuickAdapter<InvoiceOrderInfo,BaseViewHolder>(R.layout.layout_invoice_center_item_view,list) {
    /**
     * Pool of detached course rows shared across all items. A view removed from one row's
     * container can be added to another's, because removeView has already cleared its parent.
     */
    private val cacheView = mutableListOf<View>()

    /**
     * Each lazy property runs findViewById on first access only, then keeps the result for the
     * holder's lifetime.
     */
    class InvoiceCourseHolder constructor(val view : View) {
        val mIvCover by lazy { view.findViewById<ImageView>(R.id.iv_cover) }
        val mTvName by lazy { view.findViewById<TextView>(R.id.tv_name) }
        val mTvPrice by lazy { view.findViewById<TextView>(R.id.tv_price) }
    }

    private fun obtainCourseItem(container: LinearLayout, courseList: List<CourseOrderListBean.CourseOrderItemBean>) {
        val totalSize = courseList.size
        // remove views
        while (container.childCount > totalSize) {
            val view = container.getChildAt(container.childCount-1)
            container.removeView(view)
            cacheView.add(view)
        }

        // fill views
        while (container.childCount<totalSize) {
            // The first pooled view is taken if there is one; otherwise a fresh row is inflated.
            var view = cacheView.getOrNull(0)
            if (view==null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_invoice_order_course_item,null)
            }
            else {
                cacheView.remove(view)
            }
            // Pooled views already carry a holder, so only freshly inflated rows get one here.
            if (view.tag==null) {
                view.tag = InvoiceCourseHolder(view)
            }

            // New params with 16dp top and side margins are built for every add, so each child is
            // laid out the same wherever it came from.
            val params = LinearLayout.LayoutParams(-1, -2)
            val margin = DensityUtils3.dp2px(mContext,16f)
            params.topMargin = margin
            params.leftMargin = margin
            params.rightMargin = margin
            container.addView(view,params)
        }

        // After both loops childCount equals the list size, so every getChildAt(index) is non-null
        // and its tag is a holder.
        courseList.forEachIndexed { index, data ->
            val view = container.getChildAt(index)
            val holder = view.tag as InvoiceCourseHolder
            ImageLoader2.loadUrlRoundedRadius(mContext,holder.mIvCover,data.courseImageUrl,4)
            holder.mTvName.text = data.courseName
            holder.mTvPrice.text = data.courseSalePriceStr
        }
    }

    override fun convert(helper: BaseViewHolder, item : InvoiceOrderInfo?) {
        if (item==null) {
            return
        }
        // These calls mirror the history adapter with the flags swapped.
        helper.setGone(R.id.tv_state,false)
        helper.setGone(R.id.btn_apply_invoice,true)
        // Taps on the apply button reach the caller's item-child click listener rather than a
        // listener set here.
        helper.addOnClickListener(R.id.btn_apply_invoice)
        helper.setText(R.id.tv_order_type,item.orderTypeName)
        val container = helper.getView<LinearLayout>(R.id.layout_course_container)
        val courseList = item.list
        obtainCourseItem(container,courseList)
    }
}
