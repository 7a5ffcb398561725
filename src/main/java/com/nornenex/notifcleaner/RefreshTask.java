package com.nornenex.notifcleaner;

class RefreshTask implements Runnable {
	final MainActivity activity;
	
	RefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Scan before loading the list, then signal the handler to dismiss progress.
		activity.scanInstalledApps();
		activity.loadAppList();
		activity.handler.sendEmptyMessage(0);
	}
	
}
