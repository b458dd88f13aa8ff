/*
 * Serves fragments supplied from outside through a state-saving pager adapter, while the page
 * count comes from the tab list. addFragment numbers fragments in the order they are added, so
 * each tab needs its fragment added in the same order as the tabs.
 */
package com.jalnedor.online.adapter.course;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalnedor.online.bean.CommonTabModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonFragmentAdapter extends FragmentStatePagerAdapter {
    private Map<Integer, Fragment> fragments;

    private List<CommonTabModel> tabs;

    public CommonFragmentAdapter(FragmentManager fm, List<CommonTabModel> tabs) {
        super(fm);
        this.tabs = tabs;
        fragments = new HashMap<>();
    }

    private int getTabCount() {
        if (fragments == null) {
            fragments = new HashMap<>();
        }
        return tabs.size();
    }

    /**
     * 添加fragment
     *
     * @param fragment
     */
    public void addFragment(Fragment fragment) {
        // Keys run 0, 1, 2 in call order; for example, after three calls the fragments sit at
        // pages 0, 1 and 2.
        fragments.put(fragments.size(), fragment);
    }

    @Override
    public int getCount() {
        return getTabCount();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Replaces the saved fragment states with null, so FragmentStatePagerAdapter restores
            // pages without their earlier saved state.
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }

}
