/*
 * Shows one course's stage refreshment records in a paged list with a course header, and lets the
 * user view a rejection reason or submit a new refreshment application. newInstance packs the
 * course id, name and image URL into the arguments, and onCreate reads them back. initExtras uses
 * the name and image for the header, and load sends the id with each page request. The base list
 * gets its loader from getDataProvider, which returns this fragment, so paging goes through load,
 * and ListCallback turns each result into maxId and dataList. Applying runs from the item button
 * through an input dialog to submitApply, which requests the list again after a successful
 * submission.
 */
package com.jalnedor.online.ui.mine.refreshment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.StageRefreshmentDetailAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.bean.mine.StageRefreshmentBean
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.ui.mine.refreshment.input.InputReasonDialog
import com.jalnedor.online.utils.DialogUtils

class StageRefreshmentDetailFragment : BaseListFragment<StageRefreshmentBean>(), ContentLoader {

    /**
     * These are assigned in onCreate when arguments are present, and any missing key becomes an
     * empty string.
     */
    private lateinit var courseId: String
    private lateinit var courseName: String
    private lateinit var imageUrl: String

    private val mModel by lazy { MineRepository() }

    override fun initExtras() {
        super.initExtras()
        // The header is attached only when the adapter is the detail adapter. It is inflated
        // against the RecyclerView's parent without being attached, so the adapter decides where
        // it goes.
        if (adapter is StageRefreshmentDetailAdapter) {
            val headerView = LayoutInflater.from(context)
                .inflate(R.layout.layout_vw_course_info_header, recyclerView.parent as ViewGroup, false)
            (adapter as StageRefreshmentDetailAdapter).setCourseHeader(
                context,
                courseName,
                imageUrl,
                headerView
            )
            // Notifies loadMoreAdapter rather than adapter, so the new header shows in the list.
            loadMoreAdapter.notifyDataSetChanged()
        }
    }

    override fun initListeners() {
        super.initListeners()
        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                // 点击按钮 显示弹窗，查看拒绝原因
                if (view.id == R.id.btn_refuse_reason) {
                    // getOrNull ignores clicks whose position falls outside dataList instead of
                    // throwing.
                    val stageRefreshmentBean = dataList.getOrNull(position) ?: return@OnItemChildClickListener
                    val reason = stageRefreshmentBean.rejectReason
                    val processTime = stageRefreshmentBean.auditTime
                    showReasonDialog(reason, processTime)
                }
                //马上申请重开，弹出申请原因输入框
                else if (view.id == R.id.btn_apply_refreshment) {
                    val stageRefreshmentBean = dataList.getOrNull(position) ?: return@OnItemChildClickListener
                    showApplyInputDialog(stageRefreshmentBean.id,stageRefreshmentBean.stageId)
                }
            }
    }

    private fun showReasonDialog(reason: String, processTime: String) {
        DialogUtils.showConfirm(context, "拒绝原因：$reason \n 处理时间：$processTime", "我知道了")
    }

    private fun showApplyInputDialog(id: Int ,stageId: String) {
        val applyInputDialog = InputReasonDialog(context)
        // The dialog hands back its content as Any?, which is cast to String before submitting.
        applyInputDialog.setCallback { content: Any? ->
            submitApply(id, stageId, content as String, )
        }
        applyInputDialog.show()
    }

    private fun submitApply(id: Int ,stageId: String,reason: String) {
        // An empty reason only shows a toast: no request is sent and no loading dialog appears.
        if(TextUtils.isEmpty(reason)) {
            ToastUtil.showShortToast(context,"请输入申请原因")
            return
        }
        showLoadingDialog()
        mModel.addRepeatCourseApply(id.toString(),stageId,reason, object : ResponseCallback<BaseResponse<Boolean>>{
            override fun onResponse(response: BaseResponse<Boolean>) {
                // The loading dialog is dismissed first on both the response path and the failure
                // path.
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    ToastUtil.showShortToast(context, "申请成功")
                    // After a successful apply, the list is requested again through loadData.
                    loadData(true,false)
                } else {
                    ToastUtil.showShortToast(context, response.msg)
                }
            }

            override fun onFailure(msg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, msg)
            }
        })
    }

    override fun load(page: Int, maxId: String?, dataCallback: DataCallback?) {
        // ListCallback converts the response into the maxId and dataList map for dataCallback, and
        // courseId scopes every page request.
        mModel.getStageRefreshments(maxId, page, courseId, ListCallback(dataCallback))
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(dataList: List<StageRefreshmentBean>): BaseQuickAdapter<*, *> {
        return StageRefreshmentDetailAdapter(dataList)
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            courseId = arguments.getString(courseIdKey) ?: ""
            courseName = arguments.getString(courseNameKey) ?: ""
            imageUrl = arguments.getString(imageUrlKey) ?: ""
        }
    }

    companion object {
        private const val courseIdKey = "params_course_id"
        private const val courseNameKey = "params_course_name"
        private const val imageUrlKey = "params_image_url"

        /**
         * JvmStatic lets Java callers use StageRefreshmentDetailFragment.newInstance directly. The
         * values go into arguments, which Android restores when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(courseId: String, courseName: String, imageUrl: String): StageRefreshmentDetailFragment {
            val args = Bundle()
            args.putString(courseIdKey, courseId)
            args.putString(courseNameKey, courseName)
            args.putString(imageUrlKey, imageUrl)

            val fragment = StageRefreshmentDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
