/*
 * Shows the contents tab of a course detail screen: the course's section list and, optionally, one
 * recommended course. initViews reads the course and the showRecommend flag and creates the
 * section adapter over a local list; initData finds the views; initListeners wires the sign-up
 * button and section clicks; initExtras sets up the list, fills it from the course, and, when
 * showRecommend is set, requests the recommended course asynchronously and binds it once it
 * arrives. A section click is forwarded to the host through sectionClickCallback, and the row is
 * highlighted only when the course's access rules allow that section. The host can later replace
 * the list with updateSections or move the highlight with selectSection.
 */
package com.jalnedor.online.ui.course.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.ui.BaseFragment;
import com.gy.library.util.SharedPrefsUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.CourseDetailListAdapter;
import com.jalnedor.online.api2.CourseMode;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.CourseSectionItemBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情 --目录
 */
public class CourseDetailMenuFragment extends BaseFragment {
    private RecyclerView sectionRecycler;
    private CourseDetailListAdapter sectionAdapter;
    private List<CourseSectionItemBean> sections;
    private CourseListBean.CourseItemBean courseInfo;
    private CourseListBean.CourseItemBean recommendCourse;
    private TextView recommendTitle, recommendDesc, signUpView, recommendLocation;
    private ImageView recommendPic;
    private View recommendContent, dividerView;
    private OnlineApi courseApi;
    private ValueCallback sectionClickCallback;
    /**
     * Defaults to true but is overwritten in initViews; getBoolean yields false when the key is
     * absent.
     */
    private boolean showRecommend = true;

    public static CourseDetailMenuFragment newInstance(CourseListBean.CourseItemBean courseInfo) {
        Bundle args = new Bundle();
        args.putSerializable("courseInfo", courseInfo);
        // Stored as a boxed Boolean through putSerializable; initViews still reads it with
        // getBoolean.
        args.putSerializable("showRecommend", true);
        CourseDetailMenuFragment fragment = new CourseDetailMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CourseDetailMenuFragment newInstanceWithRecommend(CourseListBean.CourseItemBean courseInfo, boolean showRecommend) {
        Bundle args = new Bundle();
        args.putSerializable("courseInfo", courseInfo);
        args.putBoolean("showRecommend", showRecommend);
        CourseDetailMenuFragment fragment = new CourseDetailMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void doClick(View view) {
        super.doClick(view);
        if (view.getId() == R.id.tv_recommend_course_sign_up) {
            String token = SharedPrefsUtil.getString("account", "user_token", "");
            //跳转
            if (recommendCourse != null) {
                // The parameters are joined with "&", so appUrl is expected to already hold a
                // query, e.g. "x?id=1" becomes "x?id=1&type=APP&token=abc".
                String url = recommendCourse.appUrl + "&type=APP&token=" + token;
                WebViewLauncher.open(context, url, "");
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail_menu, container, false);
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseInfo = (CourseListBean.CourseItemBean) bundle.getSerializable("courseInfo");
            showRecommend = bundle.getBoolean("showRecommend");
        }
        sections = new ArrayList<>();
        // The adapter holds the sections list itself, which is why refreshSections and
        // updateSections clear and refill it in place.
        sectionAdapter = new CourseDetailListAdapter(sections, showRecommend);
    }

    @Override
    public void initData() {
        sectionRecycler = rootView.findViewById(R.id.recycler_course);

        recommendContent = rootView.findViewById(R.id.recommend_course_content);
        dividerView = rootView.findViewById(R.id.view_divider);
        recommendPic = rootView.findViewById(R.id.iv_recommend_course_pic);
        recommendTitle = rootView.findViewById(R.id.tv_recommend_course_title);
        recommendDesc = rootView.findViewById(R.id.tv_recommend_course_desc);
        recommendLocation = rootView.findViewById(R.id.tv_recommend_course_location);
        signUpView = rootView.findViewById(R.id.tv_recommend_course_sign_up);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Passing this routes the click to doClick.
        signUpView.setOnClickListener(this);

        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click is ignored unless a callback is set and the section is non-null with
                // viewYn true. The host is notified before the access checks, so it hears every
                // viewable click even when the highlight does not move.
                if (sectionClickCallback != null && courseInfo.sections.get(position) != null && courseInfo.sections.get(position).viewYn) {
                    notifySectionClick(position);
                    // These highlight rules give the same result as CoursePlayer.playSection's
                    // playback decision. Camp courses need see, or buy plus watch. Courses whose
                    // oto equals STATUS_1 need see, or activation while status is not STATUS_5.
                    // Other courses need buy, free or see.
                    if (courseInfo.camp) {
                        if (courseInfo.sections.get(position).see) {
                            sectionAdapter.setSelectedPosition(position);
                        } else {
                            if (courseInfo.buy && courseInfo.sections.get(position).watch) {
                                sectionAdapter.setSelectedPosition(position);
                            }
                        }
                    } else {
                        if (courseInfo.oto == CourseMode.STATUS_1.type) {
                            if ((courseInfo.activation && courseInfo.status != CourseStatus.STATUS_5.pos) || courseInfo.sections.get(position).see) {
                                sectionAdapter.setSelectedPosition(position);
                            }
                        } else {
                            if (courseInfo.buy || courseInfo.free || courseInfo.sections.get(position).see) {
                                sectionAdapter.setSelectedPosition(position);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initExtras() {
        rootView.hideTitleBar();
        // Nested scrolling is turned off so an enclosing scroll container does the scrolling.
        sectionRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        sectionRecycler.setLayoutManager(layoutManager);
        sectionRecycler.setNestedScrollingEnabled(false);
        sectionRecycler.setAdapter(sectionAdapter);
        // Fills the list before the recommendation request, so sections appear without waiting on
        // the network.
        refreshSections();
        //请求推荐课程
        if (showRecommend) {
            requestRecommendCourse();
        }

    }

    //标记选中的章节，刷新view，展示相关数据列表
    private void refreshSections() {
        // Without a course, the list and adapter stay as created.
        if (courseInfo == null) return;
        sections.clear();
        if (courseInfo.sections != null && !courseInfo.sections.isEmpty()) {
            sections.addAll(courseInfo.sections);
            // Highlights sections flagged nowPlay; if several are flagged, the last one wins.
            // indexOf returns the first element equal to the match.
            for (CourseSectionItemBean sectionItemBean : courseInfo.sections) {
                if (sectionItemBean != null && sectionItemBean.nowPlay) {
                    sectionAdapter.setSelectedPosition(courseInfo.sections.indexOf(sectionItemBean));
                }
            }
            // The location text is set only when the course has sections.
            recommendLocation.setText(courseInfo.startCourseCity);
        }
        sectionAdapter.setCourseInfo(courseInfo);
        sectionAdapter.notifyDataSetChanged();
    }

    //绑定数据
    private void bindRecommendCourse() {
        // The recommendation block and its divider become visible only once data has arrived; the
        // image uses a corner radius of 4.
        if (recommendCourse != null) {
            recommendContent.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlRoundedRadius(context, recommendPic, recommendCourse.imageUrl, 4);
            recommendTitle.setText(recommendCourse.name);
            recommendDesc.setText(Html.fromHtml(recommendCourse.description));
        }
    }

    //请求推荐课程
    private void requestRecommendCourse() {
        // The API client is created lazily, and a failed request is ignored, leaving the
        // recommendation views untouched.
        if (courseApi == null)
            courseApi = new OnlineApi();
        courseApi.recommendDiversion(new ResponseCallback<BaseResponse<CourseListBean.CourseItemBean>>() {
            @Override
            public void onResponse(BaseResponse<CourseListBean.CourseItemBean> response) {
                if (response != null && response.data != null) {
                    recommendCourse = response.data;
                    bindRecommendCourse();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    //更新列表
    public void updateSections(List<CourseSectionItemBean> sections) {
        // Before initViews has run, the adapter and list are null and the call does nothing.
        if (sectionAdapter == null || this.sections == null) {
            return;
        }
        this.sections.clear();
        this.sections.addAll(sections);
        sectionAdapter.notifyDataSetChanged();
    }

    //设置选择
    public void selectSection(int pos) {
        // Does nothing before initViews has created the adapter.
        if (sectionAdapter != null) {
            sectionAdapter.setSelectedPosition(pos);
        }
    }

    //通知章节点击
    private void notifySectionClick(int pos) {
        // Reached only after the click listener has checked that the callback is non-null.
        sectionClickCallback.invoke(pos);
    }

    public void setSectionClickCallback(ValueCallback sectionClickCallback) {
        this.sectionClickCallback = sectionClickCallback;
    }
}
