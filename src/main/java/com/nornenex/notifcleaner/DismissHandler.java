package com.nornenex.notifcleaner;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final MainActivity activity;
	
	DismissHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any message loads the list and dismisses the progress dialog if one exists; contents
		// are ignored.
		activity.loadAppList();
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
	}
}
