/*
 * Declares the Retrofit endpoints the app calls on its server, spread over three relative paths.
 * Each call carries a method value that picks the server operation. POST methods marked
 * FormUrlEncoded send their Field values as a form body, and GET methods send Query values in the
 * URL. Each method returns a Call that does nothing until it is executed or enqueued. The reply is
 * turned into the declared type by the converters of the Retrofit instance that creates the API.
 * Retrofit leaves out any Field or Query whose value is null.
 */
package com.evtavio.http.retrofit;

import com.evtavio.bean.AreaGroup;
import com.evtavio.bean.ArticleInfoList;
import com.evtavio.bean.ChannelInfoList;
import com.evtavio.bean.CourseInfoList;
import com.evtavio.bean.ExamInfoList;
import com.evtavio.bean.NoticeInfoList;
import com.evtavio.bean.RankInfoList;
import com.evtavio.bean.ResultUpercase;
import com.evtavio.bean.SignStateInfo;
import com.evtavio.bean.UserCourseInfoList;
import com.evtavio.bean.UserInfo;
import com.evtavio.bean.resultInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ResponseInfoApi {

	//登录
	@POST("API/MobileAPI.aspx")
	@FormUrlEncoded
	Call<UserInfo> GetLogin(@Field("method") String method,
							@Field("UserID") String UserID,
							@Field("password") String password,
							@Field("mac") String mac);

	//获取区县单位信息
	@GET("API/DataAPI.aspx")
	Call<AreaGroup> getusergroup(@Query("method") String method);

	//注册
	@POST("API/DataAPI.aspx")
	@FormUrlEncoded
	Call<resultInfo> Regedit(@Field("method") String method,
							 @Field("username") String username,
							 @Field("usergroup") String usergroup,
							 @Field("pwd") String pwd);

	//获取文章列表
	@GET("API/MobileAPI.aspx")
	Call<ArticleInfoList> GetArticleList(@Query("method") String method,
										 @Query("pageCount") int pageCount,
										 @Query("Page") int Page,
										 @Query("typeid") String typeid,
										 @Query("Keyword") String Keyword,
										 @Query("UserID") String UserID);

	//获取轮播列表
	@GET("API/MobileAPI.aspx")
	Call<ArticleInfoList> getBannerList(@Query("method") String method,
										@Query("PageCount") int pageCount);

	//获取课程列表
	@GET("ipad/default.aspx")
	Call<CourseInfoList> GetCourseList(@Query("method") String method,
									   @Query("UserID") String UserID,
									   @Query("Channel_id") String Channel_id,
									   @Query("PageCount") int PageCount,
									   @Query("Page") int Page,
									   @Query("Keyword") String Keyword,
									   @Query("Portal") String Portal);

	//获取专题列表
	@GET("ipad/default.aspx")
	Call<ChannelInfoList> GetChannelList(@Query("method") String method,
										 @Query("Portal") String Portal);

	//获取培训班列表
	@GET("ipad/default.aspx")
	Call<NoticeInfoList> GetMyCourse(@Query("method") String method,
									 @Query("UserID") String UserID,
									 @Query("Coursenumber") String Coursenumber,
									 @Query("PageCount") int PageCount,
									 @Query("Page") int Page,
									 @Query("Finish") int Finish);

	//获取已完成、未完成课程
	@GET("ipad/default.aspx")
	Call<UserCourseInfoList> GetUserCourseInfo(@Query("method") String method,
											   @Query("UserID") String UserID,
											   @Query("Coursenumber") String Coursenumber,
											   @Query("PageCount") int PageCount,
											   @Query("Page") int Page,
											   @Query("Finish") String Finish);

	//获取考试列表
	@GET("ipad/default.aspx")
	Call<ExamInfoList> GetTestList(@Query("method") String method,
								   @Query("UserID") String UserID,
								   @Query("Channel_id") String Channel_id,
								   @Query("PageCount") int PageCount,
								   @Query("Page") int Page,
								   @Query("Keyword") String Keyword,
								   @Query("Portal") String Portal);

	//获取公告列表
	@GET("API/MobileAPI.aspx")
	Call<NoticeInfoList> GetNoticeInfoList(@Query("method") String method,
										   @Query("PageCount") int PageCount,
										   @Query("Page") int Page,
										   @Query("Portal") String Portal);

	//修改是否在线
	@GET("API/MobileAPI.aspx")
	Call<NoticeInfoList> UpDateLoginState(@Query("method") String method,
										  @Query("userid") String userid,
										  @Query("islogin") String islogin,
										  @Query("Mac") String Mac);

	//APP签到
	@POST("ipad/default.aspx")
	@FormUrlEncoded
	Call<SignStateInfo> getClassSignState(@Field("method") String method,
										  @Field("TCID") String TCID, @Field("Long") String Long,
										  @Field("Lat") String Lat, @Field("UserId") String UserId);

	//更改实名验证
	@GET("API/DataAPI.aspx")
	Call<resultInfo> modifyinfo(@Query("method") String method,
								@Query("username") String username,
								@Query("truename") String truename,
								@Query("card") String card,
								@Query("tel") String tel,
								@Query("groupid") String groupid,
								@Query("usermail") String usermail);

	//忘记密码
	@POST("API/MobileAPI.aspx")
	@FormUrlEncoded
	Call<ResultUpercase> SetPassword(@Field("method") String method,
									 @Field("UserID") String UserID,
									 @Field("Password") String Password);

	//更改用户订制 add,del
	@GET("API/MobileAPI.aspx")
	Call<resultInfo> UpdateUserCourse(@Query("method") String method,
									  @Query("UserID") String UserID,
									  @Query("CourseNumber") String CourseNumber,
									  @Query("AddAndDel") String AddAndDel);

	//视频播放时记录时间节点
	@POST("ipad/default.aspx")
	@FormUrlEncoded
	Call<String> UploadTimeNode(@Field("method") String method,
								@Field("userid") String userid,
								@Field("coursenumber") String coursenumber,
								@Field("timenode") String timenode);

	//排行榜
	@GET("ipad/default.aspx")
	Call<RankInfoList> GetRankInfoList(@Query("method") String method,
									   @Query("ranktype") int ranktype,
									   @Query("totalCount") int totalCount,
									   @Query("Portal") String Portal);
}
