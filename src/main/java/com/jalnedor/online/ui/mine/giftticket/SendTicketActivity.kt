/*
 * Lets the user give a bought course ticket to someone else. launch passes the ticket in as a
 * parcelable extra, parseIntent reads it back, and setView shows it at the top of the screen. The
 * user fills in the receiver's mobile and name and picks a city from a bottom picker. The picker's
 * list comes from AppConfig.hotCitys, or from the server when that list is empty. Send checks the
 * form and turns it into a SendTicketRequest, then posts it. On success it tells both ticket list
 * fragments to refresh and closes this screen. mCityIndex points into cityBeanList, so the two
 * must stay in step.
 */
package com.jalnedor.online.ui.mine.giftticket

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.DensityUtils3
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.CityBean
import com.jalnedor.online.bean.mine.BuyTicketInfo
import com.jalnedor.online.bean.mine.SendTicketRequest
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.utils.AppConfig
import com.jalnedor.online.utils.EventDispatcher
import com.jalnedor.online.utils.ImageLoader2
import com.jalnedor.online.view.BottomPickerDialog

class SendTicketActivity : BaseActivity() {

    /**
     * Stays null when the intent carries no BuyTicketInfo, and then setView leaves the ticket
     * views empty.
     */
    private var mTicketInfo: BuyTicketInfo? = null

    private val mBtnSend by lazy { findViewById<TextView>(R.id.btn_send) }
    private val mIvCover by lazy { findViewById<ImageView>(R.id.iv_cover) }
    private val mTvName by lazy { findViewById<TextView>(R.id.tv_name) }
    private val mTvPrice by lazy { findViewById<TextView>(R.id.tv_price) }
    private val mEtMobile by lazy { findViewById<EditText>(R.id.et_mobile) }
    private val mEtName by lazy { findViewById<EditText>(R.id.et_name) }
    private val mTvCity by lazy { findViewById<TextView>(R.id.tv_city) }
    private val mIvMore by lazy { findViewById<ImageView>(R.id.iv_more) }

    private val model by lazy { OnlineApi() }

    /**
     * Holds the cities the picker shows; the picker's chosen position is an index into this list.
     */
    private val cityBeanList: MutableList<CityBean> = mutableListOf()
    /**
     * A value of -1 means no city has been chosen yet, and getRequest refuses to build a request
     * in that case.
     */
    private var mCityIndex: Int = -1

    /**
     * Shows a loading dialog and fetches the cities. On success it replaces cityBeanList, saves
     * the data to AppConfig and runs callBack. On a non-success code or a failure it only shows a
     * toast, so callBack never runs and the picker does not open.
     */
    private fun getCityList(callBack: (() -> Unit)? = null) {
        showLoadingDialog()
        model.fetchCities(object : ResponseCallback<BaseResponse<List<CityBean>>> {
            override fun onResponse(response: BaseResponse<List<CityBean>>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    cityBeanList.clear()
                    response.data?.let { cityBeanList.addAll(it) }
                    AppConfig.saveCityList(response.data)

                    callBack?.invoke()
                } else {
                    ToastUtil.showShortToast(context, response.msg)
                }
            }

            override fun onFailure(s: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, s)
            }
        })
    }

    // 构建发送 request
    private fun getRequest(): SendTicketRequest? {
        // Checks the fields in this order: mobile is empty, mobile format, name is empty, no city
        // chosen. It toasts the first problem it finds and returns null.
        val mobile = mEtMobile.text.toString()
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShortToast(context, "请输入接收人真实手机号")
            return null
        }

        if (!DensityUtils3.isMobileNumber(mobile)) {
            ToastUtil.showShortToast(context, "请输入正确的手机号")
            return null
        }
        val name = mEtName.text.toString()
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast(context, "请输入接收人真实姓名")
            return null
        }
        if (mCityIndex == -1) {
            ToastUtil.showShortToast(context, "请选择接收人城市")
            return null
        }

        val request = SendTicketRequest()
        request.orderNo = mTicketInfo?.orderNo
        request.receiveMobile = mobile
        request.receiveRealName = name
        // cityId stays unset if mCityIndex falls outside the current cityBeanList.
        cityBeanList.getOrNull(mCityIndex)?.let { request.cityId = it.id }
        return request
    }

    // 发送课程门票
    private fun sendTicket() {
        // A null request means getRequest has already shown a toast, so nothing is sent.
        val request = getRequest()
        if (request != null) {
            showLoadingDialog()
            model.sendTicket(request, object : ResponseCallback<BaseResponse<Boolean>> {
                override fun onResponse(response: BaseResponse<Boolean>) {
                    dismissLoadingDialog()
                    if (response.code == ResultCode.CODE_SUCCESS) {
                        // A success code alone is not enough; data must also be true, or the gift
                        // is reported as failed.
                        if (response.data) {
                            ToastUtil.showShortToast(context, "赠送成功")
                            // These actions make the bought-ticket list and the sent-ticket list
                            // reload before this screen finishes.
                            EventDispatcher.dispatchAction(BuyTicketListFragment::class.java)
                            EventDispatcher.dispatchAction(TicketSendListFragment::class.java)
                            finish()
                        } else {
                            ToastUtil.showShortToast(context, "赠送失败")
                        }
                    } else {
                        ToastUtil.showShortToast(context, response.msg)
                    }
                }

                override fun onFailure(s: String?) {
                    dismissLoadingDialog()
                    ToastUtil.showShortToast(context, s)
                }
            })
        }
    }

    // 弹出城市选择菜单
    private fun showCityPicker() {
        // 待选城市名称
        val cityNames = mutableListOf<String>()
        cityBeanList.forEach {
            cityNames.add(it.name)
        }
        val picker = BottomPickerDialog(context)
        picker.setPickerData("选择接收人城市", cityNames)
        picker.setOnConfirmListener {
            // The picker passes back the chosen position. Only an Int that indexes an existing
            // city changes the selection, so any other value keeps the previous choice.
            if (it is Int) {
                val cityBean = cityBeanList.getOrNull(it)
                if (cityBean != null) {
                    mCityIndex = it
                    mTvCity.text = cityBean.name
                }
            }
        }
        picker.show()
    }

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.btn_send -> sendTicket()

            R.id.iv_more, R.id.tv_city -> {
                // When hotCitys is not empty it replaces the list on every tap, even after a
                // server fetch.
                if (!AppConfig.hotCitys.isNullOrEmpty()) {
                    cityBeanList.clear()
                    cityBeanList.addAll(AppConfig.hotCitys)
                }
                if (cityBeanList.isEmpty()) {
                    // The picker opens only from the fetch callback, so it shows only after the
                    // city list has loaded.
                    getCityList {
                        showCityPicker()
                    }
                } else {
                    showCityPicker()
                }
            }
        }
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        if (intent != null) {
            val parcelableExtra = intent.getParcelableExtra<Parcelable>(EXTRA_TICKET_INFO)
            // The as? cast gives null instead of throwing when the extra is missing or of another
            // type.
            mTicketInfo = parcelableExtra as? BuyTicketInfo
        }
    }

    override fun initListeners() {
        super.initListeners()
        mTvCity.setOnClickListener(this)
        mIvMore.setOnClickListener(this)
        mBtnSend.setOnClickListener(this)
    }

    override fun setView() {
        super.setView()
        setTitleText("赠送门票")
        mTicketInfo?.let {
            ImageLoader2.loadUrlRoundedRadius(context, mIvCover, it.imageUrl, 8)
            // Adds the yuan sign in front of the price string the server sends.
            mTvPrice.text = "￥${it.realAmountStr}"
            mTvName.text = it.courseName
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_send_ticket
    }

    companion object {
        private const val EXTRA_TICKET_INFO = "params_ticket_info"

        @JvmStatic
        fun launch(context: Context, bean: BuyTicketInfo) {
            val intent = Intent(context, SendTicketActivity::class.java)
            // A context that is not an Activity, such as the application context, can only start
            // an activity with FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_TICKET_INFO, bean)
            context.startActivity(intent)
        }
    }

}
