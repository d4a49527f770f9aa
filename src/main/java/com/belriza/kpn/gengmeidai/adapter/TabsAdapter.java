/*
 * Keeps two parallel lists, fragment class and arguments, which addTab fills at the same index, so
 * position n pairs the nth class with the nth Bundle, null included. getItem builds a new fragment
 * from the class name with Fragment.instantiate. FragmentPagerAdapter calls getItem only when its
 * FragmentManager has no fragment for that position yet.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment page per added tab, in the order added. The caller calls notifyDataSetChanged after
 * adding.
 */
public class TabsAdapter extends FragmentPagerAdapter {

    private FragmentActivity activity;
    private List<Class<?>> classes = new ArrayList<Class<?>>();
    private List<Bundle> args = new ArrayList<Bundle>();

    public TabsAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    public void addTab(Class<?> clss, Bundle args) {
        classes.add(clss);
        this.args.add(args);
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(activity, classes.get(position).getName(), args.get(position));
    }

    @Override
    public int getCount() {
        return classes.size();
    }
}
