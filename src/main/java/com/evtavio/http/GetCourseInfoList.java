/*
 * Builds a paged course query from the channel id, page size, page number, keyword and user id.
 * connect reads the CourseInfoList key as a List<CourseInfo>.
 */
package com.evtavio.http;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.CourseInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 按频道或关键字分页获取课程
 */
public class GetCourseInfoList extends HttpAppInterface {
	public GetCourseInfoList(String channelId, int pageCount, int page, String keyword, String userId) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.getCourseInfoList));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("Channel_id", channelId));
		// The ints go through String.valueOf, so pageCount 10 and page 2 are sent as "10" and "2".
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(pageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(page)));
		// A null keyword is still added as a pair.
		lNameValuePairs.add(new BasicNameValuePair("Keyword", keyword));
		Log.i("GetCourseInfoList", url + "?" + lNameValuePairs);
	}

	@Override
	public List<CourseInfo> connect() {
		return connectList("CourseInfoList", new TypeToken<List<CourseInfo>>() {
		}.getType());
	}
}
