/*
 * Holds the state of one download as a serializable record: where the file comes from, which
 * folder it goes into, and the state, percent and size strings that DownManager's callbacks write
 * back during the transfer. The constructor fills in the fixed parts and starts the entry as
 * paused with zero progress. Everything else changes through setters.
 */
package com.evtavio.downmanager;

import com.evtavio.bean.Node;
import com.evtavio.http.GobalConstants;

import java.io.Serializable;

/*
 * 下载文件的实体类
 */
public class DownFileInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This is an instance field set from the constant before the constructor body runs, so sdPath
	 * below is built from it; changing it later with setRootPath leaves sdPath as it was.
	 */
	String rootPath = GobalConstants.URL.downrootPath;// 文件保存的根目录
	private String sdPath;// 文件的存放路径（已知）
	private String downloadUrl;// 文件下载路径（已知）
	private String courseName;// 文件的名称
	/**
	 * DownManager fills this with a formatted byte count, so it and size are display text, not
	 * numbers.
	 */
	private String currentLength;// 文件当前下载的进度
	private String size;// 文件的总大小
	private Node node;// 文件所属的课程
	private int Progress;// 文件下载的进度
	private String infoName;//标记
	private int state;
	private boolean downStatus=true;
	public DownFileInfo() {
		
	}
	
	public DownFileInfo(String Course_Name,Node node,String url){
		if(node==null){
			this.courseName=Course_Name;
		}else{
		     // With a node, the node ID names the saved file and the map keys, but sdPath below
		     // still uses the passed name; e.g. name Math and node ID n12 give folder
		     // rootPath/Math and name n12.
		     this.courseName=node.getNodeID();
		}
		this.sdPath=rootPath+"/"+Course_Name;//根目录+课程名
		this.downloadUrl=url;
		this.node=node;
		this.currentLength="0";
		this.state=DownManager.STATE_PAUSE;
		this.Progress=0;
		// infoName is a copy taken here, so setCourseName later does not change it, and
		// DownManager keys downMap by infoName followed by courseName.
		this.infoName=courseName;
	}
	public String getInfoName() {
		return infoName;
	}

	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}

	public int getProgress() {
		return Progress;
	}

	public void setProgress(int progress) {
		Progress = progress;
	}

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
	}



	public String getSize() {
		return size;
	}



	public void setSize(String size) {
		this.size = size;
	}



	public String getCurrentLength() {
		return currentLength;
	}



	public void setCurrentLength(String currentLength) {
		this.currentLength = currentLength;
	}



	public String getCourseName() {
		return courseName;
	}



	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}



	
	public int getState() {
		return state;
	}



	public void setState(int state) {
		this.state = state;
	}



	public String getRootPath() {
		return rootPath;
	}



	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}



	public String getSdPath() {
		return sdPath;
	}



	public void setSdPath(String sdPath) {
		this.sdPath = sdPath;
	}



	public String getDownloadUrl() {
		return downloadUrl;
	}



	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}



	@Override
	public String toString() {
		return "DownFileInfo{" +
				"rootPath='" + rootPath + '\'' +
				", sdPath='" + sdPath + '\'' +
				", downloadUrl='" + downloadUrl + '\'' +
				", courseName='" + courseName + '\'' +
				", currentLength=" + currentLength +
				", size=" + size +
				", node=" + node +
				", Progress=" + Progress +
				", state=" + state +
				", downStatus=" + downStatus +
				'}';
	}

}
