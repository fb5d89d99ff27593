/*
 * Lazily builds one shared Retrofit instance with the server base URL, the shared Gson converter,
 * and a callback executor that posts to the main looper.
 */
package com.evtavio.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.evtavio.http.GobalConstants;
import com.evtavio.utils.GsonFactory;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppClient {
	private static Retrofit retrofit;

	public static Retrofit retrofit() {
		if (retrofit == null) {
			final Handler handler = new Handler(Looper.getMainLooper());
			// The trailing slash is appended because Retrofit requires a base URL to end in /.
			retrofit = new Retrofit.Builder()
					.baseUrl(GobalConstants.URL.uriHead + "/")
					.addConverterFactory(GsonConverterFactory.create(GsonFactory.getGsonInstance()))
					// 回调在主线程执行
					.callbackExecutor(new Executor() {
						@Override
						public void execute(Runnable command) {
							// Posting through a main-looper handler runs every Retrofit callback
							// on the UI thread, so callbacks can update views directly.
							handler.post(command);
						}
					})
					.build();
		}
		return retrofit;
	}
}
