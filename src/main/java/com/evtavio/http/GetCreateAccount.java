/*
 * Builds a mobile sign-up request from the number, password and SMS code. The reply string is
 * returned, never null.
 */
package com.evtavio.http;

import android.util.Log;

import org.apache.http.message.BasicNameValuePair;

/**
 * 手机号注册账号，返回服务器的结果码
 */
public class GetCreateAccount extends HttpAppInterface {
	public GetCreateAccount(String mobile, String pwd, String code) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.CreateAccount));
		lNameValuePairs.add(new BasicNameValuePair("MobileNo", mobile));
		lNameValuePairs.add(new BasicNameValuePair("PWD", pwd));
		lNameValuePairs.add(new BasicNameValuePair("SmgCode", code));
		// The log line carries only the method and the mobile number. PWD and SmgCode are left
		// out.
		Log.i("GetCreateAccount", url + "?method=" + GobalConstants.Method.CreateAccount + "&MobileNo=" + mobile);
	}

	@Override
	public String connect() {
		String result = connectString();
		// A null reply becomes "", so callers can compare the result without a null check.
		return result == null ? "" : result;
	}
}
