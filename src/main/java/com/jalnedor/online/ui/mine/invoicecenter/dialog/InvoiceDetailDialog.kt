/*
 * Shows a dialog that lists invoice company entries under a title giving their count. setInvoices
 * only updates the shared list and the title string. onStart pushes both into the views each time
 * the dialog starts, so data set before show appears on display. Views are lazy lookups on the
 * inflated content view, so they must not be touched before onCreate inflates it.
 */
package com.jalnedor.online.ui.mine.invoicecenter.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.InvoiceOrderDetail

/**
 * @Description: 发票明细列表
 */
class InvoiceDetailDialog(private val mContext: Context) : Dialog(mContext, R.style.bottomDialog) {
    private lateinit var mContentView: View
    private val mIvClose: ImageView by lazy { mContentView.findViewById(R.id.iv_close) }
    private val mTvTitle: TextView by lazy { mContentView.findViewById(R.id.tv_title) }
    private val mRvList: RecyclerView by lazy { mContentView.findViewById(R.id.rv_list) }
    private var title: String = ""
    /**
     * setInvoices changes this list in place rather than reassigning it, because this instance is
     * the one passed to the adapter in setupList.
     */
    private var companies: MutableList<InvoiceOrderDetail.InvoiceCompanyInfo> = ArrayList()
    private lateinit var mAdapter: InvoiceListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation must happen before any lazy view property is read, since each one looks itself
        // up in mContentView.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_invoice_detail_dialog, null)
        setContentView(mContentView)
        setupList()
        bindListeners()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun setupList() {
        mAdapter = InvoiceListAdapter(companies)
        mRvList.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRvList.adapter = mAdapter
    }

    private fun bindListeners() {
        mIvClose.setOnClickListener { onCloseClicked(it) }
    }

    /**
     * Data set while the dialog is already showing is not displayed until the next onStart. For
     * example, three entries give the title "3张发票".
     */
    fun setInvoices(list: List<InvoiceOrderDetail.InvoiceCompanyInfo>) {
        companies.clear()
        companies.addAll(list)
        this.title = "${companies.size}张发票"
    }

    override fun onStart() {
        super.onStart()
        val window = window
        if (window != null) {
            // A transparent background, zero decor padding and full width let the inflated
            // layout's own styling span the screen.
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setGravity(Gravity.CENTER)
            window.decorView.setPadding(0, 0, 0, 0)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        mTvTitle.text = title
        mAdapter.notifyDataSetChanged()
    }

    private fun onCloseClicked(v: View) {
        this.dismiss()
    }
}
