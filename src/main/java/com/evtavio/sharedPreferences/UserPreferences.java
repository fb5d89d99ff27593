/*
 * Records a logged-in user in two places: the process-wide MyApplication.myUser and the private
 * "user" preferences file. clearPreferences empties both on logout.
 */
package com.evtavio.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtavio.application.MyApplication;
import com.evtavio.bean.User;
import com.evtavio.bean.UserInfo;

/**
 * 保存登录的用户，并设置MyApplication.myUser
 */
public class UserPreferences {
	private static final String NAME = "user";

	public void setUserPreferences(Context context, UserInfo info, String userid, String password) {
		User user = new User();
		// Only the id is trimmed, and the trimmed id is what both myUser and the stored userID
		// hold; the password is kept exactly as typed.
		user.setUserID(userid.trim());
		user.setPassword(password);
		user.setUsername(info.getUsername());
		user.setTotalCredit(info.getTotalCredit());
		MyApplication.myUser = user;

		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putString("userID", user.getUserID());
		editor.putString("password", password);
		editor.putString("username", user.getUsername());
		editor.putString("totalCredit", user.getTotalCredit());
		editor.putBoolean("isLogin", true);
		editor.apply();
	}

	public void clearPreferences(Context context) {
		// clear() drops every key, isLogin included, so the file ends up empty; apply() writes it
		// in the background.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
		MyApplication.myUser = null;
	}
}
