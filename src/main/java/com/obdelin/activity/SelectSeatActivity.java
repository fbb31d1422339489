/*
 * Base screen for seat selection and ticket purchase, keeping its shared data in static fields
 * that SelectMovies fills before a seat map opens. lockSeatToBuyTicket checks the seat count, then
 * either locks the seats or sends the user to login. buyTicket and unLockSeat reuse the key
 * returned by the lock, so they belong after a lock. netUploadStep records which request is in
 * flight, so that netConnectFinish can route the reply: payment after a lock, the ticket code
 * screen after a purchase.
 */
package com.obdelin.activity;

import android.content.Intent;
import android.widget.Button;

import com.obdelin.NetworkActiviy;
import com.obdelin.Tab44;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Hall;
import com.obdelin.entity.Price;
import com.obdelin.entity.Sit;
import com.obdelin.network.json.BuyTicket_3_3_17;
import com.obdelin.network.json.SeatInfo_3_3_14;
import com.obdelin.network.json.SeatLock_3_3_15;
import com.obdelin.network.json.SeatUnlock_3_3_16;

import java.util.ArrayList;

public class SelectSeatActivity extends NetworkActiviy {
	public static Sit 					[] SeatArray;
	
	
	public static String hallId="21";
	public static String movieId="42";
	public static String hallName="上帝影院";
	public static String movieName="加勒比海盗4";
	public static String today="1";
	public static String cinemaAdress="a";
	public static boolean IsBuyTicketLogin=false;
	protected BuyTicket_3_3_17 mBuyTicket_3_3_17;
	protected SeatUnlock_3_3_16 mSeatUnlock_3_3_16;
	
	/**
	 * Seats in pick order; this order sets the order of seat ids sent for lock, unlock and
	 * purchase.
	 */
	public static ArrayList<Sit> SelectSeatArray=new ArrayList<Sit>();
	
	public static final int SystemSelectTicketMax = 6;	//客户端最大
	public static int SelectSeatMax = 6;	//客户端最大
	public static ArrayList<Price> PriceArray  = new ArrayList<Price>();
	
	/**
	 * Ticket count set by the user; 0 means none set, which allows 1 to SystemSelectTicketMax
	 * seats and prices every seat with the first price.
	 */
	protected static int setSelectSeatMax = 0;//用户点击的最大
	protected static SeatLock_3_3_15 mSeatLock_3_3_15;
	
	protected static int SelectTicketMoney = 0;

	protected final static int netStep_lock = 11;
	protected final static int netStep_buyTicket = 12;
	protected final static int netStep_unlock = 13;
	protected final static int netStep_Account = 14;
	/**
	 * One of the netStep constants while a request is in flight, or -1 when none is.
	 */
	protected int netUploadStep = -1;

	protected static int seat_WidthNumber = 15;
	protected static int seat_HeightNumber = 12;

	//选座成功购买
	protected Button buyTicketBtn;
	protected Hall selectHall;
	/**
	 * Example: with no count set, 0 or 7 seats show a notice and stop, while 3 seats go on; with a
	 * count of 2 set, exactly 2 seats are needed.
	 */
	protected void lockSeatToBuyTicket() {
		boolean allowLock = false;
		if (setSelectSeatMax == 0) {
			if (SelectSeatArray.size() == 0) {
				ToastInfo("请选择座位");
			}
			else if (SelectSeatArray.size() > SystemSelectTicketMax) {
				ToastInfo("抱歉,一次购买不能超过6个座位!");
			}
			else {
				allowLock = true;
			}
		}else {
			if (SelectSeatArray.size() == setSelectSeatMax) {
				allowLock = true;
			}
			else {
				ToastInfo("抱歉,您设置的购票张数和选择的座位数不一致!");
			}
		}
		if(allowLock) {
			if (ConstMethod.IsLogin) {	//直接下单	走这里
				lockSeat();
			}else {
				gotoLogin();
			}
		}
	}

	protected void lockSeat() {
		mSeatLock_3_3_15 = new SeatLock_3_3_15(selectHall.getHallid(), getlockSeat());
		netUploadStep = netStep_lock;
		startNetConnect(mSeatLock_3_3_15);
	}
	/**
	 * Joins seat ids with commas and no trailing comma, e.g. ids 5 and 9 give "5,9"; no seats give
	 * an empty string.
	 */
	private String getlockSeat(){
		String seat = "";
		int l = SelectSeatArray.size();
		for(int i=0;i<l;i++){
			Sit s = SelectSeatArray.get(i);
			seat += s.getSitid();
			if(i<l-1){
				seat += ",";
			}
		}
		return seat;
	}
	
	protected void unLockSeat() {
		// Needs mSeatLock_3_3_15 from a completed lockSeat, whose key identifies the lock.
		mSeatUnlock_3_3_16 = new SeatUnlock_3_3_16(selectHall.getHallid(), getlockSeat(), mSeatLock_3_3_15.key);
		netUploadStep = netStep_unlock;
		startNetConnect(mSeatUnlock_3_3_16);
	}

	private String buyTicket_seat;
	private String buyTicket_seatdesc;
	protected void buyTicket() {
		getBuyTicketData();
		mBuyTicket_3_3_17 = new BuyTicket_3_3_17(selectHall.getHallid(), buyTicket_seat, 
				buyTicket_seatdesc, mSeatLock_3_3_15.key, ""+SelectSeatArray.size(), ""+SelectTicketMoney);
		netUploadStep = netStep_buyTicket;
		startNetConnect(mBuyTicket_3_3_17);
	}
	private void getBuyTicketData(){
		String seat = "";	//39:1210,15:1210,15:1210, 
		String seatdesc = "";	//1_1,2_1,3_1, 
		
		int l = SelectSeatArray.size();
		String[] selectType = new String[l];
		int count = 0;
		// selectType holds one price id per seat; the get(0) below needs at least one price.
		if(setSelectSeatMax == 0){
			//没有设置购票张数,全部使用第一种票价
			Price p = PriceArray.get(0);
			for(int i=0;i<l;i++){
				selectType[count] = p.getId();
				count ++;
			}
		}else{
			// Expands each price by its count in price order, e.g. price A with num 2 and B with
			// num 1 give A, A, B for seats 0 to 2; the counts are expected to sum to the seat
			// count.
			for(int i=0;i<PriceArray.size();i++){
				Price p = PriceArray.get(i);
				int s = p.getNum();
				for(int k=0;k<s;k++){
					selectType[count] = p.getId();
					count++;
				}
			}
		}
		
		for(int i=0;i<l;i++){
			Sit s = SelectSeatArray.get(i);
			seat += s.getSitid() +":"+selectType[i];
			// Example: a seat with id 7, price id 3, vertical 2 and horizontal 5 adds "7:3" and
			// "2_5".
			seatdesc += s.getOrdinate_vertical() +"_"+s.getOrdinate_horizontal();
			
			if(i<l-1){
				seat += ",";
				seatdesc += ",";
			}
		}
		buyTicket_seat = seat;
		buyTicket_seatdesc = seatdesc;
	}

	private void gotoLogin() {
		// Marks that login was requested from ticket buying and clears the login state before
		// opening Tab44.
		IsBuyTicketLogin = true;
		ConstMethod.IsLogin = false;
		Intent i = new Intent(SelectSeatActivity.this,Tab44.class);
		startActivity(i);
	}
	
	@Override
	public void netConnectFinish() {
		switch (netUploadStep) {
		case netStep_lock:
			// Each branch clears the step first, so a later completion is not routed to the same
			// handler, then hides the progress.
			netUploadStep = -1;
			netConnectProgressCancel();
			if(mSeatLock_3_3_15.sessionTimeOut == true){
				//跳转到登陆
				gotoLogin();
			}else{
				ConstMethod.addActivityManager(SelectSeatActivity.this);
				
				Intent iTicket_Pay = new Intent();
				iTicket_Pay.setClass(SelectSeatActivity.this, Ticket_Pay.class);
				iTicket_Pay.putExtra("selectHall", selectHall);
				startActivity(iTicket_Pay);
			}
			break;
		case netStep_buyTicket:
			netUploadStep = -1;
			netConnectProgressCancel();
			if(mBuyTicket_3_3_17.sessionTimeOut == true){
				//跳转到登陆
				gotoLogin();
			}else{
				ConstMethod.deleteActivityManager();
				Intent iTicket_Code = new Intent();
				iTicket_Code.setClass(SelectSeatActivity.this, Ticket_Code.class);
				iTicket_Code.putExtra("selectHall",this.selectHall);
				
				startActivity(iTicket_Code);
				finish();
			}
			break;
		case netStep_unlock:
			netUploadStep = -1;
			netConnectProgressCancel();
			if(mSeatUnlock_3_3_16.sessionTimeOut == true){
				//跳转到登陆
				gotoLogin();
			}
			
			break;
		case netStep_Account:
			netUploadStep = -1;
			netConnectProgressCancel();
			break;
		}

	}
	
	protected void SelectSeatDestroy() {
		// Seat and price data are static and outlive the activity, so they are dropped here.
		SeatArray = null;
		PriceArray.clear();
	}
	
	/**
	 * SeatArray is row-major with SeatInfo_3_3_14.seatW_max seats per row; e.g. with width 15, row
	 * 2 checks indices 30 to 44 and returns true at the first status of 0 or more. Each status
	 * must parse as an integer.
	 */
	protected boolean getSeatLineAdd(int i) {
		for(int j = 0; j<SeatInfo_3_3_14.seatW_max; j++) {
			Sit sit = SeatArray[i*SeatInfo_3_3_14.seatW_max + j];
			if(Integer.valueOf(sit.getStatus()) >= 0) {
				return true;
			}
		}	
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
