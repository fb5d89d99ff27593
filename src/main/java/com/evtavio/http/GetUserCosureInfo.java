/*
 * Requests a user's enrolled courses, filtered by finish state and optionally by one course
 * number. connect reads the CourseInfoList key as a List<CourseInfo>.
 */
package com.evtavio.http;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.CourseInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户已报名的课程：finish为"1"已完成，"0"未完成，""不限；给出courseNumber时只取该课程（带上次学习的位置）
 */
public class GetUserCosureInfo extends HttpAppInterface {
	public GetUserCosureInfo(String userId, String courseNumber, String finish, String page, String pageCount) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.getUserCourseInfo));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("Coursenumber", courseNumber));
		lNameValuePairs.add(new BasicNameValuePair("Finish", finish));
		// page and pageCount arrive as strings and are sent unchanged, with no number conversion.
		lNameValuePairs.add(new BasicNameValuePair("Page", page));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", pageCount));
		Log.i("GetUserCosureInfo", url + "?" + lNameValuePairs);
	}

	@Override
	public List<CourseInfo> connect() {
		// Uses the same CourseInfoList key and element type as GetCourseInfoList.
		return connectList("CourseInfoList", new TypeToken<List<CourseInfo>>() {
		}.getType());
	}
}
