/*
 * Keeps the app table in step with package broadcasts. An added package gets a row with its label
 * and icon, and a replaced package has its name and icon refreshed. A removed package loses its
 * row unless the removal is part of a replace. Label and icon are read from PackageManager each
 * time, and a package it no longer knows raises NameNotFoundException, which is printed and
 * ignored.
 */
package com.nornenex.notifcleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nornenex.applist.AppListDatabase;

public class AppInstallReceiver extends BroadcastReceiver {

	private static final String LOG_TAG = "NotifCleaner";
	/**
	 * These fields are overwritten on every broadcast, so they hold only the values of the most
	 * recent one.
	 */
	String packageName = null;
	PackageManager packageManager = null;
	String action = null;
	ApplicationInfo appInfo = null;
	AppListDatabase appDb = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		appDb = AppListDatabase.getInstance(context);
		action = intent.getAction();
		packageManager = context.getPackageManager();
		try {
			if (action.equals("android.intent.action.PACKAGE_ADDED")) {
				// The data URI has the form "package:com.example.app", and its scheme-specific
				// part is the bare package name.
				packageName = intent.getData().getSchemeSpecificPart();
				appInfo = packageManager.getApplicationInfo(packageName, 0);
				// The package is the table's primary key, so if a row already exists the insert
				// fails and returns -1, and the stored enabled flag is kept.
				appDb.insertApp(packageName, (String) appInfo.loadLabel(packageManager), appInfo.loadIcon(packageManager));
				Log.d(LOG_TAG, "package added:" + packageName);
			} else if (action.equals("android.intent.action.PACKAGE_REMOVED")
					&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				// A removal flagged as replacing is an update: the row and its setting stay.
				packageName = intent.getData().getSchemeSpecificPart();
				appDb.deleteApp(packageName);
				Log.d(LOG_TAG, "package removed:" + packageName);
			} else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
				packageName = intent.getData().getSchemeSpecificPart();
				appInfo = packageManager.getApplicationInfo(packageName, 0);
				// Only the name and icon change, and if no row exists nothing is written.
				appDb.updateApp(packageName, (String) appInfo.loadLabel(packageManager), appInfo.loadIcon(packageManager));
				Log.d(LOG_TAG, "package replaced:" + packageName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
