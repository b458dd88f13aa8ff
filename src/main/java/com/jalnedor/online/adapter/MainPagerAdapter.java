/*
 * Supplies the main-screen pages to a ViewPager, building each page Fragment the first time its
 * position is requested and reusing it from a position-keyed cache. The page count is
 * titles.length, and getCount also creates the cache lazily, so lookups must pass through getCount
 * first. notifyDataSetChanged drops the cache so that later lookups build fresh fragments.
 */
package com.jalnedor.online.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalnedor.online.ui.center.CourseCenterFragment;
import com.jalnedor.online.ui.course.BuyFragment;
import com.jalnedor.online.ui.home.HomeNewNewFragment;
import com.jalnedor.online.ui.mine.MineFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Created in getPageCount and set to null again by notifyDataSetChanged.
     */
    private SparseArray<Fragment> fragmentCache;

    private String[] titles;

    public MainPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    private int getPageCount() {
        if (fragmentCache == null) {
            fragmentCache = new SparseArray<>();
        }
        return titles.length;
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public Fragment getItem(int position) {
        // Calling getCount here also makes sure fragmentCache exists before the lookup below.
        // Positions at or past titles.length return null.
        if (position >= getCount()) {
            return null;
        }
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    // 首页
                    fragment = new HomeNewNewFragment();
                    break;
                case 1:
                    fragment = new CourseCenterFragment();
                    break;
                case 2:
                    // 购课
                    fragment = new BuyFragment();
                    break;
                case 3:
                    // 我的
                    fragment = new MineFragment();
                    break;
                default:
                    break;
            }
            // A position with no matching case caches null, so each later call for it finds null
            // and runs the switch again.
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        // After the cache is nulled, the next getCount allocates a new one, so the fragments
        // handed out after a refresh are new instances.
        fragmentCache.clear();
        fragmentCache = null;
        super.notifyDataSetChanged();
    }

    @Nullable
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
}
