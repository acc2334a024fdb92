package com.belvimex.hxticool.zk.task;

import android.os.AsyncTask;

import com.belvimex.hxticool.zk.db.DBManager;

/**
 * The start-up work of the guide screen: the app's databases are made ready (as the welcome
 * screen of the main version does).
 */
public class StartupTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		try {
			new DBManager().getDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
