/*
 * Shows details for one promotion, picked by the id and type extras, inside a
 * MyPopularizeDetailFragment limited to a date range. parseIntent reads the extras and initViews
 * builds the fragment with the default range. initExtras shows that range on the filter label, and
 * initListeners attaches the fragment. Choosing dates in the dialog updates the label and passes
 * the same map to the fragment.
 */
package com.jalnedor.online.ui.mine.popularize

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gy.library.ui.BaseActivity
import com.gy.library.util.DateUtils
import com.jalnedor.online.R
import com.jalnedor.online.view.DateSelDialog
import kotlin.jvm.JvmStatic

/**
 * Desc: 推广详情
 */
class MyPopularizeDetailActivity : BaseActivity() {

    private lateinit var filter: TextView
    private lateinit var id: String
    private lateinit var type: String
    private lateinit var filterDialog: DateSelDialog

    private lateinit var fragment: MyPopularizeDetailFragment

    private fun onFilterClick(view: View) {
        openFilterDialog()
    }

    private fun openFilterDialog() {
        // A new dialog is built on every click, so each time it opens it carries a fresh result
        // listener.
        filterDialog = DateSelDialog()
        filterDialog.setTitle("选择日期")
        filterDialog.setOnResultListener {
            onDateSelected(it)
        }
        filterDialog.show(supportFragmentManager, "timeFilter")
    }

    private fun onDateSelected(o: Any?) {
        // Only map results are handled, read through the startTime and endTime keys; any other
        // result leaves the label and the fragment unchanged.
        if (o is Map<*, *>) {
            val startTime = o["startTime"] as String?
            val endTime = o["endTime"] as String?
            filter.text =
                DateUtils.formatDate(startTime) + "-" + DateUtils.formatDate(endTime)
            fragment.onResult(o)
        }
    }

    override fun initViews() {
        super.initViews()
        // This uses id and type, so parseIntent must have run first; the range here must match the
        // one shown on the label in initExtras.
        fragment = MyPopularizeDetailFragment.create(
            id,
            type,
            DateUtils.getLatestStartTime(DEFAULT_FILTER_DAYS),
            DateUtils.getToadyEndTime()
        )
    }

    override fun initExtras() {
        super.initExtras()
        filter = rootView.findViewById(R.id.filter_share_common)
        filter.text =
            DateUtils.formatDate(DateUtils.getLatestStartTime(DEFAULT_FILTER_DAYS)) + "-" +
                    DateUtils.formatDate(DateUtils.getToadyEndTime())
        filter.setOnClickListener {
            onFilterClick(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_popularize_detail
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // Missing extras become empty strings, so the lateinit fields are never left unset.
        id = intent?.getStringExtra(PARAM_ID) ?: ""
        type = intent?.getStringExtra(PARAM_TYPE) ?: ""
    }

    override fun initListeners() {
        super.initListeners()
        // After recreation the fragment manager already holds the earlier fragment. Reusing it and
        // returning keeps a second copy out of the container and drops the one built in initViews.
        val restored = supportFragmentManager.findFragmentById(R.id.fl_container)
        if (restored is MyPopularizeDetailFragment) {
            fragment = restored
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, fragment)
        // Commits synchronously, so the fragment is attached before this method returns.
        transaction.commitNowAllowingStateLoss()
        supportFragmentManager.executePendingTransactions() //及时提交事务
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView.setTitle("查看推广")
    }

    companion object {

        @JvmStatic
        fun start(context: Context, id: String, type: String) {
            val intent = Intent(context, MyPopularizeDetailActivity::class.java)
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(PARAM_ID, id)
            intent.putExtra(PARAM_TYPE, type)
            context.startActivity(intent)
        }

        private const val PARAM_ID = "param_id"
        private const val PARAM_TYPE = "param_type"

        /**
         * Passed to DateUtils.getLatestStartTime to set the start of the default range, which ends
         * at today's end time.
         */
        private const val DEFAULT_FILTER_DAYS = 6
    }
}
