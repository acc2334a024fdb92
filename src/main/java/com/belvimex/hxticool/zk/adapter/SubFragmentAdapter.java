/*
 * Pages a ViewPager through nine fixed school subjects. Each page is a fresh SubFragment created
 * without its position, so pages differ only by their tab title.
 */
package com.belvimex.hxticool.zk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvimex.hxticool.zk.widget.SubFragment;

public class SubFragmentAdapter extends FragmentPagerAdapter {
    protected static final String[] SUBJECTS = new String[] { "语文", "数学", "英语","物理","化学","生物","地理","历史","政治"};
    private int subjectCount = SUBJECTS.length;

    public SubFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return SubFragment.newInstance();
    }

    @Override
    public int getCount() {
        return subjectCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any position in range, e.g. position 10 gives SUBJECTS[1], "数学".
        return SUBJECTS[position % SUBJECTS.length];
    }
}
