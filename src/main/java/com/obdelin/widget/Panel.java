/*
 * Shows either the handle alone or the content together with handle2, taking the three child ids
 * from the Panel styleable attributes. It starts closed once inflated, and clicking the handle
 * opens it.
 */
package com.obdelin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdelin.R;

/**
 * 底部详情面板: 点击handle打开, handle2(收起按钮)由调用者调用setOpen(false, ...)关闭
 */
public class Panel extends LinearLayout {

	private int mHandleId;
	private int mHandle2Id;
	private int mContentId;

	public View mHandle;
	private View mHandle2;
	private View mContent;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		// Each id defaults to 0 when the attribute is missing. All three must name child views,
		// because onFinishInflate uses the found views without null checks.
		mHandleId = a.getResourceId(R.styleable.Panel_handle, 0);
		mHandle2Id = a.getResourceId(R.styleable.Panel_handle2, 0);
		mContentId = a.getResourceId(R.styleable.Panel_content, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(mHandleId);
		mHandle2 = findViewById(mHandle2Id);
		mContent = findViewById(mContentId);
		// Only opening is wired here; handle2 gets no listener from this class.
		mHandle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(true, true);
			}
		});
		// Runs after the children are found, so the panel always begins with only the handle
		// visible.
		setOpen(false, false);
	}

	/**
	 * 打开或关闭面板; 不做动画, animate不起作用
	 */
	public void setOpen(boolean open, boolean animate) {
		mContent.setVisibility(open ? View.VISIBLE : View.GONE);
		mHandle.setVisibility(open ? View.GONE : View.VISIBLE);
		mHandle2.setVisibility(open ? View.VISIBLE : View.GONE);
	}
}
