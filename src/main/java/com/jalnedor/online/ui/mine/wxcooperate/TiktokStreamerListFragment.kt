/*
 * Shows a paged list of third-party cooperation entries: the base list fragment gets this class
 * from getDataProvider and calls load, which asks MineRepository for a page and passes the reply
 * back through ListResponseCallback. Tapping an entry opens ApplyTiktokStreamerActivity with that
 * entry's applyInfo. Tapping its cancel button asks for confirmation, calls cancelScope and
 * reloads the first page on success. The fragment registers with EventDispatcher in onCreate and
 * removes itself in onDestroy. While registered, update() also reloads the first page.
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
import com.jalnedor.online.adapter.mine.TiktokStreamerListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.mine.ThirdPartyCooperationInfo
import com.jalnedor.online.callback.IUpdate
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.utils.DialogUtils
import com.jalnedor.online.utils.EventDispatcher
import com.jalnedor.online.view.GuideCommonView

class TiktokStreamerListFragment : BaseListFragment<ThirdPartyCooperationInfo>(), ContentLoader, IUpdate {

    private val mModel by lazy { MineRepository() }

    /**
     * Lazy, so the view lookup waits until first use; it must not be touched before rootView
     * exists.
     */
    private val mBtnApplyTiktokStreamer by lazy { rootView.findViewById<TextView>(R.id.btn_apply_tiktok_streamer) }

    override fun doClick(v: View?) {
        // The base class handles the click first, and only the apply button is handled here.
        super.doClick(v)
        if (v?.id == R.id.btn_apply_tiktok_streamer) {
            // 申请达人
            ApplyTiktokStreamerActivity.startActivity(context)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tiktok_streamer_list, container, false)
    }

    override fun initListeners() {
        super.initListeners()
        mBtnApplyTiktokStreamer.setOnClickListener(this)
        adapter.setOnItemChildClickListener { _, v, position ->
            if (v.id == R.id.btn_cancel_cooperate) {
                // getOrNull guards against a position that no longer exists after a refresh has
                // replaced dataList, so a stale click does nothing.
                dataList.getOrNull(position)?.let { showTipDialog(it.id) }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val info = dataList.getOrNull(position)
            // Taps on entries whose inviteStatus is 2, or on positions no longer in dataList, do
            // nothing.
            if (info != null && info.inviteStatus != 2) {
                ApplyTiktokStreamerActivity.startActivity(context, info.applyInfo)
            }
        }
    }

    private fun showTipDialog(id: String) {
        // The listener gets the clicked view, which may be null; only the dialog_sure button
        // starts the cancellation.
        DialogUtils.showTwoButtonsWithListener(context, "确定取消合作吗？", "确定", "取消") {
            if (it?.id == R.id.dialog_sure) {
                cancelStreamer(id)
            }
        }
    }


    private fun cancelStreamer(id: String) {
        // The loading dialog is dismissed in both onResponse and onFailure, so neither outcome
        // leaves it showing.
        showLoadingDialog()
        mModel.cancelScope(id, object : ResponseCallback<BaseResponse<Boolean>> {
            override fun onResponse(t: BaseResponse<Boolean>) {
                dismissLoadingDialog()
                if (t.code == ResultCode.CODE_SUCCESS) {
                    // A success code with false data is still reported as a failed cancellation,
                    // and in that case the list is not reloaded.
                    if (t.data) {
                        ToastUtil.showShortToast(context, "取消合作成功")
                        // Uses the same first-page reload as update(), so the cancelled entry's
                        // new state is fetched.
                        loadData(true, false)
                    } else {
                        ToastUtil.showShortToast(context, "取消合作失败")
                    }
                } else {
                    // On a non-success code the server's message is shown as is.
                    ToastUtil.showShortToast(context, t.msg)
                }
            }

            override fun onFailure(msg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, msg)
            }
        })
    }

    override fun update() {
        // 刷新第一页数据
        loadData(true, false)
    }

    /**
     * Returning this makes the base fragment call load below for every page.
     */
    override fun getDataProvider(): ContentLoader {
        return this
    }

    /**
     * length and maxId are passed on unchanged. ListResponseCallback puts the result into the
     * maxId/dataList map that the callback reads.
     */
    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        mModel.getThirdPartyCooperations(maxId, length, 2, ListResponseCallback(callback))
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(datas: MutableList<ThirdPartyCooperationInfo>): BaseQuickAdapter<*, *> {
        return TiktokStreamerListAdapter(datas)
    }

    override fun getEmptyPrompt(): Any = GuideCommonView.PromptInfo.forText(R.string.empty_no_tiktok_streamer)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy, so this fragment receives update() only between
        // those two calls.
        EventDispatcher.addActionListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.removeActionListener(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(): TiktokStreamerListFragment {
            val myWeChatFragment = TiktokStreamerListFragment()
            val args = Bundle()
            // Sets an empty Bundle as the arguments; the fragment needs no parameters.
            myWeChatFragment.arguments = args
            return myWeChatFragment
        }
    }


}
