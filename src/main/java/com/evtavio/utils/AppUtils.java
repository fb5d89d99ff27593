/*
 * Reads the phone's device id through the system TelephonyManager, reached from the application
 * context rather than from any caller's context.
 */
package com.evtavio.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evtavio.application.MyApplication;

public class AppUtils {
	/**
	 * 设备的IMEI，与登录时LoginPresenter发送的相同
	 */
	public static String getImei() {
		TelephonyManager telephonyManager = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
}
