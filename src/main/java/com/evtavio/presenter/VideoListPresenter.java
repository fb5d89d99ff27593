/*
 * Pages through a channel's course list for the signed-in user, ten courses per page. A request
 * with "下拉" starts again from page 1, and other requests ask for the next page. The fetched list,
 * or null, goes to the callback on the main thread.
 */
package com.evtavio.presenter;

import android.os.AsyncTask;

import com.evtavio.application.MyApplication;
import com.evtavio.bean.CourseInfo;
import com.evtavio.http.GetCourseInfoList;
import com.evtavio.interf.CallBack;

import java.util.List;

public class VideoListPresenter {
    private CallBack.CourseCallBack callBack;
    private int index = 0;
    private String current;

    public VideoListPresenter(CallBack.CourseCallBack callBack) {
        this.callBack = callBack;
    }

    public void getCourseInfoList(String channel_id,String isPull) {
        current = channel_id;
        // Example: after pages 1 and 2, "下拉" resets the counter and page 1 is fetched; other text
        // fetches page 3.
        if(isPull.equals("下拉")){
        	index = 0;
        }
        // The page number travels as a string and is parsed back into an int in the task.
        new GetCourseInfoListTask().execute(channel_id, "" + (++index));
    }

    private class GetCourseInfoListTask extends AsyncTask<String, Void, String> {
        List<CourseInfo> list;
        @Override
        protected String doInBackground(String... params) {
            // MyApplication.myUser must be set, since this presenter does not check it before the
            // call.
            list = new GetCourseInfoList(params[0],10,Integer.parseInt(params[1]),"",MyApplication.myUser.getUserID()).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A page that failed or was empty is asked for again next time.
            if (list == null) {
                // Example: page 3 returns null, the counter steps back to 2, and the next non-pull
                // request asks for page 3 again.
                index--;
            }
            callBack.onGetCourseInfoList(list);
        }
    }
}
