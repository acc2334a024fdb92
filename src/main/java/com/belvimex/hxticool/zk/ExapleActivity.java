/*
 * Shows saved questions for one category in a ViewPager with a title indicator; the category id
 * from the Intent picks the title, with id 4 getting the first one. onCreate reads the night-mode
 * preference, finds the views, builds the fragment pager adapter, and starts LoadTopicRunnable on
 * a new thread while a loading dialog is shown. The options menu puts examAdapter into a selection
 * mode for batch or full deletion and reveals a confirm bar. The bar's yes and no buttons, like
 * the back button, the page listener and the handler, use separate classes that receive this
 * activity.
 */
package com.belvimex.hxticool.zk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvimex.hxticool.zk.adapter.ExamAdapter;
import com.belvimex.hxticool.zk.adapter.SubFragmentAdapter;
import com.belvimex.hxticool.zk.db.DbHelper;
import com.belvimex.hxticool.zk.model.CategoryBean;
import com.belvimex.hxticool.zk.bean.QuestionFilter;
import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.widget.IndicatorListener;
import com.belvimex.hxticool.zk.widget.LoadingDialog;
import com.belvimex.hxticool.zk.widget.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ExapleActivity extends FragmentActivity implements
        AdapterView.OnItemClickListener, IndicatorListener {
    protected CategoryBean userInfo;

    ExamAdapter examAdapter;

    int pageSize = 1;

    int categoryId;

    Context appContext;

    ArrayList topicList;

    private AlertDialog.Builder deleteDialogBuilder;
    // 标题导航
    TextView titleText;

    private LoadingDialog loadingDialog = null;

    DbHelper dbHelper;

    int selectedItems = 0;

    QuestionFilter topicData = new QuestionFilter();

    private RelativeLayout nightLayer;

    private boolean nightMode;

    LinearLayout deleteLayout;

    private Button yesButton;

    private Button noButton;

    /**
     * 0 until a menu item is chosen; 1 for batch delete and 2 for delete all.
     */
    int deleteMode = 0;

    /**
     * Page index that both onCreate and loadData pass to LoadTopicRunnable.
     */
    int pageNumber = 0;

    private SubFragmentAdapter pagerAdapter;

    /**
     * 试题View导航
     */
    private TitlePageIndicator titleIndicator;

    List selectedItemsList = new ArrayList();

    ViewPager pager;

    // 顶部返回按键
    ImageButton homeBackButton;

    /**
     * Creates the dialog on first use and reuses it until dismissLoadingDialog clears it.
     */
    final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(this);
            loadingDialog.setMessage("");
        }
        loadingDialog.show();
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next showLoadingDialog create a fresh dialog.
            loadingDialog = null;
        }
    }

    /**
     * Loads the current pageNumber on a new thread without showing the loading dialog, unlike
     * onCreate.
     */
    public final void loadData() {
        new Thread(new LoadTopicRunnable(this, pageNumber)).start();
    }

    Handler handler = new ExapleHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuantilayout);
        nightLayer = (RelativeLayout) findViewById(R.id.n);

        // 判断是否为夜间模式或者白天模式
        SharedPreferences preferences = getSharedPreferences("ticool",
                Activity.MODE_PRIVATE);
        // Night mode defaults to false when the key has never been stored; when it is on, the
        // overlay layer is made visible.
        nightMode = preferences.getBoolean("isnight", false);
        if (nightMode) {
            nightLayer.setVisibility(View.VISIBLE);
        } else {
            nightLayer.setVisibility(View.GONE);
        }

        pager = (ViewPager) findViewById(R.id.pager);
        titleIndicator = (TitlePageIndicator) findViewById(R.id.indicator);

        homeBackButton = (ImageButton) findViewById(R.id.home_back);
        titleText = (TextView) findViewById(R.id.textView1);
        deleteLayout = (LinearLayout) findViewById(R.id.delet_layout);

        yesButton = (Button) findViewById(R.id.myes_id);
        noButton = (Button) findViewById(R.id.mno_id);

        dbHelper = new DbHelper(this);

        appContext = getApplicationContext();
        userInfo = AppConfig.userInfo;

        // 绑定数据适配器
        pagerAdapter = new SubFragmentAdapter(getSupportFragmentManager());

        // 获取类型Id
        categoryId = getIntent().getIntExtra("cateryid", 1);
        deleteDialogBuilder = new AlertDialog.Builder(this);
        topicList = new ArrayList();

        // Category 4 gets one title; every other id, including the default 1, gets the other.
        if (categoryId == 4) {
            titleText.setText("错题本");
        } else {
            titleText.setText("好题本");
        }

        yesButton.setOnClickListener(new DeleteYesClickListener(this));
        noButton.setOnClickListener(new DeleteNoClickListener(this));
        homeBackButton.setOnClickListener(new HomeBackClickListener(this));

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);

        // The dialog is shown before the load thread starts; onDestroy dismisses it if it is still
        // showing.
        showLoadingDialog();
        new Thread(new LoadTopicRunnable(this, pageNumber)).start();

        titleIndicator.setViewPager(pager);
        titleIndicator.setIndicatorListener(this);
        titleIndicator.setOnPageChangeListener(new ExaplePageChangeListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are the two cases handled in onOptionsItemSelected.
        menu.add(Menu.NONE, 0, 0, "批量刪除");
        menu.add(Menu.NONE, 1, 0, "全部刪除");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        // 清空资源
        topicList.clear();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            // With no topics loaded, only a toast appears; no mode is set and examAdapter is not
            // touched.
            if (topicList.size() == 0) {
                ToastUtil.showToast(this, "没有数据");
                break;
            }
            deleteMode = 1;
            deleteLayout.setVisibility(View.VISIBLE);
            // Batch mode passes false as the second flag, while delete-all below passes true; both
            // reveal the confirm bar.
            examAdapter.setSelectMode(true, false);
            examAdapter.notifyDataSetChanged();
            break;
        case 1:
            if (topicList.size() == 0) {
                ToastUtil.showToast(this, "没有数据");
                break;
            }
            deleteMode = 2;
            deleteLayout.setVisibility(View.VISIBLE);
            examAdapter.setSelectMode(true, true);
            examAdapter.notifyDataSetChanged();
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    public static void reserved() {
    }
}
