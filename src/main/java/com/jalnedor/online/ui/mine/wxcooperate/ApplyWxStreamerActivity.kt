/*
 * Lets the user submit a video id to become a WeChat streamer and shows one of two modes: an
 * editable form, or a read-only "already applied" view with a tip image. parseIntent reads the
 * launch extras into isApplying and mId. setView then calls changeApplyUI to pick the mode. The
 * confirm button calls submitApply, which sends the id through MineRepository. On success it
 * notifies WxStreamerListFragment and switches the screen to the applied mode in place.
 */
package com.jalnedor.online.ui.mine.wxcooperate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.gy.library.widget.LongImageView
import com.jalnedor.online.R
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.utils.EventDispatcher
import com.jalnedor.online.utils.AgreementSpanUtils

class ApplyWxStreamerActivity : BaseActivity() {
    /**
     * True means an application exists and the screen is read-only. It is set from the launch
     * intent or after a successful submission.
     */
    private var isApplying = false
    /**
     * Id shown in the read-only mode; empty when none was passed in.
     */
    private var mId: String = ""

    private val mEtVideoId by lazy {
        findViewById<EditText>(R.id.et_video_id)
    }
    private val mTvTips by lazy {
        findViewById<TextView>(R.id.tv_tips)
    }
    private val mIvLookVideoId by lazy {
        findViewById<ImageView>(R.id.iv_look_video_id)
    }
    private val mSpaceView by lazy {
        findViewById<View>(R.id.space_view)
    }
    private val mIvApplyTip by lazy {
        findViewById<LongImageView>(R.id.iv_apply_tip)
    }
    private val mLlBottomContainer by lazy {
        findViewById<LinearLayout>(R.id.ll_bottom_container)
    }
    private val mBtnCancel by lazy {
        findViewById<TextView>(R.id.btn_cancel)
    }
    private val mBtnConfirm by lazy {
        findViewById<TextView>(R.id.btn_confirm)
    }

    private val model by lazy {
        MineRepository()
    }

    /**
     * In the applied mode the lookup icon, spacer and button bar are hidden, and the tip image is
     * decoded and shown. The field is filled with mId and locked. The editable branch leaves the
     * field's current text unchanged.
     */
    private fun changeApplyUI() {
        if (isApplying) {
            mIvLookVideoId.visibility = View.GONE
            mSpaceView.visibility = View.GONE
            mLlBottomContainer.visibility = View.GONE
            mIvApplyTip.visibility = View.VISIBLE
            val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_apply_streamer_tip)
            mIvApplyTip.setBitmap(bitmap)
            AgreementSpanUtils.showSampleImageHint(mTvTips)
            mEtVideoId.setText(mId)
            mEtVideoId.isEnabled = false
        } else {
            mEtVideoId.isEnabled = true
            mIvLookVideoId.visibility = View.VISIBLE
            mSpaceView.visibility = View.VISIBLE
            mIvApplyTip.visibility = View.GONE
            mLlBottomContainer.visibility = View.VISIBLE
            AgreementSpanUtils.showVideoIdHint(mTvTips)
        }
    }

    /**
     * Sends the field text exactly as typed. The loading dialog is dismissed in both callbacks, so
     * it never stays up after a reply or a failure.
     */
    private fun submitApply() {
        showLoadingDialog()
        val id = mEtVideoId.text.toString()
        model.applyPromoter(id, object : ResponseCallback<BaseResponse<Boolean>> {
            override fun onResponse(response: BaseResponse<Boolean>) {
                dismissLoadingDialog()
                // There are three outcomes. A success code with data true switches to the applied
                // mode. A success code with data false shows a generic failure toast. Any other
                // code shows the server's message.
                if (response.code == ResultCode.CODE_SUCCESS) {
                    if (response.data) {
                        ToastUtil.showShortToast(context, "申请成功")
                        // 通知页面刷新
                        EventDispatcher.dispatchAction(WxStreamerListFragment::class.java)
                        // 切换展示状态
                        isApplying = true
                        // The submitted id is stored so the applied mode writes the same text back
                        // into the now-locked field.
                        mId = id
                        changeApplyUI()
                    } else {
                        ToastUtil.showShortToast(context, "申请失败")
                    }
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

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.btn_cancel -> {
                finish()
            }
            R.id.btn_confirm -> {
                submitApply()
            }
        }
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // With a null intent the defaults stay in place: empty id and editable mode. A missing id
        // extra also becomes an empty string.
        if (intent != null) {
            mId = intent.getStringExtra(PARAM_ID_KEY) ?: ""
            isApplying = intent.getBooleanExtra(PARAM_STATE_KEY, false)
        }
    }

    override fun initListeners() {
        super.initListeners()
        mBtnCancel.setOnClickListener(this)
        mBtnConfirm.setOnClickListener(this)
    }

    override fun setView() {
        super.setView()

        setTitleText("申请达人")
        rootView.setBackgroundColor(context.resources.getColor(R.color.white))

        // Runs after parseIntent has set isApplying and mId, so the first screen matches the
        // launch arguments.
        changeApplyUI()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_wx_streamer
    }

    companion object {
        private const val PARAM_ID_KEY = "params_id"
        private const val PARAM_STATE_KEY = "params_state"

        @JvmStatic
        fun startActivity(context: Context, id: String? = null) {
            val intent = Intent(context, ApplyWxStreamerActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(PARAM_ID_KEY, id)
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra(PARAM_STATE_KEY, true)
            }
            context.startActivity(intent)
        }
    }
}
