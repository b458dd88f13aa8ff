/*
 * Shows a paged, vertical list of detail records for one popularize item, filtered by a start and
 * end time. create stores the id, type and times as arguments, and onCreate copies them into
 * fields. The list base class then reaches load through getDataProvider, which sends the item id
 * and current filters to MineRepository and returns results through DetailCallback. When onResult
 * gets a map of new times while the fragment is visible, the filters are replaced and the list
 * reloads. The type argument only chooses the empty-state text.
 */
package com.jalnedor.online.ui.mine.popularize

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.MyPopularizeDetailAdapter
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.bean.mine.PopularizeDetailBean
import com.jalnedor.online.network.ObjectCallback
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.view.GuideCommonView

/**
 * 我的推广详情
 * 可按开始时间、结束时间筛选
 */
class MyPopularizeDetailFragment : BaseListFragment<PopularizeDetailBean>(), ContentLoader,
    ObjectCallback {

    companion object {
        private const val idKey = "param_id"
        private const val typeKey = "param_type"
        /**
         * The time keys are public, unlike idKey and typeKey. onResult reads the literal keys
         * "startTime" and "endTime", which have the same values.
         */
        const val startTimeKey = "startTime"
        const val endTimeKey = "endTime"

        /**
         * @param id 获取详情需要的id
         * @param type 配置空白视图需要的参数
         */
        @JvmStatic
        fun create(
            id: String,
            type: String,
            startTime: String,
            endTime: String
        ): MyPopularizeDetailFragment {
            val fragment = MyPopularizeDetailFragment()
            val args = Bundle()
            args.putString(idKey, id)
            args.putString(typeKey, type)
            args.putString(startTimeKey, startTime)
            args.putString(endTimeKey, endTime)
            // The arguments are attached before the fragment is returned, so onCreate can read all
            // four values.
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var itemId: String
    private lateinit var popularizeType: String

    private lateinit var mineModel: MineRepository

    /**
     * These start as empty strings and are replaced in onCreate. onResult sets them to null when
     * the result map lacks a key.
     */
    private var filterStartTime: String? = ""
    private var filterEndTime: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orEmpty turns a missing argument into an empty string, so the lateinit fields are set
        // here in onCreate, before load or getEmptyPrompt read them.
        itemId = arguments?.getString(idKey).orEmpty()
        popularizeType = arguments?.getString(typeKey).orEmpty()
        filterStartTime = arguments?.getString(startTimeKey).orEmpty()
        filterEndTime = arguments?.getString(endTimeKey).orEmpty()
    }

    override fun initExtras() {
        super.initExtras()
        rootView.setBackgroundColor(resources.getColor(R.color.color_common_bg))
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(datas: MutableList<PopularizeDetailBean>): MyPopularizeDetailAdapter {
        return MyPopularizeDetailAdapter(datas)
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }

    override fun load(
        page: Int,
        type: String?,
        dataCallback: DataCallback?
    ) {
        // The repository is created on the first load and reused for later pages.
        if (!::mineModel.isInitialized) {
            mineModel = MineRepository()
        }
        val detailCallback = DetailCallback(dataCallback)
        // The page type passed by the base class goes first. popularizeType is not sent and only
        // affects the empty prompt.
        mineModel.getPopularizeDetails(
            type,
            page,
            itemId,
            filterStartTime,
            filterEndTime,
            detailCallback
        )
    }

    override fun onResult(result: Any?) {
        // A result that arrives while the fragment is hidden is dropped, so its times are not
        // applied.
        if (result is Map<*, *> && isVisible) {
            filterStartTime = result["startTime"] as String?
            filterEndTime = result["endTime"] as String?
            loadData(true, false)
        }
    }

    override fun getEmptyPrompt(): Any {
        //需要根据不同类型的推广，来展示不同的信息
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
