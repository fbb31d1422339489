/*
 * Fills each row of the online ticket list with a movie's name, its remaining showings, and a line
 * joining nation, length in minutes and release date. It reuses the same listfirstpagecinema
 * layout as the cinema lists and reuses a recycled row when given one.
 */
package com.obdelin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdelin.R;
import com.obdelin.entity.Movie;

import java.util.HashMap;
import java.util.List;

/**
 * 生成在线售票的列表
 */
public class Adapter_MovieList extends ArrayAdapter<Movie> {
	
	private HashMap<Integer,View> viewMap = new HashMap<Integer,View>();
	
	//初始化movielist
	public Adapter_MovieList(Activity context,List<Movie> movie) {
		super(context, 0, movie);
	}
	//获得在线售票的View
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewMap.get(position);
		Movie movie = getItem(position);
		View rowView;
		// A reused row is fully rewritten below, so the three texts never show another movie.
		if(convertView == null){
			rowView = ((Activity)this.getContext()).getLayoutInflater().inflate(R.layout.listfirstpagecinema, null);
		}else{
			rowView = convertView;
		}
		//电影名称
		TextView movieName = (TextView)rowView.findViewById(R.id.ItemTitle);
		movieName.setText(movie.getName());
		//电影左边显示剩余场次
		TextView movieLeft = (TextView)rowView.findViewById(R.id.ItemTextLeft);
		movieLeft.setText("剩余场次:" + movie.getShengYuChangCi());
		//电影的国家，片长，上映日期
		TextView movieTime = (TextView)rowView.findViewById(R.id.ItemTextTime);
		// For example, nation X, length 120 and date D give X 片长:120分钟 上映日期:D.
		movieTime.setText(movie.getNation()+" 片长:"+movie.getLength()+"分钟 上映日期:"+movie.getOnlineTime());
		return rowView;
	}
}
