/*
 * Turns the active network into the three codes its callers switch on.
 */
package com.evtavio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
	/**
	 * 0 无网络，1 数据流量，2 WiFi
	 */
	public static int getNetWorkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 2;
		}
		// Any connected network other than WiFi, mobile data or otherwise, gives 1; no active
		// network, or one not connected, gives 0.
		return 1;
	}
}
