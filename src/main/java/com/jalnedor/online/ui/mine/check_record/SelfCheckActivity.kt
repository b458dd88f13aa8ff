/*
 * Hosts the sign-in list: setView titles the screen and adds one SelfCheckListFragment to
 * fl_container, and start launches the screen from any context.
 */
package com.jalnedor.online.ui.mine.check_record

import android.app.Application
import android.content.Context
import android.content.Intent
import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R

/**
 * 签到：列出报名的场次，可查看签到记录，或为上过课的日期补签到
 */
class SelfCheckActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_self_check

    override fun setView() {
        super.setView()
        setTitleText("签到")
        // A fragment restored after recreation already fills the container, so no second one is
        // added.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) != null) return
        supportFragmentManager.beginTransaction().let {
            it.add(R.id.fl_container, SelfCheckListFragment.newInstance())
            it.commitNowAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SelfCheckActivity::class.java)
            // An Application context has no activity task, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
