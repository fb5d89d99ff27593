/*
 * Wraps one Result string, which stays null until setResult runs.
 */
package com.evtavio.bean;

public class SignStateInfo {
	private String Result;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}
}
