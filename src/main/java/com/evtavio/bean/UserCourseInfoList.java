package com.evtavio.bean;

/**
 * 用户已报名的课程：与CourseInfoList同样的结构
 */
public class UserCourseInfoList extends CourseInfoList {
}
