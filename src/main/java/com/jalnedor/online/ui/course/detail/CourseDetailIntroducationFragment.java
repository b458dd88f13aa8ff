/*
 * Shows the introduction tab of a course detail screen: the course arrives as a Serializable
 * argument, initViews builds the teacher and camp-issue adapters, initData finds the views,
 * initListeners wires camp clicks, and initExtras fills everything in, so initExtras depends on
 * both earlier steps having run. When the course carries one campResp, a fixed date line is shown.
 * Otherwise a horizontal list of camps is built, one entry is preselected, and its index is
 * reported through campSelectCallback. The camps list is shared with WhatIssueAdapter and is only
 * ever mutated in place.
 */
package com.jalnedor.online.ui.course.detail;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.ui.BaseFragment;
import com.gy.library.util.DateUtils;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.teacher.CourseTeacherListAdapter;
import com.jalnedor.online.bean.course.CampBean;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.teacher.CourseTeacherBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.course.dialog.WhatIssueAdapter;
import com.jalnedor.online.view.html.HtmlImageGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情 --介绍
 */
public class CourseDetailIntroducationFragment extends BaseFragment {
    private LinearLayout campContainer;
    private TextView campDetailView;
    private RecyclerView campRecycler;
    /**
     * This is the same list object that WhatIssueAdapter receives in initViews, so setupCampList
     * clears and refills it rather than assigning a new list; a new reference would leave the
     * adapter showing the old one.
     */
    private List<CampBean> camps = new ArrayList<>();
    /**
     * -1 means nothing is selected; showCampDetail and getSelectedCamp both return early on it.
     */
    private int selectedCampIndex = -1;
    private WhatIssueAdapter issueAdapter;
    private TextView descView, incomeView, buyLabelView, titleView, infoView, buyTipsView;
    private LinearLayout buyTipsContainer;
    private RecyclerView teacherRecycler;
    private CourseTeacherListAdapter teacherAdapter;
    private List<CourseTeacherBean> teachers;
    private CourseListBean.CourseItemBean courseInfo;
    /**
     * Receives the selected camp index after a user click and after the default pick in
     * setupCampList; it may be null, and every call site checks for that.
     */
    private ValueCallback campSelectCallback;

    public static CourseDetailIntroducationFragment newInstance(CourseListBean.CourseItemBean courseInfo) {
        Bundle args = new Bundle();
        // Stored under "courseInfo", the key initViews reads it back from.
        args.putSerializable("courseInfo", courseInfo);
        CourseDetailIntroducationFragment fragment = new CourseDetailIntroducationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail_introducation, container, false);
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseInfo = (CourseListBean.CourseItemBean) bundle.getSerializable("courseInfo");
        }
        teachers = new ArrayList<>();
        // Copies the course's teachers into a fresh list held by the teacher adapter; a null
        // teacher list just leaves it empty.
        if (courseInfo.teachers != null)
            teachers.addAll(courseInfo.teachers);
        teacherAdapter = new CourseTeacherListAdapter(teachers);
        issueAdapter = new WhatIssueAdapter(camps);
        super.initViews();
    }

    @Override
    public void initData() {
        campContainer = rootView.findViewById(R.id.ll_camp_container);
        campDetailView = rootView.findViewById(R.id.tv_camp_detail);
        campRecycler = rootView.findViewById(R.id.rv_camp);
        descView = rootView.findViewById(R.id.tv_desc);
        incomeView = rootView.findViewById(R.id.tv_income);
        buyLabelView = rootView.findViewById(R.id.tv_buy_label);
        titleView = rootView.findViewById(R.id.tv_course_title);
        infoView = rootView.findViewById(R.id.tv_course_info);
        teacherRecycler = rootView.findViewById(R.id.recycler_teachers);
        buyTipsView = rootView.findViewById(R.id.tv_buy_tips);
        buyTipsContainer = rootView.findViewById(R.id.ll_buy_tips_container);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        issueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CampBean camp = camps.get(position);
                // Null entries and the placeholder item (whatIssue -1) ignore clicks, so the
                // highlight, the detail text and the callback stay as they were.
                if (camp == null || camp.whatIssue == -1) return;
                // The same sequence setupCampList uses for the default pick: highlight in the
                // adapter, store the index, redraw the detail line, then notify the host.
                issueAdapter.setSelectedPosition(position);
                selectedCampIndex = position;
                showCampDetail(selectedCampIndex);
                if (campSelectCallback != null) {
                    campSelectCallback.invoke(selectedCampIndex);
                }
            }
        });
    }

    @Override
    public void initExtras() {
        rootView.hideTitleBar();
        if (courseInfo != null) {
            // The camp flag decides whether the whole camp block shows; the detail text is blanked
            // first so that nothing stale remains if neither branch below sets it.
            campContainer.setVisibility(courseInfo.camp ? View.VISIBLE : View.GONE);
            campDetailView.setText("");
            // A present campResp means one fixed camp: its line is built here and the list is
            // hidden; otherwise the list is shown and setupCampList picks the default entry.
            if (courseInfo.campResp != null) {
                CampBean ci = courseInfo.campResp;
                // Unlike showCampDetail, the dates here are passed to formatDate without an
                // emptiness check; the line reads start, separator, end, then issue number and day
                // count.
                String campString = DateUtils.formatDate(ci.startTime) + "至" + DateUtils.formatDate(ci.endTime) + " 第" + ci.whatIssue + "期，共为期" + ci.days + "天";
                campDetailView.setText(campString);
                campRecycler.setVisibility(View.GONE);
            } else {
                campRecycler.setVisibility(View.VISIBLE);
                setupCampList(courseInfo.camps);
            }
            // Description and income are HTML whose images are loaded by an HtmlImageGetter bound
            // to the target TextView; an empty value leaves the view's layout text untouched.
            if (!TextUtils.isEmpty(courseInfo.description)) {
                descView.setText(Html.fromHtml(courseInfo.description, new HtmlImageGetter(descView), null));
            }
            if (!TextUtils.isEmpty(courseInfo.income)) {
                incomeView.setText(Html.fromHtml(courseInfo.income, new HtmlImageGetter(incomeView), null));
            }
            titleView.setText(Html.fromHtml(courseInfo.name));
            // Free takes precedence over bought: a free course always gets the free label, and
            // only paid courses are split into bought and not bought, each with its own
            // background.
            if (courseInfo.free) {
                buyLabelView.setText("免费");
                buyLabelView.setBackgroundResource(R.drawable.bg_course_free);
            } else {
                if (courseInfo.buy) {
                    buyLabelView.setText("已购");
                    buyLabelView.setBackgroundResource(R.drawable.bg_course_buy);
                } else {
                    buyLabelView.setText("未购");
                    buyLabelView.setBackgroundResource(R.drawable.bg_course_unbuy);
                }
            }
            // The string resource is formatted with the section count followed by the purchase
            // count.
            infoView.setText(getString(R.string.home_course_basic_info, courseInfo.courseSectionCount, courseInfo.howManyBuyCount));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            layoutManager.setSmoothScrollbarEnabled(true);
            teacherRecycler.setLayoutManager(layoutManager);
            teacherRecycler.setNestedScrollingEnabled(false);
            String teacherLabel = teachers.size() + "";
            teacherRecycler.setAdapter(teacherAdapter);
            //发货公告
            if (courseInfo.deliveryCodeStrs != null && !courseInfo.deliveryCodeStrs.isEmpty() && !courseInfo.hiddenNoticeYn) {
                StringBuilder stringBuilder = new StringBuilder();
                List<String> list = courseInfo.deliveryCodeStrs;
                // Each line gets a bullet prefix, with newlines only between lines, e.g. ["A","B"]
                // becomes "· A\n· B" with no trailing newline.
                for (int i = 0; i < list.size(); i++) {
                    String text = list.get(i);
                    stringBuilder.append("· ").append(text);
                    if (i != list.size() - 1) {
                        stringBuilder.append("\n");
                    }
                }
                String result = stringBuilder.toString();
                if (!TextUtils.isEmpty(result)) {
                    buyTipsContainer.setVisibility(View.VISIBLE);
                    buyTipsView.setText(result);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //显示期详情
    private void showCampDetail(int pos) {
        // pos indexes the camps list; -1 and the placeholder entry both leave the current text
        // unchanged.
        if (pos == -1) return;
        CampBean ci = camps.get(pos);
        if (ci.whatIssue == -1) return;
        String campString;
        // Empty start or end times become empty strings instead of going through formatDate, so a
        // missing start date yields text that begins with the separator.
        campString = (TextUtils.isEmpty(ci.startTime) ? "" : DateUtils.formatDate(ci.startTime))
                + "至"
                + (TextUtils.isEmpty(ci.endTime) ? "" : DateUtils.formatDate(ci.endTime))
                + " " + "第"
                + ci.whatIssue
                + "期，共为期"
                + ci.days
                + "天";

        campDetailView.setText(campString);
    }

    //设置期列表
    private void setupCampList(List<CampBean> camps) {
        // Camps scroll horizontally, unlike the vertical teacher list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        campRecycler.setLayoutManager(layoutManager);
        this.camps.clear();
        //没有期数据时放一个占位项
        if (camps == null || camps.isEmpty()) {
            CampBean ci = new CampBean();
            ci.whatIssue = -1;
            this.camps.add(ci);
        } else {
            this.camps.addAll(camps);
        }
        //绑定数据
        campRecycler.setAdapter(issueAdapter);

        //默认选中第一个未购的期，都已购则选中最后一期
        for (int i = 0; i < this.camps.size(); i++) {
            CampBean it = this.camps.get(i);
            if (it == null) continue;
            if (!it.buy) {
                selectedCampIndex = i;
                break;
            }
        }
        // If the loop found nothing while the index is still -1, the last camp is used, e.g.
        // [true, true] gives index 1.
        if (selectedCampIndex == -1)
            if (!this.camps.isEmpty())
                selectedCampIndex = this.camps.size() - 1;
        issueAdapter.setSelectedPosition(selectedCampIndex);
        showCampDetail(selectedCampIndex);
        if (campSelectCallback != null)
            campSelectCallback.invoke(selectedCampIndex);
    }

    /**
     * Indexes courseInfo.camps rather than the displayed camps list; returns null when nothing is
     * selected or that list is null or empty.
     */
    public CampBean getSelectedCamp() {
        List<CampBean> campInfos = this.courseInfo.camps;
        if (selectedCampIndex == -1 || campInfos == null || campInfos.isEmpty()) {
            return null;
        }
        return campInfos.get(selectedCampIndex);
    }

    /**
     * setupCampList invokes the callback during initExtras, so a callback set after that misses
     * the default selection and only sees later clicks.
     */
    public void setCampSelectCallback(ValueCallback campSelectCallback) {
        this.campSelectCallback = campSelectCallback;
    }
}
