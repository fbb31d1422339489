/*
 * Shows the payment confirmation screen for a ticket order and lets the user confirm the purchase.
 * onCreate reads the chosen showing from the intent extra "selectHall" before myFindViewById fills
 * the labels, and that order matters because the labels dereference selectHall. The labels also
 * read movieName, hallName, cinemaAdress, SelectTicketMoney, SelectSeatArray, PriceArray and
 * setSelectSeatMax, which this class inherits from SelectSeatActivity. The pay button opens a
 * yes/no dialog; on yes, Account.sum is compared with SelectTicketMoney. If the balance is short,
 * a second dialog asks whether to go on before buyTicket is called.
 */
package com.obdelin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdelin.R;
import com.obdelin.entity.Account;
import com.obdelin.entity.Hall;
import com.obdelin.entity.Price;
import com.obdelin.entity.Sit;

/**
 * 在线售票>确认支付页面
 */
public class Ticket_Pay extends SelectSeatActivity {

	private ImageButton btnPayFor;					//支付按钮
	private RelativeLayout ticketContent;		//页面上的内容

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_pay);			//显示支付页面(ticket_pay.xml)
        // Must run before myFindViewById, which reads the date, time, language, format, hall name
        // and market fee from this object; getSerializableExtra yields null when the extra is
        // absent.
        selectHall = (Hall) getIntent().getSerializableExtra("selectHall");		//确认选中的电影场次
        myFindViewById();							//找到确认支付页面中的各个控件
	}
	
	/**
	 * 找到确认支付页面中的各个控件
	 */
	private void myFindViewById(){
		ticketContent = (RelativeLayout) findViewById(R.id.ticketContent);				//页面内容的布局
		
		TextView text_title_moiveName = (TextView) findViewById(R.id.text_title_moiveName);		//初始化电影名称
		text_title_moiveName.setText(movieName);				//设置电影名称
		TextView text_cinemaName = (TextView) findViewById(R.id.text_cinemaName);			//初始化影院名称
		text_cinemaName.setText(hallName);						//影院名称
		TextView text_cinemaAddress = (TextView) findViewById(R.id.text_cinemaAddress);		//初始化影院地址
		text_cinemaAddress.setText(cinemaAdress);		 		//设置影院地址	
		
		TextView date = (TextView) findViewById(R.id.text_movieDate);				//初始化放映日期
		date.setText(selectHall.getShowDate());								//放映日期
		TextView time = (TextView) findViewById(R.id.text_movieTime);				//初始化放映时间
		time.setText(selectHall.getShowTime());								//放映时间
		TextView text_language = (TextView) findViewById(R.id.text_language);		//初始化场次的语言
		text_language.setText(selectHall.getLanguage()+"/"+selectHall.getFormat());		//设置场次的语言和制式
		TextView text_hall = (TextView) findViewById(R.id.text_hall);				//初始化影院中影厅的名称
		text_hall.setText(selectHall.getHallname());							//设置影院中影厅的名称
		TextView text_ticket_money = (TextView) findViewById(R.id.text_ticket_money);					//初始化买票的金额
		text_ticket_money.setText(SelectTicketMoney+"元");											//设置买票的金额
		TextView text_ticket_yuanjia = (TextView) findViewById(R.id.text_ticket_yuanjia);				//初始化买票的原价
		// The original price is the market fee converted with Integer.valueOf, multiplied by the
		// number of chosen seats, e.g. a fee of 40 with 3 seats shows (原价:120元).
		text_ticket_yuanjia.setText("(原价:"+Integer.valueOf(selectHall.getMarketFee())*SelectSeatArray.size()+"元)");		//设置买票的原价
		TextView text_ticket_yu_e_money = (TextView) findViewById(R.id.text_ticket_yu_e_money);				//初始化买票账户余额
		text_ticket_yu_e_money.setText(Integer.valueOf(Account.sum)+"元");								//设置买票账户余额												
		
		setSeatInfo();					//设置座位的相关信息
		setTickectInfo();				//设置票的相关信息
		
		btnPayFor = (ImageButton) findViewById(R.id.btn_payfor);			//初始化支付按钮
		btnPayFor.setOnClickListener(new View.OnClickListener(){				//支付按钮的监听器

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Ticket_Pay.this)					//创建新的提示框，询问是否确认购买
				.setMessage("确定购买该场次影票吗？")				//设置需要显示的信息
				.setPositiveButton("是", new DialogInterface.OnClickListener() {		//用户选择"是"
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {		//如果是，则			
								// The check is strictly below zero: a balance of 50 against a
								// total of 60 gives -10 and opens the shortfall dialog, while a
								// balance equal to the total gives 0 and buys at once.
								if(Integer.valueOf(Account.sum)-SelectTicketMoney<0){		//如果用户的余额小于要花费的数目
									new AlertDialog.Builder(Ticket_Pay.this)			 //创建提示框，告诉用户余额不足		
											.setTitle("账户余额不足")
								       		.setMessage("是否继续购买?")
											.setPositiveButton("是", new DialogInterface.OnClickListener() {				//如果用户点击"是"
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
													// Goes on with buyTicket even though the balance is
													// below the total.
													buyTicket();					//调用后台购买
												}
											})
								       		.setNegativeButton("否", new DialogInterface.OnClickListener() {			//如果用户点击"否"
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
																			//不调用后台，回到该页面
												}
											})
											.show();
								}
								else{
								buyTicket();												//调用后台购票
								}
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {			//如果用户选择了"否",则不确认购买
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.show();
			}	
		});
			}

	
	/**
	 * 设置座位的相关信息
	 */
	 private void setSeatInfo() {
		 	// There are only six seat labels, so at most the first six entries of SelectSeatArray
		 	// are shown.
		 	TextView[] textSeat={(TextView) findViewById(R.id.text_seat0),			//显示座位的控件
			 (TextView) findViewById(R.id.text_seat1),
			 (TextView) findViewById(R.id.text_seat2),
			 (TextView) findViewById(R.id.text_seat3),
			 (TextView) findViewById(R.id.text_seat4),
			 (TextView) findViewById(R.id.text_seat5)};
		 int size=SelectSeatArray.size();
		 // Fills the slots in list order and blanks the rest, e.g. 2 seats fill slots 0 and 1 and
		 // clear slots 2 to 5.
		 for(int j=0;j<6;j++){
	            if(j<size){
	                Sit s=SelectSeatArray.get(j);				//得到所选的位置信息	
	                String hang=s.getOrdinate_vertical();			//得到所选位置的垂直坐标
	                String lie=s.getOrdinate_horizontal();
	                // Builds text such as 5排8号 from a vertical coordinate of 5 and a horizontal
	                // coordinate of 8.
	                hang=hang+"排"+lie+"号";
	                textSeat[j].setText(hang);
	            }
	            else textSeat[j].setText("");
	        }
	    }
	
	/**
	 * 设置票的相关信息
	 */
	
	private void setTickectInfo(){					//设置票的类型
		// There are only four type labels, so at most four price types are listed.
		TextView[] textType={(TextView) findViewById(R.id.text_ticketType0),
                (TextView) findViewById(R.id.text_ticketType1),
                (TextView) findViewById(R.id.text_ticketType2),
                (TextView) findViewById(R.id.text_ticketType3)};
        // With a non-zero seat limit, only price types whose count is non-zero are packed into the
        // leading slots, as long as a slot is free.
        if(setSelectSeatMax!=0){
            int size=PriceArray.size();					//票价种类的数目
            int j=0;
            for(int k=0;k<size;k++){				//依次显示张数不为0的票种
                Price p=PriceArray.get(k);
                // The j bound stops writing once all four labels are used, even if more price
                // types have tickets.
                if (p.getNum()!=0&&j<textType.length){
                String numseat=p.getName()+p.getNum()+"张";
                textType[j].setText(numseat);
                j++;
                }
            }
            // Clears every label after the last packed entry, e.g. two listed types leave labels 2
            // and 3 empty.
            for(;j<textType.length;j++) textType[j].setText("");
        }
        else{											//只显示第一种票价和所选座位数
            // Requires PriceArray to hold at least one entry. All chosen seats are counted under
            // the first type, e.g. a type named A with 3 seats gives A3张.
            Price p2=PriceArray.get(0);
            String amount=p2.getName()+SelectSeatArray.size()+"张";
            textType[0].setText(amount);
            textType[1].setText("");
            textType[2].setText("");
            textType[3].setText("");
        }			
    }
	
	@Override
	  public void onDestroy(){
	    super.onDestroy();
	  }
}
