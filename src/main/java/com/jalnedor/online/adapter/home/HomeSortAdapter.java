/*
 * A state-saving pager for sort tabs. Each page is a HomeSortFragment built from the tab's
 * sortType and sortId and cached by position. The cache is created lazily in countSortItems, so
 * getCount must run before getItem, and ViewPager asks for the count before it requests pages.
 * saveState keeps the base bundle but nulls its saved fragment states, so pages come back without
 * earlier state.
 */
package com.jalnedor.online.adapter.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.ui.home.HomeSortFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSortAdapter extends FragmentStatePagerAdapter {

    private List<SortTabItem> sortItems;
    /**
     * Null until the first getCount call creates it.
     */
    private Map<Integer, Fragment> fragmentCache;

    public HomeSortAdapter(FragmentManager fm,List<SortTabItem> sortItems) {
        super(fm);
        this.sortItems = sortItems;
    }

    private int countSortItems() {
        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }
        return sortItems.size();
    }

    @Override
    public int getCount() {
        return countSortItems();
    }

    @Override
    public Fragment getItem(int position) {
        // Keyed by position: the first call for a position builds its fragment, and later calls
        // return that same instance even if the tab at that position has changed.
        if (!fragmentCache.containsKey(position)) {
            SortTabItem bean = sortItems.get(position);
            HomeSortFragment fragment = HomeSortFragment.newInstance(bean.sortType, bean.sortId);
            fragmentCache.put(position, fragment);
        }

        return fragmentCache.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        // The base class may return null when it has nothing to save, so the bundle is only
        // changed when present.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Never maintain any states from the base class, just null it out
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }


    /**
     * Tab model for SlidingTabStrip; it only gives a name, with no description and no dot.
     */
    public static class SortTabItem implements SlidingTabStrip.TabItem {
        public String name;
        public String sortType;
        public String sortId;

        public SortTabItem(String name, String sortType, String sortId) {
            this.name = name;
            this.sortType = sortType;
            this.sortId = sortId;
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
