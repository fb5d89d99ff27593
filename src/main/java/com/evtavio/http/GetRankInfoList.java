/*
 * Requests a ranking list of the given type, limited to count entries. connect reads the
 * RankInfoList key as a List<RankInfo>.
 */
package com.evtavio.http;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.RankInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 排行榜：type为"1"学员，"2"班级，"3"部门
 */
public class GetRankInfoList extends HttpAppInterface {
	public GetRankInfoList(String type, int count) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.getRankInfoList));
		lNameValuePairs.add(new BasicNameValuePair("ranktype", type));
		// count is sent as totalCount, so 20 becomes "20".
		lNameValuePairs.add(new BasicNameValuePair("totalCount", String.valueOf(count)));
		Log.i("GetRankInfoList", url + "?" + lNameValuePairs);
	}

	@Override
	public List<RankInfo> connect() {
		return connectList("RankInfoList", new TypeToken<List<RankInfo>>() {
		}.getType());
	}
}
