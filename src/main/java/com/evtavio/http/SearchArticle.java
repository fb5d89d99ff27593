/*
 * Fetches one page of articles for a channel and keyword. The constructor adds the list method,
 * page size, page number, keyword and channel name to the inherited form list. connect posts them
 * to the default endpoint and uses Gson to turn the articleInfoList array into ArticleInfo
 * objects. A totalCount of 0, a non-200 status or any exception gives null. The client is shut
 * down after the call, so each instance is good for one search.
 */
package com.evtavio.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.ArticleInfo;
import com.evtavio.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class SearchArticle extends HttpAppInterface {
	public SearchArticle(int PageCount,
			int Page, String ChannelName,String keyword) {
		super(null);

		lNameValuePairs.add(new BasicNameValuePair("method",
				GobalConstants.Method.getArticleInfoList));
		lNameValuePairs.add(new BasicNameValuePair("pageCount", String
				.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("Keyword", keyword));
		lNameValuePairs.add(new BasicNameValuePair("ChannelName", ChannelName));
		Log.i("GetArticleInfoList_Url=", url
				+ "?method=getArticleInfoList&pageCount="
				+ String.valueOf(PageCount) + "&Page="
				+ String.valueOf(Page) + "&ChannelName="
				+ ChannelName + "&keyword="+keyword);
	}

	@Override
	public List<ArticleInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, HTTP.UTF_8));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				// The count is parsed through toString, so both "5" and 5 work. A count of 0 skips
				// parsing and falls through to the null return.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<ArticleInfo>>() {
					}.getType();
					List<ArticleInfo> datalist = gson.fromJson(
							jsonObject.get("articleInfoList").toString(), type);

					return datalist;

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs on every path, so the result hook receives whatever body was read. The
			// body is empty when the status was not 200 or the request failed before reading.
			saveResultlog(s.toString(), url);
			lClient.getConnectionManager().shutdown();
		}

		return null;
	}
}
