/*
 * Handles the about screen's buttons: feedback composes an email to the address in a string
 * resource, and rating opens this app's page in the market. Each click builds a fresh intent into
 * the shared field, and when no app can take it the exception is only logged.
 */
package com.nornenex.notifcleaner;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final AboutActivitty activity;
	Intent intent;
	
	AboutClickListener(AboutActivitty activity) {
		this.activity = activity;
		intent = null;
	}
	
	@Override
	public void onClick(View v) {
		// Switching on the view id lets one listener serve both buttons; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_feedback:
			Log.d("NotifCleaner", "Feedback");
			intent = new Intent();
			intent.setAction(Intent.ACTION_SENDTO);
			String uriText = "mailto:" +
					activity.getResources().getString(R.string.feedback_email);
			// The feedback_title resource is used as a format string filled with the version name.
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
		case R.id.btn_star_rating:
			Log.d("NotifCleaner", "rate us");
			intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        uriText = "market://details?id=" + activity.getResources().getString(R.string.package_name);
	        intent.setData(Uri.parse(uriText));
		
	        try {
	        		activity.startActivity(intent);
	        } catch (android.content.ActivityNotFoundException noSuchActivity) {
	        	Log.d("NotifCleaner", "ActivityNotFoundException found", noSuchActivity);
			}
			break;
		default:
			break;
		}

	}
}
