package com.belvimex.hxticool.zk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvimex.hxticool.zk.widget.PullToRefreshListView;

/**
 * Loads a community list afresh from its first row (action 2): when the user pulls it down, and,
 * registered as a receiver, when a post or an answer has been published (BangBangPub's broadcast).
 */
public class RefreshListener extends BroadcastReceiver implements PullToRefreshListView.OnRefreshListener {
	private Runnable reload;

	public RefreshListener(BangBangZuiXinActivity host) {
		this(() -> host.startLoad(host.loadType, 0, host.loadHandler, 2));
	}

	public RefreshListener(BangBangZuiDuoActivity host) {
		this(() -> host.startLoad(host.loadType, 0, host.loadHandler, 2));
	}

	public RefreshListener(BangBangYiCaiActivity host) {
		this(() -> host.startLoad(host.loadType, 0, host.refreshHandler, 2));
	}

	public RefreshListener(BangBangCollectActivity host) {
		this(() -> host.startLoad(host.loadType, 0, host.loadHandler, 2));
	}

	public RefreshListener(BangBangMyActivity host) {
		this(() -> host.startLoad(host.loadType, 0, host.refreshHandler, 2));
	}

	public RefreshListener(QuestionDetail host) {
		this(() -> host.loadData(host.loadType, 0, host.loadHandler, 2));
	}

	private RefreshListener(Runnable reload) {
		this.reload = reload;
	}

	@Override
	public void onRefresh() {
		reload.run();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		reload.run();
	}
}
