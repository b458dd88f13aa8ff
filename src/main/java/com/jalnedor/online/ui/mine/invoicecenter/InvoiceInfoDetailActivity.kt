/*
 * Shows the invoice detail screen for one order in one of two modes. When started with an order
 * object and no apply flag, it fills an order card locally and shows the apply button. Otherwise
 * it requests invoice info by order number and fills the status, the summary and one row per
 * issued invoice. parseIntent must store the extras before initData and initListeners read them.
 * Invoice rows are recycled through a pool of detached views whose tags hold their holders.
 */
package com.jalnedor.online.ui.mine.invoicecenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.DensityUtils3
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.InvoiceApi
import com.jalnedor.online.bean.mine.InvoiceInfoBean
import com.jalnedor.online.bean.mine.InvoiceOrderInfo
import com.jalnedor.online.bean.mine.InvoiceState
import com.jalnedor.online.ui.mine.MyOrderDetailActivity
import com.jalnedor.online.utils.ImageLoader2
import com.jalnedor.online.utils.WebViewLauncher

class InvoiceInfoDetailActivity : BaseActivity() {

    companion object {
        private const val KEY_ORDER_NO = "params_order_no"
        private const val KEY_ORDER_INFO = "params_order_info"
        private const val KEY_IS_APPLY = "params_is_apply"

        //直接唤起发票详情页面
        @JvmStatic
        fun launchWithOrderInfo(
            context: Context,
            orderInfo: InvoiceOrderInfo,
        ) {
            val intent = Intent(context, InvoiceInfoDetailActivity::class.java)
            // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or Android
            // throws at launch.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A false apply flag plus a non-null order object makes initListeners take the local
            // fillOrderView path with no request.
            intent.putExtra(KEY_IS_APPLY, false)
            intent.putExtra(KEY_ORDER_INFO, orderInfo)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchWithOrderNo(
            context: Context,
            orderNo: String,
        ) {
            val intent = Intent(context, InvoiceInfoDetailActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A true apply flag forces initListeners to call loadInvoiceDetail, which sends this
            // number to getInvoiceInfo.
            intent.putExtra(KEY_IS_APPLY, true)
            intent.putExtra(KEY_ORDER_NO, orderNo)
            context.startActivity(intent)
        }
    }

    private var isApply: Boolean = false
    private var orderInfo: InvoiceOrderInfo? = null
    private var orderNo: String = ""

    private val model by lazy { InvoiceApi() }
    /**
     * Holds invoice row views removed from invoiceContainer, so later updates reuse them before
     * inflating new ones.
     */
    private val cachedViews: MutableList<View> = mutableListOf()
    /**
     * Written by fillInvoiceView and read by bindInvoiceDetails to pick row labels, so rows must
     * be bound after it is set.
     */
    private var invoiceStatus = InvoiceState.IMPOSSIBLE.state;

    /**
     * These views resolve lazily from rootView, so they are valid only once the layout from
     * getLayoutId is in place.
     */
    private val stateLabelImage: ImageView by lazy { rootView.findViewById(R.id.iv_state_label) }
    private val invoiceStateText: TextView by lazy { rootView.findViewById(R.id.tv_invoice_state) }

    private val invoiceContainer: LinearLayout by lazy { rootView.findViewById(R.id.ll_invoice_container) }
    private val invoiceInfoLayout: LinearLayout by lazy { rootView.findViewById(R.id.layout_invoice_info) }
    private val invoiceCountPriceText: TextView by lazy { rootView.findViewById(R.id.tv_invoice_count_price) }
    private val invoiceCountText: TextView by lazy { rootView.findViewById(R.id.tv_invoice_count) }
    private val invoiceCountTypeText: TextView by lazy { rootView.findViewById(R.id.tv_invoice_count_type) }
    private val titleTypeText: TextView by lazy { rootView.findViewById(R.id.tv_title_type) }
    private val invoiceTitleText: TextView by lazy { rootView.findViewById(R.id.tv_invoice_title) }
    private val receiveMobileText: TextView by lazy { rootView.findViewById(R.id.tv_receive_mobile) }
    private val applyTimeText: TextView by lazy { rootView.findViewById(R.id.tv_apply_time) }


    private val orderInfoLayout: ConstraintLayout by lazy { rootView.findViewById(R.id.layout_order_info) }
    private val coverImage: ImageView by lazy { rootView.findViewById(R.id.iv_cover) }
    private val priceText: TextView by lazy { rootView.findViewById(R.id.tv_price) }
    private val nameText: TextView by lazy { rootView.findViewById(R.id.tv_name) }
    private val orderNoText: TextView by lazy { rootView.findViewById(R.id.tv_order_no) }
    private val orderTimeText: TextView by lazy { rootView.findViewById(R.id.tv_order_time) }

    private val buttonContainer: FrameLayout by lazy { rootView.findViewById(R.id.fl_btn_container) }
    private val applyInvoiceButton: TextView by lazy { rootView.findViewById(R.id.btn_apply_invoice) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_invoice_info_detail

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null) {
            isApply = intent.getBooleanExtra(KEY_IS_APPLY, false)
            // A missing extra becomes an empty string, which later makes initData fall back to
            // orderInfo's number.
            orderNo = intent.getStringExtra(KEY_ORDER_NO) ?: ""
            // The cast is nullable, so a launch by order number leaves orderInfo null.
            orderInfo = intent.getSerializableExtra(KEY_ORDER_INFO) as InvoiceOrderInfo?
        }
    }

    override fun initData() {
        super.initData()
        // An explicit order number wins over the one inside orderInfo; the value is captured once
        // for both click listeners below.
        val orderNoIns = if (TextUtils.isEmpty(orderNo)) orderInfo?.orderNo else orderNo
        orderInfoLayout.setOnClickListener {
            if (!TextUtils.isEmpty(orderNoIns)) {
                // TextUtils.isEmpty returns true for null, so orderNoIns is non-null once this
                // branch runs.
                MyOrderDetailActivity.start(context, orderNoIns!!)
            }
        }
        applyInvoiceButton.setOnClickListener {
            if (!TextUtils.isEmpty(orderNoIns)) {
                // With no orderInfo, as in a launch by number, the button does nothing.
                orderInfo?.run {
                    if (companyPayYn) {//有对公转账，不允许申请
                        ToastUtil.showShortToastApp("存在对公转账支付记录，请联系客服处理")
                    } else {
                        // Inside run the receiver is InvoiceOrderInfo, so orderNo resolves to its
                        // member, not the activity field.
                        ApplyInvoiceActivity.start(context, orderNo)
                    }
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        dismissLoadState()
        setTitleText("发票详情")
        // Both invoice sections start hidden, and only a successful detail response shows them
        // again.
        invoiceContainer.visibility = View.GONE
        invoiceInfoLayout.visibility = View.GONE
        // A launch by number, or a missing order object, goes to the network; in the second case
        // orderNo may be empty.
        if (isApply || orderInfo == null) {
            loadInvoiceDetail()
        } else {
            fillOrderView()
        }
    }

    //发票未申请状态，先显示订单数据
    private fun fillOrderView() {
        orderInfo?.run {
            // The state is always shown as unopened here, whatever the order holds.
            stateLabelImage.setImageResource(InvoiceState.getStateIcon(InvoiceState.UNOPENED))
            invoiceStateText.text = "可开发票"
            invoiceContainer.visibility = View.GONE
            invoiceInfoLayout.visibility = View.GONE
            buttonContainer.visibility = View.VISIBLE
            val orderList = list
            // Only the first order item fills the card; an empty list leaves the card as laid out.
            orderList.getOrNull(0)?.run {
                ImageLoader2.loadUrlRoundedRadius(context, coverImage, courseImageUrl, 4)
                priceText.text = orderInfo?.orderAmountStr + "元"
                nameText.text = courseName
                // this.orderNo is the list item's number, not the activity field.
                orderNoText.text = this.orderNo
                orderTimeText.text = orderInfo?.tradeTime
            }
        }
    }

    /**填充发票申请详情数据*/
    private fun fillInvoiceView(invoiceInfo: InvoiceInfoBean) {
        val invoiceInfoData = invoiceInfo.invoiceInfo
        // Stored before the rows are bound, because bindInvoiceDetails reads the field instead of
        // taking it as a parameter.
        this.invoiceStatus = invoiceInfoData.invoiceStatus
        stateLabelImage.setImageResource(InvoiceState.getStateIcon(invoiceInfoData.invoiceStatus))
        invoiceStateText.text = invoiceInfoData.invoiceStatusName
        // Only opened, cancelled and cancelling states show per-invoice rows; in other states
        // invoiceContainer stays as initListeners left it.
        if (invoiceStatus == InvoiceState.OPENED.state ||
            invoiceStatus == InvoiceState.CANCELED.state ||
            invoiceStatus == InvoiceState.CANCELING.state
        ) {//已开票或已冲红显示发票详情
            invoiceContainer.visibility = View.VISIBLE
            val invoiceList = invoiceInfoData.list
            updateInvoiceDetailViews(invoiceList)
        }

        // The summary block is shown for every successful response, whatever the state.
        invoiceInfoLayout.visibility = View.VISIBLE
        invoiceCountPriceText.text = invoiceInfoData.invoiceAmountStr + "元"
        invoiceCountText.text = invoiceInfoData.invoiceNumber.toString()
        invoiceCountTypeText.text = invoiceInfoData.invoiceType
        titleTypeText.text = invoiceInfoData.invoiceHeaderType
        invoiceTitleText.text = invoiceInfoData.invoiceHeader
        receiveMobileText.text = invoiceInfoData.receivePhone
        applyTimeText.text = invoiceInfoData.createTime

        ImageLoader2.loadUrlRoundedRadius(context, coverImage, invoiceInfo.courseImg, 4)
        priceText.text = invoiceInfo.orderAmountStr
        nameText.text = invoiceInfo.courseName
        orderNoText.text = invoiceInfo.orderNo
        orderTimeText.text = invoiceInfo.orderTime
        // An invoice already exists for this order, so the apply button is hidden.
        buttonContainer.visibility = View.GONE
    }

    private fun loadInvoiceDetail() {
        showLoadingDialog()
        model.getInvoiceInfo(orderNo, object : ResponseCallback<BaseResponse<InvoiceInfoBean>?> {
            override fun onResponse(response: BaseResponse<InvoiceInfoBean>?) {
                dismissLoadingDialog()
                // A response counts as success only when its code equals ResultCode.CODE_SUCCESS;
                // a null response or any other code shows its message as a toast.
                if (response?.code == ResultCode.CODE_SUCCESS) {//请求成功
                    fillInvoiceView(response.data)
                } else {
                    ToastUtil.showShortToastApp(response?.msg)
                }
            }

            override fun onFailure(msg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToastApp(msg)
            }
        })
    }

    /**
     * Binds child i of parent to list item i. updateInvoiceDetailViews first sizes the container
     * to the list, so every child gets data.
     */
    private fun bindInvoiceDetails(
        parent: LinearLayout,
        invoiceList: List<InvoiceInfoBean.InvoiceItem.InvoiceDetail>
    ) {
        val viewCount = parent.childCount
        for (i in 0 until viewCount) {
            val view = parent.getChildAt(i)
            var viewHolder = view.tag as InvoiceDetailHolder?
            if (viewHolder == null) {
                // A view without a tagged holder gets a fresh one for this pass only.
                viewHolder = InvoiceDetailHolder(view)
            }
            val invoiceData = invoiceList.getOrNull(i)
            if (invoiceData != null) {
                // Labels take precedence from the last check. For example, with status CANCELED an
                // item with cancelYn false reads 原发票, and one with cancelYn true reads 红冲发票.
                viewHolder.typeText.text = "发票"
                //已取消状态显示原发票、红冲发票
                if (invoiceStatus == InvoiceState.CANCELED.state || invoiceStatus == InvoiceState.CANCELING.state) {//已红冲发票，标识为原发票
                    viewHolder.typeText.text = "原发票"
                }
                if (invoiceData.cancelYn) {//为红冲发票，标识为红冲发票
                    viewHolder.typeText.text = "红冲发票"
                }
                viewHolder.numberText.text = invoiceData.invoiceNumber
                viewHolder.priceText.text = invoiceData.invoiceAmountStr + "元"
                viewHolder.companyText.text = invoiceData.invoicingParty
                viewHolder.timeText.text = invoiceData.invoiceTime
                // The listener is replaced on each bind, so a recycled row opens its current
                // invoice URL.
                viewHolder.previewText.setOnClickListener {
                    WebViewLauncher.open(context, invoiceData.invoiceUrl, "")
                }
            }
        }
    }

    /**
     * Finds each row's child views lazily on first access and caches them for the life of the
     * holder.
     */
    class InvoiceDetailHolder(val itemView: View) {
        val typeText: TextView by lazy { itemView.findViewById(R.id.tv_invoice_type) }
        val numberText: TextView by lazy { itemView.findViewById(R.id.tv_invoice_no) }
        val priceText: TextView by lazy { itemView.findViewById(R.id.tv_invoice_price) }
        val companyText: TextView by lazy { itemView.findViewById(R.id.tv_invoice_company) }
        val timeText: TextView by lazy { itemView.findViewById(R.id.tv_invoice_time) }
        val previewText: TextView by lazy { itemView.findViewById(R.id.tv_preview_invoice) }
    }

    /**
     * Resizes invoiceContainer to one child per invoice, then binds. For example, with 1 child and
     * 3 invoices it adds two views from the pool or from inflation. If 1 invoice arrives later, it
     * moves the last two back into cachedViews.
     */
    private fun updateInvoiceDetailViews(invoiceList: MutableList<InvoiceInfoBean.InvoiceItem.InvoiceDetail>) {
        val invoiceCount = invoiceList.size
        while (invoiceContainer.childCount < invoiceCount) {
            var view = cachedViews.getOrNull(0)
            if (view == null) {
                view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_vw_invoice_detail_info_view, null)
                // The holder is stored in the view's tag so bindInvoiceDetails can reuse it
                // without a new lookup.
                val holder = InvoiceDetailHolder(view!!)
                view.tag = holder
            } else {
                cachedViews.remove(view)
            }
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Each added row gets a 10dp top margin to separate it from the row above.
            layoutParams.setMargins(0, DensityUtils3.dp2px(context, 10f), 0, 0)
            invoiceContainer.addView(view, layoutParams)
        }
        // Rows are trimmed from the end, so the first rows keep their order and holders.
        while (invoiceContainer.childCount > invoiceCount) {
            val childIndex = invoiceContainer.childCount - 1
            val childView = invoiceContainer.getChildAt(childIndex)
            invoiceContainer.removeView(childView)
            cachedViews.add(childView)
        }

        (invoiceContainer.getChildAt(0)?.layoutParams as LinearLayout.LayoutParams?)?.topMargin = 0

        bindInvoiceDetails(invoiceContainer, invoiceList)
    }
}
