/*
 * Shows a fixed list of maps, each bound to a recycled row by getView. The list is held as given,
 * so later changes to it show up only after notifyDataSetChanged. The click listener is set once
 * per inflated row, and the row's tag carries the item's "package" for the handler to read.
 */
package com.nornenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenex.notifcleaner.R;

import java.util.List;
import java.util.Map;

/**
 * A row per item with its "logo" (a drawable id), "appname" and "desc". The row carries the item's
 * "package" as its tag and takes clicks with the given listener.
 */
public class FamilyAdapter extends BaseAdapter {
	/**
	 * Each map must hold an Integer under "logo" and Strings under "appname" and "desc".
	 */
	private final List<Map<String, Object>> items;
	private final Context context;
	private final View.OnClickListener clickListener;

	public FamilyAdapter(List<Map<String, Object>> items, Context context,
			View.OnClickListener clickListener) {
		this.items = items;
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids stay valid only while the list keeps its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.family_list_item, parent, false);
			// Recycled rows keep the listener from their first inflation, so it is not set again.
			row.setOnClickListener(clickListener);
		}
		// A map with no "logo" entry throws NullPointerException when the null is unboxed for
		// setImageResource, and a non-Integer value throws ClassCastException.
		Map<String, Object> item = items.get(position);
		// Refreshed on every bind so a recycled row never points at the package it showed before.
		row.setTag(item.get("package"));
		((ImageView) row.findViewById(R.id.family_logo)).setImageResource((Integer) item.get("logo"));
		((TextView) row.findViewById(R.id.family_name)).setText((String) item.get("appname"));
		((TextView) row.findViewById(R.id.family_desc)).setText((String) item.get("desc"));
		return row;
	}
}
