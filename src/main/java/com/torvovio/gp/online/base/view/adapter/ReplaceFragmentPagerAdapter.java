/*
 * Pager adapter whose whole set of fragment pages can be swapped at once: setData removes the old
 * fragments from the FragmentManager, loads the new list and tells the pager to rebuild.
 */
package com.torvovio.gp.online.base.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class ReplaceFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<T> fragments;
    private String[] titles;
    private FragmentManager fragmentManager;

    public ReplaceFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragments = new ArrayList<T>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must be at least as long as the fragment list, since it is indexed by
        // page position.
        return titles == null ? null : titles[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    /**
     * Reporting every page as gone makes the pager drop and request all pages again on
     * notifyDataSetChanged, so swapped fragments appear.
     */
    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setData(String[] titles, List<T> fragments) {
        this.titles = titles;
        if (this.fragments != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (T fragment : this.fragments) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commit();
            // Runs the removal immediately so the old fragments are detached before the pager asks
            // for the new ones.
            fragmentManager.executePendingTransactions();
            this.fragments.clear();
            this.fragments.addAll(fragments);
            notifyDataSetChanged();
        }
    }
}
