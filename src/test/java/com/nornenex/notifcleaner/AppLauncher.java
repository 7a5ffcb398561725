/*
 * Sets up three fake launcher apps in Robolectric's package manager, starts MainActivity with a
 * launcher intent and waits for the first-run scan before printing which views are shown and each
 * list row. Its helpers are shared with the other test classes: install registers a package
 * together with a MAIN/LAUNCHER activity so the scan can find it, waitForScan drives the main
 * looper until the progress dialog is dismissed, and rows reads the adapter directly.
 */
package com.nornenex.notifcleaner;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start: plays the phone's part. Installs a few apps with launcher activities, starts
 * MainActivity as the launcher would, lets the first-run scan finish on the app's own thread and
 * prints the main screen. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		install("com.example.mail", "Mail");
		install("com.example.chat", "Chat");
		install("com.example.news", "News");

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup runs create, start and resume, so the scan has already begun behind the progress
		// dialog.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		waitForScan(activity);

		System.out.println("Title: " + activity.toolbar.getTitle());
		System.out.println("init_view: " + shown(activity.initView));
		System.out.println("app_list_view: " + shown(activity.appListView));
		System.out.println("view_enable: " + shown(activity.findViewById(R.id.view_enable)));
		System.out.println("ads_layout: " + shown(activity.adsLayout));
		for (String row : rows(activity)) {
			System.out.println("Row: " + row);
		}
	}

	/** Each row of the app list as "name state", in the list's order. */
	static List<String> rows(MainActivity activity) {
		List<String> rows = new ArrayList<String>();
		// Reads the adapter rather than the ListView's children, so rows off screen are included
		// as well.
		ListAdapter adapter = activity.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a new row each time, which leaves the
			// views on screen untouched.
			View row = adapter.getView(i, null, activity.listView);
			rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.app_state)).getText());
		}
		return rows;
	}

	static void install(String pkg, String label) throws PackageManager.NameNotFoundException {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// nonLocalizedLabel gives the label without a string resource; the app list shows it as
		// the name.
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = pkg;
		activity.name = pkg + ".Main";
		activity.nonLocalizedLabel = label;
		activity.applicationInfo = info.applicationInfo;
		// The package alone is not enough: the scan finds an app only through an activity that has
		// a MAIN/LAUNCHER filter, which the next lines register.
		pm.addOrUpdateActivity(activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
	}

	/** Runs the main thread's messages until the scan thread has dismissed the progress dialog. */
	static void waitForScan(MainActivity activity) throws InterruptedException {
		// Gives up after about 10 seconds (500 rounds of 20 ms) without failing, so a stuck scan
		// shows up in the caller's assertions. progressDialog must be non-null, which holds only
		// for a first-run start; a later start leaves it null and this throws.
		for (int i = 0; i < 500 && activity.progressDialog.isShowing(); i++) {
			Thread.sleep(20);
			// The scan thread dismisses the dialog through the main thread, which runs only while
			// the looper is idled here.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String shown(View view) {
		return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
	}
}
