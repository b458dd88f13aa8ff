/*
 * Shows a horizontally paging list of videos for one PersonCheckDetail, with a count label, a page
 * indicator and a name label. setData clears and refills mVideoList, the list the adapter was
 * built on in initData, then refreshes the adapter. When scrolling settles, onPageSelect finds the
 * snapped page, may start its player and moves the indicator. Child attach and detach callbacks,
 * onPause and visibility changes resume, pause or release playback through the static
 * JZVideoPlayer calls. setView needs initData to have run first, since setUpRecyclerView binds
 * mAdapter.
 */
package com.jalnedor.online.ui.course.personcheck.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import com.gy.library.ui.BaseFragment
import com.jalnedor.online.R
import com.jalnedor.online.adapter.course.PersonCheckVideoAdapter
import com.jalnedor.online.bean.course.personcheck.detail.PersonCheckDetail
import com.jalnedor.online.bean.course.personcheck.detail.VideoSource
import com.jalnedor.online.view.BannerIndicator
import com.jalnedor.online.view.MyJzvdPlayer
import android.text.TextUtils

class PersonCheckVideoFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): PersonCheckVideoFragment {
            // The arguments Bundle stays empty; no data is passed through it, and content arrives
            // later through setData.
            val fragment = PersonCheckVideoFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mRvVideo: RecyclerView
    private lateinit var mTvVideoCount: TextView
    private lateinit var mVideoIndicator: BannerIndicator
    private lateinit var mRlDetailContainer: RelativeLayout
    private lateinit var mTvName: TextView

    private var personCheckDetail: PersonCheckDetail? = null

    private lateinit var mAdapter: PersonCheckVideoAdapter
    private lateinit var pagerSnapHelper: PagerSnapHelper
    /**
     * This list is handed to the adapter in initData and never reassigned, so setData changes it
     * in place and then notifies the adapter.
     */
    private val mVideoList: MutableList<VideoSource> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_person_check_video, container, false)
        return view
    }

    override fun initData() {
        super.initData()
        mAdapter = PersonCheckVideoAdapter(mVideoList)
    }

    override fun initViews() {
        super.initViews()
        mRvVideo = rootView.findViewById(R.id.rv_video)
        mRlDetailContainer = rootView.findViewById(R.id.rl_detail_container)

        mTvVideoCount = rootView.findViewById(R.id.tv_video_count)
        mVideoIndicator = rootView.findViewById(R.id.video_indicator)
        mTvName = rootView.findViewById(R.id.tv_name)
    }

    override fun initListeners() {
        super.initListeners()
        mRvVideo.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            // Any child attaching resumes playback, but only if a current player exists and its
            // currentScreen is 0. This pairs with the pause in the detach callback below.
            override fun onChildViewAttachedToWindow(view: View) {
                val jzvd = JZVideoPlayerManager.getCurrentJzvd()
                if (jzvd != null && jzvd.currentScreen == 0) {
                    JZVideoPlayer.goOnPlayOnResume()
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // The result is assigned to a non-null type, so every child view is expected to
                // contain R.id.video_view.
                val jzvd: MyJzvdPlayer = view.findViewById(R.id.video_view)
                val currJzPlayer = JZVideoPlayerManager.getCurrentJzvd()
                if (currJzPlayer != null) {
                    // The entry under "URL_KEY_DEFAULT" in the first map of dataSourceObjects is compared, so goOnPlayOnPause()
                    // runs only when the detached child holds the same default URL as the current
                    // player and its currentScreen is not 2.
                    val detailUrl =
                        (jzvd.dataSourceObjects[0] as LinkedHashMap<*, *>)["URL_KEY_DEFAULT"] as String?
                    val currUrl =
                        (JZVideoPlayerManager.getCurrentJzvd().dataSourceObjects[0] as LinkedHashMap<*, *>)["URL_KEY_DEFAULT"] as String?
                    if (TextUtils.equals(detailUrl, currUrl) && currJzPlayer.currentScreen != 2) {
                        JZVideoPlayer.goOnPlayOnPause()
                    }
                }
            }
        })

        mRvVideo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This holds the last state seen in onScrollStateChanged. It starts at 0, the value of
            // SCROLL_STATE_IDLE, so onScrolled calls that arrive while idle also select a page.
            var scrollState = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
                // A drag or fling ends in the idle state, so selection runs once per settled swipe
                // rather than on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageSelect(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageSelect(recyclerView)
                }
            }
        })
    }

    override fun setView() {
        super.setView()
        hideTitleBar()
        setUpRecyclerView()
    }

    /**
     * Needs initViews and initData to have run, because it writes to the lateinit views and
     * mAdapter. All players are released first, so the previous video stops before the list
     * changes. For example, 3 URLs give the text "3个视频", an indicator of 3 and 3 list entries. A
     * null or empty list hides the count and the indicator and leaves mVideoList empty.
     */
    fun setData(detail: PersonCheckDetail) {
        JZVideoPlayer.releaseAllVideos()
        personCheckDetail = detail
        if (detail != null) {
            mTvName.text = detail.diagName
            mVideoList.clear()
            detail.diagVideoUrls?.let {
                if (it.size > 0) {
                    mTvVideoCount.text = "${detail.diagVideoUrls.size}个视频"
                    mVideoIndicator.setCount(detail.diagVideoUrls.size)
                    mTvVideoCount.visibility = View.VISIBLE
                    mVideoIndicator.visibility = View.VISIBLE
                    mVideoList.addAll(detail.diagVideoUrls)
                } else {
                    mTvVideoCount.visibility = View.GONE
                    mVideoIndicator.visibility = View.GONE
                }
            } ?: kotlin.run {
                mVideoIndicator.visibility = View.GONE
                mTvVideoCount.visibility = View.GONE
            }
        }
        // The adapter is notified even when the list is now empty, so pages from earlier data are
        // removed.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 自动播放可见的视频
     */
    private fun onPageSelect(recyclerView: RecyclerView) {
        //获取焦点
        val snapView = pagerSnapHelper.findSnapView(recyclerView.layoutManager)
        // findSnapView gives null when no child is laid out, for example with an empty list; then
        // neither playback nor the indicator changes.
        if (snapView != null) {
            val position = recyclerView.getChildAdapterPosition(snapView) //视频item位置
            val jzVideoPlayer =
                snapView.findViewById<MyJzvdPlayer>(R.id.video_view) //对应视频控件
            if (jzVideoPlayer != null) {
                val playState = jzVideoPlayer.currentState //获取视频控件状态
                // startVideo() is called only when the player's currentState is none of 1, 2, 3 or 7 and the
                // fragment is visible to the user.
                if (playState != 3 && playState != 2 && playState != 1 && playState != 7) {
                        if (userVisible) {
                            jzVideoPlayer.startVideo() //播放
                        }
                }
            }
            //指示器
            mVideoIndicator.selectIndicator(position)
        }
    }

    private fun setUpRecyclerView() {
        // A horizontal layout combined with PagerSnapHelper makes each swipe settle on a single
        // item. pagerSnapHelper is assigned only here, and onPageSelect reads it.
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvVideo.layoutManager = linearLayoutManager
        pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(mRvVideo)
        mAdapter.bindToRecyclerView(mRvVideo)

        // The detail container is shown and hidden in reverse of the player's controls: it is
        // hidden while the controls are shown and returns when they hide.
        mAdapter.setChangeControlListener(object : MyJzvdPlayer.PlaybackControlListener {
            override fun onShow() {
                mRlDetailContainer.visibility = View.GONE
            }

            override fun onHide() {
                mRlDetailContainer.visibility = View.VISIBLE
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Players are released rather than paused, so playback is not kept across onPause.
        JZVideoPlayer.releaseAllVideos()
    }

    /**
     * Hiding the fragment pauses the current player and showing it resumes that player.
     * onPageSelect checks userVisible separately before it starts a new video.
     */
    override fun setUserVisibleHint(isVisible: Boolean) {
        super.setUserVisibleHint(isVisible)
        if (!isVisible) {
            JZVideoPlayer.goOnPlayOnPause()
        } else {
            JZVideoPlayer.goOnPlayOnResume()
        }
    }
}
