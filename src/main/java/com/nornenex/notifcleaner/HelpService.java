/*
 * Shows a full-screen overlay inflated from help_layout for as long as the service exists:
 * onCreate adds the view to the window manager and onDestroy removes it. Taps on the overlay go to
 * a HelpViewListener built with this service. onBind returns null, so clients can start the
 * service but cannot bind to it.
 */
package com.nornenex.notifcleaner;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

public class HelpService extends Service {
	
	private static final String LOG_TAG = "NotifCleaner";
	private WindowManager windowManager = null;
	private LayoutParams layoutParams = null;
	private RelativeLayout helpView = null;
	private View.OnClickListener clickListener = new HelpViewListener(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		addHelpView();
	}
	
	private void addHelpView() {
		Log.d(LOG_TAG, "Create view");
		// Kept in a field so onDestroy removes the view from the same manager it was added to.
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.TRANSPARENT;
		// FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, while touches on it still
		// reach the click listener.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// Top-left gravity with x and y at 0, plus MATCH_PARENT width and height, makes the
		// overlay cover the whole screen.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		
		helpView = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.help_layout, null);
		
		Log.d(LOG_TAG, "help_vires is null:" + (helpView==null));
		helpView.setOnClickListener(clickListener);
		
		windowManager.addView(helpView, layoutParams);
	
	}
	
	@Override
	public void onDestroy() {
		// windowManager stays null only if addHelpView never ran, and then there is no view to
		// remove.
		if (windowManager != null) {
			windowManager.removeView(helpView);
		}
		super.onDestroy();
	}

}
