/*
 * Hosts a two-tab screen that pages between the marketing course list and the Q&A video list.
 * initData fills the tab titles and builds the fragment adapter. setView then binds that adapter
 * to the ViewPager and gives the pager and the titles to the tab strip, so initData must run
 * before setView or the lateinit adapter is read before it is assigned.
 */
package com.jalnedor.online.ui.mine.learn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.gy.library.ui.BaseActivity
import com.gy.library.widget.SlidingTabStrip
import com.jalnedor.online.R
import com.jalnedor.online.adapter.course.CommonFragmentAdapter
import com.jalnedor.online.bean.CommonTabModel

class LearningVideoListActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val i = Intent(context, LearningVideoListActivity::class.java)
            // Android throws when an activity is started from a non-Activity context, such as the
            // application context, without FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(i)
        }
    }

    private val mTabContainer: SlidingTabStrip by lazy { findViewById(R.id.tab_container) }
    private val mVpContent: ViewPager by lazy { findViewById(R.id.vp_content) }

    private val mTabList: MutableList<CommonTabModel> = mutableListOf()
    private lateinit var mAdapter: CommonFragmentAdapter

    override fun initData() {
        super.initData()
        // Titles and fragments are added in matching order, so the first title labels the course
        // list and the second labels the Q&A list.
        mTabList.add(CommonTabModel("营销课程"))
        mTabList.add(CommonTabModel("问答视频"))
        mAdapter = CommonFragmentAdapter(supportFragmentManager, mTabList)
        mAdapter.addFragment(LearningVideoListFragment.newInstance())
        mAdapter.addFragment(QAFVideoListFragment.newInstance())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learning_video_list
    }

    override fun setView() {
        super.setView()
        setTitleText("学习推广")

        mVpContent.adapter = mAdapter
        // With two tabs, this limit keeps both pages attached instead of recreating one on each
        // swipe.
        mVpContent.offscreenPageLimit = mTabList.size
        mTabContainer.setViewPager(mVpContent)
        mTabContainer.setTabs(mTabList)
    }
}
