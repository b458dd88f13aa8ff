/*
 * Builds the home screen: a search box, a banner carousel, a horizontal classify list and a tab
 * strip over a pager of per-tab course lists. HomePresenter does the loading and reports back
 * through the HomeView methods: showHomeTypes rebuilds the tabs and pages, showHomeData fills the
 * banner and classify list, and showMessage or showNotice report problems. Banner, classify and
 * tab data live in lists owned here and shared with their adapters, which are refilled in place. A
 * pull-down refreshes the presenter and forwards a reload to the visible tab page.
 */
package com.jalnedor.online.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gy.library.ui.BaseFragment;
import com.gy.library.util.ToastUtil;
import com.gy.library.widget.PullDownView;
import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.R;
import com.jalnedor.online.adapter.course.CourseSortAdapter;
import com.jalnedor.online.adapter.home.HomeCourseAdapter;
import com.jalnedor.online.bean.HomeTypeBean;
import com.jalnedor.online.bean.course.HomeBean;
import com.jalnedor.online.home.HomeContract;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.presenter.home.HomePresenter;
import com.jalnedor.online.ui.course.detail.CourseDetailActivity;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.WebViewLauncher;
import com.jalnedor.online.view.HomeBanner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页：搜索、轮播、课程分类，下方按标签分页的课程/短视频列表
 */
public class HomeNewNewFragment extends BaseFragment implements HomeContract.HomeView {

    /**
     * 首页标签页，id 和 objectType 决定该页显示的列表
     */
    public static class TabItem implements SlidingTabStrip.TabItem {
        /**
         * Copied from HomeTypeBean.id and handed to HomeCourseAdapter through updateTabs.
         */
        public int id;
        /**
         * Copied from HomeTypeBean.objectType.
         */
        public int objectType;
        public String name;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDescription() {
            // Tabs never carry a description or a dot.
            return "";
        }

        @Override
        public boolean showDot() {
            return false;
        }
    }

    // 轮播跳转类型：1 课程
    private static final int BANNER_TYPE_COURSE = 1;

    /**
     * Created in initData; setView and the pull-down handler both call it.
     */
    private HomeContract.HomePresenter presenter;

    private EditText searchEdit;
    private PullDownView pullDownView;
    private HomeBanner banner;
    private RecyclerView classifyRecycler;
    private SlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Backs the banner adapter; showHomeData clears and refills it rather than replacing it.
     */
    private final List<HomeBean.HomeBannerItem> bannerItems = new ArrayList<>();
    /**
     * Shared with classifyAdapter; the click listener indexes it by adapter position, so the two
     * must stay in step.
     */
    private final List<HomeBean.HomeCourseClassify> classifies = new ArrayList<>();
    private final List<TabItem> tabs = new ArrayList<>();
    private CourseSortAdapter classifyAdapter;
    private HomeCourseAdapter courseAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_new_new, container, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        rootView.hideTitleBar();
        searchEdit = rootView.findViewById(R.id.et_search);
        pullDownView = rootView.findViewById(R.id.pull_down_view);
        banner = rootView.findViewById(R.id.banner);
        classifyRecycler = rootView.findViewById(R.id.rv_classify);
        tabStrip = rootView.findViewById(R.id.tab_container);
        viewPager = rootView.findViewById(R.id.vp_content);
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new HomePresenter(this);

        banner.setAdapter(new BannerImageAdapter<HomeBean.HomeBannerItem>(bannerItems) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeBean.HomeBannerItem data, int position, int size) {
                // Each page only loads the item's imgUrl; the other fields matter only when it is
                // clicked.
                ImageLoader2.loadUrlPlaceholder(context, holder.imageView, data.imgUrl);
            }
        });
        banner.setIndicator(new CircleIndicator(context));
        // Registering this fragment lets the banner react to the fragment's lifecycle events.
        banner.addBannerLifecycleObserver(this);

        classifyAdapter = new CourseSortAdapter(classifies);
        // Horizontal list; showHomeData later supplies its measured width so the items can be
        // sized.
        classifyRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        classifyRecycler.setAdapter(classifyAdapter);

        // Tab pages are nested in this fragment, so they use the child fragment manager.
        courseAdapter = new HomeCourseAdapter(getChildFragmentManager());
        viewPager.setAdapter(courseAdapter);
        // The strip reads its pages and selection from the pager, so the pager needs its adapter
        // first.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        banner.setOnBannerListener(new OnBannerListener<HomeBean.HomeBannerItem>() {
            @Override
            public void OnBannerClick(HomeBean.HomeBannerItem item, int position) {
                openBanner(item);
            }
        });
        classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeBean.HomeCourseClassify classify = classifies.get(position);
                Intent intent = new Intent(context, HomeSortActivity.class);
                // classify.id and classify.lab travel to HomeSortActivity as its sub id and
                // classify type.
                intent.putExtra(HomeSortActivity.EXTRA_SUB_ID, classify.id);
                intent.putExtra(HomeSortActivity.EXTRA_CLASSIFY_TYPE, classify.lab);
                startActivity(intent);
            }
        });
        pullDownView.setUpdateHandle(new PullDownView.UpdateHandle() {
            @Override
            public void onUpdate() {
                presenter.refresh();
                // The tab lists have their own pull-down turned off; they reload when told to.
                Fragment page = courseAdapter.getCount() > 0 ? courseAdapter.getItem(viewPager.getCurrentItem()) : null;
                if (page instanceof ObjectCallback) {
                    ((ObjectCallback) page).onResult(null);
                }
            }
        });
    }

    @Override
    public void setView() {
        super.setView();
        // Both loads start here; the presenter delivers the tab types and the home data through
        // the callbacks below.
        presenter.loadData();
        presenter.refresh();
    }

    private void search() {
        // Surrounding spaces are trimmed, so a keyword of only spaces counts as empty; for example
        // "  " shows the empty-search toast.
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShortToast(context, getString(R.string.search_content_is_empty));
            return;
        }
        HomeSearchResultActivity.start(context, keyword);
    }

    /**
     * A course banner opens the course; any other banner opens its link, if it has one.
     */
    private void openBanner(HomeBean.HomeBannerItem item) {
        if (item.objectType == BANNER_TYPE_COURSE) {
            // The banner's objectId goes to the course launcher, with null as its third argument.
            CourseDetailActivity.launchCourseOrDiagCheck(context, item.objectId, null);
        } else if (!TextUtils.isEmpty(item.url)) {
            // A non-course banner with a null or empty url is ignored on click.
            WebViewLauncher.open(context, item.url, item.rotationName);
        }
    }

    @Override
    public void showHomeTypes(List<HomeTypeBean> homeTypeBeans) {
        // Tabs are rebuilt from scratch each time, in the order received.
        tabs.clear();
        for (HomeTypeBean type : homeTypeBeans) {
            TabItem tab = new TabItem();
            tab.id = type.id;
            tab.objectType = type.objectType;
            tab.name = type.tagName;
            tabs.add(tab);
        }
        // The pager's pages are updated before the strip, so the strip reads the new page set.
        courseAdapter.updateTabs(tabs);
        tabStrip.setTabs(tabs);
    }

    @Override
    public void showHomeData(HomeBean homeBean) {
        // The pull-down is ended first, so its indicator stops even when the data turns out empty.
        pullDownView.refreshComplete(new Date());
        bannerItems.clear();
        // A null section counts as empty, and each block hides when its list ends up empty.
        if (homeBean.rotationData != null) {
            bannerItems.addAll(homeBean.rotationData);
        }
        banner.setDatas(bannerItems);
        banner.setVisibility(bannerItems.isEmpty() ? View.GONE : View.VISIBLE);

        classifies.clear();
        if (homeBean.courseClassify != null) {
            classifies.addAll(homeBean.courseClassify);
        }
        classifyRecycler.setVisibility(classifies.isEmpty() ? View.GONE : View.VISIBLE);
        // At most five classifies share the width once the list has been laid out.
        classifyRecycler.post(new Runnable() {
            @Override
            public void run() {
                classifyAdapter.setContainerWidth(classifyRecycler.getWidth());
            }
        });
    }

    @Override
    public void showNotice(String text) {
        // Only toasts; unlike showMessage, it leaves any pull-down refresh running.
        ToastUtil.showShortToast(context, text);
    }

    @Override
    public void showMessage(String msg) {
        // Errors also end the pull-down, so a failed refresh does not leave it spinning.
        pullDownView.refreshComplete(new Date());
        ToastUtil.showShortToast(context, msg);
    }
}
