/*
 * Shows a purchasable item's detail screen built around a horizontally paged video list, and shows
 * only a "not online yet" guide when AppConfig.personCheckOnline is false. initData creates the
 * adapter over mVideoList, and setView then toggles the layout and attaches the RecyclerView.
 * onResume fetches the detail when online, and fillView copies it into the shared list and labels.
 * dispatchTouchEvent reads raw gestures: an upward swipe opens the detail dialog, and a horizontal
 * swipe past either end wraps the pager around. The pay actions go to the result screen or the
 * purchase flow, and onPause releases every video.
 */
package com.jalnedor.online.ui.course.personcheck.detail

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.DensityUtils3
import com.gy.library.util.ToastUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jalnedor.online.R
import com.jalnedor.online.adapter.course.PersonCheckVideoAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.CategoryType
import com.jalnedor.online.bean.course.CourseListBean
import com.jalnedor.online.bean.course.personcheck.detail.PersonCheckDetail
import com.jalnedor.online.bean.course.personcheck.detail.VideoSource
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.ui.course.dialog.CourseDialogHelper
import com.jalnedor.online.ui.course.dialog.PersonDetailDialog
import com.jalnedor.online.ui.course.personcheck.form.PersonCheckResultActivity
import com.jalnedor.online.ui.course.personcheck.form.PersonCheckSubmitActivity
import com.jalnedor.online.ui.wallet.CourseBuyActivity
import com.jalnedor.online.utils.AppConfig
import com.jalnedor.online.view.BannerIndicator
import com.jalnedor.online.view.GuideCommonView
import com.jalnedor.online.view.MyJzvdPlayer

/**
 * 用于人性图当前功能未上线时，观看效果
 * */
@java.lang.Deprecated
class PersonCheckDetailNewActivity : BaseActivity() {
    /**
     * Views are looked up on first access, so each id must exist in
     * activity_person_check_detail_new when its property is first read.
     */
    private val mUnOnlineGuide: GuideCommonView by lazy { findViewById(R.id.un_online_guide) }
    private val mRlContainer: RelativeLayout by lazy { findViewById(R.id.rl_container) }

    private val mBtnPayNow: TextView by lazy { findViewById(R.id.btn_pay_now) }
    private val mBtnShowQrCode: TextView by lazy { findViewById(R.id.btn_show_qr_dialog) }
    private val mTvVideoCount: TextView by lazy { findViewById(R.id.tv_video_count) }
    private val mVideoIndicator: BannerIndicator by lazy { findViewById(R.id.video_indicator) }
    private val mTvDetailTip: TextView by lazy { findViewById(R.id.tv_detail_tip) }
    private val mTvName: TextView by lazy { findViewById(R.id.tv_name) }
    private val mRlDetailContainer: RelativeLayout by lazy { findViewById(R.id.rl_detail_container) }

    private val mIvBack: ImageView by lazy { findViewById(R.id.iv_back) }
    private val mRvVideo: RecyclerView by lazy { findViewById(R.id.rv_video) }

    /**
     * Created in setUpRecyclerView, and both onPageSelect and dispatchTouchEvent read it, so they
     * need setView to have run first.
     */
    private lateinit var pagerSnapHelper: PagerSnapHelper

    private val model: OnlineApi by lazy { OnlineApi() }

    private lateinit var mAdapter: PersonCheckVideoAdapter

    /**
     * Backing list shared with mAdapter; fillView replaces its contents in place, and the adapter
     * sees them after notifyDataSetChanged.
     */
    private val mVideoList = mutableListOf<VideoSource>()


    /**
     * Position of the previous touch event, overwritten at the end of every dispatchTouchEvent, so
     * the swipe checks compare two consecutive events rather than measuring from the down point.
     */
    private var startX = 0
    private var startY = 0

    /**
     * Time of the last move that passed a swipe threshold; it is updated even when the action is
     * suppressed, so the action fires only after more than 1000 ms pass between qualifying moves.
     */
    private var lastTime: Long = 0
    /**
     * While true, dispatchTouchEvent consumes events instead of passing them to child views;
     * ACTION_UP or any horizontal-dominant move clears it.
     */
    private var intercepted = false


    /**
     * Created once on first use in showDetailInfoDialog and reused afterwards.
     */
    private var mDetailInfoDialog: PersonDetailDialog? = null

    /**
     * Null until a successful fetch; clickPayEvent, gotoBuy and fillView do nothing while it is
     * null.
     */
    private var personCheckDetail: PersonCheckDetail? = null

    /**
     * An already-bought item opens the result screen; otherwise the purchase flow starts.
     */
    private fun clickPayEvent() {
        personCheckDetail?.let {
            if (it.isBuy) {
                PersonCheckResultActivity.launch(context)
            } else gotoBuy()
        }
    }

    /**
     * The loading dialog is dismissed on both paths; only a success code stores the data and
     * refreshes the views, and any other code shows the server message. Runs on every onResume
     * while online.
     */
    private fun getDetail() {
        showLoadingDialog()
        model.fetchPersonCheckDetail(object : ResponseCallback<BaseResponse<PersonCheckDetail>> {
            override fun onResponse(response: BaseResponse<PersonCheckDetail>) {
                dismissLoadingDialog()
                if (ResultCode.CODE_SUCCESS == response.code) {
                    personCheckDetail = response.data
                    fillView()
                } else ToastUtil.showShortToast(context, response.msg)
            }

            override fun onFailure(errorMsg: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, errorMsg)
            }
        })
    }

    /**
     * A null list and an empty list both hide the count and indicator, but mVideoList is replaced
     * only when the list is non-empty, so an empty result keeps the earlier videos. With three
     * videos the label reads "3个视频" and the indicator gets three dots.
     */
    private fun fillView() {
        personCheckDetail?.let {
            mTvName.text = it.diagName
            it.diagVideoUrls?.let { videoList ->
                if (videoList.size > 0) {
                    mTvVideoCount.text = "${videoList.size}个视频"
                    mVideoIndicator.setCount(videoList.size)
                    mTvVideoCount.visibility = View.VISIBLE
                    mVideoIndicator.visibility = View.VISIBLE
                    mVideoList.clear()
                    mVideoList.addAll(videoList)
                } else {
                    mTvVideoCount.visibility = View.GONE
                    mVideoIndicator.visibility = View.GONE
                }
            } ?: run {
                mVideoIndicator.visibility = View.GONE
                mTvVideoCount.visibility = View.GONE
            }
            // The button shows either a purchased label or the price string followed by the buy
            // text.
            if (it.isBuy) mBtnPayNow.text = "已购买" else mBtnPayNow.text = "￥${it.sellPriceStr} 立即购买"

            mBtnShowQrCode.visibility = if (it.diagYn) View.VISIBLE else View.GONE
        }
        // Runs even when no detail is loaded, which only rebinds the current list.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Builds a course item from the loaded detail and typed as PersonCheck, then starts the
     * purchase screen with balance payment disabled. A successful purchase opens the submit form.
     */
    private fun gotoBuy() {
        personCheckDetail?.let {
            val course = CourseListBean.CourseItemBean()
            course.id = it.courseId
            course.buy = it.isBuy
            course.name = it.diagName
            course.imageUrl = it.diagImgUrl
            course.sellPrice = it.sellPrice
            course.sellPriceStr = it.sellPriceStr
            course.typeId = CategoryType.PersonCheck.getCourseType()
            //购买成功后跳转表单页面
            val intent = Intent(context, PersonCheckSubmitActivity::class.java)
            CourseBuyActivity.CourseBuyBuilder.create().setCourseInfo(course).setSuccessJumpIntent(intent).setCanUseBalance(false).start(context)
        }
    }

    /**
     * Finds the page the snap helper has settled on, restarts its player unless the player state
     * is 1, 2, 3 or 7, and moves the indicator to that page's adapter position. If no page is
     * snapped, nothing happens.
     */
    private fun onPageSelect(recyclerView: RecyclerView) {
        val snapPosition: Int?
        val view: View? = pagerSnapHelper.findSnapView(recyclerView.layoutManager)

        view?.let {
            snapPosition = recyclerView.getChildAdapterPosition(it)
            val videoView: MyJzvdPlayer? = it.findViewById(R.id.video_view)
            videoView?.let { player ->
                //这些状态下不重新开始播放
                if (player.currentState != 1
                    && player.currentState != 2
                    && player.currentState != 3 && player.currentState != 7) {
                    player.startVideo()
                }
            }
            mVideoIndicator?.selectIndicator(snapPosition!!)
        }
    }


    /**
     * Hides the current player's controls and cancels their auto-hide timer first, so they don't
     * sit over the dialog. The dialog's QR and pay callbacks route to the same handlers as the
     * on-screen buttons.
     */
    private fun showDetailInfoDialog() {
        val player = JZVideoPlayerManager.getCurrentJzvd()
        if (player != null) {
            val myPlayer = player as MyJzvdPlayer
            myPlayer.cancelDismissControlViewTimer()
            myPlayer.dissmissControlView()
        }
        if (mDetailInfoDialog == null) {
            mDetailInfoDialog = PersonDetailDialog(context)
            mDetailInfoDialog?.setListener(object : PersonDetailDialog.PersonDetailListener {
                override fun onShowQrClick() {
                    //要显示二维码
                    showQrDialog()
                }

                override fun onPayClick() {
                    clickPayEvent()
                }
            })
        }
        // The detail is set again on every call, so a dialog that is already open still shows the
        // latest fetch.
        mDetailInfoDialog!!.setDetail(personCheckDetail)
        //正在显示则忽略，没显示，显示
        if (!mDetailInfoDialog!!.isShowing) mDetailInfoDialog!!.show()
    }

    /**
     * The QR flow is handled entirely by CourseDialogHelper's activation check.
     */
    private fun showQrDialog() {
        CourseDialogHelper.getInstance().checkActivation(context)
    }


    /**
     * A horizontal LinearLayoutManager with PagerSnapHelper settles on one video per page. The
     * control listener hides the detail overlay while the player's controls are shown and restores
     * it when they hide.
     */
    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRvVideo.layoutManager = layoutManager
        pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(mRvVideo)
        mAdapter.bindToRecyclerView(mRvVideo)
        mAdapter.setChangeControlListener(object : MyJzvdPlayer.PlaybackControlListener {
            override fun onShow() {
                mRlDetailContainer.visibility = View.GONE
            }

            override fun onHide() {
                mRlDetailContainer.visibility = View.VISIBLE
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_person_check_detail_new

    /**
     * Bars are hidden and the navigation bar made transparent only in the online mode; the offline
     * guide keeps the base styling.
     */
    override fun initImmersionBar() {
        if (AppConfig.personCheckOnline) {
            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .transparentNavigationBar()
                .init()
        } else {
            super.initImmersionBar()
        }
    }

    /**
     * The adapter must exist before setView, because setUpRecyclerView binds it.
     */
    override fun initData() {
        super.initData()
        mAdapter = PersonCheckVideoAdapter(mVideoList)
    }

    override fun initViews() {
        super.initViews()

        // The prompt is set in both modes; setView decides whether the guide is visible.
        mUnOnlineGuide.showPromptInfo(
            GuideCommonView.PromptInfo(
                R.mipmap.icon_function_un_online,
                R.string.empty_new_function_un_online
            )
        )

    }

    /**
     * Thresholds are 16 dp converted to pixels. A mostly vertical move upward by more than that
     * opens the detail dialog. A mostly horizontal move wraps the pager: with three videos,
     * swiping left on position 2 scrolls to 0, and swiping right on position 0 scrolls to 2.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val diffX = ev.x - startX
                val diffY = ev.y - startY
                // Equal movement on both axes counts as horizontal.
                if (Math.abs(diffY) > Math.abs(diffX)) {
                    //上下滑动
                    if (diffY < -DensityUtils3.dp2px(context, 16f)) {
                        //上滑
                        if (System.currentTimeMillis() - lastTime > 1000) {//1秒切换一次
                            showDetailInfoDialog()
                            // From here until ACTION_UP or a horizontal move, the gesture is
                            // consumed, so the pager and the player don't react to it.
                            intercepted = true
                        }
                        lastTime = System.currentTimeMillis()
                    }
                } else {
                    intercepted = false
                    if (diffX < -DensityUtils3.dp2px(context, 16f)) {
                        //左滑
                        val view: View? = pagerSnapHelper.findSnapView(mRvVideo.layoutManager)
                        if (view != null) {
                            val position: Int = mRvVideo.getChildAdapterPosition(view)
                            if (position == mAdapter.itemCount - 1) {
                                if (System.currentTimeMillis() - lastTime > 1000) {//1秒切换一次
                                    // The jump is posted 200 ms later instead of being made inside
                                    // touch dispatch.
                                    mRvVideo.postDelayed({ mRvVideo.scrollToPosition(0) }, 200);
                                    intercepted = true
                                }
                                lastTime = System.currentTimeMillis()
                            }
                        }
                    } else if (diffX > DensityUtils3.dp2px(context, 16f)) {
                        //右滑
                        val view: View? = pagerSnapHelper.findSnapView(mRvVideo.layoutManager)
                        if (view != null) {
                            val position: Int = mRvVideo.getChildAdapterPosition(view)
                            if (position == 0) {
                                if (System.currentTimeMillis() - lastTime > 1000) {//1秒切换一次
                                    // The target is computed now, from the item count at the time
                                    // of the swipe.
                                    val lastPosition = mAdapter.itemCount - 1
                                    mRvVideo.postDelayed({ mRvVideo.scrollToPosition(lastPosition) }, 200);
                                    intercepted = true
                                }
                                lastTime = System.currentTimeMillis()
                            }
                        }
                    }
                }
            }
            // Lifting the finger always ends interception.
            MotionEvent.ACTION_UP -> intercepted = false
        }
        // Stored for every action, including down, so the next move measures from here.
        startX = ev.x.toInt()
        startY = ev.y.toInt()
        // Returning true marks the event handled without passing it to the window's views.
        if (intercepted) return true
        return super.dispatchTouchEvent(ev)
    }

    override fun initListeners() {
        super.initListeners()
        mBtnPayNow.setOnClickListener { clickPayEvent() }
        mTvDetailTip.setOnClickListener { showDetailInfoDialog() }
        mBtnShowQrCode.setOnClickListener { showQrDialog() }
        mIvBack.setOnClickListener { onBackPressed() }
        // When a page attaches and a current player exists with currentScreen 0, playback resumes
        // through the library's resume helper.
        mRvVideo.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen == 0) {
                    JZVideoPlayer.goOnPlayOnResume()
                }
            }

            // Pauses only when the detached page's player has the same "URL_KEY_DEFAULT" source as
            // the current player and currentScreen is not 2, so detaching an unrelated page leaves
            // playback alone. Each child view needs a video_view.
            override fun onChildViewDetachedFromWindow(view: View) {
                val myPlayer: MyJzvdPlayer = view.findViewById(R.id.video_view)
                val currentPlayer = JZVideoPlayerManager.getCurrentJzvd()
                if (currentPlayer != null) {
                    val url = (myPlayer.dataSourceObjects[0] as LinkedHashMap<*, *>)["URL_KEY_DEFAULT"] as String?
                    val currentUrl = (JZVideoPlayerManager.getCurrentJzvd().dataSourceObjects[0] as LinkedHashMap<*, *>)["URL_KEY_DEFAULT"] as String?

                    //进一步判断是不是同一个player
                    if (TextUtils.equals(url, currentUrl)
                        && currentPlayer.currentScreen != 2
                    ) {
                        JZVideoPlayer.goOnPlayOnPause()
                    }
                }
            }
        })

        // scrollState holds the last reported state. onScrolled updates the page only while idle,
        // so a jump made while idle, such as the wraparound scrollToPosition, still updates it.
        // Reaching idle after a drag or fling updates it too.
        mRvVideo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var scrollState = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //判断是否需要设置指示器指针的位置
                if (scrollState == 0) onPageSelect(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) onPageSelect(recyclerView)
            }
        })
    }

    /**
     * Sets the title, then shows either the video container on a black background without a title
     * bar, or the guide on white with the title bar. The RecyclerView is set up in both modes.
     */
    override fun setView() {
        super.setView()
        setTitleText("诊断详情")

        if (AppConfig.personCheckOnline) {
            mUnOnlineGuide.visibility = View.GONE
            mRlContainer.visibility = View.VISIBLE
            rootView.titleBar.visibility = View.GONE
            rootView.setBackgroundColor(resources.getColor(R.color.black))
        } else {
            mUnOnlineGuide.visibility = View.VISIBLE
            mRlContainer.visibility = View.GONE

            rootView.titleBar.visibility = View.VISIBLE
            rootView.setBackgroundColor(resources.getColor(R.color.white))
        }


        setUpRecyclerView()

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


    }

    /**
     * Leaving the screen stops and releases every player.
     */
    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
    }

    /**
     * The detail is fetched again on each resume, but only in the online mode.
     */
    override fun onResume() {
        super.onResume()

        if (AppConfig.personCheckOnline) {
            getDetail()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // A context that is an Application has no task to join, so NEW_TASK is added only for
            // it.
            val intent = Intent(context, PersonCheckDetailNewActivity::class.java)
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
