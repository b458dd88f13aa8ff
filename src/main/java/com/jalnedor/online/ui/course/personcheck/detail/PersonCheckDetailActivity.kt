/*
 * Shows a purchasable personal image diagnosis product: a three-tab pager (introduction, short
 * video, catalogue) and a bottom action button whose label and action depend on whether the
 * product is bought and already diagnosed. setView reads mAdapter and mList, which initData
 * assigns, so initData must run before setView. On each resume, when AppConfig.isOnline, getDetail
 * loads the detail into personCheckDetail. fillView then sets the button label and fetches the
 * course item by courseId, which fills the introduction and catalogue fragments. Orientation
 * changes and window focus changes both reapply the portrait or landscape layout through
 * updatePlayerViewMode.
 */
package com.jalnedor.online.ui.course.personcheck.detail

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.gy.library.widget.SlidingTabStrip
import com.gyf.immersionbar.ImmersionBar
import com.jalnedor.online.R
import com.jalnedor.online.adapter.course.CommonFragmentAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.CategoryType
import com.jalnedor.online.bean.CommonTabModel
import com.jalnedor.online.bean.course.CourseListBean
import com.jalnedor.online.bean.course.personcheck.detail.PersonCheckDetail
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.ui.course.dialog.CourseDialogHelper
import com.jalnedor.online.ui.course.personcheck.form.PersonCheckResultActivity
import com.jalnedor.online.ui.course.personcheck.form.PersonCheckSubmitActivity
import com.jalnedor.online.ui.wallet.CourseBuyActivity
import com.jalnedor.online.ui.wallet.PersonCheckPaySuccessActivity
import com.jalnedor.online.utils.AppConfig
import com.jalnedor.online.view.GuideCommonView
import com.jalnedor.online.view.NoScrollViewPager

class PersonCheckDetailActivity:BaseActivity() {

    /**
     * Placeholder shown instead of the detail container when AppConfig.isOnline is false; setView
     * switches between the two.
     */
    private val mUnOnlineGuide by lazy {
        findViewById<GuideCommonView>(R.id.un_online_guide)
    }
    private val mlLBottomContainer by lazy {
        findViewById<LinearLayout>(R.id.ll_bottom_container)
    }
    private val mBtnBuy by lazy {
        findViewById<TextView>(R.id.btn_buy)
    }
    private val mBtnShowQrDialog by lazy {
        findViewById<TextView>(R.id.btn_show_qr_dialog)
    }
    private val mVpContent by lazy {
        findViewById<NoScrollViewPager>(R.id.vp_content)
    }
    private val mTabContainer by lazy {
        findViewById<SlidingTabStrip>(R.id.tab_container)
    }
    private val mLlDetailContainer by lazy {
        findViewById<LinearLayout>(R.id.ll_detail_container)
    }

    private val model: OnlineApi by lazy {
        OnlineApi()
    }

    /**
     * Stays null until getDetail succeeds, and is replaced on every resume. clickPayEvent,
     * fillView and gotoBuy all do nothing while it is null.
     */
    private var personCheckDetail:PersonCheckDetail?=null
    private lateinit var mList:List<CommonTabModel>
    private lateinit var mAdapter: CommonFragmentAdapter
    /**
     * These lateinit fragments are assigned in initData; fillView, getCourseInfoDetail and
     * onBackPressed throw if they run before that.
     */
    private lateinit var mVideoFragment:PersonCheckVideoFragment
    private lateinit var mIntroduceFragment:PersonCheckIntroduceFragment
    private lateinit var mContentFragment:PersonCheckContentFragment


    companion object{
        @JvmStatic
        fun start(context: Context){
            val intent = Intent(context,
                PersonCheckDetailActivity::class.java)
            // An Application context has no task to start into, so a new task is requested; any
            // other context launches into its own task.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_person_check_detail
    }

    /**
     * Picks one of three routes. Bought and diagnosed opens the result screen, bought but not
     * diagnosed opens the submit form, and not bought goes to checkout. Example: isBuy=true,
     * diagYn=false opens PersonCheckSubmitActivity.
     */
    private fun clickPayEvent(){
        personCheckDetail?.let {
            if(it.isBuy){
                if (it.diagYn) {
                    PersonCheckResultActivity.launch(context)
                } else {
                    PersonCheckSubmitActivity.launch(context)
                }
            }else{
                gotoBuy()
            }
        }
    }

    /**
     * The button label follows the same branches as clickPayEvent. Example: not bought with
     * sellPriceStr "99" shows "￥99 立即购买". The QR button appears only after purchase. Because this
     * runs after every resume fetch, the label updates when the user returns from checkout or the
     * forms.
     */
    private fun fillView(){
        personCheckDetail?.let {
            getCourseInfoDetail(it.courseId)
            mVideoFragment.setData(it)
            if (it.isBuy) {
                if (it.diagYn) mBtnBuy.text = "查看诊断报告"
                else mBtnBuy.text = "立即诊断"
            } else mBtnBuy.text = "￥${it.sellPriceStr} 立即购买"
            mBtnShowQrDialog.visibility = if (it.isBuy) View.VISIBLE else View.GONE
        }
    }

    /**
     * The result goes only to the introduction and catalogue fragments; the video fragment gets
     * the detail directly from fillView. A success response with null data is ignored without a
     * message, and any other code shows the server message.
     */
    private fun getCourseInfoDetail(courseId:String){
        model.fetchCourseItemById(courseId,object :ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>>{
            override fun onResponse(response: BaseResponse<CourseListBean.CourseItemBean>) {
                if(response.code==ResultCode.CODE_SUCCESS){
                    response.data?.let {
                        mIntroduceFragment.setData(it)
                        mContentFragment.setData(it)
                    }
                }else{
                    ToastUtil.showShortToast(context,response.msg)
                }
            }

            override fun onFailure(msg: String?) {
                ToastUtil.showShortToast(context,msg)
            }

        })
    }

    private fun getDetail(){
        // Both callbacks dismiss the loading dialog, so a failed request does not leave it on
        // screen.
        showLoadingDialog()
        model.fetchPersonCheckDetail(object :ResponseCallback<BaseResponse<PersonCheckDetail>>{
            override fun onResponse(response: BaseResponse<PersonCheckDetail>) {
                dismissLoadingDialog()
                if(response.code==ResultCode.CODE_SUCCESS){
                    personCheckDetail = response.data
                    fillView()
                }else{
                    ToastUtil.showShortToast(context,response.msg)
                }
            }

            override fun onFailure(msg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context,msg)
            }

        })
    }

    /**
     * Builds a course item from the detail fields and sets typeId to the PersonCheck course type.
     * It opens checkout with balance payment turned off and PersonCheckPaySuccessActivity as the
     * screen shown after payment.
     */
    private fun gotoBuy() {
        personCheckDetail?.let {
            val courseItem = CourseListBean.CourseItemBean()
            courseItem.id = it.courseId
            courseItem.buy = it.isBuy
            courseItem.name = it.diagName
            courseItem.imageUrl = it.diagImgUrl
            courseItem.sellPrice = it.sellPrice
            courseItem.sellPriceStr = it.sellPriceStr
            courseItem.typeId = CategoryType.PersonCheck.courseType
            val successIntent = Intent(context, PersonCheckPaySuccessActivity::class.java);
            CourseBuyActivity.CourseBuyBuilder.create()
                .setCourseInfo(courseItem)
                .setSuccessJumpIntent(successIntent)
                    .setCanUseBalance(false)
                .start(context)
        }
    }

    private fun showQrDialog() {
        CourseDialogHelper.getInstance().checkActivation(context)
    }

    /**
     * Portrait restores the title bar, the white background, dark status bar icons, the bottom bar
     * and the tabs. Landscape hides all of these on black so the video gets the screen. Any other
     * orientation value changes nothing.
     */
    private fun updatePlayerViewMode() {
        when (getResources().configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                initTitleBar()
                rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
                // 调整成白色
                ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.white)
                    .fitsSystemWindows(false)
                    .init()
                mlLBottomContainer.setVisibility(View.VISIBLE)
                mTabContainer.setVisibility(View.VISIBLE)
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                hideTitleBar()
                rootView.setBackgroundColor(context.getResources().getColor(R.color.black));
                ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .statusBarColor(R.color.black)
                    .fitsSystemWindows(false)
                    .init()

                mlLBottomContainer.setVisibility(View.GONE);
                mTabContainer.setVisibility(View.GONE)
            }
            else -> {}
        }
    }

    override fun initData() {
        super.initData()
        // Tab titles are in the same order as the fragments added below: introduction, video
        // ("短剧"), catalogue. Reordering one list without the other mismatches titles and pages.
        mList = listOf(
            CommonTabModel("介绍"),
            CommonTabModel("短剧"),
            CommonTabModel("目录"),
        )
        mAdapter = CommonFragmentAdapter(supportFragmentManager, mList)
        mVideoFragment = PersonCheckVideoFragment.newInstance()
        mIntroduceFragment = PersonCheckIntroduceFragment.newInstance()
        mContentFragment = PersonCheckContentFragment.newInstance()

        mAdapter.addFragment(mIntroduceFragment)
        mAdapter.addFragment(mVideoFragment)
        mAdapter.addFragment(mContentFragment)

    }

    override fun initViews() {
        super.initViews()
        mUnOnlineGuide.showPromptInfo(
            GuideCommonView.PromptInfo(R.mipmap.icon_function_un_online, R.string.empty_new_function_un_online)
        )
    }

    override fun initListeners() {
        super.initListeners()
        mBtnBuy.setOnClickListener {
            clickPayEvent()
        }
        mBtnShowQrDialog.setOnClickListener {
            showQrDialog()
        }
    }

    override fun setView() {
        super.setView()
        // The title is the same in both branches; only the guide and the detail container swap
        // visibility.
        if(AppConfig.isOnline){
            setTitleText("个人形象诊断")
            mUnOnlineGuide.visibility = View.GONE
            mLlDetailContainer.visibility = View.VISIBLE
        }else{
            setTitleText("个人形象诊断")
            mUnOnlineGuide.visibility = View.VISIBLE
            mLlDetailContainer.visibility = View.GONE
        }

        mVpContent.setAdapter(mAdapter);
        mTabContainer.setViewPager(mVpContent)
        // The limit equals the tab count (3), so the pager keeps every tab's page loaded while the
        // user switches tabs.
        mVpContent.setOffscreenPageLimit(mList.size);
        mTabContainer.setTabs(mList);
    }

    override fun onResume() {
        super.onResume()
        // When not online, no fetch happens, so personCheckDetail stays null and the buy button
        // does nothing.
        if(AppConfig.isOnline){
            getDetail()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Called on both focus gain and focus loss as well as on configuration change, so the
        // orientation-specific layout is reapplied each time.
        updatePlayerViewMode()
    }

    override fun onBackPressed() {
        if(AppConfig.isOnline) {
            // When the catalogue fragment reports a playing video, back is consumed and the
            // activity stays open. This check only runs online, where that fragment's container is
            // visible.
            if (mContentFragment.isVideoPlaying()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation changes handled here re-run updatePlayerViewMode to switch the layout.
        updatePlayerViewMode()
    }
}
