/*
 * Drives the account screens (login, registration, forgotten password, logout and the isMobile
 * check) through their widgets against StubServer, which JobTestBase sets up. Each test types into
 * fields and clicks buttons, then idles the looper until a dialog text, a finishing activity or a
 * server record shows the outcome. Success is read from the userid preference in bzqnconfig, which
 * login and registration write and logout empties. It is also read from the event hub's
 * broadcasts, which recordEvents turns into strings in events.
 */
package com.velriza.monercat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dranelix.baseframe.BZQNFrameEventSingleInstance;
import com.dranelix.baseframe.BZQNFrameEvnetListener;
import com.velriza.monercat.activity.BaseTitleActivity;
import com.velriza.monercat.activity.ForgetPasswordActivity;
import com.velriza.monercat.activity.LoginActivity;
import com.velriza.monercat.activity.RegActivity;
import com.velriza.monercat.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobTest extends JobTestBase {
	/**
	 * Holds the broadcasts the proxy listener saw, each as the method name followed by
	 * Arrays.toString of its arguments, e.g. onLoginSuccess[13800138000, tel]; only tests that
	 * call recordEvents fill it.
	 */
	private final List<String> events = new ArrayList<>();

	/** A wrong phone and a refused login are told; a good one saves and broadcasts the id and closes; links. */
	@Test
	public void loginChecksPhoneSavesBroadcastsAndCloses() {
		// The listener is added before launch, so no broadcast during the screen's life is missed;
		// startServer has already emptied the hub.
		recordEvents();
		LoginActivity login = launch(LoginActivity.class, intentFor(LoginActivity.class));
		View root = login.getWindow().getDecorView();
		login.findViewById(R.id.login_reg_button).performClick();
		// getNextStartedActivity removes the intent it returns, so the later startedClass call
		// sees only the forgotten-password start.
		assertEquals(RegActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.login_forget_pass_btn).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(), startedClass(login));
		// Ten digits: the refusal is checked at once with no wait, so it is shown before any reply
		// could come.
		logInWith(login, "1380013800", "123456");
		assertTrue(showsText(root, "请输入正确的手机号码!"));
		// A valid phone with the wrong password needs the server's answer, so the refusal is
		// awaited.
		logInWith(login, "13800138000", "654321");
		waitUntil(() -> showsText(root, "手机号码或密码错误!"));
		assertFalse(login.isFinishing());
		logInWith(login, "13800138000", "123456");
		waitUntil(login::isFinishing);
		assertEquals("13800138000", prefs().getString("userid", ""));
		// Exactly one broadcast: the two refused attempts sent none.
		assertEquals(List.of("onLoginSuccess[13800138000, tel]"), events);
	}

	/** The code request counts down, then code and password register, log in and close both screens. */
	@Test
	public void registerLogsInAndClosesLoginToo() {
		LoginActivity login = launch(LoginActivity.class, intentFor(LoginActivity.class));
		login.findViewById(R.id.login_reg_button).performClick();
		// The intent the reg button started is launched here by hand, since Robolectric only
		// records started intents.
		RegActivity reg = requestCode(shadowOf(login).getNextStartedActivity(), "13900000001");
		Button codeButton = reg.findViewById(R.id.reg_getcheckcode_btn);
		// The code came and the button shows a bracketed count such as (5); matches needs the
		// whole text, so 5 or (5s) would fail.
		waitUntil(() -> codeReceived() && codeButton.getText().toString().matches("\\(\\d+\\)"));
		assertFalse(codeButton.isClickable());
		type(reg, R.id.reg_message, server.lastCheckCode("13900000001"));
		type(reg, R.id.reg_pass, "abc123");
		reg.findViewById(R.id.reg_finish_btn).performClick();
		// Registration ends the login screen as well, so the wait holds only when both finish.
		waitUntil(() -> reg.isFinishing() && login.isFinishing());
		assertEquals("abc123", server.password("13900000001"));
		assertEquals("13900000001", prefs().getString("userid", ""));
	}

	/** A wrong phone is told; a good one is sent, the SMS dialog's 返回 closes the screen. */
	@Test
	public void forgotPasswordShowsSmsDialogAndBackCloses() {
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, intentFor(ForgetPasswordActivity.class));
		View root = forget.getWindow().getDecorView();
		// First digit 2: the number has eleven digits and is still refused by the phone check.
		type(forget, R.id.forget_edit, "23800138000");
		forget.findViewById(R.id.forget_btn).performClick();
		assertTrue(showsText(root, "请输入正确的手机号码!"));
		type(forget, R.id.forget_edit, "13800138000");
		forget.findViewById(R.id.forget_btn).performClick();
		waitUntil(() -> showsText(root, "密码已经以短信的方式发送到您的手机号码中"));
		// shown takes the topmost view with the id, here the dialog's right button.
		Button back = shown(root, R.id.alertRightButton);
		assertEquals("返回", back.getText().toString());
		back.performClick();
		assertTrue(forget.isFinishing());
	}

	/** 退出登录 clears the user id, broadcasts the logout and closes. */
	@Test
	public void logoutClearsUserBroadcastsAndCloses() {
		// Gives the logout a user id to clear.
		logIn("13800138000");
		// Added after logIn, which only writes the preference, so the logout broadcast is the only
		// event recorded.
		recordEvents();
		SettingActivity setting = launch(SettingActivity.class, intentFor(SettingActivity.class));
		View row = shown(setting.getWindow().getDecorView(), R.id.settingTitleText);
		((ListView) row.getParent()).performItemClick(row, 0, 0);
		// Logout leaves an empty string, not a missing key: with the default null the assert would
		// fail on a removed key.
		assertEquals("", prefs().getString("userid", null));
		assertEquals(List.of("onLogoutSuccess"), events);
		assertTrue(setting.isFinishing());
	}

	/** isMobile: 11 digits, 1 then 3, 5 or 8; nothing else. */
	@Test
	public void isMobileAcceptsOnlyElevenDigitPhones() {
		// isMobile is an instance method of BaseTitleActivity, so a launched LoginActivity
		// supplies the instance.
		BaseTitleActivity a = launch(LoginActivity.class, intentFor(LoginActivity.class));
		for (String ok : new String[] { "13800138000", "15912345678", "18000000000" }) {
			assertTrue(ok, a.isMobile(ok));
		}
		// The cases are empty, blank, second digit 2, ten digits, twelve digits, a letter, a
		// leading space and first digit 2.
		for (String bad : new String[] { "", "   ", "12800138000", "1380013800", "138001380000", "1380013800a",
				" 13800138000", "23800138000" }) {
			assertFalse(bad, a.isMobile(bad));
		}
	}

	/** RegActivity: a registered phone is told; wrong code, another phone's code, 5 and 15 characters are refused, 14 registers. */
	@Test
	public void registerChecksPhoneCodeAndPasswordLength() {
		// 13800138000 already has an account on StubServer, so the code request ends in the
		// refusal dialog.
		RegActivity taken = requestCode(intentFor(RegActivity.class), "13800138000");
		waitUntil(() -> showsText(taken.getWindow().getDecorView(), "此手机号码已经注册过!"));
		RegActivity reg = requestCode(intentFor(RegActivity.class), "13900000002");
		View root = reg.getWindow().getDecorView();
		waitUntil(this::codeReceived);
		String code = server.lastCheckCode("13900000002");
		// The wrong code is six digits other than the one issued, 111111 when the issued one is
		// 000000. Passwords of 5 and 15 characters each fall one outside the 6 to 14 range.
		String[][] refused = { { code.equals("000000") ? "111111" : "000000", "abc123", "请输入正确的验证码!" },
				{ code, "abc12", "请输入6~14位的密码" }, { code, "abcdefghij1234x", "请输入6~14位的密码" } };
		for (String[] r : refused) {
			type(reg, R.id.reg_message, r[0]);
			type(reg, R.id.reg_pass, r[1]);
			reg.findViewById(R.id.reg_finish_btn).performClick();
			assertTrue(r[1], showsText(root, r[2]));
			// The left button closes the dialog; waiting for its text to go keeps the next round
			// from passing on this round's dialog.
			shown(root, R.id.alertLeftButton).performClick();
			waitUntil(() -> !showsText(root, r[2]));
		}
		// The code was asked for 13900000002: with the phone changed it registers nothing.
		type(reg, R.id.reg_user_edit, "13900000003");
		// 14 characters is the top of the range; it still fails while the phone differs from the
		// one the code was issued for.
		type(reg, R.id.reg_pass, "abcdefghij1234");
		reg.findViewById(R.id.reg_finish_btn).performClick();
		assertTrue(showsText(root, "请输入正确的验证码!"));
		shown(root, R.id.alertLeftButton).performClick();
		type(reg, R.id.reg_user_edit, "13900000002");
		reg.findViewById(R.id.reg_finish_btn).performClick();
		waitUntil(reg::isFinishing);
		assertEquals("abcdefghij1234", server.password("13900000002"));
	}

	/**
	 * Launches RegActivity from the given intent, types the phone and asks for the code without
	 * waiting for the reply.
	 */
	private RegActivity requestCode(Intent intent, String phone) {
		RegActivity reg = launch(RegActivity.class, intent);
		type(reg, R.id.reg_user_edit, phone);
		reg.findViewById(R.id.reg_getcheckcode_btn).performClick();
		return reg;
	}

	/**
	 * Fills both fields and clicks login without waiting; each caller waits for the result it
	 * expects.
	 */
	private void logInWith(LoginActivity login, String phone, String pass) {
		type(login, R.id.login_pass_edit, pass);
		type(login, R.id.login_user_edit, phone);
		login.findViewById(R.id.login_button).performClick();
	}

	/** Types into the field with this id. */
	private static void type(Activity a, int id, String text) {
		type(a, (EditText) a.findViewById(id), text);
	}

	/** The app logs this when the check code came. */
	private boolean codeReceived() {
		// Reads Robolectric's captured log for the tag TEST, matching the app's message exactly as
		// written.
		return ShadowLog.getLogsForTag("TEST").stream().anyMatch(l -> "checkode received".equals(l.msg));
	}

	private static SharedPreferences prefs() {
		// Uses the same file name and mode as JobTestBase.logIn, so both see the same userid.
		return RuntimeEnvironment.getApplication().getSharedPreferences("bzqnconfig", Context.MODE_PRIVATE);
	}

	/** Records the event hub's broadcasts, as method name and arguments. */
	private void recordEvents() {
		// A dynamic proxy implements every listener method at once, and each call it gets is
		// recorded by name.
		BZQNFrameEventSingleInstance.getInstance().addListener((BZQNFrameEvnetListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { BZQNFrameEvnetListener.class }, (p, m, args) -> {
					// equals answers by identity rather than being recorded as an event.
					if (m.getName().equals("equals")) {
						return p == args[0];
					}
					// A call with no arguments, such as onLogoutSuccess, records just its name.
					events.add(m.getName() + (args == null ? "" : Arrays.toString(args)));
					return null;
				}));
	}
}
