/*
 * Pager adapter backed by an internal fragment list and a titles array, both filled by setData.
 */
package com.torvovio.gp.online.base.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pager adapter
 */
public class TabPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<T> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new ArrayList<T>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles[position];
    }

    /**
     * Copies the fragments into the adapter's own list but keeps the titles array itself; nothing
     * is notified here, and the default getItemPosition keeps pages already created, so the pager
     * sees changes only after notifyDataSetChanged.
     */
    public void setData(String[] titles, List<T> fragments) {
        this.titles = titles;
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }
}
