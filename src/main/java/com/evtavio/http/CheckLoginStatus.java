/*
 * Sends the user id and the device mac, then returns the raw string reply from connectString.
 */
package com.evtavio.http;

import android.util.Log;

import org.apache.http.message.BasicNameValuePair;

/**
 * 检查账号是否仍在本设备登录：返回"0"时已在其他设备登录
 */
public class CheckLoginStatus extends HttpAppInterface {
	public CheckLoginStatus(String userId, String mac) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.CheckLoginStatus));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("mac", mac));
		// Logs the full parameter list with the URL.
		Log.i("CheckLoginStatus", url + "?" + lNameValuePairs);
	}

	@Override
	public String connect() {
		return connectString();
	}
}
