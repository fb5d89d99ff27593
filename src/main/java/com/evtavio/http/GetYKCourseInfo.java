/*
 * Requests a multi-node course's study info by course number and user id. connect reads the
 * UserStudyInfoList key as a list.
 */
package com.evtavio.http;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.UserStudyInfoList;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 多节点课程的节点列表和上次学习的节点、位置
 */
public class GetYKCourseInfo extends HttpAppInterface {
	public GetYKCourseInfo(String courseNumber, String userId) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.GetYKCourseInfo));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		// The parameter name is lower-case coursenumber here, unlike Coursenumber in
		// GetUserCosureInfo.
		lNameValuePairs.add(new BasicNameValuePair("coursenumber", courseNumber));
		Log.i("GetYKCourseInfo", url + "?" + lNameValuePairs);
	}

	@Override
	public List<UserStudyInfoList> connect() {
		return connectList("UserStudyInfoList", new TypeToken<List<UserStudyInfoList>>() {
		}.getType());
	}
}
