/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry, in list order.
 */
package com.obbemex.tusf.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页卡适配器：每页一个 Fragment
 */
public class F_ViewPageAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public F_ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance. FragmentPagerAdapter asks for it only when no fragment for
        // this position is already attached, so each instance is reused.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
