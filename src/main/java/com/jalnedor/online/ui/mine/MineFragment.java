/*
 * Builds the personal-center screen: it inflates its layout once, wires click handlers that open
 * other screens, and reloads data each time it resumes or becomes visible. refreshData asks
 * MineRepository for level statistics, which showLevelInfo writes into the counters and level
 * view, and for the hotline setting, then calls UserManager.refreshUserData. User changes arrive
 * through onUserChanged, registered in onCreate and removed in onDestroy, and redraw the profile
 * fields, the sharer icon and the service grid. The grid is rebuilt from a bundled JSON asset and
 * filtered by flags on UserManager.currentUser. The sharer icon can start a bind refresh that sets
 * the status to 1 and redraws itself.
 */
package com.jalnedor.online.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseFragment;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.Logger;
import com.gy.library.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.mine.MineLocalServiceAdapter;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.mine.LevelBean;
import com.jalnedor.online.bean.mine.MineLocalService;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.bean.mine.UserLevel;
import com.jalnedor.online.ui.mine.giftticket.TabGiftTicketsActivity;
import com.jalnedor.online.ui.mine.learn.LearningVideoListActivity;
import com.jalnedor.online.ui.mine.special.MineSpecialActivity;
import com.jalnedor.online.ui.mine.vip.VipCenterHomeActivity;
import com.jalnedor.online.ui.mine.wxcooperate.ApplyWxOrTiktokStreamerActivity;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.utils.DialogUtils;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.JsonUtils;
import com.jalnedor.online.utils.ScanResultHandler;
import com.jalnedor.online.utils.ScreenUtils;
import com.jalnedor.online.utils.UserManager;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.view.MyLevelView;
import com.jalnedor.online.view.StudentQrCodeDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment implements UserManager.UserChangeListener {

    /**
     * Inflated once in createContentView and kept, so later calls reuse the same hierarchy;
     * initData finds most views in it, so it must exist before initData runs.
     */
    protected ViewGroup contentView;

    private ImageView qrcodeImage, settingImage, editInfoImage, applyShareImage;
    private ImageView headerImage, vipImage, levelImage;
    private TextView nameText, levelText, levelDescText, levelInfoText;
    private TextView studentCountText, incomeText, courseCountText, orderCountText;

    /**
     * Created on first use in openIncome or refreshData, then shared by every request this
     * fragment makes.
     */
    private MineRepository presenter;
    private MyLevelView levelView;
    /**
     * Holds the latest level response from refreshData. It is null until that response arrives, or
     * when the response carried no data, and in that case a tap on the level-rule text does
     * nothing.
     */
    private LevelBean levelBean;

    private LinearLayout orderLayout, couponLayout, studyCardLayout, licenseLayout, courseStudentLayout, studentOrderLayout;


    private RecyclerView localServiceList;
    /**
     * The fragment owns this list and hands it to the adapter, so refreshUserInfo clears and
     * refills it in place, then notifies the adapter, instead of replacing it.
     */
    private List<MineLocalService> localServices = new ArrayList<>();
    private MineLocalServiceAdapter localServiceAdapter = new MineLocalServiceAdapter(localServices);

    /**
     * Picks the sharer screen from the current user's sharerStatus: 1 opens the bind detail page,
     * and 0, 2 or 8 open the apply page. Any other value, or a null user, does nothing.
     */
    private void openSharePage() {
        UserInfoBean userInfoBean = UserManager.currentUser;
        if (userInfoBean != null) {
            if (userInfoBean.sharerStatus == 1) {
                SharePersonBindDetailActivity.start(context, userInfoBean.webChatAccount);
            } else if (userInfoBean.sharerStatus == 2 ||
                    userInfoBean.sharerStatus == 0 ||
                    userInfoBean.sharerStatus == 8) {
                SharePersonApplyActivity.start(context, userInfoBean.webChatAccount);
            }
        }
    }

    /**
     * Shows the icon and sets its image from sharerStatus. Values other than 0, 1, 2 and 8 keep
     * the image that was there before. Status 8 also calls applyForShare, which can change the
     * status to 1 and redraw through updateShareState. The success toast appears on each redraw
     * while showAlertYn is set.
     */
    private void updateShareIcon(UserInfoBean userInfoBean) {
        applyShareImage.setVisibility(View.VISIBLE);
        // 根据分享员状态更新图标
        if (userInfoBean.sharerStatus == 1) {
            applyShareImage.setImageResource(R.mipmap.icon_share_person);
        } else if (userInfoBean.sharerStatus == 2 || userInfoBean.sharerStatus == 0) {
            applyShareImage.setImageResource(R.mipmap.icon_unshare_person);
        } else if (userInfoBean.sharerStatus == 8) {
            applyShareImage.setImageResource(R.mipmap.icon_apply_share_person);
            applyForShare();
        }
        if (userInfoBean.showAlertYn) {
            ToastUtil.showShortToast(context, "您已绑定成功，成为分享员");
        }
    }


    private void openIncome() {
        // 先请求后台校验收益权限
        if (presenter == null) {
            presenter = new MineRepository();
        }
        presenter.checkMyIncomeNew(new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                // A non-success code is dropped without any message. On success, only data that is
                // exactly Boolean.TRUE opens the income screen, so null data counts as no
                // permission and the server's msg is shown in a dialog.
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    boolean hasAuthority = Boolean.TRUE.equals(response.data);
                    if (hasAuthority) {
                        openActivity(MyIncomeActivity.class);
                    } else {
                        DialogUtils.showStyledMessage(context, "提示", response.msg, "确定");
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                DialogUtils.showStyledMessage(context, "提示", errorMessage, "确定");
            }
        });
    }

    /**
     * Re-reads the asset mine_local_service.json on every call and removes entries whose action
     * names a screen this user may not use. Learning videos need learnYn; the special and
     * gift-ticket screens need agent; the streamer application needs canApplyYn; the live list
     * needs vipYn. With no current user, every gated entry is removed. Entries with any other
     * action are kept.
     */
    private List<MineLocalService> loadLocalServices() {
        Logger.logVerbose("getMineLocalServiceList ---------->更新我的服务");
        UserInfoBean user = UserManager.currentUser;
        String mineLocalServiceJson = JsonUtils.readAssetText("mine_local_service.json", context);
        Type listType = new TypeToken<ArrayList<MineLocalService>>() {
        }.getType();
        List<MineLocalService> list = new Gson().fromJson(mineLocalServiceJson, listType);
        // An explicit Iterator lets entries be removed during the walk. Removing through the list
        // inside a for-each loop would throw ConcurrentModificationException.
        Iterator<MineLocalService> it = list.iterator();
        while (it.hasNext()) {
            String action = it.next().action;
            // action holds a canonical class name, so each gated screen is matched by an exact
            // string comparison.
            if (LearningVideoListActivity.class.getCanonicalName().equals(action)) {
                if (user == null || !user.learnYn) {
                    it.remove();
                }
            } else if (MineSpecialActivity.class.getCanonicalName().equals(action) || TabGiftTicketsActivity.class.getCanonicalName().equals(action)) {
                if (user == null || !user.agent) {
                    it.remove();
                }
            } else if (ApplyWxOrTiktokStreamerActivity.class.getCanonicalName().equals(action)) {
                if (user == null || !user.canApplyYn) {
                    it.remove();
                }
            } else if (XiaoeLiveListActivity.class.getCanonicalName().equals(action)) {
                if (user == null || !user.vipYn) {
                    it.remove();
                }
            }
        }
        return list;
    }

    /**
     * Refreshes the member bind on the server. Only data that is exactly true, with a logged-in
     * user, sets sharerStatus to 1 on the shared user object and redraws the icon. Failures are
     * ignored, so the icon stays as it was.
     */
    private void applyForShare() {
        presenter.refreshMemberBind(new ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(BaseResponse<Boolean> response) {

                if (Boolean.TRUE.equals(response.data) && UserManager.currentUser != null) {
                    UserInfoBean currentUser = UserManager.currentUser;
                    currentUser.sharerStatus = 1;
                    updateShareState(currentUser);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    private void showNoPermissionDialog() {
        DialogUtils.showCustomDialog(getActivity(), "提示", "您当前没有权限，请联系客服", "确定", "联系客服", 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_cancel) {
                            DensityUtils3.openCustomerService(getActivity(), AppConfig.customerServiceUrl);
                        }
                    }
                });
    }

    private void updateShareState(UserInfoBean user) {
        // The icon is hidden first, so users without canApplyYn never see it. For users who have
        // it, updateShareIcon shows it again and styles it.
        applyShareImage.setVisibility(View.GONE);
        if (user.canApplyYn) {
            updateShareIcon(user);
        }
    }

    /**
     * Routes clicks by view id. These are the same fourteen ids that initListeners registers with
     * this fragment.
     */
    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.iv_qrcode:
                ScanResultHandler.startScan(activity);
                break;
            case R.id.iv_setting:
                openActivity(SettingActivity.class);
                break;
            case R.id.iv_userinfo_edit:
                openActivity(AccountInfoActivity.class);
                break;
            case R.id.iv_apply_share:
                openSharePage();
                break;
            case R.id.img_user_vip:
                VipCenterHomeActivity.start(context);
                break;
            case R.id.tv_level_desc:
                // The rule URL comes from the level response, so taps are ignored until
                // refreshData has loaded it.
                if (levelBean != null) {
                    WebViewLauncher.open(getActivity(), levelBean.levelRuleUrl, "等级规则");
                }
                break;
            case R.id.ll_my_order:
                openActivity(MyOrderActivity.class);
                break;
            case R.id.ll_my_license:
                MyLicenseActivity.start(context);
                break;
            case R.id.ll_my_coupon:
                openActivity(MyCouponActivity.class);
                break;
            case R.id.ll_student_order:
                openActivity(MemberOrderActivity.class);
                break;
            case R.id.ll_course_stuent:
                openActivity(StudentCourseActivity.class);
                break;
            case R.id.ll_mine_stuent:
                openActivity(MineMemberActivity.class);
                break;
            case R.id.ll_mine_income:
                openIncome();
                break;
            case R.id.ll_my_study_card:
                StudentQrCodeDialog dialog = new StudentQrCodeDialog(activity);
                dialog.setOwnerActivity(activity);
                dialog.show();
                break;

        }
    }

    /**
     * Inflates with a null parent. Only the first call inflates and hides the title bar; later
     * calls return the cached view unchanged.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(R.layout.fragment_mine, null);
            rootView.hideTitleBar();
        }

        return contentView;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
        // These lookups rely on contentView from createContentView. The views found here are used
        // later by initListeners, doClick and the refresh methods.
        qrcodeImage = contentView.findViewById(R.id.iv_qrcode);
        settingImage = contentView.findViewById(R.id.iv_setting);
        editInfoImage = contentView.findViewById(R.id.iv_userinfo_edit);

        headerImage = contentView.findViewById(R.id.img_header);
        nameText = contentView.findViewById(R.id.tv_name);
        levelText = contentView.findViewById(R.id.tv_me_level);
        vipImage = contentView.findViewById(R.id.img_user_vip);
        levelImage = contentView.findViewById(R.id.img_user_level);
        applyShareImage = contentView.findViewById(R.id.iv_apply_share);

        studentCountText = contentView.findViewById(R.id.tv_mine_student);
        incomeText = contentView.findViewById(R.id.tv_mine_income);
        courseCountText = contentView.findViewById(R.id.tv_mine_student_course);
        orderCountText = contentView.findViewById(R.id.tv_studnet_order_count);
        levelDescText = contentView.findViewById(R.id.tv_level_desc);
        levelView = contentView.findViewById(R.id.levelView);
        levelInfoText = contentView.findViewById(R.id.tv_level_info);

        orderLayout = contentView.findViewById(R.id.ll_my_order);
        couponLayout = contentView.findViewById(R.id.ll_my_coupon);
        studyCardLayout = contentView.findViewById(R.id.ll_my_study_card);
        licenseLayout = contentView.findViewById(R.id.ll_my_license);

        courseStudentLayout = contentView.findViewById(R.id.ll_course_stuent);
        studentOrderLayout = contentView.findViewById(R.id.ll_student_order);

        localServiceList = contentView.findViewById(R.id.rv_mine_local_service);
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        // Each time the fragment becomes visible it sets light status-bar text and reloads data,
        // on top of the reload done in onResume.
        if (isVisible) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .init();
            refreshData();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        qrcodeImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        editInfoImage.setOnClickListener(this);
        vipImage.setOnClickListener(this);
        levelDescText.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        studyCardLayout.setOnClickListener(this);
        licenseLayout.setOnClickListener(this);

        courseStudentLayout.setOnClickListener(this);
        studentOrderLayout.setOnClickListener(this);

        // These two rows are looked up through rootView, not contentView, unlike the other views.
        rootView.findViewById(R.id.ll_mine_stuent).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mine_income).setOnClickListener(this);

        applyShareImage.setOnClickListener(this);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // 顶部容器下移一个状态栏的高度
        View rootBar = rootView.findViewById(R.id.ll_top_container);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootBar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight + layoutParams.topMargin;
        rootBar.setLayoutParams(layoutParams);

        // A vertical, non-reversed grid with four columns. The adapter is attached here with the
        // shared list, which is still empty until refreshUserInfo fills it.
        GridLayoutManager gridManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        localServiceList.setLayoutManager(gridManager);
        localServiceList.setAdapter(localServiceAdapter);
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener stays registered for the fragment's whole life, until onDestroy, so user
        // changes can arrive before views are found; refreshUserInfo null-checks its views for
        // that reason.
        UserManager.addUserChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call runs for its setup, but its return value is discarded and rootView is
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.removeUserChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Starts three independent requests whose results can come back in any order: level
     * statistics, the contact hotline setting, and a reload of user data through UserManager.
     */
    public void refreshData() {

        if (presenter == null) {
            presenter = new MineRepository();
        }

        presenter.getLevel(new ResponseCallback<BaseResponse<LevelBean>>() {
            @Override
            public void onResponse(BaseResponse<LevelBean> response) {
                // levelBean is replaced even when data is null, which disables the level-rule
                // link. Level ids are saved to AppConfig only when data is present.
                levelBean = response.data;
                if (levelBean != null) {
                    AppConfig.saveLevelIds(levelBean.levelIds);
                }
                showLevelInfo(levelBean);
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.showLongToast(getActivity(), errorMessage);
            }
        });
        presenter.getContactHotLine(new ResponseCallback<BaseResponse<String>>() {
            @Override
            public void onResponse(BaseResponse<String> response) {
                if (response != null) {
                    // The response's data is stored as the hotline setting whenever a response
                    // object arrives, whatever its code.
                    AppConfig.saveSetting(response.data);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // 无须处理
            }
        });
        UserManager.refreshUserData();
    }

    /**
     * A null bean leaves every field as it was. A null or empty income shows 0, and other values
     * are shown as given. The tips string is filled with currentScore and diffScore, and the level
     * icon comes from UserLevel.getResId.
     */
    public void showLevelInfo(LevelBean levelBean) {
        if (levelBean != null) {
            studentCountText.setText(String.valueOf(levelBean.myMemberCount));
            String myIncome = levelBean.myIncome;
            if (TextUtils.isEmpty(myIncome)) {
                incomeText.setText(String.valueOf(0));
            } else {
                incomeText.setText(myIncome);
            }
            courseCountText.setText(String.valueOf(levelBean.myCourseCount));
            orderCountText.setText(String.valueOf(levelBean.myOrderCount));

            levelView.setData(levelBean);
            levelInfoText.setText(getString(R.string.level_info_tips, levelBean.currentScore, levelBean.diffScore));

            levelImage.setImageResource(UserLevel.getResId(levelBean.level));
        }
    }

    @Override
    public void onUserChanged() {
        refreshUserInfo();
    }

    public void refreshUserInfo() {

        // Does nothing without a current user. The view fields are null-checked because a user
        // change can arrive before initData has found them.
        UserInfoBean user = UserManager.currentUser;
        if (user != null) {
            if (nameText != null) {
                nameText.setText(user.nickName);
            }

            if (headerImage != null) {
                ImageLoader2.loadUrlRounded(getActivity(), headerImage, user.headUrl);
            }

            if (levelText != null) {
                // This view shows the user's mobile number, formatted through the user_account_id
                // string.
                levelText.setText(getString(R.string.user_account_id, user.mobile));
            }

            if (vipImage != null) {
                if (user.vipYn) {
                    vipImage.setImageResource(R.mipmap.icon_vip_yes);
                } else {
                    vipImage.setImageResource(R.mipmap.icon_vip_no);
                }
            }

            if (applyShareImage != null) {
                updateShareState(user);
            }

            // The service grid is rebuilt on every user change, because the filter in
            // loadLocalServices depends on the user's current flags.
            List<MineLocalService> services = loadLocalServices();
            localServices.clear();
            localServices.addAll(services);
            localServiceAdapter.notifyDataSetChanged();
        }
    }

}
