/*
 * Posts a user's playback position in a course as a form-encoded request and returns the raw reply
 * text. The constructor fills the inherited parameter list, and connect sends that list to the
 * inherited url through the inherited client. Along the way it passes the url, the status code and
 * the collected text to the inherited save helpers. Callers get the joined body on a 200 reply and
 * an empty string on any other status or error.
 */
package com.evtavio.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class UploadTimeNode extends HttpAppInterface {
	public UploadTimeNode(String UserID, String CourseNumber, String TimeNode) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "UploadTimeNode"));
		lNameValuePairs.add(new BasicNameValuePair("userid", UserID));
		lNameValuePairs.add(new BasicNameValuePair("coursenumber", CourseNumber));
		// Values are added as given, with no trimming or null check. The log line shows them
		// unencoded, while connect sends them as UTF-8 form fields.
		lNameValuePairs.add(new BasicNameValuePair("timenode", TimeNode));
		Log.i("UploadTimeNode", url + "?method=UploadTimeNode&userid=" + UserID + "&coursenumber=" + CourseNumber + "&timenode=" + TimeNode);
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		String ss = "";
		try {
			HttpPost lHttpPost;
			lHttpPost = new HttpPost(url);
			// The pairs travel in the POST body, not the query string, so the logged URL only
			// mirrors what the server receives.
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
			HttpResponse lHttpResponse = lClient.execute(lHttpPost);
			saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(),url);

			// Any status other than 200 skips reading the body and falls through to return the
			// still-empty ss.
			if (HttpStatus.SC_OK == lHttpResponse.getStatusLine()
					.getStatusCode()) {

				HttpEntity entity = lHttpResponse.getEntity();
				InputStream instream = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8));

				String sResponse="";
				// readLine strips line breaks, so a reply of lines "ab" and "cd" comes back as
				// "abcd".
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}

				ss = s.toString();
				return ss;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block also runs after the early return, so the result log gets the full
			// text on success and whatever was read, possibly nothing, otherwise.
			saveResultlog(s.toString(),url);
		}
		return ss;
	}


}
