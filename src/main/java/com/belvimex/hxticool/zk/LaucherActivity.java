/*
 * Runs the home screen of a question-practice app: a banner gallery, a paged grid of function
 * icons, a day counter, and a summary dialog shown on exit. initData splits AppConfig.questionIds
 * into pages of at most six and builds one PagedGridView per page inside the ScrollLayout.
 * initListeners seeds one banner and starts BannerLoadTask, which feeds loadBanners, and a Timer
 * rotates the banners every 3000 ms while the activity is resumed. Back or the menu item opens a
 * dialog built from the answer counters that TicoolActivity counts up in Constant and the session
 * start time kept in HxApplication.userName. onDestroy resets those counters and that time.
 */
package com.belvimex.hxticool.zk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvimex.hxticool.zk.adapter.GridAdapter;
import com.belvimex.hxticool.zk.bean.BannerItem;
import com.belvimex.hxticool.zk.service.NotificationService;
import com.belvimex.hxticool.zk.tools.ActivityUtil;
import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.Constant;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.belvimex.hxticool.zk.tools.LogUtil;
import com.belvimex.hxticool.zk.widget.PagedGridView;
import com.belvimex.hxticool.zk.widget.ScrollLayout;
import com.belvimex.hxticool.zk.widget.UGallery;
import com.belvimex.hxticool.zk.widget.WidgetConfig;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LaucherActivity extends BaseActivity
{
	/**
	 * Not read or written in this file.
	 */
	int currentIndex;
	//轮播图控件
	UGallery gallery;
	ArrayList bannerList;//轮播图列表    
	ArrayList gridViews = new ArrayList();//主界面表格列表  
	/**
	 * Outer list indexed by page; each entry is an ArrayList of the item strings shown on that
	 * page, at most six.
	 */
	ArrayList pageItems = new ArrayList();
	/**
	 * Flat list of item strings that initData splits into pageItems; refreshPages rebuilds it from
	 * pageItems.
	 */
	ArrayList allItems = new ArrayList();
	/**
	 * Current banner auto-scroll task. A TimerTask cannot be scheduled again after cancel, so
	 * startAutoScroll always creates a new one.
	 */
	private TimerTask refreshTask;
	TextView pageIndicatorText;
	TextView pageBackgroundView;
	LinearLayout.LayoutParams gridLayoutParams;
	private LinearLayout pageLayout;
	private ImageButton homeUserButton;
	SensorEventListener sensorListener;
	SensorManager sensorManager;
	//震动信号设置
	Vibrator vibrator;
	private GridView infoShowGrid;
	private TextView dayCountText;
    private RelativeLayout relateLayout;
    //滚动窗类
    ScrollLayout scrollLayout; 
    private PagedGridView currentGrid;
    private ImageView runImage;
    private int screenWidth;
    private int screenHeight;
    GalleryAdapter galleryAdapter;
    protected Dialog resultDialog;
    //弹出框中的详细信息Html形式字符串
    private String detailHtml;
    //弹出对话框中的三个按钮
    private Button detailButton;
    private Button exitButton;
    private Button goButton;
    private TextView detailText;
    //正确率
    String accuracy;
    
    /**
     * Registered in initData for the "logout" action and unregistered in onDestroy.
     */
    private NetworkReceiver networkReceiver;
    public Map dataMap;
    
	private String tag="LaucherActivity";
	//定时器
	private Timer timer = new Timer();
    /**
     * Created with the activity, so PageHandler runs its work on the main thread; loadBanners
     * signals it with message 11.
     */
    Handler handler = new PageHandler(this);

	/**
	 * The layout is set before super.onCreate is called, so the views exist while the base class
	 * runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppConfig.launchState=0;
		setContentView(R.layout.mani);
		
		setTitleVisible(true);
		super.onCreate(savedInstanceState);
		com.umeng.a.a.c(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the only id that onOptionsItemSelected handles; it opens the summary dialog
		// instead of exiting directly.
		menu.add(0,0,0,"退出").setIcon(R.drawable.exit);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Order of teardown: unregister the receiver, stop the timer and task, clear the session
		// start time, reset the counters, start NotificationService, then remove the shake
		// listener.
		unregisterReceiver(networkReceiver);
		//停止检查，释放timer资源
		if (timer!=null) {
			timer.cancel();
			timer =null;
		}	
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		((HxApplication)getApplication()).userName="";
		//重置去刷题算法缓存参数
		Constant.correntcount=0;
	    Constant.objective=0;
	    Constant.subjective=0;
	    // NotificationService is started only when no running instance is found, so it keeps going
	    // after the home screen is gone.
	    if (!judgementOfLooper.serviceIsRuning("com.belvimex.hxticool.zk.service.NotificationService")) {
	    	Intent intent = new Intent(context, NotificationService.class);
	    	context.startService(intent);
	    }  
	    sensorManager.unregisterListener(sensorListener);
	    LogUtil.log("dasd", "dasda");
	    super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The summary dialog is shown and the key is consumed, so the screen stays under it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showResultDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Id 0 matches the "退出" item added in onCreateOptionsMenu.
		case 0:
			showResultDialog();
			break;
		}
		return true;
	}
	
	@Override
	public final void initData() {
		// Only the "logout" action is filtered, so networkReceiver hears nothing else. The session
		// start time then goes into userName, which formatUsedTime later parses with "yyyy-MM-dd
		// HH:mm:ss".
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("logout");
		networkReceiver=new NetworkReceiver(this);
		registerReceiver(networkReceiver,intentFilter);
		//记录本次登录时间
		((HxApplication)getApplication()).userName = JsonService.getNowDate();
		//计算两个日期相差的天数: today and the day the app was installed
		String nowDate = HxUtil.getChineseNowDate();
		Date bdate = new Date(((HxApplication)getApplication()).getAppPackageInfo().firstInstallTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String bdString =sdf.format(bdate);
		// The millisecond gap between the two parsed dates is divided by 86400000 ms per day. A
		// gap of 172800000 ms gives 2.
		int times = HxUtil.compareDaysYMD(nowDate, bdString);
		String count = "<font size=20px color='white'><strong>" + times + " "+ "</strong></font>"+"天";
		dayCountText.setText(Html.fromHtml(count));
		screenWidth=getWindowManager().getDefaultDisplay().getWidth();
    	screenHeight=getWindowManager().getDefaultDisplay().getHeight();
		bannerList = new ArrayList();//轮播图列表
	    //添加功能图标至ArrayList  	    
		for (int i = 0; i < AppConfig.questionIds.length; i++) {
			allItems.add(AppConfig.questionIds[i]);
		}
		WidgetConfig.init(this);
		//布局参数，用于页容器的位置布局
		gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		gridLayoutParams.topMargin = 10;
		gridLayoutParams.rightMargin = 10;
        gridLayoutParams.leftMargin = 10;	
        if (currentGrid != null) {
            scrollLayout.removeAllViews();
        }
		splitPages();
		
		//创建每页的表格，每页最多6个图标
		for (int i = 0; i < WidgetConfig.pageCount; i++) {
			scrollLayout.addView(createPage(i));
		}
		vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		//传感器管理器，用作摇一摇
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    sensorListener =new ShakeSensorListener(this);
	    // The accelerometer is sampled at SENSOR_DELAY_GAME for ShakeSensorListener, and onDestroy
	    // unregisters it.
	    sensorManager.registerListener(sensorListener, sensor,SensorManager.SENSOR_DELAY_GAME);
	}
	
	/***
	 * 格式化本次登录共使用时间
	 * @return String 
	 */
	
  private String formatUsedTime(){
	// Precondition: userName and getNowTime must both match this pattern. On a ParseException the
	// two Date values keep the times they were built with.
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Date now=new Date();
	Date past=new Date();
	try {
		now = df.parse(JsonService.getNowDate());
		past = df.parse(((HxApplication)getApplication()).userName);
		
	} catch (ParseException e) {
		e.printStackTrace();
	}
	long elapsed = now.getTime() - past.getTime();//得到两个时间相差的毫秒数
    long day = elapsed / (24 * 60 * 60 * 1000);//将毫秒数除以一天共有的毫秒数，就可以获得天数
    long hour = (elapsed / (60 * 60 * 1000) - day * 24);//将毫秒数除以一个小时共有的毫秒数，就可获得小时数
    long min = ((elapsed / (60 * 1000)) - day * 24 * 60 - hour * 60);//将毫秒数除以一分钟的毫秒数，就可以获得分钟
    long sec = (elapsed / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min* 60);//将毫秒数除以一秒的分毫秒数，就可以获得秒   
    String usedTime="";
    // Zero leading units are dropped. For example, elapsed = 3725000 gives day 0, hour 1, min 2, sec 5,
    // shown as "1小时2分5秒".
    if (day==0&&hour==0&&min==0) {
		usedTime=sec+"秒";
	}else if (day==0&&hour==0) {
		usedTime=min+"分"+sec+"秒";
	}else if (day==0) {
		usedTime=hour+"小时"+min+"分"+sec+"秒";
	}else {
		usedTime=day+"天"+hour+"小时"+min+"分"+sec+"秒";
	}
	return usedTime;
  }
	
	/**
	 * 显示对话框
	 */
	private void showResultDialog() {
		String usedTime=formatUsedTime();
		// With no choice questions the accuracy is left out of the text, which avoids dividing by
		// zero.
		if(Constant.objective!=0){
			Double correct=Double.valueOf(Constant.correntcount);
			Double choice=Double.valueOf(Constant.objective);
			if (Constant.correntcount==0) {
				accuracy="0.00";
			}else {
				// Percentage formatted with two decimals. For example, 3 correct out of 4 gives
				// 75.00.
				accuracy=new DecimalFormat("#.00").format(((correct*100)/choice));
			}
			 detailHtml="亲爱的用户:<br></br>"+"您本次使用的时间为"+"<font color='red'><b>"+usedTime+"</b></font>;"+"共做了"+"<font color='red'><b>"+(Constant.objective+Constant.subjective)+"</b></font>"+"道题;"+"<br></br>其中选择题"+"<font color='red'><b>"+Constant.objective+"</b></font>"+"道（答对"+"<font color='red'><b>"+Constant.correntcount+"</b></font>"+"道,答错"+"<font color='red'><b>"+(Constant.objective-Constant.correntcount)+"</b></font>"+"道,正确率"+"<font color='red'><b>"+accuracy+"</b></font>"+"%）;"+"<br></br>非选择题"+"<font color='red'><b>"+Constant.subjective+"</b></font>"+"道;"+"<br></br>祝您学习进步！";
		}else {
			 detailHtml="亲爱的用户:<br></br>"+"您本次使用的时间为"+"<font color='red'><b>"+usedTime+"</b></font>;"+"共做了"+"<font color='red'><b>"+(Constant.objective+Constant.subjective)+"</b></font>"+"道题;"+"<br></br>其中选择题"+"<font color='red'><b>"+Constant.objective+"</b></font>"+"道（答对"+"<font color='red'><b>"+Constant.correntcount+"</b></font>"+"道,答错"+"<font color='red'><b>"+(Constant.objective-Constant.correntcount)+"</b></font>"+"道）;"+"<br></br>非选择题"+"<font color='red'><b>"+Constant.subjective+"</b></font>"+"道;"+"<br></br>祝您学习进步！";
		}
		View view=View.inflate(this, R.layout.edit_psw, null);
		detailText=(TextView)view.findViewById(R.id.detail);
		detailText.setText(Html.fromHtml(detailHtml));
		detailButton=(Button)view.findViewById(R.id.bt_detail);
		exitButton=(Button)view.findViewById(R.id.bt_exit);
        goButton=(Button)view.findViewById(R.id.bt_go);
        goButton.setOnClickListener(new GoClickListener(this));//去看刷题详情
        exitButton.setOnClickListener(new ExitClickListener(this));//退出应用
        // The dialog is rebuilt on every call with a fresh view, and each listener gets the
        // activity to act on.
        resultDialog=new Dialog(this, R.style.myDialog);
	    resultDialog.setContentView(view);
	    resultDialog.show();
	    resultDialog.setOnCancelListener(new DialogCancelListener(this));
		detailButton.setOnClickListener(new DetailClickListener(this));
	}
	
	/**
	 * 创建主界面每页的图标表格
	 * @param pageIndex 页index
	 * @return LinearLayout对象
	 */
	private LinearLayout createPage(int pageIndex) {
		// Both pageLayout and currentGrid are overwritten on each call, so after a build
		// currentGrid is the last page's grid.
		pageLayout = new LinearLayout(this);
		currentGrid = new PagedGridView(this);
		//设置表格的adapter
		currentGrid.setAdapter(new GridAdapter(this,(ArrayList) pageItems.get(pageIndex), iconIds, pageIndex));
		currentGrid.setNumColumns(3);//表格列数
		currentGrid.setHorizontalSpacing(5);//水平方向的距离
		currentGrid.setVerticalSpacing(8);// 垂直方向的距离
		currentGrid.setVerticalScrollBarEnabled(false);//隐藏垂直滚动条
		currentGrid.setOnItemClickListener(new GridItemClickListener(this,pageIndex));
		currentGrid.setSelector(R.anim.grid_light);//渐隐渐现的效果
		currentGrid.setPageChangeListener(new PageChangeListener(this));//设置选中页
		// gridViews.get(pageIndex) is the grid just added only if gridViews held exactly pageIndex
		// entries before the call. That is why refreshPages clears the list before rebuilding.
		gridViews.add(currentGrid);
		pageLayout.addView((View) gridViews.get(pageIndex), gridLayoutParams);
		return pageLayout;
	}

	/**
	 * 取列表中的第二项作为当前选择，再交给ActivityUtil处理
	 */
	static void selectSecondOption(LaucherActivity activity) {
		// Precondition: optionList needs at least two entries, or get(1) throws
		// IndexOutOfBoundsException.
		AppConfig.selectedOption = (String) AppConfig.optionList.get(1);
		ActivityUtil.startSelected(activity);
	}
	
	@Override
	protected final void initListeners() {
		// 将监听器连在ScrollLayout上
		scrollLayout.setOnScreenChangeListener(new ScrollChangeListener(this));		
		// A single placeholder banner is added before loading starts. This keeps bannerList
		// non-empty for onResume and for the division in setupGrid.
		BannerItem item = new BannerItem();
		item.setImageUrl("http://media.example/an/pic/tiku1.png");
		item.setIndex("0");
		item.setDetail("1");
		item.setCategory("-1");
		bannerList.add(item);		
		//设置轮播图的adapter
		gallery.setAdapter(new BannerAdapter(this));
		// Created here before setupGrid uses it as the adapter for infoShowGrid.
		galleryAdapter = new GalleryAdapter(this, this);
		gallery.setOnItemSelectedListener(new GallerySelectListener(this));
		gallery.setOnItemClickListener(new GalleryClickListener(this));
		// The banner list is fetched off the main thread; loadBanners then runs on it.
		new Thread(new BannerLoadTask(this)).start();
	}

	final void startAutoScroll() {
		// The previous task is cancelled first, so only one rotation runs on the shared timer at a
		// time.
		if (timer != null && refreshTask != null) {
			refreshTask.cancel();
		}
		// Runs first with no delay, then every 3000 ms.
		refreshTask = new AutoScrollTask(this);
		//定时器定时滚动，每3000毫秒，轮播图定时滚动切换
		timer.schedule(refreshTask, 0, 3000);
	}
	
	/**
	 * 首页图标库  私有的数组，对于首页各个图标
	 */
	private Integer[] iconIds = { R.drawable.home_zhuanti,R.drawable.home_linian,R.drawable.home_tongbu,
			R.drawable.home_vip,R.drawable.home_yingyong, R.drawable.home_yingyong,R.drawable.home_yingyong,
			R.drawable.home_yingyong};
	//首页页标数组
	Integer[] indicatorIcons = { R.drawable.select, R.drawable.unselect };	
	int nonChoiceCount=0;
	public final void updatePageIndicator(int currentPage) {
			// Page 0 shows the "pageid" background on the indicator text and clears
			// pageBackgroundView; any other page does the reverse.
			if (currentPage == 0) {
				pageBackgroundView.setBackgroundDrawable(null);
				pageIndicatorText.setBackgroundResource(R.drawable.pageid);
			} else {
				pageIndicatorText.setBackgroundDrawable(null);
				pageBackgroundView.setBackgroundResource(R.drawable.pageid);
			}
	}

	@Override
	protected final void onViewClick(View v) {

	}

	public final void loadBanners(String jsonString) {
		// Each line is one banner in the form "imageUrl,detail,category". For example,
		// "a.png,desc,2" becomes index "0", url a.png, detail desc, category 2.
		String[] lines = jsonString.split("\n");//优惠活动信息列表  
		// Blank text, or text with no whole banner line, gives no banners, so the fallback banner
		// is shown in place of the others.
		bannerList.clear();
		if (jsonString.trim().length() > 0){
			for (int i = 0; i < lines.length; i++) {
				//fields[0]表示图片链接，fields[1]表示优惠活动详情，fields[2]表示试题类别
				String[] fields = lines[i].split(",");//某条优惠活动信息  
					// A line with fewer than three comma-separated fields is no banner and is skipped.
					if (fields.length < 3)
						continue;
					BannerItem item = new BannerItem();
					item.setImageUrl(fields[0]);
					item.setIndex(i + "");
					item.setDetail(fields[1]);//对活动详细信息描述  
					item.setCategory(fields[2]);//对测试活动优惠的科目和类型描述  
					bannerList.add(item);
			}
		}
		if (bannerList.isEmpty()){
			// Fallback banner taken from the hxurl string resource, with the same index, detail
			// and category as the placeholder in initListeners.
			BannerItem item = new BannerItem();
			item.setImageUrl(getText(R.string.hxurl) + "an/pic/banner2.png");
			item.setIndex("0");
			item.setDetail("1");
			item.setCategory("-1");
			bannerList.add(item);
		}
		// No views are touched here; PageHandler handles the UI update when it receives message
		// 11.
		handler.sendEmptyMessage(11);
	}
	
	@Override
	protected final void initViews() {
		// 获取界面控件
		homeUserButton=(ImageButton)findViewById(R.id.home_user);
		dayCountText=(TextView)findViewById(R.id.tv_11);
		infoShowGrid=(GridView)findViewById(R.id.infoshow_gridview);
        relateLayout=(RelativeLayout)findViewById(R.id.relate);
        scrollLayout=(ScrollLayout)findViewById(R.id.views);
        runImage=(ImageView)findViewById(R.id.run_image);
        gallery = (UGallery) findViewById(R.id.index_gallery);
        pageIndicatorText = (TextView) findViewById(R.id.tv_page1);
        pageBackgroundView = (TextView) findViewById(R.id.tv_page2);
    	//獲取到viewtree的監聽。
    	ViewTreeObserver vto=gallery.getViewTreeObserver();
    							
    	// The pre-draw listener on the gallery's tree observer fires before the first frame is
    	// drawn, once the sizes are known.
    	homeUserButton.setOnClickListener(new HomeUserClickListener(this));
    	//设置绘制前的监听器
    	vto.addOnPreDrawListener(new PreDrawListener(this));
 
	}
	
	protected final void setupGrid() {
		infoShowGrid.setAdapter(galleryAdapter);
		// Splits AppConfig.gridWidth evenly across the banners, for example 480 with 3 banners
		// gives columns 160 wide. Precondition: bannerList is non-empty, or this divides by zero.
		infoShowGrid.setColumnWidth(AppConfig.gridWidth/bannerList.size());
		infoShowGrid.setHorizontalSpacing(0);
		infoShowGrid.setVerticalSpacing(0);
		infoShowGrid.setBackgroundColor(Color.WHITE);
		infoShowGrid.setNumColumns(bannerList.size());
	}
	
	/**
	 * Splits allItems into pageItems, at most six to a page.
	 */
	private void splitPages() {
		// Rounds up so a partial page still gets a page. For example, 8 items give ceil(1.33) = 2
		// pages.
		WidgetConfig.pageCount=(int)Math.ceil(allItems.size()/6.0F);
		//将数据分页，每页分别保存数据(每个功能模块都对应着一个图标)
		pageItems = new ArrayList();
		for (int i = 0; i < WidgetConfig.pageCount; i++) {
			pageItems.add(new ArrayList());
			// Page i takes indexes i*6 up to min((i+1)*6, size). With 8 items, page 0 holds 0–5
			// and page 1 holds 6–7.
			for (int j = i * 6; j < ((i + 1) * 6 > allItems.size() ? allItems.size() : (i + 1)* 6); j++) {
				((ArrayList) pageItems.get(i)).add((String) allItems.get(j));
			}
		}
	}

	public final void refreshPages() {
		// Collects the items still on the pages, skipping null and "none" entries, and splits them
		// into pages again. (Not through initData, whose one-time work would run again: the
		// receiver, the shake listener, the session start, the banner list.)
		allItems = new ArrayList();
		for (int i = 0; i < pageItems.size(); i++) {
			for (int j = 0; j < ((ArrayList) pageItems.get(i)).size(); j++) {
				if (((ArrayList) pageItems.get(i)).get(j)!= null&& !((String) ((ArrayList) pageItems.get(i)).get(j)).equals("none"))
						allItems.add(((String) ((ArrayList) pageItems.get(i)).get(j)).toString());
			}
		}
		splitPages();
		scrollLayout.removeAllViews();
		// Cleared so that the indexes createPage reads from gridViews line up with page numbers
		// for this rebuild.
		gridViews =new ArrayList();
		for (int i = 0; i < WidgetConfig.pageCount; i++) {
			scrollLayout.addView(createPage(i));
		}
		// Clears the refreshing flag and returns the scroll layout to the first page.
		refreshing = false;
		scrollLayout.setToScreen(0);
	}
	
	boolean refreshing = false;
	int counter = 0;
	
	@Override
	protected void onRestart() {
		// Data is reloaded, then two background tasks start before the last page's grid is
		// redrawn.
		refreshPages();
		new PreloadTask(this).start();
		new Thread(new ReloadTask(this)).start();
		currentGrid.invalidate();
		super.onRestart();
	}
	
	/**
	 * Banner rotation restarts only when there are banners to cycle.
	 */
	@Override
	protected void onResume() {
		// 打开轮播图定时滚动
		if (bannerList.size() > 0)
			startAutoScroll();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		  // Only the task is cancelled; the timer is kept so onResume can schedule a new task on
		  // it.
		  if (refreshTask != null)
		   refreshTask.cancel();
		  super.onPause();
	}

	/**
	 * Shows a grid's page in the page indicator, as ScrollChangeListener does for the pager.
	 * Nested here, since the package's PageChangeListener is the image viewer's pager listener.
	 */
	static class PageChangeListener extends ScrollChangeListener {
		PageChangeListener(LaucherActivity activity) {
			super(activity);
		}
	}
}
