/*
 * Registers each activity with MyApplication on creation and unregisters it on destruction, so the
 * application's list holds only screens that have not been destroyed.
 */
package com.evtavio.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evtavio.application.MyApplication;

/**
 * 界面基类：登记每个打开的界面，供MyApplication.removeALLActivity_()统一关闭
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity_(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.removeActivity_(this);
	}
}
