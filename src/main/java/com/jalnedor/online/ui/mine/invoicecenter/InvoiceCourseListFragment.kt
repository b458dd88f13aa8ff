/*
 * Pages orders that can still be invoiced. Tapping a row opens InvoiceInfoDetailActivity, and the
 * apply button either refuses an order with a corporate transfer or opens ApplyInvoiceActivity.
 * load passes the page size and cursor to InvoiceApi and returns the page as a map of maxId and
 * dataList. The fragment stays registered with EventDispatcher from onCreate to onDestroy, and
 * update reloads the list.
 */
package com.jalnedor.online.ui.mine.invoicecenter

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.InvoiceListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.InvoiceApi
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.InvoiceOrderInfo
import com.jalnedor.online.callback.IUpdate
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.utils.EventDispatcher

/**
 * 发票中心 --> 课程发票：可申请开票的订单
 */
class InvoiceCourseListFragment : BaseListFragment<InvoiceOrderInfo>(), ContentLoader, IUpdate {

    private val model by lazy { InvoiceApi() }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemClickListener { _, _, position ->
            dataList.getOrNull(position)?.let { InvoiceInfoDetailActivity.launchWithOrderInfo(context, it) }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_apply_invoice) {
                // The tapped order is read again from dataList, so a stale position does nothing.
                dataList.getOrNull(position)?.let {
                    // Same rule as the detail screen: an order paid by corporate transfer is
                    // invoiced by customer service.
                    if (it.companyPayYn) {
                        ToastUtil.showShortToastApp("存在对公转账支付记录，请联系客服处理")
                    } else {
                        ApplyInvoiceActivity.start(context, it.orderNo)
                    }
                }
            }
        }
    }

    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        // InvoiceApi takes the page size before the cursor, and a null cursor is sent as "0".
        model.getInvoiceOrderList(length, maxId ?: "0", object : ResponseCallback<BaseResponse<BaseListBean<InvoiceOrderInfo>?>?> {
            override fun onResponse(response: BaseResponse<BaseListBean<InvoiceOrderInfo>?>?) {
                // The response itself may be null; then the ?. call yields a null code and onError
                // gets a null message.
                if (response?.code == ResultCode.CODE_SUCCESS) {
                    val result = mutableMapOf<String, Any>()
                    // Null data leaves the map empty; a null list sets only maxId.
                    response.data?.let {
                        result["maxId"] = it.maxId
                        it.data?.let { list -> result["dataList"] = list }
                    }
                    callback?.onData(result)
                } else {
                    callback?.onError(Exception(response?.msg))
                }
            }

            override fun onFailure(msg: String?) {
                // Transport failures reach onError the same way as server refusals.
                callback?.onError(Exception(msg))
            }
        })
    }

    /**
     * ApplyInvoiceActivity dispatches this class once an order has been applied for.
     */
    override fun update() {
        loadData(true, false)
    }

    override fun createAdapter(datas: MutableList<InvoiceOrderInfo>): BaseQuickAdapter<*, *> = InvoiceListAdapter(datas)

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    override fun getDataProvider(): ContentLoader = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, so an apply made from the detail screen
        // still refreshes this list.
        EventDispatcher.addActionListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener here keeps the dispatcher from holding a destroyed fragment.
        EventDispatcher.removeActionListener(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(): InvoiceCourseListFragment {
            val fragment = InvoiceCourseListFragment()
            // An empty arguments bundle is attached even though nothing is passed.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
