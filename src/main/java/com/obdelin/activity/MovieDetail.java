/*
 * Shows one film's details in two panels, an introduction and a trailer list, switched by two tab
 * buttons. onCreate reads the film id from the launching intent, builds the views and starts a
 * MovieDetail_3_3_9 request. When netConnectFinish runs, findId copies the film fields into the
 * views and the trailer list gets its adapter. All film data is read through static members of
 * MovieDetail_3_3_9 rather than the request instance, so findId and getAdapter must not run before
 * that callback.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdelin.NetworkActiviy;
import com.obdelin.R;
import com.obdelin.adapter.Adapter_MovieDetailTrailerList;
import com.obdelin.network.json.MovieDetail_3_3_9;
import com.obdelin.util.AsyncImageLoader;

/**
 * 影片详情
 */
public class MovieDetail extends NetworkActiviy {
	/**
	 * The two panels; after either tab is clicked, one is VISIBLE and the other GONE.
	 */
	LinearLayout liner_jieshao, liner_yugao;
	/**
	 * Only b_error and msg are read from this instance; the film data itself comes from static
	 * members of its class.
	 */
	MovieDetail_3_3_9 getMovieDetailData;
	private ListView listTrailer;
	private TextView mTextView01;
	private TextView mTextView_genre;
	private TextView mTextView_nation;
	private TextView mTextView_director;
	private TextView mTextView_cast;
	private TextView mTextView_length;
	private TextView mTextView_onlinetime;
	/**
	 * Taken from the "MOVIEID" intent extra and passed as is to the request; it is null if the
	 * launcher did not supply that extra.
	 */
	private String movieId;
	private Button button01;
	private Button button02;
	private Adapter_MovieDetailTrailerList listAdapter;
	/**
	 * One loader per activity, used by findId for the poster image.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moviedetail);
		liner_jieshao = (LinearLayout) findViewById(R.id.moviedetail_liner_jieshao);
		liner_yugao = (LinearLayout) findViewById(R.id.moviedetail_liner_yugao);
		listTrailer = (ListView) findViewById(R.id.moviedetail_listtrailer);
		// This points at R.id.label only until findId reassigns it to the title view.
		mTextView01 = (TextView) findViewById(R.id.label);
		movieId = this.getIntent().getStringExtra("MOVIEID");
		button01 = (Button) findViewById(R.id.button_jieshao);
		button02 = (Button) findViewById(R.id.button_yugao);
		// Marks the left tab as selected at start, with the same drawable the first tab's click
		// sets.
		button01.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.moviedetailleftb));
		button01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Selects the introduction tab: the clicked button gets its "b" drawable and the
				// other button its "a" drawable, then the trailer panel is hidden and the
				// introduction shown.
				button02.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.moviedetailrighta));
				button01.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.moviedetailleftb));
				liner_yugao.setVisibility(View.GONE);

				liner_jieshao.setVisibility(View.VISIBLE);

			}
		});
		button02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Mirrors the first tab: the drawables swap the other way and the trailer panel is
				// shown.
				button01.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.moviedetaillefta));
				button02.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.moviedetailrightb));
				liner_jieshao.setVisibility(View.GONE);
				liner_yugao.setVisibility(View.VISIBLE);
			}
		});
		ImageView image = (ImageView) findViewById(R.id.video_image);
		// The one-pixel padding lets the frame background set on the next line show around the
		// poster.
		image.setPadding(1, 1, 1, 1);
		image.setBackgroundResource(R.drawable.moviedetailkuang);
		getMovieDetailData = new MovieDetail_3_3_9(movieId);
		// The views stay unfilled until netConnectFinish runs after this connection.
		startNetConnect(getMovieDetailData);
		listTrailer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The tapped row's index is not consulted. When b_haveTrailer is set, the player opens
			// with the URL of the single static trailer; otherwise a toast says the film has no
			// trailer.
			public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
				if (MovieDetail_3_3_9.b_haveTrailer) {
					Intent intent = new Intent(MovieDetail.this, MyVideoPlayer.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("TRAILERURL", MovieDetail_3_3_9.trailer
							.getTrailerUrl());
					intent.putExtras(mBundle);
					startActivity(intent);
				} else {
					Toast.makeText(MovieDetail.this, "抱歉，此片暂无预告片", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		this.finish();
	}

	@SuppressWarnings("deprecation")
	private void findId() {
		// Final so the loader callback can reach it.
		final ImageView image = (ImageView) findViewById(R.id.video_image);
		asyncImageLoader.loadDrawable(
				MovieDetail_3_3_9.TrailerMovieList.getMovieUrl(),
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						// The loaded drawable is applied first; a null result then falls back to
						// the default poster, and both cases are stretched to the view with
						// FIT_XY.
						image.setImageDrawable(imageDrawable);
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						if (imageDrawable == null) {
							image.setImageResource(R.drawable.moviedetaildefault);
							image.setScaleType(ImageView.ScaleType.FIT_XY);
						}
					}
				});

		mTextView01 = (TextView) findViewById(R.id.moviedetail_title);

		mTextView_genre = (TextView) findViewById(R.id.moviedetail_genre);
		mTextView_nation = (TextView) findViewById(R.id.moviedetail_nation);
		mTextView_director = (TextView) findViewById(R.id.moviedetail_derector);
		mTextView_cast = (TextView) findViewById(R.id.moviedetail_cast);
		mTextView_length = (TextView) findViewById(R.id.moviedetail_length);
		mTextView_onlinetime = (TextView) findViewById(R.id.moviedetail_onlinetime);
		TextView detailed_text = (TextView) findViewById(R.id.detailed_text);

		mTextView01.setText(MovieDetail_3_3_9.TrailerMovieList.getMovieCnName());
		// Each line is a Chinese label with a full-width colon, followed by the value; the runtime
		// line also ends with a minutes suffix.
		mTextView_genre.setText("类型：" + MovieDetail_3_3_9.TrailerMovieList.getMoviGenre());
		mTextView_nation.setText("国家：" + MovieDetail_3_3_9.TrailerMovieList.getMoviNation());
		mTextView_director.setText("导演："
				+ MovieDetail_3_3_9.TrailerMovieList.getMovieDirector());
		mTextView_cast.setText("主演："
				+ MovieDetail_3_3_9.TrailerMovieList.getMovieCast());
		mTextView_length.setText("片长："
				+ MovieDetail_3_3_9.TrailerMovieList.getMoviRuntime() + "分钟");
		mTextView_onlinetime.setText("上映日期："
				+ MovieDetail_3_3_9.TrailerMovieList.getMovieOnlineTime());

		// The spans gray only the label. Indices 0 to 4 cover the four-character release-date
		// label, and 0 to 2 cover each two-character label, so the colon and the value keep the
		// default color.
		SpannableStringBuilder stylex = new SpannableStringBuilder(mTextView_onlinetime.getText().toString());
		stylex.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_onlinetime.setText(stylex);

		SpannableStringBuilder style = new SpannableStringBuilder(mTextView_genre
				.getText().toString());
		style.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_genre.setText(style);

		SpannableStringBuilder style1 = new SpannableStringBuilder(mTextView_nation
				.getText().toString());
		style1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_nation.setText(style1);

		SpannableStringBuilder style2 = new SpannableStringBuilder(
				mTextView_director.getText().toString());
		style2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_director.setText(style2);

		SpannableStringBuilder style3 = new SpannableStringBuilder(mTextView_cast
				.getText().toString());
		style3.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_cast.setText(style3);

		SpannableStringBuilder style4 = new SpannableStringBuilder(mTextView_length
				.getText().toString());
		style4.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView_length.setText(style4);
		// The synopsis is set as plain text, with no grayed label.
		detailed_text.setText(MovieDetail_3_3_9.TrailerMovieList.getMovieSynopsis());
	}

	protected ViewGroup.LayoutParams LayoutParams(int width, int height) {
		return null;
	}

	/**
	 * The adapter is created once and reused, so it stays bound to the
	 * MovieDetail_3_3_9.TrailerList reference read on the first call.
	 */
	private Adapter_MovieDetailTrailerList getAdapter() {
		if (listAdapter == null) {
			listAdapter = new Adapter_MovieDetailTrailerList(this,
					MovieDetail_3_3_9.TrailerList);
		}
		return listAdapter;
	}

	/**
	 * The views are filled and the list adapter attached before the error check, so the error
	 * toast appears over whatever data is present.
	 */
	protected void netConnectFinish() {
		super.netConnectFinish();
		findId();
		listTrailer.setAdapter(getAdapter());
		if (getMovieDetailData.b_error) {
			Toast.makeText(MovieDetail.this, getMovieDetailData.msg, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
