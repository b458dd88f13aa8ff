/*
 * Lists Q&A videos in the second tab of the learning pager and opens a detail screen on tap.
 * Acting as its own ContentLoader, it receives page requests from the list base class in load.
 * load forwards the length and the maxId cursor to fetchQafVideos through a QAFVideoListCallback,
 * which converts the reply into the shared map format.
 */
package com.jalnedor.online.ui.mine.learn

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalnedor.online.adapter.mine.QAFVideoListAdapter
import com.jalnedor.online.bean.mine.QAFVideoInfo
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.ui.BaseListFragment

/**
 * 学习推广--->问答视频
 */
class QAFVideoListFragment : BaseListFragment<QAFVideoInfo>(), ContentLoader {
    companion object {
        @JvmStatic
        fun newInstance(): QAFVideoListFragment {
            val fragment = QAFVideoListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private val mModel by lazy { OnlineApi() }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemClickListener { baseQuickAdapter, view, i -> onItemClick(baseQuickAdapter, view, i) }
    }

    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // getOrNull turns a stale or out-of-range position into null, so the click is ignored
        // instead of throwing.
        val item = dataList.getOrNull(i)
        // The detail screen is keyed by mediaId, not by the item's id as in the course list.
        item?.let { QAFVideoDetailActivity.start(context, it.mediaId) }
    }

    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        mModel.fetchQafVideos(maxId, length, QAFVideoListCallback(callback))
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(datas: List<QAFVideoInfo>): BaseQuickAdapter<*, *> {
        return QAFVideoListAdapter(datas)
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }
}
