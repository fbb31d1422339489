/*
 * Feeds a seat-map GridView with one ImageView per Sit and picks each image from the seat's status
 * string and, for status 0, its type. Cell size comes either from the caller's pixel values or
 * from the static 32 by 28 dip constants. Callers share the Sit array by reference through
 * getmThumbIds and setmThumbIds.
 */
package com.obdelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdelin.R;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Sit;

/**
 * 座位GridViewAdapter
 * 1、数据来源于Sit[]型
 */
public class SeatGridViewAdapter extends BaseAdapter
{
	private Context mContext;
	private Sit[] mSeatArray;
	private int seat_w;
	private int seat_h;
	private boolean isSelectMode;
	public static int SEAT_PX_WIDTH =32;
	public static int SEAT_PX_HEIGHT =28;
	//已选标记 "10"
	public static final int seatSelectStatus = 10;
	//购票分析区域内键值key
	public static String KEY_SEAT_WIDTH="seatWNum";
	public static String KEY_SEAT_HEIGHT="seatHNum";
	public static String KEY_POINT_SEAT="pointseat";
	
	/**
	 * 非选座 显示界面的 构造方法
	 * @param c
	 * @param seat
	 * @param itemwW 每个ItemW的宽度
	 * @param itemwH 每个ItemW的高度
	 */
	public SeatGridViewAdapter(Context c,Sit[] seat,int itemwW,int itemwH)
	{
		mContext = c;
		mSeatArray = seat;
		// Sizes passed here are used as given, with no dip conversion.
		seat_w = itemwW;
		seat_h = itemwH;
		isSelectMode = false;
	}
	
	public SeatGridViewAdapter(Context c, Sit[] ThumbIds)
	{
		mContext = c;
		mSeatArray = ThumbIds;
		isSelectMode = true;
		// The two-argument constructor converts the static dip sizes through ConstMethod.dip2px,
		// reading them only at this moment.
		seat_w = ConstMethod.dip2px(mContext, SEAT_PX_WIDTH);
		seat_h = ConstMethod.dip2px(mContext, SEAT_PX_HEIGHT);
	}
	
	public int getCount()
	{
		return mSeatArray.length;
	}
	
	public Object getItem(int position)
	{
		return null;
	}
	
	public long getItemId(int position)
	{
		return 0;
	}
	
	// create a new ImageView when none is recycled; either way it shows its seat's status
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 当item的View不为空时,说明这是一个已经存在的View,此时直接回收重用, 否则，变成设置布局view
		ImageView imageview;
		// Only ImageViews are ever returned, so a recycled view can be cast directly.
		if (convertView == null)
		{ // if it's not recycled, initialize some attributes
			imageview = new ImageView(mContext);
			imageview.setLayoutParams(new AbsListView.LayoutParams(seat_w, seat_h));
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		else
		{ // 重用已经存在的View,重复使用item对象。减少找到id对象操作时间
			// re-use convertView, cast to ImageView
			imageview = (ImageView) convertView;
		}
		
		// 根据座位状态设置座位资源
		String status = mSeatArray[position].getStatus();
		// Status must be an integer string, or Integer.valueOf throws NumberFormatException; for
		// example "5" matches no case and falls to default, which shows seatstop_46.
		switch (Integer.valueOf(status))
		{
			case -1:
				// 不可用座位
				imageview.setImageResource(R.drawable.seat_empty);
				break;
			// Type is parsed only for available seats; 3 selects seat_love and any other number
			// selects seatnormal_42.
			case 0:
				// 可用座位
				if (Integer.valueOf(mSeatArray[position].getType()).intValue() == 3)
				{
					// 情侣座
					imageview.setImageResource(R.drawable.seat_love);
				}else{
					imageview.setImageResource(R.drawable.seatnormal_42);
				}
			break;
			case seatSelectStatus:
				// 已选座位
				imageview.setImageResource(R.drawable.seatselect_44);
			break;
			default:
				// 已售或已锁的座位
				imageview.setImageResource(R.drawable.seatstop_46);
			break;
		}
		// Padding is reset on every call, reused views included, so the image fills the whole
		// cell.
		imageview.setPadding(0, 0, 0, 0);
		
		return imageview;
	}
	
	/**
	 * 获取数据集合
	 * @return
	 */
	public Sit[] getmThumbIds() {
		return mSeatArray;
	}
	/**
	 * 设置数据集合
	 * @param mThumbIds
	 */
	public void setmThumbIds(Sit[] mThumbIds) {
		this.mSeatArray = mThumbIds;
	}
	
	public int getSeat_ItemW(){
		return seat_w;
	}
	
	public int getSeat_ItemH(){
		return seat_h;
	}
	
}
