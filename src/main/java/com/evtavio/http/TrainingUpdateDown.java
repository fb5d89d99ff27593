/*
 * Replaces the inherited endpoint with a default.aspx URL whose query string carries the
 * down-update method, user ID and class ID. connect posts it with an empty body and returns the
 * reply joined into one line.
 */
package com.evtavio.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;

public class TrainingUpdateDown extends HttpAppInterface {
	public TrainingUpdateDown(String UserID, String tcid) {
		super(null);
		url = "http://www.learning-site.example/ipad/default.aspx?method=UpdateTrainningStudentdown&UserID="
				+ UserID + "&tcid=" + tcid;
	}

	public String connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		// Result starts empty and is returned unchanged for a non-200 status or an exception, so
		// callers get "" rather than null.
		String Result="";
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
				Result = s.toString();
						
				return Result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return Result;
		} finally {
			saveResultlog(s.toString(), url);
		}
		return Result;
	}
}
