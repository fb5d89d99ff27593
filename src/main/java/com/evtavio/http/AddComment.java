/*
 * Builds the feedback parameters and returns the server's reply as a plain string from
 * connectString.
 */
package com.evtavio.http;

import android.util.Log;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交反馈意见
 */
public class AddComment extends HttpAppInterface {
	public AddComment(String userId, String title, String content, String type) {
		super(null);
		// method goes first, then UserID, title, content and typeid, in that order.
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.AddComment));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("title", title));
		lNameValuePairs.add(new BasicNameValuePair("content", content));
		lNameValuePairs.add(new BasicNameValuePair("typeid", type));
		// The log line includes every parameter, title and content among them.
		Log.i("AddComment", url + "?" + lNameValuePairs);
	}

	@Override
	public String connect() {
		return connectString();
	}
}
