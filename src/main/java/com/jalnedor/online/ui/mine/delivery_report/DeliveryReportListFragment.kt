/*
 * Pages delivery reports into a list and lets the user open each report's PDF. BaseListFragment
 * gets its loader from getDataProvider, which returns this fragment. load forwards the page
 * request to MineRepository, and ListResponseCallback turns the reply into the map or error that
 * DataCallback expects. Rows are drawn by DeliveryReportListAdapter over the list passed to
 * createAdapter, which is the same dataList that onChildClick indexes.
 */
package com.jalnedor.online.ui.mine.delivery_report

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.DeliveryReportListAdapter
import com.jalnedor.online.bean.mine.DeliveryReportBean
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.ui.BaseListFragment

class DeliveryReportListFragment : BaseListFragment<DeliveryReportBean>(), ContentLoader {

    companion object {
        @JvmStatic
        fun create(): DeliveryReportListFragment = DeliveryReportListFragment().also {
            // The arguments Bundle is empty, so nothing is passed in and arguments is simply
            // non-null.
            val args = Bundle()
            it.arguments = args
        }
    }

    /**
     * Created on the first load call, with one repository per fragment instance.
     */
    private val mineModel: MineRepository by lazy { MineRepository() }

    override fun initListeners() {
        super.initListeners()
        // This handles clicks on child views inside a row, not whole-row clicks, and only
        // btn_download_pdf is acted on.
        adapter.setOnItemChildClickListener { adapter, view, position -> onChildClick(adapter, view, position) }
    }

    // Opens the report's PDF in an external viewer
    private fun onChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id) {
            R.id.btn_download_pdf -> {
                // getOrNull skips the click when the position is no longer in dataList, for example
                // after a refresh shrank the list.
                dataList.getOrNull(position)?.let {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.addCategory("android.intent.category.DEFAULT")
                    // The intent leaves the current task and opens in whatever app handles the
                    // report's URL.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uri = Uri.parse(it.reportUrl)
                    intent.data = uri
                    startActivity(intent)
                }
            }
        }
    }

    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        // The repository takes maxId before length, which is the reverse of load's parameter
        // order.
        mineModel.getDeliveryReports(maxId, length, ListResponseCallback(callback))
    }

    override fun createAdapter(datas: MutableList<DeliveryReportBean>): BaseQuickAdapter<*, *> = DeliveryReportListAdapter(datas)

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    override fun getDataProvider(): ContentLoader = this
}
