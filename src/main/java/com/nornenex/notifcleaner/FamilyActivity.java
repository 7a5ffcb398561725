/*
 * Lists a fixed set of three related apps in a ListView. Each entry is a map with the keys "logo",
 * "appname", "desc" and "package", which FamilyAdapter reads together with one shared
 * FamilyMarketListener. The toolbar's back icon is wired to a FamilyCloseListener built with this
 * activity.
 */
package com.nornenex.notifcleaner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.nornenex.adapter.FamilyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyActivity extends AppCompatActivity {

	private static final String LOG_TAG = "CrystalApp";
	private ListView listView = null;
	private Toolbar toolbar = null;
	/**
	 * Built once with this activity and handed to the adapter, so every row shares the same
	 * instance.
	 */
	private View.OnClickListener itemClickListener = new FamilyMarketListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initToolbar and initList, because both look up their views
		// in it.
		setContentView(R.layout.family_layout);
		
		initToolbar();
		initList();
	}


	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.g.a(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.g.b(this);
	}


	private void initToolbar() {
		toolbar = findViewById(R.id.family_toolbar);

		// With no toolbar in the layout, the title and back navigation are skipped.
		if (toolbar != null) {
			toolbar.setTitle(R.string.app_name);
			setSupportActionBar(toolbar);

			toolbar.setNavigationIcon(R.drawable.back);
			toolbar.setNavigationOnClickListener(new FamilyCloseListener(this));
		}
	}
	
    private void initList() {
    	listView = findViewById(R.id.family_list);
    	// The item list is built before the adapter, and rows appear in the order the items were
    	// added.
    	FamilyAdapter lvAdapter = new FamilyAdapter(buildAppItems(), this, itemClickListener);
    	listView.setAdapter(lvAdapter);
    }

    /**
     * The map keys are what FamilyAdapter reads. "logo" holds an int drawable resource id while
     * the other values are Strings, which is why the values are typed Object.
     */
    private List<Map<String, Object>> buildAppItems() {
    	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    	Map<String, Object> crystalSwitch = new HashMap<String, Object>();
    	crystalSwitch.put("logo", R.drawable.appswitch_logo);
    	crystalSwitch.put("appname", getResources().getString(R.string.appswitch_name));
    	crystalSwitch.put("desc", getResources().getString(R.string.appswitch_info));
    	// Package names come from string resources, like the names and descriptions.
    	crystalSwitch.put("package", getResources().getString(R.string.appswitch_pkg));
    	items.add(crystalSwitch);
    	
    	Map<String, Object> crystalSwitchLite = new HashMap<String, Object>();
    	crystalSwitchLite.put("logo", R.drawable.appswitch_lite_logo);
    	crystalSwitchLite.put("appname", getResources().getString(R.string.appswitch_lite_name));
    	crystalSwitchLite.put("desc", getResources().getString(R.string.appswitch_lite_info));
    	crystalSwitchLite.put("package", getResources().getString(R.string.appswitch_lite_pkg));
    	items.add(crystalSwitchLite);
    	
    	Map<String, Object> crystalCleaner = new HashMap<String, Object>();
    	crystalCleaner.put("logo", R.drawable.appcrystal_logo);
    	crystalCleaner.put("appname", getResources().getString(R.string.appcrystal_name));
    	crystalCleaner.put("desc", getResources().getString(R.string.appcrystal_info));
    	crystalCleaner.put("package", getResources().getString(R.string.appcrystal_pkg));
    	items.add(crystalCleaner);
    	
    	return items;
    }

}
