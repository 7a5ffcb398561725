/*
 * Binds each row of the shared cursor to a list-item view, reusing views the ListView hands back.
 * getItem and getView both move that single cursor, so its position is whatever the last call left
 * and nothing may rely on it between calls. A cursor change reaches the ListView through the
 * observer set in the constructor. The listener is attached once per inflated row, while the tag
 * is rewritten on every bind, so a click handler finds which package was tapped only through the
 * row's current tag.
 */
package com.nornenex.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenex.applist.AppListDatabase;
import com.nornenex.bitmap.BitmapUtils;
import com.nornenex.notifcleaner.R;

/**
 * A row per app of AppListDatabase's cursor: icon, name and on/off state. The row carries the
 * package name as its tag and takes clicks with the given listener. The table has no _id column,
 * so this is no CursorAdapter; it redraws when the cursor is requeried.
 */
public class AppListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Owned by the caller; the adapter reads it but never closes or requeries it.
	 */
	private final Cursor cursor;
	private final View.OnClickListener clickListener;

	public AppListAdapter(Context context, Cursor cursor, View.OnClickListener clickListener) {
		this.context = context;
		this.cursor = cursor;
		this.clickListener = clickListener;
		// Ties redrawing to the cursor, so whoever changes the table must requery this same cursor
		// for the list to change.
		cursor.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		cursor.moveToPosition(position);
		return cursor.getString(cursor.getColumnIndex(AppListDatabase.COLUMN_PACKAGE));
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different app as soon as the sort order
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
			// Only freshly inflated rows get the listener; recycled rows already carry it from
			// their first inflation.
			row.setOnClickListener(clickListener);
		}
		cursor.moveToPosition(position);
		// Rewritten on every bind because a recycled row still holds the package of whatever app
		// it last showed.
		row.setTag(cursor.getString(cursor.getColumnIndex(AppListDatabase.COLUMN_PACKAGE)));
		byte[] img = cursor.getBlob(cursor.getColumnIndex(AppListDatabase.COLUMN_IMG));
		((ImageView) row.findViewById(R.id.app_icon)).setImageBitmap(BitmapUtils.bytesToBitmap(img));
		((TextView) row.findViewById(R.id.app_name)).setText(
				cursor.getString(cursor.getColumnIndex(AppListDatabase.COLUMN_NAME)));
		// Only a stored 1 counts as on; 0 or any other value shows the row as off.
		boolean enabled = cursor.getInt(cursor.getColumnIndex(AppListDatabase.COLUMN_ENABLED)) == 1;
		TextView state = row.findViewById(R.id.app_state);
		state.setText(enabled ? R.string.app_on : R.string.app_off);
		state.setTextColor(context.getResources().getColor(enabled ? R.color.app_on : R.color.app_off));
		return row;
	}
}
