/*
 * Hosts a three-tab pager for course changes, adding the tab titles and the fragments in matching
 * order so that tab i shows fragment i. initViews builds the tabs and the adapter, and
 * initListeners attaches them to the pager and the tab strip. onResume forwards the resume to the
 * visible page, and because adapter is lateinit, both of these later steps rely on initViews
 * having run first.
 */
package com.jalnedor.online.ui.mine.change_course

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

class ChangeCourseActivity : BaseActivity() {
    private val vpContent by lazy {
        findViewById<SlideViewPager>(R.id.vp_content)
    }
    private val tabContainer by lazy {
        findViewById<SlidingTabStrip>(R.id.tab_container)
    }
    private val tabList = ArrayList<CommonTabModel>()
    private lateinit var adapter: CommonFragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_course
    }

    override fun initViews() {
        super.initViews()
        tabList.add(CommonTabModel("可更换"))
        tabList.add(CommonTabModel("待签署"))
        tabList.add(CommonTabModel("已完成"))
        adapter = CommonFragmentAdapter(supportFragmentManager, tabList)
        // Fragment order must match tabList: list fragments of type 1 and type 2 come first, then
        // the record fragment.
        adapter.addFragment(
            ChangeCourseListFragment.newInstance(
                1
            )
        )
        adapter.addFragment(
            ChangeCourseListFragment.newInstance(
                2
            )
        )
        adapter.addFragment(
            ChangeCourseRecordFragment.newInstance()
        )
    }

    override fun initListeners() {
        super.initListeners()
        setTitleText("更换课程")
        vpContent.adapter = adapter
        // With three tabs the limit is 3, so every page is kept alive instead of being torn down
        // when off screen.
        vpContent.offscreenPageLimit = tabList.size
        tabContainer.setViewPager(vpContent)
        tabContainer.setTabs(tabList)
    }

    override fun onResume() {
        super.onResume()
        // Calls onResume directly on the fragment at the current index, so the visible page reacts
        // when the activity comes back to the foreground.
        adapter.getItem(vpContent.currentItem).onResume()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ChangeCourseActivity::class.java)
            // An Application context is not an Activity, so Android needs the new-task flag to
            // start an activity from it.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
