/*
 * Shows a three-tab pager for transferring gift courses. Titles and fragments go into one adapter
 * by position, setView binds the pager and tab strip, and an optional start index from the Intent
 * picks the first page shown. On each resume it also calls onResume on the fragment of the current
 * page, which needs the adapter to already exist.
 */
package com.jalnedor.online.ui.mine.giftcourse

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.gy.library.ui.BaseActivity
import com.gy.library.widget.SlidingTabStrip
import com.jalnedor.online.R
import com.jalnedor.online.adapter.course.CommonFragmentAdapter
import com.jalnedor.online.adapter.course.SlideViewPager
import com.jalnedor.online.bean.CommonTabModel

class SendCourseActivity : BaseActivity() {
    private val mVpContent by lazy { findViewById<SlideViewPager>(R.id.vp_content) }
    private val mTabContainer by lazy { findViewById<SlidingTabStrip>(R.id.tab_container) }
    private lateinit var mAdapter:CommonFragmentAdapter

    private val mTabList = mutableListOf<CommonTabModel>()
    private var initIndex=0

    override fun getLayoutId(): Int = R.layout.activity_send_course

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        super.initData()

        mTabList.add(CommonTabModel("可转让"))
        mTabList.add(CommonTabModel("待接收"))
        mTabList.add(CommonTabModel("已完成"))

        mAdapter = CommonFragmentAdapter(supportFragmentManager, mTabList)
        mAdapter.addFragment(SendCourseFragment.newInstance())
        // The last two tabs reuse one fragment class and differ only in the first argument, 1 then
        // 2. Their order must match the titles above.
        mAdapter.addFragment(AlreadySendCourseFragment.newInstance(1,0))
        mAdapter.addFragment(AlreadySendCourseFragment.newInstance(2,0))
    }

    // 解析Intent
    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.let { initIndex=it.getIntExtra(INIT_INDEX_KEY,0) }
    }
    override fun setView() {
        super.setView()
        setTitleText("转让课程")
        mVpContent.adapter = mAdapter
        // Set to three here, so every tab's page stays alive while swiping.
        mVpContent.offscreenPageLimit = mTabList.size
        mTabContainer.setViewPager(mVpContent)
        mTabContainer.setTabs(mTabList)
        // Index 0 is already the pager's default; launchWithIndex(context, 2) opens the third tab.
        if (initIndex!=0) mVpContent.currentItem=initIndex
    }


    override fun onResume() {
        super.onResume()

        Log.e("SendCourseActivity", "onResume:-----------------> ")
        // Directly calls onResume of the fragment at the visible page each time this activity
        // resumes, on top of that fragment's own lifecycle. mAdapter must be set by then, or this
        // throws UninitializedPropertyAccessException.
        mAdapter.getItem(mVpContent.currentItem).onResume()
    }


    companion object {
        private const val INIT_INDEX_KEY = "init_index"

        /**
         * 跳转到当前Activity
         */
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, SendCourseActivity::class.java)
            // A non-Activity context has no task of its own to start into, so the new-task flag is
            // required.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchWithIndex(context: Context, index: Int) {
            val intent = Intent(context, SendCourseActivity::class.java)
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(INIT_INDEX_KEY, index)
            context.startActivity(intent)
        }
    }
}
