/*
 * Holds the string constants shared by the request classes. Method groups the values sent as the
 * server's "method" parameter, either as a form field or appended to a query string, so each
 * request's operation is picked by one of these names. URL groups the base address, the API
 * endpoint built from it, a local download folder, and the package and update-file locations.
 * Every field in both groups is a static final String.
 */
package com.evtavio.http;

import android.os.Environment;

public class GobalConstants{
	/**
	 * Although this is a non-static inner class, its fields are compile-time constants, so callers
	 * read them as GobalConstants.Method.Name without creating an instance. Each value equals its
	 * field name, for example SubmitExam holds "SubmitExam".
	 */
	public class Method {
		public static final String Regedit = "Regedit";// 用户注册
		public static final String modifyinfo = "modifyinfo";
		public static final String getRankInfoList = "getRankInfoList";// 考试排行
											// ：method=getRankInfoList&Type=(1
											// 按用户 2 按群组)&userid=用户ID。
		public static final String getBookSort = "getBookSort";
		public static final String getBookInfoList = "getBookInfoList";
		public static final String getBookChapterInfoList = "getBookChapterInfoList";
		public static final String getCourseInfoList = "getCourseInfoList";
		public static final String getBannerInfoList = "getBannerInfoList";
		public static final String getTrainningClass = "getTrainningClass";
		public static final String getNoticeInfoList = "getNoticeInfoList";
		public static final String getNoticeInfoContent = "getNoticeInfoContent";// 公告
		public static final String SetUserPassword = "SetUserPassword";// 设置新密码
		public static final String CheckLoginStatus = "CheckLoginStatus";// 检查用户是否可以登录method=CheckLoginStatus
																	// &UserID
																	// =1
		public static final String SyncUserStudyData = "SyncUserStudyData";
		public static final String getusergroup = "getusergroup";// 个人资料修改时传递的用户类别
		public static final String ValidateUser = "ValidateUser";
		public static final String GetExam = "GetExam";
		public static final String GetExamList = "GetExamList";// 获取考试列表

		public static final String getArticleInfoList = "getArticleInfoList";// 新闻动态
		public static final String getArticleChannelInfoList = "getArticleChannelInfoList";
		public static final String getChannelInfoList = "getChannelInfoList";// 频道列表
		public static final String getUserCourseInfo = "getUserCourseInfo";// 获取用户已报名的课程
																	// method=getUserCourseInfo&userid
																	// =1
		public static final String UploadTimeNode = "UploadTimeNode";
		public static final String UpdateLoginStatus = "UpdateLoginStatus";
		public static final String getClassSignState = "getClassSignState";
		public static final String UpdateUserCourse = "UpdateUserCourse";
		public static final String GetYKCourseInfo = "GetYKCourseInfo";// 多节点课程的节点和上次学习位置
		public static final String SubmitExam = "SubmitExam";// 交卷
		public static final String GetCommentType = "GetCommentType";// 反馈类别
		public static final String AddComment = "AddComment";// 提交反馈
		public static final String CreateAccount = "CreateAccount";// 手机号注册
	}
	public static class URL {
		public final static String uriHead = "http://www.learning-site.example";
		public final static String PlatformNo = "1";
		/**
		 * The endpoint is the base address plus the API path. HttpAppInterface's default url
		 * repeats this full string as a separate literal, so editing uriHead does not change that
		 * default.
		 */
		public final static String DEFAULTPREFIX = uriHead+"/API/MobileAPI.aspx";
		/**
		 * Resolved once, when URL is first initialized, from the platform's external storage
		 * directory. The trailing slash lets callers append a file name directly.
		 */
		public static final String downrootPath = Environment
				.getExternalStorageDirectory().getAbsolutePath()+"/zs_jyzxvideo/";
		public static final String APKURL = uriHead+"/app/android/evtavio.apk";
		public static final String UPDATEURL = "http://update.book-site.example:8080/update/evtavio2/androidupdate.ini";
	}
	
	
}
