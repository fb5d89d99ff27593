/*
 * Loads data for video playback. getNodeVieo fetches the user's study records for a course and
 * passes the first record's node list, together with all records, to the callback. getNstdcVieo
 * first asks the server to add the course to the user's list. It then fetches page 1 of the user's
 * course info for that course. Both requests run on AsyncTasks and are skipped without a signed-in
 * user. The callback fires on the main thread once the background work ends.
 */
package com.evtavio.presenter;

import android.os.AsyncTask;
import android.util.Log;

import com.evtavio.application.MyApplication;
import com.evtavio.bean.CourseInfo;
import com.evtavio.bean.UserStudyInfoList;
import com.evtavio.bean.resultInfo;
import com.evtavio.http.GetUserCosureInfo;
import com.evtavio.http.GetYKCourseInfo;
import com.evtavio.http.retrofit.AppClient;
import com.evtavio.http.retrofit.ResponseInfoApi;
import com.evtavio.interf.CallBack;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayVideoPresenter {
    private CallBack.PlayVideoCallBack callBack;

    public PlayVideoPresenter(CallBack.PlayVideoCallBack callBack) {
        this.callBack = callBack;
    }

    public void getNodeVieo(String cournum) {
        if (MyApplication.myUser != null) {
            // The course number passed to execute arrives as params[0] in the task.
            new GetYKCourseInfoTask().execute(cournum);
        }
    }

    public void getNstdcVieo(String cournum) {
        if (MyApplication.myUser != null) {
            new GetNstdcInfoTask().execute(cournum);
        }
    }

    private class GetYKCourseInfoTask extends AsyncTask<String, Void, String> {
        List<UserStudyInfoList> userStudyInfoList;

        @Override
        protected String doInBackground(String... params) {
            // Blocking request with the course number and the signed-in user's id.
            userStudyInfoList = new GetYKCourseInfo(params[0], MyApplication.myUser.getUserID()).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
          // Only the first record's node list is handed out, with the whole record list beside it.
          // When the list is null or that node list is null, both arguments become null.
          if (userStudyInfoList != null && userStudyInfoList.get(0).getNodeList() != null) {
            callBack.onNodeList(userStudyInfoList.get(0).getNodeList(), userStudyInfoList);
          } else {
            callBack.onNodeList(null, null);
          }
        }
    }

    private class GetNstdcInfoTask extends AsyncTask<String, Void, String> {
        List<CourseInfo> nstdcList;

        @Override
        protected String doInBackground(String... params) {
            // enqueue returns at once, so the add request runs beside the fetch below, which does
            // not wait for it.
            UpdateUserCourse(params[0]);
            // Page 1, ten entries, filtered by this course number with no finish flag.
            nstdcList = new GetUserCosureInfo(MyApplication.myUser.getUserID(), params[0], "", "1", "10").connect();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            callBack.onNstdcList(nstdcList);
        }
    }

    /**
     * Asks the server to add the course to the user's list. The result text is only logged, and a
     * failure is logged without reaching the callback.
     */
    private void UpdateUserCourse(String CourseNumber) {
      Call<resultInfo> add = AppClient.retrofit().create(ResponseInfoApi.class).
              UpdateUserCourse("UpdateUserCourse",
                      MyApplication.myUser.getUserID(), CourseNumber, "add");
      add.enqueue(new Callback<resultInfo>() {
        @Override
        public void onResponse(Call<resultInfo> call, Response<resultInfo> response) {
          if (response.body() != null && response.body().result != null) {
            Log.e("UpdateUserCourse", response.body().result);
          }
        }

        @Override
        public void onFailure(Call<resultInfo> call, Throwable t) {
          Log.e("UpdateUserCourse", t.toString());
        }
      });
    }
}
