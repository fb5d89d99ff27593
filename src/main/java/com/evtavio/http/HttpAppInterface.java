/*
 * Base class for the request classes. It builds one HTTP client with 30-second connect and read
 * timeouts and an empty form-parameter list; subclasses fill the list in their constructors and
 * then send it from connect(). post() sends the list as a UTF-8 form body to url and returns the
 * reply text, or null for a non-200 status. connectList and connectString wrap post() and turn any
 * exception into null. The three save hooks are called around each request and do nothing here, so
 * subclasses can override them.
 */
package com.evtavio.http;

import android.content.Context;

import android.util.Log;

import com.google.gson.Gson;
import com.evtavio.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public abstract class HttpAppInterface{
	public DefaultHttpClient lClient; // 服务器与客户端通信
	/**
	 * Subclasses either keep this endpoint and send form fields, append a query string to it, or
	 * replace it entirely. post() sends to whatever value url holds when it is called.
	 */
	public  String url = "http://www.learning-site.example/API/MobileAPI.aspx";
	public List<NameValuePair> lNameValuePairs;
    Context context;
	public HttpAppInterface(Context context){
		this.context = context;
		int timeoutConnection = 30000;//连接超时时间(ms)
	        int timeoutSocket = 30000;//数据传输超时时间(ms)
	        HttpParams httpParameters = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	        lClient =  new DefaultHttpClient(httpParameters);
		lNameValuePairs = new ArrayList<NameValuePair>();
		
	
	}

	/**
	 * 执行请求并返回解析结果
	 */
	abstract public Object connect();

	/**
	 * 以表单POST lNameValuePairs到url，返回响应内容；状态码不是200时返回null
	 */
	protected String post() throws Exception {
		saveConnectlog(url);
		HttpPost lHttpPost = new HttpPost(url);
		lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
		HttpResponse response = lClient.execute(lHttpPost);
		saveStatusCode(response.getStatusLine().getStatusCode(), url);
		if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
			return null;
		}
		StringBuilder s = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), HTTP.UTF_8));
		String sResponse;
		// readLine drops line terminators, so a multi-line body comes back joined into a single
		// line.
		while ((sResponse = reader.readLine()) != null) {
			s = s.append(sResponse);
		}
		saveResultlog(s.toString(), url);
		return s.toString();
	}

	/**
	 * 请求并解析列表：totalCount大于0时返回key下的列表，否则（或出错时）返回null
	 */
	protected <T> List<T> connectList(String key, Type type) {
		try {
			String result = post();
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				// totalCount is read through toString, so both a JSON number and a quoted "3"
				// parse. A count of 0 or less returns null. A missing key or a non-numeric count
				// throws, which is logged and also gives null.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					return gson.fromJson(jsonObject.get(key).toString(), type);
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), e.toString());
		}
		return null;
	}

	/**
	 * 请求并返回响应内容；出错时返回null
	 */
	protected String connectString() {
		try {
			String result = post();
			return result == null ? null : result.trim();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), e.toString());
		}
		return null;
	}

	/** 连接请求日志钩子，当前为空实现 */
	public void saveConnectlog(String pUrl) {
	}
	
	/** 服务器响应日志钩子，当前为空实现 */
	public void saveResultlog(String pResult, String pUrl) {
	}
	/** 通信状态码日志钩子，当前为空实现 */
	public void saveStatusCode(int pStatusCode, String pUrl) {
	}
}
