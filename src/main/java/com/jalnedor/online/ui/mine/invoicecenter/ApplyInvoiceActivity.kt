/*
 * Applies for an invoice on one order. setView loads the order's invoice detail by the orderNo
 * extra; fillView shows it, prefills the title and mobile, and keeps the detail for the breakdown
 * dialog. submit checks the title and mobile, posts the application, and on success notifies the
 * invoice lists and centre through EventDispatcher before closing.
 */
package com.jalnedor.online.ui.mine.invoicecenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ActivityStack
import com.gy.library.util.DensityUtils3
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.InvoiceApi
import com.jalnedor.online.bean.mine.InvoiceOrderDetail
import com.jalnedor.online.ui.mine.invoicecenter.dialog.InvoiceDetailDialog
import com.jalnedor.online.utils.EventDispatcher

/**
 * 申请开票：显示订单可开的发票（类型、抬头、金额、张数），填写抬头与接收手机号后提交
 */
class ApplyInvoiceActivity : BaseActivity() {

    private val model by lazy { InvoiceApi() }

    private val invoiceTypeText by lazy { findViewById<TextView>(R.id.tv_invoice_type) }
    private val titleTypeText by lazy { findViewById<TextView>(R.id.tv_title_type) }
    private val invoiceTitleInput by lazy { findViewById<EditText>(R.id.et_invoice_title) }
    private val invoicePriceText by lazy { findViewById<TextView>(R.id.tv_invoice_price) }
    private val invoiceCountText by lazy { findViewById<TextView>(R.id.tv_invoice_count) }
    private val receiveMobileInput by lazy { findViewById<EditText>(R.id.et_receive_mobile) }
    private val submitButton by lazy { findViewById<TextView>(R.id.btn_submit) }

    /**
     * A missing extra leaves an empty order number.
     */
    private var orderNo: String = ""
    /**
     * Null until the detail loads; showInvoiceDetail does nothing before then.
     */
    private var orderDetail: InvoiceOrderDetail? = null

    override fun getLayoutId(): Int = R.layout.activity_apply_invoice

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        orderNo = intent?.getStringExtra(KEY_ORDER_NO) ?: ""
    }

    override fun initListeners() {
        super.initListeners()
        invoiceCountText.setOnClickListener(this)
        submitButton.setOnClickListener(this)
    }

    override fun setView() {
        super.setView()
        setTitleText("申请开票")
        loadOrderDetail()
    }

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.tv_invoice_count -> showInvoiceDetail()
            R.id.btn_submit -> submit()
        }
    }

    private fun loadOrderDetail() {
        showLoadingDialog()
        model.getInvoiceOrderDetail(orderNo, object : ResponseCallback<BaseResponse<InvoiceOrderDetail>?> {
            override fun onResponse(response: BaseResponse<InvoiceOrderDetail>?) {
                dismissLoadingDialog()
                // Success needs a success code and non-null data; otherwise the message is shown
                // and the fields stay blank.
                if (response?.code == ResultCode.CODE_SUCCESS && response.data != null) {
                    fillView(response.data)
                } else {
                    ToastUtil.showShortToast(context, response?.msg)
                }
            }

            override fun onFailure(msg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, msg)
            }
        })
    }

    private fun fillView(detail: InvoiceOrderDetail) {
        orderDetail = detail
        invoiceTypeText.text = detail.invoiceTypeName
        titleTypeText.text = detail.invoiceTitleType
        invoiceTitleInput.setText(detail.invoiceTitle)
        // The amount string gets a yuan suffix and the count a sheet suffix, e.g. realAmountStr
        // 99.00 and invoiceCount 2 show as 99.00元 and 2张发票.
        invoicePriceText.text = "${detail.realAmountStr}元"
        invoiceCountText.text = "${detail.invoiceCount}张发票"
        // The mobile is only prefilled; submit still validates whatever is in the field.
        receiveMobileInput.setText(detail.mobile)
    }

    // 每个开票主体各开一张发票，弹窗列出各张的主体与金额
    private fun showInvoiceDetail() {
        // Returns quietly when the detail has not loaded or carries no items.
        val items = orderDetail?.items ?: return
        val dialog = InvoiceDetailDialog(context)
        dialog.setInvoices(items)
        dialog.show()
    }

    private fun submit() {
        // Both values are trimmed before checking and sending, so whitespace alone counts as
        // empty.
        val invoiceTitle = invoiceTitleInput.text.toString().trim()
        if (TextUtils.isEmpty(invoiceTitle)) {
            ToastUtil.showShortToast(context, "请填写发票抬头")
            return
        }
        val mobile = receiveMobileInput.text.toString().trim()
        if (!DensityUtils3.isMobileNumber(mobile)) {
            ToastUtil.showShortToast(context, "请输入正确的手机号")
            return
        }
        showLoadingDialog()
        model.submitInvoice(orderNo, invoiceTitle, mobile, object : ResponseCallback<BaseResponse<Boolean>?> {
            override fun onResponse(response: BaseResponse<Boolean>?) {
                dismissLoadingDialog()
                // A null response has a null code, so it lands here too.
                if (response?.code != ResultCode.CODE_SUCCESS) {
                    ToastUtil.showShortToast(context, response?.msg)
                } else if (response.data == true) {
                    ToastUtil.showShortToast(context, "申请成功")
                    // Both invoice lists reload, the invoice centre turns to its history tab, and
                    // the order's detail screen closes since the order is no longer unapplied.
                    EventDispatcher.dispatchAction(InvoiceCourseListFragment::class.java)
                    EventDispatcher.dispatchAction(InvoiceHistoryListFragment::class.java)
                    EventDispatcher.dispatchResult(InvoiceCenterActivity::class.java, 1)
                    ActivityStack.getInstance().finishActivity(InvoiceInfoDetailActivity::class.java)
                    finish()
                } else {
                    ToastUtil.showShortToast(context, "申请失败")
                }
            }

            override fun onFailure(msg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, msg)
            }
        })
    }

    companion object {
        /**
         * Only start writes this extra, and parseIntent reads it back.
         */
        private const val KEY_ORDER_NO = "params_order_no"

        @JvmStatic
        fun start(context: Context, orderNo: String) {
            val intent = Intent(context, ApplyInvoiceActivity::class.java)
            // A non-Activity context has no task of its own, so a new task is needed.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(KEY_ORDER_NO, orderNo)
            context.startActivity(intent)
        }
    }
}
