/*
 * Holds one schedule cell's image and text views plus selection and loading flags, and maps the
 * selection flag to the text view's background.
 */
package com.obdelin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.obdelin.R;

/**
 * 排期GridView 单个Item的数据保存
 */
public class MovieTime_GridItem
{
	/**
	 * 海报图
	 */
	public ImageView mImageView;
	
	/**
	 * 显示部分文字的控件（时间）
	 */
	public TextView mTextView;
	
	/**
	 * 是否被选中
	 */
	public boolean isSelected = false;
	
	/**
	 * 该Item海报是否正在加载海报图
	 */
	public boolean isloading = false;
	
	public MovieTime_GridItem(ImageView iv,TextView tv,int postion)
	{
		this.mImageView = iv;
		this.mTextView = tv;
		if(mTextView!=null){
			mTextView.setText("00");
		}
	}
	
	/**
	 * 根据 isSelected 改变mTextView的背景图
	 */
	public void setGridItemState(){
		if(isSelected){
			mTextView.setBackgroundResource(R.drawable.selectmovietime_37);
		}
		else if(mTextView!=null){
			// Unselected uses unselectmovietime_36, the same background MovieTimeGridViewAdapter
			// gives every position except 0.
			mTextView.setBackgroundResource(R.drawable.unselectmovietime_36);
		}
	}
	
}
