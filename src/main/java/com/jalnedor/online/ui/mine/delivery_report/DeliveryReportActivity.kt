/*
 * Hosts the delivery report list: initListeners titles the screen and adds one
 * DeliveryReportListFragment to fl_container, skipping the add when a restored fragment is already
 * there.
 */
package com.jalnedor.online.ui.mine.delivery_report

import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R

/**
 * 交付报告：在 fl_container 中放一个 DeliveryReportListFragment
 */
class DeliveryReportActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_my_license

    override fun initListeners() {
        super.initListeners()
        setTitleText("交付报告")
        if (supportFragmentManager.findFragmentById(R.id.fl_container) != null) return
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, DeliveryReportListFragment.create())
            .commitNowAllowingStateLoss()
    }
}
