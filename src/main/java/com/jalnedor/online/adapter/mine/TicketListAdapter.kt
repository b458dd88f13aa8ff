/*
 * Binds ticket courses with a quantity editor on each row. Chosen quantities are kept in a
 * SparseIntArray keyed by adapter position, and a position with no entry counts as 1. The minus
 * and plus buttons only write new text into the EditText. The TextWatcher attached at bind time
 * checks that text, keeps it within 1..10 and stores it. On each bind, the previous watcher, kept
 * in the EditText's tag, is removed before the text is reset. This way, restoring the shown value
 * never writes to a position the view no longer shows.
 */
package com.jalnedor.online.adapter.mine

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gy.library.util.DensityUtils3
import com.jalnedor.online.R
import com.jalnedor.online.bean.course.CourseListBean
import com.jalnedor.online.utils.ImageLoader2

/**
 * 门票订单列表适配器
 */
public class TicketListAdapter(data: MutableList<CourseListBean.CourseItemBean>) :
    BaseQuickAdapter<CourseListBean.CourseItemBean, BaseViewHolder>(
        R.layout.layout_ticket_list_item,
        data
    ) {

    // 记录 当前购买课程的数量 key : value -> 课程索引 : 购买数量
    private val ticketCountList = SparseIntArray()

    /**
     * This returns the live array itself. Callers must treat a missing key as a count of 1.
     */
    public fun getTicketCount() : SparseIntArray {
        return ticketCountList
    }

    // the stored count is updated by the text watcher
    private fun onCountSub(position : Int,inputView : EditText, view: View) {
        // A missing entry reads as 1, so minus does nothing at the lower bound. Example: a stored
        // 3 sets the text to "2" and puts the cursor after it, and the watcher then stores 2.
        val current = ticketCountList.get(position,1)
        if (current>1) {
            inputView.setText("${(current-1)}")
            inputView.setSelection(("${current-1}".length))
        }
    }

    private fun onCountAdd(position : Int,inputView : EditText,view: View) {
        // The upper bound of 10 matches the watcher's clamp, so a press at 10 is ignored.
        val current = ticketCountList.get(position,1)
        if (current<10) {
            inputView.setText("${(current+1)}")
            inputView.setSelection(("${current+1}".length))
        }
    }

    private fun setInputListener(inputView : EditText,position : Int) {
        val watcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                var currentCount = s.toString()
                // Empty text stores 1 but leaves the field blank, so the shown text and the stored
                // count differ until the next bind.
                if (TextUtils.isEmpty(currentCount)) {
                    ticketCountList.put(position,1)
                    return
                }

                // If DensityUtils3.isNumeric rejects the text, the previously stored count stays.
                if (!DensityUtils3.isNumeric(currentCount)) {
                    return
                }

                val value = Integer.parseInt(currentCount)
                // An out-of-range value is replaced by the nearest bound. That setText re-enters
                // this watcher, and the nested call stores the bound. Example: typing 15 sets the
                // text to "10", and the nested call puts 10.
                if (value>10) {
                    inputView.setText("10")
                    inputView.setSelection(2)
                }else if (value<1){
                    inputView.setText("1")
                    inputView.setSelection(1)
                }
                else {
                    ticketCountList.put(position,value)
                }
            }

        }
        inputView.addTextChangedListener(watcher)
        // The watcher is tagged under the EditText's own id so the next bind can find and remove
        // it.
        inputView.setTag(R.id.et_input_count, watcher)
    }

    override fun convert(helper: BaseViewHolder, item: CourseListBean.CourseItemBean?) {
        // The bind-time layout position is captured by the watcher and both click handlers as the
        // count key.
        val position = helper.layoutPosition
        if (item != null) {
            helper.setText(R.id.tv_name, item.name)
            helper.setText(R.id.tv_price, "￥${item.sellPriceStr}")
            ImageLoader2.loadUrlRoundedRadius(
                mContext,
                helper.getView(R.id.iv_cover),
                item.imageUrl,
                8
            )
            val inputView = helper.getView<EditText>(R.id.et_input_count)
            val currentCount = ticketCountList.get(position, 1)
            (inputView.getTag(R.id.et_input_count) as? TextWatcher)?.let { inputView.removeTextChangedListener(it) }
            // No watcher is attached at this point, so restoring the text stores nothing.
            inputView.setText("$currentCount")
            inputView.setSelection(("$currentCount".length))
            // Focus moves from the input to the row view.
            inputView.clearFocus()
            helper.itemView.requestFocus()
            // The watcher of the previous bind is removed above, so a recycled EditText only
            // writes to the position it currently shows.
            setInputListener(inputView,position)
            val subBtn = helper.getView<ImageView>(R.id.iv_count_sub);
            // Click handlers are replaced on every bind, so they always use the position of the
            // latest bind.
            subBtn.setOnClickListener { view -> onCountSub(position,inputView,view) }
            helper.getView<ImageView>(R.id.iv_count_add).setOnClickListener { view -> onCountAdd(position,inputView, view) }
        }
    }
}
