package com.belvimex.hxticool.zk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.belvimex.hxticool.zk.adapter.OptionAdapter;

/**
 * Rebuilds the selected page's grids on every selection and slides the tab cursor to the new page.
 */
public class DownActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    int scrollBase;
    final DownActivity activity;

    @Override
    public void onPageSelected(int index) {

        switch (index) {
        case 0:
            // A new adapter each time resets the choice to the first subject and drops any earlier
            // selection on this page.
            activity.mainAdapter = new OptionAdapter(activity, DownActivity.subjectNames,
                    false, null);
            activity.gridMain02.setAdapter(activity.mainAdapter);
            activity.gridMain02.setColumnWidth(activity.columnWidth);
            activity.gridMain02.setSelector(new ColorDrawable(Color.TRANSPARENT));
            activity.mainAdapter.setSelectedIndex(0);
            activity.currentTab = 0;
            activity.currentYear = "2013";
            activity.tabTextView1.setBackgroundResource(R.drawable.collect);
            activity.tabTextView2.setBackgroundResource(R.drawable.title_bg);
            activity.yearLayout.setVisibility(View.INVISIBLE);
            break;
        case 1:
            activity.currentTab = 1;
            activity.currentYear = "2013";
            // The second page gets fresh subject and year adapters, and both start at index 0.
            activity.yearAdapter = new OptionAdapter(activity, DownActivity.subjectNames,
                    false, null);
            activity.gridSecond02.setAdapter(activity.yearAdapter);
            activity.gridSecond02.setColumnWidth(activity.columnWidth);
            activity.gridSecond02.setSelector(new ColorDrawable(Color.TRANSPARENT));

            activity.thirdAdapter = new OptionAdapter(activity, activity.yearNames,
                    false, null);
            activity.yearAdapter.setSelectedIndex(0);
            activity.thirdAdapter.setSelectedIndex(0);
            activity.gridSecond03.setAdapter(activity.thirdAdapter);
            activity.gridSecond03.setColumnWidth(activity.columnWidth);
            activity.gridSecond03.setSelector(new ColorDrawable(Color.TRANSPARENT));
            activity.tabTextView1.setBackgroundResource(R.drawable.title_bg);
            activity.tabTextView2.setBackgroundResource(R.drawable.collect);
            break;
        }
        // The cursor moves from the old page's x to the new page's x. With pageWidth 360 and
        // offset 0, going from page 0 to page 1 moves it from 0 to 360 px.
        Animation animation = new TranslateAnimation(
                scrollBase * activity.currentPage, scrollBase * index, 0, 0);
        // currentPage is updated only after the animation is built, so the start position still
        // uses the old page.
        activity.currentPage = index;
        // Without fill-after, the cursor would snap back to its layout position when the animation
        // ends.
        animation.setFillAfter(true);
        animation.setDuration(300);
        activity.cursorView.startAnimation(animation);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    public DownActivity$MyOnPageChangeListener(DownActivity activity) {
        this.activity = activity;
        // The step is fixed at construction. pageWidth must already be set by then, or the cursor
        // never moves.
        scrollBase = activity.scrollOffset * 2 + activity.pageWidth;
    }
}
