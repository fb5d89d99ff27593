/*
 * Builds the home screen. It has a banner that rolls through articles fetched from the server, a
 * search icon, nine menu tiles that each open another screen with the extras it needs, and a
 * header with the signed-in user's name and earned credits. onCreateView inflates the layout once
 * and keeps it in a field, then wires the views and sends the banner request, whose response fills
 * the banner asynchronously. Rolling is turned on in onResume and off in onPause, and the header
 * is refreshed from MyApplication.myUser on every resume.
 */
package com.evtavio.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.activity.ArticleListActivity;
import com.evtavio.activity.ArticleWebPageActivity;
import com.evtavio.activity.CourseListAcitivity;
import com.evtavio.activity.RankingActivity;
import com.evtavio.activity.SearchActivity;
import com.evtavio.activity.TestListAcitivity;
import com.evtavio.activity.VideoListActivity;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.ArticleInfo;
import com.evtavio.bean.ArticleInfoList;
import com.evtavio.http.retrofit.AppClient;
import com.evtavio.http.retrofit.ResponseInfoApi;

import java.util.ArrayList;
import java.util.List;

import lib_arl.AutoRollLayout;
import lib_arl.IRollItem;
import lib_arl.RollItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private AutoRollLayout mAutoRollLayout;
    private List<IRollItem> mItems;
    private ImageView icon_search;
    /**
     * This layout is kept across view recreation, so a later onCreateView hands back the same
     * layout instead of inflating again.
     */
    private View view;
    private TextView username=null;//用户名字
    private TextView planScore=null;//计划学分
    private TextView completeScore=null;//已获学分

    private ImageView coursecenter;
    private ImageView exam;
    private ImageView news;
    private ImageView communityEdu;
    private ImageView beautiful_zs;
    private ImageView ranking;
    private ImageView familyedu;
    private ImageView oldEdu;
    private ImageView policy;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the inflate is guarded; initview and intiData run on every call, so the listeners
        // are set again and a fresh banner request is sent each time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, null);
        }
        initview();
        intiData();
        return view;


    }

    private void initview() {
        TextView titie = (TextView) view.findViewById(R.id.titie);
        titie.setText("首页");
        icon_search = (ImageView) view.findViewById(R.id.icon_search);
        icon_search.setVisibility(View.VISIBLE);
        icon_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("search", "course");
                getActivity().startActivity(intent);
            }
        });
        //初始化轮播
        initBanner();
        //获取个人信息
        username = (TextView) view.findViewById(R.id.username);
        planScore = (TextView) view.findViewById(R.id.planScore);
        completeScore = (TextView) view.findViewById(R.id.completeScore);

        //初始化菜单
        coursecenter = (ImageView)view.findViewById(R.id.coursecenter);
        exam = (ImageView)view.findViewById(R.id.exam);
        news = (ImageView)view.findViewById(R.id.news);
        communityEdu = (ImageView)view.findViewById(R.id.communityEdu);
        beautiful_zs = (ImageView)view.findViewById(R.id.beautiful_zs);
        ranking = (ImageView)view.findViewById(R.id.ranking);
        familyedu = (ImageView)view.findViewById(R.id.familyedu);
        oldEdu = (ImageView)view.findViewById(R.id.oldEdu);
        policy = (ImageView)view.findViewById(R.id.policy);
        // All nine tiles share this fragment's onClick, which picks the screen to open by view id.
        coursecenter.setOnClickListener(this);
        exam.setOnClickListener(this);
        news.setOnClickListener(this);
        beautiful_zs.setOnClickListener(this);
        communityEdu.setOnClickListener(this);
        ranking.setOnClickListener(this);
        familyedu.setOnClickListener(this);
        oldEdu.setOnClickListener(this);
        policy.setOnClickListener(this);

    }

    private void initBanner() {
        mAutoRollLayout = (AutoRollLayout)view.findViewById(R.id.home_arl);
        // A new empty list is made each time, so a rebuilt view does not add to the banner items
        // of an earlier request.
        mItems = new ArrayList<IRollItem>();
    }

    private void intiData() {
        // The request is sent with enqueue, so the fragment does not block, and Retrofit on
        // Android runs the callbacks on the main thread, where touching the views is allowed.
        Call<ArticleInfoList> call= AppClient.retrofit().create(ResponseInfoApi.class).getBannerList("getBannerInfoList",5);
        call.enqueue(new Callback<ArticleInfoList>() {
            @Override
            public void onResponse(Call<ArticleInfoList> call, Response<ArticleInfoList> response) {
                ArticleInfoList data=response.body();
                // A missing body, which Retrofit gives for a non-success status, or a missing list
                // adds nothing, yet setItems below still runs with the empty list.
                if(null!=data&&data.getArticleInfoList()!=null){
                    List<ArticleInfo> articleinfosList=data.getArticleInfoList();
                    for (int i=0;i<articleinfosList.size();i++){
                        ArticleInfo articleInfo=articleinfosList.get(i);
                        // Each article becomes one banner page made from its image and its title,
                        // in the order the server returned them.
                        mItems.add(new RollItem(articleInfo.getArticleimg(),articleInfo.getArticletitle()));
                    }
                }

                // Rolling is switched on here as well as in onResume, because the response can
                // arrive after onResume has already run.
                mAutoRollLayout.setItems(mItems);
                mAutoRollLayout.setAutoRoll(true);
            }

            // A failed request is dropped with no retry, and no items are set on the banner.
            @Override
            public void onFailure(Call<ArticleInfoList> call, Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This relies on onCreateView having set mAutoRollLayout, which the fragment lifecycle
        // runs before onResume.
        mAutoRollLayout.setAutoRoll(true);
        // The user is read on every resume, so a login or logout done on another screen shows when
        // the user comes back. With no user, the header shows the not-signed-in label and an empty
        // credit value.
        if(MyApplication.myUser!=null){
            username.setText("学员:"+MyApplication.myUser.getUsername());
            completeScore.setText("已获学分:"+MyApplication.myUser.getTotalCredit());
        }else{
            username.setText("学员:"+"未登录");
            completeScore.setText("已获学分:");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops rolling while the fragment is not in front.
        mAutoRollLayout.setAutoRoll(false);
    }


    @Override
    public void onClick(View view) {
        // Ids not listed here do nothing. Article lists get a channel code under ChanneName plus a
        // title, while the video list uses its own keys, Channel_id and Channel_Name.
        switch (view.getId()){
            case  R.id.coursecenter:
                Intent intent2=new Intent(getActivity(), CourseListAcitivity.class);
                getActivity().startActivity(intent2);
                break;
            case  R.id.exam:
                Intent intent4=new Intent(getActivity(), TestListAcitivity.class);
                getActivity().startActivity(intent4);
                break;
            case  R.id.news:
                Intent intent6=new Intent(getActivity(), ArticleListActivity.class);
                intent6.putExtra("ChanneName","134");
                intent6.putExtra("title","新闻资讯");
                getActivity().startActivity(intent6);
                break;
            case  R.id.beautiful_zs:
                Intent intent10=new Intent(getActivity(), ArticleListActivity.class);
                intent10.putExtra("ChanneName","141");
                intent10.putExtra("title","美丽舟山");
                getActivity().startActivity(intent10);
                break;
            case  R.id.communityEdu:
                Intent intent11=new Intent(getActivity(), ArticleListActivity.class);
                intent11.putExtra("ChanneName","144");
                intent11.putExtra("title","社区教研");
                getActivity().startActivity(intent11);
                break;
            case  R.id.ranking:
                //排行榜
                Intent intent8=new Intent(getActivity(), RankingActivity.class);
                getActivity().startActivity(intent8);
                break;
            case  R.id.familyedu:
                Intent intent9=new Intent(getActivity(), ArticleWebPageActivity.class);
                // This tile opens a web page at a fixed address instead of a channel list.
                intent9.putExtra("url","http://portal.example:8009/index_jtjy.aspx");
                intent9.putExtra("title","家庭教育");
                getActivity().startActivity(intent9);
                break;
            case  R.id.oldEdu:
                Intent intent1=new Intent(getActivity(), VideoListActivity.class);
                intent1.putExtra("Channel_id","159");
                intent1.putExtra("Channel_Name","老年教育");
                getActivity().startActivity(intent1);

                break;
            case  R.id.policy:
                Intent intent3=new Intent(getActivity(), ArticleListActivity.class);
                intent3.putExtra("ChanneName","164");
                intent3.putExtra("title","政策法规");
                getActivity().startActivity(intent3);
                break;
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only logs; the cached view field is kept, so a return to this fragment reuses the same
        // layout.
        Log.e("HomeFragment", "onDestroyView");

    }
}
