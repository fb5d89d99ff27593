/*
 * A request carrying only the method parameter. connect passes the ClassType key and a
 * List<ClassType> type to connectList.
 */
package com.evtavio.http;

import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.ClassType;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 反馈类别
 */
public class GetCommentType extends HttpAppInterface {
	public GetCommentType() {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.GetCommentType));
	}

	@Override
	public List<ClassType> connect() {
		// The anonymous TypeToken subclass keeps the generic element type that erasure would
		// otherwise drop.
		return connectList("ClassType", new TypeToken<List<ClassType>>() {
		}.getType());
	}
}
