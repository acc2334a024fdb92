package com.belvimex.hxticool.zk;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of prebuilt views. Each page object is the view itself, so
 * isViewFromObject compares identity.
 */
public class DownActivity$MyViewPagerAdapter extends PagerAdapter
{
    private List views;
    final DownActivity activity;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is added again each time a page is instantiated. It must have
        // been removed in destroyItem first, because a view that still has a parent cannot be
        // added again.
        container.addView((View) views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public DownActivity$MyViewPagerAdapter(DownActivity activity, List views) {
        this.activity = activity;
        this.views = views;
    }
}
