/*
 * Shows a bottom sheet where the user picks one camp of a course item, sees that camp's dates,
 * live sessions and buy state, and may choose a city from AppConfig.cities. The caller must pass
 * the course item through setCourseItem before show, because onStart calls setupData, which reads
 * it on every start. The camps and sessions lists are owned here and shared by reference with the
 * two adapters, so each refresh clears and refills a list in place and then notifies its adapter.
 * Choices go back through CampSelectListener: the camp index on every dismissal, and buy taps as
 * they happen.
 */
package com.jalnedor.online.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.util.DateUtils;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.course.CampBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.utils.AppConfig;
import com.jalnedor.online.view.GuideCommonView;

import java.util.ArrayList;
import java.util.List;

public class CampSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private LinearLayout locationLayout;
    private TextView locationNameText;
    private RecyclerView whatIssueList;
    private TextView timeText;
    private TextView buyEndTimeText;
    private RecyclerView liveSessionList;
    private TextView sellPriceText;
    private TextView buyCountText;
    private TextView buyButton;
    private LinearLayout campContainer;
    private GuideCommonView emptyView;

    private CampSelectListener listener;

    private CourseListBean.CourseItemBean courseItem;
    private WhatIssueAdapter whatIssueAdapter;
    /**
     * Filled in place and never reassigned, since the adapters built in the constructor hold these
     * same list objects.
     */
    private List<CampBean> camps = new ArrayList<>();
    private List<CampBean.Session> sessions = new ArrayList<>();
    private LiveSessionAdapter liveSessionAdapter;
    private List<CityBean> cities;

    /**
     * -1 means nothing is selected. selectedLocation indexes AppConfig.cities, and
     * selectedCamp indexes camps.
     */
    private int selectedLocation = -1;
    private int selectedCamp = -1;

    /**
     * Lets setupData pick a default camp and decide the empty state only on the first start; later
     * starts keep the user's current selection.
     */
    private boolean firstShow = true;

    public CampSelectDialog(Context context) {
        super(context, R.style.bottomDialog);
        firstShow = true;
        this.context = context;
        whatIssueAdapter = new WhatIssueAdapter(camps);
        liveSessionAdapter = new LiveSessionAdapter(sessions);
    }

    private void initViews(View parent) {
        closeButton = parent.findViewById(R.id.iv_close);
        locationLayout = parent.findViewById(R.id.ll_select_location);
        locationNameText = parent.findViewById(R.id.tv_location_name);
        whatIssueList = parent.findViewById(R.id.rv_what_issue);
        timeText = parent.findViewById(R.id.tv_time);
        buyEndTimeText = parent.findViewById(R.id.tv_buy_end_time);
        liveSessionList = parent.findViewById(R.id.rv_live_session);
        sellPriceText = parent.findViewById(R.id.tv_sell_price);
        buyCountText = parent.findViewById(R.id.tv_buy_count);
        buyButton = parent.findViewById(R.id.tv_buy);
        campContainer = parent.findViewById(R.id.ll_camp_container);
        emptyView = parent.findViewById(R.id.guideCommonView);

        // Tapping the root layout dismisses the dialog, which also fires the dismiss listener set
        // in bindListeners.
        parent.findViewById(R.id.fl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        whatIssueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CampBean camp = camps.get(position);
                // Camps that are null or have whatIssue of -1 are ignored, leaving the current
                // selection and the shown info as they were.
                if (camp == null || camp.whatIssue == -1) {
                    return;
                }
                whatIssueAdapter.setSelectedPosition(position);
                selectedCamp = position;
                showCampInfo(selectedCamp);
            }
        });

        // Reports selectedCamp on every dismissal, whatever closed the dialog (close icon, root
        // tap, back key or outside touch); it is -1 if no camp was ever chosen.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCampSelected(selectedCamp);
                }
            }
        });
    }

    /**
     * 点击“期”:刷新相关的信息
     *
     * @param position 期
     */
    private void showCampInfo(int position) {
        // -1 means no camp is selected, as when the list is empty, so the previous texts and
        // session list stay as they were.
        if (position == -1) {
            return;
        }
        CampBean campBean = camps.get(position);
        if (campBean == null) {
            return;
        }
        timeText.setVisibility(View.VISIBLE);
        // Missing times become empty strings, so the label still shows with an empty part instead
        // of passing an empty value to the formatter.
        String campBeginTime = TextUtils.isEmpty(campBean.startTime) ? "" : DateUtils.formatDate(campBean.startTime);
        String campEndTime = TextUtils.isEmpty(campBean.endTime) ? "" : DateUtils.formatDate(campBean.endTime);
        timeText.setText("上课时间：" + campBeginTime + "至" + campEndTime);
        buyEndTimeText.setVisibility(View.VISIBLE);
        String buyEndTime = TextUtils.isEmpty(campBean.signUpEndTime) ? "" : DateUtils.formatDate(campBean.signUpEndTime);
        buyEndTimeText.setText("购课截止时间：" + buyEndTime);

        // The session list is replaced, not merged: a camp without liveSessionList leaves it
        // empty.
        sessions.clear();
        if (campBean.liveSessionList != null) {
            sessions.addAll(campBean.liveSessionList);
        }
        liveSessionAdapter.notifyDataSetChanged();

        if (campBean.buy) {
            buyButton.setText("已经购买");
        } else {
            buyButton.setText("立即购买");
        }
        // Always re-enables the button, undoing the disabled look that setupData applies when no
        // camps exist.
        buyButton.setBackgroundResource(R.drawable.bg_common_btn_normal);
        buyButton.setEnabled(true);
    }

    /**
     * Runs on every onStart: refreshes price and buy count, reattaches the layout managers and
     * adapters, and reloads camps from courseItem.
     */
    private void setupData() {
        // courseItem must already be set here; it is read directly with no null check.
        String sellPrice = courseItem.sellPriceStr;
        sellPriceText.setText(sellPrice);
        buyCountText.setText(courseItem.howManyBuyCount + "人已购");

        LinearLayoutManager whatIssueLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        whatIssueList.setLayoutManager(whatIssueLayoutManager);
        whatIssueList.setAdapter(whatIssueAdapter);

        LinearLayoutManager liveSessionLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        liveSessionList.setLayoutManager(liveSessionLayoutManager);
        liveSessionList.setAdapter(liveSessionAdapter);

        // When courseItem.camps is null the list keeps its earlier contents, which are empty on a
        // first start.
        if (courseItem.camps != null) {
            camps.clear();
            camps.addAll(courseItem.camps);
            whatIssueAdapter.notifyDataSetChanged();
        }

        if (firstShow) {
            firstShow = false;

            // 选中第一个未购买的期，都已购买时选最后一期
            for (int i = 0; i < camps.size(); i++) {
                CampBean camp = camps.get(i);
                if (camp != null && !camp.buy) {
                    selectedCamp = i;
                    break;
                }
            }
            // Example: buy flags [true, false, false] give selectedCamp 1 in the loop; [true,
            // true] find no unbought camp, so this picks the last index, 1; an empty list leaves
            // it -1.
            if (selectedCamp == -1 && !camps.isEmpty()) {
                selectedCamp = camps.size() - 1;
            }
            whatIssueAdapter.setSelectedPosition(selectedCamp);
            showCampInfo(selectedCamp);

            // With no camps selectedCamp stays -1, so the buy button is disabled and the camp area
            // is swapped for the empty prompt.
            if (camps.isEmpty()) {
                // 显示暂无期
                buyButton.setText("立即购买");
                buyButton.setBackgroundResource(R.drawable.bg_common_btn_disabled);
                buyButton.setEnabled(false);

                campContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showPromptInfo(new GuideCommonView.PromptInfo(R.mipmap.icon_camp_empty, R.string.empty_no_camp_prompt));
            } else {
                campContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds names in the same order as AppConfig.cities, so the index the picker returns is also
     * the index into cities that selectedLocation stores.
     */
    private void showLocationPicker() {
        cities = AppConfig.cities;
        final List<String> names = new ArrayList<>();
        SelectedLocationDialog selectLocationDialog = new SelectedLocationDialog(context);
        for (CityBean city : cities) {
            names.add(city.name);
        }
        // Passes -1 when no city has been chosen yet.
        selectLocationDialog.setSelectedIndex(selectedLocation);
        selectLocationDialog.setItems(names);
        selectLocationDialog.setCallback(new SelectedLocationDialog.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                selectedLocation = index;
                locationNameText.setText(names.get(index));
            }
        });
        selectLocationDialog.show();
    }

    public int getSelectedLocation() {
        return selectedLocation;
    }

    public int getSelectedCamp() {
        return selectedCamp;
    }

    public void setOnCampSelectListener(CampSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the item; it takes effect at the next onStart, so call it before show.
     */
    public void setCourseItem(CourseListBean.CourseItemBean courseItem) {
        this.courseItem = courseItem;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            this.dismiss();
        } else if (viewId == R.id.ll_select_location) {
            showLocationPicker();
        } else if (viewId == R.id.tv_buy) {
            // The buy tap leaves the dialog open; the listener decides what happens next.
            if (listener != null) {
                listener.onBuyClick();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View parent = LayoutInflater.from(context).inflate(R.layout.layout_sel_what_issue_dialog, null);
        initViews(parent);
        bindListeners();
        setCancelable(true); // 设置是否可以按返回键取消
        setCanceledOnTouchOutside(true);// 设置是否可以点击窗口外部取消
        setContentView(parent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        // Runs after the window setup and on every start, so showing the same instance again
        // refreshes the course data.
        setupData();
    }

    /**
     * onCampSelected gets an index into the course item's camps list, or -1; onBuyClick carries no
     * data, while getSelectedCamp and getSelectedLocation expose the current choices.
     */
    public interface CampSelectListener {
        void onCampSelected(int position);

        void onBuyClick();
    }
}
