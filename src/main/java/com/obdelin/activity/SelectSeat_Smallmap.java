/*
 * Runs the seat selection screen, which shows one movie's showings as a one-row scrolling grid and
 * a scaled-down seat map for the chosen showing. onCreate requests the showing list with
 * netUploadStep 0. The first netConnectFinish fills that list and posts a message that selects a
 * showing and requests its seats with netUploadStep 1. The second netConnectFinish builds the seat
 * grid and row labels; tapping a seat opens SelectSeat_Largemap, and onResume rebuilds the small
 * map on return. A background thread counts 100 ms ticks in autoClosedCounter and has the handler
 * close the sliding drawer once it has stayed open past 20 ticks, while the price and filter
 * dialogs pause that count by setting it negative.
 */
package com.obdelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.obdelin.R;
import com.obdelin.adapter.MovieTimeGridViewAdapter;
import com.obdelin.adapter.SeatGridViewAdapter;
import com.obdelin.adapter.Seatline_GridviewAdapter;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Hall;
import com.obdelin.entity.Price;
import com.obdelin.network.json.CinemaMovieTimeList_3_3_13;
import com.obdelin.network.json.SeatInfo_3_3_14;

import java.util.ArrayList;

public class SelectSeat_Smallmap extends SelectSeatActivity{
	/**
	 * Filter options for the filter dialog, read by index: 0 for time, 1 for format, 2 for
	 * language; the first five entries of each array become radio buttons.
	 */
	public static ArrayList<String[]> PackCondition = new ArrayList<String[]>();

	private Button buttonprice;

	private Button buttontime;
	private GridView gv_movieTime;
	private GridView gv_seat;
	private CinemaMovieTimeList_3_3_13 mCinemaMovieTimeList;
	private SeatInfo_3_3_14 mSeatInfo;
	private LinearLayout.LayoutParams params_gv_movieTime;
	private LinearLayout.LayoutParams params_gv_seat;
	private RelativeLayout.LayoutParams params_seat_samllmap;
	private MovieTimeGridViewAdapter movieTime_adapter;

	private SeatGridViewAdapter seat_adapter;

	private Seatline_GridviewAdapter seatLine_adapter;
	private SlidingDrawer slidingdrawer;
	private ImageView handle_img_arrow;
	
	// 控制slidingdrawer关闭的变量
	private int autoClosedCounter=0;
	/**
	 * Keeps the drawer thread's loop going; onDestroy sets it false to end the thread. The counter
	 * above is -100 until the first seat map opens the drawer, -10 while a dialog is open, and
	 * otherwise counts ticks up from 0.
	 */
	public boolean isAutoClosedRuning=false;
	
	
	private HorizontalScrollView movieTimeHSView;
	private LinearLayout seatline;
	/**
	 * Width in dip of the row-label column left of the seat grid; it is subtracted from the screen
	 * width when seats are sized.
	 */
	private int seatLineWidth = 20;
	/**
	 * Index 0 always holds a placeholder, so 1 is the first real showing; a filter that drops
	 * showings resets the index to 1.
	 */
	private int selectMovieTimeIndex=1;				// 默认选择第1个
	/**
	 * Minimum number of entries in selectHallList; shorter lists are padded with hall0.
	 */
	private int timeShowNumber=5;
	
	/**
	 * Placeholder used at index 0 and as padding; every placeholder slot holds this same instance.
	 */
	private Hall hall0=new Hall();
	
	/**
	 * Backing list for the showing grid, indexed the same way as grid positions.
	 */
	private ArrayList<Hall> selectHallList=new ArrayList<Hall>();
		
	// 初始化selectHallList后，执行
	protected Handler myMessageHandler=new Handler(){
		// Runs on the UI thread. Message 0 selects the remembered showing after setSelectHallList
		// has rebuilt the grid. Message 1 comes from the drawer thread and closes the drawer; the
		// count is reset first so the thread stops asking.
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				selectMovieTime(selectMovieTimeIndex);
				break;
			case 1:
				autoClosedCounter=0;
				slidingdrawer.animateClose();
				break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Order matters: views are bound before the title texts are set, the five placeholders exist
	 * before the showing grid is sized, and netUploadStep is set to 0 before the request so
	 * netConnectFinish treats the reply as the showing list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConstMethod.SeatLock=false;
		SelectSeatDestroy();
		mInflater = getLayoutInflater();
		
		setContentView(R.layout.selectseat_smallmap);
		
		myFindViewById();
		setSelectSeatMax=0;						//清空选择座位
		
		TextView tv=(TextView)findViewById(R.id.text_title);
		tv.setText(hallName);
		TextView tv1=(TextView)findViewById(R.id.text_movieName);
		tv1.setText(movieName);
		
		
		// The showing-list request is keyed by hall, movie and day, each passed as a string.
		mCinemaMovieTimeList=new CinemaMovieTimeList_3_3_13(""+hallId,""+movieId,""+today);
		
		//对selectHallList进行初始化
		for(int i=0;i<timeShowNumber;i++){
			selectHallList.add(hall0);
		}
		createMovieTime_GridView();
		
		netUploadStep=0;
		startNetConnect(mCinemaMovieTimeList);
		
	}
	
	//绑定所有控件
	private void myFindViewById(){
		// Also wires the buy, price and filter buttons and starts the drawer thread, so it must
		// run after setContentView.
		movieTimeHSView=(HorizontalScrollView)findViewById(R.id.scrollImageView);
		gv_movieTime=(GridView)findViewById(R.id.gv_movieTime);
		params_gv_movieTime=(LinearLayout.LayoutParams)gv_movieTime.getLayoutParams();
		seatline=(LinearLayout)findViewById(R.id.seatline);
		gv_seat = (GridView) findViewById(R.id.seat_gridview);
		slidingdrawer=(SlidingDrawer)findViewById(R.id.slidingdrawer);
		handle_img_arrow=(ImageView)findViewById(R.id.handle_img_arrow);
		
		buyTicketBtn = (Button) findViewById(R.id.btn_buyTicket);
		buyTicketBtn.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v){
				lockSeatToBuyTicket();
			}
		});
		
		buttonprice = (Button) findViewById(R.id.buttonprice);

		buttontime = (Button) findViewById(R.id.buttontime);
		
		// Both buttons start with the unselected look; each touch listener marks its own button
		// selected and the other unselected.
		buttonprice.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.reying_24));
		buttonprice.setTextColor(ConstMethod.Color_Un_Select);
		buttontime.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.reying_31));
		buttontime.setTextColor(ConstMethod.Color_Un_Select);		
		
		//价格对话框
		buttonprice.setOnTouchListener(new View.OnTouchListener() { 
			
			@Override
			public boolean onTouch(View v,MotionEvent event) {
				// Acts only on the press and returns false, so the touch is not consumed and later
				// events still reach the button.
				if(event.getAction()==MotionEvent.ACTION_DOWN){		
					buttonprice.setBackgroundDrawable(SelectSeat_Smallmap.this.getResources().getDrawable(R.drawable.reying_25));
					buttonprice.setTextColor(ConstMethod.Color_Select);
					buttontime.setBackgroundDrawable(SelectSeat_Smallmap.this.getResources().getDrawable(R.drawable.reying_31));
					buttontime.setTextColor(ConstMethod.Color_Un_Select);
					priceDialog();			
				}
				return false;
			}
		});
				
		//时间段与时间长度对话框
		buttontime.setOnTouchListener(new View.OnTouchListener() { 
			
			@Override
			public boolean onTouch(View v,MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					buttonprice.setBackgroundDrawable(SelectSeat_Smallmap.this.getResources().getDrawable(R.drawable.reying_24));
					buttonprice.setTextColor(ConstMethod.Color_Un_Select);
					buttontime.setBackgroundDrawable(SelectSeat_Smallmap.this.getResources().getDrawable(R.drawable.reying_30));
					buttontime.setTextColor(ConstMethod.Color_Select);				
					pickTimeDialog();
			   }		  
				return false;
			}
		});
		//启动slidingdrawer线程
		isAutoClosedRuning=true;
		autoClosedCounter=-100;			// 在创建座位图后，打开slidingdrawer
		// Ticks about every 100 ms. While the counter is 0 or more it rises by one per tick, and
		// once it passes 20 with the drawer open it posts message 1 on each tick until the handler
		// resets it. Example: a counter set to 0 when the drawer opens reaches 21 after roughly
		// 2.1 s, and the drawer closes. Negative values freeze the count.
		new Thread(new Runnable(){
			@Override
			public void run(){
				while(isAutoClosedRuning){
					try{
						if(autoClosedCounter>=0){
							autoClosedCounter++;
							if(slidingdrawer.isOpened()&&autoClosedCounter>20){
								Message m=new Message();
								m.what=1;
								myMessageHandler.sendMessage(m);
							}
						}
						Thread.sleep(100);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	// 生成影院场次（横翻）列表
	private void createMovieTime_GridView(){
		// Cleared so the seat grid stays empty until seat data for a chosen showing arrives.
		SeatArray=null;
		
		movieTime_adapter=null;
		movieTime_adapter=new MovieTimeGridViewAdapter(SelectSeat_Smallmap.this,selectHallList);
		// The grid is as wide as its entries times the item width and has one column per entry,
		// giving a single row wider than the screen for the horizontal scroll view.
		params_gv_movieTime.width=movieTime_adapter.getCount()*movieTime_adapter.getItemWidth();
		gv_movieTime.setNumColumns(movieTime_adapter.getCount());
		gv_movieTime.setAdapter(movieTime_adapter);
		gv_movieTime.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				selectMovieTime(position);
			}
		});
	}
	
	// 选择横翻电影时间
	private void selectMovieTime(int position){
		// Acts only when the entry has a show time; taps on other entries do nothing.
		if(selectHallList.get(position).getShowTime()!=null){
			selectMovieTimeIndex=position;
			// Picked seats and ticket counts belong to the previous showing and are dropped.
			SelectSeatArray.clear();
			setSelectSeatMax=0;
			SelectTicketMoney=0;
			selectHall=selectHallList.get(position);
			
			// Starts at 1 so the placeholder at position 0 keeps its look; the chosen entry gets
			// the loading background until the seat reply switches it.
			for(int i=1;i<gv_movieTime.getCount();i++){
				View v=gv_movieTime.getChildAt(i);
				if(i==position){
					v.setBackgroundResource(R.drawable.selectmovietimeloading_38);
				}else{
					v.setBackgroundResource(R.drawable.unselectmovietime_36);
				}
			}
			setHallInfo();
			
			mSeatInfo=null;
			mSeatInfo=new SeatInfo_3_3_14(selectHall.getHallid());
			// Step 1 tells netConnectFinish that the next reply is the seat map for selectHall.
			netUploadStep=1;
			startNetConnect(mSeatInfo);
			
		}
	}
	
	// 设置影厅信息
	private void setHallInfo(){
		// 影厅信息 文字
		TextView text_moviehall=(TextView)findViewById(R.id.text_moviehall);
		// Writes the hall name, language/format, empty seats over total seats, market price,
		// leying price and the end time worked out from start and run time.
		text_moviehall.setText(selectHall.getHallname()+"  "+selectHall.getLanguage()+"/"+selectHall.getFormat()+"  座位:");
		TextView text_movielanguage=(TextView)findViewById(R.id.text_movielanguage);
		text_movielanguage.setText(selectHall.getSeatEmpty());
		TextView text_hallSeatnumber=(TextView)findViewById(R.id.text_hallSeatNumber);
		text_hallSeatnumber.setText("/"+selectHall.getSeatNum());
		TextView text_cost=(TextView)findViewById(R.id.text_cost);
		text_cost.setText("原价:"+selectHall.getMarketFee()+"元 ");
		TextView text_leyingcost=(TextView)findViewById(R.id.text_leyingcost);
		text_leyingcost.setText("  乐影价:"+selectHall.getLeyingFee()+"元");
		TextView text_movieOverTime=(TextView)findViewById(R.id.text_movieOverTime);
		text_movieOverTime.setText("  结束时间: "+jisuanTime(selectHall.getShowTime(),selectHall.getRunTime()));
	}
	
	/**
	 * Adds runTime minutes to an "HH:mm" start and returns a zero-padded "HH:mm", wrapping past
	 * midnight once. Example: "22:50" with 95 gives 50+95=145, hour 22+2=24 becomes 0, minutes
	 * 145%60=25, so the result is "00:25". A start without a colon or with non-numeric parts
	 * throws.
	 */
	private String jisuanTime(String showTime,int runTime){
		String[] time=showTime.split(":");
		int hour=Integer.valueOf(time[0]);
		int minutes=Integer.valueOf(time[1]);
		hour+=(minutes+runTime)/60;
		if(hour>=24) hour-=24;
		minutes=(minutes+runTime)%60;
		String hourStr=(hour<10)?("0"+hour):(""+hour);
		String minutesStr=(minutes<10)?("0"+minutes):(""+minutes);
		return hourStr+":"+minutesStr;
	}
	
	//数据载入成功后生成座位图
	private void createSeat_GridView(){
		// Seat cells share the screen width minus the label column, and the label column's current
		// height. Example: layWidth 450 px over 25 columns gives itemW 18; a height of 300 px over
		// 10 rows gives itemH 30.
		int layWidth=ConstMethod.ScreenWidth-ConstMethod.dip2px(this, seatLineWidth);
		int itemW=layWidth/seat_WidthNumber;
		int itemH=seatline.getHeight()/seat_HeightNumber;
		// 如果屏幕太大,座位会被放大
		itemW=(itemW>=ConstMethod.dip2px(this, 17))?ConstMethod.dip2px(this, 17):itemW;
		itemH=(itemH>=ConstMethod.dip2px(this, 17))?ConstMethod.dip2px(this, 17):itemH;
		// Both sides are capped, then the height is cut to the width so a cell is never taller
		// than it is wide; in the example itemH drops to 18.
		itemH=(itemW<itemH)?itemW:itemH;
		
		seat_adapter=null;
		// With no seat data the grid and the row labels are emptied and seat_adapter stays null.
		if(SeatArray==null||SeatArray.length==0){
			gv_seat.setAdapter(null);
			seatline.removeAllViews();
			return;
		}
		// Adapter cells are one pixel smaller than their slot in each direction.
		seat_adapter=new SeatGridViewAdapter(this,SeatArray,itemW-1,itemH-1);
		
		
		params_gv_seat=(LinearLayout.LayoutParams)gv_seat.getLayoutParams();
		// The grid is exactly columns by rows of cells, and the left margin centres it in
		// layWidth. Example: 20 columns of 18 px in 450 px leave 90 px, so the margin is 45.
		params_gv_seat.width=seat_WidthNumber*itemW;
		params_gv_seat.height=seat_HeightNumber*itemH;
		params_gv_seat.setMargins((layWidth-params_gv_seat.width)/2, 0, 0, 0);
		gv_seat.setNumColumns(seat_WidthNumber);
		gv_seat.setAdapter(seat_adapter);
		gv_seat.setHorizontalSpacing(0);
		gv_seat.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				// 重新将当前activity add到栈中
				ConstMethod.addActivityManager(SelectSeat_Smallmap.this);
				Intent intent=new Intent(SelectSeat_Smallmap.this,SelectSeat_Largemap.class);
				// The large map gets the tapped cell's position and the chosen hall; onResume
				// rebuilds this map when the user comes back.
				intent.putExtra(SeatGridViewAdapter.KEY_POINT_SEAT, position);
				intent.putExtra("selectHall", selectHall);
				startActivity(intent);
				SelectSeat_Smallmap.this.overridePendingTransition(0, R.anim.zoomout);		// 进入动画为空
			}
		});
		// Row labels are built last because they read the cell height from seat_adapter.
		createSeatLine_GridView();
	}
	
	
	// 创建座位行列标
	private void createSeatLine_GridView(){
		// Label text size is one less than the cell height when that height is below 15, otherwise
		// 15; a height of 12 gives 11, and 18 gives 15.
		int textSize=(seat_adapter.getSeat_ItemH()<15)?seat_adapter.getSeat_ItemH()-1:15;
		int topY=0;
		int line=1;
		seatline.removeAllViews();
		// One label per seat row, each as tall as a cell, so labels line up with their rows.
		for(int i=0;i<seat_HeightNumber;i++){
			TextView tv=new TextView(this);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ConstMethod.dip2px(this, seatLineWidth),seat_adapter.getSeat_ItemH());
			if(i==0)
				params.topMargin=topY;
			// Only rows for which getSeatLineAdd is true get a number, and the count rises only
			// then. Example: results true, true, false, true give the labels 1, 2, blank, 3.
			if(getSeatLineAdd(i)){
				tv.setText(""+line);
				line++;
			}else{
				tv.setText("");
			}
			tv.setTextColor(0xfff3faf3);		// 座位号 颜色
			tv.setTextSize(ConstMethod.px2dip(this, textSize));		// 座位号 字体大小
			tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
			seatline.addView(tv,params);
		}
	}

	@Override
	public void netConnectFinish(){
		// 更新 电影场次列表
		if(netUploadStep==0){
			// netUploadStep is set to -1 before the work, so a later call without a new request
			// runs neither branch.
			netUploadStep=-1;
			// Shows every showing; setSelectHallList then posts the message that selects one and
			// starts the seat request.
			setSelectHallList(0,CinemaMovieTimeList_3_3_13.HallList,"");
		}else{
			// 电影座位信息 返回成功
			if(netUploadStep==1){
				
				netUploadStep=-1;
				
				// The seat limit is the smaller of the empty seats and SystemSelectTicketMax, so 4
				// empty seats with a limit of 6 give 4. getSeatEmpty must parse as an int.
				if(Integer.valueOf(selectHall.getSeatEmpty())>=SystemSelectTicketMax){
					SelectSeatMax=SystemSelectTicketMax;
				}else{
					SelectSeatMax=Integer.valueOf(selectHall.getSeatEmpty());
				}
				
				// Grid dimensions come from the static maxima that the seat reply stored.
				seat_WidthNumber=SeatInfo_3_3_14.seatW_max;
				seat_HeightNumber=SeatInfo_3_3_14.seatH_max;
				
				View v=gv_movieTime.getChildAt(selectMovieTimeIndex);		// 标识被选择项目
				v.setBackgroundResource(R.drawable.selectmovietime_37);		//  selectmovietimeloading_38 ->selectmovietime_37
				createSeat_GridView();
				// A SeatArray still null after the build means the reply carried no seats, so the
				// request's error text is shown.
				if(SeatArray==null) ToastInfo(mSeatInfo.netErrorMessage);
				netConnectProgressCancel();
				slidingdrawer.unlock();										// 解锁slidingdrawer
				// -100 exists only before the first seat map, so the drawer opens by itself only
				// once; later loads leave it as the user left it.
				if(autoClosedCounter==-100){
					slidingdrawer.open();
					handle_img_arrow.setImageResource(R.drawable.handle_arrows_for_down_60);
				}
				// Zero starts the auto-close count, and the open listener resets it on each open,
				// so the drawer stays open for about two seconds each time.
				autoClosedCounter=0;
				slidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener(){
					@Override
					public void onDrawerOpened(){
						handle_img_arrow.setImageResource(R.drawable.handle_arrows_for_down_60);
						autoClosedCounter=0;							
					}
				});
				slidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener(){
					@Override
					public void onDrawerClosed(){
						handle_img_arrow.setImageResource(R.drawable.handle_arrows_for_up_61);
					}
				});
			}
		}
		super.netConnectFinish();
	}
	
	// 提供电影场次列表刷新方式
	// type: 0:显示全部场次
	// type: 1:根据放映类型刷新
	// type: 2:根据语言刷新
	private void setSelectHallList(int type,ArrayList<Hall> hallList0,String aim){
		// 先置空
		selectHallList.clear();
		
		ArrayList<Hall> tempHallList=null;
		
		//搜索条件1转换 显示电影场次
		if(type==0){
			tempHallList=hallList0;
		}else if(type==1){		// 显示特定 放映类型(尺寸)
			tempHallList=new ArrayList<Hall>();
			for(int j=0;j<hallList0.size();j++){
				Hall hall=hallList0.get(j);
				if(hall.getFormat().equals(aim)){
					tempHallList.add(hall);
				}
			}
			if(hallList0.size()!=tempHallList.size()){		// 如果 初始场次不等于 当前场次
				selectMovieTimeIndex=1;
			}
		}else if(type==2){		// 显示特定 语言
			tempHallList=new ArrayList<Hall>();
			for(int i=0;i<hallList0.size();i++){
				Hall hall=hallList0.get(i);
				if(hall.getLanguage().equals(aim)){
					tempHallList.add(hall);
				}
			}
			if(hallList0.size()!=tempHallList.size()){		// 如果 初始场次不等于 当前场次
				selectMovieTimeIndex=1;
			}
		}
		
		int size=tempHallList.size();
		selectHallList.add(hall0);
		for(int i=0;i<size;i++){
			selectHallList.add(tempHallList.get(i));
		}
		// 加上占位
		int size0=selectHallList.size();
		for(int i=0;i<timeShowNumber-size0;i++){
			selectHallList.add(hall0);
		}
		
		movieTime_adapter.setmThumbIds(selectHallList);
		params_gv_movieTime.width=movieTime_adapter.getCount()*movieTime_adapter.getItemWidth();
		gv_movieTime.setNumColumns(movieTime_adapter.getCount());
		gv_movieTime.setAdapter(movieTime_adapter);

		Message m=new Message();
		m.what=0;
		// Selection goes through the handler instead of a direct call, so it runs only after this
		// method and the current message have finished.
		myMessageHandler.sendMessage(m);
	}

	
	// 选择价格按钮 对话框
	private void priceDialog() {
		// -10 pauses the drawer count while the dialog is open; both dialog buttons set it back to
		// 0.
		autoClosedCounter=-10;
		final ViewGroup mLayout = (ViewGroup) mInflater.inflate(R.layout.pricedialog, (ViewGroup)findViewById(R.id.pricelayout));
		final int size=PriceArray.size();
		// selectTotalTicket is rebuilt as the sum of the shown counts, and the + and - buttons
		// keep it in step with them.
		selectTotalTicket=0;
		for(int i=0;i<size;i++){
			RelativeLayout priceselect = (RelativeLayout) mInflater.inflate(R.layout.priceselect, null);
			mLayout.addView(priceselect);
			
			Price price=PriceArray.get(i);
			
			// 为price项目 添加 渲染
			final TextView priceName=(TextView)priceselect.findViewById(R.id.priceName);
			priceName.setText(price.getName());
			
			final TextView priceleyingFee=(TextView)priceselect.findViewById(R.id.priceleyingFee);
			priceleyingFee.setText(price.getLeyingFee()+"元/张");
			
			final TextView pricenumber=(TextView)priceselect.findViewById(R.id.priceNumber);
			// When no ticket count has been saved yet but seats are already picked, the first
			// price type is prefilled with the number of picked seats; otherwise each row shows
			// its saved count.
			if(i==0&&setSelectSeatMax==0&&SelectSeatArray.size()>0){
				pricenumber.setText(""+SelectSeatArray.size());
				selectTotalTicket+=SelectSeatArray.size();
			}else{
				pricenumber.setText(""+price.getNum());
				selectTotalTicket+=price.getNum();
			}
			
			final ImageButton reduce=(ImageButton)priceselect.findViewById(R.id.priceReduce);
			reduce.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v,MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						int n=Integer.valueOf(pricenumber.getText().toString());
						// A row's count never goes below zero.
						if(n>0){
							n--;
							selectTotalTicket--;
							pricenumber.setText(""+n);
						}
					}
					return false;
				}							
			});
			final ImageButton add=(ImageButton)priceselect.findViewById(R.id.priceAdd);
			add.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v,MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						int n=Integer.valueOf(pricenumber.getText().toString());
						// 总票数未达到上限时才添加
						if(selectTotalTicket<SelectSeatMax){
							n++;
							selectTotalTicket++;
							pricenumber.setText(""+n);
						}
					}
					return false;
				}							
			});
			
		}
		// 设置电影票确认对话框
		final MyAlertDialog myAlertDialog=new MyAlertDialog(SelectSeat_Smallmap.this);
		myAlertDialog.setTitle("请选择影票类型(最多6张)");
		myAlertDialog.setView(mLayout);
		View.OnClickListener left=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoClosedCounter=0;
				SelectTicketMoney=0;
				// Saves each row's shown count into its Price and adds count times leying fee.
				// Example: 2 tickets at 35 and 1 at 25 give 95, and setSelectSeatMax becomes 3.
				// Rows are read back by child index, in the order they were added.
				for(int i=0;i<size;i++){
					RelativeLayout layout=(RelativeLayout) mLayout.getChildAt(i);
					Price price=PriceArray.get(i);
					TextView pricenumber=(TextView)layout.findViewById(R.id.priceNumber);
					
					price.setNum(pricenumber.getText().toString());
					SelectTicketMoney+=(price.getNum()*price.getLeyingFee());
				}
				setSelectSeatMax=selectTotalTicket;				// 将设置的座位数目（价格对话框）和选择的座位总是对应
				// With no tickets counted, the money falls back to the picked seats times the
				// hall's leying fee, which must parse as an int.
				if(setSelectSeatMax==0){
					SelectTicketMoney=(SelectSeatArray.size()*Integer.valueOf(selectHall.getLeyingFee()));
				}
				myAlertDialog.dismiss();
			}
		};
		
		View.OnClickListener right=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel keeps the saved Price counts; selectTotalTicket is recomputed the next
				// time the dialog opens.
				autoClosedCounter=0;
				myAlertDialog.dismiss();
			}
		};
		// 为AlterDialog添加OK和Cancel按钮并监听事件
		myAlertDialog.setButton0("确定",left);
		myAlertDialog.setButton1("取消",right);
	}
	
	// 设置经筛选的 电影场次对话框
	protected LayoutInflater mInflater;        //定义LayoutInflater对象
	
	private int selectTotalTicket=0;
	/**
	 * The last chosen filter tab (0 time, 1 format, 2 language) and the last confirmed option,
	 * kept so the dialog reopens on them.
	 */
	private int pickTimeTypeForBtn=0;
	private int pickTimeTypeForItemId=R.id.RadioButton0;
	
	/**
	 * Builds the filter dialog: three tab buttons pick a row of PackCondition and show up to five
	 * options, hiding the radio buttons they don't need.
	 */
	private void pickTimeDialog(){
		autoClosedCounter=-10;
		final ViewGroup layout = (ViewGroup)mInflater.inflate(R.layout.picktimedialog, (ViewGroup)findViewById(R.id.picktime_xml));
		final RadioGroup picktypeItem=(RadioGroup)layout.findViewById(R.id.picktypeItem);
		
		final Button selectTime=(Button)layout.findViewById(R.id.selectTime);
		final Button selectMovieType=(Button)layout.findViewById(R.id.selectMovieType);
		final Button selectLanguage=(Button)layout.findViewById(R.id.selectLanguage);
		
		final RadioButton radioButton[]={null,null,null,null,null,};
		radioButton[0]=(RadioButton)layout.findViewById(R.id.RadioButton0);
		radioButton[1]=(RadioButton)layout.findViewById(R.id.RadioButton1);
		radioButton[2]=(RadioButton)layout.findViewById(R.id.RadioButton2);
		radioButton[3]=(RadioButton)layout.findViewById(R.id.RadioButton3);
		radioButton[4]=(RadioButton)layout.findViewById(R.id.RadioButton4);
				
		
		//时间段
		selectTime.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Each tab handler stores its index, fills the options from PackCondition, checks
				// the first option and highlights only its own button; the three differ only in
				// the index and in which button is highlighted.
				pickTimeTypeForBtn=0;
				final String[] typeItem=PackCondition.get(pickTimeTypeForBtn);
				for(int i=0;i<5;i++){
					if(i<typeItem.length){
						radioButton[i].setText(typeItem[i]);
						radioButton[i].setVisibility(View.VISIBLE);
					}else{
						radioButton[i].setVisibility(View.GONE);
					}
				}
				picktypeItem.check(R.id.RadioButton0);
				selectTime.setBackgroundResource(R.drawable.reying_07_p);
				selectMovieType.setBackgroundResource(R.drawable.reying_07);
				selectLanguage.setBackgroundResource(R.drawable.reying_07);
				selectTime.setTextColor(ConstMethod.Color_Select);
				selectMovieType.setTextColor(0xffffffff);
				selectLanguage.setTextColor(0xffffffff);
			}
		});
		
		//放映类型
		selectMovieType.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				pickTimeTypeForBtn=1;
				final String[] typeItem=PackCondition.get(pickTimeTypeForBtn);
				for(int i=0;i<5;i++){
					if(i<typeItem.length){
						radioButton[i].setText(typeItem[i]);
						radioButton[i].setVisibility(View.VISIBLE);
					}else{
						radioButton[i].setVisibility(View.GONE);
					}
				}
				picktypeItem.check(R.id.RadioButton0);
				selectTime.setBackgroundResource(R.drawable.reying_07);
				selectMovieType.setBackgroundResource(R.drawable.reying_07_p);
				selectLanguage.setBackgroundResource(R.drawable.reying_07);
				selectTime.setTextColor(0xffffffff);
				selectMovieType.setTextColor(ConstMethod.Color_Select);
				selectLanguage.setTextColor(0xffffffff);
			}
		});
				
		//语言
		selectLanguage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				pickTimeTypeForBtn=2;
				final String[] typeItem=PackCondition.get(pickTimeTypeForBtn);
				for(int i=0;i<5;i++){
					if(i<typeItem.length){
						radioButton[i].setText(typeItem[i]);
						radioButton[i].setVisibility(View.VISIBLE);
					}else{
						radioButton[i].setVisibility(View.GONE);
					}
				}
				picktypeItem.check(R.id.RadioButton0);
				selectTime.setBackgroundResource(R.drawable.reying_07);
				selectMovieType.setBackgroundResource(R.drawable.reying_07);
				selectLanguage.setBackgroundResource(R.drawable.reying_07_p);
				selectTime.setTextColor(0xffffffff);
				selectMovieType.setTextColor(0xffffffff);
				selectLanguage.setTextColor(ConstMethod.Color_Select);
			}
		});
		
		// Highlights the remembered tab; the other buttons keep the look the layout gives them.
		switch(pickTimeTypeForBtn){
		case 0:
			selectTime.setBackgroundResource(R.drawable.reying_07_p);
			selectTime.setTextColor(ConstMethod.Color_Select);
			break;
		case 1:
			selectMovieType.setBackgroundResource(R.drawable.reying_07_p);
			selectMovieType.setTextColor(ConstMethod.Color_Select);
			break;
		case 2:
			selectLanguage.setBackgroundResource(R.drawable.reying_07_p);
			selectLanguage.setTextColor(ConstMethod.Color_Select);
			break;
		default:
			break;
		}
		
		//初始化
		final String[] typeItem=PackCondition.get(pickTimeTypeForBtn);
		for(int i=0;i<5;i++){
			if(i<typeItem.length){
				radioButton[i].setText(typeItem[i]);
				radioButton[i].setVisibility(View.VISIBLE);
			}else{
				radioButton[i].setVisibility(View.GONE);
			}
		}
		picktypeItem.check(pickTimeTypeForItemId);
		
		final MyAlertDialog myAlertDialog=new MyAlertDialog(SelectSeat_Smallmap.this);
		myAlertDialog.setTitle("选择筛选条件");
		myAlertDialog.setView(layout);
		View.OnClickListener left=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoClosedCounter=0;
				// 提取选择结果
				pickTimeTypeForItemId=picktypeItem.getCheckedRadioButtonId();
				RadioButton radioButton=(RadioButton)layout.findViewById(pickTimeTypeForItemId);
				String check=radioButton.getText().toString();
				
				setSelectHallList(pickTimeTypeForBtn,CinemaMovieTimeList_3_3_13.HallList,check);
				// A new list may change the showing, so the money and ticket count are cleared.
				SelectTicketMoney=0;
				setSelectSeatMax=0;
				myAlertDialog.dismiss();
			}
		};
		
		View.OnClickListener right=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoClosedCounter=0;
				myAlertDialog.dismiss();
			}
		};
		// 为AlterDialog添加OK和Cancel按钮并监听事件
		myAlertDialog.setButton0("确定",left);
		myAlertDialog.setButton1("取消",right);
	}
	
	@Override
	public void onResume(){
		// Runs on first start and after returning from the large map: a held seat lock is passed
		// to unLockSeat, the small map is rebuilt from the current SeatArray, and the activity is
		// removed from the manager it was added to before the large map opened.
		super.onResume();
		if(ConstMethod.SeatLock){
			unLockSeat();
		}
		createSeat_GridView();
	
		ConstMethod.removeActivityManager(this);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Ends the drawer thread's loop; the thread exits after its current sleep.
		isAutoClosedRuning=false;
	}
}
