/*
 * Feeds a GridView with one fixed-size cell per Hall in the list it is given, each cell showing
 * that hall's show time. Cell size is computed once in the constructor from the static dip
 * constants and reused for every cell, and callers share the same list reference through
 * getmThumbIds and setmThumbIds.
 */
package com.obdelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdelin.R;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Hall;

import java.util.ArrayList;

/**
 * 排期GridView适配器
 */
public class MovieTimeGridViewAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<Hall> mThumbIds;
	public static int MovieTimeItem_HEIGHT =39;
	/**
	 * Integer arithmetic keeps a 128:78 aspect: 128*39/78 = 4992/78 = 64, so cells are 64 by 39
	 * dip before conversion.
	 */
	public static int MovieTimeItem_WIDTH = 128*MovieTimeItem_HEIGHT/78;
	private LayoutInflater mInflater;
	private int itemWidth;
	private int itemHeight;
	
	public MovieTimeGridViewAdapter(Context c, ArrayList<Hall> textArray)
	{
		mContext = c;
		mThumbIds = textArray;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The static sizes are read only here, so changing them later affects only adapters built
		// afterwards.
		itemWidth = ConstMethod.dip2px(mContext, MovieTimeItem_WIDTH);
		itemHeight = ConstMethod.dip2px(mContext, MovieTimeItem_HEIGHT);
	}
	
	public int getCount()
	{
		return mThumbIds.size();
	}
	
	public Object getItem(int position)
	{
		return null;
	}
	
	public long getItemId(int position)
	{
		return 0;
	}
	
	// inflate a new time item when none is recycled; either way it shows this position's time
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (convertView == null)
		{
			// Inflating with a null parent drops the layout's own size, so fixed AbsListView
			// params are set once on each new cell and stay with it when it is recycled.
			v = mInflater.inflate(R.layout.select_movietime_item, null);
			v.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemHeight));
		}
		TextView textView = (TextView) v.findViewById(R.id.text_select_movietime_item);
		Hall temp = mThumbIds.get(position);
		textView.setText(temp.getShowTime());
		// Only position 0 gets this separate background; the others get the item's own.
		if(position==0)
			v.setBackgroundResource(R.drawable.movietimetitle_35);
		else
			v.setBackgroundResource(R.drawable.unselectmovietime_36);

		return v;
	}
	
	/**
	 * 返回单个Item的宽度
	 * @return
	 */
	public int getItemWidth() {
		return itemWidth;
	}
	
	public int getItemHeight() {
		return itemHeight;
	}
	
	/**
	 * 获取数据集合
	 * @return
	 */
	public ArrayList<Hall> getmThumbIds() {
		return mThumbIds;
	}
	/**
	 * 设置数据集合
	 * @param mThumbIds
	 */
	public void setmThumbIds(ArrayList<Hall> mThumbIds) {
		// Only the reference is swapped; the grid redraws once notifyDataSetChanged is called.
		this.mThumbIds = mThumbIds;
	}
	
}
