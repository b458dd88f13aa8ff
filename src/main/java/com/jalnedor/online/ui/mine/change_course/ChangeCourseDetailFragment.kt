/*
 * Shows one course-change record from the server and lets the user confirm it, either after a tips
 * dialog or straight into payment. The change type and id passed to newInstance come back out of
 * the arguments in initViews and feed load, which fills the list with that single record.
 * Confirming a row calls createOrder, which stores recordId and either calls onSucceed directly or
 * starts WeChat pay, which later calls back into onSucceed, onCancel or onFailure. onSucceed waits
 * three seconds and then queryPayResult uses recordId to look up a contract, so createOrder must
 * succeed before any query runs.
 */
package com.jalnedor.online.ui.mine.change_course

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.util.ToastUtil
import com.jalnedor.online.adapter.mine.ChangeCourseDetailListAdapter
import com.jalnedor.online.api.ApiUrls
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.api2.OrderApi
import com.jalnedor.online.bean.buy.OrderBuyResultBean
import com.jalnedor.online.bean.course.ChangeCourseDetail
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.ui.dialog.ChangeCourseTipsDialog
import com.jalnedor.online.ui.mine.contract.ContractLaunchActivity
import com.jalnedor.online.utils.DialogUtils
import com.jalnedor.online.utils.MoneyUtils
import com.jalnedor.online.utils.callback.PayCallback

/**
 * 更换课表
 */
class ChangeCourseDetailFragment : BaseListFragment<ChangeCourseDetail>(), ContentLoader,
    PayCallback {
    /**
     * courseModel loads the detail and looks up the contract id, while orderModel only creates the
     * payment order; both are built on first use.
     */
    private val courseModel by lazy { OnlineApi() }
    private val orderModel by lazy { OrderApi() }

    /**
     * Both stay at these defaults when the fragment has no arguments.
     */
    private var changeType = -1
    private var id = ""

    /**
     * Empty until createOrder gets a successful response; queryPayResult sends whatever value is
     * here.
     */
    private var recordId = ""
    /**
     * Built on the first tips request and reused afterwards, so the confirm listener is attached
     * only once.
     */
    private var tipsDialog: ChangeCourseTipsDialog? = null

    override fun initViews() {
        super.initViews()
        arguments?.let {
            id = it.getString(ID_KEY) ?: ""
            // Bundle.getInt gives 0, not -1, when the bundle exists but lacks the key.
            changeType = it.getInt(CHANGE_TYPE_KEY)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Positions that are not Int are ignored, and getOrNull turns an out-of-range position
        // into a no-op.
        adapter.let {
            (it as ChangeCourseDetailListAdapter).setConfirmListener { position ->
                if (position is Int) {
                    dataList.getOrNull(position)?.let { courseDetail ->
                        if (courseDetail.replaceDirectlyYn) {
                            // 显示提示弹窗
                            val builder = StringBuilder()
                            // Joins the old course ids with commas and no trailing comma, so ids
                            // 11, 12 and 13 become "11,12,13"; an empty list gives "".
                            courseDetail.beforeCourse.list.forEachIndexed { index, courseInfo ->
                                builder.append(courseInfo.courseId)
                                if (index != courseDetail.beforeCourse.list.size - 1) {
                                    builder.append(",")
                                }
                            }
                            showChangeTipsDialog(courseDetail.id, builder.toString())
                        } else {
                            // 进入支付
                            createOrder(courseDetail.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * length and maxId are unused, because every call fetches the same single detail. On success
     * the map holds a one-item dataList and maxId "-1". A success response with null data calls
     * neither onData nor onError.
     */
    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        courseModel.fetchChangeCourseDetail(changeType, id,
            object : ResponseCallback<BaseResponse<ChangeCourseDetail>> {
                override fun onResponse(response: BaseResponse<ChangeCourseDetail>) {
                    val result = mutableMapOf<String, Any>()
                    if (response.code == ResultCode.CODE_SUCCESS) {
                        response.data?.let {
                            result["dataList"] = arrayListOf(it).toMutableList()
                            result["maxId"] = "-1"
                            callback?.onData(result)
                        }
                    } else if (response.code == ResultCode.CODE_NO_LOGIN
                        || response.code == ResultCode.CODE_FORCE_LOGOUT
                        || response.code == ResultCode.CODE_ACCOUNT_ERROR
                    ) {
                        // These login-related codes report the error first and then show a dialog
                        // that finishes the host activity once acknowledged.
                        callback?.onError(Exception(response.msg))
                        DialogUtils.showConfirmWithListener(
                            context,
                            response.msg,
                            "我知道了"
                        ) {
                            activity.finish()
                        }
                    } else {
                        // Any other code shows the server message and reports it as an error.
                        ToastUtil.showShortToast(context, response.msg)
                        callback?.onError(Exception(response.msg))
                    }
                }

                // Network-level failure reports the error and toasts the raw message.
                override fun onFailure(s: String?) {
                    callback?.onError(Exception(s))
                    ToastUtil.showShortToast(context, s)
                }
            })
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(list: MutableList<ChangeCourseDetail>?): BaseQuickAdapter<*, *> {
        // The adapter must be a ChangeCourseDetailListAdapter, because initListeners casts
        // adapter to it.
        return ChangeCourseDetailListAdapter(list, false)
    }

    /**
     * The fragment is its own loader, so the base list calls the load above.
     */
    override fun getDataProvider(): ContentLoader {
        return this
    }


    private fun createOrder(id: String) {
        // Each response path dismisses this loading dialog.
        showLoadingDialog()
        orderModel.pullCourseChangePayApp(id, object : ResponseCallback<BaseResponse<OrderBuyResultBean>> {
            override fun onResponse(response: BaseResponse<OrderBuyResultBean>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    response.data?.let {
                        recordId = it.recordId
                        // When state is 2, WeChat pay is skipped and the result query starts at
                        // once. Otherwise the response map goes to WeChat pay with this fragment
                        // as the PayCallback.
                        if (response.data.state == 2) {
                            onSucceed()
                        } else {
                            MoneyUtils.startWechatPay(context, response.data.map, this@ChangeCourseDetailFragment)
                        }
                    }
                } else {
                    ToastUtil.showShortToast(context, response.msg)
                }
            }

            override fun onFailure(s: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, s)
            }
        })
    }


    /**
     * Cancel and failure only show a toast, so the user can confirm again to pay.
     */
    override fun onCancel() {
        ToastUtil.showShortToast(context, "取消支付")
    }

    override fun onFailure() {
        ToastUtil.showShortToast(context, "支付失败")
    }

    override fun onSucceed() {
        // The loading dialog stays up across the 3000 ms delay and is dismissed in
        // queryPayResult's callbacks.
        showLoadingDialog()
        rootView.postDelayed({ queryPayResult() }, 3000)
    }

    private fun queryPayResult() {
        courseModel.getMemberContractId(recordId,
            object : ResponseCallback<BaseResponse<String>> {
                override fun onResponse(response: BaseResponse<String>) {
                    dismissLoadingDialog()
                    if (response.code == ResultCode.CODE_SUCCESS) {
                        // If the fragment has already left its activity, the result is dropped
                        // after the dialog is dismissed.
                        val host = activity ?: return
                        // 合同ID，为0时不跳转
                        val id = response.data
                        if (!TextUtils.equals("0", id)) {
                            ContractLaunchActivity.start(context, id)
                        }
                        // The host finishes whether or not the contract screen was opened.
                        host.finish()
                    } else {
                        ToastUtil.showShortToast(context, response.msg)
                    }
                }

                override fun onFailure(s: String?) {
                    dismissLoadingDialog()
                    ToastUtil.showShortToast(context, s)
                }
            })
    }


    private fun showChangeTipsDialog(id: String, ids: String) {
        // The joined old course ids go into the ids query parameter of the page the dialog loads.
        val url = ApiUrls.getH5Url("ChangeCourseTipsUrl") + "?ids=" + ids
        if (tipsDialog == null) {
            tipsDialog = ChangeCourseTipsDialog(context)
            tipsDialog!!.setOnConfirmListener {
                // 开始支付
                createOrder(id)
            }
        }
        // The URL is refreshed on every call, so a reused dialog shows the current row's courses.
        tipsDialog!!.setUrl(url)
        // Only shows the dialog if it is not already visible, so a repeated tap only updates the
        // URL.
        if (!tipsDialog!!.isShowing) {
            tipsDialog!!.show()
        }
    }

    companion object {
        private const val CHANGE_TYPE_KEY = "change_type"
        private const val ID_KEY = "id"

        @JvmStatic
        fun newInstance(changeType: Int, id: String): ChangeCourseDetailFragment {
            val bundle = Bundle()
            bundle.putInt(CHANGE_TYPE_KEY, changeType)
            bundle.putString(ID_KEY, id)
            val fragment = ChangeCourseDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
