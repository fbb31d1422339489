/*
 * Shows one cinema's details. onCreate reads the "CinemaId" intent extra, builds a
 * CinemaInfo_3_3_11 request and starts it; netConnectFinish then calls getCinemaDetail to fill the
 * views. The text is read from the static CinemaInfo_3_3_11.cinemaInfoList rather than from the
 * cinemaInfo instance, so the screen shows whatever that shared field holds when the request ends.
 * The picture loads asynchronously with a bundled fallback image, and touching the underlined
 * phone number opens the dialer.
 */
package com.obdelin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdelin.NetworkActiviy;
import com.obdelin.R;
import com.obdelin.network.json.CinemaInfo_3_3_11;
import com.obdelin.util.AsyncImageLoader;

/*
 * 功能：影院详情
 */
public class CinemaDetail extends NetworkActiviy {
	private TextView tvTitle, tvAddress, tvPhone, tvRoute, tvBuilding, tvNotice;
	private AsyncImageLoader asyncImageLoader;
	private CinemaInfo_3_3_11 cinemaInfo;
	/**
	 * The loader is created per activity instance, before onCreate runs, so it is ready when
	 * getCinemaDetail is called.
	 */
	public CinemaDetail(){
		asyncImageLoader = new AsyncImageLoader();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercinemadetail);
		findId();
		String cinemaId =this.getIntent().getStringExtra("CinemaId");
		cinemaInfo = new CinemaInfo_3_3_11(cinemaId);
		startNetConnect(cinemaInfo);
	}
	@Override
	public void onBackPressed(){
		finish();
	}
	/*
	 * 功能：找到控件
	 */
	private void findId() {
		ImageView image = (ImageView) findViewById(R.id.video_image);
		// The 1-pixel padding leaves a border where the frame drawable set as background shows
		// around the picture.
		image.setPadding(1, 1, 1, 1);
		image.setBackgroundResource(R.drawable.cinemadetailkuang);
		tvTitle = (TextView) findViewById(R.id.cinematitle);//影院标题
		tvAddress = (TextView) findViewById(R.id.textViewAddress);//影院地址
		tvPhone = (TextView) findViewById(R.id.textViewPhone);//电话
		tvRoute = (TextView) findViewById(R.id.textViewRoute);//乘车路线
		tvBuilding = (TextView) findViewById(R.id.textViewbuilding);//周遍设施
		tvNotice = (TextView) findViewById(R.id.textViewNotice);//客服提示
	}

	/*
	 * 功能：显示从服务器获得的影院详情
	 */
	private void getCinemaDetail() {

		final ImageView image = (ImageView) findViewById(R.id.video_image);
		// The callback first sets whatever drawable arrived; when it is null it swaps in the
		// bundled cinemaxiangqing image, and FIT_XY stretches either one to the view's bounds.
		asyncImageLoader.loadDrawable(CinemaInfo_3_3_11.cinemaInfoList.getCinema_url(), new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						image.setImageDrawable(imageDrawable);
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						if (imageDrawable == null) {
							image.setImageResource(R.drawable.cinemaxiangqing);//影院详情
							image.setScaleType(ImageView.ScaleType.FIT_XY);
						}

					}
				});

		tvTitle.setText(CinemaInfo_3_3_11.cinemaInfoList.getCinema_name());
		tvAddress.setText(CinemaInfo_3_3_11.cinemaInfoList.getCinema_address());
		tvPhone.setText(CinemaInfo_3_3_11.cinemaInfoList.getCinema_phone());
		tvRoute.setText("乘车路线:\n"+CinemaInfo_3_3_11.cinemaInfoList.getCinema_route());
		tvBuilding.setText("周边设施:\n"+CinemaInfo_3_3_11.cinemaInfoList.getCinema_facilities());
		
	       // The span range 0 to 4 covers exactly the four label characters, so with "乘车路线:\n…"
	       // only 乘车路线 turns orange, while the colon, newline and route keep the default colour;
	       // the same holds for 周边设施 below.
	       SpannableStringBuilder style1=new SpannableStringBuilder(tvRoute.getText().toString());
	        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAC22")),0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        tvRoute.setText(style1);
	        SpannableStringBuilder style=new SpannableStringBuilder(tvBuilding.getText().toString());
	        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAC22")),0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        tvBuilding.setText(style);
		tvNotice.setText(CinemaInfo_3_3_11.cinemaInfoList.getCinema_notice());
		tvPhone.setClickable(true);
		// Replaces the plain number set earlier with an underlined copy so it reads as tappable.
		tvPhone.setText(Html.fromHtml("<u>"+CinemaInfo_3_3_11.cinemaInfoList.getCinema_phone()+"</u>"));		
		tvPhone.setOnTouchListener(new View.OnTouchListener() {  
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 只在手指抬起时拨号，避免一次点击打开多个拨号界面
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in; it
					// does not place the call.
					Uri uri = Uri.parse("tel:"+CinemaInfo_3_3_11.cinemaInfoList.getCinema_phone());  
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);  
					startActivity(intent);
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}  
		}); 
		
	}
	@Override
	protected void netConnectFinish(){
		super.netConnectFinish();
		// The views are filled only once the request has finished.
		getCinemaDetail();
	}
}
