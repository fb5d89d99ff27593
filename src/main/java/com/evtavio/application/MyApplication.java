/*
 * Holds process-wide state as statics: the logged-in user, a map of download entries, a map of
 * their cancel handles, and a list of open activities that can be finished together. onCreate
 * stores the application context and initialises xUtils, so getContext returns null until then.
 */
package com.evtavio.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evtavio.bean.User;
import com.evtavio.downmanager.DownFileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

public class MyApplication extends Application {
	// 当前登录的用户，未登录时为null
	public static User myUser;
	// 下载中的文件，键为 infoName + courseName
	public static Map<String, DownFileInfo> downMap = new HashMap<String, DownFileInfo>();
	// 下载任务的句柄，键为 courseName
	public static Map<String, Callback.Cancelable> downloadInfoMap = new HashMap<String, Callback.Cancelable>();
	// 打开着的界面
	private static List<Activity> activityList = new ArrayList<Activity>();
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		x.Ext.init(this);
	}

	public static Context getContext() {
		return context;
	}

	public static void addActivity_(Activity activity) {
		activityList.add(activity);
	}

	public static void removeActivity_(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭所有打开着的界面
	 */
	public static void removeALLActivity_() {
		// Iterates over a copy so that removals from activityList during the loop, such as through
		// removeActivity_, cannot break the iteration. clear then empties the list.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
