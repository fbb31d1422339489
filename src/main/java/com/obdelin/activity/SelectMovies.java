/*
 * Shows the movies playing at one cinema on the selected day, with that cinema's details in a
 * bottom panel. Requests run as a chain driven by netConnectFinish: the movie list first, then the
 * cinema info, with connectStep recording which reply has arrived. The today and tomorrow buttons
 * store the day in ConstMethod.type and restart the chain. Tapping a movie hands the cinema and
 * movie to seat selection through SelectSeatActivity's static fields.
 */
package com.obdelin.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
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
import com.obdelin.adapter.Adapter_MovieList;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Cinema;
import com.obdelin.network.json.CinemaInfo_3_3_11;
import com.obdelin.network.json.MovieList_3_3_12;
import com.obdelin.util.AsyncImageLoader;
import com.obdelin.widget.Panel;

/**
 * 选择电影
 * */
public class SelectMovies extends NetworkActiviy{
	/**
	 * Cinema passed in under the "CINEMA_INFO" extra; its id keys both the movie-list and
	 * cinema-info requests, and its name, id and address are handed on to seat selection.
	 */
	private Cinema cinemainfo;
	private ListView listMovie;
	private MovieList_3_3_12 movieList;
	Button buttonToday;
	Button buttonTomorrow;
	LinearLayout linertodaytomorrow;
	
	private TextView tvTitle;
	
	ImageView image;
	private Adapter_MovieList listAdapter;
	
	private TextView tvPhone;
	private TextView tvRoute;
	private TextView tvAddress;
	private TextView tvBuilding;
	private TextView tvNotice;
	Panel panel;
	public static Button buttonpanelHandle2; 
	private CinemaInfo_3_3_11 cinemaInfo;
	
	private Cinema cinemaDetail;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	/**
	 * Progress through the request chain: 0 while the movie list loads, 1 while the cinema info
	 * loads, 2 once the details panel is filled.
	 */
	private int connectStep=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectmovies);
        connectStep=0;
        Intent intent = getIntent();
		cinemainfo = (Cinema)intent.getSerializableExtra("CINEMA_INFO");
		
		
        // Must run after cinemainfo is read, since it sets the title from the cinema name.
        findViewId();
        
        image = (ImageView)findViewById(R.id.video_image);
        image.setPadding(1, 1, 1, 1);
		image.setBackgroundResource(R.drawable.cinemadetailkuang);
		
		panel = (Panel)findViewById(R.id.bottomPanel);
		buttonpanelHandle2=(Button)findViewById(R.id.panelHandle2);
		buttonpanelHandle2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonpanelHandle2.setVisibility(View.INVISIBLE);
				panel.mHandle.setVisibility(View.VISIBLE);
				panel.setOpen(false, true);
			}
		});
		// Uses the day already held in ConstMethod.type, so the day chosen earlier is kept when
		// this screen opens.
		movieList = new MovieList_3_3_12(cinemainfo.getCinema_id(), ConstMethod.type);
		startNetConnect(movieList);
      
        listMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SelectMovies.this,SelectSeat_Smallmap.class);
				Bundle   mBundle=new Bundle();
				// position indexes the static MovieList, the same list the adapter was built on,
				// so the tapped row and the entry read here line up.
				SelectSeatActivity.hallId=cinemainfo.getCinema_id();
				SelectSeatActivity.movieId=MovieList_3_3_12.MovieList.get(position).getVideoid();
				SelectSeatActivity.hallName =cinemainfo.getCinema_name();
				SelectSeatActivity.movieName=MovieList_3_3_12.MovieList.get(position).getName();
				SelectSeatActivity.today=ConstMethod.type;
				SelectSeatActivity.cinemaAdress=cinemainfo.getCinema_address();
				intent.putExtras(mBundle);
			    startActivity(intent); 
			}
        });	
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	private void findViewId(){
		listMovie = (ListView)findViewById(R.id.listmovie);
		tvTitle=(TextView)findViewById(R.id.yingyuantitle);
		tvTitle.setText(cinemainfo.getCinema_name());
		panel = (Panel)findViewById(R.id.bottomPanel);
		buttonToday = (Button)findViewById(R.id.buttontoday);
		buttonTomorrow = (Button)findViewById(R.id.buttontomorrow);
		// The highlight follows the stored day: "1" marks the today button, any other value the
		// tomorrow button.
		if(ConstMethod.type.equals("1")){
			//今天这个Button高亮
			buttonToday.setBackgroundDrawable(getResources().getDrawable(R.drawable.an_tomorrow));
			buttonToday.setTextColor(-13951998);
		}else{
			buttonTomorrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.an_tomorrow));
			buttonTomorrow.setTextColor(-13951998);
			
		}
		buttonToday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonToday.setBackgroundDrawable(getResources().getDrawable(R.drawable.an_tomorrow));
				buttonTomorrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.an__an_tomorrow));
				// Resetting the step to 0 lets netConnectFinish show any error notice for the new
				// list and then request the cinema info again.
				connectStep=0;
				ConstMethod.type="1";
				movieList = new MovieList_3_3_12(cinemainfo.getCinema_id(), "1");
				startNetConnect(movieList);
				buttonToday.setTextColor(-13951998);
				buttonTomorrow.setTextColor(-21470);
			}
		});
		buttonTomorrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonToday.setBackgroundDrawable(getResources().getDrawable(R.drawable.an__an_tomorrow));
				buttonTomorrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.an_tomorrow));
				connectStep=0;
				ConstMethod.type="2";
				movieList = new MovieList_3_3_12(cinemainfo.getCinema_id(), "2");
				startNetConnect(movieList);
				buttonTomorrow.setTextColor(-13951998);
				buttonToday.setTextColor(-21470);
			}
		});
		
		
		
	}
	
	
	private void getCinemaDetail() {
		
		// The image arrives through a callback; a null drawable means the load gave nothing, and
		// the placeholder image is set instead.
		asyncImageLoader.loadDrawable(
				CinemaInfo_3_3_11.cinemaInfoList.getCinema_url(),
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						image.setImageDrawable(imageDrawable);
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						if (imageDrawable == null) {
							image.setImageResource(R.drawable.cinemaxiangqing);
							image.setScaleType(ImageView.ScaleType.FIT_XY);
						}
					}
				});
		
		tvAddress=(TextView)findViewById(R.id.textViewAddress);
		tvPhone=(TextView)findViewById(R.id.textViewPhone);
		tvRoute=(TextView)findViewById(R.id.textViewRoute);
		tvBuilding=(TextView)findViewById(R.id.textViewbuilding);
		tvNotice=(TextView)findViewById(R.id.textViewNotice);
		tvAddress.setText(CinemaInfo_3_3_11.cinemaInfoList.getCinema_address());
		tvPhone.setText(CinemaInfo_3_3_11.cinemaInfoList.getCinema_phone());
		tvRoute.setText("乘车路线:\n"+CinemaInfo_3_3_11.cinemaInfoList.getCinema_route());
		tvBuilding.setText("周边设施:\n"+CinemaInfo_3_3_11.cinemaInfoList.getCinema_facilities());
		
		SpannableStringBuilder style = new SpannableStringBuilder(tvRoute.getText().toString());
		// Colours indices 0 to 3, the four label characters before the colon, leaving the colon,
		// line break and fetched text in the default colour.
		style.setSpan(new ForegroundColorSpan(-21470), 0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tvRoute.setText(style);
		SpannableStringBuilder style1 = new SpannableStringBuilder(tvBuilding.getText().toString());
		style1.setSpan(new ForegroundColorSpan(-21470), 0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tvBuilding.setText(style1);
		
		tvNotice.setText(CinemaInfo_3_3_11.cinemaInfoList.getCinema_notice());
		tvPhone.setClickable(true);
		// Replaces the plain number set above with an underlined copy, so it reads as a link.
		tvPhone
				.setText(Html
						.fromHtml("<u>"
								+ CinemaInfo_3_3_11.cinemaInfoList
										.getCinema_phone() + "</u>"));
		tvPhone.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 只在抬起时拨号,避免一次点击打开两次拨号界面
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Uri uri = Uri.parse("tel:"+CinemaInfo_3_3_11.cinemaInfoList.getCinema_phone());
					// The DIAL action opens the dialer with the number filled in; it does not
					// place the call.
					Intent phoneIntent = new Intent("android.intent.action.DIAL", uri);  
					startActivity(phoneIntent); 
				}
				// Returning false leaves the touch unconsumed, so other handling of the event
				// still runs.
				return false;
			}
		});
	}
	
	private Adapter_MovieList getAdapter(){
		// Built once and reused; later completions only reattach the same adapter to the list
		// view.
		if (listAdapter == null) {
			listAdapter = new Adapter_MovieList(this,MovieList_3_3_12.MovieList);
		} 
		return listAdapter;
	}
	
	@Override
	protected void netConnectFinish() {
		
		// Runs after every request, including the cinema info one; the movie list's notice is
		// shown only once, after the movie list itself.
		listMovie.setAdapter(getAdapter());
		if (connectStep == 0 && movieList.b_error) {
			Toast.makeText(this, movieList.msg, Toast.LENGTH_SHORT).show();
		}
		// Example: the first completion (step 0) starts the cinema-info request and moves to 1;
		// the second (step 1) fills the panel, moves to 2 and hides the progress; any later one
		// only resets the adapter.
		if (connectStep == 0) {
			cinemaInfo = new CinemaInfo_3_3_11(cinemainfo.getCinema_id());
			startNetConnect(cinemaInfo);
			connectStep = 1;
		}
		else if (connectStep == 1) {
			getCinemaDetail();
			connectStep = 2;
			netConnectProgressCancel();
		}
	}

	
}
