/*
 * Checks three rules of AppListDatabase against Robolectric's in-memory SQLite: unknown packages
 * count as enabled, a package can be inserted only once, and queryApps sorts disabled rows first
 * and then by name. Because the database is a process-wide singleton, reset closes it and clears
 * it after each test, and the other test classes reuse reset and icon.
 */
package com.nornenex.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.nornenex.notifcleaner.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListDatabaseTest {

	/** The helper is a process-wide singleton: each test starts with a new one. */
	@After
	public void closeDatabase() throws Exception {
		reset();
	}

	/**
	 * Reaches the private static "instance" field through reflection, closes the helper and nulls
	 * the field, so the next getInstance builds a new helper.
	 */
	public static void reset() throws Exception {
		Field field = AppListDatabase.class.getDeclaredField("instance");
		field.setAccessible(true);
		// Skipped when no test in the class opened the database.
		if (field.get(null) != null) {
			((AppListDatabase) field.get(null)).close();
			field.set(null, null);
		}
	}

	/** An app icon, as the package manager gives one. */
	public static Drawable icon() {
		// Any real drawable does here, since the database only stores the icon's bytes.
		return RuntimeEnvironment.getApplication().getDrawable(R.drawable.appswitch_logo);
	}

	@Test
	public void unknownPackagesCountAsEnabledAndToggleStoresNothing() {
		AppListDatabase db = AppListDatabase.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(db.isEnabled("com.example.unknown"));
		// A toggle on a missing row changes 0 rows and inserts nothing, which the empty cursor
		// below confirms.
		assertEquals(0, db.toggleEnabled("com.example.unknown"));
		assertTrue(db.isEnabled("com.example.unknown"));
		Cursor cursor = db.queryApps();
		assertEquals(0, cursor.getCount());
		cursor.close();
	}

	@Test
	public void secondInsertOfAPackageFails() {
		AppListDatabase db = AppListDatabase.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(db.insertApp("com.example.mail", "Mail", icon()) > 0);
		// Inserting a package a second time gives -1 and leaves the first row as it was.
		assertEquals(-1, db.insertApp("com.example.mail", "Mail 2", icon()));
	}

	@Test
	public void disabledAppsComeFirstThenByName() {
		AppListDatabase db = AppListDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Inserted in reverse order, so a pass cannot come from insertion order.
		db.insertApp("com.example.d", "Delta", icon());
		db.insertApp("com.example.c", "Charlie", icon());
		db.insertApp("com.example.b", "Bravo", icon());
		db.insertApp("com.example.a", "Alpha", icon());
		db.setEnabled("com.example.d", 0);
		db.setEnabled("com.example.b", 0);
		Cursor cursor = db.queryApps();
		StringBuilder names = new StringBuilder();
		while (cursor.moveToNext()) {
			names.append(cursor.getString(cursor.getColumnIndex(AppListDatabase.COLUMN_NAME))).append(' ');
		}
		cursor.close();
		// d and b are disabled, so they come first by name (Bravo, Delta), then the enabled a and
		// c (Alpha, Charlie).
		assertEquals("Bravo Delta Alpha Charlie ", names.toString());
	}
}
