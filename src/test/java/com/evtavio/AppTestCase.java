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
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavio.activity.LoginActivity;
import com.evtavio.activity.MainActivity;
import com.evtavio.application.MyApplication;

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
	protected static final String USER = "13800000001";
	protected static final String PASSWORD = "123456";

	protected LearningServer server;
	protected Application app;

	@Before
	public void startServer() {
		server = LearningServer.start();
		app = RuntimeEnvironment.getApplication();
		MyApplication.myUser = null;
		MyApplication.downMap.clear();
		MyApplication.downloadInfoMap.clear();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("phone-1");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, ten seconds at most. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> type) {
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

	/** Logs in through the login screen, as a user would, and returns the screen it leads to. */
	protected LoginActivity logIn(String user, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_userid, user);
		type(login, R.id.login_password, password);
		click(login, R.id.login_btn);
		return login;
	}

	protected void logIn() {
		logIn(USER, PASSWORD);
		waitFor(() -> MyApplication.myUser != null);
	}

	/** The main screen of a logged-in user. */
	protected MainActivity main() {
		logIn();
		return start(MainActivity.class);
	}
}
