package com.belvimex.hxticool.zk;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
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
    MyBangBangActivity$MyPagerAdapter pagerAdapter = null;
    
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
        setContentView(R.layout.my_help); 
        setProgrssBarVisible(true);
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager)findViewById(R.id.mvPager);  
        returnButton = (ImageView) findViewById(R.id.mretuen_id);
        returnButton.setOnClickListener(this);
 	   	activityManager = new LocalActivityManager (this, true);
        activityManager.dispatchCreate(savedInstanceState);
        // tab
        tabGroup = (RadioGroup) findViewById(R.id.mrg_main_btns);
       
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        pageViews = new ArrayList();
        pageViews.add(startSubActivity("collect",new Intent(this, BangBangCollectActivity.class)));
        pageViews.add(startSubActivity("my",new Intent(this, BangBangMyActivity.class)));
        MyBangBangActivity$MyOnPageChangeListener pageListener = new MyBangBangActivity$MyOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new MyBangBangActivity$MyPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageListener);
        pageListener.onPageSelected(0);
        } 

    protected void onDestroy() {
        Log.i("", "onDestroy()");
        pageViews = null;
        pagerAdapter = null;
        viewPager.removeAllViews();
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
}
