/*
 * Holds one training class: IDs, name, sign-up and class time windows, host group and address,
 * plan, synopsis, target, credits and a tc_isup value. The four time values are plain strings with
 * no parsing or ordering check, so a sign-up end earlier than its start is stored as given. The
 * int fields default to 0 and the strings to null until their setters run. Because no
 * serialVersionUID is declared, the serialization ID is computed from the class's structure, so
 * adding or changing fields stops earlier serialized instances from being read back.
 */
package com.evtavio.bean;

import java.io.Serializable;

/**
 * 培训班
 */
public class TrainClassInfo implements Serializable{
    private int tc_ID;

    private String tc_Name;

    private String tc_SignStartTime;

    private String tc_SignEndTime;

    private String tc_StartTime;

    private String tc_EndTime;

    private String tc_HostedGroup;

    private String tc_HostedAdd;

    private String tc_Plan;

    private int tc_MainID;

    private String tc_Synopsis;

    private String tc_Target;

    /**
     * Credits are kept as a String, unlike the int IDs, so arithmetic on them needs parsing first.
     */
    private String tc_ClassCredits;

    /**
     * An int rather than a boolean, so it holds whatever number is set, not only 0 and 1.
     */
    private int tc_isup;

    public int getTc_ID() {
        return tc_ID;
    }

    public void setTc_ID(int tc_ID) {
        this.tc_ID = tc_ID;
    }

    public String getTc_Name() {
        return tc_Name;
    }

    public void setTc_Name(String tc_Name) {
        this.tc_Name = tc_Name;
    }

    public String getTc_SignStartTime() {
        return tc_SignStartTime;
    }

    public void setTc_SignStartTime(String tc_SignStartTime) {
        this.tc_SignStartTime = tc_SignStartTime;
    }

    public String getTc_SignEndTime() {
        return tc_SignEndTime;
    }

    public void setTc_SignEndTime(String tc_SignEndTime) {
        this.tc_SignEndTime = tc_SignEndTime;
    }

    public String getTc_StartTime() {
        return tc_StartTime;
    }

    public void setTc_StartTime(String tc_StartTime) {
        this.tc_StartTime = tc_StartTime;
    }

    public String getTc_EndTime() {
        return tc_EndTime;
    }

    public void setTc_EndTime(String tc_EndTime) {
        this.tc_EndTime = tc_EndTime;
    }

    public String getTc_HostedGroup() {
        return tc_HostedGroup;
    }

    public void setTc_HostedGroup(String tc_HostedGroup) {
        this.tc_HostedGroup = tc_HostedGroup;
    }

    public String getTc_HostedAdd() {
        return tc_HostedAdd;
    }

    public void setTc_HostedAdd(String tc_HostedAdd) {
        this.tc_HostedAdd = tc_HostedAdd;
    }

    public String getTc_Plan() {
        return tc_Plan;
    }

    public void setTc_Plan(String tc_Plan) {
        this.tc_Plan = tc_Plan;
    }

    public int getTc_MainID() {
        return tc_MainID;
    }

    public void setTc_MainID(int tc_MainID) {
        this.tc_MainID = tc_MainID;
    }

    public String getTc_Synopsis() {
        return tc_Synopsis;
    }

    public void setTc_Synopsis(String tc_Synopsis) {
        this.tc_Synopsis = tc_Synopsis;
    }

    public String getTc_Target() {
        return tc_Target;
    }

    public void setTc_Target(String tc_Target) {
        this.tc_Target = tc_Target;
    }

    public String getTc_ClassCredits() {
        return tc_ClassCredits;
    }

    public void setTc_ClassCredits(String tc_ClassCredits) {
        this.tc_ClassCredits = tc_ClassCredits;
    }

    public int getTc_isup() {
        return tc_isup;
    }

    public void setTc_isup(int tc_isup) {
        this.tc_isup = tc_isup;
    }

}
