/*
 * Keeps one SQLite table of apps keyed by package name, where each row holds a label, an enabled
 * flag and a PNG-encoded icon. One process-wide helper from getInstance serves every caller. New
 * rows start enabled, and isEnabled treats a package with no row as enabled. toggleEnabled reads
 * the flag through isEnabled and writes the inverse through setEnabled, so it changes nothing for
 * a package without a row. A version change and resetTable both drop and recreate the table, which
 * discards every stored setting.
 */
package com.nornenex.applist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;

import com.nornenex.bitmap.BitmapUtils;

public class AppListDatabase extends SQLiteOpenHelper {
	
	/**
	 * Created lazily under the class lock in getInstance, and the context of the first caller is
	 * the one the helper keeps.
	 */
	private static AppListDatabase instance = null;
	private static final String DB_NAME   = "APPLIST.db";
	private static final String TABLE_NAME= "applist_table";
	private static final int DB_VERSION   = 1;
	
	public static final String COLUMN_ENABLED = "app_enabled";
	public static final String COLUMN_PACKAGE = "app_package";
	public static final String COLUMN_NAME    = "app_name";
	public static final String COLUMN_IMG     = "app_img";
	
	private AppListDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public static synchronized AppListDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new AppListDatabase(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String create_sql = "CREATE TABLE " + TABLE_NAME + "(" + 
		                    COLUMN_PACKAGE + " TEXT primary key," +
		                    COLUMN_NAME +" TEXT," +
		                    COLUMN_ENABLED + " INTEGER," +
		                    COLUMN_IMG + " BOLB" + 
		                    ");";
		                    
		db.execSQL(create_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String drop_sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(drop_sql);
		onCreate(db);
	}
	
	public void resetTable() {
		// Reuses the upgrade path with old version 0, so the table is emptied by dropping and
		// recreating it rather than by deleting rows.
		onUpgrade(getWritableDatabase(), 0, DB_VERSION);
	}
	
	public Cursor queryApps() {
		// Ordered by the enabled flag and then by name, so disabled rows (0) come before enabled
		// rows (1), each group alphabetical.
		return this.getReadableDatabase().query(TABLE_NAME, 
				null, null, null, null, null, COLUMN_ENABLED + "," + COLUMN_NAME);
	}
	
	public boolean isEnabled(String pkg) {
		Cursor c = this.getReadableDatabase().query(TABLE_NAME, null, 
				COLUMN_PACKAGE + " =?", 
				new String[] {
				    pkg
				}, 
				null, null, null);
		//Default by enabled
		boolean enabled = true;
		// The package column is the primary key, so at most one row can match and only the first
		// is read.
		if (c.getCount() > 0) {
			c.moveToFirst();
			int en = c.getInt(c.getColumnIndex(COLUMN_ENABLED));
			enabled = en == 1;
			
		}
		c.close();
		
		return enabled;
	}
	
	public int toggleEnabled(String pkg) {
		boolean enabled = isEnabled(pkg);
		// Example: a stored flag of 1 makes isEnabled true, so 0 is written. The returned count is
		// 0 when the package has no row.
		return setEnabled(pkg, enabled ? 0 : 1);
	}
	
	public long insertApp(String pkg_name, String app_name, Drawable app_img) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_PACKAGE, pkg_name);
		values.put(COLUMN_NAME, app_name);
		values.put(COLUMN_ENABLED, 1);
		// Icons are stored as PNG bytes, which bytesToBitmap in BitmapUtils can turn back into a
		// bitmap.
		values.put(COLUMN_IMG, BitmapUtils.drawableToBytes(app_img));
		return db.insert(TABLE_NAME, null, values);
	}
	
	public int deleteApp(String pkg_name) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(TABLE_NAME, 
				COLUMN_PACKAGE + " =?", 
				new String[] {
				  pkg_name
				});
	}
	
	public int setEnabled(String pkg_name, int flag) {
		SQLiteDatabase db = this.getWritableDatabase();
		String[] args = {pkg_name};
		ContentValues values = new ContentValues();
		values.put(COLUMN_ENABLED, flag);
		
		return db.update(TABLE_NAME, values, 
				COLUMN_PACKAGE +" =?", args);
	}
	
	public int updateApp(String pkg_name, String app_name, Drawable app_img) {
		SQLiteDatabase db = this.getWritableDatabase();
		String[] args = {pkg_name};
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, app_name);
		// The enabled flag is left out of the values, so an update keeps the user's setting for
		// that package.
		values.put(COLUMN_IMG, BitmapUtils.drawableToBytes(app_img));
		
		return db.update(TABLE_NAME, values, 
				COLUMN_PACKAGE +" =?", args);
	}
}
