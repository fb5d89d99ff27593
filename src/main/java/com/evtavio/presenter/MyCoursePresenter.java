/*
 * Pages through the signed-in user's unfinished and finished course lists, with a separate page
 * counter for each. A request whose text is "下拉" resets its counter so page 1 is fetched. Any
 * other text moves on to the next page. Each fetch runs on an AsyncTask and delivers the list,
 * possibly null, to the matching callback method on the main thread.
 */
package com.evtavio.presenter;

import android.os.AsyncTask;

import com.evtavio.application.MyApplication;
import com.evtavio.bean.CourseInfo;
import com.evtavio.http.GetUserCosureInfo;
import com.evtavio.interf.CallBack;

import java.util.List;

public class MyCoursePresenter {
    private CallBack.MyCourseListCallBack callBack;
    /**
     * Both counters hold the last page asked for, so 0 means nothing has been fetched yet.
     */
    private int unFinishIndex = 0;
    private int finishIndex = 0;

    public MyCoursePresenter(CallBack.MyCourseListCallBack callBack) {
        this.callBack = callBack;
    }

    public void getUnFinishCourseList(String pull) {
        // equals throws if pull is null. Example: with the counter at 2, "下拉" resets it and page 1
        // is fetched, while any other text fetches page 3.
        if(pull.equals("下拉")){
            unFinishIndex = 0;
        }
        // Without a signed-in user nothing is requested, the counter stays as it was and no
        // callback fires.
        if (MyApplication.myUser != null) {
            new UnFinishDataTask().execute(++unFinishIndex);
        }
    }

    public void getfinishCourseList(String pull) {
        if(pull.equals("下拉")){
            finishIndex = 0;
        }

        if (MyApplication.myUser != null) {
            new FinishDataTask().execute(++finishIndex);
        }
    }


    private class FinishDataTask extends AsyncTask<Integer, Void, String[]> {
        private List<CourseInfo> finishInfoList = null;

        @Override
        protected String[] doInBackground(Integer... params) {
            // "1" asks for finished courses, ten per page, with an empty course number; the page
            // number is sent as text.
            finishInfoList = new GetUserCosureInfo(MyApplication.myUser.getUserID(), "", "1", "" + params[0], "10").connect();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            callBack.onFinishCourseList(finishInfoList);
        }
    }

    private class UnFinishDataTask extends AsyncTask<Integer, Void, String[]> {
        private List<CourseInfo> unFinishInfoList = null;

        @Override
        protected String[] doInBackground(Integer... params) {
            // "0" asks for unfinished courses; the other arguments match the finished-list
            // request.
            unFinishInfoList = new GetUserCosureInfo(MyApplication.myUser.getUserID(), "", "0", "" + params[0], "10").connect();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            callBack.onUnFinishCourseList(unFinishInfoList);
        }
    }
}
