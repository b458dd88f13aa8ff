/*
 * Shows a two-tab pager that pairs the WeChat streamer list with the Douyin cooperation list under
 * one title. initData builds the tab titles and the fragment adapter. setView then attaches the
 * tab strip to the pager, installs the adapter, adds one fragment per tab and passes the titles to
 * the strip. setView reads the lateinit fields, so it throws unless initData has already run.
 */
package com.jalnedor.online.ui.mine.wxcooperate

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.gy.library.ui.BaseActivity
import com.gy.library.widget.SlidingTabStrip
import com.jalnedor.online.R
import com.jalnedor.online.adapter.course.CommonFragmentAdapter
import com.jalnedor.online.bean.CommonTabModel

class ApplyWxOrTiktokStreamerActivity : BaseActivity() {
    private lateinit var mTabModels: List<CommonTabModel>
    private lateinit var mAdapter: CommonFragmentAdapter

    private val mTabContainer: SlidingTabStrip by lazy {
        findViewById(R.id.tab_container)
    }
    private val mVpContent: ViewPager by lazy {
        findViewById(R.id.vp_content)
    }

    override fun initData() {
        super.initData()

        mTabModels = listOf(CommonTabModel("微信达人"), CommonTabModel("抖音合作"))
        mAdapter = CommonFragmentAdapter(supportFragmentManager, mTabModels)
    }

    override fun setView() {
        super.setView()

        setTitleText("微信达人/抖音合作")

        mTabContainer.setViewPager(mVpContent)
        mVpContent.adapter = mAdapter

        // Fragments are added in the same order as mTabModels, so position 0 pairs the first title
        // with the WeChat list and position 1 pairs the second title with the Douyin list.
        mAdapter.addFragment(WxStreamerListFragment.create())
        mAdapter.addFragment(TiktokStreamerListFragment.newInstance())

        mTabContainer.setTabs(mTabModels)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_wx_or_tiktok_streamer
    }
}
