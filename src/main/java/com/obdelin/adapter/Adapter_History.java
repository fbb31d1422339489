/*
 * Fills each row of the ticket purchase history with the movie, cinema, hall and show time of a
 * TicketRecored. It reuses the recycled view when one is passed and otherwise inflates
 * ticket_history_cell.
 */
package com.obdelin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdelin.R;
import com.obdelin.entity.TicketRecored;

import java.util.HashMap;
import java.util.List;

/**
 * 生成购票历史
 */
public class Adapter_History extends ArrayAdapter<TicketRecored> {
	
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();			//按位置缓存的行视图
	
	//生成所购票列表
	public Adapter_History(Activity context, List<TicketRecored> ticket) {
		super(context, 0, ticket);
	}
	//获得所购票的View
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewMap.get(position);
		TicketRecored ticket = getItem(position);
		View rowView;
		// All four labels are set on every call, so a reused row keeps no text from the position
		// it showed before.
		if (convertView == null) {
			rowView = ((Activity) this.getContext()).getLayoutInflater().inflate(
					R.layout.ticket_history_cell, null);
		} else {
			rowView = convertView;
		}
		//影片名称
		TextView ItemMovieName = (TextView) rowView
				.findViewById(R.id.ItemMovieName);
		ItemMovieName.setText(ticket.getMovie());
		//电影院名称
		TextView ItemCinemaName = (TextView) rowView
				.findViewById(R.id.ItemCinemaName);
		ItemCinemaName.setText(ticket.getCinema());
		//电影厅
		TextView ItemCinemaHall = (TextView) rowView
				.findViewById(R.id.ItemCinemaHall);
		ItemCinemaHall.setText(ticket.getHall());
		//电影时间
		TextView ItemMovieTime = (TextView) rowView
				.findViewById(R.id.ItemMovieTime);
		ItemMovieTime.setText(ticket.getShowTime());
		return rowView;
	}

}
