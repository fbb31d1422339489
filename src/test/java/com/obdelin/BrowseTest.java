/*
 * Drives the app's screens under Robolectric against the ticket server the base class starts for
 * each test, checking what a user would see. Each test starts an activity, waits with settle for
 * its request to end, then reads views, dialogs and toasts, or follows the activity it launched
 * with next. The dialog helpers read only the latest AlertDialog Robolectric recorded, so a test
 * must act on one dialog before another opens. ConstMethod's static fields, set again before each
 * test, carry the city and login state from one screen to the next.
 */
package com.obdelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.VideoView;

import com.obdelin.activity.CinemaDetail;
import com.obdelin.activity.MovieDetail;
import com.obdelin.activity.MyVideoPlayer;
import com.obdelin.activity.Splash;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.network.json.Login_3_3_5;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.TicketServer;

/** Browsing, trailers, update, about and exit, and the network rules they rest on. */
public class BrowseTest extends AppCase {

	/**
	 * Casts whatever dialog Robolectric recorded last; when none was shown this is null and the
	 * caller's next call fails.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicks one of DialogInterface's BUTTON_ constants, then drains the main looper so the
	 * listener's follow-up work, such as a new request or finishing the activity, has run before
	 * the test checks it.
	 */
	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	/**
	 * String.valueOf turns a missing message into the text "null" instead of throwing, so a failed
	 * comparison shows a readable value.
	 */
	static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** Tab1 as the first tab opens it, with its first requests (hot list, cities, update check) done. */
	Tab1 hotList() {
		Tab1 tab = start(Tab1.class);
		// settle only waits for the request flag to clear; the update prompt these first requests
		// open stays on screen, which is why most callers dismiss it first.
		settle(tab);
		return tab;
	}

	/** Taps the poster the gallery shows in the middle. */
	static void tapSelected(Tab1 tab) {
		Gallery g = (Gallery) tab.findViewById(R.id.gallery_flow);
		// Passes the gallery's own selected view, position and id, so the tap lands on whatever
		// poster is centred at that moment.
		g.performItemClick(g.getSelectedView(), g.getSelectedItemPosition(), g.getSelectedItemId());
		idle();
	}

	static void tapPoster(Tab1 tab, int position) {
		Gallery g = (Gallery) tab.findViewById(R.id.gallery_flow);
		// Gives no view and reuses the position as the id, so the poster at that position need not
		// be the centred one.
		g.performItemClick(null, position, position);
		idle();
	}

	@Test
	public void launchShowsFourTabs() {
		Splash splash = start(Splash.class);
		// Nothing may be started at creation; the splash only moves on once two seconds of looper
		// time have passed.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		next(splash, TabManager.class);
		String[] tabs = { Tab1.class.getName(), Tab2.class.getName(), Tab3.class.getName(), Tab44.class.getName() };
		for (int i = 0; i < 4; i++) {
			// Each tab spec is found by its tag, "tab1" to "tab4", and the class named by its
			// content intent is compared in order with the array above.
			Intent intent = shadowOf(shadowOf(TabManager.tabHost).getSpecByTag("tab" + (i + 1))).getContentAsIntent();
			assertEquals(tabs[i], intent.getComponent().getClassName());
		}
	}

	@Test
	public void hotMoviesTodayAndTomorrowTapShowsMenu() {
		Tab1 tab = hotList();
		dialog().dismiss();
		assertEquals("春日小馆", text(tab, R.id.hotlistname));
		View menu = tab.findViewById(R.id.hotlistmenu);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		// Tapping the centred poster reveals the menu, and moving the selection to another poster
		// hides it again.
		tapSelected(tab);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("熊猫大冒险", fling(tab, 2));
		assertEquals(View.INVISIBLE, menu.getVisibility());

		click(tab, R.id.buttontomorrow);
		settle(tab);
		// Tomorrow's list is loaded afresh, so position 2 now holds a different movie, and its
		// taps open tomorrow's own menu hotlistmenu2.
		assertEquals("雾城疑案", fling(tab, 2));
		tapSelected(tab);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.hotlistmenu2).getVisibility());
	}

	/** Brings the poster at the position to the middle; the name shown under the gallery. */
	static String fling(Tab1 tab, int position) {
		((Gallery) tab.findViewById(R.id.gallery_flow)).setSelection(position);
		// Lets the gallery's selection listener run so the name under it has changed before it is
		// read.
		idle();
		return text(tab, R.id.hotlistname);
	}

	@Test
	public void changeCityReloadsHotListOfToday() {
		Tab1 tab = hotList();
		dialog().dismiss();
		// Switches to tomorrow first, so the later checks show that a city change falls back to
		// today's list.
		click(tab, R.id.buttontomorrow);
		settle(tab);
		click(tab, R.id.changecity);
		AlertDialog d = dialog();
		assertEquals("请选择城市", String.valueOf(shadowOf(d).getTitle()));
		RadioGroup group = (RadioGroup) d.findViewById(R.id.cityradiogroup);
		assertEquals("北京\n上海\n广州\n", texts(group));
		// Radio button ids equal the city codes; 5 is checked because startServer sets
		// ConstMethod.city to "5".
		assertEquals(5, group.getCheckedRadioButtonId());
		((RadioButton) group.findViewById(6)).performClick();
		press(d, DialogInterface.BUTTON_POSITIVE);
		settle(tab);
		// After picking id 6 and confirming, the reload brings a list of exactly one movie for the
		// new city.
		assertEquals(1, ((Gallery) tab.findViewById(R.id.gallery_flow)).getCount());
		assertEquals("星际远航", text(tab, R.id.hotlistname));
		assertEquals("6", ConstMethod.city);
		tapSelected(tab);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.hotlistmenu).getVisibility());
		// A newly created Tab1 reads the city from the shared static field, so it keeps showing
		// the new city's list.
		assertEquals("星际远航", text(hotList(), R.id.hotlistname));	// Tab1 created again
	}

	@Test
	public void updateOfferedDownloadedAndInstallerOpened() {
		Tab1 tab = hotList();
		AlertDialog d = dialog();
		assertEquals("发现新版本，是否升级?", message(d));
		press(d, DialogInterface.BUTTON_POSITIVE);
		// The package downloads on a background thread, so the test polls until the install intent
		// is started rather than idling once.
		waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null);
		Intent install = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("leying.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void movieDetailShowsFactsAndTrailers() {
		Tab1 tab = hotList();
		dialog().dismiss();
		// Position 0 is tapped directly so the detail button acts on that poster's movie;
		// MovieDetail then fills its fields from its own request.
		tapPoster(tab, 0);
		click(tab, R.id.buttonyingpianxiangqing);
		MovieDetail detail = next(tab, MovieDetail.class);
		settle(detail);
		assertEquals("星际远航", text(detail, R.id.moviedetail_title));
		assertEquals("类型：科幻/冒险", text(detail, R.id.moviedetail_genre));
		assertEquals("导演：约翰·米勒", text(detail, R.id.moviedetail_derector));
		assertEquals("片长：128分钟", text(detail, R.id.moviedetail_length));
		assertTrue(text(detail, R.id.detailed_text).startsWith("人类第一艘远航飞船"));
		click(detail, R.id.button_yugao);
		idle();
		// The trailer button hides the introduction section, leaving only the trailer list
		// visible.
		assertEquals(View.GONE, detail.findViewById(R.id.moviedetail_liner_jieshao).getVisibility());
		String trailers = texts(detail.findViewById(R.id.moviedetail_liner_yugao));
		assertTrue(trailers, trailers.contains("星际远航\n时长:02:15"));
		clickRow(detail, R.id.moviedetail_listtrailer, 0);
		assertTrue(playing(next(detail, MyVideoPlayer.class)).endsWith("/trailer/1.mp4"));
	}

	@Test
	public void playTrailerOrToastWhenNone() {
		Tab1 tab = hotList();
		dialog().dismiss();
		tapSelected(tab);
		click(tab, R.id.buttontrailer);
		// The centred movie has no trailer, so the button only toasts and starts no activity; the
		// poster at 0 has one and opens the player.
		assertEquals("抱歉，此片暂无预告片", toast());
		assertNull(shadowOf(tab).peekNextStartedActivity());

		tapPoster(tab, 0);
		click(tab, R.id.buttontrailer);
		assertTrue(playing(next(tab, MyVideoPlayer.class)).endsWith("/trailer/1.mp4"));
	}

	static String playing(MyVideoPlayer player) {
		// Robolectric's VideoView shadow records the URI handed to the view, which is read back
		// instead of playing anything.
		return shadowOf((VideoView) player.findViewById(R.id.VideoView01)).getVideoURIString();
	}

	static void clickRow(android.app.Activity a, int list, int row) {
		ListView l = (ListView) a.findViewById(list);
		// getChildAt returns only rows the ListView has laid out, so row must be one of the
		// visible children to pass a real view.
		l.performItemClick(l.getChildAt(row), row, row);
		idle();
	}

	@Test
	public void trailerListNowShowingAndComing() {
		Tab3 tab = start(Tab3.class);
		settle(tab);
		String now = texts(tab.findViewById(R.id.listtrailer));
		// Tab3 opens on the now-showing trailers, so a coming movie must be absent until the
		// coming button swaps the list.
		assertTrue(now, now.contains("星际远航 正式预告"));
		assertFalse(now, now.contains("深海之光"));
		clickRow(tab, R.id.listtrailer, 1);
		assertEquals("抱歉，此片暂无预告片", toast());
		click(tab, R.id.buttononlinetomorrow);
		settle(tab);
		String coming = texts(tab.findViewById(R.id.listtrailer));
		assertTrue(coming, coming.contains("深海之光 首支预告"));
		assertFalse(coming, coming.contains("星际远航"));
		clickRow(tab, R.id.listtrailer, 0);
		assertTrue(playing(next(tab, MyVideoPlayer.class)).endsWith("/trailer/5.mp4"));
	}

	@Test
	public void aboutDialog() {
		Tab44 tab = start(Tab44.class);
		click(tab, R.id.buttonaccountabout);
		idle();
		// The about box is a plain Dialog rather than an AlertDialog, so it is fetched through
		// ShadowDialog and its texts gathered from the window's decor view.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		String shown = texts(d.getWindow().getDecorView());
		assertTrue(shown, shown.contains("关于") && shown.contains("客服电话"));
		d.findViewById(R.id.buttonabout).performClick();
		idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void backAsksThenExits() {
		Tab3 tab = start(Tab3.class);
		settle(tab);
		// Set first so the test can show that confirming exit clears the login flag as well as
		// finishing the activity.
		ConstMethod.IsLogin = true;
		tab.onBackPressed();
		idle();
		AlertDialog d = dialog();
		assertEquals("确定退出吗?", message(d));
		assertFalse(tab.isFinishing());
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertTrue(tab.isFinishing());
		assertFalse(ConstMethod.IsLogin);
	}

	@Test
	public void requestUrlEncodesUtf8AndPasswordIsMd5() {
		// Only builds the request URL and sends nothing; the expectations show the mobile value
		// percent-encoded, with '&' escaped so it cannot split the query, and the password sent as
		// a hex digest rather than as typed.
		String url = new Login_3_3_5("张&1", "123456").getHttpUrl;
		assertTrue(url, url.contains("mobile=%E5%BC%A0%261"));
		assertTrue(url, url.contains("password=e14fcd72fc01736928c70c08a0328de5"));
	}

	@Test
	public void failedRequestOffersRetryAndRefusedOneToasts() {
		// Stopping the server before the activity starts makes its first request fail and open the
		// retry dialog.
		server.stop();
		Tab3 tab = start(Tab3.class);
		settle(tab);
		AlertDialog d = dialog();
		assertTrue(d.isShowing());
		assertEquals("网络连接错误", String.valueOf(shadowOf(d).getTitle()));
		assertEquals("否", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		server = TicketServer.start(0);
		// The new server gets a new free port, so the proxy property has to follow it before 是 is
		// pressed for the retry to reach it.
		System.setProperty("http.proxyPort", "" + server.port());
		assertEquals("是", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(d, DialogInterface.BUTTON_POSITIVE);
		settle(tab);
		assertTrue(texts(tab.findViewById(R.id.listtrailer)).contains("星际远航 正式预告"));

		Intent intent = new Intent().putExtra("CinemaId", "99");
		// Cinema id 99 gets an answer that the server refuses, which shows as a toast rather than
		// the retry dialog.
		CinemaDetail detail = start(CinemaDetail.class, intent);
		settle(detail);
		assertEquals("影院不存在", toast());
	}
}
