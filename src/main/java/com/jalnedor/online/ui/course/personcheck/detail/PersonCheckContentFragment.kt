/*
 * Plays the sections of one course in an Aliyun VOD player view and hosts a section menu as a
 * child fragment. setData picks the section to play: the one flagged nowPlay, otherwise the first.
 * checkAndPlay then gates playback on the course being free or bought, or the section's see flag.
 * readyPlay fetches a play auth through OnlineApi and hands a VidAuth to the player. Menu clicks,
 * playback completion and view destruction report learning progress for the current section. The
 * view fields are bound in initData, so setData must not be called before the view lifecycle has
 * run.
 */
package com.jalnedor.online.ui.course.personcheck.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.aliyun.player.AliPlayer
import com.aliyun.player.source.StsInfo
import com.aliyun.player.source.VidAuth
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseFragment
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.bean.course.CourseListBean
import com.jalnedor.online.bean.course.MediaInfoBean
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.ui.course.detail.CourseDetailMenuFragment
import com.jalnedor.online.utils.ReportEvent
import com.jalnedor.online.utils.ReportManager
import com.jalnedor.online.view.aliyunplayer.AliyunVodPlayerView

class PersonCheckContentFragment : BaseFragment() {

    /**
     * Stays null until setData; the playback paths return early while it is null.
     */
    private var courseInfo:CourseListBean.CourseItemBean? = null
    private lateinit var videoView: AliyunVodPlayerView
    private lateinit var rlTopContainer: RelativeLayout
    /**
     * Index into courseInfo.sections, where -1 means no section is selected; it only becomes
     * non-negative after courseInfo is set.
     */
    private var sectionIndex = -1
    private var courseMenuFragment: CourseDetailMenuFragment? = null

    private val courseModel by lazy { OnlineApi() }

    companion object{
        @JvmStatic
        fun newInstance():PersonCheckContentFragment{
            val bundle = Bundle()
            val fragment = PersonCheckContentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Resets the player before choosing a section. For example, sections [a, b(nowPlay)] give
     * index 1. If no section is flagged, index 0 is used. With empty sections the index stays -1,
     * so checkAndPlay does nothing, but the menu is still added.
     */
    fun setData(detail:CourseListBean.CourseItemBean){
        courseInfo = detail
        sectionIndex = -1

        videoView.resetPlayback()
        videoView.setCoverUri(courseInfo?.imageUrl)
        for (item in courseInfo!!.sections) {
            if (item.nowPlay) {
                sectionIndex = courseInfo!!.sections.indexOf(item)
                break
            }
        }

        // The first section is marked nowPlay only when the user may watch it, yet it is selected
        // either way so that menu clicks and reports have a previous section.
        if (sectionIndex == -1 && !courseInfo!!.sections.isNullOrEmpty()) {
            sectionIndex = 0
            courseInfo!!.sections.getOrNull(0)?.let { first ->
                if (courseInfo!!.free || courseInfo!!.buy || first.see) {
                    first.nowPlay = true
                }
            }
        }
        // Passing false suppresses the purchase toast on initial load, and the loading dialog
        // closes as soon as the auth response arrives.
        checkAndPlay(false)
        addMenuFragment()
    }

    /**
     * replace swaps out any earlier menu, so repeated setData calls do not stack menus, and the
     * synchronous commit makes the menu present when this returns.
     */
    private fun addMenuFragment() {
        val fragment = CourseDetailMenuFragment.newInstance(courseInfo)
        this.courseMenuFragment = fragment
        fragment?.setSectionClickCallback { onMenuSectionSelected(it) }
        childFragmentManager.beginTransaction().replace(R.id.fl_menu_container, courseMenuFragment!!)
            .commitNowAllowingStateLoss()
        childFragmentManager.executePendingTransactions()
    }

    /**
     * param is cast to Int as a section index. Progress for the outgoing section is reported
     * first, because reportProgress reads the player's current position before the switch.
     */
    private fun onMenuSectionSelected(param: Any?) {
        val info = courseInfo ?: return

        if (this.sectionIndex != -1) {
            val previous = info.sections[this.sectionIndex]
            reportProgress(previous.id)
        }

        this.sectionIndex = param as Int

        checkAndPlay(true)
    }

    /**
     * isAutoPlay is true for menu selections. A locked section then shows the purchase toast,
     * while on initial load it stays silent.
     */
    private fun checkAndPlay(isAutoPlay: Boolean) {
        if (courseInfo == null || sectionIndex == -1) {
            return
        }
        val section = courseInfo!!.sections[sectionIndex]
        if (courseInfo!!.free || courseInfo!!.buy || section.see) {
            playCurrentSection(isAutoPlay)
        } else if (isAutoPlay) {
            ToastUtil.showLongToast(context, "购买课程即可观看学习")
        }
    }

    /**
     * Its result is returned from the view's before-start listener; a view with no data source
     * counts as not purchased.
     */
    private fun checkBeforePlay(): Boolean {
        if (!videoView.hasDataSource()) {
            ToastUtil.showLongToast(context, "购买课程即可观看学习")
            return false
        }
        return true
    }

    private fun playCurrentSection(isAutoPlay: Boolean) {
        if (courseInfo == null || sectionIndex < 0) {
            return
        }

        val section = courseInfo!!.sections[sectionIndex]
        // Sections without a mediaId are skipped with no message.
        if (!section.mediaId.isNullOrEmpty()) {
            val videoId = section.mediaId
            val position = section.time
            readyPlay(videoId, position, isAutoPlay)
        }
    }

    /**
     * For auto play the loading dialog is left up on success and is closed by the prepared
     * listener. The start position is passed to playWithVidAuth and then also sought to; for
     * example, a section time of 120 starts and seeks at 120.
     */
    private fun readyPlay(videoId: String, position: Int, isAutoPlay: Boolean) {
        showLoadingDialog()
        courseModel.fetchMediaInfo(videoId, object : ResponseCallback<BaseResponse<MediaInfoBean>> {
            override fun onResponse(response: BaseResponse<MediaInfoBean>?) {
                if (!isAutoPlay || response == null) {
                    dismissLoadingDialog()
                }
                if (response != null) {
                    val info = response.data
                    val vidAuth = VidAuth()
                    vidAuth.setVid(videoId)
                    vidAuth.setPlayAuth(info.playAuth)
                    vidAuth.setCoverPath(info.videoMeta.coverURL)
                    videoView.playWithVidAuth(vidAuth, position.toLong())
                    if (isAutoPlay) {
                        videoView.seekTo(position.toLong())
                    }
                }
            }
            override fun onFailure(error: String) {
                dismissLoadingDialog()
                ToastUtil.showLongToast(context, error)
            }
        })
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_person_check_content, container, false)
    }

    override fun initViews() {
        super.initViews()

    }

    override fun initData() {
        super.initData()
        // The lateinit views are bound here, so player calls before initData throw.
        videoView = rootView.findViewById(R.id.view_video)
        rlTopContainer = rootView.findViewById(R.id.rl_top_container)
    }

    override fun initListeners() {
        super.initListeners()

        videoView.setBeforeStartListener {
            return@setBeforeStartListener checkBeforePlay()
        }

        // The player is told Pending while a new play auth is fetched asynchronously. A success
        // loads the fresh auth into the view, and a failure resets playback.
        videoView.setOutOnVerifyTimeExpireCallback(object : AliPlayer.OnVerifyTimeExpireCallback {
            override fun onVerifyAuth(vidAuth: VidAuth): AliPlayer.Status {
                courseModel.fetchMediaInfo(vidAuth.getVid(), object : ResponseCallback<BaseResponse<MediaInfoBean>> {
                    override fun onResponse(response: BaseResponse<MediaInfoBean>?) {
                        if (response != null) {
                            val info = response.data
                            val vidAuth = VidAuth()
                            vidAuth.setPlayAuth(info.playAuth)
                            vidAuth.setVid(info.videoMeta.videoId)
                            vidAuth.setCoverPath(info.videoMeta.coverURL)
                            videoView.loadAuth(vidAuth)
                        }
                    }
                    override fun onFailure(error: String) {
                        // 重新获取过期失败
                        videoView.resetPlayback()
                        ToastUtil.showLongToast(context, error)
                    }
                })
                return AliPlayer.Status.Pending
            }
            // STS verification is not handled here and returns null.
            override fun onVerifySts(stsInfo: StsInfo): AliPlayer.Status? {
                return null
            }
        })

        videoView.setOnPreparedListener {
            dismissLoadingDialog()
        }

        // Completion only reports progress for the finished section; playNextSection does not
        // start another section.
        videoView.setOnCompletionListener {
            playNextSection()
        }
    }

    override fun initExtras() {
        super.initExtras()
        hideTitleBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Progress is reported before destroy because reportProgress reads the player's position
        // and duration.
        if (courseInfo != null && sectionIndex != -1) {
            reportProgress(courseInfo!!.sections[sectionIndex].id)
        }
        videoView.destroy()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    fun isVideoPlaying(): Boolean {
        return videoView.isPlaying()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // may be called before the view has been created
        if (::videoView.isInitialized && !isVisibleToUser) {
            // Pauses when the fragment becomes hidden.
            videoView.pause()
        }
    }

    private fun playNextSection() {
        if (sectionIndex != -1) {
            val previous = courseInfo!!.sections[sectionIndex]
            reportProgress(previous.id)
        }
    }

    /**
     * Converts the player position into a whole percentage of duration. For example, position
     * 45000 of duration 90000 reports 50. A position of 95000 is clamped to 90000, giving 100.
     * Nothing is sent when either value is zero.
     */
    fun reportProgress(videoId: String?) {
        var position = videoView.currentPosition.toInt()
        val duration = videoView.duration
        if (duration > 0 && position > 0) {
            if (position > duration) {
                position = duration.toInt()
            }
            val progress = (position * 1.0f / duration * 100).toInt()
            ReportManager.getInstance().report(ReportEvent.ReportEventFactory().createLearningReport(courseInfo?.id, videoId, progress, position))
        }
    }

}
