/*
 * Holds a user's learning summary: result code, learning count, rank, name, group, position,
 * credit figures, UserVir, email, phone and ID-card value. It overlaps ProfileInfo but keeps
 * Result and ScoreRank as int, so they read 0, not null, when never set. The remaining fields are
 * Strings that stay null until set.
 */
package com.evtavio.bean;

public class UserInfo {
	/**
	 * Unlike ProfileInfo's text Result, this one is an int, so a value of 0 cannot be told apart
	 * from one that was never set.
	 */
	private int Result;

	private String Learncount;

	/**
	 * An int, so moving it to or from ProfileInfo's String rank needs String.valueOf or
	 * Integer.parseInt.
	 */
	private int ScoreRank;

	private String Username;

	private String Usergroup;

	private String UserZW;

	/**
	 * The credit figures from here down are text, as in ProfileInfo, so they can be copied across
	 * directly without conversion.
	 */
	private String TotalCredit;

	private String NeedCredit;

	private String NeedRequiredCredit;

	private String RequiredCredit;

	private String ElectiveCredit;

	private String UserVir;

	private String User_Email;

	private String User_Tel;

	private String Id_Card;

	public String getTotalCredit() {
		return TotalCredit;
	}

	public void setTotalCredit(String totalCredit) {
		TotalCredit = totalCredit;
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public String getLearncount() {
		return Learncount;
	}

	public void setLearncount(String learncount) {
		Learncount = learncount;
	}

	public int getScoreRank() {
		return ScoreRank;
	}

	public void setScoreRank(int scoreRank) {
		ScoreRank = scoreRank;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getUsergroup() {
		return Usergroup;
	}

	public void setUsergroup(String usergroup) {
		Usergroup = usergroup;
	}

	public String getUserZW() {
		return UserZW;
	}

	public void setUserZW(String userZW) {
		UserZW = userZW;
	}

	public String getNeedCredit() {
		return NeedCredit;
	}

	public void setNeedCredit(String needCredit) {
		NeedCredit = needCredit;
	}

	public String getNeedRequiredCredit() {
		return NeedRequiredCredit;
	}

	public void setNeedRequiredCredit(String needRequiredCredit) {
		NeedRequiredCredit = needRequiredCredit;
	}

	public String getRequiredCredit() {
		return RequiredCredit;
	}

	public void setRequiredCredit(String requiredCredit) {
		RequiredCredit = requiredCredit;
	}

	public String getElectiveCredit() {
		return ElectiveCredit;
	}

	public void setElectiveCredit(String electiveCredit) {
		ElectiveCredit = electiveCredit;
	}

	public String getUserVir() {
		return UserVir;
	}

	public void setUserVir(String userVir) {
		UserVir = userVir;
	}

	public String getUser_Email() {
		return User_Email;
	}

	public void setUser_Email(String user_Email) {
		User_Email = user_Email;
	}

	public String getUser_Tel() {
		return User_Tel;
	}

	public void setUser_Tel(String user_Tel) {
		User_Tel = user_Tel;
	}

	public String getId_Card() {
		return Id_Card;
	}

	public void setId_Card(String id_Card) {
		Id_Card = id_Card;
	}
}
