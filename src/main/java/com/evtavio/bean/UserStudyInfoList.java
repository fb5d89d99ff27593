/*
 * Records a learner's progress through one course: the course number, start time, current
 * progress, last position and last node, plus the course's list of Node entries. The six-argument
 * constructor fills those fields, while _id, FileUserStudyInfoListFindID and ONLINE_URL are set
 * afterwards through setters. The record is Serializable, and since Node is too, it serializes
 * together with its nodes when the list implementation is serializable.
 */
package com.evtavio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程信息实体类
 */
public class UserStudyInfoList implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * A Long, so it stays null until set_id is called.
     */
    private Long _id;

    private String FileUserStudyInfoListFindID;

    private String ONLINE_URL;

    /**
     * 课程id
     */
    private String CourseNumber;

    /**
     * 开始学习的时间
     */
    private String StartTime;

    /**
     * 课程当前进度
     */
    private String CurrentProgress;// 1,2,3,4

    /**
     * 最后学习的位置
     */
    private String LastLocation;// 00:00:00.000

    /**
     * 最后学习的节点的id
     */
    private String LastNodeID;// 1

    /**
     * 课程节点的集合
     */
    private List<Node> NodeList;


    public String getONLINE_URL() {
        return ONLINE_URL;
    }

    public void setONLINE_URL(String ONLINE_URL) {
        this.ONLINE_URL = ONLINE_URL;
    }

    public String getFileUserStudyInfoListFindID() {
        return FileUserStudyInfoListFindID;
    }

    public void setFileUserStudyInfoListFindID(String fileUserStudyInfoListFindID) {
        FileUserStudyInfoListFindID = fileUserStudyInfoListFindID;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public UserStudyInfoList() {
    }

    /**
     * Stores NodeList as given, without copying, so later changes to that list show in this
     * record. _id, FileUserStudyInfoListFindID and ONLINE_URL stay null.
     */
    public UserStudyInfoList(String CourseNumber, String StartTime, String CurrentProgress, String LastLocation,
                             String LastNodeID, List<Node> NodeList) {
        this.CourseNumber = CourseNumber;
        this.StartTime = StartTime;
        this.CurrentProgress = CurrentProgress;
        this.LastLocation = LastLocation;
        this.LastNodeID = LastNodeID;
        this.NodeList = NodeList;
    }

    public String getCourseNumber() {
        return CourseNumber;
    }

    public void setCourseNumber(String CourseNumber) {
        this.CourseNumber = CourseNumber;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getCurrentProgress() {
        return CurrentProgress;
    }

    public void setCurrentProgress(String CurrentProgress) {
        this.CurrentProgress = CurrentProgress;
    }

    public String getLastLocation() {
        return LastLocation;
    }

    public void setLastLocation(String LastLocation) {
        this.LastLocation = LastLocation;
    }

    /**
     * Nothing here ties this ID to a Node in NodeList, so a caller that looks it up must handle
     * finding no match.
     */
    public String getLastNodeID() {
        return LastNodeID;
    }

    public void setLastNodeID(String LastNodeID) {
        this.LastNodeID = LastNodeID;
    }

    public List<Node> getNodeList() {
        return NodeList;
    }

    public void setNodeList(List<Node> NodeList) {
        this.NodeList = NodeList;
    }


}
