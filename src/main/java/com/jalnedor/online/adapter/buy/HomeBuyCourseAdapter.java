/*
 * Supplies the purchased-course tabs to a ViewPager. Positions 0 and 2 both get an offline-course
 * fragment built with that tab's key, 1 gets the online list and 3 the live list. Each fragment is
 * created once and kept in a map. The map is created only inside getCount, so getItem and
 * refreshOfflineTab need getCount to have run first. saveState drops per-page fragment state from
 * the saved bundle.
 */
package com.jalnedor.online.adapter.buy;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.ui.course.BuyCourseLiveFragment;
import com.jalnedor.online.ui.course.BuyCourseOfflineFragment;
import com.jalnedor.online.ui.course.BuyCourseOnlineFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBuyCourseAdapter extends FragmentStatePagerAdapter {

    private List<TabItem> tabs;

    private Map<Integer, Fragment> fragments;

    public HomeBuyCourseAdapter(FragmentManager fm, List<TabItem> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    private int getPageCount() {

        if (fragments == null) {
            fragments = new HashMap<>();
        }
        return tabs.size();
    }

    //通知第一页刷新
    public void refreshOfflineTab(int showTabIndex){
        // Only the page at position 0 is notified, through onResult(null). If that page has not
        // been created or is not an ObjectCallback, nothing happens.
        Fragment fragment = fragments.get(0);

        if(fragment instanceof ObjectCallback){
            ((ObjectCallback)fragment).onResult(null);
        }
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public Fragment getItem(int position) {
        BaseListFragment fragment = null;
        // A cached null also counts as present, so positions above 3 build nothing after their
        // first call. tabs.get throws for a position past the end of the tab list.
        if (!fragments.containsKey(position)) {
            TabItem tabItem = tabs.get(position);
            if (position == 0) {
                // 线下课
                fragment = BuyCourseOfflineFragment.newInstance(tabItem.key);
            } else if (position == 1) {
                // 线上课
                fragment = BuyCourseOnlineFragment.newInstance();
            }else if (position == 2) {
                // 线下课
                fragment = BuyCourseOfflineFragment.newInstance(tabItem.key);
            }else if (position == 3) {
                // 直播课
                fragment = BuyCourseLiveFragment.newInstance();
            }
            fragments.put(position, fragment);

        }
        // Returns the cached instance, so repeated calls for a position return the same fragment.
        return fragments.get(position);

    }


    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Overwriting the base adapter's "states" entry with null keeps each page's saved
            // Fragment state out of the bundle.
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }

    /**
     * Tab entry for SlidingTabStrip: name is the shown label, there is no description and no dot,
     * and key is passed to the offline-course fragments.
     */
    public static class TabItem implements SlidingTabStrip.TabItem {

        public String name;
        public String key;

        public TabItem(String name, String key) {

            this.name = name;
            this.key = key;
        }

        @Override
        public String getName() {

            return name;
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public boolean showDot() {

            return false;
        }
    }
}
