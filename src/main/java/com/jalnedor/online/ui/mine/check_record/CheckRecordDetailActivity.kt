/*
 * Shows a list of check-in records handed over through launch in a vertical RecyclerView. launch
 * packs the records, the mobile string and the supplySessionYn flag into the Intent. parseIntent
 * copies them into this activity's fields, initData builds CheckRecordDetailAdapter from those
 * fields, and setView attaches that adapter to rvRecordList. setView therefore relies on initData
 * having already run.
 */
package com.jalnedor.online.ui.mine.check_record

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.CheckRecordDetailAdapter
import com.jalnedor.online.bean.mine.CheckInBean

class CheckRecordDetailActivity : BaseActivity() {
    /**
     * Looked up on first access, which happens in setView, so the id must already be in the
     * inflated layout by then.
     */
    private val rvRecordList by lazy { findViewById<RecyclerView>(R.id.rv_record_list) }

    companion object {
        private const val EXTRA_LIST = "params_list"
        private const val EXTRA_MOBILE = "params_mobile"
        private const val EXTRA_COURSE_NAME = "params_course_name"
        private const val EXTRA_SUPPLY_SESSION_YN = "params_supplySessionYn"

        @JvmStatic
        fun launch(context: Context, list: List<CheckInBean>, mobile: String, supplySessionYn: Boolean) {
            // Copied into an ArrayList so it matches putExtra's Serializable overload, which a
            // plain List type does not guarantee.
            val internalList = ArrayList(list)
            val intent = Intent(context, CheckRecordDetailActivity::class.java)
            // Starting from an application context needs a new task
            if (context is Application) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(EXTRA_LIST, internalList)
            intent.putExtra(EXTRA_MOBILE, mobile)
            intent.putExtra(EXTRA_SUPPLY_SESSION_YN, supplySessionYn)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: CheckRecordDetailAdapter

    /**
     * This same list instance is passed to the adapter, and parseIntent appends to it, so a second
     * parseIntent call would add duplicate rows.
     */
    private val checkInList = ArrayList<CheckInBean>()
    private var mobile = ""
    private var courseName = ""
    private var supplySessionYn = false

    override fun initData() {
        super.initData()
        // The adapter takes mobile and supplySessionYn by value, so parseIntent must have run
        // before this point or it gets the defaults.
        adapter = CheckRecordDetailAdapter(checkInList, mobile, supplySessionYn)
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null) {
            // Reads back the ArrayList that launch stored under EXTRA_LIST.
            val internalList = intent.getSerializableExtra(EXTRA_LIST) as ArrayList<CheckInBean>
            checkInList.addAll(internalList)
            // If the extra is missing, mobile becomes an empty string and supplySessionYn becomes
            // false.
            mobile = intent.getStringExtra(EXTRA_MOBILE) ?: ""
            supplySessionYn = intent.getBooleanExtra(EXTRA_SUPPLY_SESSION_YN, false)
        }
    }

    override fun setView() {
        super.setView()
        setTitleText("签到记录")
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvRecordList.layoutManager = manager
        // The adapter is lateinit, so reading it before initData has run throws
        // UninitializedPropertyAccessException.
        rvRecordList.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_check_record_detail
    }
}
