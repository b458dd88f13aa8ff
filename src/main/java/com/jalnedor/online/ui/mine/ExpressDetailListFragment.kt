/*
 * Shows an order's courier company, tracking number and list of tracking details. newInstance
 * stores the ExpressInfo in the fragment arguments, and onCreate reads it into mExpressInfo.
 * setView attaches a vertical list and calls fillData, which copies the details into mExpressList
 * and refreshes the adapter. The copy button puts the tracking number on the clipboard and shows a
 * confirmation toast.
 */
package com.jalnedor.online.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gy.library.ui.BaseFragment
import com.gy.library.util.DensityUtils3
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.ExpressDetailListAdapter
import com.jalnedor.online.bean.mine.CourseOrderListBean

class ExpressDetailListFragment : BaseFragment() {

    private val mTvExpressInfo by lazy { rootView.findViewById<TextView>(R.id.tv_express_info) }
    private val mBtnCopy by lazy { rootView.findViewById<TextView>(R.id.btn_copy) }
    private val mRvExpressList by lazy { rootView.findViewById<RecyclerView>(R.id.rv_express_list) }
    /**
     * Stays null if the arguments lack the extra. Every use goes through ?. or let, so the views
     * are then left empty.
     */
    private var mExpressInfo: CourseOrderListBean.ExpressInfo? = null

    companion object {
        private const val EXTRA_EXPRESS_INFO = "param_express_info"

        @JvmStatic
        fun newInstance(expressInfo: CourseOrderListBean.ExpressInfo): ExpressDetailListFragment =
            ExpressDetailListFragment().apply {
                val args = Bundle().apply {
                    putSerializable(EXTRA_EXPRESS_INFO, expressInfo)
                }
                arguments = args
            }
    }

    /**
     * The adapter is built on this list instance, so fillData refills it in place and notifies
     * instead of assigning a new list.
     */
    private val mExpressList: MutableList<CourseOrderListBean.ExpressDetail> = ArrayList()

    private val mAdapter by lazy {
        ExpressDetailListAdapter(mExpressList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null arguments leave mExpressInfo null.
        arguments?.let {
            mExpressInfo =
                it.getSerializable(EXTRA_EXPRESS_INFO) as CourseOrderListBean.ExpressInfo?
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(R.layout.fragment_express_detail_list, container, false)

    override fun initListeners() {
        super.initListeners()
        mBtnCopy.setOnClickListener {
            // Copies a null value when no ExpressInfo was passed in.
            DensityUtils3.copyToClipboard(context, mExpressInfo?.expressNo)
            ToastUtil.showShortToast(context, "复制成功")
        }
    }

    override fun setView() {
        super.setView()
        rootView.hideTitleBar()
        // The layout manager and adapter are attached before fillData, so its notifyDataSetChanged
        // reaches a bound RecyclerView.
        mRvExpressList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRvExpressList.adapter = mAdapter
        fillData()
    }

    private fun fillData() {
        mExpressInfo?.let { info ->
            mTvExpressInfo.text = info.expressCompany + "：" + info.expressNo
            // Clearing first means a repeated fillData call replaces the entries instead of
            // appending duplicates.
            mExpressList.clear()
            // Null details leave the list empty, so an empty list is shown.
            info.details?.let { mExpressList.addAll(it) }
            mAdapter.notifyDataSetChanged()
        }
    }
}
