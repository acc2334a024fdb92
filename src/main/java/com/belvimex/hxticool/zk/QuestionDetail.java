/*
 * Shows one question passed in the launching intent. The header holds the author, the formatted
 * content, the date, the avatar and up to three thumbnails, and a pull-to-refresh list of its
 * entries sits beneath. onCreate reads the question and a mode, and the mode picks the list type.
 * initViews wires the list, its footer and a LoadHandler, while initData fills the header, starts
 * DetailInitTask and registers a broadcast receiver. List pages are fetched by LoadThread and
 * merged into items by handleLoadResult, which matches entries by id. The header buttons go back,
 * open publishing, collect or uncollect on background threads, or share text and cached images
 * through a chooser.
 */
package com.belvimex.hxticool.zk;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvimex.hxticool.zk.adapter.CollectAdapter;
import com.belvimex.hxticool.zk.bean.CollectItem;
import com.belvimex.hxticool.zk.bean.ListResult;
import com.belvimex.hxticool.zk.tools.CacheUtils;
import com.belvimex.hxticool.zk.tools.FileUtils;
import com.belvimex.hxticool.zk.tools.ImageLoader;
import com.belvimex.hxticool.zk.tools.StringUtils;
import com.belvimex.hxticool.zk.tools.ToastUtil;
import com.belvimex.hxticool.zk.widget.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionDetail extends BaseActivity {

	/**
	 * Backing list shared with questionAdapter. handleLoadResult replaces or extends it, and
	 * onResume reloads only while it is empty.
	 */
	List items = new ArrayList();

	PullToRefreshListView listView;

	CollectAdapter questionAdapter;

	private TextView userNameView;

	private ImageView userFaceView;

	private TextView contentView;

	private ImageView image1View, image2View, image3View;

	private TextView dateView;

	TextView commentCountView;

	private ImageLoader imageLoader;

	View footerView;
	TextView footerMoreText;
	ProgressBar footerProgress;
	TextView totalView;
	private TextView shareView;

	private ImageView returnButton;
	private ImageView publishButton;

	/**
	 * Local cache paths of the question's images, collected by the last share click. getImageUris
	 * turns them into Uris, and onDestroy deletes the cache file named after the first one.
	 */
	private List imagePaths = new ArrayList();

	CollectItem questionBean;

	/**
	 * List type passed to LoadThread: 12 by default, 13 when the launching mode is 3.
	 */
	int loadType = 12;

	/**
	 * Row count reported by the latest load. A refresh replaces it and load-more adds to it.
	 */
	int loadedCount;

	/**
	 * 加载更多的处理Handler
	 */
	Handler loadHandler;
	private int mode; 
	/**
	 * 加载更多的数据
	 */
	final void loadData(int loadType, int startRow, Handler loadHandler,
			int action) {
		// action is the code handleLoadResult switches on: 1 and 2 replace the list, 3 appends to
		// it.
		new LoadThread(this, action, loadType,
				startRow, loadHandler).start();
	}

	/**
	 * 处理加载结果：刷新时统计新增条数，加载更多时只追加未重复的条目
	 */
	static void handleLoadResult(QuestionDetail detail, int count,
			Object data, int type, int action) {
		// Only type 4 carries a ListResult. For any other type, items stay untouched and only the
		// header count is rewritten.
		switch (action) {
		case 1:
		case 2:
			switch (type) {
			case 4: {
				ListResult result = (ListResult) data;
				detail.loadedCount = count;
				// On a pull refresh with entries already shown, count becomes the number of
				// incoming ids not yet in items. Example: shown ids 1,2,3 and incoming ids 3,4,5
				// give count 2, and the toast reports two new entries. With an empty list, the
				// reported count is kept as is.
				if (action == 2) {
					if (detail.items.size() > 0) {
						count = 0;
						for (Object obj : result.getList()) {
							CollectItem newItem = (CollectItem) obj;
							boolean exists = false;
							for (Object old : detail.items) {
								if (newItem.getId() == ((CollectItem) old).getId()) {
									exists = true;
									break;
								}
							}
							if (!exists) {
								count++;
							}
						}
					}
				} else {
					// Action 1, which onResume uses for its load, shows no toast, so its count is
					// simply zeroed.
					count = 0;
				}
				// Both refresh actions drop the old entries and keep exactly the returned page.
				// The counting above must run first because it reads the old list.
				detail.items.clear();
				detail.items.addAll(result.getList());
				break;
			}
			default:
				count = 0;
				break;
			}
			// Only a pull refresh (action 2) tells the user whether anything new arrived.
			if (action == 2) {
				if (count > 0) {
					ToastUtil.showToast(context, "加载新数据" + count + "条");
				} else {
					ToastUtil.showToast(context, "没有新数据");
				}
			}
			break;
		case 3:
			switch (type) {
			case 4: {
				ListResult result = (ListResult) data;
				// Load-more adds the page's row count to loadedCount. It then appends only entries
				// whose id is not already present, scanning the whole list for each entry.
				// Example: shown ids 1..10 and a page of 9..18 append 11..18, eight rows.
				detail.loadedCount += count;
				if (detail.items.size() > 0) {
					for (Object obj : result.getList()) {
						CollectItem newItem = (CollectItem) obj;
						boolean exists = false;
						for (Object old : detail.items) {
							if (newItem.getId() == ((CollectItem) old).getId()) {
								exists = true;
								break;
							}
						}
						if (!exists) {
							detail.items.add(newItem);
						}
					}
				} else {
					detail.items.addAll(result.getList());
				}
				break;
			}
			default:
				break;
			}
			break;
		default:
			break;
		}
		// The header count always ends up as the number of list entries, overwriting the value
		// initData set from the question.
		detail.commentCountView.setText("" + detail.items.size());
	}

	/**
	 * 获取分享的Uri
	 */
	private ArrayList getImageUris() {
		// Each stored path becomes a file Uri. A path that throws is printed and skipped, so the
		// result can be shorter than imagePaths, and an empty path list gives an empty result.
		ArrayList uris = new ArrayList();
		Uri uri;
		if (this.imagePaths.size() != 0) {
			for (int i = 0; i < this.imagePaths.size(); i++) {
				try {
					uri = Uri.fromFile(new File((String) this.imagePaths.get(i)));
					uris.add(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return uris;
		} else
			return uris;		
	}

	private int pageOffset = 0;

	@Override
	protected final void initViews() {
		this.imageLoader = new ImageLoader(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.man_icon));

		returnButton = (ImageView) this.findViewById(R.id.retuen_id);
		returnButton.setOnClickListener(this);
		publishButton = (ImageView) this.findViewById(R.id.fabu_id);
		publishButton.setOnClickListener(this);

		this.totalView = (TextView) this
				.findViewById(R.id.collectActionLayout_total);
		this.totalView.setOnClickListener(this);

		this.shareView = (TextView) this
				.findViewById(R.id.shareActionLayout);
		this.shareView.setOnClickListener(this);
		// questionBean must already be non-null here, because the adapter is given its id.
		// onCreate sets it from the intent before calling super.onCreate.
		this.questionAdapter = new CollectAdapter(this, items, true, false, questionBean.getId());
		
		// 增加footerView
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		
		listView = (PullToRefreshListView) this
				.findViewById(R.id.frame_listview_question);
		// The footer with the load-more text and progress bar is added before setAdapter, which
		// older ListView versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(questionAdapter);
		listView.setOnItemClickListener(new ItemClickListener(
				this));

		listView.setOnScrollListener(new ScrollListener(this));
		listView.setOnRefreshListener(new RefreshListener(this));

		// The handler receives the footer views, list and adapter, and loadData hands this same
		// handler to every LoadThread.
		this.loadHandler = new LoadHandler(this, footerMoreText,
				listView, questionAdapter, footerProgress);
	}

	@Override
	protected final void onViewClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.retuen_id:
			finish();
			break;
		//发布
		case R.id.fabu_id:
			ToastUtil.startPublish(this, mode, questionBean.getId());
			break;
		// 全部
		case R.id.collectActionLayout_total:
			// The tag holds whether the question is already collected. True runs the uncollect
			// task and false the collect task. With no tag nothing starts and no progress shows.
			if (totalView != null && totalView.getTag() != null) {
				showProgress();
				if (((Boolean) totalView.getTag()).booleanValue()) {
					new Thread(new UncollectTask(this)).start();
				} else {
					new Thread(new CollectTask(this))
							.start();
				}
			}
			break;
		//分享
		case R.id.shareActionLayout:
			// Progress is shown before the chooser opens. onResume hides it again when the
			// activity returns to the foreground.
			showProgress();			
			List paths = questionBean.getImages();
			this.imagePaths.clear();
			if (paths != null) {
				// Only one to three images are collected, in order, as local cached paths. Zero
				// images, or more than three, leave imagePaths empty, and the code falls through
				// to a text-only share.
				switch (paths.size()) {
				case 1:
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.image_loading);
					this.imagePaths.add(ImageLoader.getLocalPath((String) paths.get(0)));
					break;
				case 2:
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.image_loading);
					this.imagePaths.add(ImageLoader.getLocalPath((String) paths.get(0)));
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.image_loading);
					this.imagePaths.add(ImageLoader.getLocalPath((String) paths.get(1)));
					break;
				case 3:
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.image_loading);
					this.imagePaths.add(ImageLoader.getLocalPath((String) paths.get(0)));
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.image_loading);
					this.imagePaths.add(ImageLoader.getLocalPath((String) paths.get(1)));
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.image_loading);
					this.imagePaths.add(ImageLoader.getLocalPath((String) paths.get(2)));
					break;
				default:
					break;
				}
			}
			
			// With at least one cached path, a multi-item image share carries the file Uris from
			// getImageUris together with the question content as text.
			if(this.imagePaths.size()!=0){				
				Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);// 激活发送多图|视频方法
				intent.setType("image/*");// 类型
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
						getImageUris());
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");// 主题
				intent.putExtra(Intent.EXTRA_TEXT, questionBean.getContent());
				intent.putExtra(Intent.EXTRA_TITLE, "我的分享");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        startActivity(Intent.createChooser(intent, "请选择")); 
			}else{
				// Without images, only the question content is shared, as plain text.
				Intent intent = new Intent(
						Intent.ACTION_SEND);

				intent.putExtra(Intent.EXTRA_TEXT, questionBean.getContent());
				intent.setType("text/plain");
				startActivity(Intent.createChooser(intent, "共享文字"));
			}
			break;
		}

	}
	/**
	 * Receiver registered in initData and unregistered in onDestroy.
	 */
	private RefreshListener receiver;
	@Override
	protected final void initData() {
		// 设置页面信息
		if (questionBean != null) {
			this.userFaceView = (ImageView) this
					.findViewById(R.id.question_listitem_userface);
			this.userNameView = (TextView) this
					.findViewById(R.id.question_listitem_username);
			this.contentView = (TextView) this
					.findViewById(R.id.question_listitem_content);
			this.image1View = (ImageView) this
					.findViewById(R.id.question_listitem_image1);
			this.image2View = (ImageView) this
					.findViewById(R.id.question_listitem_image2);
			this.image3View = (ImageView) this
					.findViewById(R.id.question_listitem_image3);
			this.dateView = (TextView) this
					.findViewById(R.id.question_listitem_date);
			this.commentCountView = (TextView) this
					.findViewById(R.id.question_listitem_commentCount);

			// 设置用户名
			userNameView
					.setText(StringUtils.isEmpty(questionBean
									.getUserName()) ? "匿名" : questionBean
									.getUserName());

			// 设置内容
			SpannableStringBuilder content=ToastUtil.formatContent(		context, questionBean.getContent());
			contentView.setText(content);
			contentView.setTag(questionBean);

			// 设置日期
			if (StringUtils.isEmpty(questionBean
							.getDate())) {
				dateView.setVisibility(View.GONE);
			} else {
				dateView
						.setText(StringUtils
								.formatDate(questionBean
										.getDate()));
			}

			// 评论数量
			commentCountView
					.setText(StringUtils
							.isEmpty(questionBean
									.getCommentCount()) ? "0"
							: questionBean
									.getCommentCount()
									+ "");

			// 设置用户头像
			String face = questionBean
					.getAvatar();
			// A missing avatar, or one named portrait.gif, shows the bundled icon. Otherwise the
			// image is fetched from the hxurl string resource plus pic/avatar/ plus the name.
			if (StringUtils.isEmpty(face) || face.endsWith("portrait.gif")) {
				userFaceView.setImageResource(R.drawable.man_icon);
			} else {
				imageLoader.loadImage(
						getString(R.string.hxurl) + "pic/avatar/" + face,
						userFaceView, BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.man_icon));
			}
			userFaceView.setTag(questionBean);

			List paths = questionBean
					.getImages();
			// Each shown thumbnail carries the whole path list as its tag and shares
			// imageClickListener. A list longer than three matches no case and leaves the image
			// views as the layout defines them.
			if (paths == null) {
				image1View.setVisibility(View.GONE);
				image2View.setVisibility(View.GONE);
				image3View.setVisibility(View.GONE);
			} else {
				switch (paths.size()) {
				case 0:
					image1View.setVisibility(View.GONE);
					image2View.setVisibility(View.GONE);
					image3View.setVisibility(View.GONE);
					break;
				case 1:
					imageLoader.loadThumbnail((String) paths.get(0), image1View,
							BitmapFactory.decodeResource(context.getResources(),
									R.drawable.image_loading));

					image1View.setOnClickListener(this.imageClickListener);
					image1View.setTag(paths);
					image1View.setVisibility(View.VISIBLE);

					image2View.setVisibility(View.GONE);
					image3View.setVisibility(View.GONE);
					break;
				case 2:
					imageLoader.loadThumbnail((String) paths.get(0), image1View,
							BitmapFactory.decodeResource(context.getResources(),
									R.drawable.image_loading));

					image1View.setOnClickListener(this.imageClickListener);
					image1View.setTag(paths);
					image1View.setVisibility(View.VISIBLE);

					imageLoader.loadThumbnail((String) paths.get(1), image2View,
							BitmapFactory.decodeResource(context.getResources(),
									R.drawable.image_loading));

					image2View.setOnClickListener(this.imageClickListener);
					image2View.setTag(paths);

					image2View.setVisibility(View.VISIBLE);

					image3View.setVisibility(View.GONE);
					break;
				case 3:
					imageLoader.loadThumbnail((String) paths.get(0), image1View,
							BitmapFactory.decodeResource(context.getResources(),
									R.drawable.image_loading));

					image1View.setOnClickListener(this.imageClickListener);
					image1View.setTag(paths);

					image1View.setVisibility(View.VISIBLE);

					imageLoader.loadThumbnail((String) paths.get(1), image2View,
							BitmapFactory.decodeResource(context.getResources(),
									R.drawable.image_loading));

					image2View.setOnClickListener(this.imageClickListener);
					image2View.setTag(paths);
					image2View.setVisibility(View.VISIBLE);

					imageLoader.loadThumbnail((String) paths.get(2), image3View,
							BitmapFactory.decodeResource(context.getResources(),
									R.drawable.image_loading));

					image3View.setOnClickListener(this.imageClickListener);
					image3View.setTag(paths);

					image3View.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
			new Thread(new DetailInitTask(this)).start();
		}
		// The RefreshListener type that handles pull-to-refresh is also registered for the pinglun
		// broadcast action. This instance is the one onDestroy unregisters.
		receiver=new RefreshListener(this);
		IntentFilter filter=new IntentFilter("com.belvimex.hxticool.zk.pinglun");
		registerReceiver(receiver, filter);
	}
	
	/**
	 * Initialised when the object is built, so it already exists when initData attaches it to the
	 * thumbnails.
	 */
	private View.OnClickListener imageClickListener = new QuestionImageClickListener(this);

	@Override
	protected final void initListeners() {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout, the question and the mode are all set before super.onCreate is called.
		this.setContentView(R.layout.question_detail);
		setFullScreen(true);
		// 接受数据
		questionBean = (CollectItem) this.getIntent().getSerializableExtra(
				"bangbangbean");
		mode = getIntent().getIntExtra("mode", 0);
		// Mode 3 loads list type 13. Mode 2 and any other mode keep 12.
		switch (mode) {
			case 2:
				loadType = 12;
				break;
			case 3:
				loadType = 13;
				break;
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// Deletes the cache file named after the first shared image path. For a path ending in
		// /cache/abc.jpg, the name passed is abc.jpg. If sharing never collected a path, nothing
		// is deleted.
		if(this.imagePaths.size()!=0 && this.imagePaths.get(0)!=null){
			String path=(String) this.imagePaths.get(0);
			String name=path.substring(path.lastIndexOf(File.separator)+1, path.length());
			FileUtils.deleteCacheFile(name);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		// Only while no entries are loaded does it clear CacheUtils and reload from row 0 with
		// action 1. Resuming with entries already loaded keeps them.
		if(items.isEmpty()){
			CacheUtils.clear();
			loadData(loadType, 0, loadHandler, 1);
		}
		// Clears any progress left showing by the collect or share actions.
		hideProgress();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
