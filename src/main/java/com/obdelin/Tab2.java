/*
 * Shows cinemas for the current city and day. The user can switch between today and tomorrow, and
 * between a visited-cinemas list and an all-cinemas list. Each switch builds a new
 * CinemaList_3_3_10 request and passes it to startNetConnect. The overridden netConnectFinish then
 * binds the list view to an adapter over the static CinemaList_3_3_10.CinemaList and shows the
 * request's message if it failed. The day choice lives in the shared ConstMethod.type, and
 * hasCinemaIndex records which list is showing so that a day switch reloads the same one.
 */
package com.obdelin;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdelin.activity.SelectMovies;
import com.obdelin.adapter.Adapter_Cinema;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Account;
import com.obdelin.network.json.CinemaList_3_3_10;

public class Tab2 extends NetworkActiviy{

	private Adapter_Cinema listAdapter;
	private ListView listCinema;

	private TextView mTextView01, mTextView02;
	private Button buttonToday, buttonTomorrow, button1, button2;

	private CinemaList_3_3_10 cinemaList;
	/**
	 * 0 means the visited-cinemas list, whose requests pass Account.cinema; 1 means the
	 * all-cinemas list, whose requests pass "0". The day buttons read it to rebuild the matching
	 * request.
	 */
	private int hasCinemaIndex = 1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcinema);

		listCinema = (ListView) findViewById(R.id.listcinema);
		mTextView01 = (TextView) findViewById(R.id.label);
		mTextView02 = (TextView) findViewById(R.id.label2);
		buttonToday = (Button) findViewById(R.id.buttontoday);
		buttonTomorrow = (Button) findViewById(R.id.buttontomorrow);
		button1 = (Button) findViewById(R.id.buttonquguode);
		button2 = (Button) findViewById(R.id.buttonsuoyouyingyuan);

		// button1 starts highlighted because the load in onResume always fills button1's list,
		// whichever label it carries.
		button1
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an_quguo_focus));
		button1.setTextColor(0xffffe79d);

		listCinema.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// index reads the static CinemaList directly, which relies on the adapter showing
				// that same list in the same order. A cinema whose show count is the string "0"
				// gets a toast instead of navigation.
				if (CinemaList_3_3_10.CinemaList.get(index).getCinema_showNum()
						.equals("0")) {
					Toast.makeText(Tab2.this, "该影院暂时没有上映影片信息，请查看其他影院",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(Tab2.this, SelectMovies.class);
					Bundle mBundle = new Bundle();
					// The whole cinema entry is passed serialized under CINEMA_INFO for
					// SelectMovies to read.
					mBundle.putSerializable("CINEMA_INFO", CinemaList_3_3_10.CinemaList.get(index)); // 压入数据
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Runs on every return to the tab. It reapplies the day highlight from ConstMethod.type,
	 * resets both list buttons, starts one load and reattaches the click listeners.
	 */
	protected void onResume() {
		super.onResume();
		ConstMethod.route = 1;
		// Type "1" highlights today and any other value highlights tomorrow, matching the "1" and
		// "2" that the day buttons write.
		if (ConstMethod.type.equals("1")) {

			buttonToday.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.an_tomorrow));
			buttonTomorrow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.an__an_tomorrow));
			buttonToday.setTextColor(ConstMethod.Color_Select);
			buttonTomorrow.setTextColor(ConstMethod.Color_Un_Select);
		} else {
			buttonToday.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.an__an_tomorrow));
			buttonTomorrow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.an_tomorrow));
			buttonTomorrow.setTextColor(ConstMethod.Color_Select);
			buttonToday.setTextColor(ConstMethod.Color_Un_Select);
		}

		// Either branch below loads button1's list, so button1 is highlighted.
		button1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.an_quguo_focus));
		button2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.an_quguo));
		button1.setTextColor(0xffffe79d);
		button2.setTextColor(ConstMethod.Color_Un_Select);
		// This covers a logged-out user or one with an empty Account.cinema. Only the all-cinemas
		// list applies, so button1 takes that label and button2 is blanked.
		if (!ConstMethod.IsLogin
				|| (ConstMethod.IsLogin && Account.cinema.length() == 0)) {
			hasCinemaIndex = 1;
			button1.setText("所有影院");
			button2.setText("");
			cinemaList = new CinemaList_3_3_10("0", "0", ConstMethod.type,
					ConstMethod.city, "0", false);
			startNetConnect(cinemaList);
		}
		// This condition and the one above exclude each other and together cover every case, so
		// exactly one request starts per resume. With a cinema history, button1 shows the visited
		// list and button2 the full list.
		if ((ConstMethod.IsLogin && Account.cinema.length() > 0)) {
			button1.setText("我去过的");
			button2.setText("所有影院");
			hasCinemaIndex = 0;
			cinemaList = new CinemaList_3_3_10(Account.cinema, "0",
					ConstMethod.type, ConstMethod.city, "0", false);
			startNetConnect(cinemaList);
		}

		// setOnClickListener replaces any earlier listener, so calling this on every resume does
		// not stack handlers.
		buttonOnclick();
	}

	public void onBackPressed() {
		exit();
	}

	private void buttonOnclick() {
		buttonToday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				buttonToday.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an_tomorrow));
				buttonTomorrow.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an__an_tomorrow));
				buttonToday.setTextColor(ConstMethod.Color_Select);
				buttonTomorrow.setTextColor(ConstMethod.Color_Un_Select);
				// The shared type is written so that later list switches and the next onResume
				// also stay on today.
				ConstMethod.type = "1";
				if (hasCinemaIndex == 0) {
					cinemaList = new CinemaList_3_3_10(Account.cinema, "0", "1",
							ConstMethod.city, "0", false);
					startNetConnect(cinemaList);
				} else {
					cinemaList = new CinemaList_3_3_10("0", "0", "1",
							ConstMethod.city, "0", false);
					startNetConnect(cinemaList);
				}
			}
		});
		buttonTomorrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				buttonToday.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an__an_tomorrow));
				buttonTomorrow.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an_tomorrow));
				buttonTomorrow.setTextColor(ConstMethod.Color_Select);
				buttonToday.setTextColor(ConstMethod.Color_Un_Select);
				ConstMethod.type = "2";
				if (hasCinemaIndex == 0) {
					cinemaList = new CinemaList_3_3_10(Account.cinema, "0", "2",
							ConstMethod.city, "0", false);
					startNetConnect(cinemaList);
				} else {
					cinemaList = new CinemaList_3_3_10("0", "0", "2",
							ConstMethod.city, "0", false);
					startNetConnect(cinemaList);
				}
			}
		});

		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// button1 is the visited list only when there is a cinema history; otherwise it is
				// the all-cinemas button. Either way, hasCinemaIndex is set to match what gets
				// loaded.
				if (ConstMethod.IsLogin && Account.cinema.length() > 0) {
					hasCinemaIndex = 0;
					cinemaList = new CinemaList_3_3_10(Account.cinema, "0",
							ConstMethod.type, ConstMethod.city, "0", false);
					startNetConnect(cinemaList);
					button1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo_focus));
					button2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo));
					button1.setTextColor(0xffffe79d);
					button2.setTextColor(ConstMethod.Color_Un_Select);
				} else {
					hasCinemaIndex = 1;
					cinemaList = new CinemaList_3_3_10("0", "0",
							ConstMethod.type, ConstMethod.city, "0", false);
					startNetConnect(cinemaList);
					button1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo_focus));
					button2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo));
					button1.setTextColor(0xffffe79d);
					button2.setTextColor(ConstMethod.Color_Un_Select);
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a history, button2 is blank, and clicking it only resets its background
				// without loading anything.
				if (ConstMethod.IsLogin && Account.cinema.length() > 0) {
					hasCinemaIndex = 1;
					cinemaList = new CinemaList_3_3_10("0", "0",
							ConstMethod.type, ConstMethod.city, "0", false);
					startNetConnect(cinemaList);
					button2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo_focus));
					button1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo));
					button2.setTextColor(0xffffe79d);
					button1.setTextColor(ConstMethod.Color_Un_Select);
				} else {

					button2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo));
				}
			}
		});
	}

	/**
	 * Created once and handed the static CinemaList_3_3_10.CinemaList reference, so every later
	 * load reuses this same adapter instance.
	 */
	private Adapter_Cinema getAdapter() {
		if (listAdapter == null) {
			listAdapter = new Adapter_Cinema(this,
					CinemaList_3_3_10.CinemaList);
			listAdapter.notifyDataSetChanged();
		}
		return listAdapter;
	}

	@Override
	public void netConnectFinish() {
		super.netConnectFinish();
		// The adapter is attached before the error check, so the list view is bound even when the
		// request failed.
		listCinema.setAdapter(getAdapter());
		if (cinemaList.b_error) {
			Toast.makeText(this, cinemaList.msg, Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * Asks for confirmation before quitting. The negative button's handler is empty, so that
	 * button only closes the dialog.
	 */
	private void exit()

	{

		new AlertDialog.Builder(this)

				.setTitle("提示")

				.setMessage("确定退出吗?")

				.setPositiveButton("确定",

						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {

								finish();

								exitApp();

							}

						}).setNegativeButton("取消",

						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {

							}

						}).show();

	}

	/**
	 * Clears the shared login flag before calling ActivityManager.restartPackage on this app's own
	 * package.
	 */
	private void exitApp() {

		ConstMethod.IsLogin = false;

		ActivityManager activityMgr = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

		activityMgr.restartPackage(getPackageName());

	}
}
