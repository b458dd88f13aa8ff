/*
 * Shows and edits a user's exam certificate details, loaded from the server by an id passed in the
 * intent. `parseIntent` stores the id and an optional error tip, then `setView` calls `loadData`,
 * whose response is rendered by `fillData`. The two photo views either open a picker dialog or a
 * full-screen preview, depending on their state. Pressing submit runs `getRequest` to validate the
 * form into a new `ExamCertInfo`, and `submitRequest` posts it and closes the screen on success.
 */
package com.jalnedor.online.ui.message.exam

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.message.ExamCertInfo
import com.jalnedor.online.api2.MessageApi
import com.jalnedor.online.ui.common.PhotoViewActivity
import com.jalnedor.online.ui.mine.change_course.MediaResultListener
import com.jalnedor.online.utils.PictureHelper
import com.jalnedor.online.view.UploadPhotoShowView
import com.jalnedor.online.view.dialog.TakePhotoDialog
import java.lang.ref.WeakReference

class ModifyExamUserInfoActivity : BaseActivity() {
    /**
     * Record id read from the intent. It is used both to fetch the record and as the id of the
     * submitted record, so it stays "" if the extra is missing.
     */
    private var mId: String = ""
    /**
     * Optional message shown above the form by `fillData`. An empty value hides the tip view.
     */
    private var mErrorTips: String = ""
    private val mTvErrorTip: TextView by lazy { findViewById(R.id.tv_error_tip) }

    private val mEtMobile: TextView by lazy { findViewById(R.id.et_mobile) }
    private val mEtRealName: TextView by lazy { findViewById(R.id.et_real_name) }
    /**
     * This field and the address field are the only text inputs that `fillData` enables or
     * disables. Mobile and real name are always filled for display only.
     */
    private val mEtIdCard: EditText by lazy { findViewById(R.id.et_id_card) }
    private val mEtAddressDetail: EditText by lazy { findViewById(R.id.et_address_detail) }

    private val mUploadAvatarView: UploadPhotoShowView by lazy { findViewById(R.id.upload_avatar_view) }
    private val mUploadIdCardView: UploadPhotoShowView by lazy { findViewById(R.id.upload_id_card_view) }

    private val mBtnSubmitInfo: TextView by lazy { findViewById(R.id.btn_submit_info) }
    private val mTvSubmitTip: TextView by lazy { findViewById(R.id.tv_submit_tip) }
    private val mModel: MessageApi by lazy { MessageApi() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_exam_user_info
    }

    /**
     * Does nothing when `info` is null, so a successful response without data leaves the form as
     * laid out.
     */
    private fun fillData(info: ExamCertInfo?) {
        info?.run {
            // Only auditStatus "2" makes the form editable: the submit button shows, photos load
            // in editable mode and the inputs are enabled. Any other value, including null, shows
            // the tip, hides submit and puts the photos in view-only mode via `setLookImageUrl`.
            if (info.auditStatus == "2") {
                mTvSubmitTip.visibility = View.GONE
                mBtnSubmitInfo.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(photo)) {
                    mUploadAvatarView.setImageUrl(photo)
                }
                if (!TextUtils.isEmpty(idCardImg)) {
                    mUploadIdCardView.setImageUrl(idCardImg)
                }
                mEtIdCard.isEnabled = true
                mEtAddressDetail.isEnabled = true
            } else {
                mTvSubmitTip.visibility = View.VISIBLE
                mBtnSubmitInfo.visibility = View.GONE

                if (!TextUtils.isEmpty(photo)) {
                    mUploadAvatarView.setLookImageUrl(photo)
                }
                if (!TextUtils.isEmpty(idCardImg)) {
                    mUploadIdCardView.setLookImageUrl(idCardImg)
                }
                mEtIdCard.isEnabled = false
                mEtAddressDetail.isEnabled = false
            }
            // The error tip depends only on the intent extra, not on the audit status.
            if (!TextUtils.isEmpty(mErrorTips)) {
                mTvErrorTip.visibility = View.VISIBLE
                mTvErrorTip.text = mErrorTips
            } else {
                mTvErrorTip.visibility = View.GONE
            }

            mEtMobile.text = userMobile
            mEtRealName.text = userName
            mEtIdCard.setText(idCardNo)
            // The address is only overwritten when the server sent one, so an empty address keeps
            // whatever the field already holds.
            if (!TextUtils.isEmpty(address)) {
                mEtAddressDetail.setText(address)
            }
        }
    }

    /**
     * Checks run in a fixed order: id card number, address, portrait photo, then ID card photo.
     * The first empty one shows its toast and returns null. Only emptiness is checked, not format.
     */
    private fun getRequest(): ExamCertInfo? {
        if (TextUtils.isEmpty(mEtIdCard.text)) {
            ToastUtil.showShortToastApp("请填写您的身份证号")
            return null
        }
        if (TextUtils.isEmpty(mEtAddressDetail.text)) {
            ToastUtil.showShortToastApp("请填写详情的收证书地址：街道、门牌号")
            return null
        }
        if (TextUtils.isEmpty(mUploadAvatarView.imageUrl)) {
            ToastUtil.showShortToastApp("请上传本人证件照")
            return null
        }
        if (TextUtils.isEmpty(mUploadIdCardView.imageUrl)) {
            ToastUtil.showShortToastApp("请上传身份证正面照片")
            return null
        }

        // Builds a new object rather than updating the loaded one, so server fields not copied
        // here are not sent back.
        val info = ExamCertInfo()
        info.id = mId
        info.userMobile = mEtMobile.text.toString()
        info.userName = mEtRealName.text.toString()
        info.idCardNo = mEtIdCard.text.toString()
        info.address = mEtAddressDetail.text.toString()
        info.photo = mUploadAvatarView.imageUrl
        info.idCardImg = mUploadIdCardView.imageUrl
        // Every submission carries auditStatus "3", whatever status was loaded.
        info.auditStatus = "3"
        return info
    }

    /**
     * In NORMAL state, the view's id is passed as the pick type, so the chosen photo returns to
     * that same view. In MODIFY or LOOK state, a tap only previews an existing image, and nothing
     * happens if there is none.
     */
    private fun handleUploadView(view: UploadPhotoShowView) {
        when (view.state) {
            UploadPhotoShowView.State.NORMAL -> {
                takePhoto(view.id)
            }
            UploadPhotoShowView.State.MODIFY, UploadPhotoShowView.State.LOOK -> {
                val imageUrl = view.imageUrl
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The `!!` cannot fail here because the empty check above rules out null.
                    PhotoViewActivity.start(context, imageUrl!!)
                }
            }
        }
    }

    /**
     * 从服务器加载用户数据
     */
    private fun loadData() {
        // Both callbacks dismiss the loading dialog, so it closes on any server reply and on
        // failure.
        showLoadingDialog()
        mModel.getExamCertInfo(mId, object : ResponseCallback<BaseResponse<ExamCertInfo>> {
            override fun onResponse(response: BaseResponse<ExamCertInfo>) {
                dismissLoadingDialog()
                // On a non-success code, the server message is toasted and the form stays
                // unfilled.
                if (response.code == ResultCode.CODE_SUCCESS) {
                    fillData(response.data)
                } else {
                    ToastUtil.showShortToastApp(response.msg)
                }
            }

            override fun onFailure(s: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToastApp(s)
            }

        }
        )
    }

    /**
     * 提交用户修改的信息请求
     */
    private fun submitRequest(info: ExamCertInfo) {
        showLoadingDialog()
        mModel.submitExamCertInfo(info, object : ResponseCallback<BaseResponse<Boolean>> {
            override fun onResponse(response: BaseResponse<Boolean>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    // The screen only closes on a success code. Otherwise the user keeps their
                    // input and sees the server message.
                    finish()
                } else {
                    ToastUtil.showShortToastApp(response.msg)
                }
            }

            override fun onFailure(s: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToastApp(s)
            }

        }
        )
    }

    /**
     * 选择本地图片(拍摄)
     */
    private fun takePhoto(pickType: Int) {
        // `pickType` must be one of the two upload view ids. Any other id leaves both views
        // unchanged once a photo is chosen.
        val dialog = TakePhotoDialog(context)
        dialog.setOnPickerActionListener {
            // One listener serves both the album and camera actions. The activity is held through
            // a `WeakReference`.
            val listener = MediaResultListener(WeakReference(this@ModifyExamUserInfoActivity), "idcard") { value ->
                val photoUrl = (value as List<String>)[0]
                when (pickType) {
                    R.id.upload_avatar_view -> {
                        mUploadAvatarView.setImageUrl(photoUrl)
                    }
                    R.id.upload_id_card_view -> {
                        mUploadIdCardView.setImageUrl(photoUrl)
                    }
                }
            }
            // Any other action is ignored, and the listener built above goes unused.
            when(it) {
                TakePhotoDialog.PickerAction.OPEN_ALBUM -> {
                    PictureHelper.pickSingleImage(activity, listener)
                }
                TakePhotoDialog.PickerAction.OPEN_CAMERA -> {
                    PictureHelper.takePhoto(activity, listener)
                }
                else -> {
                }
            }
        }
        dialog.show()
    }

    /**
     * Only the submit button is handled here. The photo views use their own listeners, set in
     * `initListeners`.
     */
    override fun doClick(v: View?) {
        super.doClick(v)
        when (v?.id) {
            R.id.btn_submit_info -> {
                val info = getRequest()
                // A null from `getRequest` means validation already showed a toast, so nothing is
                // sent.
                info?.let {
                    submitRequest(info)
                }
            }
            else -> {

            }
        }
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.run {
            // Missing extras fall back to "", which hides the error tip and requests with an empty
            // id.
            mId = intent.getStringExtra(JUMP_ID_KEY) ?: ""
            mErrorTips = intent.getStringExtra(ERROR_TIP_KEY) ?: ""
        }
    }

    override fun initListeners() {
        super.initListeners()
        mBtnSubmitInfo.setOnClickListener(this)
        mUploadAvatarView.setPhotoClickListener {
            handleUploadView(mUploadAvatarView)
        }
        mUploadIdCardView.setPhotoClickListener {
            handleUploadView(mUploadIdCardView)
        }
    }

    /**
     * Data loading starts here and relies on `mId` having been set by `parseIntent` beforehand.
     */
    override fun setView() {
        super.setView()
        setTitleText("信息完善")
        loadData()
    }

    companion object {
        private const val JUMP_ID_KEY = "params_jump_id"
        private const val ERROR_TIP_KEY = "params_error_tip"

        @JvmStatic
        fun start(context: Context, id: String, errorTip: String) {
            val intent = Intent(context, ModifyExamUserInfoActivity::class.java)
            // A context that is not an Activity cannot start an activity in its own task, so
            // `FLAG_ACTIVITY_NEW_TASK` is added for it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(JUMP_ID_KEY, id)
            intent.putExtra(ERROR_TIP_KEY, errorTip)
            context.startActivity(intent)
        }
    }
}
