/*
 * Shows the cinemas screening one movie picked from the hot list, together with that movie's
 * details and trailers. onResume starts a chain of two network requests. netConnectFinish handles
 * netStep 1 by showing the cinema list and then requesting the movie detail, handles netStep 2 by
 * filling the detail views and trailer list, and then parks at 3. The day buttons (today/tomorrow)
 * and the filter buttons (visited/all) reset netStep to 1 and restart the chain with new query
 * arguments. Much of the state is static and shared: the movie id and the chosen cinema live on
 * SelectSeatActivity, and the day choice lives in ConstMethod.HotListType.
 */
package com.obdelin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdelin.NetworkActiviy;
import com.obdelin.R;
import com.obdelin.adapter.Adapter_Cinema;
import com.obdelin.adapter.Adapter_MovieDetailTrailerList;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Account;
import com.obdelin.network.json.CinemaList_3_3_10;
import com.obdelin.network.json.MovieDetail_3_3_9;
import com.obdelin.util.AsyncImageLoader;
import com.obdelin.widget.Panel;

public class CinemaListFromHotlist extends NetworkActiviy
{
	private ListView listCinema;
	private ListView listTrailer;
	/**
	 * Holds the most recently started cinema-list request; netConnectFinish reads its error flag
	 * and message when step 1 completes.
	 */
	private CinemaList_3_3_10 cinemaList;
	LinearLayout movieDetailPanel;
	private TextView mTextView01;
	private TextView mTextView02;
	/** 预告片及简介 */
	private Button buttonJieshao;
	private Button buttonyugao;

	LinearLayout liner_jieshao;
	LinearLayout liner_yugao;

	Panel panel;
	public static Button buttonpanelHandle2;
	private TextView mTextView_genre;
	private TextView mTextView_nation;

	private TextView mTextView_director;
	private TextView mTextView_cast;
	private TextView mTextView_length;
	private TextView mTextView_onlinetime;

	/**
	 * Holds the movie-detail request started at step 2; its error flag is checked when that step
	 * completes.
	 */
	MovieDetail_3_3_9 getMovieDetailData;
	private Adapter_MovieDetailTrailerList listAdapterMovieDetail;
	private Button buttonToday;
	private Button buttonTomorrow;
	ImageView imgtitle;

	private Adapter_Cinema listAdapter;
	private Button button1;
	private Button button2;
	/**
	 * Tells netConnectFinish which reply comes next: 1 is the cinema list, 2 is the movie detail,
	 * and 3 means done, so any later callback does nothing.
	 */
	private int netStep;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	/**
	 * 1表示没有影院 0 表示有影院
	 */
	private int hasCinemaIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcinema);

		// 主界面顶部的图标等
		imgtitle = (ImageView) findViewById(R.id.imgtitle);
		// 8 is the value of View.GONE, so the title icon is hidden and takes no space.
		imgtitle.setVisibility(8);

		movieDetailPanel = (LinearLayout) findViewById(R.id.cinemamoviedetail);
		movieDetailPanel.setVisibility(View.VISIBLE);
		listCinema = (ListView) findViewById(R.id.listcinema);
		mTextView01 = (TextView) findViewById(R.id.cinematitle);
		mTextView01.setText("");
		mTextView02 = (TextView) findViewById(R.id.label2);
		buttonToday = (Button) findViewById(R.id.buttontoday);
		buttonTomorrow = (Button) findViewById(R.id.buttontomorrow);
		// Today is drawn as the selected day when the screen is created; the tomorrow button keeps
		// its layout background until a day button is clicked.
		buttonToday.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.an_tomorrow));
		buttonToday.setTextColor(ConstMethod.Color_Select);
		// 去过的影院和所有影院按钮
		button1 = (Button) findViewById(R.id.buttonquguode); 
		button2 = (Button) findViewById(R.id.buttonsuoyouyingyuan);

		panel = (Panel) findViewById(R.id.bottomPanel);
		buttonpanelHandle2 = (Button) findViewById(R.id.panelHandle2);
		// Clicking this second handle hides it, shows the panel's own handle and calls
		// setOpen(false, true) on the panel.
		buttonpanelHandle2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				buttonpanelHandle2.setVisibility(View.GONE);
				panel.mHandle.setVisibility(View.VISIBLE);
				panel.setOpen(false, true);
			}
		});

		// button1 starts highlighted; onResume applies the same highlight again each time the
		// screen returns.
		button1
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an_quguo_focus));
		button1.setTextColor(0xffffe79d);
		ImageView image = (ImageView) findViewById(R.id.video_image);
		image.setPadding(1, 1, 1, 1);
		image.setBackgroundResource(R.drawable.moviedetailkuang);
		// 点击影院的点击事件
		listCinema.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				// The row position indexes the static CinemaList, the same list the adapter shows.
				// The chosen cinema reaches the seat screen through SelectSeatActivity's static
				// fields, not through the Intent, whose Bundle stays empty.
				Intent intent = new Intent(CinemaListFromHotlist.this,
						SelectSeat_Smallmap.class);
				SelectSeatActivity.hallId = CinemaList_3_3_10.CinemaList.get(
						position).getCinema_id();
				SelectSeatActivity.hallName = CinemaList_3_3_10.CinemaList
						.get(position).getCinema_name();
				SelectSeatActivity.today = ConstMethod.HotListType; // 进入小地图点击影院点击开始选座，执行选座流程时,如果点击了今明天按钮，其值就是"2",默认情况是"1".
				SelectSeatActivity.cinemaAdress = CinemaList_3_3_10.CinemaList
						.get(position).getCinema_address();
				Bundle mBundle = new Bundle();
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
		// This call assigns listTrailer, so it must run before the listener below is attached, or
		// that call would throw a NullPointerException.
		findIdMovieDetail();

		listTrailer.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				// The row position is not used: every row plays the URL of
				// MovieDetail_3_3_9.trailer, passed under the key TRAILERURL, and when no trailer
				// is loaded a toast is shown instead.
				if (MovieDetail_3_3_9.trailer == null)
				{
					Toast.makeText(CinemaListFromHotlist.this, "抱歉，此片暂无预告片",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent intent = new Intent(CinemaListFromHotlist.this,
							MyVideoPlayer.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("TRAILERURL",
							MovieDetail_3_3_9.trailer.getTrailerUrl());
					intent.putExtras(mBundle);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Resets the shared day choice to today before leaving, so the next reader of HotListType
		// starts from today.
		ConstMethod.HotListType = "1";
		finish();
	}

	/**
	 * Wires the intro/trailer tab pair. Each click swaps both drawables (the ...b image marks the
	 * active side and the ...a image the inactive one) and leaves only the clicked side's panel
	 * visible.
	 */
	private void findIdMovieDetail()
	{
		liner_jieshao = (LinearLayout) findViewById(R.id.moviedetail_liner_jieshao);
		liner_yugao = (LinearLayout) findViewById(R.id.moviedetail_liner_yugao);

		listTrailer = (ListView) findViewById(R.id.moviedetail_listtrailer);

		buttonJieshao = (Button) findViewById(R.id.button_jieshao);
		buttonyugao = (Button) findViewById(R.id.button_yugao);

		buttonJieshao.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.moviedetailleftb));

		buttonJieshao.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				buttonyugao.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.moviedetailrighta));
				buttonJieshao.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.moviedetailleftb));
				liner_yugao.setVisibility(View.GONE);
				liner_jieshao.setVisibility(View.VISIBLE);
			}

		});
		buttonyugao.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				buttonJieshao.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.moviedetaillefta));
				buttonyugao.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.moviedetailrightb));
				liner_jieshao.setVisibility(View.GONE);
				liner_yugao.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Fills the detail pane from the static TrailerMovieList; it is called only from netStep 2,
	 * after the movie-detail reply has arrived.
	 */
	private void findId()
	{
		ImageView image = (ImageView) findViewById(R.id.video_image);
		// The poster loads asynchronously. The callback sets whatever drawable arrived, and a null
		// drawable falls back to the bundled default image.
		asyncImageLoader.loadDrawable(MovieDetail_3_3_9.TrailerMovieList
				.getMovieUrl(), new AsyncImageLoader.ImageCallback()
		{
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl)
			{
				image.setImageDrawable(imageDrawable);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				if (imageDrawable == null)
				{
					image.setImageResource(R.drawable.moviedetaildefault);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
		});

		mTextView_genre = (TextView) findViewById(R.id.moviedetail_genre);
		mTextView_nation = (TextView) findViewById(R.id.moviedetail_nation);
		mTextView_director = (TextView) findViewById(R.id.moviedetail_derector);
		mTextView_cast = (TextView) findViewById(R.id.moviedetail_cast);
		mTextView_length = (TextView) findViewById(R.id.moviedetail_length);
		mTextView_onlinetime = (TextView) findViewById(R.id.moviedetail_onlinetime);
		TextView detailed_text = (TextView) findViewById(R.id.detailed_text);

		mTextView01.setText(MovieDetail_3_3_9.TrailerMovieList
				.getMovieCnName());
		mTextView_genre.setText("类型:"
				+ MovieDetail_3_3_9.TrailerMovieList.getMoviGenre());
		mTextView_nation.setText("国家:"
				+ MovieDetail_3_3_9.TrailerMovieList.getMoviNation());
		mTextView_director.setText("导演:"
				+ MovieDetail_3_3_9.TrailerMovieList
						.getMovieDirector());
		mTextView_cast.setText("演员:"
				+ MovieDetail_3_3_9.TrailerMovieList.getMovieCast());
		mTextView_length.setText("片长:"
				+ MovieDetail_3_3_9.TrailerMovieList.getMoviRuntime()
				+ "分钟");
		mTextView_onlinetime.setText("上映日期："
				+ MovieDetail_3_3_9.TrailerMovieList
						.getMovieOnlineTime());

		// Each label is rebuilt so that only its caption is gray. For "类型:" plus the genre, the
		// span 0..2 covers the two caption characters and leaves the colon and the value in the
		// normal color. The release-date caption 上映日期 has four characters, hence 0..4.
		SpannableStringBuilder style6 = new SpannableStringBuilder(
				mTextView_onlinetime.getText().toString());
		style6.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_onlinetime.setText(style6);
		SpannableStringBuilder style = new SpannableStringBuilder(
				mTextView_genre.getText().toString());
		style.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_genre.setText(style);

		SpannableStringBuilder style2 = new SpannableStringBuilder(
				mTextView_nation.getText().toString());
		style2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_nation.setText(style2);

		SpannableStringBuilder style3 = new SpannableStringBuilder(
				mTextView_director.getText().toString());
		style3.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_director.setText(style3);

		SpannableStringBuilder style4 = new SpannableStringBuilder(
				mTextView_cast.getText().toString());
		style4.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_cast.setText(style4);

		SpannableStringBuilder style5 = new SpannableStringBuilder(
				mTextView_length.getText().toString());
		style5.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_length.setText(style5);
		detailed_text.setText(MovieDetail_3_3_9.TrailerMovieList
				.getMovieSynopsis());
	}

	/***
	 * 今天/明天及影院筛选按钮的点击事件，重新请求影院列表
	 */
	private void buttonOnclick()
	{
		// The day buttons keep the current cinema filter (hasCinemaIndex 0 sends Account.cinema, 1
		// sends "0") and change only the day argument. They also store the day in HotListType, so
		// the filter buttons and seat selection use the same day.
		buttonToday.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Resetting to 1 makes netConnectFinish treat the reply as a cinema list and then
				// fetch the movie detail again.
				netStep = 1;
				buttonToday.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an_tomorrow));
				buttonTomorrow.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.an__an_tomorrow));
				buttonToday.setTextColor(ConstMethod.Color_Select);
				buttonTomorrow.setTextColor(ConstMethod.Color_Un_Select);
				ConstMethod.HotListType = "1";
				if (hasCinemaIndex == 0)
				{
					cinemaList = new CinemaList_3_3_10(Account.cinema,
							SelectSeatActivity.movieId, "1",
							ConstMethod.city, "0", true);
					startNetConnect(cinemaList);
				}
				else
				{
					cinemaList = new CinemaList_3_3_10("0",
							SelectSeatActivity.movieId, "1",
							ConstMethod.city, "0", true);
					startNetConnect(cinemaList);
				}
			}
		});
		buttonTomorrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				netStep = 1;
				buttonToday.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.an__an_tomorrow));
				buttonTomorrow.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.an_tomorrow));
				buttonTomorrow.setTextColor(ConstMethod.Color_Select);
				buttonToday.setTextColor(ConstMethod.Color_Un_Select);
				ConstMethod.HotListType = "2";
				if (hasCinemaIndex == 0)
				{
					cinemaList = new CinemaList_3_3_10(Account.cinema,
							SelectSeatActivity.movieId, "2",
							ConstMethod.city, "0", true);
					startNetConnect(cinemaList);
				}
				else
				{
					cinemaList = new CinemaList_3_3_10("0",
							SelectSeatActivity.movieId, "2",
							ConstMethod.city, "0", true);
					startNetConnect(cinemaList);
				}
			}
		});

		// After onResume, button1 reads 我去过的 when the user is logged in with visited cinemas and
		// 所有影院 otherwise, so it chooses its filter by the same test.
		button1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				netStep = 1;
				if (ConstMethod.IsLogin && Account.cinema.length() > 0)
				{
					hasCinemaIndex = 0;
					cinemaList = new CinemaList_3_3_10(Account.cinema,
							SelectSeatActivity.movieId,
							ConstMethod.HotListType, ConstMethod.city, "0",
							true);
					startNetConnect(cinemaList);
					button1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo_focus));
					button2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo));
					button1.setTextColor(0xffffe79d);
					button2.setTextColor(ConstMethod.Color_Un_Select);
				}
				else
				{
					hasCinemaIndex = 1;
					cinemaList = new CinemaList_3_3_10("0",
							SelectSeatActivity.movieId,
							ConstMethod.HotListType, ConstMethod.city, "0",
							true);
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
		// When logged out or without visited cinemas, button2's label is empty and a click only
		// resets its background; no request is started.
		button2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				netStep = 1;
				if (ConstMethod.IsLogin && Account.cinema.length() > 0)
				{
					hasCinemaIndex = 1;
					cinemaList = new CinemaList_3_3_10("0",
							SelectSeatActivity.movieId,
							ConstMethod.HotListType, ConstMethod.city, "0",
							true);
					startNetConnect(cinemaList);
					button2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo_focus));
					button1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo));
					button2.setTextColor(0xffffe79d);
					button1.setTextColor(ConstMethod.Color_Un_Select);
				}
				else
				{
					button2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.an_quguo));
				}
			}
		});
	}

	/**
	 * Created on first use over CinemaList_3_3_10.CinemaList and reused for every later
	 * cinema-list reply.
	 */
	private Adapter_Cinema getAdapter()
	{
		if (listAdapter == null)
		{
			listAdapter = new Adapter_Cinema(this,
					CinemaList_3_3_10.CinemaList);
		}
		return this.listAdapter;
	}

	/**
	 * Created on first use over MovieDetail_3_3_9.TrailerList and reused after that, like the
	 * cinema adapter.
	 */
	private Adapter_MovieDetailTrailerList getAdapter2()
	{
		if (listAdapterMovieDetail == null)
		{
			listAdapterMovieDetail = new Adapter_MovieDetailTrailerList(this,
					MovieDetail_3_3_9.TrailerList);
		}
		return this.listAdapterMovieDetail;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ConstMethod.route = 0;
		// Each return to the screen restarts the request chain from the cinema list.
		netStep = 1;
		// Either branch below loads button1's list, so button1 is highlighted.
		button1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.an_quguo_focus));
		button2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.an_quguo));
		button1.setTextColor(0xffffe79d);
		button2.setTextColor(ConstMethod.Color_Un_Select);
		// 如果没有影院，则按城市查找影院
		if (ConstMethod.IsLogin == false
				|| (ConstMethod.IsLogin == true && Account.cinema.length() == 0))
		{
			// 默认所有影院
			hasCinemaIndex = 1;
			// When logged out or without visited cinemas, button1 doubles as the all-cinemas
			// button and button2 is blanked; "0" is the cinema argument that every all-cinemas
			// request sends.
			button1.setText("所有影院");
			button2.setText("");
			cinemaList = new CinemaList_3_3_10("0",
					SelectSeatActivity.movieId, ConstMethod.HotListType,
					ConstMethod.city, "0", true);
			startNetConnect(cinemaList);
		}
		// 如果有影院，则直接查询影院
		if (ConstMethod.IsLogin == true && Account.cinema.length() > 0)
		{
			// When logged in with visited cinemas, the list is limited to Account.cinema. The two
			// ifs test complementary conditions, so exactly one request starts.
			button1.setText("我去过的");
			button2.setText("所有影院");
			hasCinemaIndex = 0;
			cinemaList = new CinemaList_3_3_10(Account.cinema,
					SelectSeatActivity.movieId, ConstMethod.HotListType,
					ConstMethod.city, "0", true);
			startNetConnect(cinemaList);
		}
		// Listeners are registered again on every resume; setOnClickListener replaces the earlier
		// listener, so clicks are not handled twice.
		buttonOnclick();
	}

	@Override
	public void netConnectFinish()
	{
		super.netConnectFinish();
		// 影院列表
		if (netStep == 1)
		{
			// At step 1 the list is shown, a server message is toasted on error, and the
			// movie-detail request follows either way; an error does not stop the chain.
			listCinema.setAdapter(getAdapter());
			if (cinemaList.b_error)
			{
				Toast.makeText(this, cinemaList.msg, Toast.LENGTH_SHORT).show();
			}
			netStep = 2;
			getMovieDetailData = new MovieDetail_3_3_9(
					SelectSeatActivity.movieId);
			startNetConnect(getMovieDetailData);
		}
		// 影片详情
		else if (netStep == 2)
		{
			// At step 2 the detail pane and trailer list are filled; moving to 3 makes further
			// callbacks no-ops until a button click or onResume sets netStep back to 1.
			findId();
			listTrailer.setAdapter(getAdapter2());
			if (getMovieDetailData.b_error)
			{
				Toast.makeText(this, getMovieDetailData.msg, Toast.LENGTH_SHORT)
						.show();
			}
			netStep = 3;
		}
	}
}
