package com.evtavio.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class HttpAppInterface{
	public DefaultHttpClient lClient; // 服务器与客户端通信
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
