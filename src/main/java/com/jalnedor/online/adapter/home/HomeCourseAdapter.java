/*
 * Pages home tabs as fragments. A tab whose object type is VIDEO gets a HomeVideoFragment, and
 * every other tab gets a HomeCourseFragment, cached by tab id. updateTabs removes every cached
 * fragment from the FragmentManager at once, clears the cache, swaps in the new tabs and
 * refreshes. Because getItemPosition returns POSITION_NONE, the pager then throws away every page
 * and asks getItem again.
 */
package com.jalnedor.online.adapter.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.jalnedor.online.bean.HOME_OBJECT_TYPE;
import com.jalnedor.online.ui.home.HomeCourseFragment;
import com.jalnedor.online.ui.home.HomeNewNewFragment;
import com.jalnedor.online.ui.home.HomeVideoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCourseAdapter extends FragmentPagerAdapter {

    private List<HomeNewNewFragment.TabItem> tabs = new ArrayList<>();
    /**
     * Keyed by tab id, so two tabs with the same id would share one fragment.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<>();
    private FragmentManager fragmentManager;

    public HomeCourseAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void updateTabs(List<HomeNewNewFragment.TabItem> newTabs) {
        //删除哈希表存在的全部Fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Integer integer : fragmentCache.keySet()) {
            transaction.remove(fragmentCache.get(integer));
        }
        // commitNow removes the fragments right away, before the pager rebuilds pages. Otherwise
        // FragmentPagerAdapter could find the old fragments by their tag and reattach them.
        transaction.commitNow();

        fragmentCache.clear();
        tabs.clear();
        tabs.addAll(newTabs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Fragment getItem(int position) {

        HomeNewNewFragment.TabItem item = tabs.get(position);
        Fragment fragment = null;

        // A cache hit returns the same fragment; for example, asking twice for a tab with id 3
        // gives one instance until updateTabs clears the cache.
        if (fragmentCache.containsKey(item.id)) {
            fragment = fragmentCache.get(tabs.get(position).id);
        }

        if (fragment == null) {
            if (item.objectType == HOME_OBJECT_TYPE.VIDEO.getType()) {
                fragment = HomeVideoFragment.newInstance(item.objectType, item.id);
            } else {
                fragment = HomeCourseFragment.newInstance(item.objectType, item.id);
            }
            fragmentCache.put(item.id, fragment);
        }

        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Tells the pager that no page keeps its position after notifyDataSetChanged, so all pages
        // are rebuilt.
        return POSITION_NONE;
    }

}
