/*
 * Shows the bound account passed in by start and lets the user unbind it. start puts the account
 * in the intent, and parseIntent reads it back before setView writes it into the text view.
 * Tapping the unbind text calls MineRepository.unbindMemberSharer while a loading dialog is shown.
 * The activity closes only when the server reports a success code with data true.
 */
package com.jalnedor.online.ui.mine

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.MineRepository

/**
 * 微信绑定详情页
 */
class SharePersonBindDetailActivity : BaseActivity() {

    companion object {
        private const val WX_ACCOUNT_KEY = "params_wx_account"

        @JvmStatic
        fun start(context: Context, wxAccount: String?) {
            val intent = Intent(context, SharePersonBindDetailActivity::class.java)
            // Only an Application context gets FLAG_ACTIVITY_NEW_TASK; any other Context starts
            // the activity without it.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(WX_ACCOUNT_KEY, wxAccount)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_person_bind_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private val mTvBindWxAccount by lazy {
        findViewById<TextView>(R.id.tv_bind_wx_account)
    }

    private val mTvUnBind by lazy {
        findViewById<TextView>(R.id.tv_un_bind)
    }

    private val model: MineRepository by lazy { MineRepository() }

    private var wxAccount: String = ""

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // A missing intent or extra leaves wxAccount empty, so the label shows just its prefix.
        wxAccount = intent?.getStringExtra(WX_ACCOUNT_KEY) ?: ""
    }

    override fun setView() {
        super.setView()
        setTitleText("分享员")
        mTvBindWxAccount.text = "微信号：$wxAccount"
        mTvUnBind.setOnClickListener {unBind()}
    }

    private fun unBind() {
        showLoadingDialog()
        model.unbindMemberSharer(object: ResponseCallback<BaseResponse<Boolean>> {
            // Both callbacks dismiss the dialog before showing any toast.
            override fun onResponse(response: BaseResponse<Boolean>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    // A success code with data false still counts as a failed unbind and keeps the
                    // page open; a non-success code shows the server's msg instead.
                    if (response.data) {
                        ToastUtil.showShortToast(context, "解绑成功")
                        finish()
                    } else {
                        ToastUtil.showShortToast(context, "解绑失败")
                    }
                } else {
                    ToastUtil.showShortToast(context, response.msg)
                }
            }

            override fun onFailure(message: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, message)
            }
        })
    }
}
