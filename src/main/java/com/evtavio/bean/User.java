/*
 * Holds the user's state: ID, credit totals, mobile number, SIM info, login flag, name, UserVir,
 * password, and the first-login and password-saved settings. IsFirstLogin and IsPWSave are
 * Strings, not booleans, so callers compare their text.
 */
package com.evtavio.bean;

/**
 * 用户信息
 */
public class User {
	private String userID;

	/**
	 * totalCredit and NeedCredit are text, like the matching fields in ProfileInfo and UserInfo.
	 */
	private String totalCredit;

	private String NeedCredit;


	private String mobileNUM;

	private String simInfo;


	/**
	 * A primitive boolean, so a new User starts with false until setIsLogin(true) runs.
	 */
	private boolean isLogin;

	private String username;

	private String UserVir;

	private String password;

	private String IsFirstLogin;

	private String IsPWSave;

	public String getUserVir() {
		return UserVir;
	}

	public void setUserVir(String userVir) {
		UserVir = userVir;
	}

	public String getSimInfo() {
		return simInfo;
	}

	public void setSimInfo(String simInfo) {
		this.simInfo = simInfo;
	}

	public String getMobileNUM() {
		return mobileNUM;
	}

	public void setMobileNUM(String mobileNUM) {
		this.mobileNUM = mobileNUM;
	}

	public String getIsPWSave() {
		return IsPWSave;
	}

	public void setIsPWSave(String isPWSave) {
		IsPWSave = isPWSave;
	}

	public String getIsFirstLogin() {
		return IsFirstLogin;
	}

	public void setIsFirstLogin(String isFirstLogin) {
		IsFirstLogin = isFirstLogin;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}


	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getNeedCredit() {
		return NeedCredit;
	}

	public void setNeedCredit(String needCredit) {
		NeedCredit = needCredit;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getTotalCredit() {
		return totalCredit;
	}

	public void setTotalCredit(String totalCredit) {
		this.totalCredit = totalCredit;
	}
}
