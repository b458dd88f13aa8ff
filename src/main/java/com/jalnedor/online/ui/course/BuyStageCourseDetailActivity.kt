/*
 * Hosts a single BuyStageCourseDetailFragment for one purchased stage course, taking the course
 * id, purchase id and member number from launch extras. start packs the three values into the
 * intent, parseIntent reads them back into fields, and setView sets the title and adds the
 * fragment built from those fields.
 */
package com.jalnedor.online.ui.course

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R

class BuyStageCourseDetailActivity : BaseActivity() {

    private var courseId: String = ""
    private var buyCourseId: String = ""
    private var memberNo: String = ""

    private fun setListData() {
        // After recreation the fragment manager has already restored the fragment in fl_container,
        // so adding it again would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) != null) return
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(
            R.id.fl_container,
            BuyStageCourseDetailFragment.newInstance(courseId, buyCourseId, memberNo)
        )
        // Commits synchronously without throwing if state was already saved, so the fragment is
        // attached before setView returns.
        beginTransaction.commitNowAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }

    override fun initData() {
        super.initData()
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // A null intent or a missing extra leaves the field as an empty string rather than null.
        intent?.let {
            courseId = it.getStringExtra(EXTRA_COURSE_ID) ?: ""
            buyCourseId = it.getStringExtra(EXTRA_BUY_COURSE_ID) ?: ""
            memberNo = it.getStringExtra(EXTRA_MEMBER_NO) ?: ""
        }
    }

    /**
     * setListData builds the fragment from the current field values. It must run after
     * parseIntent has filled them, or the fragment gets empty ids.
     */
    override fun setView() {
        super.setView()
        setTitleText("课程详情")
        setListData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_buy_stage_course_detail
    }

    companion object {
        private const val EXTRA_COURSE_ID = "params_course_id"
        private const val EXTRA_BUY_COURSE_ID = "params_buy_course_id"
        private const val EXTRA_MEMBER_NO = "params_member_no"

        /**
         * 启动
         *
         * @param context    context
         */
        @JvmStatic
        fun start(context: Context, courseId: String, buyCourseId: String, memberNo: String) {
            val targetIntent = Intent(context, BuyStageCourseDetailActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK on Android.
            if (context !is Activity) {
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            targetIntent.putExtra(EXTRA_COURSE_ID, courseId)
            targetIntent.putExtra(EXTRA_BUY_COURSE_ID, buyCourseId)
            targetIntent.putExtra(EXTRA_MEMBER_NO, memberNo)
            context.startActivity(targetIntent)
        }
    }

}
