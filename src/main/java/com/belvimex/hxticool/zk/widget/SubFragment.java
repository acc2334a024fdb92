package com.belvimex.hxticool.zk.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * One page of a SubFragmentAdapter pager: a list showing the adapter that showList last gave the
 * pager.
 */
public class SubFragment extends Fragment {

	public static SubFragment newInstance() {
		return new SubFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setId(android.R.id.list);
		listView.setAdapter((ListAdapter) container.getTag());
		return listView;
	}

	/** Shows the adapter on the pages made so far and on those the pager makes later. */
	public static void showList(ViewPager pager, ListAdapter adapter) {
		pager.setTag(adapter);
		for (int i = 0; i < pager.getChildCount(); i++) {
			((ListView) pager.getChildAt(i).findViewById(android.R.id.list)).setAdapter(adapter);
		}
	}
}
