/*
 * Drives one contract through two modes chosen by intent extras. In sign mode setView first asks
 * for the contract state: an unsigned contract loads its form fields, while any other state opens
 * the contract URL for viewing and closes. In receive mode the transfer record's form loads
 * directly. Both modes build one input per field in fillForm; submit checks required fields and
 * the agreement box, then either requests the e-sign page URL or accepts the transfer, after which
 * it may relaunch itself in sign mode for the receiver's contract.
 */
package com.jalnedor.online.ui.mine.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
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
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.bean.ContractState
import com.jalnedor.online.bean.mine.ContractFormBean
import com.jalnedor.online.bean.mine.ContractFormType
import com.jalnedor.online.bean.mine.ContractStateBean
import com.jalnedor.online.utils.AgreementSpanUtils
import com.jalnedor.online.utils.WebViewLauncher

/**
 * 电子合同：填写合同表单并同意《隐私政策》《E签宝服务协议》后，取得签署页地址并在网页中签署。
 * 已签署或已失效的合同直接打开查看。
 * 接收转让课程时（startWithReceiveSign）先按转让记录填写表单接收课程，接收后再签署接收方的合同。
 */
class ContractLaunchActivity : BaseActivity() {

    private val mLlForm by lazy { findViewById<LinearLayout>(R.id.ll_form) }
    private val mCbAgree by lazy { findViewById<CheckBox>(R.id.cb_agree) }
    private val mTvAgreement by lazy { findViewById<TextView>(R.id.tv_agreement) }
    private val mBtnConfirm by lazy { findViewById<TextView>(R.id.btn_confirm) }
    /**
     * Holds the form inputs in field order, each tagged with its ContractFormBean; submit reads
     * the values back from here.
     */
    private val mFormViews: MutableList<EditText> = ArrayList()

    private val mineModel by lazy { MineRepository() }
    private val courseModel by lazy { OnlineApi() }

    /**
     * The member contract id, or in receive mode the id of the transfer record being accepted.
     */
    private var mId = ""
    /**
     * Set from EXTRA_RECEIVE; it picks the title, the first request in setView and the branch in
     * submit.
     */
    private var isReceive = false
    /**
     * Read only in receive mode: whether to open the receiver's contract after accepting.
     */
    private var needSign = false

    override fun getLayoutId(): Int = R.layout.activity_contract_launch

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null) {
            // Missing extras leave the defaults: an empty id, sign mode and no follow-up signing.
            mId = intent.getStringExtra(EXTRA_ID) ?: ""
            isReceive = intent.getBooleanExtra(EXTRA_RECEIVE, false)
            needSign = intent.getBooleanExtra(EXTRA_NEED_SIGN, false)
        }
    }

    override fun initListeners() {
        super.initListeners()
        mBtnConfirm.setOnClickListener(this)
    }

    override fun setView() {
        super.setView()
        setTitleText(if (isReceive) "接收课程" else "签署合同")
        rootView.setBackgroundColor(context.resources.getColor(R.color.white))
        AgreementSpanUtils.showPrivacyAndESignAgreement(mTvAgreement)
        if (isReceive) {
            // This loading dialog is dismissed in FormCallback.
            showLoadingDialog()
            courseModel.fetchContractFormsById(mId, FormCallback())
        } else {
            loadContractState()
        }
    }

    /**
     * Receives clicks from mBtnConfirm, which got this activity as its listener in initListeners.
     */
    override fun doClick(v: View) {
        super.doClick(v)
        if (v.id == R.id.btn_confirm) {
            submit()
        }
    }

    private fun loadContractState() {
        showLoadingDialog()
        mineModel.getContractState(mId, object : ResponseCallback<BaseResponse<ContractStateBean>> {
            override fun onResponse(response: BaseResponse<ContractStateBean>) {
                val state = response.data
                // A failed call or null state stops here with the server message, leaving the form
                // empty.
                if (response.code != ResultCode.CODE_SUCCESS || state == null) {
                    dismissLoadingDialog()
                    ToastUtil.showShortToast(context, response.msg)
                } else if (ContractState.NOT_SIGN.typeId == state.contractStatus.toString()) {
                    // The loading dialog stays up; FormCallback dismisses it when the fields
                    // arrive.
                    mineModel.getContractForms(mId, FormCallback())
                } else {
                    // A signed or voided contract is only viewed.
                    dismissLoadingDialog()
                    if (!TextUtils.isEmpty(state.url)) {
                        WebViewLauncher.open(context, state.url, "查看合同")
                    }
                    // Finishes even when the URL is empty, so the user lands back on the previous
                    // screen.
                    finish()
                }
            }

            override fun onFailure(msg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, msg)
            }
        })
    }

    /**
     * Shared by both modes: dismisses the loading dialog and fills the form, treating null data as
     * no fields.
     */
    private inner class FormCallback : ResponseCallback<BaseResponse<List<ContractFormBean>>> {
        override fun onResponse(response: BaseResponse<List<ContractFormBean>>) {
            dismissLoadingDialog()
            if (response.code == ResultCode.CODE_SUCCESS) {
                fillForm(response.data ?: emptyList())
            } else {
                ToastUtil.showShortToast(context, response.msg)
            }
        }

        override fun onFailure(msg: String?) {
            dismissLoadingDialog()
            ToastUtil.showShortToast(context, msg)
        }
    }

    // One row per contract field, built as in the transfer form of InputSendInfoActivity.
    private fun fillForm(forms: List<ContractFormBean>) {
        // Clearing both first keeps mFormViews and the layout matched one to one if the form is
        // filled again.
        mFormViews.clear()
        mLlForm.removeAllViews()
        forms.forEach { bean ->
            val inflate = LayoutInflater.from(context).inflate(R.layout.layout_vw_contract_form_item, null)
            val tvFormText = inflate.findViewById<TextView>(R.id.tv_form_text)
            val tvFormRequired = inflate.findViewById<View>(R.id.tv_form_required)
            val etFormInput = inflate.findViewById<EditText>(R.id.et_form_input)

            // INVISIBLE keeps the mark's space, so labels line up whether a field is required or
            // not.
            tvFormRequired.visibility = if (bean.required) View.VISIBLE else View.INVISIBLE
            // The bean rides on the view's tag so submit can read key, required and keyTips back.
            etFormInput.tag = bean
            etFormInput.setText(bean.keyContent)
            etFormInput.hint = bean.keyTips
            // ifModify true locks the field, yet its prefilled keyContent is still submitted,
            // since submit reads every input.
            etFormInput.isEnabled = !bean.ifModify
            // nums caps the length, e.g. nums 11 lets at most 11 characters be typed.
            etFormInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(bean.nums))
            // Type ids other than text and number keep the layout's input type.
            if (bean.type == ContractFormType.INPUT_TEXT.typeId) {
                etFormInput.inputType = InputType.TYPE_CLASS_TEXT
            } else if (bean.type == ContractFormType.INPUT_NUM.typeId) {
                etFormInput.inputType = InputType.TYPE_CLASS_NUMBER
            }
            tvFormText.text = bean.label

            mLlForm.addView(inflate)
            mFormViews.add(etFormInput)
        }
    }

    private fun submit() {
        // LinkedHashMap keeps the fields in form order when they are sent.
        val params: MutableMap<String, Any> = LinkedHashMap()
        // The first empty required field stops the submit with its keyTips as the message; the
        // return inside this inline lambda leaves submit, not just the loop.
        mFormViews.forEach { editText ->
            val bean = editText.tag as ContractFormBean
            val content = editText.text.toString()
            if (bean.required && TextUtils.isEmpty(content)) {
                ToastUtil.showShortToast(context, bean.keyTips)
                return
            }
            // A later field with the same key overwrites the earlier value.
            params[bean.key] = content
        }
        // The agreement is checked only after every field passes.
        if (!mCbAgree.isChecked) {
            ToastUtil.showShortToast(context, "请阅读并同意《隐私政策》和《E签宝服务协议》")
            return
        }
        if (isReceive) {
            receiveCourse(params)
        } else {
            signContract(params)
        }
    }

    private fun signContract(params: MutableMap<String, Any>) {
        // The contract id is sent in the same map as the form values.
        params["memberContractId"] = mId
        showLoadingDialog()
        mineModel.getContractSignUrlByMemberContractId(params, object : ResponseCallback<BaseResponse<*>> {
            override fun onResponse(response: BaseResponse<*>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    // The data is the address of the e-sign page where the contract is signed.
                    val signUrl = response.data as? String
                    if (!TextUtils.isEmpty(signUrl)) {
                        WebViewLauncher.open(context, signUrl, "签署合同")
                    }
                    // Finishes on success even when no URL came back.
                    finish()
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

    private fun receiveCourse(params: MutableMap<String, Any>) {
        // The transfer record id is sent under the key id, next to the form values.
        params["id"] = mId
        showLoadingDialog()
        courseModel.receiveTransferCourse(params, object : ResponseCallback<BaseResponse<String>> {
            override fun onResponse(response: BaseResponse<String>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    ToastUtil.showShortToast(context, "接收成功")
                    // The data is the receiver's contract id; "0" means there is none to sign.
                    val contractId = response.data
                    if (needSign && !TextUtils.isEmpty(contractId) && contractId != "0") {
                        // Relaunches this activity in sign mode for the receiver's contract; e.g.
                        // data "123" with needSign opens it, while "0", empty data or needSign
                        // false just closes.
                        start(context, contractId)
                    }
                    // Finishes on every success, so the receive screen never stays beneath the
                    // signing screen.
                    finish()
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

    companion object {
        /**
         * Extras shared by both starters; start never sets EXTRA_RECEIVE, so that path always
         * opens in sign mode.
         */
        private const val EXTRA_ID = "params_id"
        private const val EXTRA_RECEIVE = "params_receive"
        private const val EXTRA_NEED_SIGN = "params_need_sign"

        /**
         * 签署（或查看）会员合同
         * @param memberContractId 会员合同id
         */
        @JvmStatic
        fun start(context: Context, memberContractId: String) {
            val intent = Intent(context, ContractLaunchActivity::class.java)
            // A non-Activity context has no task of its own, so a new task is needed to start the
            // screen.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_ID, memberContractId)
            context.startActivity(intent)
        }

        /**
         * 接收转让的课程
         * @param id 转让记录id
         * @param needSign 接收后是否签署接收方的合同
         */
        @JvmStatic
        fun startWithReceiveSign(context: Context, id: String, needSign: Boolean) {
            val intent = Intent(context, ContractLaunchActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_RECEIVE, true)
            intent.putExtra(EXTRA_NEED_SIGN, needSign)
            context.startActivity(intent)
        }
    }
}
