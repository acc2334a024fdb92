/*
 * Builds one ImageView page for each URL and hands the URL, the view and a loading picture from
 * the app's drawables to an ImageLoader. A page's view is removed when the pager drops that page.
 * The pager calls setPrimaryItem again and again as it lays out and scrolls, and the adapter turns
 * those calls into one onPageSelected call for each change of page.
 */
package com.belvimex.hxticool.zk.widget.GalleryWidget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvimex.hxticool.zk.R;
import com.belvimex.hxticool.zk.tools.ImageLoader;

import java.util.List;

/**
 * One page per picture URL, each loaded through ImageLoader; tells the listener the page shown.
 */
public class UrlPagerAdapter extends PagerAdapter {
	private Context context;
	private List<String> urls;
	private ImageLoader imageLoader;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * The page last reported to the listener. It starts at -1 so that the first page shown, page 0
	 * included, is reported too.
	 */
	private int shown = -1;

	public UrlPagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
		imageLoader = new ImageLoader(BitmapFactory.decodeResource(context.getResources(), R.drawable.image_loading));
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageLoader.loadImage(urls.get(position), imageView,
				BitmapFactory.decodeResource(context.getResources(), R.drawable.image_loading));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object returned by instantiateItem is the view itself, so the two are matched by
		// identity.
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// While no listener is set, shown is left unchanged, so a listener set later is told of
		// the current page on the next call.
		if (position != shown && pageChangeListener != null) {
			shown = position;
			pageChangeListener.onPageSelected(position);
		}
	}
}
