/*
 * Drives the exam, ranking and feedback screens under Robolectric against the LearningServer the
 * tests share, and checks what each screen shows in its rows, dialogs and toasts. Each test starts
 * from the home screen, or from a screen built straight from an Intent, and follows the Intents
 * each screen starts through ActivityControllers. The screens fill in from server replies after
 * they start, so the tests wait on view state instead of sleeping. Moves between screens keep
 * Android's lifecycle order by hand: the screen being left is paused, and it is stopped or
 * destroyed only around the next screen's start or return. Private helpers flatten list rows and
 * view trees into strings, so assertions compare plain text.
 */
package com.evtavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtavio.activity.ExamContentActivity;
import com.evtavio.activity.FeedbackActivity;
import com.evtavio.activity.MainActivity;
import com.evtavio.activity.PlayVideoActivity;
import com.evtavio.activity.RankingActivity;
import com.evtavio.activity.TestListAcitivity;
import com.evtavio.activity.VideoListActivity;
import com.evtavio.bean.Node;
import com.evtavio.http.GetYKCourseInfo;
import com.evtavio.view.VideoControlView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LearningServer;

/**
 * Uses the server, app, USER and the click, type, pull and waitFor helpers inherited from
 * AppTestCase.
 */
public class ExamRankingFeedbackTest extends AppTestCase {

	// ---- exams ----

	@Test
	public void examTakenTwiceGivesTwoScoresAndTwoAttempts() {
		ActivityController<TestListAcitivity> list = examList();
		// Before any take, the first exam shows zero attempts.
		assertEquals("健康生活常识测试 截止日期:2030/12/31 23:59:59 已考次数:0", rows(examRows(list)).get(0));
		// Each row is one take: the answer given to question 1, the score dialog's text, and the
		// attempt count the list row should end with. Changing only the first answer from A to B
		// drops the score from 100 to 67.
		String[][] takes = {{"A", "考试成绩:100分", "已考次数:1"}, {"B", "考试成绩:67分", "已考次数:2"}};
		for (String[] take : takes) {
			ActivityController<ExamContentActivity> exam = openExam(list, "健康生活常识测试", 3);
			answer(exam, 0, take[0]);
			answer(exam, 1, "A");
			answer(exam, 2, "A");
			click(exam.get(), R.id.exam_submit);
			assertEquals(take[1], handedIn(list, exam));
			// The test waits for both the full first page and the new count, because the rows are
			// filled in again after the list comes back to the front.
			waitFor(() -> rows(examRows(list)).size() == 10 && rows(examRows(list)).get(0).endsWith(take[2]));
		}
	}

	@Test
	public void examListPagesTenAtATime() {
		ActivityController<TestListAcitivity> list = examList();
		PullToRefreshListView pull = (PullToRefreshListView) list.get().findViewById(R.id.pull_to_refresh_listview);
		ListView rows = pull.getRefreshableView();
		// A pull up (false) fetches the next page and adds it: 10 rows plus 2 gives 12.
		pull(pull, false);
		waitFor(() -> rows(rows).size() == 12);
		assertTrue(rows(rows).get(11).startsWith("学员综合测试二"));
		// A pull up past the last page adds nothing and shows a toast instead.
		pull(pull, false);
		waitForToast("已经没有数据供刷新了");
		assertEquals(12, rows(rows).size());
		// A pull down (true) reloads page one and replaces the rows instead of adding to them.
		pull(pull, true);
		waitFor(() -> rows(rows).size() == 10);
	}

	@Test
	public void examHandsInTheAnswersWhenTheTimeRunsOut() {
		ActivityController<TestListAcitivity> list = examList();
		ActivityController<ExamContentActivity> exam = openExam(list, "防诈骗知识测验", 2);
		// The first tick may come a frame after the start: 15:00 or 14:59.
		assertTrue(text(exam.get(), R.id.exam_time).matches("剩余时间:(15:00|14:59)"));
		answer(exam, 0, "B");
		// The toast log is cleared so that the null check below sees only toasts from the next 14
		// minutes.
		ShadowToast.reset();
		// Advancing the main looper's clock runs the countdown ticks at once. After 14 of the 15
		// minutes, one minute remains.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		assertTrue(text(exam.get(), R.id.exam_time).matches("剩余时间:(01:00|00:59)"));
		assertNull(ShadowToast.getTextOfLatestToast());
		// The last minute runs out here, which triggers the automatic hand-in and its toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("考试时间到，自动交卷", ShadowToast.getTextOfLatestToast());
		// Only the first of the two questions was answered, and the shown score of 50 counts one
		// of the two as right.
		assertEquals("考试成绩:50分", handedIn(list, exam));
		waitFor(() -> rows(examRows(list)).size() == 10 && rows(examRows(list)).get(2).endsWith("已考次数:1"));
	}

	@Test
	public void examPastItsEndOrItsAttemptsIsNotOpened() {
		ActivityController<TestListAcitivity> list = examList();
		// Earlier starts are cleared so that the null check below looks only at what this click
		// starts.
		shadowOf(list.get()).clearNextStartedActivities();
		clickRow(examRows(list), "养生保健测试");
		// Even the exam past its end shows the attempts dialog first. The end-of-time toast comes
		// only after 确定 is pressed.
		press(dialog("您的考试次数为:0次,剩余次数:不限"));
		waitForToast("考试时间已结束!");
		assertNull(shadowOf(list.get()).getNextStartedActivity());
		ActivityController<ExamContentActivity> exam = openExam(list, "用电与防火常识", 2);
		// The exam is handed in with no answers, which scores 0 and uses up its attempt.
		click(exam.get(), R.id.exam_submit);
		assertEquals("考试成绩:0分", handedIn(list, exam));
		waitFor(() -> rows(examRows(list)).size() == 10 && rows(examRows(list)).get(1).endsWith("已考次数:1"));
		clickRow(examRows(list), "用电与防火常识");
		// Once the attempts are used, the exam shows a refusal dialog, and no exam screen is
		// started.
		dialog("您的考试次数已到,不能参加考试!");
		assertNull(shadowOf(list.get()).getNextStartedActivity());
	}

	/** 考试 from the home screen, once its first page shows. */
	private ActivityController<TestListAcitivity> examList() {
		MainActivity main = main();
		click(main, R.id.exam);
		// The controller builds the list screen from the Intent that the home screen's click
		// started.
		ActivityController<TestListAcitivity> list = controller(TestListAcitivity.class, shadowOf(main).getNextStartedActivity());
		waitFor(() -> rows(examRows(list)).size() == 10);
		return list;
	}

	private static ListView examRows(ActivityController<TestListAcitivity> list) {
		return ((PullToRefreshListView) list.get().findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
	}

	/** Taps the exam in the list and waits for its questions. */
	private static ActivityController<ExamContentActivity> openExam(ActivityController<TestListAcitivity> list, String name, int questions) {
		// Waits again, so that a list reloading after an earlier take is full before a row is
		// picked by name.
		waitFor(() -> rows(examRows(list)).size() == 10);
		clickRow(examRows(list), name);
		// Every exam start passes through the attempts dialog, and pressing 确定 starts the exam
		// screen.
		press(dialog("您的考试次数为"));
		// The list is paused and stopped before the exam screen is built, as Android does when a
		// new screen covers it.
		list.pause().stop();
		ActivityController<ExamContentActivity> exam = controller(ExamContentActivity.class, shadowOf(list.get()).getNextStartedActivity());
		// Each question is a child of the theme layout, so reaching the expected count means the
		// questions have loaded.
		waitFor(() -> themes(exam.get()).getChildCount() == questions);
		return exam;
	}

	private static LinearLayout themes(Activity exam) {
		return (LinearLayout) exam.findViewById(R.id.exam_theme_layout);
	}

	private static void answer(ActivityController<ExamContentActivity> exam, int question, String item) {
		RadioGroup group = (RadioGroup) themes(exam.get()).getChildAt(question).findViewById(R.id.theme_options);
		for (int i = 0; i < group.getChildCount(); i++) {
			TextView option = (TextView) group.getChildAt(i);
			// Option texts start with their letter and a dot, such as "A.正确". Matching on "A."
			// picks the option by letter.
			if (option.getText().toString().startsWith(item + ".")) {
				option.performClick();
			}
		}
	}

	/** Presses 确定 on the score dialog, which closes the exam, and goes back to the list; returns the score shown. */
	private static String handedIn(ActivityController<TestListAcitivity> list, ActivityController<ExamContentActivity> exam) {
		AlertDialog dialog = dialog("考试成绩");
		String message = shadowOf(dialog).getMessage().toString();
		press(dialog);
		// Pressing 确定 on the score dialog finishes the exam screen.
		assertTrue(exam.get().isFinishing());
		// Returning follows Android's order: the exam pauses, the list restarts and resumes, and
		// only then is the exam stopped and destroyed.
		exam.pause();
		list.restart().resume();
		exam.stop().destroy();
		return message;
	}

	@Test
	public void examSaysSoWhenQuestionsOrTheHandInCannotReachTheServer() {
		logIn();
		// The exam screen is built straight from ExamID and Time_Limit extras, so this test logs
		// in without the home screen.
		ActivityController<ExamContentActivity> exam = controller(ExamContentActivity.class,
				new Intent().putExtra("ExamID", "1").putExtra("Time_Limit", 30));
		waitFor(() -> themes(exam.get()).getChildCount() == 3);
		// texts joins the question view's texts in tree order: the number and type, then each
		// option.
		assertEquals("2.(判断题)离开家时应关闭不用的电器。 A.正确 B.错误", texts(themes(exam.get()).getChildAt(1)));
		answer(exam, 0, "A");
		// With the server down, the hand-in fails. The submit button stays enabled and the screen
		// stays open, so the answers can be sent again.
		server.stop();
		click(exam.get(), R.id.exam_submit);
		waitForToast("交卷失败");
		assertTrue(exam.get().findViewById(R.id.exam_submit).isEnabled());
		assertFalse(exam.get().isFinishing());

		// The server is still down here, so the question fetch fails: no questions load and submit
		// stays disabled.
		Activity other = controller(ExamContentActivity.class,
				new Intent().putExtra("ExamID", "2").putExtra("Time_Limit", 20)).get();
		waitForToast("暂无试题");
		assertEquals(0, themes(other).getChildCount());
		assertFalse(other.findViewById(R.id.exam_submit).isEnabled());
	}

	// ---- rankings ----

	@Test
	public void rankingsShowTheServersOrderAndAUserWhoFinishesACourseMovesUp() {
		MainActivity main = main();
		assertEquals(Arrays.asList(
				Arrays.asList("1 李明 12", "2 王芳 8", "3 赵强 6", "4 测试学员 4", "5 陈静 3"),
				Arrays.asList("1 东港社区 16", "2 渔港社区 8", "3 桥头社区 3", "4 西港社区 0"),
				Arrays.asList("1 临港镇 16", "2 海湾街道 11", "3 山前镇 6", "4 新城街道 0")), rankings(main));

		// Finishing course 1003 adds 3 to the user and to 东港社区 and 临港镇, taking them from 4 to 7
		// and from 16 to 19. At 7 the user passes 赵强's 6 and moves from 4th to 3rd.
		finishNodeCourse(main);

		assertEquals(Arrays.asList(
				Arrays.asList("1 李明 12", "2 王芳 8", "3 测试学员 7", "4 赵强 6", "5 陈静 3"),
				Arrays.asList("1 东港社区 19", "2 渔港社区 8", "3 桥头社区 3", "4 西港社区 0"),
				Arrays.asList("1 临港镇 19", "2 海湾街道 11", "3 山前镇 6", "4 新城街道 0")), rankings(main));
	}

	/** Opens 排行榜 from the home screen and reads the 学员, 班级 and 部门 tabs. */
	private static List<List<String>> rankings(MainActivity main) {
		click(main, R.id.ranking);
		ActivityController<RankingActivity> ranking = controller(RankingActivity.class, shadowOf(main).getNextStartedActivity());
		ListView list = (ListView) ranking.get().findViewById(R.id.rank_list);
		int[] tabs = {R.id.rank_tab_student, R.id.rank_tab_class, R.id.rank_tab_department};
		List<List<String>> all = new ArrayList<>();
		for (int tab : tabs) {
			click(ranking.get(), tab);
			// Each tab fetches its own ranking, so the test waits for rows after every tab click.
			waitFor(() -> list.getAdapter().getCount() > 0);
			all.add(rows(list));
		}
		// The ranking screen is destroyed so that the next call builds a new one and reads the
		// server again.
		ranking.pause().stop().destroy();
		return all;
	}

	/** Plays 书法基础 (1003) from 老年教育 to the end of its last node. */
	private void finishNodeCourse(MainActivity main) {
		click(main, R.id.oldEdu);
		ActivityController<VideoListActivity> videos = controller(VideoListActivity.class, shadowOf(main).getNextStartedActivity());
		ListView courses = ((PullToRefreshListView) videos.get().findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		waitFor(() -> rows(courses).size() == 10);
		clickRow(courses, "书法基础");
		ActivityController<PlayVideoActivity> play = controller(PlayVideoActivity.class, shadowOf(videos.get()).getNextStartedActivity());
		ListView nodes = (ListView) play.get().findViewById(R.id.nodeListView);
		VideoView video = ((VideoControlView) play.get().findViewById(R.id.common_videoView)).videoView;
		// Opening the course changes node 31's status on the server, which the test reads back to
		// know playback has begun.
		waitFor(() -> "S".equals(nodeStatus("31")));
		for (String id : new String[] {"31", "32"}) {
			// Calling the shadow's completion listener directly acts as the video reaching its
			// end. Each call should close the current node and move on to the next one.
			shadowOf(video).getOnCompletionListener().onCompletion(null);
			waitFor(() -> "C".equals(nodeStatus(id)));
		}
		// The third completion ends the last node, 33. Its row shows 已完成 at once, before the
		// server's status is checked.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(rows(nodes).get(2).contains("已完成"));
		waitFor(() -> "C".equals(nodeStatus("33")));
		play.pause().stop().destroy();
		videos.pause().stop().destroy();
	}

	/** The node's status as the app reads it from the server. */
	private static String nodeStatus(String nodeId) {
		// The server is asked directly for course 1003 as USER, using the first course in the
		// reply. The method returns null when the node is absent, so waitFor keeps polling.
		for (Node node : new GetYKCourseInfo("1003", USER).connect().get(0).getNodeList()) {
			if (node.getNodeID().equals(nodeId)) {
				return node.getStatus();
			}
		}
		return null;
	}

	// ---- feedback ----

	@Test
	public void feedbackWithACategoryIsSent() {
		FeedbackActivity feedback = openFeedback();
		click(feedback, R.id.mclass);
		PopupWindow popup = popup();
		ListView categories = (ListView) popup.getContentView().findViewById(R.id.listview);
		assertEquals(Arrays.asList("课程问题", "系统问题", "意见建议"), rows(categories));
		// Choosing a category closes the popup and shows the choice on the screen.
		clickRow(categories, "意见建议");
		assertFalse(popup.isShowing());
		assertEquals("意见建议", text(feedback, R.id.classType));
		type(feedback, R.id.title, "字幕太小");
		type(feedback, R.id.content, "希望视频字幕再大一些");
		click(feedback, R.id.publish);
		server.stop(); // a send that fails says so and keeps the screen, to send again
		press(dialog("是否提交反馈意见?"));
		waitForToast("提交失败");
		assertFalse(feedback.isFinishing());
		// A new LearningServer replaces the stopped one. The failed send stored nothing, so the
		// check below expects a single comment.
		server = LearningServer.start();
		click(feedback, R.id.publish);
		press(dialog("是否提交反馈意见?"));
		waitForToast("提交成功");
		assertTrue(feedback.isFinishing());
		assertEquals(1, server.comments().size());
		// The stored comment holds the user, the category sent as "3" for 意见建议 (the third entry),
		// the title and the content.
		assertEquals(Arrays.asList(USER, "3", "字幕太小", "希望视频字幕再大一些"), Arrays.asList(server.comments().get(0)));
	}

	@Test
	public void feedbackWithoutCategoryTitleOrContentIsNotSent() {
		FeedbackActivity feedback = openFeedback();
		type(feedback, R.id.title, "字幕太小");
		type(feedback, R.id.content, "希望视频字幕再大一些");
		// The latest dialog is kept so that the check below proves none of the three attempts
		// opened the confirm dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		// With no category chosen, publishing shows the empty-field toast.
		assertEquals("不能为空", publish(feedback));
		click(feedback, R.id.mclass);
		clickRow((ListView) popup().getContentView().findViewById(R.id.listview), "课程问题");
		type(feedback, R.id.title, "");
		assertEquals("不能为空", publish(feedback));
		type(feedback, R.id.title, "字幕太小");
		type(feedback, R.id.content, "");
		assertEquals("不能为空", publish(feedback));
		assertSame(before, ShadowDialog.getLatestDialog());
		assertFalse(feedback.isFinishing());
	}

	/** 意见反馈 from the main screen's menu. */
	private FeedbackActivity openFeedback() {
		MainActivity main = main();
		shadowOf(main).clickMenuItem(R.id.menu_feedback);
		return controller(FeedbackActivity.class, shadowOf(main).getNextStartedActivity()).get();
	}

	private static String publish(Activity feedback) {
		// The toast log is reset so that the returned text comes only from this click, or is null
		// if the click shows no toast.
		ShadowToast.reset();
		click(feedback, R.id.publish);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The category popup once it shows the fetched categories. */
	private PopupWindow popup() {
		// The application's shadow tracks the latest popup, and the test waits until that popup is
		// showing.
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		return shadowOf(app).getLatestPopupWindow();
	}

	// ---- helpers ----

	/** The texts of each adapter row, joined by spaces. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// The adapter's count includes header and footer views. For example, a count of 12 with
		// one header and one footer reads positions 1 to 10. Passing a null convertView builds a
		// fresh view for each row.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/**
	 * Collects TextView texts depth-first and skips empty ones, so a row holding "1", "李明" and
	 * "12" reads "1 李明 12". A view that is neither a TextView nor a ViewGroup gives "".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		List<String> texts = new ArrayList<>();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (!text.isEmpty()) {
					texts.add(text);
				}
			}
		}
		return String.join(" ", texts);
	}

	/** Waits for a showing dialog whose message starts so. */
	private static AlertDialog dialog(String message) {
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Matching on the start of the message lets callers pass only the fixed part of
			// messages that carry numbers.
			return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getMessage()).startsWith(message);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, such as a toast or the start of the next screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickRow(ListView list, String text) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// The first row containing the text is clicked; a substring is enough.
			if (rows.get(i).contains(text)) {
				// The header count is added back to turn the row index into an adapter position.
				int position = i + list.getHeaderViewsCount();
				list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows);
	}

}
