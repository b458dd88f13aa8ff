/*
 * Shows a bottom, full-screen dialog with two tabs, each hosting a DatePickerFragment, for picking
 * a start date and an end date. onCreateView inflates the layout, then looks up the views, creates
 * the tabs and pages, wires the pager and sets the listeners, in that order. onStart styles the
 * window. Confirming reads both pages' dates and hands them to a ValueCallback as a map with
 * startTime and endTime strings. The title is applied only while the views are created, so
 * setTitle takes effect only if it is called before that.
 */
package com.jalnedor.online.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.center.CommonPagerAdapter;
import com.jalnedor.online.adapter.course.SlideViewPager;
import com.jalnedor.online.bean.CommonTabModel;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.mine.DatePickerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日期选择对话框
 */
public class DateSelDialog extends DialogFragment {

    private View rootView;
    private TextView titleView;
    private ImageView closeIcon;
    private SlidingTabStrip tabStrip;
    private SlideViewPager viewPager;
    private TextView ensureView;

    private String title;

    /**
     * Tab labels and pages share indexes: index 0 is the start date and index 1 the end date,
     * which the confirm handler relies on.
     */
    private List<CommonTabModel> tabs;
    private List<Fragment> fragments;
    private CommonPagerAdapter pagerAdapter;

    private ValueCallback resultListener;


    /**
     * The pager adapter uses the child fragment manager, so this dialog's fragment manages the two
     * picker pages.
     */
    private void initTabsAndPages() {
        tabs = new ArrayList<>();
        tabs.add(new CommonTabModel("开始时间"));
        tabs.add(new CommonTabModel("结束时间"));

        fragments = new ArrayList<>();
        fragments.add(new DatePickerFragment());
        fragments.add(new DatePickerFragment());

        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments);
    }


    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        closeIcon = rootView.findViewById(R.id.iv_close);
        ensureView = rootView.findViewById(R.id.tv_ensure);
        viewPager = rootView.findViewById(R.id.vp_content);
        tabStrip = rootView.findViewById(R.id.tab_container);
    }

    private void setListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Tapping the outer container, outside the content panel, dismisses the dialog.
        rootView.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Swallows clicks so tapping the content does not dismiss the dialog
        rootView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ensureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each date is joined with a time so the range covers both whole days: the start
                // at 00:00:00 and the end at 23:59:59. Without a listener the button only
                // dismisses.
                if (resultListener != null) {
                    String endTime = ((DatePickerFragment) fragments.get(1)).getSelectedDate();
                    String startTime = ((DatePickerFragment) fragments.get(0)).getSelectedDate();
                    Map<String, String> result = new HashMap<>();
                    result.put("startTime", startTime + " 00:00:00");
                    result.put("endTime", endTime + " 23:59:59");
                    resultListener.invoke(result);
                }
                dismiss();
            }
        });
    }

    /**
     * Needs the adapter from initTabsAndPages and the views from initViews; the strip is bound to
     * the pager before it receives the tab labels.
     */
    private void setupViewPager() {
        titleView.setText(title);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabs(tabs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnResultListener(ValueCallback callback) {
        this.resultListener = callback;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_dialog_startdate_enddate_bottom_picker, container, false);
        // Requests no title before the view is returned, ahead of the dialog receiving its
        // content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        initTabsAndPages();
        setupViewPager();
        setListeners();
        return rootView;
    }

    /**
     * Window styling runs in onStart, when the dialog window exists. It sets a translucent black
     * background, bottom gravity, a size matching the parent in both directions, no decor padding
     * and the BottomDialog_Animation window animation. All of it except the background is skipped
     * when there is no activity or window manager.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
            DisplayMetrics metrics = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(metrics);//获取屏幕尺寸
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.gravity = Gravity.BOTTOM;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;  //宽高可设置具体大小
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialogWindow.setAttributes(lp);
                    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                    dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
                }
            }
        }
    }

}
