/*
 * Shows one past purchase from a record passed in the intent. The record's strings are split into
 * date, time, seats, ticket types and the two code parts. The arrow opens the cinema detail screen
 * for the record's cinema.
 */
package com.obdelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdelin.NetworkActiviy;
import com.obdelin.R;
import com.obdelin.entity.Account;
import com.obdelin.entity.TicketRecored;

/*  往期成交查看*/
public class Ticket_History extends NetworkActiviy{
		
	private RelativeLayout  ticketContent;
	/**
	 * Both default to empty, so the code fields show nothing when the stored code does not split
	 * into two parts.
	 */
	private String XuLieHao ="";
	private String YanZhengMa ="";
	private TicketRecored ticket;
	private ImageView arrow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_history);
		ticket = (TicketRecored)getIntent().getSerializableExtra("TicketRecored");
		myFindViewById();
	}
	
	private void myFindViewById(){
		ticketContent =(RelativeLayout)findViewById(R.id.ticketContent);		
		TextView text_title_moiveName = (TextView)findViewById(R.id.text_title_moiveName);
		text_title_moiveName.setText(ticket.getMovie());		
		
		TextView text_cinemaName = (TextView)findViewById(R.id.text_cinemaName);
		text_cinemaName.setText(ticket.getCinema());
		
		TextView date = (TextView)findViewById(R.id.text_movieDate);
		// The first ten characters are taken as the date and characters 11 to 15 as the time; a
		// shorter string throws StringIndexOutOfBoundsException.
		date.setText(ticket.getShowTime().substring(0, 10));			
		
		TextView time = (TextView)findViewById(R.id.text_movieTime);
		time.setText(ticket.getShowTime().substring(11, 16));		
				
		TextView text_language = (TextView)findViewById(R.id.text_language);
		text_language.setText(ticket.getFormat());			
		
		TextView text_hall = (TextView)findViewById(R.id.text_hall);
		text_hall.setText(ticket.getHall());		
		
		TextView text_ticket_money = (TextView)findViewById(R.id.text_ticket_money);
		text_ticket_money.setText( ticket.getFee() + "元");		
		
		TextView text_ticket_yuanjia = (TextView)findViewById(R.id.text_ticket_yuanjia);
		// Past records carry no original price, so that line is blanked.
		text_ticket_yuanjia.setText("");
		
		TextView text_ticket_yu_e_money = (TextView)findViewById(R.id.text_ticket_yu_e_money);
		// The balance shown is the current account sum, not the sum at the time of purchase.
		text_ticket_yu_e_money.setText(Integer.valueOf(Account.sum) + "元");
		
		setSeatInfo();
		setTickectInfo();
		// Only an exact two-part split fills the fields: X-Y gives X and Y, while X-Y-Z leaves
		// both empty.
		String[] code = ticket.getTicketCode().split("-");
		if(code != null&&code.length==2){
			XuLieHao = code[0];
			YanZhengMa = code[1];
		}
		TextView  text_xuliehaonumber = (TextView)findViewById(R.id.text_xuliehaonumber);
		text_xuliehaonumber.setText(XuLieHao);	
		
		TextView  text_yanzhengmanumber = (TextView)findViewById(R.id.text_yanzhengmanumber);
		text_yanzhengmanumber.setText(YanZhengMa);		
		
		arrow = (ImageView)findViewById(R.id.arrow);
		arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Ticket_History.this,CinemaDetail.class);
				// The record's cinema id is sent under the key CinemaId.
				intent.putExtra("CinemaId", ticket.getCinemaId());
				startActivity(intent);
			}
		});
		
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
		
		// Up to six seat descriptions are shown as stored; any beyond six are not shown, and
		// unused slots are cleared.
		String[] selectSeatArray = ticket.getSeatdesc();
		int size = selectSeatArray.length;
		
		for(int i=0;i<6;i++)
		{
			if(i<size)
			{
				String seatText = selectSeatArray[i];				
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

	
			String[] type = ticket.getType();
			int size = type.length;
	
		for(int i=0;i<textType.length;i++)
		{
			if(i<size)
			{
				String str = type[i];										
				// Each type label is cut to its first five characters, so an entry shorter than
				// five throws StringIndexOutOfBoundsException.
				textType[i].setText(str.substring(0,5));	
			}
			else
			{
				textType[i].setText("");
			}
		}				        
	}
	
		
	public void onDestroy() {
		super.onDestroy();
	}

	
	
}
