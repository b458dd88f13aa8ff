/*
 * Presents a list of MessageBean notices as horizontally swiped pages in a full-screen dialog that
 * cannot be cancelled, with a dot indicator following the current page. The adapter is built over
 * the datas list itself, so setData fills that list in place instead of replacing it. onStart then
 * sizes the indicator to the list and refreshes the adapter, so data set before show appears when
 * the dialog starts. Only the confirm button closes the dialog.
 */
package com.jalnedor.online.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.gy.library.util.DensityUtils3
import com.jalnedor.online.R
import com.jalnedor.online.adapter.NoticeViewPagerAdapter
import com.jalnedor.online.bean.message.MessageBean
import com.jalnedor.online.view.BannerIndicator

/**
 * 消息
 */
class NoticeDialog(private val context: Context) : Dialog(context, R.style.bottomDialog) {
    private val vpNotice: ViewPager2 by lazy {
        contentView.findViewById(R.id.vp_notice)
    }
    private val bannerIndicator: BannerIndicator by lazy {
        contentView.findViewById(R.id.banner_indicator)
    }
    private val btnConfirm: TextView by lazy {
        contentView.findViewById(R.id.btn_confirm)
    }

    private lateinit var contentView: View

    private val datas = mutableListOf<MessageBean>()

    private val adapter: NoticeViewPagerAdapter by lazy {
        NoticeViewPagerAdapter(datas)
    }

    /**
     * Contents are copied into the shared list, so later changes to the caller's list are not
     * seen. The pages only redraw at the next onStart.
     */
    fun setData(list: List<MessageBean>) {
        datas.clear()
        datas.addAll(list)
    }

    private fun setListener() {
        btnConfirm.setOnClickListener {
            dismiss()
        }
        // The selected page index drives the indicator directly, so dot n lights for page n.
        vpNotice.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                bannerIndicator.selectIndicator(position)
            }
        })
    }

    private fun initViews() {
        // 设置宽高
        bannerIndicator.apply {
            // Both dimensions are 6 dp converted to pixels for this context, which makes each dot
            // square.
            setIndicatorHeight(DensityUtils3.dp2px(this@NoticeDialog.context, 6f))
            setIndicatorWidth(DensityUtils3.dp2px(this@NoticeDialog.context, 6f))
        }
        vpNotice.adapter = adapter
        vpNotice.orientation = ViewPager2.ORIENTATION_HORIZONTAL
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_notice_dialog, null)
        setContentView(contentView)
        setListener()
        initViews()
        // Back presses and outside taps are ignored, so the dialog can only be closed with the
        // confirm button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // 消除边距
            decorView.setPadding(0, 0, 0, 0)
            // 设置位置
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The count follows the current list size; an empty list gives a count of 0 and no pages.
        bannerIndicator.setCount(datas.size)
        // Everything is rebound, because setData may have replaced every item.
        adapter.notifyDataSetChanged()
    }
}
