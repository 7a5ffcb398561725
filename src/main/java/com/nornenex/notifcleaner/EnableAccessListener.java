/*
 * Sends the user to the system notification-listener settings so notification access can be
 * granted. The enable button also starts HelpService and switches the main screen from its intro
 * view to the toolbar and app list, without waiting to learn whether access was granted.
 */
package com.nornenex.notifcleaner;

import android.content.Intent;
import android.view.View;

class EnableAccessListener implements View.OnClickListener {
	final MainActivity activity;
	Intent intent;
	
	EnableAccessListener(MainActivity activity) {
		this.activity = activity;
		intent = null;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_enable:
			intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			activity.startActivity(intent);
			break;
		
		case R.id.btn_enable_access:
			intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			activity.startActivity(intent);
			
			intent = new Intent(activity, HelpService.class);
			activity.startService(intent);
			
			activity.initView.setVisibility(View.GONE);
			activity.toolbar.setVisibility(View.VISIBLE);
			activity.appListView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
