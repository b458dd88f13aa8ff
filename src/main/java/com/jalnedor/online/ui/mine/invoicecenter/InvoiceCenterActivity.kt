/*
 * Shows two tabbed pages, course invoices and invoicing history, in a sliding pager, and lets
 * other code switch pages through events. initData builds the tab labels and the fragment adapter.
 * setView reads those lateinit fields to wire the pager and tab strip, so initData must have run
 * first. The activity is an EventDispatcher result listener from onCreate until onDestroy, and an
 * Int event moves the pager to that page.
 */
package com.jalnedor.online.ui.mine.invoicecenter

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
import com.jalnedor.online.callback.Callback
import com.jalnedor.online.utils.BackgroundExecutor
import com.jalnedor.online.utils.EventDispatcher

class InvoiceCenterActivity : BaseActivity(), Callback {
    private val mTabContainer: SlidingTabStrip by lazy { rootView.findViewById<SlidingTabStrip>(R.id.tab_container) }
    private val mVpContent: SlideViewPager by lazy { rootView.findViewById<SlideViewPager>(R.id.vp_content) }
    private lateinit var mTabModels: MutableList<CommonTabModel>
    private lateinit var mAdapter: CommonFragmentAdapter

    override fun getLayoutId(): Int = R.layout.activity_invoice_center

    override fun initData() {
        super.initData()
        // The fragments added below follow the same order as these labels: index 0 is course
        // invoices and index 1 is history.
        mTabModels = ArrayList()
        mTabModels.add(CommonTabModel("课程发票"))
        mTabModels.add(CommonTabModel("开票历史"))
        mAdapter = CommonFragmentAdapter(supportFragmentManager, mTabModels)
        mAdapter.addFragment(InvoiceCourseListFragment.newInstance())
        mAdapter.addFragment(InvoiceHistoryListFragment.newInstance())
    }

    override fun setView() {
        super.setView()
        setTitleText("发票中心")

        // With the limit equal to the tab count (2), both pages are kept alive instead of being
        // rebuilt when the user switches tabs.
        mVpContent.offscreenPageLimit = mTabModels.size
        mVpContent.adapter = mAdapter
        mTabContainer.setViewPager(mVpContent)
        mTabContainer.setTabs(mTabModels)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with removal in onDestroy, so events stop reaching this activity
        // once it is destroyed.
        EventDispatcher.addResultListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.removeResultListener(this)
    }

    // An Int event selects the page at that position
    override fun invoke(p1: Any?) {
        // Payloads that are not Int are ignored. The switch is posted to the main thread because
        // it changes views. For example, 1 scrolls smoothly to the history tab.
        when (p1) {
            is Int -> BackgroundExecutor.runOnMainThread {
                mVpContent.setCurrentItem(p1, true)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, InvoiceCenterActivity::class.java)
            // Starting an activity from a non-Activity context such as the application needs
            // FLAG_ACTIVITY_NEW_TASK, or Android rejects the call.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
