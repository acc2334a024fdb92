/*
 * Shows the same paged layout as ExapleActivity. It binds a fragment adapter and a title indicator
 * to the pager, routes page changes to GoodTopicPageChangeListener, and then starts
 * LoadGoodTopicRunnable on a new thread.
 */
package com.belvimex.hxticool.zk;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.belvimex.hxticool.zk.adapter.SubFragmentAdapter;
import com.belvimex.hxticool.zk.widget.IndicatorListener;
import com.belvimex.hxticool.zk.widget.TitlePageIndicator;

public class GoodTopicActivity extends FragmentActivity implements
        AdapterView.OnItemClickListener, IndicatorListener {

    ViewPager pager;

    private TitlePageIndicator titleIndicator;

    int categoryId;

    /**
     * Never assigned here, so the first load passes the int default of 0.
     */
    int pageNumber;

    Handler handler = new GoodTopicHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuantilayout);
        pager = (ViewPager) findViewById(R.id.pager);
        titleIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
        pager.setAdapter(new SubFragmentAdapter(getSupportFragmentManager()));
        titleIndicator.setViewPager(pager);
        titleIndicator.setOnPageChangeListener(new GoodTopicPageChangeListener(this));
        // Defaults to 4 when the Intent carries no such extra.
        categoryId = getIntent().getIntExtra("cateryid", 4);
        new Thread(new LoadGoodTopicRunnable(this, pageNumber)).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
