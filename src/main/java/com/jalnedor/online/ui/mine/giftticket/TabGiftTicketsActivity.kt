/*
 * Hosts a three-tab pager. initData pairs three tab titles with three fragments by position inside
 * a CommonFragmentAdapter, and setView wires that adapter into the pager and the tab strip.
 * setView reads the lateinit mAdapter, so initData must have run first or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.jalnedor.online.ui.mine.giftticket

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

class TabGiftTicketsActivity:BaseActivity() {
    private val mTabContainer by lazy { findViewById<SlidingTabStrip>(R.id.tab_container) }
    private val mVpContent by lazy { findViewById<SlideViewPager>(R.id.vp_content) }

    private lateinit var mAdapter: CommonFragmentAdapter

    private val mList: MutableList<CommonTabModel> = mutableListOf()
    override fun initData() {
        super.initData()
        mList.add(CommonTabModel("门票购买"))
        mList.add(CommonTabModel("已有门票"))
        mList.add(CommonTabModel("赠送记录"))
        // Titles and fragments are matched by index, so adding, removing or reordering an entry in
        // one list means changing the other the same way.
        mAdapter = CommonFragmentAdapter(supportFragmentManager, mList)
        mAdapter.addFragment(TicketListFragment.newInstance())
        mAdapter.addFragment(BuyTicketListFragment.newInstance())
        mAdapter.addFragment(TicketSendListFragment.newInstance())

    }

    override fun setView() {
        super.setView()
        setTitleText("赠送门票")

        mVpContent.adapter = mAdapter
        // Uses the tab count, three here, as the off-screen page limit.
        mVpContent.offscreenPageLimit = mList.size
        mTabContainer.setViewPager(mVpContent)
        mTabContainer.setTabs(mList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, TabGiftTicketsActivity::class.java)
            // Starting an Activity from a non-Activity Context, such as an Application or Service,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tab_gift_tickets
    }
}
