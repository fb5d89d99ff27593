/*
 * Loads three ranking lists, rank types 1, 2 and 3, up to 100 entries each, on three AsyncTasks.
 * All three lists are passed to the callback each time one arrives. Lists not yet loaded are still
 * the empty lists created with the presenter. The screen can therefore get up to three updates as
 * the lists fill in, in whatever order the tasks finish.
 */
package com.evtavio.presenter;

import android.os.AsyncTask;
import android.util.Log;

import com.evtavio.bean.RankInfo;
import com.evtavio.http.GetRankInfoList;
import com.evtavio.interf.CallBack;

import java.util.ArrayList;
import java.util.List;

public class RankingPresenter {
    CallBack.RankingCallBack rankingCallBack;
    private List<RankInfo> studentList = new ArrayList<>();
    private List<RankInfo> departmentList = new ArrayList<>();
    private List<RankInfo> classList = new ArrayList<>();

    public RankingPresenter(CallBack.RankingCallBack rankingCallBack) {
        this.rankingCallBack = rankingCallBack;
    }

    public void getRankingList() {
        // One task per rank type; each task keeps its own type and result, so results cannot mix.
        new GetRankingListTask().execute("1");
        new GetRankingListTask().execute("2");
        new GetRankingListTask().execute("3");
    }

    private class GetRankingListTask extends AsyncTask<String, Void, String> {
        private String type = "";
        List<RankInfo> lRankInfoList = null;

        @Override
        protected String doInBackground(String... params) {
            type = params[0];
            lRankInfoList = new GetRankInfoList(type,100).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result keeps the previous list and skips the callback for that task.
            if (lRankInfoList != null) {
                if (type.equals("1")) {
                    studentList = lRankInfoList;
                } else  if(type.equals("2")) {
                    classList = lRankInfoList;
                    Log.i("lRankInfoList",classList.toString());
                }else  {
                    departmentList = lRankInfoList;
                }
                rankingCallBack.onRankingList(classList, departmentList, studentList);
            }

        }
    }
}
