/*
 * Builds the four-tab main screen, where each tab launches its own activity from an Intent. The
 * TabHost is kept in a static field so other screens and tests can switch tabs.
 */
package com.obdelin;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * 主界面: 热映影片、影院、预告片、我的账户四个标签
 */
public class TabManager extends TabActivity {

	// Tab44注销后切回第一个标签
	public static TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before addTab, which reads the static field. Tabs get indices 0 to 3 in
		// the order they are added.
		tabHost = getTabHost();
		addTab("tab1", "热映影片", R.drawable.firstpagetab1, Tab1.class);
		addTab("tab2", "影院", R.drawable.firstpagetab2, Tab2.class);
		addTab("tab3", "预告片", R.drawable.firstpagetab3, Tab3.class);
		addTab("tab4", "我的账户", R.drawable.firstpagetab4, Tab44.class);
		tabHost.setCurrentTab(0);
	}

	private void addTab(String tag, String label, int icon, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(label, getResources().getDrawable(icon))
				.setContent(new Intent(this, cls)));
	}
}
