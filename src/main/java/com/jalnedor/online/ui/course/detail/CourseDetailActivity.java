/*
 * Shows one course's detail page and plays its sections in an embedded video player. The course
 * id, and optionally a starting section and position, come from the intent. loadCourseDetail
 * fetches the course, setupFragments builds the intro, optional gift and menu tabs, and
 * bindCourseData fills the player, price and buy button. The shared field sectionIndex marks the
 * current section. The menu fragment, the player's section list and the completion listener all
 * change it, and each of them first reports progress for the section being left. doClick handles
 * buying, bookmarking, sharing and gifting, and showFloatingPlayer hands playback to a
 * floating-window service.
 */
package com.jalnedor.online.ui.course.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.player.IPlayer;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseAppActivity;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.Logger;
import com.gy.library.util.ToastUtil;
import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.CommonFragmentAdapter;
import com.jalnedor.online.adapter.course.SlideViewPager;
import com.jalnedor.online.api2.CourseMode;
import com.jalnedor.online.api2.CourseRepository;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.CommonTabModel;
import com.jalnedor.online.bean.course.CampBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.CourseSectionItemBean;
import com.jalnedor.online.bean.course.NoActiveCourse;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.network.VoidCallback;
import com.jalnedor.online.service.FloatingWindowService;
import com.jalnedor.online.ui.course.dialog.SelectedLocationDialog;
import com.jalnedor.online.ui.course.personcheck.detail.PersonCheckDetailActivity;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.ui.wallet.CourseToFriendActivity;
import com.jalnedor.online.ui.wallet.PayLiveSuccessActivity;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.utils.BackgroundExecutor;
import com.jalnedor.online.utils.CourseActivationManager;
import com.jalnedor.online.utils.EventDispatcher;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.share.ShareHelper;
import com.jalnedor.online.view.aliyunplayer.AliyunVodPlayerView;
import com.jalnedor.online.view.aliyunplayer.SectionSelectListener;
import com.jalnedor.online.view.floatview.FloatViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情界面
 */
public class CourseDetailActivity extends BaseAppActivity implements ValueCallback, VoidCallback {
    public static final String TAG = CourseDetailActivity.class.getSimpleName();
    private SlidingTabStrip tabStrip;
    private SlideViewPager viewPager;
    private ImageView collectionIcon;
    private ImageView shareIcon; //分享
    private TextView buyButton; //购买按钮
    private TextView sellPriceText;
    private TextView buyCountText; //有多少人购买了
    private AliyunVodPlayerView videoPlayer; //播放器
    private ImageView courseImage;//课程封面图
    /**
     * Tab titles, shared by reference with the adapter built in setupFragments, so titles added
     * after the adapter is created still appear; position i here must describe fragment i in the
     * adapter.
     */
    private List<CommonTabModel> tabModels;
    private CommonFragmentAdapter fragmentAdapter;
    private OnlineApi courseApi;
    /**
     * Created on first use in toggleBookMark.
     */
    private CourseRepository collectionApi;
    private CourseDetailIntroducationFragment introFragment;
    private CourseDetailMenuFragment menuFragment; // 课程列表
    private CourseGiftFragment giftFragment; // 赠送礼物


    /**
     * Extra keys written by the launch methods below and read back in parseIntent.
     */
    public static final String EXTRA_COURSE_ID = "courseId";
    public static final String EXTRA_SECTION_INDEX = "sectionIndex";
    public static final String EXTRA_CURRENT_PROGRESS = "currentProgress";

    private String courseId;
    /**
     * Stays null until loadCourseDetail succeeds. doClick and onDestroy check for null, but
     * playCurrentSection, updatePlayerVisibility and invoke read it directly.
     */
    private CourseListBean.CourseItemBean course; // 课程详情

    /**
     * Both stay -1 when the intent does not carry them; hasInitialSection looks only at the index.
     */
    private int initialSectionIndex = -1; // 指定要播放的节
    private int initialProgress = -1; // 指定的播放进度

    /**
     * Index into course.sections of the section in the player, or -1 when none has been chosen
     * yet.
     */
    private int sectionIndex = -1;

    /**
     * Loads sectionIndex into the player, doing nothing when the course has no sections or no
     * index has been chosen. With isAutoStart false it only prepares the section and leaves the
     * menu highlight alone; bindCourseData's setCurPlaySection covers that first load.
     */
    private void playCurrentSection(boolean isAutoStart) {
        List<CourseSectionItemBean> sections = course.sections;
        if (sections == null || sections.isEmpty()) {
            return;
        }
        if (sectionIndex < 0) {
            return;
        }
        // Reads from course.sections, which reportProgress may replace with the server's refreshed
        // list, so the index must stay valid for that list.
        CourseSectionItemBean currentSection = course.sections.get(sectionIndex);
        if (currentSection.progress == 100) { //已看完的节从0开始播放
            currentSection.time = 0;
        }
        CoursePlayer.getInstance().playSectionInView(course, videoPlayer, sectionIndex, isAutoStart);
        // Only playback started by a click or by auto-advance moves the highlight in both the menu
        // tab and the player's own section list.
        if (isAutoStart) {
            //主要用来显示哪一节课已经在播放
            menuFragment.selectSection(sectionIndex);
            videoPlayer.setCurPlaySection(sectionIndex);
        }
    }

    /**
     * Does nothing until the course is loaded. Each call clears the tab titles and builds new
     * fragments and a new adapter, so a reload through onDone replaces the earlier pages rather
     * than adding to them.
     */
    private void setupFragments() {
        if (course != null) {
            tabModels.clear();
            //排列顺序：1，课程介绍；2，赠送礼物（可以赠送时才有）；3，目录
            introFragment = CourseDetailIntroducationFragment.newInstance(course);
            introFragment.setCampSelectCallback(new ValueCallback() {
                @Override
                public void invoke(Object value) {
                    // The intro fragment passes the index of the chosen camp. The button then
                    // reads "bought" or "buy now" for that camp. With no camps it keeps "buy now"
                    // but shows the disabled background.
                    if (value instanceof Integer) {
                        Integer selectedPosition = (Integer) value;
                        List<CampBean> camps = course.camps;
                        // 可以选择的有期数
                        if (camps != null && !camps.isEmpty()) {
                            // The position is used directly as an index into camps, so it must
                            // match the list the intro fragment was built from.
                            CampBean currentSelectedCamp = camps.get(selectedPosition);
                            if (currentSelectedCamp != null) {
                                if (currentSelectedCamp.buy) {//已购买
                                    buyButton.setText("已购买");
                                } else {
                                    buyButton.setText("立即购买");
                                }
                                buyButton.setBackgroundResource(R.drawable.bg_course_detail_buy);
                            }
                        } else {
                            buyButton.setText("立即购买");
                            buyButton.setBackgroundResource(R.drawable.bg_common_btn_disabled);
                        }
                    }
                }
            });

            menuFragment = CourseDetailMenuFragment.newInstance(course);
            menuFragment.setSectionClickCallback(new ValueCallback() {
                @Override
                public void invoke(Object value) {
                    // 点击了课程目录，先上传当前节的播放进度
                    if (sectionIndex != -1) {
                        // Progress for the section being left is sent with isUpdateSection true,
                        // so the server's section list replaces course.sections and refreshes the
                        // menu.
                        reportProgress(course.sections.get(sectionIndex).id, true);
                    }
                    // 点击了目录
                    sectionIndex = (int) value;
                    playCurrentSection(true);
                }
            });
            // ----- 在viewPager中添加fragment -----
            fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), tabModels);
            tabModels.add(new CommonTabModel("课程介绍"));
            fragmentAdapter.addFragment(introFragment);

            // The gift tab appears only for giftable courses, which gives 3 tabs (intro, gift,
            // menu) or else 2 (intro, menu); the menu is always last.
            if (course.courseGiftYn) { // 是否可以赠送礼物
                giftFragment = CourseGiftFragment.newInstance(course);
                tabModels.add(new CommonTabModel("赠送礼物"));
                fragmentAdapter.addFragment(giftFragment);
            }

            // The fragment is added before its title here, but both lists still end with the menu
            // at the same position.
            fragmentAdapter.addFragment(menuFragment);
            tabModels.add(new CommonTabModel("目录"));
        }
    }

    private void updateCollectionIcon(boolean isCollection) {
        collectionIcon.setImageResource(isCollection ? R.drawable.icon_course_collection_check : R.drawable.icon_course_collection);
    }

    /**
     * Must run after setupFragments so it binds the adapter built for the loaded course. Setting
     * the offscreen limit to the tab count, for example 3, keeps every page alive when switching
     * tabs.
     */
    private void setupViewPager() {
        viewPager.setAdapter(fragmentAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setOffscreenPageLimit(tabModels.size());
        tabStrip.setTabs(tabModels);
    }

    private List<CityBean> cities;

    /**
     * Builds the picker from the city list that loadCityList stored in AppConfig. The index the
     * dialog returns maps back to the same position in that list.
     */
    private void showCityPicker(CampBean camp) {
        this.cities = AppConfig.cities;
        List<String> cityNames = new ArrayList<>();
        SelectedLocationDialog dialog = new SelectedLocationDialog(context);
        for (CityBean cityBean : cities) {
            cityNames.add(cityBean.name);
        }
        dialog.setItems(cityNames);
        dialog.setCallback(new SelectedLocationDialog.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int indexValue) {
                CityBean cityBean = cities.get(indexValue);
                if (cityBean != null && camp != null) {
                    // The chosen city is stored on the camp itself, so the purchase screen
                    // receives it together with the camp.
                    camp.city = cityBean;
                    CourseBuyActivity.CourseBuyBuilder.create()
                            .setCanUseBalance(course.enableMBuyYn)
                            .setCourseInfo(course)    // 设置课程信息
                            .setCampBean(camp)        // 设置该课程的某一期数
                            .start(context);
                }
            }
        });
        dialog.show();
    }

    /**
     * 开启悬浮窗播放，从当前进度继续播放
     */
    private void openFloatingWindow() {
        // The position is read before finish(), so the floating service resumes from the point the
        // user was at.
        long progress = videoPlayer.getCurrentPosition();
        FloatingWindowService.start(context, course, sectionIndex, progress);
        finish(); // 关闭 Activity
    }

    public static void launchCourse(Context context, String courseId) {
        // FLAG_ACTIVITY_NEW_TASK is added only when the caller is not an Activity, which Android
        // requires when starting an activity from such a context.
        Intent intent = new Intent(context, CourseDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    /**
     * 启动课程详情并直接播放相应小节
     */
    public static void launchCourseAtSection(Context context, String courseId, int sectionIndex, int progress) {
        // The two extras make hasInitialSection true. The progress is applied only when it is
        // greater than 0, and the section index must be valid for the course's section list.
        Intent intent = new Intent(context, CourseDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_SECTION_INDEX, sectionIndex);
        intent.putExtra(EXTRA_CURRENT_PROGRESS, progress);
        context.startActivity(intent);
    }

    public static void launchCourseOrDiagCheck(Context context, String courseId, CourseListBean.CourseItemBean courseItem) {
        // Courses flagged diagCourseYn open the person-check screen instead. A null courseItem
        // always opens the detail page.
        if (courseItem != null && courseItem.diagCourseYn) {
            PersonCheckDetailActivity.start(context);
        } else {
            Intent intent = new Intent(context, CourseDetailActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_COURSE_ID, courseId);
            context.startActivity(intent);
        }
    }

    /**
     * Called on configuration change and on window focus change. Portrait shows the top layout and
     * landscape hides it. The floating view is shown or hidden to match only while a course
     * activation is pending.
     */
    private void adjustLayoutForOrientation() {
        if (videoPlayer != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById(R.id.detail_layout_top).setVisibility(View.VISIBLE);
                if (CourseActivationManager.getInstance().isPendingCourse()) {
                    // 竖屏的时候，悬浮窗要显示
                    FloatViewManager.getInstance().show(this);
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById(R.id.detail_layout_top).setVisibility(View.GONE);
                if (CourseActivationManager.getInstance().isPendingCourse()) {
                    // 横屏的时候，悬浮窗要隐藏
                    FloatViewManager.getInstance().hide(this);
                }
            }
        }
    }

    /**
     * The cover image replaces the player when the course has no sections to play; otherwise the
     * player is shown.
     */
    private void updatePlayerVisibility() {
        List<CourseSectionItemBean> sections = course.sections;
        if (sections == null || sections.isEmpty()) {
            courseImage.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
        } else {
            courseImage.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasInitialSection() {
        return initialSectionIndex != -1;
    }

    /**
     * Runs after setupFragments and after sectionIndex has been chosen. It binds the pager, gives
     * the player the cover and the section titles, and fills the price, buyer count and bookmark
     * icon.
     */
    private void bindCourseData() {
        setupViewPager();

        if (course != null) {
            // ----- 播放器初始化 -----
            videoPlayer.setCoverUri(course.imageUrl);
            // 初始化列表
            List<String> sectionTitles = new ArrayList<>();
            List<CourseSectionItemBean> sections = course.sections;
            if (sections != null && !sections.isEmpty()) {
                for (CourseSectionItemBean sectionItem : course.sections) {
                    sectionTitles.add(sectionItem.name);
                }
            }
            // With no sections an empty title list is passed, so the player shows an empty section
            // list.
            videoPlayer.setSectionList(sectionTitles);
            videoPlayer.setCurPlaySection(sectionIndex); //主要用来显示哪一节课已经在播放

            // ----- 底部布局初始化 -----
            ImageLoader2.loadUrlPlaceholder(this, courseImage, course.imageUrl);

            sellPriceText.setText(course.sellPriceStr);
            buyCountText.setText(course.howManyBuyCount + "人已购");
            updateCollectionIcon(course.bookMark); // 是否是收藏的课程

            // 底部购买按钮
            buyButton.setBackgroundResource(R.drawable.bg_course_detail_buy);
            if (course.buy && !course.camp) {
                buyButton.setText("已购买");
                buyButton.setBackgroundResource(R.drawable.bg_common_btn_disabled);
            }
            if (course.camp) {// 如果有期数的课程
                List<CampBean> camps = course.camps;
                if (camps == null || camps.isEmpty()) {
                    buyButton.setBackgroundResource(R.drawable.bg_common_btn_disabled);
                }
            }
            // STATUS_1 类型的课程不显示右上角的收藏和分享图标
            if (course.oto == CourseMode.STATUS_1.type) {
                collectionIcon.setVisibility(View.GONE);
                shareIcon.setVisibility(View.GONE);
                // 添加激活回调
                CourseActivationManager.getInstance().addCallback(this);
            }
        }
    }


    /**
     * Shared by the first load and by onDone. The loading dialog is dismissed on both success and
     * failure; a response without data leaves the page unfilled.
     */
    private void loadCourseDetail() {
        if (courseApi == null) {
            courseApi = new OnlineApi();
        }
        showLoadingDialog();
        //请求课程详情
        courseApi.fetchCourseItemById(courseId, new ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseListBean.CourseItemBean> response) {
                dismissLoadingDialog();
                if (response != null && response.data != null) {
                    course = response.data;

                    // Fragments must exist before a section is chosen, because the initial-section
                    // branch selects it in menuFragment.
                    setupFragments();
                    // Without a section from the intent, the first section flagged nowPlay is
                    // chosen, otherwise section 0. For example, sections [a, b(nowPlay), c] give
                    // index 1. With no sections the index keeps its earlier value.
                    if (!hasInitialSection()) { // 未指定要播放的节
                        if (course.sections != null) {
                            for (CourseSectionItemBean sectionItem : course.sections) {
                                if (sectionItem.nowPlay) {
                                    sectionIndex = course.sections.indexOf(sectionItem);
                                    break;
                                }
                            }
                        }
                        if (sectionIndex == -1 && course.sections != null && course.sections.size() > 0) {
                            //第一章开始
                            sectionIndex = 0;
                        }
                        playCurrentSection(false);
                    } else { // 指定了要播放的节和进度
                        // The intent's index is used directly. A positive progress overrides the
                        // section's saved time, and this branch starts playback at once instead of
                        // only preparing it.
                        CourseSectionItemBean sectionItem = course.sections.get(initialSectionIndex);
                        if (initialProgress > 0) {
                            sectionItem.time = initialProgress;
                        }
                        sectionIndex = initialSectionIndex;
                        CoursePlayer.getInstance().playSectionInView(course, videoPlayer, initialSectionIndex, true);
                        menuFragment.selectSection(sectionIndex);
                    }

                    // Runs last because it binds the view pager to the adapter that setupFragments
                    // just built.
                    bindCourseData();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoadingDialog();
                ToastUtil.showShortToast(context, message);
            }
        });
    }

    /**
     * 加载城市列表
     */
    private void loadCityList() {
        if (courseApi == null) {
            courseApi = new OnlineApi();
        }
        // Caches cities globally for showCityPicker. A failed request is ignored, leaving whatever
        // AppConfig already held.
        courseApi.fetchCities(new ResponseCallback<BaseResponse<List<CityBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<CityBean>> response) {
                if (response.data != null) {
                    AppConfig.setCities(response.data);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Runs each time the player finishes preparing, but only for launches that named a section.
     * After a 200 ms delay it switches to the menu tab. That tab is found by type because its
     * position is 1 or 2, depending on the gift tab.
     */
    private void onPlayerPrepared() {
        if (hasInitialSection()) {
            BackgroundExecutor.runDelayed(new Runnable() {
                @Override
                public void run() {
                    // 切换到目录
                    for (int i = 0; i < fragmentAdapter.getCount(); i++) {
                        if (fragmentAdapter.getItem(i) instanceof CourseDetailMenuFragment) {
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                    updatePlayerVisibility();
                    menuFragment.selectSection(sectionIndex);
                }
            }, 200);
        }
    }

    /**
     * The local flag and the icon change only after the server answers. Type 1 is passed for both
     * calls. A failed removal is silent, while a failed add shows the message.
     */
    private void toggleBookMark() {
        if (collectionApi == null) {
            collectionApi = new CourseRepository();
        }
        if (course.bookMark) { //如果是收藏的课程 点击了，则需要取消收藏
            collectionApi.deleteBookmarkByType(course.id, 1, new ResponseCallback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> response) {
                    course.bookMark = false;
                    updateCollectionIcon(false);
                }

                @Override
                public void onFailure(String message) {
                }
            });
        } else { //收藏
            collectionApi.addBookmark(course.id, 1, new ResponseCallback<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> response) {
                    course.bookMark = true;
                    updateCollectionIcon(true);
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showShortToast(context, message);
                }
            });
        }
    }

    /**
     * Sends the player's position and a whole-number percentage. Nothing is sent while the
     * position or the duration is 0, for example before playback starts. A position past the
     * duration is clamped to it.
     */
    public void reportProgress(String sectionId, final boolean isUpdateSection) {
        int currentPosition = (int) videoPlayer.getCurrentPosition();
        int duration = videoPlayer.getDuration();
        if (duration > 0 && currentPosition > 0) {
            currentPosition = currentPosition > duration ? duration : currentPosition;
            // For example, 45000 of 60000 gives 1.0f * 45000 / 60000 * 100 = 75. A position of
            // 70000 is first clamped to 60000, giving 100.
            int progress = (int) (1.0f * currentPosition / duration * 100);
            // 上传播放的时间，并按需更新目录
            courseApi.reportLearning(courseId, sectionId, progress, currentPosition, new ResponseCallback<BaseResponse<List<CourseSectionItemBean>>>() {
                @Override
                public void onResponse(BaseResponse<List<CourseSectionItemBean>> response) {
                    // 更新视图
                    if (response.data != null && menuFragment != null && isUpdateSection) {
                        course.sections = response.data;
                        menuFragment.updateSections(response.data);
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showLongToastApp(message);
                }
            });
        }
    }

    public void showFloatingPlayer() {
        // 先判断浮窗服务是否已经开启
        if (DensityUtils3.isServiceRunning(context, "com.jalnedor.online.service.FloatingWindowService")) {
            return;
        }
        // From Android M on, drawing over other apps needs the overlay permission. Without it this
        // opens the system settings page for the app instead of starting the floating window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
            } else {
                openFloatingWindow();
            }
        } else {
            openFloatingWindow();
        }
    }

    @Override
    public void initViews() {
        // Starts with an empty adapter; setupFragments replaces it once the course arrives.
        super.initViews();
        tabModels = new ArrayList<>();
        fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), tabModels);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_detail_v2;
    }

    @Override
    public void initExtras() {
        // Finds every view the other methods use, so initData and loadData depend on these fields
        // being set here.
        super.initExtras();
        //指示器
        tabStrip = (SlidingTabStrip) findViewById(R.id.tab_container);
        //内容布局 课程介绍 赠送礼物 目录
        viewPager = (SlideViewPager) findViewById(R.id.vp_content);
        //收藏图标
        collectionIcon = (ImageView) findViewById(R.id.iv_collection);
        //分享图标
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        //售价
        sellPriceText = (TextView) findViewById(R.id.tv_sell_price);
        //购买数量
        buyCountText = (TextView) findViewById(R.id.tv_buy_count);
        // 视频播放view
        videoPlayer = (AliyunVodPlayerView) findViewById(R.id.view_video);
        // 课程封面图
        courseImage = (ImageView) findViewById(R.id.course_image);
        // 立即购买
        buyButton = (TextView) findViewById(R.id.tv_buy);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Missing extras leave courseId null and both initial values at -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //获取上一页面传递的过来的课程id
            courseId = bundle.getString(EXTRA_COURSE_ID);
            initialSectionIndex = bundle.getInt(EXTRA_SECTION_INDEX, -1);
            initialProgress = bundle.getInt(EXTRA_CURRENT_PROGRESS, -1);
            Logger.logError("sectionIndex----->" + initialSectionIndex);
            Logger.logError("progress----->" + initialProgress);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // 回退
        findViewById(R.id.iv_back).setOnClickListener(this);
        // 赠送给朋友
        findViewById(R.id.ll_gift_tofriend).setOnClickListener(this);
        // 立即购买
        buyButton.setOnClickListener(this);
        // 收藏
        collectionIcon.setOnClickListener(this);
        // 分享
        shareIcon.setOnClickListener(this);
        // 课程目录、课程介绍 赠送礼物切换
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The intro tab swaps the player for the cover only while nothing is playing. The
                // menu tab restores the choice made by updatePlayerVisibility.
                Fragment fragment = fragmentAdapter.getItem(position);
                if (fragment instanceof CourseDetailIntroducationFragment) {
                    if (!videoPlayer.isPlaying()) {
                        courseImage.setVisibility(View.VISIBLE);
                        videoPlayer.setVisibility(View.GONE);
                    }
                } else if (fragment instanceof CourseDetailMenuFragment) {
                    updatePlayerVisibility();
                }
            }
        });

        // 显示浮窗
        videoPlayer.setFloatingPlayListener(new AliyunVodPlayerView.FloatingPlayListener() {
            @Override
            public void onFloatingPlayClick() {
                showFloatingPlayer();
            }
        });
        // 播放前
        videoPlayer.setBeforeStartListener(new AliyunVodPlayerView.BeforeStartListener() {
            @Override
            public boolean canStart() {
                // Returning false blocks playback. The player has no data source, for example when
                // the course has not been bought, and the toast tells the user to buy it.
                if (!videoPlayer.hasDataSource()) {
                    ToastUtil.showShortToast(context, "购买课程即可观看学习");
                    return false;
                }
                return true;
            }
        });
        // 选择了播放列表
        videoPlayer.setSectionSelectListener(new SectionSelectListener() {
            @Override
            public void onSectionSelected(int index) {
                // 点击了新的节，先上传当前节的播放进度
                if (sectionIndex != -1) {
                    // Same sequence as a menu click: report the section being left with a menu
                    // refresh, then play the new index.
                    reportProgress(course.sections.get(sectionIndex).id, true);
                }
                sectionIndex = index;
                playCurrentSection(true);
            }
        });
        // 播放准备完毕
        videoPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The loading indicator is dismissed before the initial-section handling runs.
                CoursePlayer.getInstance().dismissLoading();
                onPlayerPrepared();
            }
        });
        // 播放结束
        videoPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // The finished section's progress is reported first. Then, with 5 sections (max
                // index 4), index 2 advances to 3 and plays; index 4 resets that section's time to
                // 0 and replays it from the start.
                if (sectionIndex != -1) {
                    // 播放结束，需要上传播放时间的进度
                    reportProgress(course.sections.get(sectionIndex).id, true);
                }
                int maxSectionSize = course.sections.size() - 1;
                if (sectionIndex < maxSectionSize) {
                    sectionIndex++;
                    playCurrentSection(true);
                } else if (sectionIndex == maxSectionSize) {
                    course.sections.get(sectionIndex).time = 0;
                    CoursePlayer.getInstance().playSectionInView(course, videoPlayer, sectionIndex, true);
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Turns on the player's floating-window button. The city list and the course detail are
        // requested in parallel.
        videoPlayer.setShowFloating(true);
        loadCityList(); // 加载城市列表
        loadCourseDetail(); // 加载课程详情
    }

    @Override
    public void onDone() {
        // 重新加载课程详情
        loadCourseDetail();
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collection: // 添加或取消收藏
                if (course != null) {
                    toggleBookMark();
                }
                break;
            case R.id.iv_share: //分享课程
                // Sharing uses only the course id from the intent, so it works before the course
                // has loaded.
                ShareHelper.shareByCourse(context, courseId);
                break;
            case R.id.ll_gift_tofriend:
                // 赠送给朋友
                CourseToFriendActivity.start(this, course);
                break;
            case R.id.tv_buy:// 立即购买
                if (course == null) {
                    break;
                }
                // 是否支持期数
                if (course.camp) {
                    List<CampBean> camps = course.camps;
                    if (camps != null && !camps.isEmpty()) {
                        CampBean selectedCamp = introFragment.getSelectedCamp();
                        if (selectedCamp == null) {
                            ToastUtil.showShortToast(context, "请选择期数");
                        } else {
                            // 有期数的话  buy表示当前期数是否已购买
                            if (selectedCamp.buy) {
                                PayLiveSuccessActivity.start(context, course, selectedCamp);
                            } else {// 先选择城市再购买该期数
                                showCityPicker(selectedCamp);
                            }
                        }
                    }
                } else { // 普通课程
                    // For an ordinary course the purchase screen opens only if it has not been
                    // bought; otherwise the click does nothing.
                    if (!course.buy) {
                        CourseBuyActivity.CourseBuyBuilder.create()
                                .setCourseInfo(course)    // 设置课程信息
                                .setCanUseBalance(course.enableMBuyYn)
                                .start(this);
                    }

                }
                break;
        }
    }

    @Override
    public void invoke(Object obj) {
        NoActiveCourse activeCourse = new NoActiveCourse();
        activeCourse.activation = course.activation;
        activeCourse.courseId = course.id;
        activeCourse.name = course.name;
        activeCourse.vcImageUrl = course.vcImageUrl;
        activeCourse.imageUrl = course.imageUrl;
        activeCourse.sectionCount = course.courseSectionCount;
        // 切换到当前课程
        CourseActivationManager.getInstance().switchCourse(activeCourse);
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (videoPlayer.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutForOrientation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the removal in onDestroy so the dispatcher does not keep this destroyed
        // activity.
        EventDispatcher.addActionListener(this);
    }

    @Override
    protected void onDestroy() {
        EventDispatcher.removeActionListener(this);
        // Final progress is sent without a menu refresh. It must run before videoPlayer.destroy()
        // because reportProgress reads the player's position and duration.
        if (course != null) {
            if (sectionIndex != -1) {
                reportProgress(course.sections.get(sectionIndex).id, false);
            }
            // 界面销毁后，移除激活回调
            if (course.oto == CourseMode.STATUS_1.type) {
                CourseActivationManager.getInstance().removeCallback(this);
            }
        }
        videoPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video whenever the activity leaves the foreground.
        videoPlayer.pause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes re-apply the orientation layout, alongside onConfigurationChanged.
        adjustLayoutForOrientation();
    }
}
