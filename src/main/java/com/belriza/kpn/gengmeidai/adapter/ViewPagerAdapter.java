/*
 * The pages are the given View objects themselves. instantiateItem adds the view for a position to
 * the container and returns that view as the page key, isViewFromObject compares by identity, and
 * destroyItem removes the view again. The array is held by reference, so getCount follows its
 * length.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages over fixed views, one page per view. Titles, when given, must match the views one to one.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private View[] views;
    private String[] titles;

    public ViewPagerAdapter(View[] views) {
        this(views, null);
    }

    public ViewPagerAdapter(View[] views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, every page title is null.
        return titles == null ? null : titles[position];
    }
}
