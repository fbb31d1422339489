/*
 * Robolectric tests of the account flows, driven through the real screens against a server that
 * the tests also call directly. They cover login with validation and auto-login on restart, logout
 * and a dead server session, registration with an SMS code read from stdout, password change, and
 * the purchase-history detail. Static state such as ConstMethod.IsLogin and Account fields is
 * reset or set by hand to imitate an app restart.
 */
package com.obdelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.obdelin.activity.ChangePassword;
import com.obdelin.activity.History;
import com.obdelin.activity.Register;
import com.obdelin.activity.SelectSeatActivity;
import com.obdelin.activity.Ticket_History;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Account;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Log in, log out, register, change password, purchase history. */
public class AccountTest extends AppCase {

	@Before
	public void reset() {
		// Static fields keep their values between tests in the same JVM, so each test clears the
		// pending purchase login and sets Account.history back to "0". Starting a fresh TabManager
		// replaces TabManager.tabHost.
		SelectSeatActivity.IsBuyTicketLogin = false;
		Account.history = "0";
		start(TabManager.class);
	}

	/** The activity of a TabManager tab, started from the tab's own intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tab(String tag) {
		// Reads the Intent stored in the tab's spec and starts the class it names with that same
		// Intent, so the activity gets whatever the tab would give it. The cast is unchecked: a
		// wrong T fails at the caller's assignment.
		Intent i = shadowOf(shadowOf(TabManager.tabHost).getSpecByTag(tag)).getContentAsIntent();
		try {
			T a = (T) start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
			return a;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sets the text directly, without key events or focus changes.
	 */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Logs in from the account tab and fails at once if the account panel does not appear, so
	 * later steps start from a logged-in state.
	 */
	static Tab44 loggedIn(String user, String pw, boolean auto) {
		Tab44 t = tab("tab4");
		login(t, user, pw, auto);
		assertTrue(shown(t, R.id.accountliner));
		return t;
	}

	@Test
	public void logInShowsAccountPanelAndAutoLoginAtNextStart() {
		Tab44 t = tab("tab4");
		assertTrue(shown(t, R.id.loginliner));
		assertFalse(shown(t, R.id.accountliner));
		// Local checks come first: an empty name, then an empty password, each stops with a toast
		// before any request is sent.
		click(t, R.id.buttonlogin);
		assertEquals("请输入用户名", toast());
		type(t, R.id.loginUserNameEdit, "13800138000");
		click(t, R.id.buttonlogin);
		assertEquals("请输入密码", toast());
		// A wrong password is refused by the server and leaves the login form in place.
		login(t, "13800138000", "654321", false);
		assertEquals("用户名或密码错误", toast());
		assertFalse(ConstMethod.IsLogin);
		assertFalse(shown(t, R.id.accountliner));

		// Logging in with auto-login checked stores the credentials that the restart below relies
		// on.
		login(t, "13800138000", "123456", true);
		assertTrue(ConstMethod.IsLogin);
		assertFalse(shown(t, R.id.loginliner));
		assertTrue(shown(t, R.id.accountliner));
		assertEquals("13800138000", text(t, R.id.tvuserrealname));
		// The test account starts with a balance of 500 and no purchases, so both counters show
		// zero.
		assertEquals("500元", text(t, R.id.tvuserrealmoney));
		assertEquals("（0）", text(t, R.id.tvuserhistorynum));
		assertEquals("（0）", text(t, R.id.tvusercinemanum));
		// With zero history the button only shows a toast and starts no activity.
		click(t, R.id.buttonaccounthistory);
		assertEquals("您暂时没有购票记录!", toast());
		assertEquals(null, shadowOf(t).getNextStartedActivity());

		// the app starts again: Tab1 logs in by itself with the stored name and password
		ConstMethod.IsLogin = false;
		// Clearing the session and balance imitates a cold start, so the 500 read afterwards must
		// come from the new automatic login.
		Account.sessionId = null;
		Account.sum = "";
		start(TabManager.class);
		Tab1 first = tab("tab1");
		// Waits for Tab1's background login to set IsLogin, then settles so its reply handling
		// finishes before the account tab is read.
		waitFor(() -> ConstMethod.IsLogin);
		settle(first);
		assertEquals("500", Account.sum);
		Tab44 again = tab("tab4");
		assertTrue(shown(again, R.id.accountliner));
		assertEquals("500元", text(again, R.id.tvuserrealmoney));
		// The password field is refilled only because auto-login was on; in
		// changedPasswordWorksAtNextLogin it stays empty.
		assertEquals("123456", text(again, R.id.loginpwedit));
	}

	@Test
	public void logOutShowsLoginFormFirstTabAndKillsTheSession() {
		Tab44 t = loggedIn("13800138000", "123456", true);
		// Switching to the account tab first lets the assertion below show that logout moves back
		// to tab 0.
		TabManager.tabHost.setCurrentTab(3);
		click(t, R.id.buttonaccountlogout);
		settle(t);
		assertEquals("注销成功", toast());
		assertFalse(ConstMethod.IsLogin);
		assertTrue(shown(t, R.id.loginliner));
		assertFalse(shown(t, R.id.accountliner));
		assertFalse(((CheckBox) t.findViewById(R.id.loginauto)).isChecked());
		assertEquals(0, TabManager.tabHost.getCurrentTab());
		// getBoolean defaults to true here, so false proves the auto-login flag was written as
		// false and not merely absent.
		assertFalse(t.getSharedPreferences("SHARE_LOGIN_TAG", Context.MODE_PRIVATE)
				.getBoolean(ConstMethod.SHARE_LOGIN_AUTO, true));

		// the old session is dead on the server: History (with the kept sid) sends the user to log in
		ConstMethod.IsLogin = true;
		// IsLogin is forced back on while Account.sessionId still holds the logged-out id. History
		// therefore sends a request with a dead session and must route to the login tab, clearing
		// IsLogin.
		History h = start(History.class);
		settle(h);
		Tab44 login = next(h, Tab44.class);
		assertFalse(ConstMethod.IsLogin);
		assertTrue(shown(login, R.id.loginliner));
	}

	/** Runs the action with stdout copied into the returned buffer. */
	static String captureOut(Runnable action) {
		// Tees stdout so every byte still reaches the old stream and is also copied. The
		// PrintStream autoflushes, and the old stream is restored even if the action throws.
		PrintStream old = System.out;
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				old.write(b);
				copy.write(b);
			}

			public void write(byte[] b, int off, int len) {
				old.write(b, off, len);
				copy.write(b, off, len);
			}
		}, true));
		try {
			action.run();
		} finally {
			System.setOut(old);
		}
		return copy.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		Tab44 t = tab("tab4");
		click(t, R.id.buttonregister);
		Register r = next(t, Register.class);
		Dialog agree = ShadowDialog.getLatestDialog();
		assertTrue(agree.isShowing());
		// Accepting the agreement closes the dialog but must leave Register open.
		agree.findViewById(R.id.check_agree).performClick();
		idle();
		assertFalse(agree.isShowing());
		assertFalse(r.isFinishing());

		type(r, R.id.regestername, "13900001111");
		// The verification code appears only in the printed SMS line, so the request and its
		// settle run inside the capture.
		String out = captureOut(() -> {
			click(r, R.id.buttongettextnum);
			settle(r);
		});
		Matcher m = Pattern.compile("SMS to 13900001111: (\\d+)").matcher(out);
		// Passing out as the message shows the captured text if no code line was printed.
		assertTrue(out, m.find());
		type(r, R.id.edittextgettextnum, m.group(1));
		type(r, R.id.registerpw, "abc123");
		type(r, R.id.registerpwagain, "abc123");
		click(r, R.id.buttonregist);
		settle(r);
		// A successful registration finishes Register and logs the user in, with the account's
		// city taken from ConstMethod.city.
		assertTrue(r.isFinishing());
		assertTrue(ConstMethod.IsLogin);
		assertEquals(ConstMethod.city, Account.city);

		// the new account logs in (the app starts again; the name is filled in)
		ConstMethod.IsLogin = false;
		Tab44 again = tab("tab4");
		// The name is kept across the restart even though auto-login was never set, and a new
		// account's balance is 0.
		assertEquals("13900001111", text(again, R.id.loginUserNameEdit));
		login(again, "13900001111", "abc123", false);
		assertTrue(shown(again, R.id.accountliner));
		assertEquals("0元", text(again, R.id.tvuserrealmoney));
	}

	@Test
	public void registerRules() {
		Tab44 t = tab("tab4");
		click(t, R.id.buttonregister);
		Register r = next(t, Register.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.check_agree).performClick();
		idle();
		// Each step types its value into the previous field, clicks register and expects the next
		// local complaint. At i=0 nothing is typed, so a phone is required. At i=1 the phone is
		// filled, so a code is required. At i=2 the code is 123456, so a password is required. At
		// i=3 pw1111 is typed, so the confirmation is required. At i=4 pw2222 is the confirmation,
		// giving a mismatch.
		String[][] steps = { { "", "请输入手机号码" }, { "13900002222", "请输入验证码" }, { "123456", "请输入密码" },
				{ "pw1111", "请再次输入密码" }, { "pw2222", "两次输入的密码不一致" } };
		int[] fields = { R.id.regestername, R.id.edittextgettextnum, R.id.registerpw, R.id.registerpwagain };
		for (int i = 0; i < steps.length; i++) {
			if (i > 0)
				type(r, fields[i - 1], steps[i][0]);
			click(r, R.id.buttonregist);
			assertEquals(steps[i][1], toast());
		}
		// a wrong code is refused by the server
		type(r, R.id.registerpwagain, "pw1111");
		// With matching passwords every local check passes, so the made-up code 123456 reaches the
		// server and is refused.
		click(r, R.id.buttonregist);
		settle(r);
		assertEquals("验证码错误", toast());
		assertFalse(ConstMethod.IsLogin);
		assertFalse(r.isFinishing());

		type(r, R.id.regestername, "1390000");
		click(r, R.id.buttongettextnum);
		// A too-short number is refused locally, so no settle is needed before reading the toast;
		// the already registered number needs the server's reply.
		assertEquals("输入正确的手机号码", toast());
		type(r, R.id.regestername, "13800138000");
		click(r, R.id.buttongettextnum);
		settle(r);
		assertEquals("该手机号码已注册", toast());
	}

	/** Opens ChangePassword from the account panel, fills it and presses 修改. */
	static ChangePassword changePassword(Tab44 t, String old, String pw, String again) {
		click(t, R.id.buttonaccountchangepw);
		ChangePassword c = next(t, ChangePassword.class);
		type(c, R.id.etoriginalpw, old);
		type(c, R.id.etnewpw, pw);
		type(c, R.id.etnewpwagain, again);
		click(c, R.id.buttonchangepw);
		// Settling lets the request finish, so the caller can read the toast and whether
		// ChangePassword finished.
		settle(c);
		return c;
	}

	@Test
	public void changedPasswordWorksAtNextLogin() {
		Tab44 t = loggedIn("13800138000", "123456", false);
		ChangePassword c = changePassword(t, "123456", "654321", "654321");
		assertEquals("密码修改成功", toast());
		assertTrue(c.isFinishing());

		ConstMethod.IsLogin = false;
		Tab44 again = tab("tab4");
		assertEquals("", text(again, R.id.loginpwedit));	// kept only with 自动登录
		// The old password must now fail and the new one succeed, proving the change reached the
		// server.
		login(again, "13800138000", "123456", false);
		assertEquals("用户名或密码错误", toast());
		assertFalse(ConstMethod.IsLogin);
		login(again, "13800138000", "654321", false);
		assertTrue(ConstMethod.IsLogin);
		assertTrue(shown(again, R.id.accountliner));
	}

	@Test
	public void changePasswordRules() throws Exception {
		Tab44 t = loggedIn("13800138000", "123456", true);
		ChangePassword c = changePassword(t, "111111", "654321", "654321");
		assertEquals("原始密码输入错误!", toast());
		// A wrong old password keeps ChangePassword open, as does a confirmation that differs.
		assertFalse(c.isFinishing());
		c = changePassword(t, "123456", "654321", "654322");
		assertEquals("两次输入密码不一致", toast());
		assertFalse(c.isFinishing());

		// the session ends on the server: the account tab goes back to the login form
		assertEquals("1", api("/api/logout?sid=" + Account.sessionId).getString("status"));
		// The session was ended through the API behind the app's back, so this change meets an
		// expired session. ChangePassword finishes, the user is logged out, the account tab
		// returns to the login form and the auto-login flag is cleared.
		c = changePassword(t, "123456", "654321", "654321");
		assertTrue(c.isFinishing());
		assertFalse(ConstMethod.IsLogin);
		assertTrue(shown(t, R.id.loginliner));
		assertFalse(shown(t, R.id.accountliner));
		assertFalse(c.getSharedPreferences("SHARE_LOGIN_TAG", Context.MODE_PRIVATE)
				.getBoolean(ConstMethod.SHARE_LOGIN_AUTO, true));
		// the password was not changed
		ConstMethod.IsLogin = false;
		// Logging in with the old password proves the change was never applied.
		login(tab("tab4"), "13800138000", "123456", false);
		assertTrue(ConstMethod.IsLogin);
	}

	@Test
	public void historyListsPurchaseAndShowsTicketDetail() throws Exception {
		// setup: a purchase over HTTP (showing 101, seats 2排2号 普通票 and 2排3号 学生票)
		String sid = sid();
		String seats = "202:1,203:2";
		// Seats are locked first because buy-ticket needs the key that lock-seat returns.
		String key = api("/api/lock-seat?hall=101&seat=" + seats + "&sid=" + sid).getString("key");
		JSONObject bought = api("/api/buy-ticket?hall=101&seat=" + seats + "&key=" + key + "&sid=" + sid)
				.getJSONObject("data");

		Tab44 t = loggedIn("13800138000", "123456", false);
		// The balance drops from 500 to 390 after the 110 paid, and both counters now show one
		// purchase.
		assertEquals("（1）", text(t, R.id.tvuserhistorynum));
		assertEquals("（1）", text(t, R.id.tvusercinemanum));
		assertEquals("390元", text(t, R.id.tvuserrealmoney));
		click(t, R.id.buttonaccounthistory);
		History h = next(t, History.class);
		settle(h);
		ListView list = (ListView) h.findViewById(R.id.listhistory);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("星际远航", ((android.widget.TextView) row.findViewById(R.id.ItemMovieName)).getText().toString());
		String rowText = texts(row);
		assertTrue(rowText, rowText.contains("星光影城") && rowText.contains("1号厅") && rowText.contains(" 10:30"));

		// Clicking the row opens the detail screen for that record.
		list.performItemClick(row, 0, list.getItemIdAtPosition(0));
		Ticket_History d = next(h, Ticket_History.class);
		assertEquals("星际远航", text(d, R.id.text_title_moiveName));
		assertEquals("星光影城", text(d, R.id.text_cinemaName));
		assertEquals("10:30", text(d, R.id.text_movieTime));
		assertEquals("1号厅", text(d, R.id.text_hall));
		assertEquals("2排2号", text(d, R.id.text_seat0));
		assertEquals("2排3号", text(d, R.id.text_seat1));
		// Only two seats were bought, so the third seat slot stays empty.
		assertEquals("", text(d, R.id.text_seat2));
		assertEquals("普通票1张", text(d, R.id.text_ticketType0));
		assertEquals("学生票1张", text(d, R.id.text_ticketType1));
		assertEquals("110元", text(d, R.id.text_ticket_money));
		assertEquals("390元", text(d, R.id.text_ticket_yu_e_money));
		// The codes shown must match what buy-ticket returned during setup.
		assertEquals(bought.getString("xuliehao"), text(d, R.id.text_xuliehaonumber));
		assertEquals(bought.getString("yanzhengma"), text(d, R.id.text_yanzhengmanumber));
	}
}
