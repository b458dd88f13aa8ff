/*
 * Supplies the fragments for a tabbed collection pager. It creates one list fragment per position
 * from that tab's key and keeps it in a map, so later requests for the same position return the
 * same instance. getCount creates that map lazily, so getItem depends on getCount having been
 * called first. saveState drops the per-fragment saved states so they are not restored later.
 */
package com.jalnedor.online.adapter.mine;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gy.library.widget.SlidingTabStrip;
import com.jalnedor.online.ui.BaseListFragment;
import com.jalnedor.online.ui.mine.MyArticleCollectionFragment;
import com.jalnedor.online.ui.mine.MyCourseCollectionFragment;
import com.jalnedor.online.ui.mine.MyVideoCollectionFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineCollectionFragmentAdapter extends FragmentStatePagerAdapter {
    private Map<Integer, Fragment> fragmentCache;
    private List<TabItem> mTabs;

    public MineCollectionFragmentAdapter(FragmentManager fm, List<TabItem> tabList) {
        super(fm);
        this.mTabs = tabList;
    }

    /**
     * Creates the cache on first use; getItem reads fragmentCache without a null check.
     */
    private int ensureCacheAndCount() {
        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }
        return mTabs.size();
    }

    @Override
    public int getCount() {

        return ensureCacheAndCount();
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to course, 1 to article and 2 to video collections; any other position
        // caches and returns null.
        if (!fragmentCache.containsKey(position)){
            BaseListFragment fragment = null;
            if (position == 0) {
                fragment = MyCourseCollectionFragment.newInstance(mTabs.get(position).tabKey);
            } else if (position == 1) {
                fragment = MyArticleCollectionFragment.newInstance(mTabs.get(position).tabKey);
            } else if (position == 2) {
                fragment = MyVideoCollectionFragment.newInstance(mTabs.get(position).tabKey);
            }
            fragmentCache.put(position, fragment);
        }
        return fragmentCache.get(position);

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Tab entry whose name is shown in the tab strip and whose tabKey is passed to the fragment
     * for that position. It has no description and never shows a dot.
     */
    public static class TabItem implements SlidingTabStrip.TabItem {

        public String name;
        public String tabKey;

        public TabItem(String name, String tabKey) {
            this.name = name;
            this.tabKey = tabKey;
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

    @Override
    public Parcelable saveState() {
        Bundle b;
        b = (Bundle) super.saveState();
        // 清空自动存储状态
        if (b != null)
            b.putParcelableArray("states", null);
        return b;
    }
}
