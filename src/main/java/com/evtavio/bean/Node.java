/*
 * Describes one course node with its descriptive fields (ID, name, date, time, length, Mp4) and
 * its download sizes. It can be copied with clone() and is Serializable. The seven-argument
 * constructor fills the descriptive fields, while the sizes and hasDown are set later through
 * setters.
 */
package com.evtavio.bean;

import java.io.Serializable;

public class Node implements Serializable, Cloneable {
	/**
	 * Fixed at 1L so that instances serialized before a compatible field change can still be read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both size fields are Long, so they stay null until set, and unboxing an unset size throws
	 * NullPointerException.
	 */
	private Long TotalSize;

	private Long CurerentSize;

	private String Status = "none"; //等于none是，说明程序在加载课程信息的时候未检测到缓存中没有资源；等于complete,说明缓存中已经有了这个文件

	private String hasDown = "未下载";   //标记节点是否已经下载

	private String NodeID;

	private String Nodename;

	private String Date;
	private String Time;
	private String Length;
	private String Mp4;


	public Node() {
	}

	/**
	 * Leaves TotalSize and CurerentSize null and hasDown at its default. The status argument
	 * replaces the "none" default even when it is null.
	 */
	public Node(String nodeID, String nodename, String status, String date, String time, String length, String mp4) {
		NodeID = nodeID;
		Nodename = nodename;
		Status = status;
		Date = date;
		Time = time;
		Length = length;
		Mp4 = mp4;
	}

	public Long getTotalSize() {
		return TotalSize;
	}

	public void setTotalSize(Long totalSize) {
		TotalSize = totalSize;
	}

	public Long getCurerentSize() {
		return CurerentSize;
	}

	public void setCurerentSize(Long curerentSize) {
		CurerentSize = curerentSize;
	}

	public String getHasDown() {
		return hasDown;
	}

	public void setHasDown(String hasDown) {
		this.hasDown = hasDown;
	}

	public String getNodeID() {
		return NodeID;
	}

	public void setNodeID(String nodeID) {
		NodeID = nodeID;
	}

	public String getNodename() {
		return Nodename;
	}

	public void setNodename(String nodename) {
		Nodename = nodename;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getLength() {
		return Length;
	}

	public void setLength(String length) {
		Length = length;
	}

	public String getMp4() {
		return Mp4;
	}

	public void setMp4(String mp4) {
		Mp4 = mp4;
	}

	@Override
	public Object clone() {
		Node stu = null;
		try {
			stu = (Node) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return stu;
	}

	@Override
	public String toString() {
		return "Node{" +
				"NodeID='" + NodeID + '\'' +
				", Nodename='" + Nodename + '\'' +
				", Length='" + Length + '\'' +
				", Mp4='" + Mp4 + '\'' +
				", TotalSize=" + TotalSize +
				", CurerentSize=" + CurerentSize +
				'}';
	}
}
