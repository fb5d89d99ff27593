/*
 * Sends a registration update for the current user as a form POST to the API endpoint. The form
 * carries method Register, the user's ID and mobile number, an ExtInfo field with the number's
 * carrier label plus an Android tag, and a fixed set of empty fields. The carrier label comes from
 * static regex helpers, which reject null or blank input. connect builds its own client with
 * 60-second timeouts and returns true only for HTTP 200.
 */
package com.evtavio.http;

import android.util.Log;

import com.evtavio.application.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class PostUserInfo {
	// 按号段判断手机号所属运营商（移动、电信、联通）

	private static final String CHINA_MOBILE_PATTERN = "(^1(3[4-9]|4[7]|5[0-27-9]|7[8]|8[2-478])\\d{8}$)|(^1705\\d{7}$)";
	/**
	 * Each pattern is anchored and accepts 11 digits. The number is either 1 plus a listed
	 * two-digit prefix plus eight digits, or a listed four-digit prefix plus seven digits. For
	 * example, 13312345678 matches this pattern through 1, 33 and eight more digits.
	 */
	private static final String CHINA_TELECOM_PATTERN = "(^1(33|53|77|8[019])\\d{8}$)|(^1700\\d{7}$)";
	private static final String CHINA_UNICOM_PATTERN = "(^1(3[0-2]|4[5]|5[256]|7[6]|8[56])\\d{8}$)|(^1709\\d{7}$)";
	/**
	 * This is instance state kept between calls. It stays empty when no pattern matches, which
	 * makes ExtInfo just the separator and the Android tag.
	 */
	private String phoneYY = "";
	List<NameValuePair> lNameValuePairs = new ArrayList<NameValuePair>();

	String urlHead = "www.register-site.example/ipad/default.aspx?Portal=1&method=Register&UserID=cs1&UserMobile=";
	String urlEnd = "&Type=update&UserName=&UserDepart=&UserPwd=&UserEmail=&UserGroupID=&UserIdCard=&UserZhiWu=&UserDegree=&UserSex=&UserBrith=&UserAddr=&ZipCode=&PhoneNo=&Province=&City=&City1=";
	String urlEnd_test = "&ExtInfo=中国移动|苹果&Type=update&UserName=&UserDepart=&UserPwd=&UserEmail=&UserGroupID=&UserIdCard=&UserZhiWu=&UserDegree=&UserSex=&UserBrith=&UserAddr=&ZipCode=&PhoneNo=&Province=&City=&City1=";
	String totalUrl;
	String url = GobalConstants.URL.DEFAULTPREFIX;

	/** 上传注册信息；网络出错或状态码不是200时返回false */
	public boolean connect() {

		lNameValuePairs.add(new BasicNameValuePair("method",
				"Register"));
		lNameValuePairs.add(new BasicNameValuePair(
				"UserID", MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("UserMobile", MyApplication.myUser.getMobileNUM()));

		// The checks run in this order and stop at the first match. Order matters: 15212345678
		// fits both the first pattern (5[0-27-9]) and the third (5[256]), so the first label is
		// used.
		if (isChinaMobilePhoneNum(MyApplication.myUser.getMobileNUM())) {
			phoneYY = "中国移动";

		} else if (isChinaTelecomPhoneNum(MyApplication.myUser.getMobileNUM())) {
			phoneYY = "中国电信";
		} else if (isChinaUnicomPhoneNum(MyApplication.myUser.getMobileNUM())) {
			phoneYY = "中国联通";
		}

		lNameValuePairs.add(new BasicNameValuePair("ExtInfo", phoneYY + "|安卓"));
		lNameValuePairs.add(new BasicNameValuePair("Type", "update"));
		lNameValuePairs.add(new BasicNameValuePair("UserName", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserDepart", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserPwd", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserEmail", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserGroupID", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserIdCard", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserZhiWu", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserDegree", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserSex", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserBrith", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserAddr", ""));
		lNameValuePairs.add(new BasicNameValuePair("ZipCode", ""));
		lNameValuePairs.add(new BasicNameValuePair("PhoneNo", ""));
		lNameValuePairs.add(new BasicNameValuePair("Province", ""));
		lNameValuePairs.add(new BasicNameValuePair("City", ""));
		lNameValuePairs.add(new BasicNameValuePair("City1", ""));
		Log.i("personalInfo", lNameValuePairs.toString());
		try {

			totalUrl = urlHead + MyApplication.myUser.getMobileNUM() + urlEnd_test;
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));// 设置参数实体UrlEncodedFormEntity
			// These timeouts are double the 30 seconds used in HttpAppInterface; this class does
			// not extend it and configures its own client.
			int timeoutConnection = 60000;// 连接超时时间(ms)
			int timeoutSocket = 60000;// 数据传输超时时间(ms)
			Log.i("update", "-->" + urlHead + MyApplication.myUser.getMobileNUM()
					+ "&ExtInfo=" + phoneYY + "|安卓" + urlEnd);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpResponse response = client.execute(lHttpPost);
			// The manager is shut down before the status is checked. Only the status line is read
			// afterwards, and the response body is never used.
			client.getConnectionManager().shutdown();
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Log.i("update", "-->上传成功");
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean match(String pat, String str) {
		Pattern pattern = Pattern.compile(pat);
		Matcher match = pattern.matcher(str);
		Log.i("MatchNum", "pat-->" + pat + ":str" + str);
		// Because every pattern is anchored with ^ and $, find() here behaves like a whole-string
		// match.
		return match.find();
	}

	public static boolean isChinaTelecomPhoneNum(String str) {
		// Blank input such as "  " returns false without compiling a pattern. Non-blank input is
		// matched as given, without trimming.
		if (str != null && !str.trim().equals("")) {
			return match(CHINA_TELECOM_PATTERN, str);
		}
		return false;
	}

	public static boolean isChinaUnicomPhoneNum(String str) {
		if (str != null && !str.trim().equals("")) {
			return match(CHINA_UNICOM_PATTERN, str);
		}
		return false;
	}

	public static boolean isChinaMobilePhoneNum(String str) {
		if (str != null && !str.trim().equals("")) {
			return match(CHINA_MOBILE_PATTERN, str);
		}
		return false;

	}
}
