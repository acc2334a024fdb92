/*
 * Shows a swipeable gallery of images whose URLs come from the intent's "img_url" list, opening at
 * the "order" position, which defaults to 0. findViews reads the extras, and initViews wires the
 * adapter, pager and save button; the pager keeps three pages on each side of the current one
 * loaded. The two empty overrides mean clicks are handled only by the save button's own listener.
 */
package com.belvimex.hxticool.zk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvimex.hxticool.zk.widget.GalleryWidget.GalleryViewPager;
import com.belvimex.hxticool.zk.widget.GalleryWidget.UrlPagerAdapter;

import java.util.List;

public class ImageDialog extends BaseActivity {
	protected int pageCount;
	private UrlPagerAdapter adapter;
	private GalleryViewPager viewPager;
	private Button saveButton;
	int startOrder =0;
	List imageUrls;

	@Override
	protected final void findViews() {
		imageUrls = getIntent().getStringArrayListExtra("img_url");
		startOrder = getIntent().getIntExtra("order", 0);
	}

	@Override
	protected final void onViewClick(View view) {

	}

	@Override
	protected final void initData() {
	}


	@Override
	protected final void initViews() {
		adapter = new UrlPagerAdapter(this, imageUrls);
		adapter.setPageChangeListener(new PageChangeListener(this));
		
		viewPager = (GalleryViewPager) findViewById(R.id.viewer);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(new SaveClickListener(this));
		viewPager.setCurrentItem(startOrder);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.image_dialog);
		super.onCreate(savedInstanceState);
	}

}
