package com.evtavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evtavio.activity.LoginActivity;
import com.evtavio.application.MyApplication;

import org.junit.Test;

public class AppStartTest extends AppTestCase {
	@Test
	public void launcherOpensLoginScreenThroughTheApplication() {
		LoginActivity login = start(LoginActivity.class);
		assertTrue(login.getApplication() instanceof MyApplication);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_userid).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_password).getVisibility());
		assertEquals("登录", text(login, R.id.titie));
	}
}
