/*
 * Opens the stage detail for one course. start() packs the course id, name and image URL into
 * intent extras, and parseIntent reads them back into lateinit fields. setView then passes those
 * fields to a StageRefreshmentDetailFragment placed in fl_container. The fields must be filled by
 * parseIntent before setView runs.
 */
package com.jalnedor.online.ui.mine.refreshment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R

class StageRefreshmentDetailActivity : BaseActivity() {

    /**
     * These fields are assigned only when parseIntent gets a non-null intent. A missing extra
     * becomes an empty string rather than null.
     */
    private lateinit var courseId: String
    private lateinit var courseName: String
    private lateinit var imageUrl: String

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.run {
            courseId = getStringExtra(EXTRA_COURSE_ID) ?: ""
            courseName = getStringExtra(EXTRA_COURSE_NAME) ?: ""
            imageUrl = getStringExtra(EXTRA_IMAGE_URL) ?: ""
        }
    }

    override fun setView() {
        super.setView()
        setTitleText("阶段明细")
        // Returns early when a fragment is already in the container, for example after recreation.
        // Adding another would stack a second fragment in fl_container.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) != null) return
        supportFragmentManager.beginTransaction().let {
            val fragment: StageRefreshmentDetailFragment = StageRefreshmentDetailFragment.newInstance(courseId,
                courseName, imageUrl)
            it.add(R.id.fl_container, fragment)
            // The fragment is created and attached synchronously from the intent values read in
            // parseIntent, which must have run first.
            it.commitNowAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_stage_refreshment_detail
    }

    companion object {
        /**
         * The same keys are written by start() and read by parseIntent, so any change must keep
         * both sides matching.
         */
        private const val EXTRA_COURSE_ID = "params_course_id"
        private const val EXTRA_COURSE_NAME = "params_course_name"
        private const val EXTRA_IMAGE_URL = "params_image_url"

        @JvmStatic
        fun start(context: Context, courseId: String, courseName: String, imageUrl: String) {
            val intent = Intent(context, StageRefreshmentDetailActivity::class.java)
            // A context that is not an Activity has no task to launch into, so the intent gets
            // FLAG_ACTIVITY_NEW_TASK. An Activity context starts the screen in its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_COURSE_ID, courseId)
            intent.putExtra(EXTRA_COURSE_NAME, courseName)
            intent.putExtra(EXTRA_IMAGE_URL, imageUrl)
            context.startActivity(intent)
        }
    }
}
