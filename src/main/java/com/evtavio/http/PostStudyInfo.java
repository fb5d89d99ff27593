/*
 * Uploads one study record for a course. The constructor fills the inherited form list with the
 * sync method name, the current user's ID, the course number, and a Data field. Data wraps the
 * record's Gson form in a one-element UserStudyInfoList array with totalCount "1". connect posts
 * that form and returns the raw reply text. It then shuts down the client's connection manager, so
 * each instance serves a single upload.
 */
package com.evtavio.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.UserStudyInfoList;
import com.evtavio.utils.GsonFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PostStudyInfo extends HttpAppInterface {

	private String coursenumber;// 课程编号
	private UserStudyInfoList userStudyInfoList;// 课程信息

	public PostStudyInfo(Context context, String coursenumber,
			UserStudyInfoList userStudyInfoList) {
		super(context);
		Gson gson = GsonFactory.getGsonInstance();
		this.coursenumber = coursenumber;
		this.userStudyInfoList = userStudyInfoList;
		lNameValuePairs.add(new BasicNameValuePair("method",
				GobalConstants.Method.SyncUserStudyData));
		lNameValuePairs.add(new BasicNameValuePair("UserID",
				MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("coursenumber", coursenumber));
		// This string is used only by the log line below. The posted Data value is built again in
		// the next statement, so payload changes must be made there.
		String data = "&Data={\"totalCount\":\"1\",\"UserStudyInfoList\":["
				+ gson.toJson(
						userStudyInfoList,
						new TypeToken<UserStudyInfoList>() {
						}.getType()) + "]}\n";
		// For a record that serializes as {...}, the field holds
		// {"totalCount":"1","UserStudyInfoList":[{...}]} followed by a newline.
		lNameValuePairs.add(new BasicNameValuePair("Data", "{\"totalCount\":\"1\",\"UserStudyInfoList\":["
				+ gson.toJson(userStudyInfoList,
						new TypeToken<UserStudyInfoList>() {
						}.getType()) + "]}\n"));
		Log.i("PostStudyInfo",
				"url1=="
						+ url
						+ "?method="
						+ GobalConstants.Method.SyncUserStudyData
						+ "&UserID="
						+ MyApplication.myUser.getUserID()
						+ "&coursenumber="
						+ coursenumber
						+ data);
	}

	/**
	 * 上传学习信息，返回服务器的应答；网络出错或状态码不是200时返回null
	 */
	public Object connect() {
		try {

			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);

			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			Log.i("yk",
					"StudyInfoUPCode=" + response.getStatusLine().getStatusCode());
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				Gson gson = GsonFactory.getGsonInstance();
				Log.i("yk", "VideoPostHttpUrl==" + url + "?"
						+ "method="+ GobalConstants.Method.SyncUserStudyData
						+ "&UserID="
						+ MyApplication.myUser.getUserID() + "&coursenumber="
						+ coursenumber + "&Data={\"totalCount\":\"1\",\"UserStudyInfoList\":["
						+ gson.toJson(userStudyInfoList, new TypeToken<UserStudyInfoList>() {
						}.getType()) + "]}\n");
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs on every path, including success, so a second connect on the same instance
			// would use a shut-down client.
			lClient.getConnectionManager().shutdown();
		}
		return null;
	}
}
