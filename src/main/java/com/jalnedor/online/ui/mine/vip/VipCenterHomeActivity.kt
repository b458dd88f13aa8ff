/*
 * Shows the VIP center screen: the current user's name, avatar and VIP status, a horizontal list
 * of VIP packages, and a three-column grid of the rights that belong to the chosen package. A tap
 * on the open button turns the selected package into a sign-up order through the presenter, and
 * the result either counts as paid at once or starts WeChat pay with this activity as the pay
 * callback. The package and rights lists are cleared and refilled in place, and the matching
 * adapter is then notified. Profile data never arrives directly: refreshUserData is followed by
 * onUserChanged through the listener registered in onCreate.
 */
package com.jalnedor.online.ui.mine.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.VipPackageListAdapter
import com.jalnedor.online.adapter.mine.VipRightsListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.buy.OrderBuyResultBean
import com.jalnedor.online.bean.buy.SignUpRequestBean
import com.jalnedor.online.bean.course.CourseListBean
import com.jalnedor.online.bean.course.PayStyle
import com.jalnedor.online.bean.mine.VipRightsItemInfo
import com.jalnedor.online.contract.order.BuyOrderContract
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.presenter.order.BuyOrderPresenter
import com.jalnedor.online.utils.ImageLoader2
import com.jalnedor.online.utils.MoneyUtils
import com.jalnedor.online.utils.UserManager
import com.jalnedor.online.utils.callback.PayCallback

import java.util.ArrayList

class VipCenterHomeActivity : BaseActivity(), UserManager.UserChangeListener, BuyOrderContract.SignUpView,
    PayCallback {
    /**
     * Each view is looked up from rootView on first access, so none of them may be touched before
     * the base activity has inflated rootView.
     */
    private val vipEndTimeView by lazy {
        rootView.findViewById<TextView>(R.id.tv_vip_end_time)
    }

    private val userHeadView by lazy {
        rootView.findViewById<ImageView>(R.id.iv_user_head)
    }

    private val userNameView by lazy {
        rootView.findViewById<TextView>(R.id.tv_user_name)
    }

    private val vipRightsTextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_vip_rights_text)
    }

    private val vipRightsRecycler by lazy {
        rootView.findViewById<RecyclerView>(R.id.rv_vip_rights)
    }

    private val vipPackageTextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_vip_package_text)
    }

    private val vipPackagesRecycler by lazy {
        rootView.findViewById<RecyclerView>(R.id.rv_vip_packages)
    }

    private val vipPriceView by lazy {
        rootView.findViewById<TextView>(R.id.tv_vip_price)
    }

    private val openVipButton by lazy {
        rootView.findViewById<TextView>(R.id.btn_open_vip)
    }

    private val model: MineRepository by lazy {
        MineRepository()
    }

    /**
     * Both adapters are assigned in initData, and initListeners and setView dereference them, so
     * initData has to run before those two or the lateinit access throws.
     */
    private lateinit var vipRightsAdapter: VipRightsListAdapter
    private lateinit var vipPackageAdapter: VipPackageListAdapter

    /**
     * Indexes here are the same as the adapter's selection index, which doClick and the selection
     * callback use to pick a package.
     */
    private val vipPackages: MutableList<CourseListBean.CourseItemBean> = ArrayList()

    private val vipRights: MutableList<VipRightsItemInfo> = ArrayList()

    // 支付相关
    private lateinit var presenter: BuyOrderPresenter

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            context.startActivity(Intent(context, VipCenterHomeActivity::class.java).apply {
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
    }

    override fun signUpOrderSuc(resultBean: OrderBuyResultBean) {
        // Closes the loading dialog opened in requestSignUpOrder before the order result is
        // handled.
        dismissLoadingDialog()
        handleOrderSuc(resultBean)
    }

    override fun signUpOrderFail(s: String?) {
        dismissLoadingDialog()
        // The message may be null and is passed to the toast as it is.
        ToastUtil.showShortToast(context, s)
    }

    override fun initData() {
        super.initData()
        vipRightsAdapter = VipRightsListAdapter(vipRights)
        vipPackageAdapter = VipPackageListAdapter(vipPackages)
        // 支付
        presenter = BuyOrderPresenter(this)
    }

    override fun doClick(view: View?) {
        super.doClick(view)
        when (view?.id) {
            R.id.btn_open_vip -> {
                // getOrNull makes the click do nothing when the selection index is outside the
                // list, for example while no packages have loaded.
                vipPackages.getOrNull(vipPackageAdapter.getSelectIndex())?.let {
                    requestSignUpOrder(it)
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Only Int payloads, taken as package positions, are handled. Rights are reloaded only
        // when the position differs from the adapter's current selection, so tapping the package
        // already selected sends no request.
        vipPackageAdapter.setCallBack { obj ->
            if (obj is Int) {
                val selectIndex = vipPackageAdapter.getSelectIndex()
                if (selectIndex != obj) {
                    vipPackages.getOrNull(obj)?.let {
                        // 加载专属权益
                        loadVipRights(it)
                    }
                }
            }
        }

        openVipButton.setOnClickListener(this)
    }

    override fun setView() {
        super.setView()
        setTitleText("会员中心")

        // 专属权益
        vipRightsRecycler.layoutManager = GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false)
        vipRightsRecycler.setHasFixedSize(true)
        vipRightsRecycler.isNestedScrollingEnabled = false
        vipRightsRecycler.adapter = vipRightsAdapter

        // 会员专区
        vipPackagesRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        vipPackagesRecycler.setHasFixedSize(true)
        vipPackagesRecycler.isNestedScrollingEnabled = false
        vipPackagesRecycler.adapter = vipPackageAdapter

        // Loading starts only after both recyclers have their adapters, so the
        // notifyDataSetChanged calls in the callbacks reach attached lists.
        loadData()
    }

    override fun onCancel() {
        ToastUtil.showShortToast(this, "取消支付")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is added here and removed in onDestroy, so the user manager keeps no
        // reference to this activity after it is destroyed.
        UserManager.addUserChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        UserManager.removeUserChangeListener(this)
    }

    override fun onFailure() {
        ToastUtil.showShortToast(this, "支付失败")
    }

    /**
     * After payment, the user data is refreshed; onUserChanged() then updates the end date and
     * button text through the account listener.
     */
    override fun onSucceed() {
        UserManager.refreshUserData();
    }

    override fun onUserChanged() {
        val user = UserManager.currentUser
        // With no current user nothing is updated, and the views keep their earlier content.
        user?.let {
            userNameView.text = user.nickName
            ImageLoader2.loadUrlDefault(context, userHeadView, user.headUrl)
            // A VIP user sees the end date and a renew label, and anyone else sees the prompt to
            // open VIP.
            if (user.vipYn) {
                vipEndTimeView.text = "会员到期：${user.vipEndTime}"
                openVipButton.text = "续费会员"
            } else {
                vipEndTimeView.text = "开通会员，享会员特权"
                openVipButton.text = "开通会员"
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_center_home
    }

    //订单结果处理
    private fun handleOrderSuc(resultBean: OrderBuyResultBean) {
        // A paid order skips the payment step and only refreshes user data.
        if (resultBean.state == 2) { //2已支付
            onSucceed()
        } else { //未支付
            // The order's map is handed to WeChat pay with this activity as callback, so the
            // outcome arrives in onSucceed, onFailure or onCancel.
            MoneyUtils.startWechatPay(context, resultBean.map, this)
        }
    }

    /**
     * Both requests are started together. The profile part is shown later through onUserChanged,
     * and the package part through loadVipPackage.
     */
    private fun loadData() {
        // 基本信息
        UserManager.refreshUserData()
        loadVipPackage()
    }

    private fun loadVipPackage() {
        // Every branch below closes this dialog, whether the request succeeds, returns an error
        // code or fails.
        showLoadingDialog()
        model.getCourseList(object : ResponseCallback<BaseResponse<List<CourseListBean.CourseItemBean>>> {
            override fun onResponse(response: BaseResponse<List<CourseListBean.CourseItemBean>>) {
                if (response.code == ResultCode.CODE_SUCCESS) {
                    dismissLoadingDialog()
                    vipPackages.clear()
                    val list = response.data
                    // A null or empty result hides the whole package section, and no rights are
                    // requested then.
                    if (list.isNullOrEmpty()) {
                        vipPackageTextView.visibility = View.GONE
                        vipPackagesRecycler.visibility = View.GONE
                    } else {
                        vipPackageTextView.visibility = View.VISIBLE
                        vipPackagesRecycler.visibility = View.VISIBLE
                        vipPackages.addAll(list)
                        vipPackageAdapter.notifyDataSetChanged()
                        // 加载权益
                        vipPackages.getOrNull(0)?.let {
                            loadVipRights(it)
                        }
                    }
                } else {
                    dismissLoadingDialog()
                    vipPackageTextView.visibility = View.GONE
                    vipPackagesRecycler.visibility = View.GONE
                    ToastUtil.showShortToastApp(response.msg)
                }
            }

            override fun onFailure(errorStr: String?) {
                vipPackageTextView.visibility = View.GONE
                vipPackagesRecycler.visibility = View.GONE
                dismissLoadingDialog()
                ToastUtil.showShortToastApp(errorStr)
            }
        })
    }

    private fun loadVipRights(vipPackageInfo: CourseListBean.CourseItemBean) {
        // The price is shown before the request, so it still changes when loading the rights
        // fails.
        vipPriceView.text = vipPackageInfo.vipSellPriceStr

        model.getVipRights(vipPackageInfo.id, object : ResponseCallback<BaseResponse<List<VipRightsItemInfo>>> {
            override fun onResponse(response: BaseResponse<List<VipRightsItemInfo>>) {
                // Dismissed for every response code, because this may be the first call after
                // loadVipPackage or follow a package switch with no dialog open.
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    vipRights.clear()
                    val list = response.data
                    // An empty or null result hides the rights title and grid rather than showing
                    // an empty grid.
                    if (list.isNullOrEmpty()) {
                        vipRightsTextView.visibility = View.GONE
                        vipRightsRecycler.visibility = View.GONE
                    } else {
                        vipRightsTextView.visibility = View.VISIBLE
                        vipRightsRecycler.visibility = View.VISIBLE
                        vipRights.addAll(list)
                        vipRightsAdapter.notifyDataSetChanged()
                    }
                } else {
                    vipRightsTextView.visibility = View.GONE
                    vipRightsRecycler.visibility = View.GONE
                    ToastUtil.showShortToastApp(response.msg)
                }
            }

            // On a network failure the rights section is hidden and the error text is shown, the
            // same as for an error code.
            override fun onFailure(errorStr: String?) {
                vipRightsTextView.visibility = View.GONE
                vipRightsRecycler.visibility = View.GONE
                dismissLoadingDialog()
                ToastUtil.showShortToastApp(errorStr)
            }
        })
    }

    private fun requestSignUpOrder(bean: CourseListBean.CourseItemBean) {
        // The dialog stays open until the presenter calls signUpOrderSuc or signUpOrderFail.
        showLoadingDialog()
        val signUpRequestBean = SignUpRequestBean().apply {
            courseId = bean.id
            courseName = bean.name
            cityId = bean.locationId
            // The price is sent as text, and the pay type is always the WeChat type id as a
            // string, because only WeChat pay is started in handleOrderSuc.
            courseSellPrice = bean.sellPrice.toString()
            payType = PayStyle.WX.typeId.toString()
        }
        presenter.signUp(signUpRequestBean)
    }
}
