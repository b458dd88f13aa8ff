/*
 * Drives the account-cancellation flow. It requests an SMS code for the current user's mobile
 * number and runs a resend countdown. Verifying that code returns a temporary sign, and a balance
 * check then decides whether the user goes to settlement first or straight to the submit screen.
 * The sign is kept in a field and reused by gotoSubmitUnregister and submitUnregister. One loading
 * dialog is shared by the verification, balance and cancellation calls, and whichever callback
 * ends the chain dismisses it.
 */
package com.jalnedor.online.ui.mine.unregister

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.util.ActivityStack
import com.gy.library.util.SharedPrefsUtil
import com.gy.library.util.ToastUtil
import com.gy.library.widget.LoadingDialog
import com.jalnedor.online.api.ApiUrls
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.BalanceBean
import com.jalnedor.online.bean.mine.TempSign
import com.jalnedor.online.api2.UserRepository
import com.jalnedor.online.api2.OrderApi
import com.jalnedor.online.ui.home.HomeSortActivity
import com.jalnedor.online.ui.login.LoginActivity
import com.jalnedor.online.ui.mine.SettingActivity
import com.jalnedor.online.utils.CourseActivationManager
import com.jalnedor.online.utils.DialogUtils
import com.jalnedor.online.utils.UserManager
import com.jalnedor.online.utils.WebViewLauncher

class UnregisterViewModel : ViewModel() {
    /**
     * Temporary sign from checkCancellationCode. It stays empty until a verification succeeds,
     * then goes to the settlement or submit screen and to the cancellation request.
     */
    var sign = ""
    /**
     * Filled once from the current user when the ViewModel is built. Later changes to the user do
     * not reach it.
     */
    val mobile = MutableLiveData<String>().apply {
        value = UserManager.currentUser.mobile
    }
    val verifyCode = MutableLiveData<String>()
    /**
     * True while the resend countdown runs; the timer's onFinish sets it back to false.
     */
    val startCountDown = MutableLiveData(false)
    /**
     * Seconds left on the resend countdown. It starts at timeCount and is updated on each tick.
     */
    val countDown = MutableLiveData<Long>()
    val agree = MutableLiveData(false)

    /**
     * Shared by the verification, balance and cancellation requests. A new dialog is made only
     * when none exists or the current one is not showing.
     */
    private var dialog: LoadingDialog? = null
    /**
     * Created on first use by any request method.
     */
    private var model: UserRepository? = null
    private var orderModel: OrderApi? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Posts the timer callbacks to the main thread, so LiveData setValue and view changes happen
     * on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Countdown length in seconds: 180 gives a timer of 180000 ms that ticks every 1000 ms.
     */
    private val timeCount = 180L

    init {
        countDown.value = timeCount
    }

    /**
     * On success the dialog stays open and checkBalance continues the chain and dismisses it. On
     * an error code or a failure, the dialog is dismissed here and the message is shown as a
     * toast.
     */
    fun getTempUnregisterToken(view: View) {
        if (model == null) {
            model = UserRepository()
        }
        if (dialog == null || !dialog!!.isShowing) {
            dialog = LoadingDialog(view.context)
        }
        dialog!!.show()
        model!!.checkCancellationCode(verifyCode.value, mobile.value, object : ResponseCallback<BaseResponse<TempSign>> {
            override fun onResponse(response: BaseResponse<TempSign>) {
                if (ResultCode.CODE_SUCCESS == response.code) {
                    sign = response.data.sign
                    checkBalance(view.context, sign)
                } else {
                    dialog!!.dismiss()
                    ToastUtil.showShortToast(view.context, response.msg)
                }
            }

            override fun onFailure(msg: String?) {
                dialog!!.dismiss()
                ToastUtil.showShortToast(view.context, msg)
            }
        })
    }

    fun showHelpDialog(view: View) {
        DialogUtils.showHelpDialog(view.context)
    }

    /**
     * Opens the category screen, then closes the settings and settlement screens so they are not
     * left on the back stack.
     */
    fun gotoCategory(view: View) {
        view.context.startActivity(Intent(view.context, HomeSortActivity::class.java))
        ActivityStack.getInstance().finishActivity(SettingActivity::class.java)
        ActivityStack.getInstance().finishActivity(SettlementBalanceActivity::class.java)
    }

    fun gotoSubmitUnregister(view: View) {
        SubmitUnregisterActivity.start(view.context, sign)
    }

    fun clearVerifyCode() {
        verifyCode.value = ""
    }


    /**
     * The button is disabled before sending to block repeat taps. It is enabled again on any
     * error; on success startTimer keeps it disabled.
     */
    fun questVerifyCode(view: View) {
        if (model == null) {
            model = UserRepository()
        }
        view.isEnabled = false
        model!!.sendSmsCode(this.mobile.value, false, object : ResponseCallback<BaseResponse<Any>> {
            override fun onResponse(response: BaseResponse<Any>) {
                if (ResultCode.CODE_SUCCESS == response.code) {
                    // The cast is needed because the timer writes the remaining seconds into this
                    // view's text.
                    startTimer(view as TextView)
                } else {
                    ToastUtil.showShortToast(view.context, response.msg)
                    view.isEnabled = true
                }
            }

            override fun onFailure(msg: String?) {
                ToastUtil.showShortToast(view.context, msg)
                view.isEnabled = true
            }
        })
    }

    fun gotoAgreeDetail(view: View) {
        WebViewLauncher.open(
            view.context,
            ApiUrls.getH5Url(ApiUrls.unregisterProtocolUrlKey),
            "聚尚美账号注销须知"
        )
    }

    private fun startTimer(textView: TextView) {
        if (countDownTimer == null) {
            // The duration is read from countDown only when the timer is first built, e.g. 180 ×
            // 1000 = 180000 ms. Later requests restart this same timer.
            countDownTimer = object : CountDownTimer(countDown.value!! * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    mHandler.post {
                        // Integer division rounds down, so a tick at 179400 ms shows "179s".
                        val timeLeft = millisUntilFinished / 1000
                        countDown.value = timeLeft
                        textView.isEnabled = false
                        textView.text = "${timeLeft}s"
                    }
                }

                override fun onFinish() {
                    mHandler.post {
                        startCountDown.value = false
                        // Puts the counter back to the full length so the next countdown starts
                        // from 180.
                        countDown.value = timeCount
                        textView.isEnabled = true
                        textView.text = "重新获取"
                    }
                }
            }
        } else {
            // A new request while the countdown runs cancels the old run and resets the counter
            // before restarting.
            countDownTimer!!.cancel()
            countDown.value = timeCount
        }
        countDownTimer!!.start()
        startCountDown.value = true
    }

    /**
     * Sends the stored sign. Cancellation counts as done only when the code is success and the
     * data is true; any other reply just shows the server message.
     */
    fun submitUnregister(view: View) {
        if (model == null) {
            model = UserRepository()
        }
        if (dialog == null || !dialog!!.isShowing) {
            dialog = LoadingDialog(view.context)
        }
        dialog!!.show()
        model!!.cancellation(sign, object : ResponseCallback<BaseResponse<Boolean>> {
            override fun onResponse(response: BaseResponse<Boolean>) {
                dialog!!.dismiss()
                if (ResultCode.CODE_SUCCESS == response.code && response.data == true) {
                    gotoLogin(view.context)
                } else {
                    ToastUtil.showShortToast(view.context, response.msg)
                }
            }

            override fun onFailure(msg: String?) {
                dialog!!.dismiss()
                ToastUtil.showShortToast(view.context, msg)
            }
        })
    }

    /**
     * Called only after a successful verification, while the loading dialog is still showing.
     * Every branch of the callback dismisses it.
     */
    private fun checkBalance(context: Context, sign: String?) {
        if (orderModel == null) {
            orderModel = OrderApi()
        }
        orderModel!!.getBalance(object : ResponseCallback<BaseResponse<BalanceBean>> {
            override fun onResponse(response: BaseResponse<BalanceBean>) {
                dialog!!.dismiss()
                if (ResultCode.CODE_SUCCESS == response.code) {
                    val balance = response.data
                    jumpToNext(context, sign, balance)
                } else {
                    ToastUtil.showShortToast(context, response.msg)
                }
            }

            override fun onFailure(msg: String?) {
                dialog!!.dismiss()
                ToastUtil.showShortToast(context, msg)
            }
        })
    }

    /**
     * A balance above 0 routes to the settlement screen; zero or below goes straight to the submit
     * screen. Either way the code-entry screen is then closed. A null balance or sign returns
     * without navigating, and the user gets no message.
     */
    private fun jumpToNext(context: Context, sign: String?, balanceBean: BalanceBean?) {
        if (balanceBean == null || sign == null) return
        if (balanceBean.balance > 0) {
            SettlementBalanceActivity.start(context, sign!!)
        } else {
            SubmitUnregisterActivity.start(context, sign!!)
        }
        ActivityStack.getInstance().finishActivity(UnregisterCodeActivity::class.java)
    }

    /**
     * Starts login first, then finishes every tracked activity, drops any pending course
     * activation and clears the "account" preferences.
     */
    private fun gotoLogin(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
        ActivityStack.getInstance().finishAll()
        CourseActivationManager.getInstance().clearPendingCourse()
        SharedPrefsUtil.clearPrefs("account")
    }
}
