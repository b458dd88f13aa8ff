/*
 * Lets the user apply to become a sharer by submitting a WeChat account. An optional account from
 * the caller prefills the input. On apply, the trimmed input goes to MineRepository.applySharer.
 * Only a success code together with a true result counts as success; the user data is then
 * refreshed and the screen closes.
 */
package com.jalnedor.online.ui.mine

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.utils.UserManager

/**
 * 申请成为分享员：提交微信号，成功后刷新个人信息
 */
class SharePersonApplyActivity : BaseActivity() {

    companion object {
        private const val WX_ACCOUNT_KEY = "params_wx_account"

        @JvmStatic
        fun start(context: Context, wxAccount: String?) {
            val intent = Intent(context, SharePersonApplyActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. From
            // an Activity the flag is left off, so the screen joins the current task.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(WX_ACCOUNT_KEY, wxAccount)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_person_apply
    }

    /**
     * Lazy, so findViewById runs on first use in setView, after the layout is set.
     */
    private val mEtWxAccount by lazy {
        findViewById<EditText>(R.id.et_wx_account)
    }

    private val mTvApply by lazy {
        findViewById<TextView>(R.id.tv_apply)
    }

    private val model: MineRepository by lazy { MineRepository() }

    /**
     * Stays empty when the extra is missing or the intent is null.
     */
    private var wxAccount: String = ""

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        wxAccount = intent?.getStringExtra(WX_ACCOUNT_KEY) ?: ""
    }

    override fun setView() {
        super.setView()
        setTitleText("申请分享员")
        mEtWxAccount.setText(wxAccount)
        mTvApply.setOnClickListener { apply() }
    }

    private fun apply() {
        val account = mEtWxAccount.text.toString().trim()
        // The text is trimmed first, so input made only of spaces is stopped here as empty.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShortToast(context, "请输入微信号")
            return
        }
        showLoadingDialog()
        model.applySharer(account, object : ResponseCallback<BaseResponse<Boolean>> {
            override fun onResponse(response: BaseResponse<Boolean>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    // data is a nullable Boolean, so comparing it with true treats both false and
                    // null as a failed application.
                    if (response.data == true) {
                        ToastUtil.showShortToast(context, "申请成功")
                        // The Mine page reads the new sharer status from the refreshed user.
                        UserManager.refreshUserData()
                        finish()
                    } else {
                        ToastUtil.showShortToast(context, "申请失败")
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
