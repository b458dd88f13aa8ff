/*
 * Pages the user's giftable tickets through BaseListFragment, with load turning each server page
 * into a map of maxId and dataList. The send button opens SendTicketActivity for the tapped
 * ticket. From onCreate to onDestroy the fragment is registered with EventDispatcher, which calls
 * update to reload the list.
 */
package com.jalnedor.online.ui.mine.giftticket

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.BuyTicketListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.BuyTicketInfo
import com.jalnedor.online.callback.IUpdate
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.utils.EventDispatcher

/**
 * 赠送门票 --> 已有门票：买下的可赠送门票，每张可赠给一位接收人
 */
class BuyTicketListFragment : BaseListFragment<BuyTicketInfo>(), ContentLoader, IUpdate {

    private val model by lazy { OnlineApi() }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_send) {
                // getOrNull ignores a position that no longer maps to a ticket.
                dataList.getOrNull(position)?.let { SendTicketActivity.launch(context, it) }
            }
        }
    }

    /**
     * maxId is the cursor from the previous page and length the page size, both passed straight to
     * the API.
     */
    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        model.fetchBuyTickets(maxId, length, object : ResponseCallback<BaseResponse<BaseListBean<BuyTicketInfo>>> {
            override fun onResponse(response: BaseResponse<BaseListBean<BuyTicketInfo>>) {
                if (response.code == ResultCode.CODE_SUCCESS) {
                    val result = mutableMapOf<String, Any>()
                    // Null data leaves the map empty; a null list sets only maxId.
                    response.data?.let {
                        result["maxId"] = it.maxId
                        it.data?.let { list -> result["dataList"] = list }
                    }
                    callback?.onData(result)
                } else {
                    // Server refusals and transport failures both reach onError with the message.
                    callback?.onError(Exception(response.msg))
                }
            }

            override fun onFailure(msg: String?) {
                callback?.onError(Exception(msg))
            }
        })
    }

    /**
     * SendTicketActivity dispatches this class after a gift, so the given ticket leaves the list.
     */
    override fun update() {
        loadData(true, false)
    }

    override fun createAdapter(datas: MutableList<BuyTicketInfo>): BaseQuickAdapter<*, *> = BuyTicketListAdapter(datas)

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    override fun getDataProvider(): ContentLoader = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, so a dispatch reaches it while it is in
        // the back stack too.
        EventDispatcher.addActionListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener here keeps the dispatcher from holding a destroyed fragment.
        EventDispatcher.removeActionListener(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(): BuyTicketListFragment {
            val fragment = BuyTicketListFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
