/*
 * Provides a fragment base that wraps the view from createContentView in a RootView with a title
 * bar, a load-error view and a loading layout, and tracks when the fragment is actually visible to
 * the user. onCreateView builds the RootView and runs the setup hooks only once per instance;
 * later calls detach and return the same view. Visibility comes from resume state,
 * setUserVisibleHint and isHidden. It is pushed down to visible child BaseFragments and reported
 * through onFirstVisible (once) and onUserVisibleChanged. The class also offers a loading dialog,
 * toasts, hiding the keyboard, a no-network popup under the title bar and a 500 ms click throttle.
 */
package com.gy.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gy.library.R;
import com.gy.library.util.Logger;
import com.gy.library.util.DensityUtils3;
import com.gy.library.widget.LoadErrorView;
import com.gy.library.widget.LoadingDialog;
import com.gy.library.widget.NoNetworkPopup;
import com.gy.library.widget.RootView;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

import java.util.List;

public abstract class BaseFragment extends SimpleImmersionFragment implements View.OnClickListener {
    protected RootView rootView;
    /**
     * The last value dispatched; onResume and setUserVisibleHint compare against it so the same
     * state is not dispatched twice.
     */
    protected boolean userVisible;
    /**
     * Both context and activity are assigned in onAttach.
     */
    protected Context context;
    protected Activity activity;
    private LoadingDialog loadingDialog;
    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
    /**
     * fragment 是否加载过数据 避免重复加载
     */
    protected boolean firstLoad = true;

    private void dispatchUserVisible(boolean isVisible, boolean isResume) {
        // Every caller passes isResume as true. Only child fragments that are BaseFragments, are
        // not hidden and have a true visibility hint receive the same state, so a hidden child tab
        // is skipped.
        userVisible = isVisible;
        if (isResume) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment
                        && !fragment.isHidden()
                        && fragment.getUserVisibleHint()) {
                    ((BaseFragment) fragment).dispatchUserVisible(isVisible, true);
                }
            }
        }

        // Checked before onUserVisibleChanged, so on the first show onFirstVisible runs before
        // onUserVisibleChanged(true), and children are notified before the parent.
        if (userVisible && firstLoad) {
            firstLoad = false;
            onFirstVisible();
        }

        onUserVisibleChanged(userVisible);
    }

    /**
     * 当fragment第一次可见
     */
    protected void onFirstVisible() {
    }

    protected void onUserVisibleChanged(boolean show) {
    }

    /**
     * 初始化参数
     */
    public void initExtras() {
    }

    /**
     * 初始化相关的subview
     */
    public void initViews() {
    }


    /**
     * 初始化listeners,用于设置事件监听
     */
    public void initListeners() {
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 各控件、数据和监听都已初始化后调用，用于设置界面内容
     */
    public void setView() {
    }

    /**
     * setView 之后调用，用于把数据装入内容视图（如给列表设置适配器）
     */
    public void initContent() {
    }

    public RootView getRootView() {
        return rootView;
    }

    public <T extends View> T findView(ViewGroup vg, int resId) {
        // The result type T is inferred from the assignment target, so no cast is needed at the
        // call site.
        return vg.findViewById(resId);
    }
    public void showLoading() {
        // Only hides the back image; no loading layout is shown.
        rootView.hideBackImage();
    }

    /**
     * Reassigned on each hideKeyboard call.
     */
    InputMethodManager inputMethodManager;
    /**
     * 隐藏键盘
     *
     * @param activity
     */
    protected void hideKeyboard(Activity activity) {
        // Returns silently without an activity or a focused view, because the focused view's
        // window token is needed; exceptions are logged.
        if (activity == null) {
            return;
        }
        try {
            if (activity.getCurrentFocus() == null) {
                return;
            }

            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void dismissLoadingDialog() {
        try {
            // Only a showing dialog is cancelled and nulled, and a hidden one is reused.
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetLoadingState() {
        // Hides only the loading layout, leaving any error view in place. It does nothing before
        // onCreateView has built rootView.
        if (rootView != null && rootView.isLoadingLayoutShowing()) {
            rootView.hideLoadingLayout();
        }
    }

    public void hideBackImage() {
        // These rootView delegations throw NullPointerException if called before onCreateView.
        rootView.hideBackImage();
    }

    public void hideTitleBar() {
        rootView.hideTitleBar();
    }

    protected void onRetry() {
    }

    public void onNetworkRestored() {
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar icons on a white bar without fitting system windows.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(false)
                .init();
    }


    public void openActivity(Class<?> clz) {
        // Starts the activity through the fragment, with no extras.
        Intent intent = new Intent(getActivity(), clz);
        super.startActivity(intent);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored on attach, so context and activity are available from here on, including in
        // createContentView.
        this.context = context;
        this.activity = getActivity();
    }

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long cur = System.currentTimeMillis();
        // Example: clicks at 1000 and then 1300 ms run doClick only for the first; a click at 1600
        // runs it again.
        if (cur - lastClickTime > 500) {
            doClick(v);
            lastClickTime = System.currentTimeMillis();
        }
    }

    public void doClick(View v) {

    }

    public void setRightIcon(int resId, View.OnClickListener listener) {
        rootView.setRightImage(resId, listener);
    }

    public void setRightText(String msg, View.OnClickListener listener) {
        rootView.setRightText(msg, listener);
    }

    public void setTitleText(String title) {
        rootView.setTitle(title);
    }

    public void showBackImg(View.OnClickListener listener) {
        rootView.showBackImg(listener);
    }

    /**
     * 创建fragment的内容视图
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);


    public void initBackButton() {
        rootView.showBackImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the host activity's back handling.
                getActivity().onBackPressed();
            }
        });
    }

    public void showLoadingDialog() {
        showLoadingDialogWithMessage("");
    }

    public void showLoadState(int status) {
        if (rootView != null) {
            resetLoadingState();
            // Maps 10000 to ERROR, 10001 to NO_NETWORK and 10002 to NO_DATA. Unlike the activity
            // version there is no 10003 case, and nothing happens before rootView exists.
            if (10000 == status) {
                rootView.showLoadError(LoadErrorView.LoadStatus.ERROR);
            } else if (10001 == status) {
                rootView.showLoadError(LoadErrorView.LoadStatus.NO_NETWORK);
            } else if (10002 == status) {
                rootView.showLoadError(LoadErrorView.LoadStatus.NO_DATA);
            }
        }
    }

    public void refreshLoadState() {
        if (rootView != null) {
            // Also called by the retry listener so the loading layout shows while onRetry works.
            rootView.showLoadingLayout();
        }
    }

    public void showLoadingDialogWithMessage(String message) {
        try {
            if (null == loadingDialog) {
                // Built on the host activity; showing it is attempted even without that activity,
                // and failures are only logged.
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.setLoadingText(message);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Toast makeCenterToast(String msg) {
        // Each call makes a new centred toast. It returns null for an empty message or when the
        // fragment is detached from its activity.
        if (!TextUtils.isEmpty(msg) && getActivity() != null && getActivity().getResources() != null) {
            Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return toast;
        } else {
            return null;
        }
    }

    protected Toast makeToast(String msg) {
        // Same as makeCenterToast but uses the default toast position.
        if (!TextUtils.isEmpty(msg) && getActivity() != null && getActivity().getResources() != null) {
            Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.show();
            return toast;
        } else {
            return null;
        }
    }

    private NoNetworkPopup noNetworkPopup;
    /**
     * 无网络时在标题栏下显示提示弹窗，有网络时关闭
     *
     * @param view
     */
    public void toggleNoNetworkPopup(View view) {
        // While offline, the popup is created once and shown under the title bar if not already
        // showing; while online, any showing popup is dismissed. Its retry button closes the popup
        // and calls onNetworkRestored only if the network is back, and otherwise it stays open.
        if (!DensityUtils3.isNetworkConnected(getContext())) {
            if (noNetworkPopup == null) {
                noNetworkPopup = NoNetworkPopup.create(getContext());
                noNetworkPopup.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DensityUtils3.isNetworkConnected(getContext())) {
                            noNetworkPopup.dismiss();
                            onNetworkRestored();
                        }
                    }
                });
            }
            if (!noNetworkPopup.isShowing()) {
                noNetworkPopup.showAsDropDown(rootView.getTitleBar());
            }
        } else {
            if (noNetworkPopup != null && noNetworkPopup.isShowing()) {
                noNetworkPopup.dismiss();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.logInfo("onCreateView----base");
        // The first call builds the RootView and runs initViews, initData, initListeners, setView,
        // initContent and lastly initExtras. Values read in initExtras are therefore not yet set
        // in the earlier hooks.
        if (rootView == null) {
            rootView = new RootView(getActivity());
            View contentView = this.createContentView(inflater, container, savedInstanceState);
            if (contentView != null) {
                rootView.setCustomView(contentView);
            }
            rootView.setLoadErrorViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry hides the error view, shows the loading layout, and then hands over to
                    // onRetry.
                    rootView.hideLoadError();
                    refreshLoadState();
                    onRetry();
                }
            });
            initViews();
            initData();
            initListeners();
            setView();
            initContent();
            initExtras();
            Logger.logInfo("onCreateView--end--base");
        }
        // After onDestroyView the kept rootView can still be attached to its old container. Adding
        // a view that has a parent throws IllegalStateException, so every child of that container
        // is removed first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment visible only when it is resumed, not yet visible, has a true
        // visibility hint and is not hidden.
        if (isResumed() && !userVisible && getUserVisibleHint() && !isHidden()) {
            dispatchUserVisible(true, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logInfo("onDestroyView----------");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String str = "setUserVisibleHint" + isVisibleToUser;
        // Before the fragment is resumed the hint is only stored; onResume then dispatches
        // visibility. Once resumed, only an actual change of state is dispatched.
        if (isResumed()) {
            if (!userVisible && isVisibleToUser) {
                dispatchUserVisible(true, true);
            } else if (userVisible && !isVisibleToUser) {
                dispatchUserVisible(false, true);
            }
        }
    }
}
