package com.obdelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.obdelin.activity.Splash;
import com.obdelin.network.json.HotList_3_3_7;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): Robolectric is the app's host. Starts the ticketing stand-in, launches
 * Splash, follows it to TabManager, opens each tab from its own intent and prints what each shows.
 */
public class Launch extends AppCase {

	@Test
	public void run() throws Exception {
		System.out.println("ticketing stand-in on port " + server.port());
		Splash splash = start(Splash.class);
		System.out.println("== Splash\n" + texts(splash.getWindow().getDecorView()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TabManager tabs = next(splash, TabManager.class);
		String[] tags = { "tab1", "tab2", "tab3", "tab4" };
		for (String tag : tags) {
			Intent intent = shadowOf(shadowOf(TabManager.tabHost).getSpecByTag(tag)).getContentAsIntent();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity tab = start(cls, intent);
			if (tab instanceof NetworkActiviy)
				settle((NetworkActiviy) tab);
			System.out.println("== " + tag + " (" + cls.getSimpleName() + ")\n" + texts(tab.getWindow().getDecorView()));
			if (tab instanceof Tab1)
				for (int i = 0; i < HotList_3_3_7.TrailerList.size(); i++)
					System.out.println("poster " + i + ": " + HotList_3_3_7.TrailerList.get(i).getMovieCnName());
			Dialog d = ShadowDialog.getLatestDialog();
			if (d instanceof AlertDialog && d.isShowing()) {
				System.out.println("-- dialog: " + shadowOf((AlertDialog) d).getTitle() + " " + shadowOf((AlertDialog) d).getMessage());
				d.dismiss();
			}
		}
	}
}
