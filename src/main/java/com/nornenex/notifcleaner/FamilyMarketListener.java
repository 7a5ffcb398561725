/*
 * Opens the market page of whichever app a family-list view represents, reading the package name
 * from the clicked view's tag, so one listener can serve every row.
 */
package com.nornenex.notifcleaner;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class FamilyMarketListener implements View.OnClickListener {
	final FamilyActivity activity;
	
	FamilyMarketListener(FamilyActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(View v) {
        // The clicked view's tag holds the package name to open in the market
        String packageName = (String) v.getTag();
        Intent intent = new Intent();
        Log.d("DemoApp", "Get package:"+packageName);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
    	// Without a market app installed, the click is only logged and nothing opens.
    	try {
    		activity.startActivity(intent);
    	} catch (android.content.ActivityNotFoundException noSuchActivity) {
    		Log.d("DemoApp", "ActivityNotFoundException found", noSuchActivity);
        }

	}
}
