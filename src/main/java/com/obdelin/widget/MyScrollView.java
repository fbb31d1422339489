/*
 * A ScrollView with only the two-argument constructor, so it can be created from a layout file.
 */
package com.obdelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 大座位图的纵向滚动
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
