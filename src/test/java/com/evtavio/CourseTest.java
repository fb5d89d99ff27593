/*
 * Runs the course screens against LearningServer: the channel list, the paged course list, the
 * my-courses tab, and the player for single-video, multi-node, web-page and downloadable courses.
 * Each test prepares the server with the app's own request classes called directly, such as
 * GetUserCosureInfo, UploadTimeNode and PostStudyInfo. It then opens screens and compares what
 * they show with what the server or the phone holds afterwards. play records every player it opens
 * in players, leave moves a player's video to a position and destroys it, and leavePlayers
 * destroys any player still alive after the test.
 */
package com.evtavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.evtavio.activity.CourseListAcitivity;
import com.evtavio.activity.LoginActivity;
import com.evtavio.activity.MainActivity;
import com.evtavio.activity.PlayH5Activity;
import com.evtavio.activity.PlayVideoActivity;
import com.evtavio.activity.VideoListActivity;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.CourseInfo;
import com.evtavio.bean.Node;
import com.evtavio.bean.UserStudyInfoList;
import com.evtavio.db.VedioProgressDao;
import com.evtavio.downmanager.DownFileInfo;
import com.evtavio.downmanager.DownManager;
import com.evtavio.http.GetUserCosureInfo;
import com.evtavio.http.GetYKCourseInfo;
import com.evtavio.http.GobalConstants;
import com.evtavio.http.PostStudyInfo;
import com.evtavio.http.UploadTimeNode;
import com.evtavio.http.ValidateUser;
import com.evtavio.view.VideoControlView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.xutils.common.Callback;

import stubserver.LearningServer;

public class CourseTest extends AppTestCase {
	/**
	 * Prefix of every video address the player is given, followed by the course or node file name.
	 */
	private static final String VIDEOS = "http://www.course-site.example/video/";
	/**
	 * Every player controller opened by play, kept so leavePlayers can destroy the ones a test
	 * left open.
	 */
	private final List<ActivityController<PlayVideoActivity>> players = new ArrayList<>();

	@Test
	public void courseCenterPagesAChannelAndShowsEachCourseOnce() {
		logIn();
		CourseListAcitivity center = start(CourseListAcitivity.class);
		ListView channels = center.findViewById(R.id.course_channel_list);
		// The channels come from the server, and clicking the first row opens its course list.
		waitFor(() -> rows(channels, R.id.channel_name).equals(List.of("老年教育", "职业技能", "健康生活")));
		channels.performItemClick(null, 0, 0);
		// The list screen is built from the intent the channel click started.
		ActivityController<VideoListActivity> c = controller(VideoListActivity.class, shadowOf(center).getNextStartedActivity());
		assertEquals("老年教育", text(c.get(), R.id.title));
		PullToRefreshListView ptr = c.get().findViewById(R.id.pull_to_refresh_listview);
		// Courses come ten to a page: the first upward pull loads the remaining two, for twelve,
		// and the next pull finds nothing more.
		waitFor(() -> names(ptr).size() == 10);
		pull(ptr, false);
		waitFor(() -> names(ptr).size() == 12);
		assertEquals("戏曲欣赏", names(ptr).get(11));
		pull(ptr, false);
		waitForToast("已经没有更多内容了");
		// Pulling down starts again from the first page, replacing the list rather than adding to
		// it.
		pull(ptr, true);
		waitFor(() -> names(ptr).size() == 10);
		pull(ptr, false);
		waitFor(() -> names(ptr).size() == 12);
		// Stop and restart reload the first page; ten distinct names show that the reload added no
		// duplicates.
		c.pause().stop().restart().start().resume();
		waitFor(() -> names(ptr).size() == 10);
		assertEquals(10, new HashSet<>(names(ptr)).size());
		// Positions count the header row, so position 1 is the first course, 1001, just as
		// position 4 is 1004 in h5CourseOpensItsPage.
		ptr.getRefreshableView().performItemClick(null, 1, 0);
		Intent intent = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1001", ((CourseInfo) intent.getSerializableExtra("info")).getCourse_Number());
	}

	@Test
	public void myCoursesListUnfinishedAndFinishedCourses() throws InterruptedException {
		logIn();
		network(-1); // no network: the tab says so and its loading dialog closes
		ActivityController<MainActivity> m = controller(MainActivity.class, new Intent(app, MainActivity.class));
		waitForToast("当前无网络，请检查网络设置");
		// No dialog, the loading one included, may remain showing.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		m.pause().stop();
		network(ConnectivityManager.TYPE_WIFI);
		// Back online with nothing studied yet, the tab has no courses to list.
		m.restart().start().resume();
		waitForToast("暂无数据");
		m.pause().stop();
		// Playing two courses creates the user's records: 1001 left at 60 s stays unfinished and
		// 1005 left at 15 minutes counts as finished; the server stores 60000 ms as "60".
		leave(play("1001"), 60000);
		leave(play("1005"), 15 * 60000);
		waitFor(() -> mine("") == 2 && mine("1") == 1 && "60".equals(course("1001").getLastLocation()));
		m.restart().start().resume();
		MainActivity main = m.get();
		click(main, R.id.main_tab_course);
		PullToRefreshListView ptr = main.findViewById(R.id.pullToRefreshListView);
		// The course tab opens on the unfinished list, and button2 switches to the finished one.
		waitFor(() -> names(ptr).equals(List.of("太极拳入门")));
		click(main, R.id.button2);
		waitFor(() -> names(ptr).equals(List.of("家庭用电安全")));
		// 未完成 then at once 已完成: the late unfinished list is not shown under 已完成
		click(main, R.id.button1);
		click(main, R.id.button2);
		CountDownLatch bothAnswered = new CountDownLatch(1);
		AsyncTask.execute(bothAnswered::countDown); // after both requests, as tasks run one after another
		assertTrue(bothAnswered.await(10, TimeUnit.SECONDS));
		// Posted results run one task at a time, and after each one the unfinished course must
		// still be absent, so a late reply for the earlier tab is never drawn.
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			assertFalse(names(ptr).contains("太极拳入门"));
		}
		assertEquals(List.of("家庭用电安全"), names(ptr));
		// The finished course opens the player with its own CourseInfo.
		ptr.getRefreshableView().performItemClick(null, 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1005", ((CourseInfo) intent.getSerializableExtra("info")).getCourse_Number());
	}

	@Test
	public void singleVideoShowsTheCourseAndResumesWhereLeft() {
		logIn();
		ActivityController<PlayVideoActivity> c = play("1001");
		PlayVideoActivity p = c.get();
		// The info panel is filled from the CourseInfo passed in.
		assertEquals(List.of("课程名:太极拳入门", "讲师:孙老师", "时长:30分钟", "学时:2", "进度:0%", "课程分类:选修"),
				List.of(text(p, R.id.courseName), text(p, R.id.teacher), text(p, R.id.time), text(p, R.id.hours),
						text(p, R.id.speed), text(p, R.id.courseClass)));
		// A course never downloaded plays from its network address.
		assertEquals(VIDEOS + "1001.mp4", shadowOf(video(p)).getVideoURIString());
		assertFalse(((VideoControlView) p.findViewById(R.id.common_videoView)).videoSeekBar.isEnabled());
		click(p, R.id.videoBack);
		assertTrue(p.isFinishing());
		// Left at 75 s, which the server records in whole seconds.
		leave(c, 75000);
		waitFor(() -> "75".equals(course("1001").getLastLocation()));
		PlayVideoActivity again = play("1001").get();
		assertEquals("进度:4%", text(again, R.id.speed));
		// settle waits until the AsyncTasks started so far have delivered; after that the video
		// sits at the saved 75000 ms.
		settle();
		assertEquals(75000, video(again).getCurrentPosition());
	}

	@Test
	public void playbackStartsFromTheLaterOfTheServersAndThePhonesPlace() {
		logIn();
		// After leaving, both the phone and the server hold 20 s.
		leave(play("1001"), 20000);
		waitFor(() -> "20".equals(course("1001").getLastLocation()));
		new UploadTimeNode(USER, "1001", "000500").connect(); // studied on to 5:00 on another device
		ActivityController<PlayVideoActivity> c = play("1001");
		settle();
		// The server's 5:00 (300000 ms) is later than the phone's 20 s, so playback resumes there.
		assertEquals(300000, video(c.get()).getCurrentPosition());
		network(-1);
		leave(c, 500000); // offline: kept on the phone only
		// The server still holds 300 s.
		assertEquals("300", course("1001").getLastLocation());
		network(ConnectivityManager.TYPE_WIFI);
		PlayVideoActivity p = play("1001").get();
		settle();
		// Back online, the phone's 500 s is later than the server's 300 s and wins.
		assertEquals(500000, video(p).getCurrentPosition());
	}

	@Test
	public void nodeCourseListsItsNodesSwitchesAndGoesOnWhenOneEnds() {
		logIn();
		ActivityController<PlayVideoActivity> c = play("1003");
		PlayVideoActivity p = c.get();
		// Opens the node panel, whose list fills from the server.
		click(p, R.id.nodeList);
		assertEquals(View.VISIBLE, p.findViewById(R.id.nodeView).getVisibility());
		ListView nodes = p.findViewById(R.id.nodeListView);
		waitFor(() -> nodes.getAdapter().getCount() == 3);
		assertEquals(List.of("第一节 起笔与收笔", "第二节 横竖撇捺", "第三节 结构练习"), rows(nodes, R.id.item_node_name));
		// Playback begins with the first node.
		assertEquals(VIDEOS + "node-31.mp4", shadowOf(video(p)).getVideoURIString());
		// The playing node's name starts clear of the back icon above it.
		ArrayList<View> titles = new ArrayList<>();
		p.findViewById(R.id.common_videoView).findViewsWithText(titles, "第一节 起笔与收笔", View.FIND_VIEWS_WITH_TEXT);
		View back = p.findViewById(R.id.videoBack);
		// getRight() > 0 shows that layout has run; the name's text begins at its left edge plus
		// padding, which must not lie left of the back icon's right edge.
		assertTrue(back.getRight() > 0 && titles.get(0).getLeft() + titles.get(0).getPaddingLeft() >= back.getRight());
		// Node one is at 40 s when node two is chosen, and that time reaches the server for node
		// one.
		video(p).seekTo(40000);
		nodes.performItemClick(null, 1, 1);
		assertEquals(VIDEOS + "node-32.mp4", shadowOf(video(p)).getVideoURIString());
		waitFor(() -> "40".equals(study("1003").getNodeList().get(0).getTime()));
		// Choosing the node already playing only shows a toast.
		nodes.performItemClick(null, 1, 1);
		waitForToast("该课程已经在播放了！");
		// Ending node two through the completion listener marks it finished, moves on to node
		// three, and makes 32 the server's last node.
		shadowOf(video(p)).getOnCompletionListener().onCompletion(null);
		waitForToast("正在准备下一个章节");
		assertEquals(List.of("未完成", "已完成", "未完成"), rows(nodes, R.id.item_node_status));
		assertEquals(VIDEOS + "node-33.mp4", shadowOf(video(p)).getVideoURIString());
		waitFor(() -> "32".equals(study("1003").getLastNodeID()));
		// Leaves with the position at 0.
		leave(c, 0);
		PlayVideoActivity again = play("1003").get();
		ListView reopened = again.findViewById(R.id.nodeListView);
		waitFor(() -> reopened.getAdapter().getCount() == 3);
		// Reopened, the node states come back from the server: with one of three nodes finished,
		// the progress reads 33.33% and playback resumes at node 32.
		assertEquals(List.of("未完成", "已完成", "未完成"), rows(reopened, R.id.item_node_status));
		assertEquals("进度:33.33%", text(again, R.id.speed));
		assertEquals(VIDEOS + "node-32.mp4", shadowOf(video(again)).getVideoURIString());
	}

	@Test
	public void nodeCourseResumesAtTheServersNodeAndTimeAndKeepsAFailedUploadOnThePhone() {
		logIn();
		studiedElsewhere("99", "40"); // a node since removed: the first node plays
		ActivityController<PlayVideoActivity> c = play("1003");
		waitFor(() -> ((ListView) c.get().findViewById(R.id.nodeListView)).getAdapter().getCount() == 3);
		assertEquals(VIDEOS + "node-31.mp4", shadowOf(video(c.get())).getVideoURIString());
		leave(c, 0);
		// Next the server holds node 32 at 90 s, and playback resumes in that node at 90000 ms.
		studiedElsewhere("32", "90");
		PlayVideoActivity p = play("1003").get();
		ListView nodes = p.findViewById(R.id.nodeListView);
		waitFor(() -> nodes.getAdapter().getCount() == 3);
		assertEquals(VIDEOS + "node-32.mp4", shadowOf(video(p)).getVideoURIString());
		assertEquals(90000, video(p).getCurrentPosition());
		// With the server down, switching to node three cannot upload the progress of node 32, so
		// it is kept in the phone's VedioProgressDao instead.
		server.stop();
		nodes.performItemClick(null, 2, 2);
		waitFor(() -> new VedioProgressDao(app).isExite("书法基础32"));
	}

	@Test
	public void h5CourseOpensItsPage() {
		logIn();
		VideoListActivity courses = oldEdu();
		PullToRefreshListView ptr = courses.findViewById(R.id.pull_to_refresh_listview);
		// Position 4 is course 1004, a web-page course, which opens PlayH5Activity instead of the
		// video player.
		ptr.getRefreshableView().performItemClick(null, 4, 0);
		Intent intent = shadowOf(courses).getNextStartedActivity();
		assertEquals(PlayH5Activity.class.getName(), intent.getComponent().getClassName());
		PlayH5Activity h5 = controller(PlayH5Activity.class, intent).get();
		WebView web = h5.findViewById(R.id.h5_webview);
		assertEquals("http://www.learning-site.example/course/1004.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void downloadFetchesTheVideoAndPlaysItFromTheFile() {
		logIn();
		ActivityController<PlayVideoActivity> c = play("1012");
		// For course 1012 the download tap shows only the bad-link toast.
		click(c.get(), R.id.down);
		waitForToast("下载链接异常");
		leave(c, 0);
		c = play("1002");
		server.stop(); // the first try fails and says so; the next tap fetches it
		click(c.get(), R.id.down);
		waitForToast("正在下载.....");
		// The failed download stays listed in MyApplication.downMap, in the error state.
		DownFileInfo entry = MyApplication.downMap.get("智能手机入门智能手机入门");
		waitFor(() -> entry.getState() == DownManager.STATE_ERROR);
		// Its Cancelable is kept to show that the next tap starts a new request rather than
		// reusing the failed one.
		Callback.Cancelable failed = MyApplication.downloadInfoMap.get("智能手机入门");
		server = LearningServer.start();
		click(c.get(), R.id.down);
		// The second tap reports the entry as already listed, yet fetches the file again.
		waitForToast("已在下载列表中");
		File file = new File(GobalConstants.URL.downrootPath + "智能手机入门/智能手机入门.mp4");
		waitFor(file::exists);
		assertEquals(8192, file.length());
		assertNotSame(failed, MyApplication.downloadInfoMap.get("智能手机入门"));
		leave(c, 0);
		PlayVideoActivity p = play("1002").get();
		View down = p.findViewById(R.id.down);
		// Reopened, the download button changes to the downloaded drawable once the check
		// completes, and the video plays from the local file instead of the network.
		waitFor(() -> shadowOf(down.getBackground()).getCreatedFromResId() == R.drawable.video_hasdown);
		assertEquals(file.getPath(), shadowOf(video(p)).getVideoPath());
		click(p, R.id.down);
		waitForToast("已经下载完成!");
		// offline, the course list still opens the downloaded course, and no other
		VideoListActivity courses = oldEdu();
		PullToRefreshListView ptr = courses.findViewById(R.id.pull_to_refresh_listview);
		network(-1);
		// Earlier starts are cleared, so only the clicks below count.
		shadowOf(app).clearNextStartedActivities();
		// Offline, position 2 (the downloaded 1002) still opens the player, while position 1
		// (1001) only shows a toast and starts nothing.
		ptr.getRefreshableView().performItemClick(null, 2, 0);
		assertEquals(PlayVideoActivity.class.getName(), shadowOf(courses).getNextStartedActivity().getComponent().getClassName());
		ptr.getRefreshableView().performItemClick(null, 1, 0);
		waitForToast("当前无网络，请检查网络设置");
		assertNull(shadowOf(courses).getNextStartedActivity());
	}

	@Test
	public void mobileDataAsksBeforePlaying() {
		logIn();
		// On mobile data the player asks before playing, and declining finishes it.
		network(ConnectivityManager.TYPE_MOBILE);
		PlayVideoActivity p = play("1006").get();
		assertEquals("学时:1.5", text(p, R.id.hours));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("目前网络状态为:数据流量，是否继续播放视频?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		assertTrue(p.isFinishing());
	}

	@Test
	public void loginOnAnotherDeviceEndsThePlayingSession() {
		logIn();
		PlayVideoActivity p = play("1001").get();
		// Logs in directly against the server from a second device id while the player is open.
		assertEquals(1, new ValidateUser(USER, PASSWORD, "phone-2").connect().getResult());
		long end = System.currentTimeMillis() + 40000; // the screen asks the server every 30 s
		// Pumps the main looper and sleeps in real time until the alert exists or 40 s have
		// passed.
		while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
			waitFor(() -> true);
			SystemClock.sleep(100);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的账号在其他设备上登录", shadowOf(dialog).getTitle().toString());
		// Confirming opens the login screen and logs out: no global user, and an empty "user"
		// preferences file, the same file UserPreferences writes.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertTrue(p.isFinishing());
		assertNull(MyApplication.myUser);
		assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@After
	public void leavePlayers() {
		for (ActivityController<PlayVideoActivity> c : players) {
			// Players that leave already destroyed are skipped.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	/** Channel 159's course list as the home screen opens it, first page loaded. */
	private VideoListActivity oldEdu() {
		// Opened with the channel extras directly, without the channel screen.
		VideoListActivity a = controller(VideoListActivity.class, new Intent(app, VideoListActivity.class)
				.putExtra("Channel_id", "159").putExtra("Channel_Name", "老年教育")).get();
		waitFor(() -> names(a.findViewById(R.id.pull_to_refresh_listview)).size() == 10);
		return a;
	}

	/** Opens the player with the course as the lists hand it over. */
	private ActivityController<PlayVideoActivity> play(String number) {
		// The course is fetched from the server every time, so the player gets the current
		// progress.
		ActivityController<PlayVideoActivity> c = controller(PlayVideoActivity.class,
				new Intent(app, PlayVideoActivity.class).putExtra("info", course(number)));
		players.add(c);
		return c;
	}

	/** The video has played to ms, and the user leaves the screen. */
	private static void leave(ActivityController<PlayVideoActivity> c, int ms) {
		// The position is set before pause, so the leaving screen sees it; the server's last
		// location then reads ms/1000, for example 75000 gives "75".
		video(c.get()).seekTo(ms);
		c.pause().stop().destroy();
	}

	private static VideoView video(PlayVideoActivity p) {
		return ((VideoControlView) p.findViewById(R.id.common_videoView)).videoView;
	}

	/** The course as the server now gives it to this user. */
	private static CourseInfo course(String number) {
		// Takes the first match only; get(0) fails if the server returns none.
		return new GetUserCosureInfo(USER, number, "", "1", "10").connect().get(0);
	}

	/** How many of the user's courses the server lists: finished "1", unfinished "0", all "". */
	private static int mine(String finish) {
		List<CourseInfo> list = new GetUserCosureInfo(USER, "", finish, "1", "10").connect();
		// A null reply counts as no courses.
		return list == null ? 0 : list.size();
	}

	private static UserStudyInfoList study(String number) {
		return new GetYKCourseInfo(number, USER).connect().get(0);
	}

	/** The server holds this last node of 1003, at the time in seconds, as if studied on another device. */
	private void studiedElsewhere(String nodeId, String seconds) {
		// A single node whose id is the last node and whose time is the last location.
		Node node = new Node();
		node.setNodeID(nodeId);
		node.setTime(seconds);
		node.setDate("2026/12/17    10:00:00");
		UserStudyInfoList info = new UserStudyInfoList();
		info.setLastNodeID(nodeId);
		info.setLastLocation(seconds);
		info.setNodeList(List.of(node));
		// Sent through the app's own upload class; a null reply fails the test.
		assertNotNull(new PostStudyInfo(app, "1003", info).connect());
	}

	/** No network (-1), WiFi or mobile data. */
	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what NetworkStatus reads as 0.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Waits for the results of every AsyncTask started so far: they run one after another. */
	private static void settle() {
		// An array, so the anonymous task can set the flag; onPostExecute runs on the main looper
		// that waitFor pumps.
		boolean[] done = {false};
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		waitFor(() -> done[0]);
	}

	private static List<String> names(PullToRefreshListView list) {
		// Course names in list order, with headers and footers left out.
		return rows(list.getRefreshableView(), R.id.item_course_name);
	}

}
