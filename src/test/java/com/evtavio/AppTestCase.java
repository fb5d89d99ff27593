/*
 * Base class for the Robolectric tests. Before each test it starts a new LearningServer, clears
 * MyApplication's static state, grants the phone-state permission and sets a device id and an
 * active WiFi connection; after each test it tears all of that down. The static helpers drive
 * activities and lists as a user would and pump the main looper, because the app's requests finish
 * off the main thread and post their results back to it. Subclasses combine logIn and main with
 * these helpers.
 */
package com.evtavio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavio.activity.LoginActivity;
import com.evtavio.activity.MainActivity;
import com.evtavio.application.MyApplication;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.LearningServer;

/**
 * Starts the stand-in server fresh for each test, on WiFi, with this phone's device id.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * The account the server knows; the login test checks the name and credit returned for it.
	 */
	protected static final String USER = "13800000001";
	protected static final String PASSWORD = "123456";

	protected LearningServer server;
	protected Application app;

	@Before
	public void startServer() {
		// A new server for every test, so a changed password or a new registration does not carry
		// into the next test.
		server = LearningServer.start();
		app = RuntimeEnvironment.getApplication();
		// MyApplication holds the user and the download maps in static fields; clearing them means
		// no test starts logged in or with another test's downloads.
		MyApplication.myUser = null;
		MyApplication.downMap.clear();
		MyApplication.downloadInfoMap.clear();
		// Lets AppUtils.getImei read the device id, set to "phone-1"; a login sent with "phone-2"
		// then comes from another device.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("phone-1");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// WiFi connected, so NetworkStatus reports 2 and playback starts without the mobile-data
		// question.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void stopServer() throws InterruptedException {
		MyApplication.removeALLActivity_();
		server.stop();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// A destroyed play screen's 30-second login check ends once woken.
			if (t.getClass().getName().endsWith("$CheckLoginThread")) {
				t.interrupt();
				// At most five seconds per thread, so a thread that ignores the interrupt cannot
				// hang the suite.
				t.join(5000);
			}
		}
	}

	/** Runs the main looper until the condition holds, ten seconds at most. */
	protected static void waitFor(BooleanSupplier condition) {
		// A deadline ten seconds ahead, checked between passes, so a condition that never holds
		// fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Work posted to the main looper runs only when the test idles it, so each pass lets
			// results posted from background threads reach the views; the 20 ms sleep gives those
			// threads time.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A last pass runs whatever the final step posted, so waitFor(() -> true) amounts to one
		// pass of the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(String text) {
		// Passes at once if the latest toast already has this text, so a repeated message needs no
		// new toast.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> type) {
		// setup() takes the activity through create, start and resume and makes its view visible.
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static <T extends Activity> ActivityController<T> controller(Class<T> type, android.content.Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	/** The text of the view id in each row, headers and footers left out. */
	protected static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Header and footer rows are skipped by their view type, so index 0 of the result is
			// the first real row.
			if (a.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
				// Each row is built afresh from the adapter, without a reused view, so its text
				// follows the adapter's current data even when the row is off screen.
				texts.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
			}
		}
		return texts;
	}

	/** Scrolls to the top (down: start again) or the end (next page) and drags past it, as a finger does. */
	protected static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		// Jumps to the first row or the second-to-last, then one looper pass lets the list settle
		// before the drag.
		list.setSelection(down ? 0 : list.getCount() - 2);
		waitFor(() -> true);
		// d is +1 for a downward drag and -1 for an upward one; x and y are the view's centre.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, d = down ? 1 : -1;
		// A press, moves of 20, 30 and 400 pixels from the start point, then a release where the
		// finger stopped, each event 10 ms after the one before.
		float[] ys = {y, y + 20 * d, y + 30 * d, y + 400 * d, y + 400 * d};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Logs in through the login screen, as a user would, and returns the screen it leads to. */
	protected LoginActivity logIn(String user, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_userid, user);
		type(login, R.id.login_password, password);
		// Returns right after the click; each caller decides what to wait for.
		click(login, R.id.login_btn);
		return login;
	}

	protected void logIn() {
		logIn(USER, PASSWORD);
		// Waits for the reply that sets the global user.
		waitFor(() -> MyApplication.myUser != null);
	}

	/** The main screen of a logged-in user. */
	protected MainActivity main() {
		logIn();
		// Started directly rather than from the intent the login screen sends.
		return start(MainActivity.class);
	}
}
