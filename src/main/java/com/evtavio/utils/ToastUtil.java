/*
 * Shows a short toast from any thread by routing it through CommonUtil.runOnUIThread, with the
 * application context.
 */
package com.evtavio.utils;

import android.widget.Toast;

import com.evtavio.application.MyApplication;

public class ToastUtil {
	public static void showToast(final String text) {
		CommonUtil.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
