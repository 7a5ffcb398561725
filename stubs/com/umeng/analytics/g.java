// Stand-in for the analytics service, which can't be had here: each call only logs.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class g {
	private static final String TAG = "Analytics";

	/** A screen is paused. */
	public static void a(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	/** A screen is resumed. */
	public static void b(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void d(boolean flag) {
		Log.d(TAG, "flag " + flag);
	}

	/** The app is started. */
	public static void d(Context context) {
		Log.d(TAG, "start " + context.getPackageName());
	}
}
