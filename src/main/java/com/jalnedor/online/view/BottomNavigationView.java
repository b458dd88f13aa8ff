/*
 * Builds a bottom tab bar of four tabs, each inflated from one layout with an icon and a title and
 * given equal width. The constructor fixes the order: colours first, then the tab list, then the
 * views, ending with the home tab selected. A tab click first asks the optional
 * OnTabSelectListener and repaints the selection only when it returns true; clickTabByTitle goes
 * through the same click. Lookups by key index the tabs list with child indexes, which relies on
 * buildTabViews adding one child per tab in list order.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnedor.online.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationView extends LinearLayout {
    private static final long animationDuration = 200;
    /**
     * Keys identify tabs apart from their position or title; selectByKey, indexOfKey and
     * setTabVisibleByKey match against them.
     */
    public static final String KEY_HOME_PAGE = "key_home_page";
    public static final String KEY_COURSE_PAGE = "key_course_page";
    public static final String KEY_CENTER_PAGE = "key_center_page";
    public static final String KEY_MINE_PAGE = "key_mine_page";

    /**
     * Parallel to the child views: index i in this list describes child i.
     */
    protected List<TabItem> tabs = new ArrayList<>();

    private int selectedIndex = 0;

    protected int selectedColor;

    protected int unselectedColor;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        selectedColor = getContext().getResources().getColor(R.color.main_tab_select_color);
        unselectedColor = getContext().getResources().getColor(R.color.main_tab_unselect_color);
        initTabs();
        buildTabViews();
    }

    /**
     * 通过key来获取所在位置
     */
    public int indexOfKey(String key) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (tabs.get(i).key.equals(key)) {
                return i;
            }
        }
        // No match yields 1, the same index as the second tab, KEY_CENTER_PAGE in the current
        // order. For example, KEY_COURSE_PAGE gives 2.
        return 1;
    }

    /**
     * The order of adds sets each tab's index: KEY_HOME_PAGE 0, KEY_CENTER_PAGE 1, KEY_COURSE_PAGE
     * 2, KEY_MINE_PAGE 3.
     */
    protected void initTabs() {
        TabItem homeTab = new TabItem("首页", R.drawable.icon_tab_home_check, R.drawable.icon_tab_home_uncheck);
        homeTab.key = KEY_HOME_PAGE;
        tabs.add(homeTab);
        TabItem contentCenterTab = new TabItem("素材中心", R.drawable.icon_tab_center_check, R.drawable.icon_tab_center_uncheck);
        contentCenterTab.key = KEY_CENTER_PAGE;
        tabs.add(contentCenterTab);

        TabItem boughtTab = new TabItem("已购课程", R.drawable.icon_tab_course_check, R.drawable.icon_tab_course_uncheck);
        boughtTab.key = KEY_COURSE_PAGE;
        tabs.add(boughtTab);
        TabItem mineTab = new TabItem("我的", R.drawable.icon_tab_mine_check, R.drawable.icon_tab_mine_uncheck);
        mineTab.key = KEY_MINE_PAGE;
        tabs.add(mineTab);
    }

    protected void buildTabViews() {
        // Clears old children first, so a second call does not leave extra views beside the tab
        // list.
        removeAllViews();

        int position = 0;
        for (TabItem tab : tabs) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_navigation_layout, null);
            // Each tab keeps its own icon and title views so updateSelection can restyle them
            // without searching the view tree.
            tab.iconView = view.findViewById(R.id.tab_image);
            tab.titleView = view.findViewById(R.id.tab_text);
            TextView titleView = view.findViewById(R.id.tab_text);
            titleView.setText(tab.title);

            tab.position = position;

            // The listener captures this tab. A false return from the callback leaves the current
            // selection as it was.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChange = true;
                    if (tabSelectListener != null) {
                        isChange = tabSelectListener.onTabSelect(tab.position, tab);
                    }

                    if (isChange) {
                        updateSelection(tab.position, true);
                    }
                }
            });

            // -1 is MATCH_PARENT for both sides; with weight 1 each visible tab gets an equal
            // share of the width.
            LinearLayout.LayoutParams lp = new LayoutParams(-1, -1);
            lp.weight = 1;
            // Clipping is turned off here and on the bar itself so tab content may draw beyond its
            // own bounds.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setClipChildren(false);
            }
            addView(view, lp);
            position++;
        }

        setClipChildren(false);
        // Home is selected on every build without going through the click listener.
        selectByKey(KEY_HOME_PAGE, false);
    }

    /**
     * Restyles every tab: the one at position gets its selected icon and colour and is stored in
     * selectedIndex, and all others get the unselected ones. A position out of range leaves every
     * tab unselected. Titles are reset from the TabItem each time, which undoes any text set on
     * the view directly.
     */
    public void updateSelection(int position, boolean updateSelected) {
        int count = getChildCount();
        if (count > 0) {
            TabItem selectedTab;
            for (int i = 0; i < count; i++) {
                selectedTab = tabs.get(i);
                selectedTab.titleView.setText(selectedTab.title);
                if (i == position) {
                    selectedIndex = i;
                    selectedTab.iconView.setImageResource(selectedTab.selectedIconRes);
                    selectedTab.titleView.setTextColor(selectedColor);
                } else {
                    selectedTab.iconView.setImageResource(selectedTab.unselectedIconRes);
                    selectedTab.titleView.setTextColor(unselectedColor);
                }
            }
        }
    }

    /**
     * Matches the text currently shown, not a key, and stops at the first match. performClick runs
     * the same listener check as a user tap.
     */
    public void clickTabByTitle(String title) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            TextView tabText = view.findViewById(R.id.tab_text);
            if (tabText instanceof TextView) {
                boolean isEqual = TextUtils.equals(tabText.getText().toString(), title);
                if (isEqual) {
                    view.performClick();
                    return;
                }
            }
        }
    }

    public void selectByKey(String key, boolean updateSelected) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (tabs.get(i).key.equals(key)) {
                updateSelection(i, updateSelected);
                break;
            }
        }
    }

    public void setTabVisibleByKey(String key, boolean visible) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (tabs.get(i).key.equals(key)) {
                View view = getChildAt(i);
                // GONE takes the tab out of layout, so the remaining weighted tabs share its
                // width.
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private OnTabSelectListener tabSelectListener;

    public void setOnItemClickListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public interface OnTabSelectListener {
        /**
         * @return 是否改变选中状态
         */
        boolean onTabSelect(int position, TabItem tabItem);
    }

    public class TabItem {
        public String title;
        public int selectedIconRes;
        public int unselectedIconRes;
        public int position;
        public String key;
        public ImageView iconView;
        public TextView titleView;

        public TabItem(String title, int selectedIconRes, int unselectedIconRes) {
            super();
            this.title = title;
            this.selectedIconRes = selectedIconRes;
            this.unselectedIconRes = unselectedIconRes;
        }
    }
}
