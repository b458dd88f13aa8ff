/*
 * Shows one course's videos: the course id comes from the launching intent, the course is fetched
 * by id, every section is marked seen and the first as now playing, the section menu fragment is
 * built, and section 0 is loaded without autoplay before title, cover and section names are bound
 * to the player view. currentSection is the shared state here: menu clicks, the player's own
 * section picker and the completion listener each set it and call playSection, which hands course,
 * view and index to CoursePlayer. When a section finishes, the next one plays, and after the last
 * one that last section is played again from time 0. The top bar is hidden in landscape.
 */
package com.jalnedor.online.ui.mine.learn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseAppActivity;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.CourseSectionItemBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.course.detail.CourseDetailMenuFragment;
import com.jalnedor.online.ui.course.detail.CoursePlayer;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.view.aliyunplayer.AliyunVodPlayerView;
import com.jalnedor.online.view.aliyunplayer.SectionSelectListener;

import java.util.ArrayList;
import java.util.List;

public class LearningVideoDetailActivity extends BaseAppActivity {

    /**
     * Extra key written by start and read back by parseIntent, so both sides of the launch agree
     * on it.
     */
    public static final String COURSE_ID_EXTRA = "courseId";
    private AliyunVodPlayerView playerView;
    private ImageView coverImage;
    private RelativeLayout topLayout;
    private ImageView backButton;
    private TextView titleView;

    private OnlineApi coursePresenter;
    private CourseListBean.CourseItemBean courseItem;
    private String courseId;
    private CourseDetailMenuFragment menuFragment;
    /**
     * Index into courseItem.sections of the section in the player; it stays -1 until the first
     * fetch succeeds, and playSection does nothing while it is negative.
     */
    private int currentSection = -1;

    /**
     * Shows the cover when there are no sections to play and the player otherwise; courseItem must
     * be non-null here, which bindCourseData checks before calling.
     */
    private void updatePlayerVisibility() {
        if (this.courseItem.sections == null || this.courseItem.sections.isEmpty()) {
            coverImage.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            return;
        }
        coverImage.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
    }

    private void bindCourseData() {
        if (courseItem == null) return;
        updatePlayerVisibility();
        playerView.setCoverUri(this.courseItem.imageUrl);
        titleView.setText(this.courseItem.name);

        // One name per section, with empty text for a null entry, so player indexes line up with
        // courseItem.sections: sections [A, null, C] give ["A", "", "C"], and index 2 still means
        // C.
        List<String> sectionNames = new ArrayList<>();
        if (courseItem.sections != null && !courseItem.sections.isEmpty()) {
            for (CourseSectionItemBean section : courseItem.sections) {
                sectionNames.add(section == null ? "" : section.name);
            }
        }
        playerView.setSectionList(sectionNames);
        // In the fetch callback currentSection is already 0 when this runs, so the player list
        // marks the first section.
        playerView.setCurPlaySection(currentSection);
        ImageLoader2.loadUrlPlaceholder(this, coverImage, courseItem.imageUrl);
    }

    /**
     * The first call creates and attaches the menu fragment for the course; later calls only pass
     * the new section list to the existing fragment.
     */
    private void setupMenuFragment() {
        if (menuFragment == null) {
            menuFragment = CourseDetailMenuFragment.newInstanceWithRecommend(courseItem, false);
            //设置播放回调
            menuFragment.setSectionClickCallback(new ValueCallback() {
                @Override
                public void invoke(Object data) {
                    // The data is cast straight to int, so the fragment must deliver the clicked
                    // section index as an Integer.
                    currentSection = (int) data;
                    playSection(true);
                }
            });
            // Commits synchronously and does not throw if the activity state was already saved, so
            // the fragment exists before playSection uses it.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_menu_container, menuFragment)
                    .commitNowAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } else {
            menuFragment.updateSections(courseItem.sections);
        }
    }

    /**
     * Creates the API object on first use, shows the loading dialog and fetches the course;
     * success replaces courseItem and rebuilds menu, player and header, failure shows the error
     * text in a toast.
     */
    private void loadCourseDetail() {
        if (coursePresenter == null) {
            coursePresenter = new OnlineApi();
        }
        showLoadingDialog();
        coursePresenter.fetchCourseById(courseId, new ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseListBean.CourseItemBean> response) {
                // A page left before the answer came has nothing left to show it on.
                if (isDestroyed()) return;
                dismissLoadingDialog();
                // A null response or null data only dismisses the dialog: the page keeps its
                // previous state and no toast appears.
                if (response != null && response.data != null) {
                    courseItem = response.data;
                    //模拟用户已观看
                    if (courseItem.sections != null && !courseItem.sections.isEmpty()) {
                        for (int i = 0; i < courseItem.sections.size(); i++) {
                            CourseSectionItemBean item = courseItem.sections.get(i);
                            if (item == null) continue;
                            // Only index 0 gets nowPlay, while every non-null section gets see set
                            // to true.
                            if (i == 0) {
                                item.nowPlay = true;
                            }
                            item.see = true;
                        }
                    }
                    //选集
                    setupMenuFragment();
                    //播放第一集
                    currentSection = 0;
                    // autoPlay false passes false to CoursePlayer and skips selecting the section
                    // in the menu and player list; bindCourseData sets the player's current
                    // section just after.
                    playSection(false);
                    bindCourseData();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoadingDialog();
                ToastUtil.showShortToast(context, errorMsg);
            }
        });
    }

    /**
     * 播放
     *
     * @param autoPlay 是否自动播放
     */
    private void playSection(boolean autoPlay) {
        // Guards against a course without sections and against no selection yet (-1).
        if (courseItem.sections == null || courseItem.sections.isEmpty() || currentSection < 0) {
            return;
        }
        CourseSectionItemBean section = courseItem.sections.get(currentSection);
        if (section == null) {
            return;
        }
        //如果播放进度是100，则说明学习完成，需要重新开始
        if (section.progress == 100) {
            // Only exactly 100 clears the stored time before the section goes to CoursePlayer; a
            // section at 99 keeps its saved time.
            section.time = 0;
        }
        CoursePlayer.getInstance().playSectionInView(courseItem, playerView, currentSection, autoPlay);
        // Only user-driven or follow-on plays (menu, player picker, completion) move the highlight
        // in both the menu fragment and the player list.
        if (autoPlay) {
            menuFragment.selectSection(currentSection);
            playerView.setCurPlaySection(currentSection);
        }
    }

    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, LearningVideoDetailActivity.class);
        // A non-Activity context such as an application context needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity; from an Activity the page joins that task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(COURSE_ID_EXTRA, courseId);

        context.startActivity(intent);
    }

    private void adjustLayoutForOrientation() {
        if (playerView == null) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        // Any orientation other than portrait or landscape leaves the top bar as it is.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            topLayout.setVisibility(View.VISIBLE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_video_detail;
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // Later methods dereference these view fields without null checks, so they must be found
        // before any listener or load runs.
        playerView = findViewById(R.id.view_video);
        coverImage = findViewById(R.id.course_image);
        topLayout = findViewById(R.id.detail_layout_top);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_video_title);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Reads extras from getIntent() rather than the parameter; with no extras courseId stays
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.courseId = bundle.getString(COURSE_ID_EXTRA);
        }
    }

    @Override
    public void initData() {
        super.initData();
        this.backButton.setOnClickListener(this);
        // Returning false stops playback from starting and shows a toast when the player has not
        // been initialised.
        playerView.setBeforeStartListener(() -> {
                    if (!playerView.isPlayerInitialized()) {
                        ToastUtil.showShortToast(context, "播放器初始化失败");
                        return false;
                    }
                    return true;
                }
        );

        this.playerView.setSectionSelectListener(new SectionSelectListener() {
            @Override
            public void onSectionSelected(int sectionIndex) {
                // Same path as a menu click, but the index comes from the player's own section
                // list.
                currentSection = sectionIndex;
                playSection(true);
            }
        });

        this.playerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //在监听中隐藏loading
                CoursePlayer.getInstance().dismissLoading();
            }
        });

        this.playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                //播放完成监听
                int pos = courseItem.sections.size() - 1;
                //如果不是最后一个则播放下一个
                if (currentSection < pos) {
                    //播放下一集
                    currentSection++;
                    playSection(true);
                } else if (currentSection == pos) {
                    // 最后一个，已播放完成
                    courseItem.sections.get(currentSection).time = 0;
                    //播放最后一集
                    CoursePlayer.getInstance().playSectionInView(courseItem, playerView, currentSection, true);
                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        playerView.setShowFloating(false);
        // Floating mode is turned off before the course request starts.
        this.loadCourseDetail();
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        final int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player view reports it handled the back press, the activity stays open.
        if (playerView.handleBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the top bar rule after a rotation handled by the activity itself.
        adjustLayoutForOrientation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down the activity.
        playerView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the page leaves the foreground; nothing in this class resumes it.
        playerView.pause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-checking on focus change keeps the top bar in step with the orientation when the
        // window regains focus.
        adjustLayoutForOrientation();
    }
}
