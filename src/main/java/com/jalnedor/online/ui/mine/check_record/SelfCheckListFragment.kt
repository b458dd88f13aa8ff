/*
 * Lists the user's enrolled sessions through BaseListFragment, which calls load for each page and
 * keeps adapter and dataList in step. The check-record button opens CheckRecordDetailActivity with
 * that row's records. Tapping a row, once the agreement box is ticked, opens a date picker and
 * then a confirm dialog. On confirm, checkIn posts the chosen date and reloads the list on
 * success.
 */
package com.jalnedor.online.ui.mine.check_record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.CheckInRecordAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.bean.course.CommonListBean
import com.jalnedor.online.bean.mine.CheckInRecordBean
import com.jalnedor.online.network.ValueCallback
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.utils.AgreementSpanUtils
import com.jalnedor.online.utils.DialogUtils
import com.jalnedor.online.view.BottomDatePickerDialog

/**
 * 签到列表：每行是一次报名的场次。点“签到记录”查看已签到的记录，点整行为选定的上课日期签到，
 * 签到前需同意《已上课签到确认书》。
 */
class SelfCheckListFragment : BaseListFragment<CheckInRecordBean>(), ContentLoader {

    private val mModel by lazy { MineRepository() }
    /**
     * Looked up in rootView on first use, so it can only be read after the fragment's view exists.
     */
    private val mCbAgree by lazy { rootView.findViewById<CheckBox>(R.id.cb_agree) }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_self_check_list, container, false)
    }

    override fun initViews() {
        super.initViews()
        AgreementSpanUtils.showSignInConfirmAgreement(rootView.findViewById<TextView>(R.id.tv_agreement))
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_check_record) {
                dataList.getOrNull(position)?.let {
                    // Null check-ins and a null mobile fall back to an empty list and an empty
                    // string, so the detail screen always gets values.
                    CheckRecordDetailActivity.launch(context, it.checkIn ?: emptyList(), it.member?.mobile ?: "", it.supplySessionYn)
                }
            }
        }
        // getOrNull skips a position that no longer maps to a row, e.g. after a reload shrank
        // dataList.
        adapter.setOnItemClickListener { _, _, position ->
            dataList.getOrNull(position)?.let { chooseCheckInDate(it) }
        }
    }

    private fun chooseCheckInDate(record: CheckInRecordBean) {
        // Without the agreement ticked no picker opens and nothing is sent.
        if (!mCbAgree.isChecked) {
            ToastUtil.showShortToast(context, "请先阅读并同意《已上课签到确认书》")
            return
        }
        val dialog = BottomDatePickerDialog(context)
        dialog.setDialogTitle("选择上课日期")
        // The picker hands back the date as an untyped value; it is cast to String only when the
        // user confirms.
        dialog.setCallback(ValueCallback { date ->
            DialogUtils.showTwoButtonsWithListener(context, "确认${date}已上课并签到？", "确定", "取消") {
                if (it?.id == R.id.dialog_sure) {
                    // Only the confirm button posts; cancel or dismissing the dialog sends
                    // nothing.
                    checkIn(record.id, date as String)
                }
            }
        })
        dialog.show()
    }

    private fun checkIn(id: String, date: String) {
        showLoadingDialog()
        // The loading dialog is dismissed on every path: success, refusal or transport failure.
        mModel.handCheckIn(id, date, object : ResponseCallback<BaseResponse<Boolean>> {
            override fun onResponse(response: BaseResponse<Boolean>) {
                dismissLoadingDialog()
                // Success needs both the success code and data equal to true; a success code with
                // false or null data shows the server message instead.
                if (response.code == ResultCode.CODE_SUCCESS && response.data == true) {
                    ToastUtil.showShortToast(context, "签到成功")
                    // Reloads the list so the row shows the new sign-in.
                    loadData(true, false)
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

    /**
     * Passes the cursor maxId and page size length to the repository and reports the page as a map
     * keyed maxId and dataList.
     */
    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        mModel.getCheckInRecords(maxId, length, object : ResponseCallback<BaseResponse<CommonListBean<CheckInRecordBean>>> {
            override fun onResponse(response: BaseResponse<CommonListBean<CheckInRecordBean>>) {
                if (response.code == ResultCode.CODE_SUCCESS) {
                    val result = mutableMapOf<String, Any>()
                    // Null data leaves the map empty; a null list sets only maxId.
                    response.data?.let {
                        result["maxId"] = it.maxId
                        it.data?.let { list -> result["dataList"] = list }
                    }
                    callback?.onData(result)
                } else {
                    // Server refusals and transport failures both reach onError, each wrapping the
                    // message in an Exception.
                    callback?.onError(Exception(response.msg))
                }
            }

            override fun onFailure(msg: String?) {
                callback?.onError(Exception(msg))
            }
        })
    }

    override fun createAdapter(datas: MutableList<CheckInRecordBean>): BaseQuickAdapter<*, *> = CheckInRecordAdapter(datas)

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    override fun getDataProvider(): ContentLoader = this

    companion object {
        @JvmStatic
        fun newInstance(): SelfCheckListFragment {
            val fragment = SelfCheckListFragment()
            // An empty arguments bundle is attached even though nothing is passed.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
