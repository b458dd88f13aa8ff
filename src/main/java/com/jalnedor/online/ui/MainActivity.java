/*
 * Home screen built from a ViewPager of four pages named by pageKeys, switched only through the
 * bottom navigation, with the chosen tab kept in the static selectedTab. onCreate starts the
 * update check, picks the opening tab, builds the pager and listeners and registers for user
 * changes. It then runs the privacy consent, the activation check and any pending push message. On
 * first run, services, the push id and pop-up notices wait for consent, and refusing closes the
 * screen. The screen also closes when the user logs out, and two back presses within two seconds
 * end the process.
 */
package com.jalnedor.online.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.Logger;
import com.gy.library.util.SharedPrefsUtil;
import com.gy.library.util.ToastUtil;
import com.gy.library.ui.NewBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.jalnedor.online.MyApplication;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.MainPagerAdapter;
import com.jalnedor.online.api2.MessageApi;
import com.jalnedor.online.bean.message.MessageBean;
import com.jalnedor.online.jpush.JpushMessageHandler;
import com.jalnedor.online.ui.dialog.NoticeDialog;
import com.jalnedor.online.utils.CourseActivationManager;
import com.jalnedor.online.utils.ScanResultHandler;
import com.jalnedor.online.utils.UserManager;
import com.jalnedor.online.utils.update.UpdateManager;
import com.jalnedor.online.view.BottomNavigationView;
import com.jalnedor.online.view.NoScrollViewPager;
import com.jalnedor.online.view.dialog.PrivacyPolicyDialog;

import java.util.List;

public class MainActivity extends NewBaseActivity implements
        BottomNavigationView.OnTabSelectListener, UserManager.UserChangeListener {
    private static final String KEY_MSG_ID = "msg_id";
    private static final String KEY_ROM_TYPE = "rom_type";
    private static final String KEY_NOTIFY_TITLE = "n_title";
    private static final String KEY_NOTIFY_CONTENT = "n_content";
    private static final String KEY_NOTIFY_EXTRAS = "n_extras";

    /**
     * The order sets pager positions 0 to 3, and onPageSelected looks up a position here.
     */
    private String[] pageKeys = {"key_home_page", "key_center_page", "key_course_page", "key_mine_page"};
    private BottomNavigationView bottomNavigation;
    private NoScrollViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    /**
     * Counts presses inside the current two-second window; each press posts its own reset to 0.
     */
    private int backPressCount = 0; // 用户按下返回按钮计数
    /**
     * This is static so the chosen tab outlives the activity instance. It is also restored from
     * saved state, so a new MainActivity opens on the last tab unless its intent names one.
     */
    private static int selectedTab; // 底部栏选中项，第一次默认为0

    /**
     * Runs the course activation check only; the update check itself is started from onCreate
     * through UpdateManager.
     */
    private void checkAppUpdate() {
        CourseActivationManager.getInstance().checkActivation();
    }

    private void checkPrivacy() {
        // The flag defaults to true, so the consent dialog shows until the user agrees once, and
        // agreeing writes false.
        boolean firstPrivacy = SharedPrefsUtil.getBoolean("common", "first_privacy", true);
        if (firstPrivacy) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
            dialog.setType(2);
            dialog.setListener(new PrivacyPolicyDialog.PrivacyListener() {
                @Override
                public void onAgree() {
                    MyApplication.getInstance().initServices();
                    SharedPrefsUtil.putBoolean("common", "first_privacy", false);

                    // 注册Push id
                    UserManager.registerPushId();
                    showPopNotices();
                }

                @Override
                public void onRefuse() {
                    // Refusing closes the home screen before services are initialised or a push id
                    // is registered.
                    finish();
                }
            });
            dialog.show();
        } else {
            // 注册Push id
            UserManager.registerPushId();

            MyApplication.getInstance().initServices();
            showPopNotices();
        }
    }

    /**
     * 有需要弹出的公告时显示公告弹窗
     */
    private void showPopNotices() {
        new MessageApi().getPopNotices(new ResponseCallback<BaseResponse<List<MessageBean>>>() {
            @Override
            public void onResponse(BaseResponse<List<MessageBean>> response) {
                // The isFinishing check keeps the dialog off a screen that is closing. A missing
                // or empty list shows nothing, and failures are ignored.
                if (!isFinishing() && response.data != null && !response.data.isEmpty()) {
                    NoticeDialog noticeDialog = new NoticeDialog(MainActivity.this);
                    noticeDialog.setData(response.data);
                    noticeDialog.show();
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    private void initPager() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), pageKeys);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                String pageKey = pageKeys[position];
                // Entering the center or course page, positions 1 and 2, applies the dark-font
                // status bar from setStatusBar again.
                if (pageKey.equals("key_center_page") || pageKey.equals("key_course_page")) {
                    setStatusBar();
                }
            }
        });
    }

    /**
     * 底部导航栏事件监听
     *
     * @param position 选中项的位置
     * @param tabItem  选中的项
     * @return 总是返回true
     */
    @Override
    public boolean onTabSelect(int position, BottomNavigationView.TabItem tabItem) {
        // Videos are released only on a real tab change, so tapping the current tab keeps playback
        // going.
        if (selectedTab != position) {
            JZVideoPlayer.releaseAllVideos();
        }
        selectedTab = position;
        viewPager.setCurrentItem(position, false);
        return true;
    }

    public void handlePushIntent() {
        JpushMessageHandler.handlePushMessage(this);
    }

    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    public void initViews() {
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
    }

    public void initListeners() {
        bottomNavigation.setOnItemClickListener(this);
    }

    public void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 covers every other page of the four, so no page is destroyed while
        // switching tabs.
        viewPager.setOffscreenPageLimit(4);
        // Needs pagerAdapter from initPager, so initPager must run first.
        viewPager.setCurrentItem(selectedTab);
        bottomNavigation.updateSelection(selectedTab, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Returns from the scan screen and from the install-permission settings screen are
            // acted on only with RESULT_OK.
            if (requestCode == ScanResultHandler.REQUEST_CODE_SCAN) {// 如果是扫码的界面回来
                ScanResultHandler.handleResult(this, data);
            } else if (requestCode == UpdateManager.REQUEST_CODE_INSTALL_PERMISSION) {// 如果是更新apk的界面回来
                UpdateManager.getInstance().start(MainActivity.this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }

        // 第二次按下
        if (++backPressCount >= 2) {
            finish();
            // After finish, the whole process is ended too, not just this screen.
            System.exit(0);
        } else {
            ToastUtil.showShortToast(this, "再按一次退出程序");
        }
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        backPressCount = 0;
                    }
                },
                2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setStatusBar();

        // 检测版本升级
        UpdateManager.getInstance().start(MainActivity.this);

        // The saved tab wins over the static value only when the activity is being recreated; a
        // new one opens on the tab its intent names ("index", given after a login), else the last.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("current_selected_tab", 0);
        } else {
            selectedTab = getIntent().getIntExtra("index", selectedTab);
        }

        this.initViews();
        this.initPager();
        this.setupViewPager();
        this.initListeners();
        // Paired with removeUserChangeListener in onDestroy.
        UserManager.addUserChangeListener(this);

        this.checkPrivacy();
        this.checkAppUpdate();
        // 从通知冷启动时处理已保存的推送消息
        handlePushIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        JZVideoPlayer.releaseAllVideos();
        UserManager.removeUserChangeListener(this);
        UpdateManager.getInstance().release(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logError("handlePushMessage---->onNewIntent");
        // Handles push messages that arrive while the screen already exists; the cold-start case
        // is handled in onCreate.
        handlePushIntent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The pager's current page is also copied to the static field, so a later new instance
        // opens on it too.
        selectedTab = viewPager.getCurrentItem();
        outState.putInt("current_selected_tab", selectedTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserChanged() {
        // user logged out
        if (!UserManager.isLoggedIn()) {
            // Only a logout closes the screen; other user changes are ignored here.
            finish();
        }
    }
}
