/*
 * Stops HelpService when the help view is clicked; clicks on any other view id are ignored.
 */
package com.nornenex.notifcleaner;

import android.util.Log;
import android.view.View;

class HelpViewListener implements View.OnClickListener {
	final HelpService service;
	
	HelpViewListener(HelpService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.help_views:
			Log.d("NotifCleaner", "Help views clicked");
			service.stopSelf();
			break;
		}
	}
}
