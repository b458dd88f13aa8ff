/*
 * Shows the invoice history as a paged list. The base list fragment gets its loader from
 * getDataProvider, which is this fragment, and load fetches one page through InvoiceApi and passes
 * back a map with the keys "maxId" and "dataList". Tapping a row opens the invoice detail for that
 * row's order number. While the fragment exists it is registered with EventDispatcher, so a call
 * to update reloads the list from the start.
 */
package com.jalnedor.online.ui.mine.invoicecenter

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.adapter.mine.InvoiceHistoryListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.InvoiceApi
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.InvoiceHistoryBean
import com.jalnedor.online.callback.IUpdate
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.utils.EventDispatcher

/**
 * 发票中心 --> 开票历史
 */
class InvoiceHistoryListFragment : BaseListFragment<InvoiceHistoryBean>(), ContentLoader, IUpdate {

    /**
     * Created on first use, so no request object exists until the first page is loaded.
     */
    private val model by lazy { InvoiceApi() }

    override fun initListeners() {
        super.initListeners()
        // getOrNull ignores a position past the end of dataList instead of throwing.
        adapter.setOnItemClickListener { _, _, position ->
            dataList.getOrNull(position)?.let { InvoiceInfoDetailActivity.launchWithOrderNo(context, it.orderNo) }
        }
    }

    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        // A null maxId is sent as "0".
        model.getInvoiceHistory(length, maxId ?: "0", object : ResponseCallback<BaseResponse<BaseListBean<InvoiceHistoryBean>?>?> {
            override fun onResponse(response: BaseResponse<BaseListBean<InvoiceHistoryBean>?>?) {
                if (response?.code == ResultCode.CODE_SUCCESS) {
                    val result = mutableMapOf<String, Any>()
                    // A success with no data still passes an empty map to the callback, and a null
                    // inner list leaves out only the "dataList" key.
                    response.data?.let {
                        result["maxId"] = it.maxId
                        it.data?.let { list -> result["dataList"] = list }
                    }
                    callback?.onData(result)
                } else {
                    // A non-success code, or a null response, becomes an error that carries the
                    // server message, which may be null.
                    callback?.onError(Exception(response?.msg))
                }
            }

            override fun onFailure(msg: String?) {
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

    override fun createAdapter(datas: MutableList<InvoiceHistoryBean>): BaseQuickAdapter<*, *> = InvoiceHistoryListAdapter(datas)

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    override fun getDataProvider(): ContentLoader = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy, so update is reached only while the fragment
        // exists.
        EventDispatcher.addActionListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.removeActionListener(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(): InvoiceHistoryListFragment {
            val fragment = InvoiceHistoryListFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
