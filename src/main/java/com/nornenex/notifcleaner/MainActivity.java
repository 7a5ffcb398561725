/*
 * Main screen that lists the apps stored in AppListDatabase, with a banner ad and a hint shown
 * while the app lacks notification-listener access. On first run, tracked by an "isFirst" int in
 * the "NotifCleaner" preferences, it shows an init view and a modal progress dialog and starts a
 * RefreshTask on a new thread. Later runs bind the list straight to a cursor over the table.
 * scanInstalledApps rebuilds the table from launcher activities, and loadAppList binds a fresh
 * cursor. The cursor is requeried on resume and closed on destroy.
 */
package com.nornenex.notifcleaner;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.nornenex.adapter.AppListAdapter;
import com.nornenex.applist.AppListDatabase;

import java.util.List;

public class MainActivity extends AppCompatActivity {

	private static final String LOG_TAG = "NotifCleaner";
	Toolbar toolbar = null;
	RelativeLayout initView = null;
	private Button enableButton = null;
	
	LinearLayout appListView = null;
	ListView listView = null;
	private View enableHint = null;
	LinearLayout adsLayout = null;
	private AdView adView = null;

	AppListDatabase appDb = null;
	Cursor cursor = null;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor = null;
	Handler handler = null;
	ProgressDialog progressDialog = null;
	
	private View.OnClickListener itemClickListener = new MainRemoveListener(this);
	private View.OnClickListener enableClickListener = new EnableAccessListener(this);
	private Toolbar.OnMenuItemClickListener menuClickListener = new MainMenuListener(this);
	private AdListener adListener = new AdStatusListener(this);

	private static final String ADS_PLACEMENT_ID = "YOUR_PLACEMENT_ID";
	/**
	 * This secure setting holds the flattened component names of enabled notification listeners,
	 * separated by colons.
	 */
	private static final String NOTIFICATION_LISTENERS_KEY = "enabled_notification_listeners";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.g.d(false);
		com.umeng.analytics.g.d(this);
		setContentView(R.layout.main_layout);
		
		appDb = AppListDatabase.getInstance(this);
		
		// Assigned before initViews, so it is already set when the first-run thread is started.
		handler = new DismissHandler(this);

		initPrefs();
		initToolbar();
		initViews();
		
		// Must follow initViews, which finds adsLayout and hides it with GONE; the banner is added
		// inside that hidden layout.
		adView = new AdView(adsLayout.getContext(), ADS_PLACEMENT_ID, AdSize.BANNER_HEIGHT_50);
		adsLayout.addView(adView);
		adView.setAdListener(adListener);
		adView.loadAd();
	}

	@Override
	protected void onResume() {
		Log.d(LOG_TAG, "onResume");
		super.onResume();
		com.umeng.analytics.g.b(this);
		// Checked on every resume, so the hint follows access granted or revoked in system
		// settings while the screen was away.
		if (!isNotificationAccessEnabled()) {
			if (enableHint != null) {
				enableHint.setVisibility(View.VISIBLE);
			}
		} else {
			if (enableHint != null) {
				enableHint.setVisibility(View.GONE);
			}
		}

		// The cursor is still null on a first run until loadAppList runs. requery reloads the
		// rows, and invalidateViews redraws the visible ones.
		if (cursor != null) {
			cursor.requery();
			listView.invalidateViews();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.g.a(this);
	}

	private void initPrefs() {
		prefs = this.getSharedPreferences("NotifCleaner",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	private void initToolbar() {
		toolbar = findViewById(R.id.main_toolbar);

		if (toolbar != null) {
			toolbar.setLogo(R.drawable.actionbar_icon);
			toolbar.setTitle(R.string.app_name);
			setSupportActionBar(toolbar);

			toolbar.setOnMenuItemClickListener(menuClickListener);
		}
	}

	/**
	 * Example: "com.example.a/.Svc:com.example.b/.Other" splits into two entries, and access
	 * counts as enabled when any entry's package equals this app's.
	 */
	private boolean isNotificationAccessEnabled() {
		String pkgName = this.getPackageName();
		final String flat = Settings.Secure.getString(this.getContentResolver(),
				NOTIFICATION_LISTENERS_KEY);
		
		if (!TextUtils.isEmpty(flat)) {
			final String[] names = flat.split(":");
			for (String sname : names) {
				ComponentName cn = ComponentName.unflattenFromString(sname);
				Log.d(LOG_TAG, "Get pkg:" + cn.getPackageName());
				if (TextUtils.equals(pkgName, cn.getPackageName())) {
					return true;
				}
			}
			
			// Reached only when no entry matched this package.
			Log.d(LOG_TAG, "Get Flat:" + flat);
		}
		return false;
	}

	private void initViews() {
		initView = findViewById(R.id.init_view);
		appListView = findViewById(R.id.app_list_view);
		adsLayout = findViewById(R.id.ads_layout);
		adsLayout.setVisibility(View.GONE);
		enableButton = initView.findViewById(R.id.btn_enable_access);
		listView = appListView.findViewById(R.id.list_app);
		enableHint = appListView.findViewById(R.id.view_enable);
		enableButton.setOnClickListener(enableClickListener);
		enableHint.setOnClickListener(enableClickListener);

		// isFirstRun writes the flag on its first call, so it is called only once here and a
		// second call would return false.
		if (isFirstRun()) {
			initView.setVisibility(View.VISIBLE); 
			appListView.setVisibility(View.GONE);
			toolbar.setVisibility(View.GONE);
			// An indeterminate dialog that cannot be cancelled, so the user waits while the thread
			// fills the table.
			progressDialog = ProgressDialog.show(this, 
					getResources().getString(R.string.loading_title),
					getResources().getString(R.string.loading_info),
					true, false);
			RefreshTask refreshTask = new RefreshTask(this);
			new Thread(refreshTask).start();
			
		} else {
			initView.setVisibility(View.GONE);
			appListView.setVisibility(View.VISIBLE);
			if (!isNotificationAccessEnabled()) {
				enableHint.setVisibility(View.VISIBLE);
			} else { 
				enableHint.setVisibility(View.GONE);
			}
			toolbar.setVisibility(View.VISIBLE);
			loadAppList();
		}
	}

	private boolean isFirstRun() {
		boolean firstRun = true;
		
		// A missing key reads as 0, so the first launch sees 0 and commit writes 1 at once. Every
		// later launch reads 1 and gets false.
		if (prefs.getInt("isFirst", 0) == 0) {
			firstRun = true; 
			prefsEditor.putInt("isFirst", 1);
			prefsEditor.commit();
		} else {
			firstRun = false;
		}
		
		return firstRun;
	}

	final void loadAppList() {
		// The cursor is kept in a field so onResume can requery it and onDestroy can close it.
		cursor = appDb.queryApps();
		
		AppListAdapter adapter = new AppListAdapter(MainActivity.this,
				cursor, itemClickListener); 
		listView.setAdapter(adapter);
	}

	final void scanInstalledApps() {
		// The table is dropped first, so every app comes back enabled and earlier settings are
		// lost.
		appDb.resetTable();
		PackageManager pm = this.getPackageManager();
		String appName = null;
		Drawable appIcon = null;

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> lpackages = pm.queryIntentActivities(mainIntent, 0);
		// A package with several launcher activities is inserted more than once, and because the
		// package is the primary key only the first insert keeps a row.
		for (ResolveInfo ri : lpackages) {
			appName = ri.loadLabel(pm).toString();
			appIcon = ri.loadIcon(pm);
			appDb.insertApp(ri.activityInfo.packageName, appName, appIcon);
		}

		Log.d(LOG_TAG, "Load app done");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Builds the same text as AboutActivitty.buildDeviceInfo.
	 */
	final String buildDeviceInfo() {
		String mfcDevice = "Phone Manufacture：" + Build.MANUFACTURER;
		String modelDevice = "Phone Model： " + Build.MODEL;
		String verDevice = "OS Version：" + android.os.Build.VERSION.RELEASE;
		
		return "\r\n" +
			   "______________________________________________\r\n" +
			    mfcDevice + "\r\n" +
				modelDevice + "\r\n" + 
				verDevice;
	}

	final String getVersionName() {
		// Returned empty when the package lookup fails.
		String versionName = "";
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
