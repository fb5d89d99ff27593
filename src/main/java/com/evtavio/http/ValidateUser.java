/*
 * Checks a user's credentials with a form POST and turns the JSON reply into a UserInfo. The
 * constructor builds the parameter list. connect sends it, records the status code and joins the
 * body into one string. It then parses that string with the shared Gson instance. It returns null
 * when the status is not 200, when the call or the parse throws, or when the body is empty.
 */
package com.evtavio.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.UserInfo;
import com.evtavio.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

	public class ValidateUser extends HttpAppInterface {
		public ValidateUser(String UserID, String Password, String mac) {
			super(null);
			lNameValuePairs.add(new BasicNameValuePair("method", "ValidateUser"));
			// Only the user id is trimmed, so " u1 " is sent as "u1" while the password and mac go
			// as given. A null UserID throws here, before any request.
			lNameValuePairs.add(new BasicNameValuePair("UserID", UserID.trim()));
			lNameValuePairs.add(new BasicNameValuePair("password", Password));
			lNameValuePairs.add(new BasicNameValuePair("mac", mac));
			// 日志中隐藏密码
			Log.i("ValidateUser", url + "?method=ValidateUser&UserID=" + UserID.trim() + "&password=***&mac=" + mac);
		}

		@Override
		public UserInfo connect() {
			StringBuilder s = new StringBuilder();
			try {
				HttpPost lHttpPost;
				lHttpPost = new HttpPost(url);
				lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
				HttpResponse lHttpResponse = lClient.execute(lHttpPost);
				// The status code is recorded before the 200 check, so failed statuses are saved
				// too.
				saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(),url);

				if (HttpStatus.SC_OK == lHttpResponse.getStatusLine()
						.getStatusCode()) {

					HttpEntity entity = lHttpResponse.getEntity();
					InputStream instream = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8));

					String sResponse="";
					while ((sResponse = reader.readLine()) != null) {
						s = s.append(sResponse);
					}

					Gson gson = GsonFactory.getGsonInstance();
					// The anonymous TypeToken subclass yields the UserInfo type for Gson; for a
					// non-generic class this is the same as UserInfo.class.
					Type type = new TypeToken<UserInfo>() {
					}.getType();
					// Gson returns null for an empty string, so a 200 reply with no body also
					// yields null.
					UserInfo data = gson.fromJson(s.toString(), type);
					return data;
				}
			} catch (Exception e) {
				// JSON syntax errors from Gson are caught here along with network errors, and both
				// end in null.
				e.printStackTrace();
			}
			return null;
		}

	}
