/*
 * Flips an app's enabled state in the database using the package name stored in the clicked view's
 * tag, then requeries the cursor and redraws the list.
 */
package com.nornenex.notifcleaner;

import android.util.Log;
import android.view.View;

class MainRemoveListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainRemoveListener(MainActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(View v) {
	    String packageName = (String) v.getTag();

	    Log.d("NotifCleaner", "Clicked:"+packageName);
	    
	    activity.appDb.toggleEnabled(packageName);
	    activity.cursor.requery();
	    activity.listView.invalidateViews();
	}
}
