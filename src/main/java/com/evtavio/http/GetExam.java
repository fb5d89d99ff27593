/*
 * Requests an exam's questions by exam id and user id. connect reads the ThemeString key as a
 * List<ThemeString>.
 */
package com.evtavio.http;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.ThemeString;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 考试的题目和选项
 */
public class GetExam extends HttpAppInterface {
	public GetExam(String examId, String userId) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.GetExam));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("ExamID", examId));
		Log.i("GetExam", url + "?" + lNameValuePairs);
	}

	@Override
	public List<ThemeString> connect() {
		// The TypeToken subclass keeps the ThemeString element type through erasure.
		return connectList("ThemeString", new TypeToken<List<ThemeString>>() {
		}.getType());
	}
}
