/*
 * Acts as the app's entry screen in one of two modes chosen from the stored "hide4" flag:
 * swipeable guide pages with a row of indicator images, or a welcome image animation with a
 * progress bar. onCreate picks the layout and the mode first. The initViews, initData and
 * bindListeners overrides then branch on welcomeMode, so they fetch and wire only the views of
 * that layout. In guide mode, scroll events reach selectPage, and the start button stores the flag
 * so later launches take the welcome path. A version check compares the installed version name
 * with the one held in versionInfo.
 */
package com.belvimex.hxticool.zk;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvimex.hxticool.zk.listener.ScrollListener;
import com.belvimex.hxticool.zk.model.VersionInfo;
import com.belvimex.hxticool.zk.task.StartupTask;
import com.belvimex.hxticool.zk.tools.AppConfig;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.widget.MyScrollLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Mulimage extends BaseActivity implements ScrollListener {
    private MyScrollLayout scrollLayout;
    private ImageView[] pageIndicators;
    private LinearLayout multimediaLayout;
    /**
     * Number of guide pages, taken from the scroll layout's child count; selectPage rejects
     * indexes outside 0..pageCount-1.
     */
    private int pageCount; 
    /**
     * Index of the current page, whose indicator is the one left disabled.
     */
    private int currentPage; 
    private Button startButton;
    boolean welcomeMode = false;
    private IWXAPI wxApi;
    private ImageView welcomeImageView ; 
    Animation welcomeAnimation;
    ProgressBar  progressBar;
    TextView  welcomeText ;
    Handler handler = new MulimageHandler(this);
    AlertDialog dialog;
    VersionInfo versionInfo;
    int loopTime;

    // True when the server's major.minor.patch version is newer than the installed one
    static boolean isNewVersionAvailable(Mulimage mulimage) {
        // Trace: installed 1.2.3 against 1.2.5 has equal major and minor parts, so the patch test
        // returns true. 2.0.0 against 1.9.9 falls to newer = false. 1.0.0 against 2.0.0 skips the
        // outer block and returns true. When the first two parts match, each string needs three
        // numeric dot-separated parts, or parseInt or the array index throws. An empty name from
        // getVersionName throws NumberFormatException.
        boolean newer = true;
        String current = mulimage.getVersionName();
        String latest = mulimage.versionInfo.getVersion();
        String[] currentParts = current.split("\\.");
        String[] latestParts = latest.split("\\.");
        if (Integer.parseInt(currentParts[0]) >= Integer.parseInt(latestParts[0])) {
            if (Integer.parseInt(currentParts[0]) <= Integer.parseInt(latestParts[0])) {
                if (Integer.parseInt(currentParts[1]) < Integer.parseInt(latestParts[1])) {
                    return newer;
                }
                if (Integer.parseInt(currentParts[1]) <= Integer.parseInt(latestParts[1])) {
                    if (Integer.parseInt(currentParts[2]) < Integer.parseInt(latestParts[2])) {
                        return newer;
                    }
                    Integer.parseInt(currentParts[2]);
                    Integer.parseInt(latestParts[2]);
                }
            }
            newer = false;
        }
        return newer;
    }

    final String getVersionName() {
        PackageManager packageManager = this.getPackageManager();
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Fallback when the package lookup fails, so callers get an empty string instead of
            // null.
            versionName = "";
        }
        return versionName;
    }

    static void startMainAndFinish(Mulimage mulimage) {
        ToastUtil.launchMain(mulimage);
        // Finishing after the launch takes this screen off the back stack.
        mulimage.finish();
    }

    @Override
    protected final void initViews() {
        if (welcomeMode) {
            welcomeImageView = (ImageView) findViewById(R.id.welcom_imageView);
            progressBar = (ProgressBar) findViewById(R.id.pro);
            welcomeText = (TextView) findViewById(R.id.tv_wel);
        }
        else {
            scrollLayout = (MyScrollLayout) findViewById(R.id.Scroll_Layout);
            startButton = (Button) findViewById(R.id.startBtn);
            multimediaLayout = (LinearLayout) findViewById(R.id.ll_multimedia);
        }
    }

    @Override
    public final void selectPage(int page) {
        // Example: with 3 pages and currentPage 0, selectPage(2) re-enables indicator 0, disables
        // indicator 2 and stores 2; selectPage(3) or a repeat of the current page changes nothing.
        if (page < 0 || page > pageCount - 1 || this.currentPage==page) return;
        pageIndicators[currentPage].setEnabled(true);
        pageIndicators[page].setEnabled(false);
        currentPage = page;
    }

    @Override
    protected final void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.startBtn: {
                // commit writes synchronously, so the flag is stored before the activity finishes
                // and the next onCreate starts in welcome mode.
                preferences.edit().putBoolean("hide4", true).commit();
                ToastUtil.launchMain(this);
                overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
                finish();
            } break;
        }
    }

    @Override
    protected final void initData() {
        try{
            // A failure to start the task is caught and only reported by a toast; the rest of
            // initData still runs.
            new StartupTask().execute(); 
        }
        catch (Exception e) {
            ToastUtil.showToast(context, "");
        }
        
        versionInfo=new VersionInfo();
        loopTime = preferences.getInt("loopertime", AppConfig.defaultLoopTime);
        new PreloadThread(this).start();
        if (!welcomeMode) {
            // Indicator i is the i-th child of multimediaLayout, so that layout needs at least as
            // many ImageView children as there are pages; with zero pages the access to index 0
            // below throws.
            pageCount = scrollLayout.getChildCount();
            pageIndicators = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                pageIndicators[i] = (ImageView) multimediaLayout.getChildAt(i);
                pageIndicators[i].setEnabled(true);
                // The tag stores each indicator's page index.
                pageIndicators[i].setTag(i);
            }
            currentPage = 0;
            pageIndicators[currentPage].setEnabled(false);
            return;
        }
        // Welcome mode only prepares the animation here; bindListeners attaches and starts it.
        welcomeAnimation = AnimationUtils.loadAnimation(this, R.anim.welcomanitition);
        welcomeAnimation.setAnimationListener(new WelcomeAnimationListener(this));
    }

    @Override
    protected final void bindListeners() {
        if (welcomeMode) {
            welcomeImageView.setAnimation(welcomeAnimation);
            welcomeAnimation.start();
        }
        else {
            startButton.setOnClickListener(this);
            scrollLayout.setScrollListener(this);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // The layout and welcomeMode are settled before super.onCreate is called; the three
        // overrides read welcomeMode and find views only in the layout chosen here.
        AppConfig.init(this); 
        preferences = getSharedPreferences("ticool", MODE_PRIVATE);
        // Defaults to false, so a fresh install shows the guide pages.
        welcomeMode = preferences.getBoolean("hide4", false);
        if (welcomeMode) {
          setContentView(R.layout.welcomeanitionlayout);
        }
        else {
            setContentView(R.layout.mulimage);
        }
        setProgrssBarVisible(false);
        // Creates the IWXAPI handle through WXAPIFactory and registers the app with it.
        wxApi = WXAPIFactory.createWXAPI(this, "", true);
        wxApi.registerApp("");
        super.onCreate(savedInstanceState);
    }
}
