/*
 * Turns the answered subjects into a JSON map and sends it with the user and exam ids. The reply
 * string is then parsed into a resultInfo, or null.
 */
package com.evtavio.http;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.evtavio.bean.Subject;
import com.evtavio.bean.resultInfo;
import com.evtavio.utils.GsonFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 交卷：Answers为题目id到所选答案的JSON，返回的result是服务器算出的分数
 */
public class SubmitExam extends HttpAppInterface {
	public SubmitExam(String userId, String examId, List<Subject> subjects) {
		super(null);
		// LinkedHashMap keeps the subjects' order in the JSON. A repeated theme id keeps only its
		// last answer: two answers for id "5" leave just the second.
		Map<String, String> answers = new LinkedHashMap<String, String>();
		for (Subject subject : subjects) {
			answers.put(subject.getThemeID(), subject.getAnswer());
		}
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.SubmitExam));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("ExamID", examId));
		lNameValuePairs.add(new BasicNameValuePair("Answers", GsonFactory.getGsonInstance().toJson(answers)));
		Log.i("SubmitExam", url + "?" + lNameValuePairs);
	}

	@Override
	public resultInfo connect() {
		String result = connectString();
		// Gson returns null for a null reply string. A malformed reply is caught and logged.
		// Either way, callers get null.
		try {
			return GsonFactory.getGsonInstance().fromJson(result, new TypeToken<resultInfo>() {
			}.getType());
		} catch (Exception e) {
			Log.e("SubmitExam", e.toString());
		}
		return null;
	}
}
