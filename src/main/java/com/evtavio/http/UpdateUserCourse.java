/*
 * Sends the UpdateUserCourse method with a user ID, course number and AddAndDel value. The values
 * are appended to the default endpoint's query string and posted with an empty body. connect reads
 * the reply and parses the whole text with Gson into a single resultInfo.
 */
package com.evtavio.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.resultInfo;
import com.evtavio.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;

public class UpdateUserCourse extends HttpAppInterface {
	public UpdateUserCourse(String UserID, String CourseNumber, String AddAndDel) {
		super(null);
		url += "?method=" + GobalConstants.Method.UpdateUserCourse + "&UserID=" + UserID
				+ "&CourseNumber=" + CourseNumber + "&AddAndDel=" + AddAndDel;
		Log.i("UpdateUserCourse", "url=" + url);
	}

	@Override
	public resultInfo connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "utf-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				Gson gson = GsonFactory.getGsonInstance();
				Type type = new TypeToken<resultInfo>() {
				}.getType();
				// The entire body maps to one object, unlike the list replies that nest under a
				// key. A non-200 status, JSON that Gson cannot map, or a network error ends at the
				// null return.
				resultInfo data = gson.fromJson(
						s.toString(), type);
		
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
