/*
 * Drives the home screen and its menu, the 公告资讯 tab, article lists, search, and the web pages they
 * open, under Robolectric against the learning site's server. The tests check each screen's title,
 * its rows, and the URL its WebView last loaded. One test serves HTTP 500 from a JDK HttpServer
 * bound to the site's host on port 80, checking that a failed pull ends without moving the paging
 * on. A shared helper walks a list through page two, the "no more" toast, a refresh, and page two
 * again. Other helpers build a screen from whatever Intent was started and find views by type in
 * the window's tree.
 */
package com.evtavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavio.activity.ArticleListActivity;
import com.evtavio.activity.ArticleWebPageActivity;
import com.evtavio.activity.CourseListAcitivity;
import com.evtavio.activity.MainActivity;
import com.evtavio.activity.PlayH5Activity;
import com.evtavio.activity.PlayVideoActivity;
import com.evtavio.activity.RankingActivity;
import com.evtavio.activity.SearchActivity;
import com.evtavio.activity.TestListAcitivity;
import com.evtavio.activity.VideoListActivity;
import com.evtavio.bean.CourseInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeArticlesTest extends AppTestCase {
	/**
	 * The base of the article and course page URLs that the WebViews are expected to load.
	 */
	private static final String SITE = "http://www.learning-site.example/";
	/**
	 * The toast text shown when a pull up goes past the last page.
	 */
	private static final String NO_MORE = "已经没有可供刷新的内容了";

	@Test
	public void homeShowsBannerAndUserAndOpensEachMenu() {
		ActivityController<MainActivity> controller = mainScreen();
		MainActivity main = controller.get();
		// The banner fills in from the server, so the test waits for the first banner article.
		waitFor(() -> "海岛灯塔志愿服务队成立".equals(bannerTitle(main)));
		assertEquals("首页", text(main, R.id.titie));
		assertEquals("学员:测试学员", text(main, R.id.username));
		assertEquals("已获学分:4", text(main, R.id.completeScore));
		// the banner rolls on to the next banner article by itself
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("老年大学举办书画展", bannerTitle(main));

		// Each entry holds the menu view id, the screen class it starts, the view holding that
		// screen's title, and the title text. 老年教育 shows its title in R.id.title, not in
		// R.id.titie.
		Object[][] menu = {
				{R.id.coursecenter, CourseListAcitivity.class, R.id.titie, "课程中心"},
				{R.id.exam, TestListAcitivity.class, R.id.titie, "考试列表"},
				{R.id.news, ArticleListActivity.class, R.id.titie, "新闻资讯"},
				{R.id.beautiful_zs, ArticleListActivity.class, R.id.titie, "美丽舟山"},
				{R.id.communityEdu, ArticleListActivity.class, R.id.titie, "社区教研"},
				{R.id.ranking, RankingActivity.class, R.id.titie, "排行榜"},
				{R.id.familyedu, ArticleWebPageActivity.class, R.id.titie, "家庭教育"},
				{R.id.oldEdu, VideoListActivity.class, R.id.title, "老年教育"},
				{R.id.policy, ArticleListActivity.class, R.id.titie, "政策法规"},
				{R.id.icon_search, SearchActivity.class, R.id.titie, "搜索"}};
		for (Object[] entry : menu) {
			click(main, (Integer) entry[0]);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
			ActivityController<? extends Activity> opened = open(intent);
			assertEquals(entry[3], text(opened.get(), (Integer) entry[2]));
			// Finds the first ListView in the opened screen's window, if there is one.
			ListView list = findView(opened.get().getWindow().getDecorView(), ListView.class);
			// The search screen's lists stay empty until a search runs, so there is nothing to
			// wait for there.
			if (list != null && entry[1] != SearchActivity.class) {
				// getCount includes header and footer views, so the test waits for at least one
				// real row.
				waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
			}
			if (entry[0].equals(R.id.familyedu)) {
				assertEquals("http://portal.example:8009/index_jtjy.aspx", loadedUrl(opened.get()));
			}
			opened.pause().stop().destroy();
		}
		controller.pause().stop().destroy();
	}

	@Test
	public void noticesPageUpStartAgainDownAndOpenAnArticle() {
		ActivityController<MainActivity> controller = mainScreen();
		MainActivity main = controller.get();
		PullToRefreshListView pull = notices(main);
		ListView list = pull.getRefreshableView();
		assertEquals("公告资讯", ((TextView) ((View) pull.getParent()).findViewById(R.id.titie)).getText().toString());
		assertEquals("关于春季课程安排的通知", rows(list).get(0));

		pagesOnAndStartsAgain(pull);
		assertEquals("关于学员信息核对的通知", rows(list).get(11));

		// Position 0 is the list's header, so position 2 is the second notice.
		tap(list, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<? extends Activity> page = open(intent);
		assertEquals(SITE + "article/5.html", loadedUrl(page.get()));
		assertEquals("详情", text(page.get(), R.id.titie));
		page.pause().stop().destroy();
		controller.pause().stop().destroy();
	}

	@Test
	public void noticesPullThatFailsEndsAndTheSamePageIsAskedForAgain() throws IOException {
		ActivityController<MainActivity> controller = mainScreen();
		MainActivity main = controller.get();
		PullToRefreshListView pull = notices(main);
		ListView list = pull.getRefreshableView();
		// With the server down, the pull has no connection. It must still end and leave the 10
		// rows unchanged.
		server.stop();
		pull(pull, false);
		waitFor(() -> !pull.isRefreshing());
		assertEquals(10, rows(list).size());
		// Answers every path with 500 and no body (a length of -1).
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.learning-site.example"), 80), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		// a server error ends the pull as well
		try {
			pull(pull, false);
			waitFor(() -> !pull.isRefreshing());
			assertEquals(10, rows(list).size());
		} finally {
			// The server is stopped in finally so that the port is free for the LearningServer
			// started next.
			failing.stop(0);
		}
		server = stubserver.LearningServer.start();
		// The pull that works brings exactly page two, 12 rows. The two failed pulls did not move
		// the paging on.
		pull(pull, false);
		waitFor(() -> !pull.isRefreshing());
		assertEquals(12, rows(list).size());
		assertEquals("关于学员信息核对的通知", rows(list).get(11));
		controller.pause().stop().destroy();
	}

	@Test
	public void articleListPagesItsChannelUnderItsTitleAndOpensAnArticle() {
		logIn();
		// Channel 139 is passed in the ChanneName extra, and the title extra becomes the screen's
		// title.
		ActivityController<ArticleListActivity> controller = articleList("139", "公告资讯");
		ArticleListActivity screen = controller.get();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_listview);
		ListView list = pull.getRefreshableView();
		waitFor(() -> rows(list).size() == 10);
		assertEquals("公告资讯", text(screen, R.id.titie));

		pagesOnAndStartsAgain(pull);

		// Position 12 is the 12th article, because position 0 is the header. The article page
		// takes its title from the list.
		tap(list, 12);
		ActivityController<? extends Activity> page = open(shadowOf(screen).getNextStartedActivity());
		assertEquals(SITE + "article/15.html", loadedUrl(page.get()));
		assertEquals("公告资讯", text(page.get(), R.id.titie));
		page.pause().stop().destroy();
		controller.pause().stop().destroy();
	}

	@Test
	public void searchFindsCoursesAndArticlesAndOpensTheCoursePlayer() {
		ActivityController<SearchActivity> controller = search();
		SearchActivity screen = controller.get();
		ListView courses = (ListView) screen.findViewById(R.id.search_courseLV);
		ListView articles = (ListView) screen.findViewById(R.id.search_articleLV);
		type(screen, R.id.search_et, "安全");
		click(screen, R.id.search_startSearchBtn);
		waitFor(() -> rows(courses, R.id.item_course_name).size() == 2);
		assertEquals(Arrays.asList("家庭用电安全", "防范电信诈骗与财产安全"), rows(courses, R.id.item_course_name));
		tap(courses, 0);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		// The course travels to the player as a Serializable CourseInfo under "info".
		assertEquals("1005", ((CourseInfo) play.getSerializableExtra("info")).getCourse_Number());

		// Switching to article search swaps which result list is visible, as the checks below
		// show.
		click(screen, R.id.search_article);
		type(screen, R.id.search_et, "灯塔");
		click(screen, R.id.search_startSearchBtn);
		waitFor(() -> rows(articles).size() == 1);
		assertEquals("海岛灯塔志愿服务队成立", rows(articles).get(0));
		assertEquals(View.VISIBLE, articles.getVisibility());
		assertEquals(View.GONE, courses.getVisibility());
		controller.pause().stop().destroy();
	}

	@Test
	public void searchOpensAByTimeCourseInTheH5Player() {
		ActivityController<SearchActivity> controller = search();
		SearchActivity screen = controller.get();
		ListView courses = (ListView) screen.findViewById(R.id.search_courseLV);
		type(screen, R.id.search_et, "营养");
		click(screen, R.id.search_startSearchBtn);
		waitFor(() -> rows(courses, R.id.item_course_name).size() == 1);
		tap(courses, 0);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(PlayH5Activity.class.getName(), play.getComponent().getClassName());
		// This course opens in PlayH5Activity, which loads the course's page instead of a video.
		ActivityController<? extends Activity> page = open(play);
		assertEquals(SITE + "course/1004.html", loadedUrl(page.get()));
		page.pause().stop().destroy();
		controller.pause().stop().destroy();
	}

	@Test
	public void searchWithNothingTypedSaysSoForCoursesAndArticles() {
		ActivityController<SearchActivity> controller = search();
		SearchActivity screen = controller.get();
		click(screen, R.id.search_startSearchBtn);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		click(screen, R.id.search_article);
		// The second toast has the same text as the first, so the log is reset to prove that a new
		// toast was shown.
		ShadowToast.reset();
		click(screen, R.id.search_startSearchBtn);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(rows((ListView) screen.findViewById(R.id.search_courseLV), R.id.item_course_name).isEmpty());
		controller.pause().stop().destroy();
	}

	// ---- helpers ----

	private ActivityController<MainActivity> mainScreen() {
		logIn();
		return controller(MainActivity.class, new Intent(app, MainActivity.class));
	}

	private ActivityController<ArticleListActivity> articleList(String channel, String title) {
		Intent intent = new Intent(app, ArticleListActivity.class);
		intent.putExtra("ChanneName", channel);
		intent.putExtra("title", title);
		return controller(ArticleListActivity.class, intent);
	}

	/** The search screen as the home screen's search icon opens it. */
	private ActivityController<SearchActivity> search() {
		ActivityController<MainActivity> main = mainScreen();
		click(main.get(), R.id.icon_search);
		return controller(SearchActivity.class, shadowOf(main.get()).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> open(Intent intent) {
		try {
			// The screen class is loaded from the name in the Intent's component, so one helper
			// can build any screen that was started.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the new activity through create, start, post-create, resume and
			// becoming visible.
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String loadedUrl(Activity activity) {
		// Reads the URL from the shadow of the first WebView in the window.
		return shadowOf(findView(activity.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
	}

	/**
	 * A depth-first, pre-order search that returns the view itself if it matches, else the first
	 * match among its children, else null.
	 */
	private static <T extends View> T findView(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = findView(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The title the banner shows now. */
	private static String bannerTitle(Activity activity) {
		// The banner's title is its first TextView child.
		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.home_arl);
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i) instanceof TextView) {
				return ((TextView) banner.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}

	/** The article titles the list's rows show, header and footer left out. */
	private static List<String> rows(ListView list) {
		return rows(list, R.id.item_article_title);
	}

	/** The 公告资讯 tab's list, once its first page shows. */
	private static PullToRefreshListView notices(MainActivity main) {
		click(main, R.id.main_tab_news);
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.pull_to_refresh_listview);
		waitFor(() -> rows(pull.getRefreshableView()).size() == 10);
		return pull;
	}

	/** Pulls up to page 2 (12 rows), up again to "no more", down to page 1, up to page 2 once more, not page 3. */
	private static void pagesOnAndStartsAgain(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		pull(pull, false);
		waitFor(() -> rows(list).size() == 12);
		pull(pull, false);
		// showedToast checks every toast since the last reset, not only the latest one.
		waitFor(() -> ShadowToast.showedToast(NO_MORE));
		assertEquals(12, rows(list).size());
		pull(pull, true);
		// The test also waits for the refresh to end, so that the next pull starts from a finished
		// state.
		waitFor(() -> rows(list).size() == 10 && !pull.isRefreshing());
		assertEquals("关于春季课程安排的通知", rows(list).get(0));
		// The reset lets the last check see only the next pull. After the refresh, one pull up
		// must reach page two without the "no more" toast, which shows the paging went back to
		// page one.
		ShadowToast.reset();
		pull(pull, false);
		waitFor(() -> rows(list).size() == 12 && !pull.isRefreshing());
		assertFalse(ShadowToast.showedToast(NO_MORE));
	}

	/** Taps the list's row at the given position (in a pull-to-refresh list position 0 is its header). */
	private static void tap(ListView list, int position) {
		// A fresh row view is built for the click, with the item id that the adapter gives for
		// that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

}
