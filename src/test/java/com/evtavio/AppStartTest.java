/*
 * Starts the app as the launcher does: the package manager's launch intent names the entry
 * activity, which is built with that intent. It must be LoginActivity running under MyApplication,
 * with its id and password fields visible and its title shown.
 */
package com.evtavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evtavio.activity.LoginActivity;
import com.evtavio.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestCase {
	@Test
	public void launcherOpensLoginScreenThroughTheApplication() throws ClassNotFoundException {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast fails the test if the launch activity is not LoginActivity.
		LoginActivity login = (LoginActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		assertTrue(login.getApplication() instanceof MyApplication);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_userid).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_password).getVisibility());
		assertEquals("登录", text(login, R.id.titie));
	}
}
