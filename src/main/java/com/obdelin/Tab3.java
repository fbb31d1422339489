/*
 * Lists trailers under two tabs: one loads TrailerList_3_3_8 with "2" and is the default selected
 * on create, the other loads it with "1". A tapped trailer is played. Each tab click restyles both
 * buttons, stores a new request in getTrailerData and passes it to startNetConnect.
 * netConnectFinish binds the list to an adapter over the static TrailerList_3_3_8.TrailerList and
 * toasts the latest request's message if that request failed. Back asks for confirmation and can
 * end the app.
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

import com.obdelin.activity.MyVideoPlayer;
import com.obdelin.adapter.Adapter_TrailerList;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.network.json.TrailerList_3_3_8;

public class Tab3 extends NetworkActiviy {

	private Adapter_TrailerList listAdapter;
	private ListView listTrailer;

	private TextView mTextView01;
	private Button button01, button02;

	/**
	 * Holds only the most recent request. netConnectFinish reads its error state, so it must
	 * always be the request started last.
	 */
	private TrailerList_3_3_8 getTrailerData;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.trailer);

		listTrailer = (ListView) findViewById(R.id.listtrailer);
		mTextView01 = (TextView) findViewById(R.id.label);
		button01 = (Button) findViewById(R.id.buttononlinenow);
		button02 = (Button) findViewById(R.id.buttononlinetomorrow);

		button01.setTextColor(0xffffe79d);
		button01.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.an_quguo_focus));

		button01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				button02.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an_quguo));
				button01.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an_quguo_focus));
				button01.setTextColor(0xffffe79d);
				button02.setTextColor(ConstMethod.Color_Un_Select);
				getTrailerData = new TrailerList_3_3_8("2");
				startNetConnect(getTrailerData);

			}
		});

		button02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				button01.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an_quguo));
				button02.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an_quguo_focus));
				button02.setTextColor(0xffffe79d);
				button01.setTextColor(ConstMethod.Color_Un_Select);
				getTrailerData = new TrailerList_3_3_8("1");
				startNetConnect(getTrailerData);
			}
		});
		// The first load uses "2", matching button01, which is styled as selected above.
		getTrailerData = new TrailerList_3_3_8("2");
		startNetConnect(getTrailerData);

		listTrailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// An empty trailer URL means there is nothing to play, so a toast is shown
				// instead. index reads the static list directly, which assumes the adapter shows
				// it in the same order.
				if (TrailerList_3_3_8.TrailerList.get(index).getTrailerUrl()
						.length() < 1) {
					Toast.makeText(Tab3.this, "抱歉，此片暂无预告片",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(Tab3.this,
							MyVideoPlayer.class);
					Bundle mBundle = new Bundle();
					// Only the URL string is passed, under TRAILERURL, for MyVideoPlayer.
					mBundle.putString("TRAILERURL",
							TrailerList_3_3_8.TrailerList.get(index)
									.getTrailerUrl()); // 压入数据
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			}
		});
	}

	public void onBackPressed() {
		exit();
	}

	/**
	 * Built once over the static TrailerList; later loads reuse this instance.
	 */
	private Adapter_TrailerList getAdapter() {
		if (listAdapter == null) {
			listAdapter = new Adapter_TrailerList(this,
					TrailerList_3_3_8.TrailerList);
			listAdapter.notifyDataSetChanged();
		}
		return listAdapter;
	}

	@Override
	protected void netConnectFinish() {
		super.netConnectFinish();
		// Bound before the error check, so a failed load still leaves the adapter attached.
		listTrailer.setAdapter(getAdapter());
		if (getTrailerData.b_error) {
			Toast.makeText(this, getTrailerData.msg, Toast.LENGTH_SHORT).show();
			return;
		}
	}

	private void exit()

	{

		// The negative button's handler is empty, so that button only closes the dialog; the
		// positive one finishes and exits.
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
	 * Clears the shared login flag, then calls ActivityManager.restartPackage on this app's own
	 * package.
	 */
	private void exitApp() {

		ConstMethod.IsLogin = false;

		ActivityManager activityMgr = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

		activityMgr.restartPackage(getPackageName());

	}

}
