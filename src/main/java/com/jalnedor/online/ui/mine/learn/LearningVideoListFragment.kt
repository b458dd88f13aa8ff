/*
 * Shows the paged list of marketing course videos inside the learning tab pager and opens a detail
 * screen on tap. The fragment returns itself as its ContentLoader, so the list base class calls
 * load with a page length and the last maxId. load forwards these to OnlineApi and wraps the
 * caller's DataCallback in LearningVideoListCallback, which turns the reply into the
 * "maxId"/"dataList" map.
 */
package com.jalnedor.online.ui.mine.learn

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalnedor.online.adapter.mine.LearningVideoListAdapter
import com.jalnedor.online.bean.mine.LearnVideoBean
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.ui.BaseListFragment

/**
 * 学习推广 -->营销课程
 */
class LearningVideoListFragment : BaseListFragment<LearnVideoBean>(), ContentLoader {
    companion object {
        @JvmStatic
        fun newInstance(): LearningVideoListFragment {
            val fragment = LearningVideoListFragment()
            val args = Bundle()
            // An empty Bundle is attached, so arguments is non-null from creation.
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created on first use, so no API object exists until the first load.
     */
    private val mModel by lazy { OnlineApi() }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemClickListener { baseQuickAdapter, view, i -> onItemClick(baseQuickAdapter, view, i) }
    }

    override fun load(length: Int, maxId: String, callback: DataCallback?) {
        mModel.fetchLearnVideos(maxId, length, LearningVideoListCallback(callback))
    }

    override fun createAdapter(datas: List<LearnVideoBean>): BaseQuickAdapter<*, *> {
        return LearningVideoListAdapter(datas)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }

    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // getOrNull ignores a position outside dataList, such as one left over after a refresh,
        // instead of throwing.
        val item = dataList.getOrNull(i)
        // Opens the detail screen with the course item's id; a null item does nothing.
        item?.let { LearningVideoDetailActivity.start(context, it.id) }
    }
}
