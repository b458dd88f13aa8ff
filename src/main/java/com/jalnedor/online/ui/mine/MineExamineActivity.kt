/*
 * Hosts two exam-list tabs in one pager. initData builds the tab titles and a
 * CommonFragmentAdapter that holds one MineExamineListFragment per tab. setView then attaches that
 * adapter to the pager and links the tab strip to it. Because modelList and mAdapter are lateinit,
 * the base class must call initData before setView, or setView throws.
 */
package com.jalnedor.online.ui.mine

import android.app.Activity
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
 * 我的考试
 */
class MineExamineActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MineExamineActivity::class.java)
            // Starting from a non-Activity context, such as a Service or the Application, needs
            // FLAG_ACTIVITY_NEW_TASK, since there is no existing task to join.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private val mTabContainer: SlidingTabStrip by lazy {
        rootView.findViewById(R.id.tab_container)
    }

    private val mVpContent: SlideViewPager by lazy {
        rootView.findViewById(R.id.vp_content)
    }

    private lateinit var modelList: MutableList<CommonTabModel>
    private lateinit var mAdapter: CommonFragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_examine
    }

    override fun initData() {
        super.initData()
        modelList = ArrayList()
        modelList.add(CommonTabModel("未考试"))
        modelList.add(CommonTabModel("已考试"))
        mAdapter = CommonFragmentAdapter(supportFragmentManager, modelList)

        // Fragments are added in the same order as the titles, so the first tab lists with false
        // and the second with true.
        mAdapter.addFragment(MineExamineListFragment.newInstance(false))
        mAdapter.addFragment(MineExamineListFragment.newInstance(true))
    }

    override fun setView() {
        super.setView()
        setTitleText("我的考试")
        mVpContent.adapter = mAdapter
        mTabContainer.setViewPager(mVpContent)
        mTabContainer.setTabs(modelList)
    }
}
