/*
 * Shows a registration form for one order or record and lets the user sign it. The launch extras
 * give an order number or an id. refreshSignForm fetches a CreateFormResult into mResultForm, and
 * fillView picks one of three layouts from its flags. Tapping create opens a reused
 * SignatureDialog, and its confirmed file path is uploaded through MediaUploader. The first
 * returned string and mResultForm's id are then sent by createSignForm, and on success the detail
 * screen opens and this one finishes. Upload or submit failures clear the drawn signature and show
 * a toast.
 */
package com.jalnedor.online.ui.mine.sign_form

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.buy.CreateFormResult
import com.jalnedor.online.bean.buy.CreateSignFormRequest
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.utils.ImageLoader2
import com.jalnedor.online.utils.MediaUploader
import com.jalnedor.online.view.GuideCommonView

class InputSignFormActivity : BaseActivity() {
    private val mGuideCommonView by lazy {
        findViewById<GuideCommonView>(R.id.guide_common_view)
    }
    private val mIvPdf by lazy {
        findViewById<ImageView>(R.id.iv_pdf)
    }
    private val mLlPdfContainer by lazy {
        findViewById<LinearLayout>(R.id.ll_pdf_container)
    }
    private val mLlBottomContainer by lazy {
        findViewById<LinearLayout>(R.id.ll_bottom_container)
    }
    private val mBtnCreateForm by lazy {
        findViewById<TextView>(R.id.btn_create_form)
    }
    private val mBtnCancel by lazy {
        findViewById<TextView>(R.id.btn_cancel)
    }

    /**
     * Empty string and -1 are the "not supplied" sentinels that refreshSignForm checks, matching
     * the defaults used in parseIntent.
     */
    private var mOrderNo = ""
    private var mId = -1L
    /**
     * Last successfully loaded form. createSignForm reads its id, so signing before a load
     * succeeds sends nothing.
     */
    private var mResultForm: CreateFormResult? = null

    private val model by lazy { OnlineApi() }
    /**
     * Created lazily on first tap and kept, so clearSignature always reaches the dialog the user
     * drew on.
     */
    private var mDialog: SignatureDialog? = null

    override fun setView() {
        super.setView()
        setTitleText("填写报名表")
        setGuideCommonView()
        // Relies on parseIntent having already filled mOrderNo or mId; otherwise neither request
        // branch runs.
        refreshSignForm()
    }

    private fun refreshSignForm() {
        // Order number wins over id: when both extras arrive, only checkIfStartRegisterForm is called. With
        // neither set, no request is made and the layout stays as inflated.
        if (!TextUtils.isEmpty(mOrderNo)) {
            showLoadingDialog()
            model.checkIfStartRegisterForm(mOrderNo, object : ResponseCallback<BaseResponse<CreateFormResult>> {
                override fun onResponse(response: BaseResponse<CreateFormResult>) {
                    dismissLoadingDialog()
                    if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                        // A success code with null data leaves mResultForm and the layout
                        // unchanged, with no toast.
                        response.data?.apply {
                            this@InputSignFormActivity.mResultForm = this
                            fillView()
                        }
                    } else {
                        ToastUtil.showShortToast(context, response.msg)
                    }
                }

                override fun onFailure(error: String) {
                    dismissLoadingDialog()
                    ToastUtil.showShortToast(context, error)
                }
            })
        } else if (mId != -1L) {
            showLoadingDialog()
            // Same handling as the order-number branch, but the form is looked up by the numeric
            // id sent as text.
            model.getReportInfo(mId.toString(), object : ResponseCallback<BaseResponse<CreateFormResult>> {
                override fun onResponse(response: BaseResponse<CreateFormResult>) {
                    dismissLoadingDialog()
                    if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                        response.data?.apply {
                            this@InputSignFormActivity.mResultForm = this
                            fillView()
                        }
                    } else {
                        ToastUtil.showShortToast(context, response.msg)
                    }
                }

                override fun onFailure(error: String) {
                    dismissLoadingDialog()
                    ToastUtil.showShortToast(context, error)
                }
            })
        }
    }

    private fun fillView() {
        mResultForm?.apply {
            // Already signed with an image: read-only view with no bottom buttons. For example,
            // signYn true and a non-empty registerImgUrl shows only the image under the title
            // "报名表".
            if (signYn && !TextUtils.isEmpty(registerImgUrl)) {
                mGuideCommonView.visibility = View.GONE
                mLlPdfContainer.visibility = View.VISIBLE
                mLlBottomContainer.visibility = View.GONE
                ImageLoader2.loadUrlPlaceholder(context, mIvPdf, registerImgUrl)
                setTitleText("报名表")
            } else {
                setTitleText("填写报名表")
                // The empty-state guide appears only when the form is neither flagged by
                // registerFormYn nor has an image. If signYn is true but the URL is empty,
                // registerFormYn true still leads to the editable branch below.
                if (!registerFormYn && TextUtils.isEmpty(registerImgUrl)) {
                    mGuideCommonView.visibility = View.VISIBLE
                    mLlPdfContainer.visibility = View.GONE
                    mLlBottomContainer.visibility = View.GONE
                } else {
                    mGuideCommonView.visibility = View.GONE
                    mLlPdfContainer.visibility = View.VISIBLE
                    mLlBottomContainer.visibility = View.VISIBLE
                    ImageLoader2.loadUrlPlaceholder(context, mIvPdf, registerImgUrl)
                }
            }
        }
    }

    // 查看详情
    private fun gotoLookDetail(pdfUrl: String) {
        InputSignFormDetailActivity.start(context, pdfUrl)
        // Finishing removes the form screen, so Back from the detail view does not return to an
        // already submitted form.
        finish()
    }

    private fun setGuideCommonView() {
        // The reload listener re-runs the same fetch, so a retry from the empty state repeats
        // whichever branch the extras selected.
        mGuideCommonView.showState(-3)
            .showPromptInfo(
                GuideCommonView.PromptInfo(
                    R.drawable.icon_page_internal_loading,
                    R.string.empty_no_sign_form
                )
            )
            .setReloadListener {
                // 处理空白页面的重新加载
                refreshSignForm()
            }
    }

    private fun createSignForm(signBase64: String) {
        // With no loaded form, the call is a no-op and the loading dialog from uploadSignature has
        // already been dismissed.
        mResultForm?.apply {
            val query = CreateSignFormRequest()
            query.id = this.id
            query.signBase64 = signBase64
            showLoadingDialog()
            model.createSignForm(query, object : ResponseCallback<BaseResponse<CreateFormResult>> {
                override fun onResponse(response: BaseResponse<CreateFormResult>) {
                    dismissLoadingDialog()
                    // Only registerImgUrl from the response is used; it becomes the detail
                    // screen's argument.
                    if (response.code == ResultCode.CODE_SUCCESS) {
                        response.data?.let { data ->
                            gotoLookDetail(data.registerImgUrl)
                        }
                    } else {
                        // Wiping the pad on any failure forces the user to sign again before the
                        // next submission.
                        clearSignature()
                        ToastUtil.showShortToast(context, response.msg)
                    }
                }

                override fun onFailure(error: String?) {
                    dismissLoadingDialog()
                    clearSignature()
                    ToastUtil.showShortToast(context, error)
                }

            })
        }
    }

    // 弹出签名
    private fun showSignatureDialog() {
        if (mDialog == null) {
            mDialog = SignatureDialog(context)
            mDialog?.setOnConfirmListener {
                uploadSignature(it)
            }
        }
        // Guards against a second show() when the button is tapped while the dialog is already
        // open.
        if (mDialog?.isShowing != true) {
            mDialog?.show()
        }
    }

    private fun clearSignature() {
        mDialog?.clearSignature()
    }

    private fun uploadSignature(signPath: String) {
        showLoadingDialog()
        // The callback's argument is either a List of results or an Exception; any other type
        // leaves the loading dialog showing.
        MediaUploader.getInstance().uploadPaths(listOf(signPath), "register") { any ->
            // 上传结果
            if (any is List<*>) {
                dismissLoadingDialog()
                // Only the first entry is used, matching the single path in the uploaded list.
                val signatureUrl = any.getOrNull(0)
                // 提交报名表
                if (signatureUrl is String) {
                    // The upload callback is not assumed to run on the main thread, so the submit
                    // and its loading dialog are posted to the UI thread.
                    runOnUiThread {
                        createSignForm(signatureUrl)
                    }
                }
            } else if (any is java.lang.Exception) {
                ToastUtil.showShortToast(context, any.message)
                dismissLoadingDialog()
                clearSignature()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_sign_form
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun doClick(v: View) {
        super.doClick(v)
        if (v.id == R.id.btn_create_form) {
            showSignatureDialog()
        } else if (v.id == R.id.btn_cancel) {
            finish()
        }
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.let {
            // A missing order number becomes "" rather than null, so the TextUtils.isEmpty check
            // in refreshSignForm treats it as absent.
            mOrderNo = intent.getStringExtra(EXTRA_ORDER_NO) ?: ""
            mId = intent.getLongExtra(EXTRA_ID, -1)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Both buttons route to doClick through this activity, which tells them apart by view id.
        mBtnCancel.setOnClickListener(this)
        mBtnCreateForm.setOnClickListener(this)
    }

    companion object {
        private const val EXTRA_ORDER_NO = "params_order_no"
        private const val EXTRA_ID = "params_id"

        @JvmStatic
        fun startById(context: Context, id: Long) {
            context.run {
                val launcher = Intent(context, InputSignFormActivity::class.java)
                // An Application context has no task of its own, so the new-task flag is required
                // to start an activity from it.
                if (context is Application) {
                    launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Only the id extra is set, so refreshSignForm takes the getReportInfo branch.
                launcher.putExtra(EXTRA_ID, id)
                startActivity(launcher)
            }

        }

        @JvmStatic
        fun startByOrderNo(context: Context, orderNo: String) {
            context.run {
                val launcher = Intent(context, InputSignFormActivity::class.java)
                if (context is Application) {
                    launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Only the order-number extra is set, so refreshSignForm takes the
                // checkIfStartRegisterForm branch.
                launcher.putExtra(EXTRA_ORDER_NO, orderNo)
                startActivity(launcher)
            }
        }
    }
}
