/*
 * Builds each cinema row of a list, reusing the recycled view when the list passes one and
 * otherwise inflating listfirstpagecinema. The middle text depends on the shared
 * ConstMethod.route: 0 shows the remaining showings, and any other value shows the number of
 * movies on show.
 */
package com.obdelin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdelin.R;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Cinema;

import java.util.HashMap;
import java.util.List;

/**
 * 生成影院列表
 */
public class Adapter_Cinema extends ArrayAdapter<Cinema> {
	
	private HashMap<Integer,View> viewMap = new HashMap<Integer,View>();				//按位置缓存的行视图
	
	//初始化影院和影院列表
	public Adapter_Cinema(Activity context,List<Cinema> cinema) {
		super(context, 0, cinema);
	}
	/**
	 * 获得影院列表
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewMap.get(position);
		Cinema cinema = getItem(position);						//得到影院信息
		View rowView;
		
		// A reused row is safe to rebind because all three texts are overwritten below, so nothing
		// from its earlier position remains.
		if(convertView == null){
			rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.listfirstpagecinema, null);
		}else{
			rowView = convertView;
		}
		//影院名称
		TextView cinemaName = (TextView)rowView.findViewById(R.id.ItemTitle);				//影院名称
		cinemaName.setText(cinema.getCinema_name());										//显示在列表上
		//影院剩余场次或上映影片
		TextView cinemaLeft = (TextView)rowView.findViewById(R.id.ItemTextLeft);
		// route is read on every bind, so rows drawn after a route change use the new wording.
		if(ConstMethod.route == 0){
			cinemaLeft.setText("剩余场次:" + cinema.getCinema_leftNum());
		}else{
			cinemaLeft.setText("上映影片:" + cinema.getCinema_showNum());
		}
		//影院地址
		TextView cinemaTime = (TextView)rowView.findViewById(R.id.ItemTextTime);
		cinemaTime.setText(cinema.getCinema_address());
		return rowView;
	}
}
