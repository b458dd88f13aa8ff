/*
 * Shows the detail of one course change by reading a change type and an id from the launching
 * intent. It places a ChangeCourseDetailFragment built from those two values into fl_container.
 * start writes both extras, parseIntent reads them back, and initListeners adds the fragment once.
 */
package com.jalnedor.online.ui.mine.change_course

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R

class ChangeCourseDetailActivity : BaseActivity() {

    /**
     * These defaults stay when the extras are missing: -1 for the type and an empty id.
     */
    private var changeType = -1
    private var id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_course_detail
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null) {
            changeType = intent.getIntExtra(KEY_CHANGE_TYPE, -1)
            id = intent.getStringExtra(KEY_ID) ?: ""
        }
    }

    override fun initListeners() {
        super.initListeners()
        setTitleText("更换详情")
        // The detail fragment is added only when the container does not already hold one.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) != null) return
        val beginTransaction = supportFragmentManager.beginTransaction()
        // The fragment gets the values that parseIntent stored, so parsing has to happen before
        // this step.
        val changeCourseDetailFragment = ChangeCourseDetailFragment.newInstance(changeType,id)
        beginTransaction.add(R.id.fl_container,changeCourseDetailFragment)
        // Commits synchronously, so the fragment is attached before initListeners returns.
        beginTransaction.commitNowAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }

    companion object {

        private const val KEY_CHANGE_TYPE = "change_type"
        private const val KEY_ID = "id"

        @JvmStatic
        fun start(context: Context, changeType: Int, id: String) {
            val intent = Intent(context, ChangeCourseDetailActivity::class.java)
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The extras use the same private keys that parseIntent reads.
            intent.apply {
                putExtra(KEY_CHANGE_TYPE, changeType)
                putExtra(KEY_ID, id)
            }
            context.startActivity(intent)
        }
    }
}
