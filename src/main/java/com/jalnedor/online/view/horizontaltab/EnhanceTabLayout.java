/*
 * Wraps a Material TabLayout, inflated from enhance_tab_layout, in a FrameLayout so that each tab
 * shows a custom item view. The item's text size, margins, and indicator size and drawable come
 * from XML attributes. addTab builds an item with createTabItemView, stores it in customViews and
 * adds a tab carrying it. setupWithViewPager links tabs and pages both ways: a
 * ViewPagerTabListener moves the pager to a selected tab and restyles every stored item, while a
 * page-change listener selects the tab for the new page. Styling by index relies on customViews
 * matching tab order, which holds when tabs are added through addTab.
 */
package com.jalnedor.online.view.horizontaltab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gy.library.util.Logger;
import com.gy.library.util.DensityUtils3;
import com.jalnedor.online.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持设置指示器大小，宽、高、字体大小，颜色大小等
 */
public class EnhanceTabLayout extends FrameLayout {
    /**
     * Text colours applied by ViewPagerTabListener on selection; createTabItemView does not set
     * them, so items keep the layout's colour until a tab is selected.
     */
    private int unselectedColor;
    private int selectedColor;
    private Drawable indicatorDrawable;
    private int indicatorWidth;//指示器的宽
    private int indicatorHeight;//指示器的高
    /**
     * Size in pixels, converted with DensityUtils3.pxToSp when set on the title, because
     * TextView.setTextSize takes sp.
     */
    private int textSize;//文字大小
    private int marginLeft;//每个item之间的间距
    private int marginRight;//每个item之间的间距
    private int marginTop;//每个item之间的间距
    private int marginBottom;//每个item之间的间距
    /**
     * Index i holds the item view of the tab at position i, which ViewPagerTabListener compares
     * with the selected position.
     */
    private List<View> customViews;//自定义 item View
    private TabLayout tabLayout;
    /**
     * A value of 1 gives MODE_FIXED; any other value, including the default 2, gives
     * MODE_SCROLLABLE.
     */
    private int tabMode;//模式

    private List<String> tabTitles;

    public EnhanceTabLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * selectPosition is 1-based: addTab passes the tab count after adding, so only the first tab
     * added (count 1) starts bold with a visible indicator. The indicator gets the given size and
     * drawable only when indicatorWidth is above 0; with the default width 0 it keeps the layout's
     * size and background.
     */
    public static View createTabItemView(Context context, int selectPosition, String title,
                                         int indicatorWidth, int indicatorHeight, int textSize,
                                         int marginLeft, int marginTop, int marginRight, int marginBottom,
                                         Drawable drawable) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null);
        View indicator = itemView.findViewById(R.id.tab_item_indicator);
        if (indicatorWidth > 0) {
            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            params.width = indicatorWidth;
            params.height = indicatorHeight;
            indicator.setLayoutParams(params);
            indicator.setBackground(drawable);
        }

        TextView item_title = itemView.findViewById(R.id.tab_item_text);
        if (1 == selectPosition) {
            item_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            indicator.setVisibility(View.VISIBLE);
        }

        // New params replace whatever the layout gave the title, making it wrap_content with the
        // configured margins around it.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        item_title.setLayoutParams(titleParams);//设置间距

        item_title.setTextSize(DensityUtils3.pxToSp(context, textSize));//设置字体大小
        item_title.setText(title);//设置标题
        return itemView;
    }

    /**
     * Attributes are read before inflating, so tabMode is known when the TabLayout's mode is set.
     */
    private void init(Context context, AttributeSet attributeSet) {
        //1.收集属性
        readAttributes(context, attributeSet);
        tabTitles = new ArrayList<>();//标题列表
        customViews = new ArrayList<>();//自定义item View 列表

        //2.内部处理 TabLayout
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.enhance_tab_layout, this, true);
        tabLayout = (TabLayout) rootView.findViewById(R.id.enhance_tab_view);
        tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        // This listener only logs. Within this class, selection styling comes from the
        // ViewPagerTabListener added in setupWithViewPager, so without that call selected tabs are
        // not restyled.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.logInfo("OnTabSelectedListener===onTabSelected");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Values are read by index into R.styleable.EnhanceTabLayout, so each index must match
        // that attribute's position in the styleable; recycle() at the end returns the array.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EnhanceTabLayout);
        indicatorDrawable = typedArray.getDrawable(0);
        // Falls back to R.drawable.shape_r3_red when no indicator drawable is given.
        if (indicatorDrawable == null) {
            indicatorDrawable = context.getDrawable(R.drawable.shape_r3_red);
        }
        unselectedColor = typedArray.getColor(5, Color.parseColor("#666666"));
        selectedColor = typedArray.getColor(4, context.getResources().getColor(R.color.colorAccent));

        // Defaults are raw pixels: indicator height 1, width 0, and text size 13 px.
        indicatorHeight = typedArray.getDimensionPixelSize(1, 1);
        indicatorWidth = typedArray.getDimensionPixelSize(3, 0);
        textSize = typedArray.getDimensionPixelSize(10, 13);

        marginLeft = typedArray.getDimensionPixelSize(7, 0);
        marginRight = typedArray.getDimensionPixelSize(8, 0);
        marginBottom = typedArray.getDimensionPixelSize(6, 0);
        marginTop = typedArray.getDimensionPixelSize(9, 0);

        tabMode = typedArray.getInt(11, 2);
        typedArray.recycle();
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * The title and item view are appended together, keeping customViews in tab order. Example:
     * the third call passes position 3, so the item starts with normal weight.
     */
    public void addTab(String title) {
        tabTitles.add(title);

        //创建自定义的TabLayout item
        View itemView = createTabItemView(getContext(), tabTitles.size(), title,
                indicatorWidth, indicatorHeight, textSize,
                marginLeft, marginTop, marginRight, marginBottom,
                indicatorDrawable);
        customViews.add(itemView);
        tabLayout.addTab(tabLayout.newTab().setCustomView(itemView));
    }

    /**
     * Returns the live list, not a copy, so changes to it alter what ViewPagerTabListener styles.
     */
    public List<View> getCustomViewList() {
        return customViews;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * A tab selection sets the pager item, and a page selection selects the matching tab, which
     * fires ViewPagerTabListener with that same position. getTabAt returns null when there are
     * more pages than tabs, and that page change is then not mirrored. Each call adds new
     * listeners without removing earlier ones.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        ViewPagerTabListener listener=new ViewPagerTabListener(viewPager,this);
        tabLayout.addOnTabSelectedListener(listener);
        viewPager.addOnAdapterChangeListener(new AdapterChangeListener());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                Logger.logInfo("OnPageChangeListener===onPageSelected=i=" + i);
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Logger.logInfo("OnPageChangeListener===onPageScrollStateChanged=i=" + i);
            }
        });
    }

    /**
     * Holds the layout through a WeakReference. If the reference has been cleared, the pager still
     * moves but no item is restyled.
     */
    public static class ViewPagerTabListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager viewPager;
        private final WeakReference<EnhanceTabLayout> layoutRef;

        public ViewPagerTabListener(ViewPager vp, EnhanceTabLayout layout) {
            this.viewPager = vp;
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            Logger.logInfo("ViewPagerOnTabSelectedListener===onTabReselected");
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Logger.logInfo("ViewPagerOnTabSelectedListener===onTabSelected");
            //viewpager 更新时调用
            viewPager.setCurrentItem(tab.getPosition());

            //内置的 tablayout 更新指示器
            EnhanceTabLayout layout = layoutRef.get();
            if (layout != null) {
                List<View> customViews = layout.getCustomViewList();
                if (customViews == null || customViews.size() == 0) {
                    return;
                }
                // Walks every item. The one at the selected position gets bold text, selectedColor
                // and a visible indicator with indicatorDrawable; the rest get normal weight,
                // unselectedColor and an invisible indicator that keeps its space. Example:
                // selecting position 2 of 4 styles index 2 as selected and indexes 0, 1 and 3 as
                // unselected.
                for (int i = 0; i < customViews.size(); i++) {
                    View itemView = customViews.get(i);
                    // A null entry ends the walk early, leaving later items with their previous
                    // styling.
                    if (itemView == null) {
                        return;
                    }
                    TextView item_title = itemView.findViewById(R.id.tab_item_text);
                    View indicator = itemView.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition()) {
                        item_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        item_title.setTextColor(layout.selectedColor);
                        indicator.setBackground(layout.indicatorDrawable);
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        item_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        item_title.setTextColor(layout.unselectedColor);
                        indicator.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            Logger.logInfo("ViewPagerOnTabSelectedListener===onTabUnselected");
        }
    }


    /**
     * Only logs; the tabs are not rebuilt when the pager's adapter changes.
     */
    public static class AdapterChangeListener implements ViewPager.OnAdapterChangeListener {

        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter pagerAdapter, @Nullable PagerAdapter pagerAdapter1) {
            Logger.logInfo("AdapterChangeListener===onAdapterChanged");
        }
    }
}
