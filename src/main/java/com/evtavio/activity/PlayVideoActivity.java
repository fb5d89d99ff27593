package com.evtavio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.R;
import com.evtavio.adapter.NodeItemAdapter;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.CourseInfo;
import com.evtavio.bean.Node;
import com.evtavio.bean.UserStudyInfoList;
import com.evtavio.db.DownCourseIndoDao;
import com.evtavio.db.DownFinishCourseDao;
import com.evtavio.db.NodeProgressDao;
import com.evtavio.db.NstdcProgressDao;
import com.evtavio.db.VedioProgressDao;
import com.evtavio.downmanager.DownFileInfo;
import com.evtavio.downmanager.DownManager;
import com.evtavio.http.CheckLoginStatus;
import com.evtavio.http.GobalConstants;
import com.evtavio.http.PostStudyInfo;
import com.evtavio.http.UploadTimeNode;
import com.evtavio.interf.CallBack;
import com.evtavio.presenter.PlayVideoPresenter;
import com.evtavio.sharedPreferences.UserPreferences;
import com.evtavio.utils.AppUtils;
import com.evtavio.utils.CommonUtil;
import com.evtavio.utils.Filehelper;
import com.evtavio.utils.GsonFactory;
import com.evtavio.utils.NetworkStatus;
import com.evtavio.utils.ToastUtil;
import com.evtavio.view.VideoControlView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xutils.common.Callback;

/**
 * 这是播放在线视频的控制Activity
 * 本地播放和网络播放都是调用的PlayVideoActivity中的控制播放
 */
public class PlayVideoActivity extends Activity implements CallBack.PlayVideoCallBack {
    /**
     * Custom player wrapper; its videoView, videoSeekBar and progressBar members are driven
     * directly from this class.
     */
    private VideoControlView videoControlView;
    private ImageView cursor1, cursor2;
    private LinearLayout detailButton;
    private LinearLayout nodeListButton;
    private LinearLayout messageView, nodeView;
    private TextView courseClass, hour, time, courseName, teacher, speed;
    private ListView nodeListView;
    private ImageView videoBack;
    private FrameLayout menu;
    private NodeItemAdapter nodeItemAdapter;
    /**
     * Prefix joined with a chapter's mp4 path when that chapter has no downloaded file; assigned
     * in onCreate before any playback starts.
     */
    private String uriHead = "";
    private NstdcProgressDao nstdcProgressDao;
    private NodeProgressDao nodeProgressDao;
    //传递过来的信息类
    private CourseInfo info = null;
    private Button down;
    /**
     * Set by the onResume worker when the downloaded file count matches the expected count; once
     * true, the download button only reports that the download is finished.
     */
    private boolean isDown;
    private DownCourseIndoDao downCourseIndoDao;
    //当前播放的章节
    private Node node = new Node();
    /**
     * True only from onNodeList's programmatic click until the click handler reads it, so that
     * handler can start the chapter that is already current instead of rejecting it as already
     * playing.
     */
    private boolean auto = false;
    /**
     * Player height captured on the first switch to landscape and passed back to setNormalScreen
     * on the return to portrait; 0 means it has not been captured yet.
     */
    private int hight = 0;
    private List<Node> nodeList = new ArrayList<Node>();
    /**
     * Study record for chapter courses: its node list, last node ID, last location and progress
     * are filled here, and each upload works on a JSON copy of it.
     */
    private UserStudyInfoList infoTotal = new UserStudyInfoList();
    /**
     * Index of the current chapter in the adapter; stays -1 until onNodeList picks one, and the
     * completion listener leaves chapters alone while it is -1.
     */
    private int nodePosition = -1;
    private VedioProgressDao vedioProgressDao;
    private int intentPosition = -1;
    /**
     * Server resume point for a single video, in milliseconds, set in onNstdcList.
     */
    private int lastLocation = 0;
    /**
     * Cleared in onDestroy; CheckLoginThread polls while it is true and checks it again before
     * showing the logout dialog.
     */
    private boolean Activity_Survive = true;
    /**
     * Kept so the dialog's own button can dismiss it.
     */
    private AlertDialog dialog = null;
    private DownFinishCourseDao downFinishDao;

    private PlayVideoPresenter playVideoPresenter;

    /**
     * The DAOs and the presenter are built before initview and initdata, because initdata queries
     * them and starts playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, which the platform
        // enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video);

        downCourseIndoDao = new DownCourseIndoDao(this);
        vedioProgressDao = new VedioProgressDao(this);
        downFinishDao = new DownFinishCourseDao(this);
        nstdcProgressDao = new NstdcProgressDao(this);
        nodeProgressDao = new NodeProgressDao(this);

        // The presenter is given this activity, which implements the PlayVideoCallBack that
        // declares onNstdcList and onNodeList.
        playVideoPresenter = new PlayVideoPresenter(this);

        uriHead = "http://www.course-site.example/";

        // initview must run first, because initdata writes to these views and sets their
        // listeners.
        initview();
        initdata();
    }

    private void initview() {
        videoControlView = (VideoControlView) findViewById(R.id.common_videoView);
        detailButton = (LinearLayout) findViewById(R.id.detail);
        nodeListButton = (LinearLayout) findViewById(R.id.nodeList);
        cursor1 = (ImageView) findViewById(R.id.cursor1);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        messageView = (LinearLayout) findViewById(R.id.messageView);
        nodeView = (LinearLayout) findViewById(R.id.nodeView);
        courseClass = (TextView) findViewById(R.id.courseClass);
        hour = (TextView) findViewById(R.id.hours);
        time = (TextView) findViewById(R.id.time);
        courseName = (TextView) findViewById(R.id.courseName);
        teacher = (TextView) findViewById(R.id.teacher);
        speed = (TextView) findViewById(R.id.speed);
        nodeListView = (ListView) findViewById(R.id.nodeListView);
        menu = (FrameLayout) findViewById(R.id.menu);
        videoBack = (ImageView) findViewById(R.id.videoBack);
        down = (Button) findViewById(R.id.down);
    }

    private void initdata() {
        //获取传过来的对象数据
        info = (CourseInfo) this.getIntent().getSerializableExtra("info");
        intentPosition = this.getIntent().getIntExtra("NODEPOSITION", -1);
        Log.e("intentPosition", "" + intentPosition);
        courseName.setText("课程名:" + info.getCourse_Name());
        teacher.setText("讲师:" + info.getTeachername());
        time.setText("时长:" + info.getDuration() + "分钟");
        String credit_hour;
        // When getCredit_hour is null, the hours shown come from getCourseCredit instead.
        if (info.getCredit_hour() == null) {
            credit_hour = info.getCourseCredit();
        } else {
            credit_hour = info.getCredit_hour();
        }
        hour.setText("学时:" + credit_hour);
        // Progress may arrive with or without a percent sign; "45" and "45%" both show as 45%.
        if (info.getCurrentProgress().endsWith("%")) {
            speed.setText("进度:" + info.getCurrentProgress());
        } else {
            speed.setText("进度:" + info.getCurrentProgress() + "%");
        }
        // Course_Type 0 shows the elective label; any other value shows the compulsory one.
        if (info.getCourse_Type() == 0) {
            courseClass.setText("课程分类:" + "选修");
        } else {
            courseClass.setText("课程分类:" + "必修");
        }
        // The two tab buttons swap which content view and which cursor image are visible.
        detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cursor1.setVisibility(View.VISIBLE);
                cursor2.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                nodeView.setVisibility(View.GONE);
            }
        });
        nodeListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nodeList != null) {
                    cursor1.setVisibility(View.GONE);
                    cursor2.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.GONE);
                    nodeView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter starts empty and gets its chapters in onNodeList.
        nodeItemAdapter = new NodeItemAdapter();
        nodeListView.setAdapter(nodeItemAdapter);
        //二级视频列表的点击事件
        nodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                //判断是否是自动走进来的
                if (node != null && node.getNodeID().equals(nodeItemAdapter.getItem(position).getNodeID())) {
                    if (!auto) {
                        ToastUtil.showToast("该课程已经在播放了！");
                    } else {
                        auto = false;
                        getCurrentNodeProgress(position);
                    }
                } else {
                    auto = false;
                    getCurrentNodeProgress(position);
                }
            }

            /**
             * 1.保存当前章节的播放进度到nodeProgressDao数据库
             * 2.启动线程上传课程信息
             * 3.播放目标章节
             * @param position
             */
            private void getCurrentNodeProgress(final int position) {
                //点击之后保存上一节课的视屏信息：进度：进行判断，保存播放的最大进度
                int nodeProgress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());
                if (nodeProgress != -1) {
                    int progress = 0;
                    if (nodeProgress > videoControlView.videoView.getCurrentPosition()) {
                        progress = nodeProgress;
                    } else {
                        progress = videoControlView.videoView.getCurrentPosition();
                    }
                    //更新
                    nodeProgressDao.updateNodeProgress(info.getCourse_Number(),node.getNodeID(), progress);
                } else {
                    //插入
                    nodeProgressDao.addNodeProgress(MyApplication.myUser.getUserID(), "", info.getCourse_Number(), node.getNodeID(), videoControlView.videoView.getCurrentPosition());
                }
                // Stored in whole seconds as a string, for example 125400 ms becomes "125". The
                // seek below multiplies it back to milliseconds. On the first automatic click the
                // node is already the one to play, and a server time it holds is kept for that seek.
                if (node != nodeItemAdapter.getItem(position) || TextUtils.isEmpty(node.getTime())) {
                    node.setTime(videoControlView.videoView.getCurrentPosition() / 1000 + "");
                }
                // Must run while node still refers to the outgoing chapter, since uploadNode and
                // its thread read that node.
                uploadNode();
                // 将点击的position赋给nodePosition并且设置为 选中
                nodePosition = position;
                // Highlights the newly chosen row in the list.
                nodeItemAdapter.selected(position);
                //将点击的章节赋给node
                node = nodeItemAdapter.getItem(position);
                Log.e("nodeListView", node.toString() + "#" + nodePosition);
                // Passes the course and the new chapter to the player before that chapter is
                // started.
                videoControlView.setUpdateSigleTime(info, info.getCourseType(), node.getNodename(), node.getNodeID(), node);
                // A downloaded copy at downrootPath, course name, node ID and ".mp4" is played
                // when present; otherwise the chapter streams from uriHead plus its mp4 path.
                boolean nodeFileExists = Filehelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + node.getNodeID() + ".mp4");
                if (nodeFileExists) {
                    videoControlView.start(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + node.getNodeID() + ".mp4");
                } else {
                    videoControlView.start(uriHead + nodeItemAdapter.getItem(position).getMp4());
                }
                // The resume point is the later of the chapter's stored time and its local
                // progress. With time "120" (120000 ms) and local 150000 ms the seek goes to
                // 150000; with no time and no local row (-1) it goes to 0.
                int sina_time = 0;
                if (node.getTime() != null && !node.getTime().equals("")) {
                    // A time that is not a whole number makes parseInt throw here.
                    sina_time = Integer.parseInt(node.getTime()) * 1000;
                }
                int nodeprogress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());
                int progress = 0;
                if (sina_time > nodeprogress) {
                    progress = sina_time;
                } else {
                    progress = nodeprogress;
                }
                videoControlView.seekTo(progress);
            }
        });
        videoBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: missing online URL, already downloaded, empty course name,
                // then course type. Only types "1" and "2" can be downloaded here.
                if (info.getONLINE_URL() == null || info.getONLINE_URL().equals("")) {
                    Toast.makeText(PlayVideoActivity.this, "下载链接异常", Toast.LENGTH_LONG).show();
                } else if (isDown) {
                    Toast.makeText(PlayVideoActivity.this, "已经下载完成!", Toast.LENGTH_LONG)
                            .show();
                } else {
                    if (info.getCourse_Name().equals("") || info.getONLINE_URL() == null) {
                        Toast.makeText(PlayVideoActivity.this, "没有可以下载的视频",
                                Toast.LENGTH_LONG).show();
                    } else {
                        if (info.getCourseType().equals("1") || info.getCourseType().equals("2")) {
                            ArrayList<DownFileInfo> downFileInfos = new ArrayList<>();
                            //保证下载链接不为空
                            if (info.getDOWNLOAD_URL() == null || info.getDOWNLOAD_URL().equals("")) {
                                info.setDOWNLOAD_URL(info.getONLINE_URL());
                            }
                            // The download table is keyed by course name. A new course gets a
                            // paused DownFileInfo that is handed to DownManager and stored
                            // together with the user ID.
                            if (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) == null) {
                                DownFileInfo downFileInfo = new DownFileInfo(info.getCourse_Name(), null, info
                                        .getDOWNLOAD_URL());
                                downFileInfo.setState(DownManager.STATE_PAUSE);
                                DownManager.getInstance().download(downFileInfo);
                                downFileInfos.add(downFileInfo);
                                ToastUtil.showToast("正在下载.....");
                                downCourseIndoDao.insertDownCoureseInfo(MyApplication.myUser.getUserID(), info.getCourse_Name(), info, downFileInfos);
                            } else {
                                Toast.makeText(PlayVideoActivity.this, "已在下载列表中",
                                        Toast.LENGTH_SHORT).show();
                                // The in-memory lookup key is the course name twice, so a course
                                // named "Math" is looked up as "MathMath".
                                DownFileInfo downFile = MyApplication.downMap.get(info.getCourse_Name() + info
                                        .getCourse_Name());
                                if (downFile != null) {
                                    // A file that is downloading is not handed to DownManager
                                    // again. Any other state restarts it.
                                    if (downFile.getState() != DownManager.STATE_DOWNLOADING) {
                                        DownManager.getInstance().download(downFile);
                                    }
                                } else {
                                    // When the table has a row but there is no in-memory entry, a
                                    // fresh paused entry is handed to DownManager and no second
                                    // row is added.
                                    DownFileInfo da = new DownFileInfo(info.getCourse_Name(), null, info
                                            .getDOWNLOAD_URL());
                                    da.setState(DownManager.STATE_PAUSE);
                                    DownManager.getInstance().download(da);
                                }
                            }
                        } else {
                            ToastUtil.showToast("视频类型不正确");
                        }
                    }
                }
            }
        });
        //初始化网络视频的播放，在线本地都执行的方法
        if (info.getCourseType().equals("1") || info.getCourseType().equals("2")) {
            playVideoPresenter.getNstdcVieo(info.getCourse_Number());
        }
        if (info.getCourseType().equals("3")) {
            playVideoPresenter.getNodeVieo(info.getCourse_Number());
        } else {
            playVideo(info);
        }
        //播放结束的监听
        init_node_video();

        // A status above 0 counts as connected throughout this class; polling starts only then,
        // and only for a logged-in user.
        if (0 < NetworkStatus.getNetWorkStatus(this)) {
            //多线程实时监测当前用户的状态，是否在别的客户端登录了---
            if (MyApplication.myUser != null) {
                new CheckLoginThread(this).start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // File counting runs off the UI thread; only the button change is posted back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //已在下载列表中时，检查文件是否已全部下载完成
                if (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) != null) {
                    // A download is complete when the number of files with the online URL's
                    // extension in the course folder equals the expected count: 1 for types "1"
                    // and "2", the chapter count for type "3". Five chapters and five files mark
                    // the course finished once in the table and set isDown.
                    String path = GobalConstants.URL.downrootPath + "/" + info.getCourse_Name();
                    String extensionName = Filehelper.getInstance().getExtensionName(info.getONLINE_URL());
                    int num = Filehelper.getInstance().GetMp4Num(path, extensionName);
                    int size = 0;
                    if (info.getCourseType().equals("1") || info.getCourseType().equals("2")) {
                        size = 1;
                    } else if (info.getCourseType().equals("3")) {
                        // Uses the chapter list carried in the CourseInfo when present, otherwise
                        // the one onNodeList loaded. If that list is still empty the expected
                        // count is 0, and the course is never marked finished.
                        if (info.getNodeList() == null) {
                            size = nodeList.size();
                        } else {
                            size = info.getNodeList().size();
                        }
                    }
                    if (num == size && num != 0) {
                        boolean flag = downFinishDao.findFinishCourse(info.getCourse_Name());
                        if (!flag) {
                            downFinishDao.addFinishCourse(MyApplication.myUser.getUserID(), info.getCourse_Name());
                        }
                        isDown = true;
                    }

                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDown) {
                                down.setBackgroundResource(R.drawable.video_hasdown);
                            }
                        }
                    });
                }
            }
        }).start();

        // The mobile-data prompt is shown again on every resume.
        NoWifiAlert(this);

        // Single videos seek to the locally saved position, or to 0 when there is none (-1).
        // Playback then resumes below for every course type.
        if (info.getCourseType().equals("1") || info.getCourseType().equals("2")) {
            //获取上一次进度
            int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
            //没有记录时为-1
            if (progress == -1) {
                progress = 0;
            }
            videoControlView.seekTo(progress);
        }

        videoControlView.videoView.start();
    }

    public void playVideo(CourseInfo info) {
        if (info.getCourseType().equals("1") || info.getCourseType().equals("2")) {
            // For single videos the course number fills the node ID slot and the node argument is
            // null.
            videoControlView.setUpdateSigleTime(info, info.getCourseType(), info.getCourse_Name(), info.getCourse_Number() + "", null);
            //判断是否有网络
            if (NetworkStatus.getNetWorkStatus(this) <= 0) {//没网络取本地保存的进度跳转
                int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
                Log.e("playVideo_progress", progress + "getCourse_Number" + info.getCourse_Number());
                if (progress == -1) {
                    progress = 0;
                }
                videoControlView.videoView.seekTo(progress);
            }
            // The downloaded copy sits in the course folder and is named after the course, with
            // the extension of the online URL.
            String extensionName = Filehelper.getInstance().getExtensionName(info.getONLINE_URL());
            boolean fileflag = Filehelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + info.getCourse_Name() + "." + extensionName);
            if (fileflag) {
                videoControlView.start(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + info.getCourse_Name() + "." + extensionName);
            } else {
                videoControlView.start(info.getONLINE_URL());
            }
            // Seeking is unlocked only when the progress text contains "100", such as "100%";
            // otherwise the seek bar stays disabled.
            if (info.getCurrentProgress().contains("100")) {
                //可以拖动
                videoControlView.videoSeekBar.setEnabled(true);
            } else {
                //不可以拖动
                videoControlView.videoSeekBar.setEnabled(false);
            }
        } else {
            Toast.makeText(this, "视频类型不正确", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNstdcList(List<CourseInfo> userList) {
        // The server's lastLocation is in seconds and is compared with the local value in
        // milliseconds: "300" becomes 300000, and with 250000 stored locally the seek goes to
        // 300000. An empty server value and no local row (-1) give 0.
        if (userList != null && userList.get(0) != null) {
            if (TextUtils.isEmpty(userList.get(0).getLastLocation()) || userList.get(0).getLastLocation().equals("")) {
                lastLocation = 0;
            } else {
                lastLocation = Integer.parseInt(userList.get(0).getLastLocation()) * 1000;
            }
            int nestLocation = 0;
            int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
            if (lastLocation > progress) {
                nestLocation = lastLocation;
            } else {
                nestLocation = progress;
            }
            Log.e("单视频续播", "progress" + progress + "lastLocation" + lastLocation + "--" + "nestLocation" + nestLocation);
            videoControlView.videoView.seekTo(nestLocation);
        } else {
            // Without a server record only the local position is used, with -1 read as 0.
            int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
            if (progress == -1) {
                progress = 0;
            }
            videoControlView.videoView.seekTo(progress);
        }
    }

    // 多视频的
    @Override
    public void onNodeList(List<Node> list, List<UserStudyInfoList> userList) {
        if (list != null) {
            //node的list传递过来
            nodeList = list;
            // The same list backs the adapter and infoTotal, and the shown progress is recomputed
            // from its statuses.
            infoTotal.setNodeList(list);
            nodeItemAdapter.setData(list);
            //设置完成课时和进度
            getProgress_moreVideo(infoTotal);
            Log.e("多视频lastNOde", userList.get(0).getLastNodeID() + "lastLocation" + userList.get(0).getLastLocation());
            // A last node ID that matches no node, such as a removed one, starts the first node.
            node = list.get(0);
            nodePosition = 0;
            // The first match wins; an empty last node ID stops at the first chapter.
            for (int i = 0; i < list.size(); i++) {
                if (userList.get(0).getLastNodeID() == null || userList.get(0).getLastNodeID().equals("")) {//没有上次记录，播放第一个
                    node = list.get(0);
                    nodePosition = 0;
                    break;
                } else if (list.get(i).getNodeID().equals(userList.get(0).getLastNodeID())) {//有上次记录，从上次的章节继续
                    node = list.get(i);
                    nodePosition = i;
                    break;
                }
            }
            // performItemClick calls the listener before returning, so auto is set and consumed
            // within this one call.
            auto = true;
            // This goes through the same click path as a user tap, so the outgoing node is saved
            // and uploaded before the chosen one starts.
            nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition, nodeListView.getItemIdAtPosition(nodePosition));
        } else {
            Toast.makeText(PlayVideoActivity.this, "无课程文件！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 给当前章节记下学习日期，记录为上一个章节并上传学习信息
     */
    private void uploadNode() {
        // 获取当前系统时间
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd    HH:mm:ss");
        // Dashes become slashes, and the four spaces between the date and the time are kept.
        String date = sDateFormat.format(new Date()).replace("-", "/");
        // Stamps the outgoing chapter and records it as the last node, with its time in seconds,
        // before the record is copied for upload.
        node.setDate(date);
        infoTotal.setLastNodeID(node.getNodeID());
        infoTotal.setLastLocation(node.getTime());
        // The thread uploads a copy of infoTotal that holds only this node.
        new PostUserStudyInfoListThread(infoTotal, node, info.getCourseName()).start();
    }

    public void init_node_video() {
        videoControlView.setVideoCompelteListener(new CallBack.VideoCompelteInterface() {

            @Override
            public void VideoCompelteListener() {
                // 播完之后，设置当前章节的状态为已完成

                if (node != null) {
                    //播放完成当前的章节
                    node.setStatus("C");
                    nodeItemAdapter.notifyDataSetChanged();
                    //如果可以自动播放下一个节点则自动开始播放下一个
                    if (nodePosition != -1 && nodePosition + 1 < nodeItemAdapter.getCount()) {
                        nodePosition += 1;
                        videoControlView.progressBar.setVisibility(View.VISIBLE);//准备下个章节的时候开始转
                        Toast.makeText(PlayVideoActivity.this, "正在准备下一个章节", Toast.LENGTH_SHORT).show();
                        // nodePosition is advanced first, so the click handler sees a different
                        // node from the finished one and plays it. Nothing happens while
                        // nodePosition is still -1.
                        nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition, nodeListView.getItemIdAtPosition(nodePosition));
                        videoControlView.startNextVideo();
                    } else if (nodePosition != -1) {
                        //最后一个章节播完：没有下一个章节的点击来上传它，在这里上传
                        node.setTime(videoControlView.videoView.getCurrentPosition() / 1000 + "");
                        uploadNode();
                    }
                }
                // Only type "1" shows 100% and unlocks seeking when its video ends.
                if (info.getCourseType().equals("1")) {//单视频播放完毕，进度为100%
                    speed.setText("进度:100%");
                    videoControlView.videoSeekBar.setEnabled(true);
                }
            }
        });
    }

    // 使用数据流量时提示是否继续播放
    public void NoWifiAlert(Context context) {
        // Status 2, or any status of 0 or below, shows nothing; any other positive status asks
        // whether to keep playing on mobile data. Declining closes the screen.
        if (NetworkStatus.getNetWorkStatus(context) == 2) {
        } else {
            if (NetworkStatus.getNetWorkStatus(context) > 0) {
                new AlertDialog.Builder(context)
                        .setTitle("警告")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("目前网络状态为:数据流量，是否继续播放视频?")
                        .setCancelable(false)
                        .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("暂不播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused first, so the position read below is where it stopped.
        videoControlView.videoView.pause();
        //判断是否登陆，如果未登陆就不进行学时上传
        if (MyApplication.myUser !=null){
            if (info.getCourseType().equals("1") || info.getCourseType().equals("2")) {
                // The position is turned into elapsed time by subtracting the default zone's raw
                // offset before formatting it as a clock time: 3725000 ms gives "01:02:05", which
                // becomes "010205".
                long ms = videoControlView.videoView.getCurrentPosition();
                int progress = videoControlView.videoView.getCurrentPosition();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                String hms = formatter.format(ms - TimeZone.getDefault().getRawOffset());
                String uptime = hms.replace(":", "").replace(" ", "");
                Log.i("aloneuptime", "ms==" + ms + " hms==" + hms + "uptime==" + uptime + "progres毫秒" + progress);
                String status = "";
                // When online, the time goes to the server on a worker thread; the local row
                // records "online" or "offline" accordingly.
                if (NetworkStatus.getNetWorkStatus(this) > 0) {
                    status = "online";
                    new UpLoadTimeThread(uptime, info.getCourseNumber()).start();
                } else {
                    status = "offline";
                }
                // A result of -1 means no local row exists yet, so one is inserted; otherwise the
                // existing row is updated.
                int currentProgress = nstdcProgressDao.findProgress(info.getCourse_Number());
                if (currentProgress != -1) {
                    nstdcProgressDao.updateProgress(info.getCourse_Number(), progress, uptime, status);
                } else {
                    nstdcProgressDao.addNstdcProgress(MyApplication.myUser.getUserID(), info.getCourse_Number(), progress, uptime, status);
                }
            }
        }
    }

    //上传单视频的学习时间
    class UpLoadTimeThread extends Thread {
        String upTime;
        String CourseNumber;
        Handler handler;

        public UpLoadTimeThread(String upTime, String CourseNumber) {
            this.upTime = upTime;
            this.CourseNumber = CourseNumber;
            handler = new Handler();
        }

        @Override
        public void run() {
            // Sends the user ID, course number and time off the UI thread; the result is not read.
            new UploadTimeNode(MyApplication.myUser.getUserID(), CourseNumber, upTime).connect();
        }
    }

    // 多课程：计算进度并上传当前章节的学习信息，离线时保存到本地
    class PostUserStudyInfoListThread extends Thread {
        /**
         * This thread's own copy of the record; its node list is replaced with only the current
         * chapter before upload.
         */
        private UserStudyInfoList infoTotal;
        private Node node;
        private List<Node> NodeTempList;
        private String CourseName;

        public PostUserStudyInfoListThread(UserStudyInfoList infoTotal, Node node, String CourseName) {
            // A copy, taken on the UI thread, so that quick node switches do not mix their data.
            this.infoTotal = GsonFactory.getGsonInstance().fromJson(GsonFactory.getGsonInstance().toJson(infoTotal), UserStudyInfoList.class);
            this.node = node;
            this.CourseName = CourseName;
        }

        @Override
        public void run() {
            // Reads the adapter's full chapter list from this worker thread to count the completed
            // chapters.
            List<Node> mnodeList = nodeItemAdapter.getNodeList();
            int totalSize = mnodeList.size();
            int sum = 0;
            for (int i = 0; i < mnodeList.size(); i++) {
                if (mnodeList.get(i).getStatus().equals("C")) {
                    sum += 1;
                }
            }
            // Progress is completed chapters over all chapters: 3 of 8 gives 37.5, formatted as
            // "37.50". None completed gives ".00", because the pattern has no required integer
            // digit.
            float current = (sum / (float) totalSize) * 100;
            DecimalFormat df = new DecimalFormat("#.00");
            String currentProgress = df.format(current);
            infoTotal.setCurrentProgress(currentProgress);
            //时间不能为空
            if (!node.getDate().equals("") && !node.getTime().equals("")) {
                node.setLength("13");
                // A chapter with no status yet is sent as "S"; finished chapters keep "C".
                if (node.getStatus() == null || node.getStatus().equals("")) {
                    node.setStatus("S");
                }
                NodeTempList = new ArrayList<Node>();
                //只提交当前的node
                NodeTempList.add(node);
                infoTotal.setNodeList(NodeTempList);
                if (MyApplication.myUser != null) {
                    // Offline, the upload is skipped and the record is saved locally; online, a
                    // null result from the upload also leads to the local save.
                    if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) <= 0
                            || new PostStudyInfo(PlayVideoActivity.this, info.getCourseNumber(), infoTotal).connect() == null) {
                        // When offline, or when the upload fails, progress is kept locally under
                        // the key course name plus node ID, so each node has its own row.
                        if (vedioProgressDao.isExite(info.getCourse_Name() + node.getNodeID())) {
                            vedioProgressDao.updateVedioProgress(info.getCourseNumber(), info.getCourse_Name() + node.getNodeID(), mnodeList.indexOf(node), infoTotal, nodeItemAdapter.getNodeList(), "offline");
                        } else {
                            vedioProgressDao.insertVedioProgress(MyApplication.myUser.getUserID(), info.getCourseNumber(), info.getCourse_Name() + node.getNodeID(), mnodeList.indexOf(node), infoTotal, nodeItemAdapter.getNodeList(), "offline");
                        }
                    }
                }
            }
        }
    }

    // 计算多课程所有点击完成的学时个数和进度
    public void getProgress_moreVideo(UserStudyInfoList infop) {
        int count = 0;
        for (int i = 0; i < infop.getNodeList().size(); i++) {
            Log.i("nodeStatus", infop.getNodeList().get(i).getStatus());
            if (infop.getNodeList().get(i).getStatus().equals("C")) {
                count++;
            }
        }
        //计算占总数的多少
        float sum = 0;
        // Same formula as the upload thread: 2 completed chapters out of 4 shows 50.00% and stores
        // "50.00" in infoTotal.
        sum = ((float) count / infop.getNodeList().size()) * 100;
        DecimalFormat df = new DecimalFormat("#.00");
        String sum2 = df.format(sum);
        speed.setText("进度:" + sum2 + "%");
        infoTotal.setCurrentProgress(sum2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the menu and details and makes the player full screen; portrait restores
        // the saved height and shows them again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时候videoView 高度
            if (hight == 0) {
                // Measured only once, so later landscape switches reuse the first value.
                hight = videoControlView.getMeasuredHeight();
            }
            // 设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoControlView.setFullScreen();
            menu.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoControlView.setNormalScreen(hight);
            menu.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the flag ends CheckLoginThread's loop after its current wait, and its posted
        // runnable then only logs.
        Activity_Survive = false;
        videoControlView.videoView.stopPlayback();
    }

    public void showDialog() {
        AlertDialog.Builder builder_mobile = new AlertDialog.Builder(this)
                .setTitle("您的账号在其他设备上登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Confirming cancels every pending transfer in downloadInfoMap, clears the
                        // stored user preferences, and replaces this screen with the login screen
                        // before removeALLActivity_ runs.
                        for (Callback.Cancelable value : MyApplication.downloadInfoMap.values()) {
                            if (value != null) {
                                value.cancel();
                            }
                        }
                        UserPreferences userPreferences = new UserPreferences();
                        userPreferences.clearPreferences(PlayVideoActivity.this);
                        // 设置非登陆状态
                        dialog.dismiss();
                        Intent intent = new Intent(PlayVideoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        MyApplication.removeALLActivity_();
                    }
                });
        // The shown dialog is kept so its button can dismiss it.
        dialog = builder_mobile.show();
    }

    class CheckLoginThread extends Thread {
        private Context context;
        private Handler handler;

        public CheckLoginThread(Context ctx) {
            super();
            context = ctx;
            // The Handler is bound to the constructing thread, the UI thread in initdata, so the
            // posted work runs there.
            handler = new Handler();
        }

        @Override
        public void run() {
            // Polls every 30 seconds while the screen lives. A result of "0" ends the loop at
            // once; any other result, including null, waits and checks again. An interrupt during
            // the wait is logged and the loop continues.
            while (Activity_Survive) {
                try {
                    //在子线程里每30秒轮询一次登录状态
                    String result = new CheckLoginStatus(MyApplication.myUser.getUserID(), AppUtils.getImei()).connect();
                    if (result != null && result.equals("0")) {
                        break;
                    } else {
                        Thread.sleep(30 * 1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (Activity_Survive) {
                        videoControlView.videoView.pause();
                        // Calls onPause directly, so the current position is saved and uploaded
                        // before the dialog appears.
                        onPause();
                        showDialog();
                    } else {
                        Log.i("PlayVideoActivity", "one Thread is stoped");
                    }

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait, Back closes the screen; in landscape, it only rotates back to portrait.
        // Returning false without calling super means the default Back handling in super.onKeyDown
        // does not run for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int ori = getResources().getConfiguration().orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                finish();
            } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
