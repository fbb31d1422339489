/*
 * Shows the result of a ticket purchase: screening, seats, ticket types, amounts and the two
 * ticket codes, all read from inherited selection state and static fields. onCreate fills the
 * views once, then sends a login request with the stored credentials to refresh the account. When
 * that request ends, netConnectFinish sets updateAccount and fills the views again, so the balance
 * line changes from an estimate to the refreshed value.
 */
package com.obdelin.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdelin.R;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Account;
import com.obdelin.entity.Hall;
import com.obdelin.entity.Price;
import com.obdelin.entity.Sit;
import com.obdelin.network.json.Login_3_3_5;

/*  购买票成功界面，显示串号*/
public class Ticket_Code extends SelectSeatActivity{
	/**
	 * Static codes shown in the last two fields; they are read again each time the views are
	 * filled.
	 */
	public static String XuLieHao;
	public static String YanZhengMa;
	private SharedPreferences share ; 	
	private RelativeLayout  ticketContent;	
	
	private boolean updateAccount = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_code);
		// The stored user name and password come from this preference file, with empty strings
		// when they are absent.
		share = getSharedPreferences("SHARE_LOGIN_TAG",MODE_PRIVATE);
		selectHall = (Hall)getIntent().getSerializableExtra("selectHall");	// 放映场次
		myFindViewById();	
		
		// 需要刷新一下用户,获得，用户最新金额
		Login_3_3_5 getLoginData = new Login_3_3_5(share.getString(ConstMethod.SHARE_LOGIN_USERNAME, ""),share.getString(ConstMethod.SHARE_LOGIN_PASSWORD, ""));
		// Marks the pending request as the account step before it starts, for the inherited
		// network handling.
		netUploadStep = netStep_Account;
		startNetConnect(getLoginData);
	}
	
	private void myFindViewById(){
		ticketContent =(RelativeLayout)findViewById(R.id.ticketContent);		
		TextView text_title_moiveName = (TextView)findViewById(R.id.text_title_moiveName);
		text_title_moiveName.setText(movieName);			
		
		TextView text_cinemaName = (TextView)findViewById(R.id.text_cinemaName);
		text_cinemaName.setText(hallName);					
		
		TextView text_cinemaAddress = (TextView)findViewById(R.id.text_cinemaAddress);
		text_cinemaAddress.setText(cinemaAdress);				
		
		TextView date = (TextView)findViewById(R.id.text_movieDate);
		date.setText(selectHall.getShowDate());			
		
		TextView time = (TextView)findViewById(R.id.text_movieTime);
		time.setText(selectHall.getShowTime());		
		
		TextView text_language = (TextView)findViewById(R.id.text_language);
		text_language.setText(selectHall.getLanguage() + "/" + selectHall.getFormat());			
		
		TextView text_hall = (TextView)findViewById(R.id.text_hall);
		text_hall.setText(selectHall.getHallname());		
		
		TextView text_ticket_money = (TextView)findViewById(R.id.text_ticket_money);
		text_ticket_money.setText( SelectTicketMoney + "元");		
		
		TextView text_ticket_yuanjia = (TextView)findViewById(R.id.text_ticket_yuanjia);
		// The original price is the market fee times the seat count, for example 50 × 3 = 150.
		text_ticket_yuanjia.setText("(原价:" + Integer.valueOf(selectHall.getMarketFee()) * SelectSeatArray.size() + "元)");		
		
		TextView text_ticket_yu_e_money = (TextView)findViewById(R.id.text_ticket_yu_e_money); // 应该去取得用户的最新金额,然后显示出来
		// Before the refresh, the balance is estimated as the stored sum minus this purchase, e.g.
		// 200 - 105 = 95; after netConnectFinish the refreshed sum is shown unchanged.
		if(updateAccount)
		{
			text_ticket_yu_e_money.setText(Integer.valueOf(Account.sum) + "元");
		}
		else
		{
			text_ticket_yu_e_money.setText((Integer.valueOf(Account.sum).intValue() -SelectTicketMoney) +"元");
		}
		
		setSeatInfo();	
		setTickectInfo();
		//XuLieHao
		TextView  text_xuliehaonumber = (TextView)findViewById(R.id.text_xuliehaonumber);
		text_xuliehaonumber.setText(XuLieHao);	
		
		//YanZhengMa
		TextView  text_yanzhengmanumber = (TextView)findViewById(R.id.text_yanzhengmanumber);
		text_yanzhengmanumber.setText(YanZhengMa);		
	}
	
	private void setSeatInfo()
	{
		TextView[] textSeat = new TextView[6] ;
		textSeat[0] = (TextView)findViewById(R.id.text_seat0);
		textSeat[1] = (TextView)findViewById(R.id.text_seat1);
		textSeat[2] = (TextView)findViewById(R.id.text_seat2);		
		textSeat[3] = (TextView)findViewById(R.id.text_seat3);		
		textSeat[4] = (TextView)findViewById(R.id.text_seat4);
		textSeat[5] = (TextView)findViewById(R.id.text_seat5);		
		
		int size = SelectSeatArray.size();

		
		for(int i=0;i<6;i++)
		{
			if(i<size)
			{
				Sit sit = SelectSeatArray.get(i);
				String pai = sit.getOrdinate_vertical();
				String hao = sit.getOrdinate_horizontal();
				
				// The label joins the vertical coordinate, then the horizontal one; row 5, seat 12
				// becomes 5排12号.
				String seatText = pai + "排" + hao + "号";				
				textSeat[i].setText(seatText);		
			}												
			else
			{
				textSeat[i].setText("");
			}		
		}		
	}
	
	private void setTickectInfo()
	{		
		TextView[] textType = new TextView[4] ;
		textType[0] = (TextView)findViewById(R.id.text_ticketType0);
		textType[1] = (TextView)findViewById(R.id.text_ticketType1);
		textType[2] = (TextView)findViewById(R.id.text_ticketType2);		
		textType[3] = (TextView)findViewById(R.id.text_ticketType3);

        // Types with a zero count are skipped and the rest are packed from slot 0, and any beyond
        // four are dropped. Example: counts A 0, B 2, C 1 give B2张, C1张 and two empty slots.
        if(setSelectSeatMax != 0) // =0 时需要单独处理一下票类别显示
        {
		
			int size = PriceArray.size();
			int index =0;
			for(int i=0;i<size;i++)
			{
				Price p = PriceArray.get(i); 
				if(p.getNum() == 0 ){continue;} // 跳过数量为0的票类别					
				// The bound tests index, the next free slot, so index stays below 4.
				if(index<textType.length)
				{
					String priceText = p.getName() + p.getNum() + "张";									
					textType[index].setText(priceText);	
					index ++;
				}
			}	
			for(int i = index;i<textType.length;i++)
			{
				textType[i].setText("");
			}
        }
        else
        {
        	// Here only the first price entry's name is used, with the total seat count as its
        	// quantity.
        	Price p = PriceArray.get(0); 
        	String priceText = p.getName() + SelectSeatArray.size() + "张";										
        	textType[0].setText(priceText);
			textType[1].setText("");
			textType[2].setText("");		
			textType[3].setText("");			
        }
	}	
	
	public void netConnectFinish(){
		super.netConnectFinish();
		
		// The flag must be set before refilling so that the balance line uses the refreshed sum.
		updateAccount = true;
		myFindViewById();
		
	}
		
	public void onBackPressed() {		
		super.onBackPressed();
		finish();
	}		
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	
}
