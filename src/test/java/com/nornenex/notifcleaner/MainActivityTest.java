/*
 * Drives MainActivity under Robolectric along its two start paths. A first run, with no "isFirst"
 * preference, shows the intro, scans launcher apps behind a progress dialog and then fills the
 * list. A later start, which laterStart prepares with the flag and three stored apps, shows the
 * list, the access hint and the ad banner at once. The tests also cover the access hint, which
 * follows the system's enabled-listener setting on each resume, the intro button, and a row tap
 * that flips an app and reorders the list. After every test the database singleton is reset.
 */
package com.nornenex.notifcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.nornenex.applist.AppListDatabase;
import com.nornenex.applist.AppListDatabaseTest;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Robolectric records the action of a started activity, and both the intro button and the hint
	 * must send this one.
	 */
	private static final String SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
	/**
	 * Secure setting that lists enabled listener components as package/class names separated by
	 * colons; the activity reads it to decide whether to show the hint.
	 */
	private static final String LISTENERS = "enabled_notification_listeners";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void closeDatabase() throws Exception {
		AppListDatabaseTest.reset();
	}

	/** A later start: the first-run flag is set and the table holds Zed (off), Beta and Alpha. */
	private ActivityController<MainActivity> laterStart() {
		// With the flag at 1 the activity skips the scan and the progress dialog and shows the
		// stored list directly.
		app.getSharedPreferences("NotifCleaner", 0).edit().putInt("isFirst", 1).commit();
		AppListDatabase db = AppListDatabase.getInstance(app);
		db.insertApp("com.example.beta", "Beta", AppListDatabaseTest.icon());
		// Zed goes in between the others and is switched off, so the expected order proves
		// disabled-first sorting, not insertion order.
		db.insertApp("com.example.zed", "Zed", AppListDatabaseTest.icon());
		db.insertApp("com.example.alpha", "Alpha", AppListDatabaseTest.icon());
		db.setEnabled("com.example.zed", 0);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static int visibility(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void firstStartScansLauncherAppsBehindProgressDialog() throws Exception {
		AppLauncher.install("com.example.mail", "Mail");
		AppLauncher.install("com.example.chat", "Chat");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The progress dialog is the last dialog shown, so it is up as soon as setup returns.
		assertSame(activity.progressDialog, ShadowDialog.getLatestDialog());
		assertEquals(View.VISIBLE, visibility(activity, R.id.init_view));
		assertEquals(View.GONE, visibility(activity, R.id.main_toolbar));
		assertEquals(View.GONE, visibility(activity, R.id.app_list_view));

		AppLauncher.waitForScan(activity);
		assertFalse(activity.progressDialog.isShowing());
		// The scan also finds the app's own launcher activity, so three rows, all on and sorted by
		// name.
		assertEquals(Arrays.asList("Chat On", "Mail On", "Notification Cleaner On"),
				AppLauncher.rows(activity));
	}

	@Test
	public void firstRunFlagScansOnlyOnce() throws Exception {
		// The first start runs the scan and sets the first-run flag that the second start sees.
		AppLauncher.waitForScan(Robolectric.buildActivity(MainActivity.class).setup().get());
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The dialog exists only on a first run, so here it stays null.
		assertEquals(null, second.progressDialog);
		assertEquals(View.VISIBLE, visibility(second, R.id.app_list_view));
		// No apps were installed, so only the app's own row is stored.
		assertEquals(Arrays.asList("Notification Cleaner On"), AppLauncher.rows(second));
	}

	@Test
	public void laterStartShowsStoredListHintAndBanner() {
		ActivityController<MainActivity> controller = laterStart();
		MainActivity activity = controller.get();
		assertEquals(View.GONE, visibility(activity, R.id.init_view));
		assertEquals(View.VISIBLE, visibility(activity, R.id.main_toolbar));
		assertEquals("Notification Cleaner", activity.toolbar.getTitle());
		// Zed is off and sorts first; the enabled Alpha and Beta follow by name.
		assertEquals(Arrays.asList("Zed Off", "Alpha On", "Beta On"), AppLauncher.rows(activity));
		assertEquals(View.VISIBLE, visibility(activity, R.id.view_enable));
		assertEquals(View.VISIBLE, visibility(activity, R.id.ads_layout));

		Settings.Secure.putString(app.getContentResolver(), LISTENERS,
				"com.nornenex.notifcleaner/com.nornenex.notifcleaner.NotificationCleanerService");
		// Pausing and resuming shows that the setting is checked again in onResume, not only in
		// onCreate.
		controller.pause().resume();
		assertEquals(View.GONE, visibility(activity, R.id.view_enable));

		// Null arguments are accepted; any ad error hides the banner area.
		new AdStatusListener(activity).onError(null, null);
		assertEquals(View.GONE, visibility(activity, R.id.ads_layout));
	}

	@Test
	public void accessListOfOtherPackagesShowsHint() {
		// Other apps' listeners alone keep the hint up; only this app's own service component
		// hides it.
		Settings.Secure.putString(app.getContentResolver(), LISTENERS,
				"com.example.mail/com.example.mail.Listener:com.example.chat/com.example.chat.Listener");
		assertEquals(View.VISIBLE, visibility(laterStart().get(), R.id.view_enable));
	}

	@Test
	public void introButtonOpensSettingsStartsHelpAndShowsList() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppLauncher.waitForScan(activity);
		// One click opens the listener settings, starts HelpService and swaps the intro for the
		// toolbar and list.
		activity.findViewById(R.id.btn_enable_access).performClick();
		assertEquals(SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(HelpService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(View.GONE, visibility(activity, R.id.init_view));
		assertEquals(View.VISIBLE, visibility(activity, R.id.main_toolbar));
		assertEquals(View.VISIBLE, visibility(activity, R.id.app_list_view));

		// The hint under the list opens the same settings screen.
		activity.findViewById(R.id.view_enable).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SETTINGS, settings.getAction());
	}

	@Test
	public void rowTapFlipsAppAndRedrawsList() {
		MainActivity activity = laterStart().get();
		// Child 1 is Alpha in the order Zed, Alpha, Beta.
		View alpha = activity.listView.getChildAt(1);
		assertEquals("com.example.alpha", alpha.getTag());
		alpha.performClick();
		// The redraw after the toggle arrives through the main looper, so pending messages are run
		// before checking.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(AppListDatabase.getInstance(app).isEnabled("com.example.alpha"));
		// Alpha is now disabled and sorts ahead of Zed by name, while Beta alone stays on.
		assertEquals(Arrays.asList("Alpha Off", "Zed Off", "Beta On"), AppLauncher.rows(activity));
		// Checks the on-screen child as well as the adapter, so the ListView really redrew.
		TextView first = (TextView) activity.listView.getChildAt(0).findViewById(R.id.app_name);
		assertEquals("Alpha", first.getText());
	}
}
