/*
 * Groups the listener interfaces through which the presenters hand results back to the screens,
 * one nested interface per feature. Interfaces nested in an interface are implicitly public and
 * static. A screen can therefore implement CallBack.LogincallBack or any other one directly, with
 * no outer instance.
 */
package com.evtavio.interf;

import com.evtavio.bean.CourseInfo;
import com.evtavio.bean.Node;
import com.evtavio.bean.RankInfo;
import com.evtavio.bean.UserInfo;
import com.evtavio.bean.UserStudyInfoList;

import java.util.List;

public interface CallBack {

    //登录
    interface LogincallBack{
        void onErrorLogin(String str);
        /**
         * type carries the server's result code for a successful login; LoginPresenter passes 1 or
         * 6.
         */
        void onSucLogin(UserInfo userInfo,int type);
    }

    //我的课程
    interface MyCourseListCallBack{
        void onUnFinishCourseList(List<CourseInfo> infoList);
        void onFinishCourseList(List<CourseInfo> infoList);
    }

    //根据栏目ID得到相应课程
    interface CourseCallBack{
        void onGetCourseInfoList(List<CourseInfo> list);
    }

    //排行榜
    interface RankingCallBack{
        /**
         * The lists come in the order class, department, student, which RankingPresenter fills
         * from rank types 2, 3 and 1.
         */
        void onRankingList(List<RankInfo> classInfoList,
                           List<RankInfo> departmentList,
                           List<RankInfo> studentList);
    }

    //视频播放
    interface PlayVideoCallBack{
        /**
         * PlayVideoPresenter passes null for both arguments when no node list is available.
         */
        void onNodeList(List<Node> list,List<UserStudyInfoList> userList);
        void onNstdcList(List<CourseInfo> list);
    }

    //根据courseNumber获取班级信息
    interface TrainingClassCallBack{
        void trainingClassCallBack();
    }

    //视频播放完成
    interface VideoCompelteInterface{
        void VideoCompelteListener();
    }
}
