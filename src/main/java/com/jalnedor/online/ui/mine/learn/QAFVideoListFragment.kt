package com.jalnedor.online.ui.mine.learn

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalnedor.online.adapter.mine.QAFVideoListAdapter
import com.jalnedor.online.bean.mine.QAFVideoInfo
import com.jalnedor.online.model.BaseCallback
import com.jalnedor.online.model.BaseListModel
import com.jalnedor.online.model.CourseModel
import com.jalnedor.online.ui.BaseListFragment

/**
 * 学习推广--->问答视频
 */
class QAFVideoListFragment : BaseListFragment<QAFVideoInfo>(), BaseListModel {
    companion object {
        @JvmStatic
        fun newInstance(): QAFVideoListFragment {
            val fragment = QAFVideoListFragment()
            val args = Bundle()
            // Empty arguments bundle; this list takes no parameters.
            fragment.arguments = args
            return fragment
        }
    }

    private val mModel by lazy { CourseModel() }

    override fun setListener() {
        super.setListener()
        // The base list's adapter forwards item taps to onItemClick.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i -> onItemClick(baseQuickAdapter, view, i) }
    }

    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val item = mDatas.getOrNull(i)
        // Detail is opened by mediaId, not by a list id. An out-of-range position is ignored.
        item?.let { QAFVideoDetailActivity.start(mContext, it.mediaId) }
    }

    /**
     * maxId is nullable here, unlike in LearningVideoListFragment, and is passed on as is.
     */
    override fun getDataList(length: Int, maxId: String?, callback: BaseCallback?) {
        mModel.fetchQafVideos(maxId, length, QAFVideoListCallback(callback))
    }

    override fun getLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
    }

    override fun getAdapter(datas: List<QAFVideoInfo>): BaseQuickAdapter<*, *> {
        return QAFVideoListAdapter(datas)
    }

    /**
     * This fragment is its own data model, so the base list pages through getDataList here.
     */
    override fun getDatModel(): BaseListModel {
        return this
    }
}
