/*
 * Runs work on the main thread through one Handler bound to the main looper, created when the
 * class loads.
 */
package com.evtavio.utils;

import android.os.Handler;
import android.os.Looper;

public class CommonUtil {
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 在主线程执行：已在主线程时立即执行，否则投递到主线程
	 */
	public static void runOnUIThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}
}
