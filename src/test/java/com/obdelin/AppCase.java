package com.obdelin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obdelin.constdata.ConstMethod;
import com.obdelin.constdata.MD5;
import com.obdelin.entity.Account;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.TicketServer;

/** Base of the tests: a fresh ticketing stand-in per test, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected TicketServer server;

	@Before
	public void startServer() {
		server = TicketServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		ConstMethod.IsLogin = false;
		ConstMethod.city = "5";
		ConstMethod.type = "1";
		ConstMethod.SeatLock = false;
		ConstMethod.ScreenWidth = 320;
		ConstMethod.ScreenHeight = 470;
		Account.sessionId = null;
		Account.cinema = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, with short real sleeps for the network threads, until the state holds. */
	public static void waitFor(BooleanSupplier state) {
		long end = System.currentTimeMillis() + 20000;
		while (!state.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a running request of the screen to end. */
	public static void settle(NetworkActiviy a) {
		waitFor(() -> !a.isMessageRuning);
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	/** The activity the given one started last, created and shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !cls.getName().equals(i.getComponent().getClassName()))
			fail("not started: " + cls.getSimpleName() + " but " + i);
		return start(cls, i);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Test setup: a request to the stand-in over HTTP, as another client would send it. */
	protected JSONObject api(String pathAndQuery) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + pathAndQuery).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Test setup: a session of the seed account, logged in over HTTP. */
	protected String sid() throws Exception {
		return api("/user/login?mobile=13800138000&password=" + new MD5("123456").compute())
				.getJSONObject("data").getString("sessionId");
	}

	/** Fills the login form of the account tab and presses 登录. */
	public static void login(Tab44 t, String user, String pw, boolean auto) {
		((EditText) t.findViewById(R.id.loginUserNameEdit)).setText(user);
		((EditText) t.findViewById(R.id.loginpwedit)).setText(pw);
		((CheckBox) t.findViewById(R.id.loginauto)).setChecked(auto);
		click(t, R.id.buttonlogin);
		settle(t);
	}

	public static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Every visible text under a view, one line each. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
