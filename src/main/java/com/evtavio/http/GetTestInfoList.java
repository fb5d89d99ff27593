/*
 * Requests one page of exams for a user. connect reads the ExamInfoList key as a List<ExamInfo>.
 */
package com.evtavio.http;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.ExamInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 考试列表，页码从0开始，带该用户已考的次数
 */
public class GetTestInfoList extends HttpAppInterface {
	/**
	 * The arguments come in the order page, then pageCount, the reverse of GetCourseInfoList, so
	 * swapping them quietly changes the request.
	 */
	public GetTestInfoList(int page, int pageCount, String userId) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.GetExamList));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		// Page 0 is sent as "0".
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(page)));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(pageCount)));
		Log.i("GetTestInfoList", url + "?" + lNameValuePairs);
	}

	@Override
	public List<ExamInfo> connect() {
		return connectList("ExamInfoList", new TypeToken<List<ExamInfo>>() {
		}.getType());
	}
}
