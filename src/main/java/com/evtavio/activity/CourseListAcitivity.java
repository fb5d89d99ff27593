/*
 * Lists course channels fetched through Retrofit and opens VideoListActivity for a tapped channel.
 * initdata binds ChannelAdapter to mChannelList and registers the click listener before starting
 * the asynchronous getChannelInfoList request. The response callback replaces the list contents
 * and notifies the adapter, or shows a toast when the body or its channel list is null. A network
 * failure is only logged, so the list stays as it was. The adapter reads mChannelList directly, so
 * a click position is also the list index.
 */
package com.evtavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.bean.ChannelInfoList;
import com.evtavio.http.GobalConstants;
import com.evtavio.http.retrofit.AppClient;
import com.evtavio.http.retrofit.ResponseInfoApi;
import com.evtavio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课程中心：课程专题列表
 *
 */
public class CourseListAcitivity extends BaseActivity {
    private ImageView icon_back;
    private ListView listView;
    private ChannelAdapter adapter;
    /**
     * Shared by the adapter and the click listener; only the Retrofit callback fills it.
     */
    private List<ChannelInfoList.ChannelInfo> mChannelList = new ArrayList<ChannelInfoList.ChannelInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        initview();
        initdata();
    }

    private void initview() {
        ((TextView) findViewById(R.id.titie)).setText("课程中心");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.course_channel_list);
    }

    private void initdata() {
        adapter = new ChannelAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This ListView has no header row, so position indexes the list directly.
                ChannelInfoList.ChannelInfo info = mChannelList.get(position);
                Intent intent = new Intent(CourseListAcitivity.this, VideoListActivity.class);
                // The tapped channel's id and name travel under the keys "Channel_id" and
                // "Channel_Name".
                intent.putExtra("Channel_id", info.getChannel_id());
                intent.putExtra("Channel_Name", info.getChannel_Name());
                startActivity(intent);
            }
        });

        // Asks ResponseInfoApi.GetChannelList for the method name "getChannelInfoList" with the
        // platform number from GobalConstants.
        Call<ChannelInfoList> call = AppClient.retrofit().create(ResponseInfoApi.class)
                .GetChannelList("getChannelInfoList", GobalConstants.URL.PlatformNo);
        // enqueue returns at once; the list stays empty until onResponse fills it.
        call.enqueue(new Callback<ChannelInfoList>() {
            @Override
            public void onResponse(Call<ChannelInfoList> call, Response<ChannelInfoList> response) {
                ChannelInfoList data = response.body();
                // Retrofit's body() is null for an unsuccessful HTTP status, so that case also
                // ends in the toast.
                if (data != null && data.getChannelInfoList() != null) {
                    mChannelList.clear();
                    mChannelList.addAll(data.getChannelInfoList());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<ChannelInfoList> call, Throwable t) {
                // Only logged: no message is shown to the user and the list keeps its contents.
                Log.e("GetChannelList", t.toString());
            }
        });
    }

    class ChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mChannelList.size();
        }

        @Override
        public ChannelInfoList.ChannelInfo getItem(int position) {
            return mChannelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled row is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(CourseListAcitivity.this).inflate(R.layout.adapter_channel_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.channel_name)).setText(getItem(position).getChannel_Name());
            return convertView;
        }
    }
}
