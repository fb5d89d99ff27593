/*
 * Wraps a single public string. toString puts it in quotes and prints null as null.
 */
package com.evtavio.bean;

public class resultInfo {
	public String result;

	@Override
	public String toString() {
		return "resultInfo{result='" + result + "'}";
	}
}
