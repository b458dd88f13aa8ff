/*
 * Submits an application for a given awemeId, or shows one that was already made. When the screen
 * is opened with an id, parseIntent marks it as applying, and changeApplyUI fills the field, locks
 * it and hides the buttons. When it is opened without an id, confirm sends the typed id through
 * MineRepository.applyScope. On a true result, listeners are told through EventDispatcher and the
 * screen switches to the same read-only state, so the same id can't be sent twice from here.
 */
package com.jalnedor.online.ui.mine.wxcooperate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.utils.EventDispatcher

/**
 * 申请抖音合作：填写抖音号提交；带着已申请的抖音号打开时只显示该申请
 */
class ApplyTiktokStreamerActivity : BaseActivity() {
    /**
     * True once an application exists, either passed in or just accepted. changeApplyUI reads it
     * to lock the form.
     */
    private var isApplying = false
    private var mAwemeId: String = ""

    private val mEtAwemeId by lazy { findViewById<EditText>(R.id.et_aweme_id) }
    private val mLlBottomContainer by lazy { findViewById<LinearLayout>(R.id.ll_bottom_container) }
    private val mBtnCancel by lazy { findViewById<TextView>(R.id.btn_cancel) }
    private val mBtnConfirm by lazy { findViewById<TextView>(R.id.btn_confirm) }

    private val model by lazy { MineRepository() }

    // An application already made is shown read-only, without the submit buttons.
    private fun changeApplyUI() {
        mEtAwemeId.setText(mAwemeId)
        mEtAwemeId.isEnabled = !isApplying
        mLlBottomContainer.visibility = if (isApplying) View.GONE else View.VISIBLE
    }

    private fun submitApply() {
        showLoadingDialog()
        // Read before the request, so the id kept on success is the one that was sent, even if the
        // field changes meanwhile.
        val awemeId = mEtAwemeId.text.toString()
        model.applyScope(awemeId, object : ResponseCallback<BaseResponse<Boolean>> {
            override fun onResponse(response: BaseResponse<Boolean>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    // A success code with data false still counts as a refusal, and the form stays
                    // editable.
                    if (response.data) {
                        ToastUtil.showShortToast(context, "申请成功")
                        // Notifies the listeners registered with EventDispatcher under
                        // TiktokStreamerListFragment that a new application exists.
                        EventDispatcher.dispatchAction(TiktokStreamerListFragment::class.java)
                        isApplying = true
                        mAwemeId = awemeId
                        changeApplyUI()
                    } else {
                        ToastUtil.showShortToast(context, "申请失败")
                    }
                } else {
                    ToastUtil.showShortToast(context, response.msg)
                }
            }

            override fun onFailure(msg: String?) {
                // The dialog is closed on every path, so a failed request never leaves the screen
                // blocked.
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, msg)
            }
        })
    }

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.btn_cancel -> finish()
            R.id.btn_confirm -> submitApply()
        }
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null) {
            mAwemeId = intent.getStringExtra(PARAM_ID_KEY) ?: ""
            // An empty or absent id means a new application; any other value opens the read-only
            // view.
            isApplying = !TextUtils.isEmpty(mAwemeId)
        }
    }

    override fun initListeners() {
        super.initListeners()
        mBtnCancel.setOnClickListener(this)
        mBtnConfirm.setOnClickListener(this)
    }

    override fun setView() {
        super.setView()
        setTitleText("申请抖音合作")
        changeApplyUI()
    }

    override fun getLayoutId(): Int = R.layout.activity_apply_tiktok_streamer

    companion object {
        private const val PARAM_ID_KEY = "params_id"

        @JvmStatic
        fun startActivity(context: Context, awemeId: String? = null) {
            val intent = Intent(context, ApplyTiktokStreamerActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null id is stored as a null extra, which parseIntent reads as empty, so the form
            // opens editable.
            intent.putExtra(PARAM_ID_KEY, awemeId)
            context.startActivity(intent)
        }
    }
}
