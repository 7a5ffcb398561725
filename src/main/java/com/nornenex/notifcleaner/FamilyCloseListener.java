/*
 * Closes the family screen on any click by finishing the activity it was built with.
 */
package com.nornenex.notifcleaner;

import android.view.View;

class FamilyCloseListener implements View.OnClickListener {
	final FamilyActivity activity;
	
	FamilyCloseListener(FamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
