/*
 * Hosts a RefreshmentCourseFragment in the layout's fl_container and sets the screen title in
 * setView. The companion launch() opens this screen from any Context, including an Application.
 */
package com.jalnedor.online.ui.mine.refreshment

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R

class RefreshmentCourseActivity : BaseActivity() {

    override fun setView() {
        super.setView()
        setTitleText("复训课程")
        // The fragment is added only when fl_container is empty. A fragment restored after
        // recreation is therefore not added twice. commitNow applies the add at once instead of
        // queueing it.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) supportFragmentManager.beginTransaction().let {
            val fragment: RefreshmentCourseFragment = RefreshmentCourseFragment.newInstance()
            it.add(R.id.fl_container, fragment)
            it.commitNowAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_refreshment_course
    }

    companion object {

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, RefreshmentCourseActivity::class.java)
            // An Application context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
            // needed there. Other contexts start the screen unflagged.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
