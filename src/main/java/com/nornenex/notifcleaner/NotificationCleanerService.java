/*
 * Listens to every posted notification and cancels it unless the app database reports its package
 * as enabled. The database instance is fetched in onCreate, and again on a post if appDb is still
 * null, so the check always has an instance to query.
 */
package com.nornenex.notifcleaner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.nornenex.applist.AppListDatabase;

public class NotificationCleanerService extends NotificationListenerService{
	private static final String TAG = "NotifCleaner";
	
	private AppListDatabase appDb = null;
	
	
	/**
	 * The NewApi lint warning is suppressed because getKey is only called behind the SDK check
	 * below.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onNotificationPosted(StatusBarNotification sbn) {
		Log.d(TAG, "Get notification:" + sbn.getPackageName());
		if (appDb == null)
			appDb = AppListDatabase.getInstance(this.getApplicationContext());
		// Cancel notifications from apps that are not enabled in the list
		if (!appDb.isEnabled(sbn.getPackageName())) {
			Log.d(TAG, "NotificationCleanerService cancel:" + sbn.getPackageName());
			// From Lollipop on, a notification is cancelled by its key; older releases need the
			// package, tag and id triple instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				this.cancelNotification(sbn.getKey());
			else
				this.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
				
		}
	}
	
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		appDb = AppListDatabase.getInstance(this.getApplicationContext());
		Log.d(TAG, "NotifacationCleanerService onCreate");	
	}
	
	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		return super.onStartCommand(intent, flag, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
}
