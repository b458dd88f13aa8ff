/*
 * Shows the user's promotions across three swipeable tabs, with one MyPopularizeFragment per tab.
 * initViews builds the tab titles, the adapter and its fragments. initExtras looks up the tab
 * strip and the pager. initListeners joins them, so it relies on both earlier hooks having run.
 * Tabs and fragments are matched by position.
 */
package com.jalnedor.online.ui.mine.popularize

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.gy.library.ui.BaseActivity
import com.gy.library.widget.SlidingTabStrip
import com.jalnedor.online.R
import com.jalnedor.online.adapter.course.CommonFragmentAdapter
import com.jalnedor.online.adapter.course.SlideViewPager
import com.jalnedor.online.bean.CommonTabModel
import kotlin.jvm.JvmStatic

/**
 * Desc: 我的推广
 */
class MyPopularizeActivity : BaseActivity() {

    private lateinit var tabModels: List<CommonTabModel>

    private lateinit var adapter: CommonFragmentAdapter

    private lateinit var mTabContainer: SlidingTabStrip

    private lateinit var mVpContent: SlideViewPager

    override fun initViews() {
        super.initViews()
        // Titles are listed in the same order as the fragments added below, so the tab at index i
        // shows the i-th added fragment.
        tabModels = mutableListOf(CommonTabModel("课程"), CommonTabModel("文章"), CommonTabModel("短视频"))
        adapter = CommonFragmentAdapter(supportFragmentManager, tabModels)
        adapter.addFragment(MyPopularizeFragment.create(TYPE_COURSE))
        adapter.addFragment(MyPopularizeFragment.create(TYPE_ARTICLE))
        adapter.addFragment(MyPopularizeFragment.create(TYPE_SHORT_VIDEO))
    }

    override fun initExtras() {
        super.initExtras()
        mTabContainer = findViewById(R.id.tab_container)
        mVpContent = findViewById(R.id.vp_content)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_popularize
    }

    override fun initListeners() {
        super.initListeners()
        rootView.setTitle("我的推广")

        rootView.setBackgroundColor(Color.parseColor("#F7F9FC"))

        mVpContent.adapter = adapter
        mTabContainer.setViewPager(mVpContent)
        mTabContainer.setTabs(tabModels)
    }

    companion object {

        /**
         * Type codes passed to MyPopularizeFragment.create; their values do not follow the tab
         * order.
         */
        const val TYPE_COURSE = "2"

        const val TYPE_ARTICLE = "1"

        const val TYPE_SHORT_VIDEO = "3"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MyPopularizeActivity::class.java)
            // An Application context has no task for the new activity to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
