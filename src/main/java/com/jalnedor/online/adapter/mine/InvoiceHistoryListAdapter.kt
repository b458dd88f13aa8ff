/*
 * Binds invoice-history entries into the shared invoice item layout, one course row per entry. It
 * calls setGone with true on the state label and with false on the apply button, the reverse of
 * InvoiceListAdapter. It fills the course container through a single child view. That child is
 * inflated the first time a container is empty and reused on later binds of the recycled item. Its
 * view lookups are cached in its tag as InvoiceListAdapter's holder type.
 */
package com.jalnedor.online.adapter.mine

import android.view.LayoutInflater
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gy.library.util.DensityUtils3
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.InvoiceHistoryBean
import com.jalnedor.online.utils.ImageLoader2

/**
 * 历史发票列表适配器
 */
public class InvoiceHistoryListAdapter(list : MutableList<InvoiceHistoryBean>) :
    BaseQuickAdapter<InvoiceHistoryBean,BaseViewHolder>(R.layout.layout_invoice_center_item_view, list) {
    /**
     * 设置课程列表view
     */
    private fun setCourseView(container: LinearLayout, invoiceBean: InvoiceHistoryBean) {
        // create course view
        var itemView = container.getChildAt(0)
        // Only child 0 is ever used. It is added once per container with full width, wrapped
        // height and 16dp top and side margins. Later binds find it already there and skip this
        // block.
        if (itemView==null) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_invoice_order_course_item,null)
            val params = LinearLayout.LayoutParams(-1, -2)
            val margin = DensityUtils3.dp2px(mContext,16f)
            params.topMargin = margin
            params.leftMargin = margin
            params.rightMargin = margin
            container.addView(itemView,params)
        }

        // Once it is set, the holder stays in the tag, so the cast below always succeeds.
        if (itemView.tag==null) {
            itemView.tag = InvoiceListAdapter.InvoiceCourseHolder(itemView)
        }

        val holder = itemView.tag as InvoiceListAdapter.InvoiceCourseHolder
        // fill view content
        holder.run {
            // The cover is loaded with a rounded-radius argument of 4. The name and the invoice
            // amount string fill the two text views.
            ImageLoader2.loadUrlRoundedRadius(mContext,mIvCover,invoiceBean.courseImg,4)
            mTvName.text = invoiceBean.courseName
            mTvPrice.text = invoiceBean.invoiceAmountStr
        }
    }

    override fun convert(helper: BaseViewHolder, item :InvoiceHistoryBean?) {
        // A null item returns before any view is touched.
        if (item==null) {
            return
        }
        helper.setGone(R.id.tv_state,true)
        helper.setGone(R.id.btn_apply_invoice,false)
        helper.setText(R.id.tv_order_type,item.orderCourseTypeStr)
        helper.setText(R.id.tv_state,item.invoiceStatusName)
        val container = helper.getView<LinearLayout>(R.id.layout_course_container)
        setCourseView(container,item)
    }
}
