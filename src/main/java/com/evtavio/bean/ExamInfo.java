/*
 * Read-only exam record: int id, name, int time limit, deadline string, the number of attempts
 * made, and ATTEMPT_LIMIT. None of the fields has a setter.
 */
package com.evtavio.bean;

/**
 * 考试；END_DATE形如 yyyy/MM/dd HH:mm:ss，Time_Limit为限时（分钟）
 */
public class ExamInfo {
	private int ExamID;

	private String ExamName;

	private int Time_Limit;

	private String END_DATE;

	private int Lattemptnumber;

	/**
	 * Held as an int beside Lattemptnumber, so both counts arrive in the same record.
	 */
	private int ATTEMPT_LIMIT;

	public int getExamID() {
		return ExamID;
	}

	public String getExamName() {
		return ExamName;
	}

	public int getTime_Limit() {
		return Time_Limit;
	}

	public String getEND_DATE() {
		return END_DATE;
	}

	public int getLattemptnumber() {
		return Lattemptnumber;
	}

	public int getATTEMPT_LIMIT() {
		return ATTEMPT_LIMIT;
	}
}
