/*
 * Lists course items through BaseListFragment, acting as its own ContentLoader. load fetches a
 * page from OnlineApi and returns it as a map with maxId and dataList entries, and createAdapter
 * shows the rows in a TicketListAdapter. The buy button takes the first loaded item, marks it as a
 * ticket purchase and opens CourseBuyActivity with the count the adapter holds.
 */
package com.jalnedor.online.ui.mine.giftticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.http.BaseResponse
import com.gy.library.callback.ResponseCallback
import com.gy.library.util.SoftKeyboardObserver
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.TicketListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.course.CourseListBean
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.ui.wallet.CourseBuyActivity

class TicketListFragment : BaseListFragment<CourseListBean.CourseItemBean>(), ContentLoader {
    private val mBtnBuy by lazy { rootView.findViewById<TextView>(R.id.btn_buy) }

    companion object {

        @JvmStatic
        fun newInstance(): TicketListFragment {
            val args = Bundle()
            val fragment = TicketListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val model by lazy { OnlineApi() }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_ticket_list_layout, container, false)
    }

    override fun initListeners() {
        super.initListeners()
        mBtnBuy.setOnClickListener { v ->
            gotoBuy()
        }

        // Every row is rebound whenever the soft keyboard appears; hiding the keyboard does
        // nothing.
        SoftKeyboardObserver.attach(activity, object : SoftKeyboardObserver.OnSoftKeyBoardChangeListener {
            override fun onKeyboardShown(i: Int) {
                loadMoreAdapter.notifyDataSetChanged()
            }

            override fun onKeyboardHidden(i: Int) {}
        })
    }


    private fun gotoBuy() {
        // Only the first loaded item is ever bought; with an empty list getOrNull returns null and
        // the click does nothing.
        val courseItemBean = dataList.getOrNull(0)
        if (courseItemBean != null){
            // The cast holds because createAdapter always builds a TicketListAdapter; the count is
            // looked up with key 0, and 1 is passed as the default.
            val count = (adapter as TicketListAdapter).getTicketCount().get(0, 1)
            // This sets the flag on the item held in dataList itself, so it stays set on that item
            // for later clicks.
            courseItemBean.ticketYn = true
            CourseBuyActivity.CourseBuyBuilder()
                    .setBuyCountNum(count)
                    .setCourseInfo(courseItemBean)
                    .setCanUseBalance(false)
                    .start(context)
        }
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }

    /**
     * length and maxId go to fetchCourseItems unchanged; each outcome (success, error code or
     * transport failure) reaches the callback only if it is non-null.
     */
    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        model.fetchCourseItems(maxId, length, object : ResponseCallback<BaseResponse<BaseListBean<CourseListBean.CourseItemBean>>> {
            override fun onResponse(response: BaseResponse<BaseListBean<CourseListBean.CourseItemBean>>) {
                val result = mutableMapOf<String, Any>()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    // maxId is always "-1" on success, whatever the response holds.
                    result["maxId"] = "-1"
                    // If the response has no data or no inner list, the map carries only maxId and
                    // no dataList key.
                    response.data?.data?.let {
                        result["dataList"] = it
                    }
                    if (callback != null) {
                        callback.onData(result)
                    }
                } else {
                    if (callback != null) {
                        // A non-success code becomes an Exception carrying the server message as
                        // it is.
                        callback.onError(Exception(response.msg))
                    }
                }
            }


            override fun onFailure(msg: String?) {
                if (callback != null) {
                    callback.onError(Exception(msg))
                }
            }
        })


    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(datas: MutableList<CourseListBean.CourseItemBean>): BaseQuickAdapter<*, *> {
        val adapter = TicketListAdapter(datas)
        return adapter
    }
}
