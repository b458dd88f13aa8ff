/*
 * Shows a two-tab pager of received gift courses. Tab titles and their fragments go into one
 * adapter, which is then bound to the pager and tab strip, optionally opening at a page index from
 * the launching Intent. The adapter is lateinit, so initData must run before setView, and
 * parseIntent must run before setView for the start index to apply.
 */
package com.jalnedor.online.ui.mine.giftcourse

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gy.library.ui.BaseActivity
import com.gy.library.widget.SlidingTabStrip
import com.jalnedor.online.R
import com.jalnedor.online.adapter.course.CommonFragmentAdapter
import com.jalnedor.online.adapter.course.SlideViewPager
import com.jalnedor.online.bean.CommonTabModel

/**
 * 接收课程
 */
class ReceiveCourseActivity : BaseActivity() {
    private val mVpContent by lazy { findViewById<SlideViewPager>(R.id.vp_content) }
    private val mTabContainer by lazy { findViewById<SlidingTabStrip>(R.id.tab_container) }
    private lateinit var mAdapter:CommonFragmentAdapter
    private val mTabList = mutableListOf<CommonTabModel>()
    private var initIndex=0

    override fun getLayoutId(): Int = R.layout.activity_receive_course

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.let { initIndex = it.getIntExtra(INIT_INDEX_KEY, 0) }
    }

    override fun initData() {
        super.initData()
        mTabList.add(CommonTabModel("待接收"))
        mTabList.add(CommonTabModel("已完成"))
        // Tabs and fragments pair up by position, so the two addFragment calls must keep the same
        // order as the two titles above.
        mAdapter = CommonFragmentAdapter(supportFragmentManager, mTabList)
        mAdapter.addFragment(WaitingReceiveCourseFragment.newInstance())
        mAdapter.addFragment(AlreadySendCourseFragment.newInstance(2,1))

    }

    override fun setView() {
        super.setView()
        setTitleText("接收课程")
        mVpContent.adapter = mAdapter
        // This is set to the tab count, 2 here, so the pages of both tabs are kept rather than
        // rebuilt when switching.
        mVpContent.offscreenPageLimit = mTabList.size
        mTabContainer.setViewPager(mVpContent)
        mTabContainer.setTabs(mTabList)
        // The pager already starts at 0, so only a non-zero index needs a jump;
        // launchWithIndex(context, 1) opens the second tab.
        if (initIndex!=0) mVpContent.currentItem=initIndex

    }

    companion object {
        private const val INIT_INDEX_KEY = "init_index"

        /**
         * 跳转到当前Activity
         */
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, ReceiveCourseActivity::class.java)
            // Starting an activity from a non-Activity context such as the Application requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchWithIndex(context: Context, index: Int) {
            val intent = Intent(context, ReceiveCourseActivity::class.java)
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(INIT_INDEX_KEY, index)
            context.startActivity(intent)
        }
    }
}
