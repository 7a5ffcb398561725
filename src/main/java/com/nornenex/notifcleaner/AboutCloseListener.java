/*
 * Closes the about screen on any click by finishing the activity it was built with.
 */
package com.nornenex.notifcleaner;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
	final AboutActivitty activity;
	AboutCloseListener(AboutActivitty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
