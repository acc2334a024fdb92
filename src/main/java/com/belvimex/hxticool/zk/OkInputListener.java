package com.belvimex.hxticool.zk;

import android.view.View;

import com.belvimex.hxticool.zk.tools.HttpClient;
import com.belvimex.hxticool.zk.tools.HxUtil;
import com.belvimex.hxticool.zk.tools.JsonService;
import com.belvimex.hxticool.zk.tools.TicoolException;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with the account and password typed in the account dialog, as LoginActivity does, so
 * that the screens opened from the offline home reach the user's data. The answer goes to the
 * screen's handler: 0 signed in, 4 refused, 5 no connection.
 */
class OkInputListener implements View.OnClickListener {
	private OffLineMainActivity activity;

	OkInputListener(OffLineMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final String email = activity.accountInput.getText().toString().trim();
		final String password = activity.passwordInput.getText().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("username", email);
				headers.put("password", HxUtil.Encrypt(password, null));
				headers.put("logintype", "2");
				Map<String, String> params = new HashMap<String, String>();
				params.put("grade_id", activity.getString(R.string.gradeid));
				try {
					Map<String, String> map = JsonService.Regist(HttpClient.sendRequest2(
							activity.getText(R.string.hxurl) + "restAPI2.0/user", params, headers, "GET", "utf-8"));
					activity.userInfoBean.setToken(map.get("token"));
					activity.userInfoBean.setEmail(email);
					activity.userInfoBean.setUserid(map.get("user_id"));
					activity.handler.sendEmptyMessage(0);
				} catch (TicoolException e) {
					activity.handler.sendEmptyMessage("401".equals(e.getMessage()) ? 4 : 5);
				} catch (Exception e) {
					e.printStackTrace();
					activity.handler.sendEmptyMessage(5);
				}
			}
		}).start();
	}
}
