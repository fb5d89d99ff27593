/*
 * Holds one public int Result, read and written directly, defaulting to 0.
 */
package com.evtavio.bean;

public class ResultUpercase {
	public int Result;
}
