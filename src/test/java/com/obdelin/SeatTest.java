package com.obdelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdelin.activity.SelectSeatActivity;
import com.obdelin.activity.SelectSeat_Largemap;
import com.obdelin.activity.SelectSeat_Smallmap;
import com.obdelin.activity.Ticket_Code;
import com.obdelin.activity.Ticket_Pay;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Account;
import com.obdelin.network.json.CinemaMovieTimeList_3_3_13;
import com.obdelin.network.json.SeatInfo_3_3_14;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Showings and seat maps, picking and locking seats, paying, unlocking on back-out. */
public class SeatTest extends AppCase {
	static final String MAX6 = "抱歉,一次购买不能超过6个座位!";

	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Like AppCase.start, but keeps the controller so that the screen (and its threads) end with the test. */
	private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent i) {
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		opened.add(c);
		return c;
	}

	private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
		return open(cls, i);
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : opened)
			if (c.get() instanceof NetworkActiviy)
				settle((NetworkActiviy) c.get());
		for (ActivityController<?> c : opened)
			c.pause().stop().destroy();
	}

	/** The seat screen as SelectMovies opens it for cinema 1 and a movie, once the first showing is shown. */
	private SelectSeat_Smallmap small(String movie) {
		SelectSeatActivity.hallId = "1";
		SelectSeatActivity.movieId = movie;
		SelectSeatActivity.hallName = "星光影城";
		SelectSeatActivity.movieName = "星际远航";
		SelectSeatActivity.today = "1";
		SelectSeatActivity.cinemaAdress = "朝阳区建国路88号";
		SelectSeatActivity.IsBuyTicketLogin = false;
		SelectSeat_Smallmap s = open(SelectSeat_Smallmap.class, new Intent()).get();
		waitFor(() -> text(s, R.id.text_moviehall).length() > 0 && !s.isMessageRuning);
		if (!movie.equals("3"))
			waitFor(() -> mapShown(s));
		return s;
	}

	/** The small seat map shows every seat of the current showing. */
	private static boolean mapShown(SelectSeat_Smallmap s) {
		return SelectSeatActivity.SeatArray != null && grid(s).getChildCount() == SelectSeatActivity.SeatArray.length;
	}

	/** Taps a showing in the strip and waits for its seat map. */
	private static void pickShowing(SelectSeat_Smallmap s, int position) {
		GridView strip = s.findViewById(R.id.gv_movieTime);
		strip.performItemClick(strip.getChildAt(position), position, 0);
		waitFor(() -> mapShown(s));
	}

	/** In 选择票价, presses + once on each given row, then 确定. */
	private static void addTickets(SelectSeat_Smallmap s, int... rows) {
		touch(s.findViewById(R.id.buttonprice));
		Dialog d = ShadowDialog.getLatestDialog();
		ViewGroup list = (ViewGroup) ((ViewGroup) d.findViewById(R.id.dialoglayout)).getChildAt(0);
		for (int row : rows)
			touch(list.getChildAt(row).findViewById(R.id.priceAdd));
		press(d.findViewById(R.id.dialogbtn0));
	}

	/** Taps the small seat map, which opens the large one. */
	private SelectSeat_Largemap large(SelectSeat_Smallmap s) {
		grid(s).performItemClick(grid(s).getChildAt(0), 0, 0);
		SelectSeat_Largemap l = open(s, SelectSeat_Largemap.class).get();
		waitFor(() -> grid(l).getChildCount() == SelectSeatActivity.SeatArray.length);
		return l;
	}

	private static GridView grid(Activity a) {
		return a.findViewById(R.id.seat_gridview);
	}

	private static int seat(int row, int col) {
		return (row - 1) * SeatInfo_3_3_14.seatW_max + col - 1;
	}

	private static void tap(SelectSeat_Largemap l, int row, int col) {
		int p = seat(row, col);
		grid(l).performItemClick(grid(l).getChildAt(p), p, 0);
		idle();
	}

	/** The seat's picture on a seat map, as the user sees it. */
	private static int picture(Activity a, int row, int col) {
		return shadowOf(((ImageView) grid(a).getChildAt(seat(row, col))).getDrawable()).getCreatedFromResId();
	}

	private static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
	}

	private static void press(View v) {
		v.performClick();
		idle();
	}

	/** Logs in on the given login screen (the account tab when null), with 自动登录 unticked. */
	private Tab44 login(Tab44 t) {
		if (t == null) {
			SelectSeatActivity.IsBuyTicketLogin = false;
			t = open(Tab44.class, new Intent()).get();
		}
		login(t, "13800138000", "123456", false);
		return t;
	}

	private Ticket_Pay buy(SelectSeat_Largemap l) {
		click(l, R.id.btn_buyTicket);
		settle(l);
		return open(l, Ticket_Pay.class).get();
	}

	@Test
	public void showingsHallInfoFilterAndTicketTypes() {
		SelectSeat_Smallmap s = small("1");
		View strip = s.findViewById(R.id.gv_movieTime);
		assertEquals("10:30\n19:30\n", texts(strip));
		assertEquals("1号厅  英语/3D  座位:", text(s, R.id.text_moviehall));
		assertEquals("35", text(s, R.id.text_movielanguage));
		assertEquals("/38", text(s, R.id.text_hallSeatNumber));
		assertEquals("  结束时间: 12:38", text(s, R.id.text_movieOverTime));

		touch(s.findViewById(R.id.buttonprice));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("普通票\n60元/张\n0\n学生票\n50元/张\n0\n会员票\n55元/张\n0\n老人票\n45元/张\n0\n儿童票\n40元/张\n0\n",
				texts(d.findViewById(R.id.dialoglayout)));
		press(d.findViewById(R.id.dialogbtn1));

		touch(s.findViewById(R.id.buttontime));
		Dialog f = ShadowDialog.getLatestDialog();
		assertEquals("选择筛选条件", ((TextView) f.findViewById(R.id.dialogtitle)).getText().toString());
		press(f.findViewById(R.id.selectMovieType));
		RadioButton second = f.findViewById(R.id.RadioButton1);
		assertEquals("2D", second.getText().toString());
		second.performClick();
		press(f.findViewById(R.id.dialogbtn0));
		waitFor(() -> text(s, R.id.text_moviehall).startsWith("2号厅") && !s.isMessageRuning && texts(strip).length() > 0);
		assertEquals("19:30\n", texts(strip));
		assertEquals("  结束时间: 21:38", text(s, R.id.text_movieOverTime));
	}

	@Test
	public void largeMapPicksSeatsAndBuyLocksThemAfterLogin() {
		SelectSeat_Largemap l = large(small("1"));
		tap(l, 2, 2);
		tap(l, 2, 3);
		assertEquals("2排2号", text(l, R.id.selectseatinfo0));
		assertEquals("2排3号", text(l, R.id.selectseatinfo1));
		assertEquals("120", text(l, R.id.paymoney1));

		click(l, R.id.btn_buyTicket);
		Tab44 t = open(l, Tab44.class).get();
		assertTrue(SelectSeatActivity.IsBuyTicketLogin);
		login(t);
		assertTrue(t.isFinishing());

		Ticket_Pay pay = buy(l);
		assertEquals("2排2号", text(pay, R.id.text_seat0));
		SelectSeat_Smallmap again = small("1");
		assertEquals(R.drawable.seatstop_46, picture(again, 2, 2));
		assertEquals(R.drawable.seatstop_46, picture(again, 2, 3));
		assertEquals(R.drawable.seatnormal_42, picture(again, 2, 4));
	}

	@Test
	public void payShowsCodesAndBalanceSellsSeatAndBackOutUnlocks() {
		Ticket_Code.XuLieHao = Ticket_Code.YanZhengMa = null;
		login(null);
		SelectSeat_Smallmap s = small("1");
		grid(s).performItemClick(grid(s).getChildAt(0), 0, 0);
		ActivityController<SelectSeat_Largemap> c = open(s, SelectSeat_Largemap.class);
		SelectSeat_Largemap l = c.get();
		waitFor(() -> grid(l).getChildCount() == 50);
		tap(l, 3, 1);
		buy(l).onBackPressed();
		c.pause().stop().restart().start().resume();
		settle(l);
		assertFalse(ConstMethod.SeatLock);

		Ticket_Pay pay = buy(l);	// locks again: the seat was freed
		assertEquals("3排1号", text(pay, R.id.text_seat0));
		assertEquals("普通票1张", text(pay, R.id.text_ticketType0));
		assertEquals("60元", text(pay, R.id.text_ticket_money));
		assertEquals("(原价:80元)", text(pay, R.id.text_ticket_yuanjia));
		assertEquals("500元", text(pay, R.id.text_ticket_yu_e_money));
		click(pay, R.id.btn_payfor);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定购买该场次影票吗？", shadowOf(ask).getMessage().toString());
		press(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		settle(pay);

		Ticket_Code code = open(pay, Ticket_Code.class).get();
		assertTrue(text(code, R.id.text_xuliehaonumber).matches("\\d{12}"));
		assertTrue(text(code, R.id.text_yanzhengmanumber).matches("\\d{6}"));
		settle(code);
		assertEquals("440", Account.sum);
		assertEquals("440元", text(code, R.id.text_ticket_yu_e_money));
		assertEquals(R.drawable.seatstop_46, picture(small("1"), 3, 1));
	}

	@Test
	public void largeMapPickingRules() {
		SelectSeat_Largemap l = large(small("1"));
		tap(l, 5, 5);	// lovers seat: takes its pair
		assertEquals("5排5号", text(l, R.id.selectseatinfo0));
		assertEquals("5排6号", text(l, R.id.selectseatinfo1));
		assertEquals("120", text(l, R.id.paymoney1));
		assertEquals(R.drawable.seatselect_44, picture(l, 5, 6));
		tap(l, 5, 6);	// deselecting releases both
		assertEquals("", text(l, R.id.selectseatinfo0));
		assertEquals("0", text(l, R.id.paymoney1));
		assertEquals(R.drawable.seat_love, picture(l, 5, 5));
		tap(l, 1, 4);	// sold
		assertEquals("", text(l, R.id.selectseatinfo0));
		assertEquals(R.drawable.seatstop_46, picture(l, 1, 4));

		for (int col = 2; col <= 6; col++)
			tap(l, 2, col);
		tap(l, 5, 5);	// a pair does not fit in the sixth place
		assertEquals(MAX6, toast());
		assertEquals("", text(l, R.id.selectseatinfo5));
		tap(l, 2, 7);
		assertEquals("2排7号", text(l, R.id.selectseatinfo5));
		assertEquals("360", text(l, R.id.paymoney1));
		tap(l, 2, 8);
		assertEquals(MAX6, toast());
		assertEquals(R.drawable.seatnormal_42, picture(l, 2, 8));
		assertEquals("360", text(l, R.id.paymoney1));
	}

	@Test
	public void ticketTypesAndLockBranches() {
		login(null);
		SelectSeat_Smallmap s = small("1");
		click(s, R.id.btn_buyTicket);
		assertEquals("请选择座位", toast());

		addTickets(s, 0, 4);	// 普通票 60 + 儿童票 40

		SelectSeat_Largemap l = large(s);
		tap(l, 4, 1);
		assertEquals("100", text(l, R.id.paymoney1));
		click(l, R.id.btn_buyTicket);
		assertEquals("抱歉,您设置的购票张数和选择的座位数不一致!", toast());
		assertNull(shadowOf(l).getNextStartedActivity());
		tap(l, 4, 2);
		Ticket_Pay pay = buy(l);
		assertEquals("普通票1张", text(pay, R.id.text_ticketType0));
		assertEquals("儿童票1张", text(pay, R.id.text_ticketType1));
		assertEquals("", text(pay, R.id.text_ticketType2));
		assertEquals("100元", text(pay, R.id.text_ticket_money));
		assertEquals("(原价:160元)", text(pay, R.id.text_ticket_yuanjia));
		click(pay, R.id.btn_payfor);
		press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		settle(pay);
		Ticket_Code code = open(pay, Ticket_Code.class).get();
		assertEquals("儿童票1张", text(code, R.id.text_ticketType1));
	}

	@Test
	public void switchingShowingStartsTicketsAgainAndDropsTheOldMap() {
		SelectSeat_Smallmap s = small("3");	// 16:00 has no map, 18:00 has one
		pickShowing(s, 2);
		addTickets(s, 1);	// 学生票

		GridView strip = s.findViewById(R.id.gv_movieTime);
		strip.performItemClick(strip.getChildAt(1), 1, 0);
		settle(s);
		assertNull(grid(s).getAdapter());
		assertEquals(ConstMethod.errorMsg, toast());
		pickShowing(s, 2);
		SelectSeat_Largemap l = large(s);
		tap(l, 2, 1);
		assertEquals("30", text(l, R.id.paymoney1));
	}

	@Test
	public void showingWithoutSeatMapAndEndTimePastMidnight() {
		SelectSeat_Smallmap s = small("3");
		assertEquals("3号厅  国语/2D  座位:", text(s, R.id.text_moviehall));
		assertEquals("  结束时间: 17:28", text(s, R.id.text_movieOverTime));
		assertEquals(0, grid(s).getChildCount());
		assertNull(grid(s).getAdapter());

		CinemaMovieTimeList_3_3_13.HallList.get(0).setShowTime("23:50");
		GridView strip = s.findViewById(R.id.gv_movieTime);
		strip.performItemClick(strip.getChildAt(1), 1, 0);
		assertEquals("  结束时间: 01:18", text(s, R.id.text_movieOverTime));
	}
}
