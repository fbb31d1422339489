/*
 * Shows a scrollable seat grid for one screening, lets the user toggle single and paired seats
 * within a ticket limit, and lists the chosen seats with the price. Seat state lives in inherited
 * fields: SeatArray holds every grid cell and SelectSeatArray the chosen ones. Each tap updates
 * both arrays and the cell image, then posts message 1 so the panel is refreshed. A background
 * thread posts message 0 every 50 ms so the row-number column follows vertical scrolling, and the
 * first of those messages scrolls the grid to the seat passed in. onCreate must read the intent
 * before building the grid, and onDestroy stops the thread.
 */
package com.obdelin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdelin.R;
import com.obdelin.adapter.SeatGridViewAdapter;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Hall;
import com.obdelin.entity.Sit;
import com.obdelin.widget.MyScrollView;

/*  选座界面--  放得下大的座位图
 * 
 * */
public class SelectSeat_Largemap extends SelectSeatActivity{
	/**
	 * Six panel views; slot i shows the name of the i-th entry of SelectSeatArray or is cleared.
	 */
	private TextView[] selectseatinfo;	
	/**
	 * Flat grid index of the seat to centre on first display, read from the intent with 0 as
	 * default; its row is the index divided by the column count and its column is the remainder.
	 */
	private int pointSeat;	
	
	private GridView gv_seat;
	private HorizontalScrollView seat_hscrollView;
	private MyScrollView seat_scrollView;
	private LinearLayout seatline;
	
	private LinearLayout.LayoutParams params_gv_seat; //网格控件属性 
	private RelativeLayout.LayoutParams params_seat_scrollView; 
	private FrameLayout.LayoutParams params_seat_hscrollView; 	
	private AbsoluteLayout.LayoutParams params_seatLine; 
	private SeatGridViewAdapter seat_adapter;	
	
	private Button button;
	/**
	 * Loop flag for the refresh thread; it is set true when the row column is built and false in
	 * onDestroy, which ends the thread after its current 50 ms sleep.
	 */
	private boolean isSeatLineRunning = false;
	/**
	 * Makes the initial scroll to pointSeat happen only once, on the first refresh tick.
	 */
	private boolean fristsetmapposition = true;
	
	
	/**
	 * 刷新选座界面--行号位置和选中的座位号
	 */
	public Handler mySelectSeatMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages are handled on the thread that created the handler, so these view updates
			// do not run on the background refresher thread.
			switch (msg.what) {
			case 0 :
				if(fristsetmapposition){
					fristsetmapposition =false;
					setSeatMapMovePosition(); //使座位图自动移到合适位置
				}
				// Moving the row column by the negative scroll offset keeps each label level with
				// its row: at scrollY 120 the column sits at y = -120.
				params_seatLine.y = -seat_scrollView.getScrollY();
				seatline.setLayoutParams(params_seatLine);
				break;
			case 1 :
				setSelectSeatInfoText();
				break;
			} 
		}
	};
	

	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectseat_largemap);
		pointSeat = getIntent().getIntExtra(SeatGridViewAdapter.KEY_POINT_SEAT, 0);
		// selectHall must be set before createSeat_GridView, because setSelectSeatInfoText reads
		// its fee when setSelectSeatMax is 0.
		selectHall = (Hall)getIntent().getSerializableExtra("selectHall");		// 放映场次
		
		myFindViewById();
		createSeat_GridView();
	}
	private void myFindViewById(){
		TextView tv = (TextView)findViewById(R.id.text_title);
		tv.setText(hallName);
		TextView tv1 = (TextView)findViewById(R.id.text_movieName);
		tv1.setText(movieName);
		
		gv_seat = (GridView)findViewById(R.id.seat_gridview);
		seatline = (LinearLayout)findViewById(R.id.seatline);
		seat_scrollView = (MyScrollView)findViewById(R.id.seat_scrollView);
		seat_hscrollView = (HorizontalScrollView)findViewById(R.id.seat_hscrollView);
		
		selectseatinfo = new TextView[6];
		selectseatinfo[0] = (TextView)findViewById(R.id.selectseatinfo0);
		selectseatinfo[1] = (TextView)findViewById(R.id.selectseatinfo1);
		selectseatinfo[2] = (TextView)findViewById(R.id.selectseatinfo2);
		selectseatinfo[3] = (TextView)findViewById(R.id.selectseatinfo3);
		selectseatinfo[4] = (TextView)findViewById(R.id.selectseatinfo4);
		selectseatinfo[5] = (TextView)findViewById(R.id.selectseatinfo5);
		buyTicketBtn = (Button) findViewById(R.id.btn_buyTicket);
		buyTicketBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lockSeatToBuyTicket(); // 获得选中的座位编号,购买
			}					
		});
		TextView paymoney = (TextView)findViewById(R.id.paymoney1);
		// Shows the inherited total as it stands on entry; setSelectSeatInfoText writes the same
		// view again once the grid is built.
		paymoney.setText(""+SelectTicketMoney);
	}

	//--------------------------------------------------------------
	/**
	 * 创建可以滚动的座位图 
	 */
	private void createSeat_GridView() {
		if (seat_adapter != null) {
			seat_adapter = null;
		}
		// The adapter makes one cell per SeatArray entry, and its item width and height size both
		// the grid and the row labels.
		seat_adapter = new SeatGridViewAdapter(this, SeatArray);
		params_gv_seat = (LinearLayout.LayoutParams) gv_seat.getLayoutParams();

		//设置网格图控件宽/高(座位多少)
		params_gv_seat.width  = seat_WidthNumber	* seat_adapter.getSeat_ItemW();
		params_gv_seat.height = seat_HeightNumber * seat_adapter.getSeat_ItemH();
		
		// 网格图的宽度比可用宽度小时,用左边距让网格图居中
		int layWidth = ConstMethod.ScreenWidth - ConstMethod.dip2px(this, 25);
		// Example: with 670 px available and a 600 px grid, the left margin is 35 px; a grid wider
		// than the space gets no margin and scrolls instead.
		if(layWidth >params_gv_seat.width)
		{
			int marginleft = (layWidth - params_gv_seat.width)/2;
			params_gv_seat.setMargins(marginleft, 0, 0, 0);
		}
		
		// The column count must equal seat_WidthNumber so that position / width gives the row and
		// position % width gives the column, as setSeatMapMovePosition assumes.
		gv_seat.setNumColumns(seat_WidthNumber);//指定一行多少个单元
		gv_seat.setAdapter(seat_adapter);
		//为网格图绑定监听事件-选中座位
		gv_seat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				selectSeatOperate(position);
			}
		});
		setSelectSeatInfoText();
		createSeatLine();//建立侧边行号
	}
	/**
	 * 刷新选座信息表
	 */
	private void setSelectSeatInfoText(){
		int size = SelectSeatArray.size();
		// Slots past the current selection are cleared so that a deselected seat does not stay on
		// the panel.
		for(int i=0;i<SelectSeatMax;i++){
			if(i>=size){
				selectseatinfo[i].setText("");
			}else{
				Sit sit = SelectSeatArray.get(i);
				selectseatinfo[i].setText(sit.getSitname());
			}
		}
		if(setSelectSeatMax == 0)
		{
			// The fee is parsed as an integer and multiplied by the seat count, so 3 seats at 35
			// give 105. When setSelectSeatMax is nonzero, the existing SelectTicketMoney is kept.
			SelectTicketMoney = (SelectSeatArray.size() * Integer.valueOf(selectHall.getLeyingFee()).intValue()); //求得应该支付的钱													
		}
		TextView paymoney = (TextView)findViewById(R.id.paymoney1);
		paymoney.setText(""+SelectTicketMoney);		
	}
	/**
	 * 处理:选中单座位 -把座位按钮改图  -把座位存入集合 -计算购票录入
	 * @param position 位置
	 */
	private void selectSeatOperate(int position)
	{
		Sit sit  = SeatArray[position] ;	

		// Status is stored as text: 0 means free and 10 means chosen here. Any other value matches
		// neither branch, so the tap does nothing.
		int status = Integer.valueOf(sit.getStatus()).intValue();//得到选中的座位,状态
		int selectSize = SelectSeatArray.size();

		if(status == 0)// 可以选择(绿色按钮)
		{
			ImageView v = (ImageView)gv_seat.getChildAt(position);
			boolean isSelectOk = false; 
			
			// A non-empty relation value marks a paired seat, which counts as two places against
			// the limit. Example: with 5 chosen and a limit of 6, a single seat passes (6 <= 6)
			// but a pair fails (7 > 6).
			if(!sit.getRelation_sit().equals(""))
			{
				// 情侣座一次占两个座位,需要判断是否还能选择
				if ((selectSize + 2) <= SystemSelectTicketMax) {isSelectOk = true;}					
			}
			else
			{
				if ((selectSize + 1) <= SystemSelectTicketMax) {isSelectOk = true;}
			}
			
			if(isSelectOk)// 通过判断,则允许选座
			{
				v.setImageResource(R.drawable.seatselect_44);//把当前选座改变按钮图片-变成"选中"
				// SeatArray[position] is the same object as sit, so the new status is seen through
				// both references.
				SeatArray[position].setStatus("10");//改变座位的实体类的状态值
				SelectSeatArray.add(sit); //加入选座集合
				
				// The partner is handled after this seat has been added, so the pair ends up as
				// two consecutive entries in SelectSeatArray.
				if(!sit.getRelation_sit().equals(""))
				{
					// 情侣座会修改连带的其他座位信息
					operateLoversSeat(position,true); 
				}
				
				Message m = new Message();
				m.what = 1;					//把选中的座位打印到面板上
				mySelectSeatMessageHandler.sendMessage(m);				
			} 
			else
			{
				// 最多只能选择6个座位
				ToastInfo("\u62b1\u6b49,\u4e00\u6b21\u8d2d\u4e70\u4e0d\u80fd\u8d85\u8fc76\u4e2a\u5ea7\u4f4d!");
			}
		}
		else if(status == 10)// 选中后(黄色选中按钮)
		{
			ImageView v = (ImageView)gv_seat.getChildAt(position);
			// Type 3 cells get the paired-seat icon back; every other type goes back to the normal
			// icon.
			if(Integer.valueOf(sit.getType()) == 3 )//如果是情侣座-就有两种图标
	        {
				v.setImageResource(R.drawable.seat_love);		     
	        }
	        else{
	        	v.setImageResource(R.drawable.seatnormal_42);		
	        }
			sit.setStatus("0");
			
			if(!sit.getRelation_sit().equals(""))
			{
				operateLoversSeat(position,false); 
			}
			// Removal matches by seat name and stops at the first hit.
			for(int i=0;i<SelectSeatArray.size();i++){
				Sit sit0 = SelectSeatArray.get(i);
				if(sit0.getSitname().equals(sit.getSitname()))
				{
					SelectSeatArray.remove(i);
					break;
				}
			}
			
			Message m = new Message();
			m.what = 1;
			mySelectSeatMessageHandler.sendMessage(m);
		}
	}
	
	
	/**
	 * 选中情侣座--情侣座 找到连带在一起的另外一个座位进行相应的处理
	 * @param position选中座位的位置
	 * @param select 是"选中"还是"取消"
	 */
	private void operateLoversSeat(int position,boolean select)
	{
		// The partner is an adjacent cell with an equal relation value; the right neighbour is
		// tried first, then the left.
		Sit sit0 = SeatArray[position];
		if( position+1 <SeatArray.length)// 检查情侣座右边
		{	
			int position1 = position+1;
			Sit sit1 = SeatArray[position1];
			if(!sit1.getRelation_sit().equals(""))
			{
				if(sit1.getRelation_sit().equals(sit0.getRelation_sit()))
				{
		            ImageView v = (ImageView)gv_seat.getChildAt(position1);
		            
		            if(select)//选定此座位
			        {
			        	v.setImageResource(R.drawable.seatselect_44);	
						SeatArray[position1].setStatus("10");
				        SelectSeatArray.add(sit1); 
				        // This return skips the left check once the right partner is selected, so
				        // only one neighbour is added.
				        return;
			        }
			        else // 不选定座位
			        {
			        	if(Integer.valueOf(sit1.getType()) == 3 )
			     		{v.setImageResource(R.drawable.seat_love);}		     
			     		else
			     		{v.setImageResource(R.drawable.seatnormal_42);}					
						SeatArray[position1].setStatus("0");
			            
						for(int i=0;i<SelectSeatArray.size();i++){
							Sit sit = SelectSeatArray.get(i);
							if(sit.getSitname().equals(sit1.getSitname()))
							{
								SelectSeatArray.remove(i);
								// The return comes only after removal, so if the right partner is
								// not in the list the left neighbour is still checked.
								return;
							}
						}			        	
			        }
				}
			}	
		}	
		if(position-1 >=0)// 检查情侣座左边
		{			
			int position1 = position-1;
			Sit sit1 = SeatArray[position1];
			if(!sit1.getRelation_sit().equals(""))
			{
				if(sit1.getRelation_sit().equals(sit0.getRelation_sit()))
				{
		            ImageView v = (ImageView)gv_seat.getChildAt(position1);
		            if(!select) // 不选定座位
			        {
			        	if(Integer.valueOf(sit1.getType()) == 3 )
			     		{v.setImageResource(R.drawable.seat_love);}						     
			     		else
			     		{	v.setImageResource(R.drawable.seatnormal_42);}											
						SeatArray[position1].setStatus("0");
			            
			            for(int i=0;i<SelectSeatArray.size();i++){
							Sit sit = SelectSeatArray.get(i);
							if(sit.getSitname().equals(sit1.getSitname()))
							{
								SelectSeatArray.remove(i);
								break;
							}
						}
			        }
			        else{//选定座位				        	
			        	v.setImageResource(R.drawable.seatselect_44);	
						SeatArray[position1].setStatus("10");
				        SelectSeatArray.add(sit1); 
			        }
				}
			}				
		}		 

	}	
	
	
	
	/**
	 * 把选择的座位放置到可见区域内
	 */
	private void setSeatMapMovePosition()
	{	
		params_seat_scrollView = (RelativeLayout.LayoutParams) seat_scrollView.getLayoutParams();		
		params_seat_hscrollView = (FrameLayout.LayoutParams) seat_hscrollView.getLayoutParams();		
		
		// The target cell's offset minus half the viewport centres that cell. Example: with 20
		// columns, pointSeat 45 gives column 5 and row 2; with 40 px cells and a 400 px wide view,
		// w = 200 - 200 = 0.
		int w = (pointSeat % seat_WidthNumber) * seat_adapter.getSeat_ItemW() - (seat_scrollView.getWidth() / 2);
		int h = (pointSeat / seat_WidthNumber) * seat_adapter.getSeat_ItemH() - (seat_scrollView.getHeight() / 2);
		
		seat_scrollView.scrollTo(0, h);				
		seat_hscrollView.scrollTo(w, 0);
	}
	/**
	 * 创建可以随着滚动条滚动的行号
	 */
	private void createSeatLine() {
		// 侧边行号控件
		params_seatLine = (AbsoluteLayout.LayoutParams) seatline.getLayoutParams();
		// 跟随纵向滚动位置
		params_seatLine.y = -seat_scrollView.getScrollY();
		// The column is as tall as the grid, so the labels cover the same span as the seat rows.
		params_seatLine.height = params_gv_seat.height;

		int line = 1; // 行号从1开始
		for (int i = 0; i < seat_HeightNumber; i++) {// 每行一个行号
			TextView tv = new TextView(this);
			// Each label is exactly one cell high, which keeps label i level with grid row i.
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, seat_adapter.getSeat_ItemH()));

			// Only rows accepted by getSeatLineAdd get a number, and the counter advances only
			// then, so skipped rows use no number. If row 2 is skipped, rows 0, 1 and 3 read 1, 2
			// and 3.
			if (getSeatLineAdd(i)) {
				tv.setText(line + "");
				line++;
			} else {
				tv.setText("");
			}
			tv.setTextColor(0xFFFFFFFF);
			tv.setTextSize(20);
			seatline.addView(tv);
		}
		seatline.setLayoutParams(params_seatLine); // 放置侧边行号
		
		isSeatLineRunning = true;
		new Thread(new Runnable() {//线程不断刷新,位置
			@Override
			public void run() {
				// An interrupt is printed and the loop carries on; only the flag ends it.
				while (isSeatLineRunning) {
					try {
						Thread.sleep(50);
						Message m = new Message();
						m.what = 0;
						mySelectSeatMessageHandler.sendMessage(m);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	

	
	public void onResume()
	{
		super.onResume();
		// When the user returns to this screen with seats still locked, unLockSeat releases them
		// before the next pick.
		if (ConstMethod.SeatLock)// 是否已经正确锁座
		{
			unLockSeat();
		}
		ConstMethod.removeActivityManager(this);
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();		
        isSeatLineRunning = false;
	}	
	
	
	
	
	
}
