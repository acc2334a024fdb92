/*
 * Shows two child activities, a collect screen and a personal screen, as pages of a ViewPager,
 * with a RadioGroup acting as the tab bar. A LocalActivityManager starts each child under a string
 * id. The child's window decor view becomes the page view held in pageViews, a list that
 * MyPagerAdapter shares by reference. Selecting a page resumes the manager, checks the matching
 * radio button and starts the child again under the same id, then replaces the list entry and
 * notifies the adapter. onDestroy destroys both children by the ids used when they were started.
 */
package com.belvimex.hxticool.zk;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MyBangBangActivity extends BaseActivity { 
    private ImageView returnButton;
    ViewPager viewPager;
    RadioGroup tabGroup;
    List pageViews;
    int currentTab;
    LocalActivityManager activityManager = null;
    MyPagerAdapter pagerAdapter = null;
    
    /**
     * Returns the decor view of the child's window so it can be added to the pager; the id keys
     * the child in activityManager for later destruction.
     */
    final View startSubActivity(String id, Intent intent) {
        return activityManager.startActivity(id, intent).getDecorView(); 
    }
       
    protected final void initViews(){
    }


    protected final void onViewClick(View v) {
        Log.i("tag", "--11");
        switch (v.getId()) {
            case R.id.mretuen_id: 
                finish();
                default:
                    break;
        }    
    }


    protected final void initData() { 
    }


    protected final void bindListeners() {
    }

    @Override
    public void onBackPressed() { 
        Log.i("", "onBackPressed()");
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {  
        // The layout is set before super.onCreate, and the views are looked up after it.
        setContentView(R.layout.my_help); 
        setProgrssBarVisible(true);
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager)findViewById(R.id.mvPager);  
        returnButton = (ImageView) findViewById(R.id.mretuen_id);
        returnButton.setOnClickListener(this);
 	   	// singleMode true keeps at most one child activity resumed at a time; dispatchCreate must
 	   	// run before any child is started.
 	   	activityManager = new LocalActivityManager (this, true);
        activityManager.dispatchCreate(savedInstanceState);
        // tab
        tabGroup = (RadioGroup) findViewById(R.id.mrg_main_btns);
       
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        pageViews = new ArrayList();
        pageViews.add(startSubActivity("collect",new Intent(this, BangBangCollectActivity.class)));
        pageViews.add(startSubActivity("my",new Intent(this, BangBangMyActivity.class)));
        MyOnPageChangeListener pageListener = new MyOnPageChangeListener(this);
        // A limit of 1 keeps the neighbouring page attached, which with two pages means both stay
        // in the pager.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new MyPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageListener);
        // Called by hand because the listener is attached after the first item is set, so it never
        // sees page 0 selected; this checks the first tab and records currentTab 0.
        pageListener.onPageSelected(0);
        } 

    protected void onDestroy() {
        Log.i("", "onDestroy()");
        pageViews = null;
        pagerAdapter = null;
        viewPager.removeAllViews();
        // These ids must match the ones given to startSubActivity in onCreate and onPageSelected.
        activityManager.destroyActivity("collect", true);
        activityManager.destroyActivity("my", true);
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    } 

    protected void onPause() { 
        Log.i("", "onPause()"); 
        super.onPause();
    }

    protected void onResume() { 
        super.onResume(); 
    }

    protected void onSaveInstanceState(Bundle outState) {

    }

    protected void onStart() {  
        super.onStart();
    }

    protected void onStop() {
        Log.i("", "onStop()"); 
        super.onStop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Reads the host's fields directly, so it must only run after onCreate has created
         * activityManager, tabGroup, pageViews and pagerAdapter.
         */
        final MyBangBangActivity host;

        public MyOnPageChangeListener(
                MyBangBangActivity mybangbangactivity) {
            host = mybangbangactivity;
        }

        public void onPageScrollStateChanged(int i) {
        }

        public void onPageScrolled(int i, float f, int j) {
        }

        public void onPageSelected(int position) {
            // Lets the manager resume its current child before the selected page's child is
            // started again.
            host.activityManager.dispatchResume();
            switch (position) {
            default:
                break;

            case 0:
                host.currentTab = 0;
                host.tabGroup.check(R.id.mdian_1);
                // Restarting under the same id and storing the new decor view keeps pageViews in
                // step with the activity the manager now holds for that id.
                host.pageViews.set(0, host.startSubActivity("collect", new Intent(host,
                        com.belvimex.hxticool.zk.BangBangCollectActivity.class)));
                host.pagerAdapter.notifyDataSetChanged();
                break;

            case 1:
                host.currentTab = 1;
                host.tabGroup.check(R.id.mdian_2);
                host.pageViews.set(1, host.startSubActivity("my", new Intent(host,
                        com.belvimex.hxticool.zk.BangBangMyActivity.class)));
                host.pagerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    static class MyPagerAdapter extends PagerAdapter {
        /**
         * The same list object as the host's pageViews, so entries the host replaces are seen
         * here.
         */
        public List pages;
        final MyBangBangActivity activity;

        public MyPagerAdapter(MyBangBangActivity mybangbangactivity,
                List list) {
            super();
            activity = mybangbangactivity;
            pages = list;
        }

        /**
         * Removes the view currently stored at that position in the list.
         */
        public void destroyItem(View view, int position, Object obj) {
            ((ViewPager) view).removeView((View) pages.get(position));
        }

        public void finishUpdate(View view) {
        }

        public int getCount() {
            return pages.size();
        }

        /**
         * Adds the page view at child index 0 and returns the view itself as the page key, which
         * isViewFromObject matches by identity.
         */
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView((View) pages.get(position), 0);
            return pages.get(position);
        }

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        public void restoreState(Parcelable parcelable, ClassLoader classloader) {
        }

        public Parcelable saveState() {
            // Returns null, so the pager saves no adapter state.
            return null;
        }

        public void startUpdate(View view) {
        }
    }
}
