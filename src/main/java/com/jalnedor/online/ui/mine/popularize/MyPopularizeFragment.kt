/*
 * Lists the user's popularize entries of one type in a vertical paged list. Tapping an entry opens
 * its detail screen. The type comes from the argument set by create and is read in initViews. It
 * then feeds the adapter, the repository query in load, the detail screen and the empty-state
 * prompt. Each page request goes through MineRepository and comes back through ListCallback as a
 * map.
 */
package com.jalnedor.online.ui.mine.popularize

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalnedor.online.adapter.mine.MyPopularizeAdapter
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.bean.mine.PopularizeBean
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.view.GuideCommonView

/**
 * 我的推广 1 文章，2 课程，其余为视频
 */
class MyPopularizeFragment : BaseListFragment<PopularizeBean>(), ContentLoader {

    companion object {
        private const val paramTypeKey = "param_type"

        @JvmStatic
        fun create(type: String): MyPopularizeFragment {
            val fragment = MyPopularizeFragment()
            val args = Bundle()
            args.putString(paramTypeKey, type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This stays empty until initViews reads the argument. Anything that reads it earlier sees the
     * empty string.
     */
    private var popularizeType: String = ""
    private lateinit var mineModel: MineRepository

    override fun initViews() {
        // The type is set before super.initViews runs, so if the base setup builds the adapter,
        // createAdapter gets the real type.
        popularizeType = (arguments?.getString(paramTypeKey)).orEmpty()
        super.initViews()
    }

    override fun initListeners() {
        super.initListeners()
        // The click position indexes dataList. That entry's id, together with this screen's type,
        // opens the detail screen.
        adapter.setOnItemClickListener { adapter, view, position ->
            MyPopularizeDetailActivity.start(
                context,
                dataList[position].id, popularizeType
            )
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(datas: MutableList<PopularizeBean>?): BaseQuickAdapter<*, *> {
        return MyPopularizeAdapter(datas, popularizeType)
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }

    override fun load(
        page: Int,
        type: String?,
        dataCallback: DataCallback?
    ) {
        // The repository is created on the first load and kept for later pages.
        if (!::mineModel.isInitialized) {
            mineModel = MineRepository()
        }
        val listCallback = ListCallback(dataCallback)
        // Both the page type passed by the base class and this screen's popularizeType are sent,
        // followed by the page number.
        mineModel.getPopularizes(type, page, popularizeType, listCallback)
    }

    override fun getEmptyPrompt(): Any {
        // This uses the same mapping as the detail screen: "1" is article, "2" is course, and any
        // other value is video.
        if (popularizeType == "1") {
            return GuideCommonView.PromptInfo.forText(
                com.jalnedor.online.R.string.empty_no_my_popularize_article_prompt
            )
        } else if (popularizeType == "2") {
            return GuideCommonView.PromptInfo.forText(
                com.jalnedor.online.R.string.empty_no_my_popularize_course_prompt
            )
        }
        return GuideCommonView.PromptInfo.forText(
            com.jalnedor.online.R.string.empty_no_my_popularize_video_prompt
        )
    }
}
