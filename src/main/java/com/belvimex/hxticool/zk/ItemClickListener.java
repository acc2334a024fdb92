package com.belvimex.hxticool.zk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvimex.hxticool.zk.bean.CollectItem;

/**
 * Opens a question of a community list in QuestionDetail (mode 3 for a daily guess, 2 for the
 * others). The header and footer rows, and the answers listed in QuestionDetail, open nothing.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	private Activity host;

	public ItemClickListener(Activity host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof CollectItem) || host instanceof QuestionDetail)
			return;
		host.startActivity(new Intent(host, QuestionDetail.class).putExtra("bangbangbean", (CollectItem) item)
				.putExtra("mode", host instanceof BangBangYiCaiActivity ? 3 : 2));
	}
}
