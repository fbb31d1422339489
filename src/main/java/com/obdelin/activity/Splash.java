/*
 * Shows the splash layout and records the screen size into ConstMethod for later use. After
 * SPLASH_TIME it opens TabManager.
 */
package com.obdelin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.obdelin.R;
import com.obdelin.TabManager;
import com.obdelin.constdata.ConstMethod;

/**
 * 启动画面, 稍停后进入主界面
 */
public class Splash extends Activity {

	// 停留时间(毫秒)
	private static final int SPLASH_TIME = 1500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// 记下屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ConstMethod.ScreenWidth = dm.widthPixels;
		ConstMethod.ScreenHeight = dm.heightPixels;

		// The Handler is created on the main thread, so the delayed runnable runs there; finish()
		// removes the splash so Back does not return to it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(Splash.this, TabManager.class));
				finish();
			}
		}, SPLASH_TIME);
	}
}
