/*
 * Collects the details for transferring a course to another member by phone number and submits
 * them. On start the screen fetches a list of form field definitions for the launch extras and
 * builds one input row per definition inside mLlForm. A text watcher looks up the recipient
 * whenever the account field holds exactly 11 characters, storing the result in receiveInfo.
 * Confirming checks required fields, requires a looked-up recipient, then posts the form values
 * together with the extras and the recipient's mobile in one map.
 */
package com.jalnedor.online.ui.mine.giftcourse

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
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
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.bean.mine.ContractFormBean
import com.jalnedor.online.bean.mine.ContractFormType
import com.jalnedor.online.bean.mine.UserInfoBean

class InputSendInfoActivity : BaseActivity() {
    private val model: OnlineApi by lazy { OnlineApi() }

    private val mBtnConfirm: TextView by lazy { findViewById(R.id.btn_confirm) }
    private val mBtnCancel: TextView by lazy { findViewById(R.id.btn_cancel) }
    private val mEtReceiveAccount: EditText by lazy { findViewById(R.id.et_receive_account) }


    private val mTvNickName: TextView by lazy { findViewById(R.id.tv_nick_name) }
    private val mLlForm: LinearLayout by lazy { findViewById(R.id.ll_form) }
    /**
     * Holds the inputs in the same order as the rows in mLlForm; each one carries its
     * ContractFormBean as its tag, which sendCourse reads back.
     */
    private val mFormViews: MutableList<EditText> = ArrayList()


    /**
     * These default to -1 and empty strings when the launching intent lacks the extras.
     * getFormData and sendCourse send them to the server as they are.
     */
    private var changeType: Int = -1
    private var mealCourseId: String = ""
    private var ids: String = ""

    /**
     * Non-null only after a successful lookup for the current account text. Every edit clears it,
     * so it is the gate that sendCourse checks before submitting.
     */
    private var receiveInfo: UserInfoBean? = null

    private var paramsMap: MutableMap<String, Any>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_input_send_info
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.let {
            // getFormData, called from setView, reads these values, so they must be filled in
            // before the view is set up.
            changeType = intent.getIntExtra(EXTRA_CHANGE_TYPE, -1)
            mealCourseId = intent.getStringExtra(EXTRA_MEAL_COURSE_ID) ?: ""
            ids = intent.getStringExtra(EXTRA_IDS) ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initListeners() {
        super.initListeners()
        mEtReceiveAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Typing the 11th character starts a lookup. Going to 10 or 12 characters clears
                // the old recipient and nickname without a request.
                if (s != null && s.length == 11) {
                    receiveInfo = null
                    mTvNickName.text = ""
                    // 请求接口
                    getReceiveUserInfo(s.toString())
                } else {
                    receiveInfo = null
                    mTvNickName.text = ""
                }
            }

        })

        mBtnCancel.setOnClickListener {
            finish()
        }
        mBtnConfirm.setOnClickListener {
            sendCourse()
        }
    }

    override fun setView() {
        super.setView()
        setTitleText("转让课程")
        rootView.setBackgroundColor(context.resources.getColor(R.color.white))
        getFormData()
    }

    private fun getFormData() {
        showLoadingDialog()
        model.fetchContractFormsByChange(changeType, mealCourseId, ids, object : ResponseCallback<BaseResponse<List<ContractFormBean>>> {
            override fun onResponse(response: BaseResponse<List<ContractFormBean>>?) {
                dismissLoadingDialog()
                // Clearing first keeps rows and mFormViews from piling up if the form is loaded
                // again. A null response or null data leaves an empty form, and then only a
                // recipient is needed to confirm.
                mFormViews.clear()
                mLlForm.removeAllViews()
                if (response != null && response.data != null) {
                    response.data.forEach { bean ->
                        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_vw_contract_form_item, null)
                        val tvFormText = inflate.findViewById<TextView>(R.id.tv_form_text)
                        val tvFormRequired = inflate.findViewById<View>(R.id.tv_form_required)
                        val etFormInput = inflate.findViewById<EditText>(R.id.et_form_input)

                        tvFormRequired.visibility = if (bean.required) View.VISIBLE else View.INVISIBLE
                        etFormInput.tag = bean
                        etFormInput.setText(bean.keyContent)
                        etFormInput.hint = bean.keyTips
                        // A definition with ifModify true gives a read-only field, but sendCourse
                        // still submits its prefilled keyContent.
                        etFormInput.isEnabled = !bean.ifModify
                        // This caps the input length: for example, nums of 20 stops input at 20
                        // characters.
                        etFormInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(bean.nums))
                        // Types other than these two keep whatever input type the item layout
                        // sets.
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
            }

            override fun onFailure(msg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, msg)
            }

        })
    }

    private fun getReceiveUserInfo(mobile: String?) {
        showLoadingDialog()
        model.fetchUserInfo(mobile, object : ResponseCallback<BaseResponse<UserInfoBean>> {
            override fun onFailure(msg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, msg)
            }

            override fun onResponse(response: BaseResponse<UserInfoBean>) {
                dismissLoadingDialog()
                // The user may have edited the field while the request was running. A reply for an
                // older number is dropped, so it cannot set the wrong recipient. The loading
                // dialog is still dismissed.
                if (mobile != mEtReceiveAccount.text.toString()) return
                if (response.code == ResultCode.CODE_SUCCESS) {
                    // Only code "10000" counts as success. Any other code leaves no recipient set.
                    receiveInfo = response.data
                    mTvNickName.text = receiveInfo?.nickName
                } else {
                    ToastUtil.showShortToast(context, response.msg)
                }
            }
        })
    }

    private fun sendCourse() {
        // The map is rebuilt on each confirm. Insertion order is kept, so form values come first
        // and the fixed keys follow.
        paramsMap = LinkedHashMap()

        mFormViews.forEach { editText ->
            val bean = editText.tag as ContractFormBean
            val content = editText.text.toString()
            // Fields are checked in form order. The first empty required field shows its own hint
            // and stops the whole submit, because this return leaves sendCourse and not just the
            // lambda.
            if (bean.required && TextUtils.isEmpty(content)) {
                ToastUtil.showShortToast(context, bean.keyTips)
                return
            }
            paramsMap!!.put(bean.key, content)
        }

        // The recipient check runs only after every required field has passed.
        if (receiveInfo == null) {
            ToastUtil.showShortToast(context, "请输入接收账号")
            return
        }

        // These are put after the form values, so a form key with the same name, for example
        // "ids", is overwritten by the launch value.
        paramsMap!!.put("changeType", changeType)
        paramsMap!!.put("ids", ids)
        paramsMap!!.put("mealCourseId", mealCourseId)
        paramsMap!!.put("mobile", receiveInfo!!.mobile)

        showLoadingDialog()
        model.transferCourseToMemberByPhone(paramsMap, object : ResponseCallback<BaseResponse<Boolean>> {
            override fun onResponse(response: BaseResponse<Boolean>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    // A success code with data false still counts as a failed transfer, and the
                    // screen stays open so the user can retry.
                    if (response.data) {
                        ToastUtil.showShortToast(context, "成功")
                        finish()
                    } else {
                        ToastUtil.showShortToast(context, "失败")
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

    companion object {
        private const val EXTRA_CHANGE_TYPE = "change_type"
        private const val EXTRA_MEAL_COURSE_ID = "meal_course_id"
        private const val EXTRA_IDS = "ids"

        @JvmStatic
        fun launch(context: Context, changeType: Int, mealCourseId: String, ids: String) {
            val intent = Intent(context, InputSendInfoActivity::class.java)
            // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK,
            // because there is no calling activity task to join.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_CHANGE_TYPE, changeType)
            intent.putExtra(EXTRA_MEAL_COURSE_ID, mealCourseId)
            intent.putExtra(EXTRA_IDS, ids)
            context.startActivity(intent)
        }
    }
}
