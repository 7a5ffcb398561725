/*
 * Shows the about screen: a toolbar with back navigation, feedback and rating buttons, and a
 * version line. Both buttons share one AboutClickListener built with this activity. getVersionName
 * and buildDeviceInfo are package-visible.
 */
package com.nornenex.notifcleaner;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivitty extends AppCompatActivity {

	private Toolbar toolbar = null;
	private Button feedbackButton = null;
	private Button starButton = null;
	private TextView versionText = null;
	private static final String LOG_TAG = "NotifCleaner";
	
	/**
	 * Built at construction, before onCreate, so the listener holds the activity before any of its
	 * views exist.
	 */
	private View.OnClickListener clickListener = new AboutClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		initToolbar();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.g.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.g.b(this);
	}

	private void initToolbar() {
		toolbar = findViewById(R.id.about_toolbar);

		// If the layout has no toolbar, the title, action bar and back navigation are all skipped.
		if (toolbar != null) {
			toolbar.setTitle(R.string.app_name);
			setSupportActionBar(toolbar);

			toolbar.setNavigationIcon(R.drawable.back);
			toolbar.setNavigationOnClickListener(new AboutCloseListener(this));
		}
	}

	private void initViews() {
		feedbackButton = findViewById(R.id.btn_feedback);
		starButton = findViewById(R.id.btn_star_rating);
		feedbackButton.setOnClickListener(clickListener);
		starButton.setOnClickListener(clickListener);

		versionText = findViewById(R.id.txt_version);
		// The version string resource's format placeholder receives the version name, which is
		// empty when the lookup fails.
		String verTxt = String.format(getResources().getString(R.string.version), getVersionName());
		versionText.setText(verTxt);
	}

	final String getVersionName() {
		String versionName = "";
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	final String buildDeviceInfo() {
		String mfcDevice = "Phone Manufacture：" + Build.MANUFACTURER;
		String modelDevice = "Phone Model： " + Build.MODEL;
		String verDevice = "OS Version：" + android.os.Build.VERSION.RELEASE;
		
		// Parts are joined with CRLF, after a leading blank line and an underscore separator row,
		// and the last line has no trailing break.
		return "\r\n" +
			   "______________________________________________\r\n" +
			    mfcDevice + "\r\n" +
				modelDevice + "\r\n" + 
				verDevice;
	}
}
