/*
 * Carries one notice: a numeric ID, title, content, creation date, image and author, stored as
 * given by the constructor or the setters. The creation date is kept as an unparsed string.
 */
package com.evtavio.bean;

import java.io.Serializable;

public class NoticeInfo implements Serializable{
	/**
	 * An int, so it reads 0 when the instance is built through the no-argument constructor and
	 * never set.
	 */
	private int Noticeid;
	private String Noticetitle;
	private String NoticeContent;
	private String Noticecreatedate;
	private String Noticeimg;

	public String getNoticeAuthor() {
		return NoticeAuthor;
	}

	public void setNoticeAuthor(String noticeAuthor) {
		NoticeAuthor = noticeAuthor;
	}

	private String NoticeAuthor;

	/**
	 * Not public, so code outside com.evtavio.bean builds instances through the six-argument
	 * constructor.
	 */
	NoticeInfo() {
	}

	public int getNoticeid() {
		return Noticeid;
	}

	public void setNoticeid(int noticeid) {
		Noticeid = noticeid;
	}

	public String getNoticetitle() {
		return Noticetitle;
	}

	public void setNoticetitle(String noticetitle) {
		Noticetitle = noticetitle;
	}

	public String getNoticeContent() {
		return NoticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		NoticeContent = noticeContent;
	}

	public String getNoticecreatedate() {
		return Noticecreatedate;
	}

	public void setNoticecreatedate(String noticecreatedate) {
		Noticecreatedate = noticecreatedate;
	}

	public String getNoticeimg() {
		return Noticeimg;
	}

	public void setNoticeimg(String noticeimg) {
		Noticeimg = noticeimg;
	}

	/**
	 * Five of the six parameters are Strings in a fixed order (title, content, date, image,
	 * author), so swapping two of them still compiles and silently stores values in the wrong
	 * fields.
	 */
	public NoticeInfo(int noticeid, String noticetitle, String noticeContent,String noticecreatedate,String noticeimg,
	                  String noticeAuthor) {
		Noticeid = noticeid;
		Noticetitle = noticetitle;
		NoticeContent = noticeContent;
		Noticecreatedate = noticecreatedate;
		Noticeimg = noticeimg;
		NoticeAuthor=noticeAuthor;
	}
}
