/*
 * Runs the app's background parts under Robolectric without a device. A fake notification listener
 * gets posts and must cancel only disabled apps' notifications. The install receiver, found
 * through the package manager just as the system would find it, gets add, replace and remove
 * broadcasts and must keep the app table in step. HelpService's overlay window must appear on
 * create and go on destroy. Each test shares the database singleton, which is reset afterwards.
 */
package com.nornenex.notifcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;

import com.nornenex.applist.AppListDatabase;
import com.nornenex.applist.AppListDatabaseTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void closeDatabase() throws Exception {
		AppListDatabaseTest.reset();
	}

	/** Posts a notification of the package to the service as the system would; gives its key. */
	private static String post(NotificationCleanerService service, String pkg) {
		// addActiveNotification only fills the shadow's active list; onNotificationPosted is
		// called by hand, because nothing else delivers the post to the service.
		ShadowNotificationListenerService shadow = shadowOf(service);
		// The key is what identifies the notification when the service cancels it.
		String key = shadow.addActiveNotification(pkg, 1, new Notification());
		for (StatusBarNotification sbn : service.getActiveNotifications()) {
			if (sbn.getKey().equals(key)) {
				service.onNotificationPosted(sbn);
			}
		}
		return key;
	}

	@Test
	public void cleanerCancelsNotificationsOfDisabledAppsOnly() {
		AppListDatabase db = AppListDatabase.getInstance(app);
		db.insertApp("com.example.mail", "Mail", AppListDatabaseTest.icon());
		db.insertApp("com.example.chat", "Chat", AppListDatabaseTest.icon());
		db.setEnabled("com.example.mail", 0);
		NotificationCleanerService service =
				Robolectric.buildService(NotificationCleanerService.class).create().get();

		post(service, "com.example.mail");
		String chat = post(service, "com.example.chat");
		String unknown = post(service, "com.example.unknown");

		List<String> left = new ArrayList<String>();
		for (StatusBarNotification sbn : service.getActiveNotifications()) {
			left.add(sbn.getKey());
		}
		// Mail is disabled and its notification is gone; chat is enabled and the unknown package
		// counts as enabled, so both remain in posting order.
		assertEquals(Arrays.asList(chat, unknown), left);
	}

	/**
	 * Delivers the package broadcast as the system does to manifest receivers: to a new instance
	 * of each receiver that the package manager resolves for it. (Robolectric's own delivery drops
	 * the receiver's data scheme from its filter.)
	 */
	private void broadcast(String action, String pkg, boolean replacing) throws Exception {
		// Package broadcasts carry the package in a package: URI, which the receiver's filter has
		// to match.
		Intent intent = new Intent(action, Uri.parse("package:" + pkg));
		// Tells a removal that is part of an update apart from an uninstall.
		intent.putExtra(Intent.EXTRA_REPLACING, replacing);
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		// Exactly one receiver must resolve, so a broken filter fails here instead of silently
		// doing nothing.
		assertEquals(1, receivers.size());
		// A new instance for each broadcast, as the system does, so the receiver cannot carry
		// state from one broadcast to the next.
		Class<?> receiver = Class.forName(receivers.get(0).activityInfo.name);
		((BroadcastReceiver) receiver.newInstance()).onReceive(app, intent);
	}

	/**
	 * Scans the whole table because the database is looked up here only through queryApps; an
	 * absent package gives null.
	 */
	private byte[] icon(String pkg) {
		Cursor cursor = AppListDatabase.getInstance(app).queryApps();
		byte[] icon = null;
		while (cursor.moveToNext()) {
			if (cursor.getString(cursor.getColumnIndex(AppListDatabase.COLUMN_PACKAGE)).equals(pkg)) {
				icon = cursor.getBlob(cursor.getColumnIndex(AppListDatabase.COLUMN_IMG));
			}
		}
		cursor.close();
		return icon;
	}

	@Test
	public void installReceiverFollowsPackageChanges() throws Exception {
		AppListDatabase db = AppListDatabase.getInstance(app);
		AppLauncher.install("com.example.mail", "Mail");
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.mail", false);
		assertTrue(db.isEnabled("com.example.mail"));
		// setEnabled returns the number of rows it changed, so 1 proves the add inserted a row.
		assertEquals(1, db.setEnabled("com.example.mail", 0));

		db.insertApp("com.example.chat", "Old Chat", AppListDatabaseTest.icon());
		db.setEnabled("com.example.chat", 0);
		byte[] oldIcon = icon("com.example.chat");
		// Installing under the new label "Chat" lets the test check that the replacement also
		// refreshes the name.
		AppLauncher.install("com.example.chat", "Chat");
		// An update sends removal and addition, both flagged as replacing, before the replacement.
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat", true);
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chat", true);
		broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.chat", true);
		// After the replace, the app is still off and the icon has been refreshed, so the update
		// keeps the user's choice but not the old data.
		assertFalse(db.isEnabled("com.example.chat"));
		assertFalse(Arrays.equals(oldIcon, icon("com.example.chat")));

		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.mail", false);
		// A plain removal deletes the row, so setEnabled changes nothing.
		assertEquals(0, db.setEnabled("com.example.mail", 0));
		Cursor cursor = db.queryApps();
		assertTrue(cursor.moveToFirst());
		// Chat is the only row left and now shows the label of the new install.
		assertEquals("Chat", cursor.getString(cursor.getColumnIndex(AppListDatabase.COLUMN_NAME)));
		assertFalse(cursor.moveToNext());
		cursor.close();
	}

	@Test
	public void helpOverlayShowsUntilTappedAndGoesWithService() {
		// Robolectric's window manager keeps a list of added views, which shows whether the
		// overlay is on screen.
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
				(WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
		ServiceController<HelpService> controller = Robolectric.buildService(HelpService.class).create();
		// Creating the service alone adds the overlay; no start command is needed.
		assertEquals(1, windows.getViews().size());
		View overlay = windows.getViews().get(0);
		assertEquals(R.id.help_views, overlay.getId());

		// A tap on the overlay makes the service stop itself.
		overlay.performClick();
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		// The overlay is taken away when the service is destroyed, not by the tap.
		controller.destroy();
		assertEquals(0, windows.getViews().size());
	}
}
