/*
 * Holds app-wide state in public static fields that screens read and write directly. It also
 * offers dip/pixel conversion and a list of activities that deleteActivityManager finishes
 * together. ScreenWidth and ScreenHeight stay 0 until Splash fills them.
 */
package com.obdelin.constdata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * 全局状态和常用方法
 */
public class ConstMethod {

	// 是否已登录
	public static boolean IsLogin = false;
	// 当前城市id
	public static String city = "5";
	// 影院、影片列表的日期: "1"今天 "2"明天
	public static String type = "1";
	// 热映影片进入影院列表的日期: "1"今天 "2"明天
	public static String HotListType = "1";
	// 影院列表: 0 某影片的影院(剩余场次), 1 城市的影院(上映影片)
	public static int route = 1;
	// 是否已锁座
	public static boolean SeatLock = false;
	// 场次没有座位图时的提示
	public static String errorMsg = "抱歉，该场次暂无座位图";

	// 屏幕宽高(像素), Splash里设置
	public static int ScreenWidth;
	public static int ScreenHeight;

	// SharedPreferences的键
	public static final String SHARE_LOGIN_USERNAME = "SHARE_LOGIN_USERNAME";
	public static final String SHARE_LOGIN_PASSWORD = "SHARE_LOGIN_PASSWORD";
	public static final String SHARE_LOGIN_AUTO = "SHARE_LOGIN_AUTO";

	// 选中/未选中的文字颜色
	public static final int Color_Select = 0xff2b1c02;
	public static final int Color_Un_Select = 0xffffac22;

	// 选座流程中打开的Activity, 购票后一起关闭
	private static ArrayList<Activity> activityList = new ArrayList<Activity>();

	// dip转像素
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel for non-negative input: density
		// 1.5 and 11dp give 16.5 + 0.5 = 17.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 像素转dip
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 17px at density 1.5 gives 11.33 + 0.5, truncated to 11.
		return (int) (pxValue / scale + 0.5f);
	}

	public static void addActivityManager(Activity activity) {
		// The contains check keeps each activity in the list at most once.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public static void removeActivityManager(Activity activity) {
		activityList.remove(activity);
	}

	// 关闭所有记住的Activity
	public static void deleteActivityManager() {
		// Each registered activity is finished, then the list is emptied so a later call does not
		// finish the same activities again.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
