/*
 * Holds a user's profile and credit summary as text: learning time, credits needed and earned,
 * score rank, and name, group, position, address, department and UserVir. Every value, numeric
 * ones included, is a String, so callers parse them themselves. Each field stays null until its
 * setter runs. UserInfo holds many of the same names but keeps Result and ScoreRank as int.
 */
package com.evtavio.bean;

/**
 * 月内累计积分 总积分 必修积分 选修积分 参考学习时长 还需要学习时长（分钟）还需要必修学习时长 还需要选修学习时长
 */
public class ProfileInfo {
    /**
     * These fields have no access modifier, so other classes in com.evtavio.bean can read and
     * change them without the accessors.
     */
    String Learncount;// 月内累计学习时长

    /**
     * NeedCredit and NeedRequiredCredit carry what is still needed, while RequiredCredit and
     * ElectiveCredit carry what is already earned. Nothing here computes one from the others, so
     * each must be set on its own.
     */
    String NeedCredit;// 需要学分

    String NeedRequiredCredit;// 需要必修学分

    String RequiredCredit;// 已获得必修课学分

    String ElectiveCredit;// 已获得选修课学分

    String Result;// 已获取积分

    String TotalCredit;// 需要积分

    String Username;// 用户姓名

    String Usergroup;// 用户部门

    String UserZW;// 用户职务

    /**
     * Kept as text here, unlike the int rank in UserInfo, so a rank copied between the two must be
     * converted with Integer.parseInt or String.valueOf.
     */
    String ScoreRank;// 积分排名

    String UserAddr;

    String UserDepart;

    String UserVir;

    public String getUserVir() {
        return UserVir;
    }

    public void setUserVir(String userVir) {
        UserVir = userVir;
    }

    public String getUserAddr() {
        return UserAddr;
    }

    public void setUserAddr(String userAddr) {
        UserAddr = userAddr;
    }

    public String getUserDepart() {
        return UserDepart;
    }

    public void setUserDepart(String userDepart) {
        UserDepart = userDepart;
    }

    public String getTotalCredit() {
        return TotalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        TotalCredit = totalCredit;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getLearncount() {
        return Learncount;
    }

    public void setLearncount(String learncount) {
        Learncount = learncount;
    }

    public String getScoreRank() {
        return ScoreRank;
    }

    public void setScoreRank(String scoreRank) {
        ScoreRank = scoreRank;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getUsergroup() {
        return Usergroup;
    }

    public void setUsergroup(String usergroup) {
        Usergroup = usergroup;
    }

    public String getUserZW() {
        return UserZW;
    }

    public void setUserZW(String userZW) {
        UserZW = userZW;
    }

    public String getNeedCredit() {
        return NeedCredit;
    }

    public void setNeedCredit(String needCredit) {
        NeedCredit = needCredit;
    }

    public String getNeedRequiredCredit() {
        return NeedRequiredCredit;
    }

    public void setNeedRequiredCredit(String needRequiredCredit) {
        NeedRequiredCredit = needRequiredCredit;
    }

    public String getRequiredCredit() {
        return RequiredCredit;
    }

    public void setRequiredCredit(String requiredCredit) {
        RequiredCredit = requiredCredit;
    }

    public String getElectiveCredit() {
        return ElectiveCredit;
    }

    public void setElectiveCredit(String electiveCredit) {
        ElectiveCredit = electiveCredit;
    }
}
