/*
 * Supplies a ViewPager with one CenterCategoryFragment per category, creating each fragment lazily
 * in getItem and keeping it in a position-keyed cache. setCategories removes every cached
 * fragment, replaces the category list and notifies. Because getItemPosition always reports
 * POSITION_NONE, the pager then drops all pages and asks for new ones. updateFragments pushes a
 * result object to each cached fragment that implements ObjectCallback, and primaryFragment
 * follows the page the pager marks current.
 */
package com.jalnedor.online.adapter.center;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.jalnedor.online.bean.course.MaterialCategoryBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.center.CenterCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class CenterPageAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private Fragment primaryFragment;
    private List<MaterialCategoryBean> categories = new ArrayList<>();
    /**
     * Holds the fragment built for each position; it is cleared only in setCategories, so it stays
     * in step with the categories list.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public CenterPageAdapter(FragmentManager manager) {
        super(manager);
        this.fragmentManager = manager;
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    /**
     * Reaches only fragments already created; pages the pager has not built yet never see this
     * data.
     */
    public void updateFragments(Object data) {
        for (int i = 0; i < fragmentCache.size(); i++) {
            Fragment fragment = fragmentCache.valueAt(i);
            if (fragment instanceof ObjectCallback) {
                ((ObjectCallback) fragment).onResult(data);
            }
        }
    }

    public void setCategories(List<MaterialCategoryBean> categories) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //移除缓存的
        boolean removed = false;
        for (int i = 0; i < fragmentCache.size(); i++) {
            Fragment fragment = fragmentCache.valueAt(i);
            if (fragment != null) {
                transaction.remove(fragment);
                removed = true;
            }
        }
        // commitNow finishes the removal before notifyDataSetChanged runs. Otherwise
        // FragmentPagerAdapter, which looks up an existing fragment by tag for each position,
        // would reattach an old category's fragment instead of calling getItem.
        if (removed) {
            transaction.commitNow();
        }

        fragmentCache.clear();
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = CenterCategoryFragment.newInstance(categories.get(position));
            fragmentCache.put(position, fragment);
        }
        // The pager also calls getItem for neighbouring pages, so until setPrimaryItem runs this
        // may point at a page that is not on screen.
        primaryFragment = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
