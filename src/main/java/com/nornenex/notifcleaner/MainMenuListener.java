/*
 * Routes toolbar menu selections on the main screen: family and about open in-app activities,
 * share sends a plain-text message through any app that accepts it, feedback composes an email,
 * and rate-us opens the market page. The feedback and rate-us cases build the same intents as
 * AboutClickListener. Each case replaces the shared intent field, and a missing external target
 * app is logged rather than thrown.
 */
package com.nornenex.notifcleaner;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

class MainMenuListener implements Toolbar.OnMenuItemClickListener {
	final MainActivity activity;	
	Intent intent;
	
	MainMenuListener(MainActivity activity) {
		this.activity = activity;
		intent = null;
	}
	

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		switch(menuItem.getItemId()) {
		case R.id.action_family:
	    	intent = new Intent(activity, FamilyActivity.class);
	        activity.startActivity(intent);
			break;
		case R.id.action_share:
		    intent = new Intent(Intent.ACTION_SEND);
		    intent.setType("text/plain");
		    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.share));
		    intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_message));
		    // FLAG_ACTIVITY_NEW_TASK lets the chosen share target start in a separate task rather
		    // than on this activity's stack.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		    try {
		        activity.startActivity(intent);
		    } catch (android.content.ActivityNotFoundException noSuchActivity) {
		        Log.d("NotifCleaner", "ActivityNotFoundException found", noSuchActivity);
			}
			break;
		case R.id.action_feedback:
			intent = new Intent();
			intent.setAction(Intent.ACTION_SENDTO);
			String uriText = "mailto:" +
					activity.getResources().getString(R.string.feedback_email);
			String subject = String.format(activity.getResources().getString(R.string.feedback_title), activity.getVersionName());
			intent.setData(Uri.parse(uriText));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, activity.buildDeviceInfo());
			try {
				activity.startActivity(intent);
			} catch (android.content.ActivityNotFoundException noEmailClient) {
				Log.d("NotifCleaner", "ActivityNotFoundException found", noEmailClient);
			}
			break;
		case R.id.action_rate_us:
			intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        // uriText reuses the declaration from the feedback case, since all switch cases share
	        // one scope; only the assignment runs here.
	        uriText = "market://details?id=" + activity.getResources().getString(R.string.package_name);
	        intent.setData(Uri.parse(uriText));
	        try {
	        		activity.startActivity(intent);
	        } catch (android.content.ActivityNotFoundException noSuchActivity) {
	        		Log.d("NotifCleaner", "ActivityNotFoundException found", noSuchActivity);
			}
			break;
		case R.id.action_about:
			intent = new Intent(activity, AboutActivitty.class);
			activity.startActivity(intent);
			break;
		}
		// Returning true for every item, including ids not listed, marks the click as consumed so
		// no other handler processes it.
		return true;
	}
}
