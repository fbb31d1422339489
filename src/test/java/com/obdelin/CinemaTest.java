/*
 * Checks the cinema screens against the ticket server: Tab2's cinema list, one cinema's movies in
 * SelectMovies, the cinemas showing a hot movie, cinema details, and a logged-in user's visited
 * cinemas. Setup that is not under test, such as buying a ticket or locking seats, goes straight
 * to the server over HTTP through api and sid, and the screens must then reflect it. Lists are
 * read through their adapters so that rows off screen count as well. Several tests keep an
 * ActivityController to pause and resume a screen, because the visited view is picked when the
 * screen resumes.
 */
package com.obdelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;

import com.obdelin.activity.CinemaDetail;
import com.obdelin.activity.CinemaListFromHotlist;
import com.obdelin.activity.History;
import com.obdelin.activity.SelectMovies;
import com.obdelin.activity.SelectSeatActivity;
import com.obdelin.activity.Ticket_History;
import com.obdelin.activity.UserCinema;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.network.json.CinemaInfo_3_3_11;
import com.obdelin.widget.Panel;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Cinema lists, a cinema's movies and details, visited cinemas. */
public class CinemaTest extends AppCase {

	/** Setup: the seed account buys seat 103 of showing 201 (银河电影院, today), so it has visited that cinema. */
	private void buyAtCinema2() throws Exception {
		String sid = sid();
		// The lock call returns a key that buy-ticket must echo back; status "1" means the
		// purchase went through, which the visited-cinema checks depend on.
		String key = api("/api/lock-seat?sid=" + sid + "&hall=201&seat=103").getString("key");
		assertEquals("1", api("/api/buy-ticket?sid=" + sid + "&hall=201&seat=103&key=" + key).getString("status"));
	}

	/** Logs in on the account tab as the user does. */
	private Tab44 logIn() {
		Tab44 t = start(Tab44.class);
		// Logging in on the account tab sets the static ConstMethod.IsLogin flag that other
		// screens read when they start or resume.
		login(t, "13800138000", "123456", false);
		assertTrue(ConstMethod.IsLogin);
		return t;
	}

	/** The rows a list shows, one text a line. */
	private static String rows(Activity a, int id) {
		ListView l = (ListView) a.findViewById(id);
		StringBuilder sb = new StringBuilder();
		// Builds every adapter position with no convertView, so rows past the visible ones count
		// too; with no adapter the loop never runs and the result is empty.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
			sb.append(texts(l.getAdapter().getView(i, null, l)));
		return sb.toString();
	}

	private static void tapRow(Activity a, int id, int position) {
		ListView l = (ListView) a.findViewById(id);
		// Takes the row view from the adapter, so the row need not be laid out; unlike clickRow it
		// leaves the looper un-idled.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	private static Intent dial(Activity a) {
		long t = SystemClock.uptimeMillis();
		// The phone text reacts to a touch-up rather than a click, so a synthetic ACTION_UP at
		// (1,1) is dispatched; the result is the started intent, or null if none.
		a.findViewById(R.id.textViewPhone).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void cinemasOfCityTodayTomorrowAndVisited() throws Exception {
		// The controller is kept so the tab can later be paused and resumed as if the user
		// switched tabs.
		ActivityController<Tab2> ctl = Robolectric.buildActivity(Tab2.class).setup();
		Tab2 tab = ctl.get();
		settle(tab);
		assertEquals("所有影院", text(tab, R.id.buttonquguode));
		// Not logged in, the first button offers all cinemas and the list holds each cinema of
		// city 5 with its count of movies today.
		assertEquals("星光影城\n上映影片:3\n朝阳区建国路88号星光广场5层\n银河电影院\n上映影片:1\n海淀区中关村大街15号\n",
				rows(tab, R.id.listcinema));
		click(tab, R.id.buttontomorrow);
		settle(tab);
		String tomorrow = rows(tab, R.id.listcinema);
		assertTrue(tomorrow, tomorrow.contains("星光影城\n上映影片:2") && tomorrow.contains("银河电影院\n上映影片:2"));
		click(tab, R.id.buttontoday);
		settle(tab);

		buyAtCinema2();
		ctl.pause();	// the user goes to the account tab, logs in and comes back
		logIn();
		ctl.resume();
		settle(tab);
		// With a login and a bought ticket, the resumed tab switches to the visited view: its list
		// holds only the one visited cinema and the second button offers all of them.
		assertEquals("我去过的", text(tab, R.id.buttonquguode));
		assertEquals("所有影院", text(tab, R.id.buttonsuoyouyingyuan));
		assertEquals("银河电影院\n上映影片:1\n海淀区中关村大街15号\n", rows(tab, R.id.listcinema));
		click(tab, R.id.buttonsuoyouyingyuan);
		settle(tab);
		String all = rows(tab, R.id.listcinema);
		assertTrue(all, all.contains("星光影城") && all.contains("银河电影院"));
		ctl.pause().resume();	// back to the visited list, and its button highlighted
		settle(tab);
		// The colour is compared as the exact ARGB int that getCurrentTextColor returns.
		assertEquals(0xffffe79d, ((Button) tab.findViewById(R.id.buttonquguode)).getCurrentTextColor());
	}

	@Test
	public void cinemaMoviesTodayTomorrowDetailsAndDial() {
		Tab2 tab = start(Tab2.class);
		settle(tab);
		tapRow(tab, R.id.listcinema, 0);
		SelectMovies m = next(tab, SelectMovies.class);
		// The cinema's details arrive by a separate request, so the test waits for the address to
		// appear and then for the movie request to end.
		waitFor(() -> text(m, R.id.textViewAddress).length() > 0);
		settle(m);
		assertEquals("星光影城", text(m, R.id.yingyuantitle));
		String today = rows(m, R.id.listmovie);
		assertTrue(today, today.startsWith("星际远航\n剩余场次:2\n美国 片长:128分钟") && today.contains("春日小馆")
				&& today.contains("熊猫大冒险") && !today.contains("雾城疑案"));
		click(m, R.id.buttontomorrow);
		settle(m);
		String tomorrow = rows(m, R.id.listmovie);
		assertTrue(tomorrow, tomorrow.contains("星际远航") && tomorrow.contains("雾城疑案") && !tomorrow.contains("春日小馆"));

		Panel panel = (Panel) m.findViewById(R.id.bottomPanel);
		assertFalse(shown(m, R.id.panelContent));
		// mHandle is Panel's handle view; clicking it opens the details panel that starts hidden.
		panel.mHandle.performClick();
		assertTrue(shown(m, R.id.panelContent));
		assertEquals("朝阳区建国路88号星光广场5层", text(m, R.id.textViewAddress));
		assertEquals("010-65001234", text(m, R.id.textViewPhone));
		assertTrue(text(m, R.id.textViewRoute).startsWith("乘车路线:\n地铁1号线国贸站B口出"));
		// dial returns the intent the phone text started, which must be a dial action carrying
		// that number.
		Intent d = dial(m);
		assertEquals(Intent.ACTION_DIAL, d.getAction());
		assertEquals("tel:010-65001234", d.getDataString());
	}

	@Test
	public void cinemasShowingHotMovieWithItsDetailPanel() {
		Tab1 tab = start(Tab1.class);
		settle(tab);
		Gallery g = (Gallery) tab.findViewById(R.id.gallery_flow);
		assertEquals("春日小馆", text(tab, R.id.hotlistname));
		g.performItemClick(g.getSelectedView(), 1, 1);
		if (!shown(tab, R.id.hotlistmenu))
			g.performItemClick(g.getSelectedView(), 1, 1);
		assertTrue(shown(tab, R.id.hotlistmenu));
		click(tab, R.id.zaixiangoupiao);
		CinemaListFromHotlist c = next(tab, CinemaListFromHotlist.class);
		// The movie's title fills once the list's request answers, so the test waits on it before
		// settling.
		waitFor(() -> text(c, R.id.cinematitle).length() > 0);
		settle(c);
		assertEquals("春日小馆", text(c, R.id.cinematitle));
		assertEquals("星光影城\n剩余场次:1\n朝阳区建国路88号星光广场5层\n", rows(c, R.id.listcinema));
		((Panel) c.findViewById(R.id.bottomPanel)).mHandle.performClick();
		assertTrue(shown(c, R.id.panelContent));
		assertEquals("类型:剧情/爱情", text(c, R.id.moviedetail_genre));
		assertEquals("导演:李晓", text(c, R.id.moviedetail_derector));
		assertTrue(text(c, R.id.detailed_text).startsWith("一家街角小饭馆里"));
	}

	@Test
	public void visitedAndAllCinemasShowingHotMovie() throws Exception {
		buyAtCinema2();
		logIn();
		ConstMethod.HotListType = "1";
		// The hot-movie list takes its movie from these static fields, so setting them lets the
		// activity start without Tab1.
		SelectSeatActivity.movieId = "1";
		ActivityController<CinemaListFromHotlist> ctl = Robolectric.buildActivity(CinemaListFromHotlist.class).setup();
		CinemaListFromHotlist c = ctl.get();
		settle(c);
		assertEquals("我去过的", text(c, R.id.buttonquguode));
		assertEquals("所有影院", text(c, R.id.buttonsuoyouyingyuan));
		// With one visited cinema the list opens on the visited view, showing that cinema alone.
		assertEquals("银河电影院\n剩余场次:1\n海淀区中关村大街15号\n", rows(c, R.id.listcinema));
		click(c, R.id.buttonsuoyouyingyuan);
		settle(c);
		ctl.pause().resume();
		settle(c);
		// After a switch to all cinemas, pausing and resuming goes back to the visited view with
		// its button highlighted.
		assertEquals(0xffffe79d, ((Button) c.findViewById(R.id.buttonquguode)).getCurrentTextColor());
	}

	@Test
	public void cinemaDetailFromPastTicket() throws Exception {
		buyAtCinema2();
		Tab44 t = logIn();
		click(t, R.id.buttonaccounthistory);
		History h = next(t, History.class);
		settle(h);
		// Row 0 of the history is the ticket bought in setup; the arrow on its ticket screen opens
		// that cinema's details.
		tapRow(h, R.id.listhistory, 0);
		Ticket_History th = next(h, Ticket_History.class);
		assertEquals("银河电影院", text(th, R.id.text_cinemaName));
		click(th, R.id.arrow);
		CinemaDetail d = next(th, CinemaDetail.class);
		settle(d);
		assertEquals("银河电影院", text(d, R.id.cinematitle));
		assertEquals("海淀区中关村大街15号", text(d, R.id.textViewAddress));
		assertEquals("乘车路线:\n地铁4号线中关村站A口出,步行500米", text(d, R.id.textViewRoute));
		assertEquals("学生凭证购买学生票", text(d, R.id.textViewNotice));
		Intent dial = dial(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-82005678", dial.getDataString());

		// backed out of before its answer: the destroyed screen takes no late answer
		ActivityController<CinemaDetail> gone = Robolectric
				.buildActivity(CinemaDetail.class, new Intent().putExtra("CinemaId", "1")).setup();
		// The screen is destroyed right after setup, while its cinema request is still out.
		gone.pause().stop().destroy();
		// The static cinemaInfoList is filled when the answer arrives even with the screen gone,
		// which tells the test the answer is in; the next half second of real time and looper
		// idling gives any late view update its chance before the title is checked empty.
		waitFor(() -> "1".equals(CinemaInfo_3_3_11.cinemaInfoList.getCinema_id()));
		long later = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals("", text(gone.get(), R.id.cinematitle));
	}

	@Test
	public void visitedCinemasIntoThatCinemasMovies() throws Exception {
		buyAtCinema2();
		Tab44 t = logIn();
		// The account tab shows the count of visited cinemas in this label.
		assertEquals("（1）", text(t, R.id.tvusercinemanum));
		click(t, R.id.buttonaccountcinema);
		UserCinema u = next(t, UserCinema.class);
		settle(u);
		assertEquals("银河电影院\n上映影片:1\n海淀区中关村大街15号\n", rows(u, R.id.listusercinema));
		tapRow(u, R.id.listusercinema, 0);
		SelectMovies m = next(u, SelectMovies.class);
		settle(m);
		assertEquals("银河电影院", text(m, R.id.yingyuantitle));
		assertTrue(rows(m, R.id.listmovie).startsWith("星际远航\n剩余场次:1\n"));
	}

	@Test
	public void tab2CinemaWithNoMoviesToastsInsteadOfOpening() {
		// City 7 has a single cinema, and that cinema has no movies tomorrow.
		ConstMethod.city = "7";
		Tab2 tab = start(Tab2.class);
		settle(tab);
		click(tab, R.id.buttontomorrow);
		settle(tab);
		assertEquals("珠江影城\n上映影片:0\n天河区天河路208号\n", rows(tab, R.id.listcinema));
		tapRow(tab, R.id.listcinema, 0);
		assertEquals("该影院暂时没有上映影片信息，请查看其他影院", toast());
		// A cinema with zero movies only toasts and starts nothing, so the next intent is null.
		assertNull(shadowOf(tab).getNextStartedActivity());
		click(tab, R.id.buttontoday);
		settle(tab);
		tapRow(tab, R.id.listcinema, 0);
		SelectMovies m = next(tab, SelectMovies.class);
		assertEquals("珠江影城", text(m, R.id.yingyuantitle));
		// its day without movies says so once, though the cinema's details load after the list
		settle(m);
		// Toasts are cleared only after the list and details have loaded, so exactly one toast for
		// the empty day shows the message is not repeated.
		ShadowToast.reset();
		click(m, R.id.buttontomorrow);
		settle(m);
		assertEquals("抱歉，暂时没有影片信息!", toast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void hotMovieCinemasLeaveOutSoldOutOnesAndSayWhenNoneIsLeft() throws Exception {
		JSONArray seats = api("/api/get-seat-list?hall=103").getJSONObject("data").getJSONArray("data");
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < seats.length(); i++)
			if (seats.getJSONArray(i).getString(2).equals("0"))	// the free ones
				all.append(all.length() == 0 ? "" : ",").append(seats.getJSONArray(i).getString(0));
		// With hall 103 fully locked, today's list for movie 2 has no cinema left, so it toasts
		// and stays empty, while tomorrow's showing still lists a cinema.
		assertEquals("1", api("/api/lock-seat?sid=" + sid() + "&hall=103&seat=" + all).getString("status"));
		ConstMethod.HotListType = "1";	// as Tab1's 在线购票 sets them for 春日小馆
		SelectSeatActivity.movieId = "2";
		CinemaListFromHotlist c = start(CinemaListFromHotlist.class);
		waitFor(() -> text(c, R.id.cinematitle).length() > 0);
		settle(c);
		assertEquals("抱歉，暂时没有影院信息!", toast());
		assertEquals("", rows(c, R.id.listcinema));
		click(c, R.id.buttontomorrow);
		settle(c);
		assertEquals("银河电影院\n剩余场次:1\n海淀区中关村大街15号\n", rows(c, R.id.listcinema));
	}

	@Test
	public void detailsPanelClosesByItsButtonAndReopens() {
		Tab2 tab = start(Tab2.class);
		settle(tab);
		tapRow(tab, R.id.listcinema, 1);
		SelectMovies m = next(tab, SelectMovies.class);
		settle(m);
		Panel panel = (Panel) m.findViewById(R.id.bottomPanel);
		panel.mHandle.performClick();
		assertTrue(shown(m, R.id.panelHandle2));
		// panelHandle2 inside the open panel closes it while leaving the handle visible, and
		// reopening shows both again with the second cinema's address.
		click(m, R.id.panelHandle2);
		assertFalse(shown(m, R.id.panelContent));
		assertTrue(panel.mHandle.getVisibility() == View.VISIBLE);
		panel.mHandle.performClick();
		assertTrue(shown(m, R.id.panelContent) && shown(m, R.id.panelHandle2));
		assertEquals("海淀区中关村大街15号", text(m, R.id.textViewAddress));
	}
}
