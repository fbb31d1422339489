/*
 * Fills each row of the account's cinema list with the cinema name, the number of movies on show
 * and the address. It reuses the recycled row when the list passes one and otherwise inflates
 * listfirstpagecinema. The middle text is always the movie count and does not depend on any route
 * setting.
 */
package com.obdelin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdelin.R;
import com.obdelin.entity.Cinema;

import java.util.HashMap;
import java.util.List;

/**
 * 显示用户账户对应的影院
 */
public class Adapter_UserCinema extends ArrayAdapter<Cinema> {
	
	private HashMap<Integer,View> viewMap = new HashMap<Integer,View>();
	
	public Adapter_UserCinema(Activity context,List<Cinema> cinema) {
		super(context, 0, cinema);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewMap.get(position);
		Cinema cinema = getItem(position);
		View rowView;
		// Every text is rewritten below, so a reused row keeps nothing from its earlier position.
		if(convertView == null){
			rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.listfirstpagecinema, null);
		}else{
			rowView = convertView;
		}
		//影院名称
		TextView cinemaName = (TextView)rowView.findViewById(R.id.ItemTitle);
		cinemaName.setText(cinema.getCinema_name());
		//上映影片
		TextView cinemaLeft = (TextView)rowView.findViewById(R.id.ItemTextLeft);
		cinemaLeft.setText("上映影片:" + cinema.getCinema_showNum());
		//影院地址
		TextView cinemaTime = (TextView)rowView.findViewById(R.id.ItemTextTime);
		cinemaTime.setText(cinema.getCinema_address());
		return rowView;
	}
}
