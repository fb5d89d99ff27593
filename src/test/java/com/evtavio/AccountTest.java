/*
 * Exercises the account screens end to end under Robolectric: each test types into real activities
 * and clicks their buttons, against the LearningServer that AppTestCase starts afresh, then checks
 * what the app shows and keeps. Replies arrive asynchronously, so checks that need the server use
 * waitFor or waitForToast, while assertToast covers refusals made on the phone. The helpers at the
 * bottom open the activity another one started, answer alert dialogs, and drive the two-column
 * area picker by finding its ListViews and buttons in the dialog's view tree.
 */
package com.evtavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evtavio.activity.InfoModifActivity;
import com.evtavio.activity.LoginActivity;
import com.evtavio.activity.MainActivity;
import com.evtavio.activity.RegisterActivity;
import com.evtavio.activity.SetPwdAcitivity;
import com.evtavio.application.MyApplication;
import com.evtavio.http.retrofit.AppClient;
import com.evtavio.http.retrofit.ResponseInfoApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, edit the profile and change the password, from their screens. */
public class AccountTest extends AppTestCase {
	/**
	 * An eleven-digit number the server has no account for when a test starts;
	 * newNumberRegistersAndLogsIn creates it by registering.
	 */
	private static final String NEW_USER = "13900000009";

	@Test
	public void logInOpensMainWithTheUser() {
		LoginActivity login = logIn(USER, PASSWORD);
		// logIn only clicks; the reply arrives off the main thread, so the main looper is pumped
		// until myUser is set.
		waitFor(() -> MyApplication.myUser != null);
		assertStarted(login, MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(USER, MyApplication.myUser.getUserID());
		assertEquals(PASSWORD, MyApplication.myUser.getPassword());
		// Name and credit come from the server's reply, not from anything typed.
		assertEquals("测试学员", MyApplication.myUser.getUsername());
		assertEquals("4", MyApplication.myUser.getTotalCredit());
	}

	@Test
	public void wrongPasswordOrUnknownIdKeepsTheLoginScreen() {
		// Three failures on one screen, each with its own toast. waitForToast checks only the
		// latest toast text, so repeating a message would pass at once without a new reply.
		LoginActivity login = logIn(USER, "654321");
		waitForToast("密码错误");
		type(login, R.id.login_userid, "13899999999");
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_btn);
		waitForToast("账号不存在");
		// With the server stopped, the third attempt fails at the network level.
		server.stop();
		click(login, R.id.login_btn);
		waitForToast("网络请求错误");
		assertNull(MyApplication.myUser);
		// No failure started another activity or closed the login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void newNumberRegistersAndLogsIn() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_register);
		// The register screen is built from the very intent the login screen started.
		RegisterActivity register = controller(RegisterActivity.class, assertStarted(login, RegisterActivity.class)).get();
		type(register, R.id.username_text, NEW_USER);
		type(register, R.id.password, "abc123");
		type(register, R.id.Repassword, "abc123");

		Dialog picker = openPicker(register, R.id.area);
		// The first column lists the groups and the second the classes of the selected group, at
		// first the first group; choosing another group refills the second column.
		assertEquals(Arrays.asList("临港镇", "海湾街道", "山前镇", "新城街道"), entries(column(picker, 0)));
		assertEquals(Arrays.asList("东港社区", "西港社区"), entries(column(picker, 1)));
		choose(column(picker, 0), "海湾街道");
		assertEquals(Arrays.asList("渔港社区", "桥头社区"), entries(column(picker, 1)));
		choose(column(picker, 1), "桥头社区");
		button(picker, "确认").performClick();
		// The field shows a fixed prefix followed by the chosen group and class.
		assertEquals("舟山市海湾街道桥头社区", text(register, R.id.area));

		click(register, R.id.register_bt);
		// Success is an alert, not a toast, and pressing its positive button finishes the register
		// screen.
		confirm("注册成功");
		assertTrue(register.isFinishing());

		// The new account logs in with the password it was registered with.
		reachesMain(NEW_USER, "abc123");
	}

	@Test
	public void registerMistakesShowTheirToast() {
		// Mistakes are made one at a time, each after the one before is corrected, so each toast
		// belongs to exactly one check; only the duplicate id needs the server's reply.
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.username_text, NEW_USER);
		type(register, R.id.password, "abc123");
		type(register, R.id.Repassword, "abc123");
		// No area has been picked yet, so the empty-field toast appears although the id and both
		// passwords are filled.
		click(register, R.id.register_bt);
		assertToast("账号密码或镇区不能为空");

		pick(register, R.id.area, "临港镇", "东港社区");
		// Ten digits, one short of a phone number.
		type(register, R.id.username_text, "1390000000");
		click(register, R.id.register_bt);
		assertToast("请输入正确的手机号");

		type(register, R.id.username_text, NEW_USER);
		type(register, R.id.Repassword, "abc124");
		click(register, R.id.register_bt);
		assertToast("两次输入的密码不一致，请重新输入！");

		// The passwords match but contain Chinese characters, which the phone refuses.
		type(register, R.id.password, "密码123");
		type(register, R.id.Repassword, "密码123");
		click(register, R.id.register_bt);
		assertToast("密码不能使用汉字");

		// An id the server already has; this is the only mistake whose toast depends on a reply.
		type(register, R.id.username_text, USER);
		type(register, R.id.password, "abc123");
		type(register, R.id.Repassword, "abc123");
		click(register, R.id.register_bt);
		waitForToast("用户名存在！");

		// none of the mistakes reached the server: the new number is still unknown
		logIn(NEW_USER, "密码123");
		waitForToast("账号不存在");
		// A successful registration would have shown an alert, and none was created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void editProfileFillsFromServerAndKeepsNewValues() {
		MainActivity main = main();
		InfoModifActivity info = fromMenu(main, R.id.menu_info, InfoModifActivity.class);
		// The form fills from the server after it opens, so the test waits for the name before it
		// checks the other fields.
		waitFor(() -> text(info, R.id.useName).equals("测试学员"));
		assertEquals(USER, text(info, R.id.useID));
		assertEquals("test01@mail.example", text(info, R.id.Email));
		assertEquals("13800000001", text(info, R.id.phoneNum));
		assertEquals("330900199001010011", text(info, R.id.IDcard));
		// The company field shows only the class stored for the account.
		assertEquals("东港社区", text(info, R.id.company));

		type(info, R.id.useName, "张三");
		type(info, R.id.Email, "zhang@mail.example");
		type(info, R.id.phoneNum, "13900000001");
		// A final lowercase x is accepted in the ID card number.
		type(info, R.id.IDcard, "33090019900101002x");
		// Picking a group with no class saves the group alone: the field shows it with the prefix
		// now and bare when the form is reopened.
		pick(info, R.id.company, "山前镇", null);
		assertEquals("舟山市山前镇", text(info, R.id.company));
		click(info, R.id.submit_bt);
		confirm("信息修改成功");
		assertTrue(info.isFinishing());

		// A second form opened from the same main screen reads the saved values back from the
		// server.
		InfoModifActivity again = fromMenu(main, R.id.menu_info, InfoModifActivity.class);
		waitFor(() -> text(again, R.id.useName).equals("张三"));
		assertEquals("zhang@mail.example", text(again, R.id.Email));
		assertEquals("13900000001", text(again, R.id.phoneNum));
		assertEquals("33090019900101002x", text(again, R.id.IDcard));
		assertEquals("山前镇", text(again, R.id.company));
	}

	@Test
	public void editProfileMistakesShowTheirToast() {
		MainActivity main = main();
		InfoModifActivity info = fromMenu(main, R.id.menu_info, InfoModifActivity.class);
		waitFor(() -> text(info, R.id.useName).equals("测试学员"));
		// Each mistake is corrected before the next is made: an empty email, a phone number
		// starting with 2, then a 16-digit ID card number.
		type(info, R.id.Email, "");
		click(info, R.id.submit_bt);
		assertToast("输入信息不能为空");

		type(info, R.id.Email, "zhang@mail.example");
		type(info, R.id.phoneNum, "23900000001");
		click(info, R.id.submit_bt);
		assertToast("请输入正确的手机号");

		type(info, R.id.phoneNum, "13900000001");
		type(info, R.id.IDcard, "3309001990010100");
		click(info, R.id.submit_bt);
		assertToast("请输入正确的身份证号");
	}

	@Test
	public void changedPasswordIsTheOnlyOneThatLogsIn() {
		MainActivity main = main();
		SetPwdAcitivity setPwd = fromMenu(main, R.id.menu_pwd, SetPwdAcitivity.class);
		// The id field is filled from the logged-in user.
		assertEquals(USER, text(setPwd, R.id.yksettingpasswordUserID));
		type(setPwd, R.id.yksettingpasswordPW_old, PASSWORD);
		type(setPwd, R.id.yksettingpasswordPW, "654321");
		click(setPwd, R.id.yksettingpasswordBT);
		confirm("密码修改成功");
		assertTrue(setPwd.isFinishing());
		// the new password goes in the request's body, not in its address
		Request sent = AppClient.retrofit().create(ResponseInfoApi.class).SetPassword("SetUserPassword", USER, "654321").request();
		assertEquals("POST", sent.method());
		assertNull(sent.url().queryParameter("Password"));
		// the session goes on with the new password: the profile form, which logs in again, still fills
		InfoModifActivity info = fromMenu(main, R.id.menu_info, InfoModifActivity.class);
		waitFor(() -> text(info, R.id.useName).equals("测试学员"));

		// The old password no longer logs in, and the new one reaches the main screen.
		logIn(USER, PASSWORD);
		waitForToast("密码错误");
		reachesMain(USER, "654321");
	}

	@Test
	public void wrongOrEmptyPasswordChangesNothing() {
		MainActivity main = main();
		SetPwdAcitivity setPwd = fromMenu(main, R.id.menu_pwd, SetPwdAcitivity.class);
		type(setPwd, R.id.yksettingpasswordPW_old, PASSWORD);
		// Only the old password is typed, so the empty new password is refused at once, without
		// waiting for a reply.
		click(setPwd, R.id.yksettingpasswordBT);
		assertToast("密码不能为空");
		// A wrong old password with a valid new one is refused too; the screen stays open and the
		// original password still logs in.
		type(setPwd, R.id.yksettingpasswordPW_old, "123457");
		type(setPwd, R.id.yksettingpasswordPW, "654321");
		click(setPwd, R.id.yksettingpasswordBT);
		assertToast("请正确填写原密码");
		assertFalse(setPwd.isFinishing());
		reachesMain(USER, PASSWORD);
	}

	// ---- helpers ----

	private static Intent assertStarted(Activity from, Class<? extends Activity> type) {
		// Pops the next intent this activity started; if there is none, intent is null and
		// getComponent throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Waits for the login screen to finish rather than for myUser, which an earlier login in the
	 * same test may already have set.
	 */
	private void reachesMain(String user, String password) {
		LoginActivity login = logIn(user, password);
		waitFor(login::isFinishing);
		assertStarted(login, MainActivity.class);
	}

	/**
	 * Clicks the options-menu item, then builds the activity the click started and takes it
	 * through create to resume.
	 */
	private static <T extends Activity> T fromMenu(MainActivity main, int item, Class<T> type) {
		shadowOf(main).clickMenuItem(item);
		return controller(type, assertStarted(main, type)).get();
	}

	/** A toast shown at once, on the click itself. */
	private static void assertToast(String text) {
		// One pass of the main looper is enough for a toast shown on the click itself; a toast
		// that waits for the server needs waitForToast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the alert with this message and presses its 确定. */
	private static void confirm(String message) {
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The message must match too, so an older alert that is still showing does not end the
			// wait.
			return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the caller checks the outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the picker's field and waits until the server's groups fill it. */
	private static Dialog openPicker(Activity activity, int id) {
		// Robolectric's getCurrentFocus() reports only what is set on it; a phone reports the focused field
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		click(activity, id);
		// The picker is the latest dialog shown, and its first column stays empty until the
		// server's groups arrive.
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		waitFor(() -> column(picker, 0).getCount() > 0);
		return picker;
	}

	private static void pick(Activity activity, int id, String group, String cls) {
		Dialog picker = openPicker(activity, id);
		choose(column(picker, 0), group);
		// A null class confirms with only the group chosen.
		if (cls != null) {
			choose(column(picker, 1), cls);
		}
		button(picker, "确认").performClick();
	}

	private static ListView column(Dialog picker, int index) {
		// Lists are counted in depth-first order: index 0 is the group column and index 1 the
		// class column.
		return views(picker.getWindow().getDecorView(), ListView.class).get(index);
	}

	private static List<String> entries(ListView column) {
		List<String> entries = new ArrayList<>();
		for (int i = 0; i < column.getCount(); i++) {
			entries.add(column.getItemAtPosition(i).toString());
		}
		return entries;
	}

	private static void choose(ListView column, String entry) {
		int position = entries(column).indexOf(entry);
		// The row view comes from the adapter, so the click carries a real view. The entry must be
		// present: indexOf gives -1 otherwise, and getView fails.
		column.performItemClick(column.getAdapter().getView(position, null, column), position, position);
	}

	private static Button button(Dialog dialog, String label) {
		for (Button b : views(dialog.getWindow().getDecorView(), Button.class)) {
			if (label.equals(b.getText().toString())) {
				return b;
			}
		}
		// Fails the test when no button in the dialog has that label.
		throw new AssertionError("no button " + label);
	}

	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		// The search does not descend into a ListView, so its rows' views are not collected. For
		// the picker dialog it returns the two lists themselves and nothing inside them.
		if (root instanceof ViewGroup && !(root instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
