/*
 * Records a learner's A to D choices for one question, identified by themeID and type, and turns
 * them into an answer letter.
 */
package com.evtavio.bean;

public class Subject {
	// 题型 1.单选题 2.判断题
	private int themeType;

	private boolean optionsA;

	private boolean optionsB;

	private boolean optionsC;

	private boolean optionsD;

	// 题目id
	private String themeID;

	public boolean isOptionsA() {
		return optionsA;
	}

	public void setOptionsA(boolean optionsA) {
		this.optionsA = optionsA;
	}

	public boolean isOptionsD() {
		return optionsD;
	}

	public void setOptionsD(boolean optionsD) {
		this.optionsD = optionsD;
	}

	public boolean isOptionsC() {
		return optionsC;
	}

	public void setOptionsC(boolean optionsC) {
		this.optionsC = optionsC;
	}

	public boolean isOptionsB() {
		return optionsB;
	}

	public void setOptionsB(boolean optionsB) {
		this.optionsB = optionsB;
	}

	public Subject(String ThemeID, int ThemeType) {
		this.themeID = ThemeID;
		this.themeType = ThemeType;
	}

	/**
	 * True when any option is set, which is exactly when getAnswer returns a non-empty letter.
	 */
	public boolean selected() {
		return isOptionsA() || isOptionsB() || isOptionsC() || isOptionsD();
	}

	public String getThemeID() {
		return themeID;
	}

	public void setThemeID(String themeID) {
		this.themeID = themeID;
	}

	/**
	 * Checks A, B, C and D in that order and returns the first one set, so with C and D both true
	 * it returns "C". With none set it returns "".
	 */
	public String getAnswer() {
		if (optionsA) {
			return "A";
		} else if (optionsB) {
			return "B";
		} else if (optionsC) {
			return "C";
		} else if (optionsD) {
			return "D";
		}
		return "";
	}
}
