package com.nornenex.notifcleaner;

class RefreshTask implements Runnable {
	final MainActivity activity;
	
	RefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Scan, then signal the handler to load the list on the main thread and dismiss progress.
		activity.scanInstalledApps();
		activity.handler.sendEmptyMessage(0);
	}
	
}
