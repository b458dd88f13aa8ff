/*
 * Shows a paged list of third-party cooperation records, opens the apply screen, and cancels a
 * cooperation after the user confirms. The base list fragment pulls pages through getDataProvider,
 * which returns this fragment, so load fetches each page from the repository and returns it as a
 * map keyed "maxId" and "dataList". A successful cancel, or an update() from EventDispatcher,
 * calls loadData(true, false) to refresh the list. The fragment registers with EventDispatcher in
 * onCreate and unregisters in onDestroy, so updates only arrive between those two calls.
 */
package com.jalnedor.online.ui.mine.wxcooperate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.WxStreamerListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.mine.ThirdPartyCooperationInfo
import com.jalnedor.online.callback.IUpdate
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.utils.DialogUtils
import com.jalnedor.online.utils.EventDispatcher
import com.jalnedor.online.view.GuideCommonView

class WxStreamerListFragment : BaseListFragment<ThirdPartyCooperationInfo>(), ContentLoader,
    IUpdate {

    /**
     * The lookup is lazy and reads rootView, so first use must come after the layout is inflated;
     * initListeners is where it is first touched.
     */
    private val mBtnApplyWxStreamer by lazy { rootView.findViewById<TextView>(R.id.btn_apply_wx_streamer) }
    private val mModel by lazy { MineRepository() }

    override fun doClick(v: View?) {
        super.doClick(v)
        when(v?.id){
            R.id.btn_apply_wx_streamer -> {
                ApplyWxStreamerActivity.startActivity(context)
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_wx_streamer_list, container, false)
    }

    override fun initListeners() {
        super.initListeners()
        mBtnApplyWxStreamer.setOnClickListener(this)
        // Only the cancel button reacts; getOrNull makes a stale or out-of-range position do
        // nothing instead of throwing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btn_cancel_cooperate) {
                dataList.getOrNull(position)?.let {
                    showTipDialog(it.id)
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = dataList.getOrNull(position)
            // Rows with inviteStatus 2 do not open; any other status reopens the apply screen with
            // that row's applyInfo.
            if (item != null && item.inviteStatus != 2){
                ApplyWxStreamerActivity.startActivity(context, item.applyInfo)
            }
        }
    }

    private fun showTipDialog(id:String){
        // The listener fires for either button, so the id check keeps the cancel button from
        // triggering the request.
        DialogUtils.showTwoButtonsWithListener(context, "确定取消合作吗？", "确定", "取消"){
            if (it?.id == R.id.dialog_sure){
                cancelStreamer(id)
            }
        }
    }

    private fun cancelStreamer(id: String){
        // Both onResponse and onFailure dismiss this dialog, so every outcome closes it.
        showLoadingDialog()
        mModel.cancelPromoterCooperation(id, object : ResponseCallback<BaseResponse<Boolean>>{
            override fun onResponse(response: BaseResponse<Boolean>) {
                dismissLoadingDialog()
                // "10000" is the success code
                if (response.code == ResultCode.CODE_SUCCESS){
                    // A success code with false data still counts as a failed cancel; only true
                    // refreshes the list.
                    if (response.data){
                        ToastUtil.showShortToast(context, "取消合作成功")
                        loadData(true, false)
                    }else{
                        ToastUtil.showShortToast(context, "取消合作失败")
                    }
                }else{
                    ToastUtil.showShortToast(context, response.msg)
                }
            }

            override fun onFailure(msg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, msg)
            }
        })
    }

    override fun update() {
        loadData(true, false)
    }

    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        // maxId and length come from the base list's paging; the fixed 1 is sent with every
        // request.
        mModel.getThirdPartyCooperations(maxId, length, 1, object : ResponseCallback<BaseResponse<BaseListBean<ThirdPartyCooperationInfo>>>{
            override fun onResponse(response: BaseResponse<BaseListBean<ThirdPartyCooperationInfo>>) {
                // On success with null data the callback still gets an empty map, so the loader
                // sees no keys rather than an error.
                val data = mutableMapOf<String, Any>()
                if (response.code == ResultCode.CODE_SUCCESS){
                    response.data?.let {
                        data["maxId"] = it.maxId
                        data["dataList"] = it.data
                    }
                    callback?.onData(data)
                }else{
                    // Server-side errors and transport failures both reach onError as an Exception
                    // carrying the message, which may be null.
                    callback?.onError(Exception(response.msg))
                }
            }

            override fun onFailure(msg: String?) {
                callback?.onError(Exception(msg))
            }

        })
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(datas: MutableList<ThirdPartyCooperationInfo>): BaseQuickAdapter<*, *> {
        return WxStreamerListAdapter(datas)
    }

    override fun getEmptyPrompt(): Any {
        return GuideCommonView.PromptInfo.forText(R.string.empty_no_wx_streamer)
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventDispatcher.addActionListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.removeActionListener(this)
    }

    companion object {
        @JvmStatic
        fun create(): WxStreamerListFragment{
            val frag = WxStreamerListFragment()
            // Setting an empty Bundle keeps arguments non-null even though nothing is stored in
            // it.
            frag.arguments = Bundle()
            return frag
        }
    }
}
