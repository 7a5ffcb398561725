/*
 * Checks MainActivity's toolbar menu, the About screen and the Family screen by clicking their
 * items and reading the intents Robolectric recorded. mainScreen sets the first-run flag so no
 * scan runs, and the helpers check the two intents that several screens share: feedback mail and
 * store page. getNextStartedActivity takes intents off a queue, so each check reads the intent of
 * the click just before it, in order.
 */
package com.nornenex.notifcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenex.applist.AppListDatabaseTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void closeDatabase() throws Exception {
		AppListDatabaseTest.reset();
	}

	private MainActivity mainScreen() {
		// Without the flag the first-run scan and dialog would start and the toolbar would stay
		// hidden.
		app.getSharedPreferences("NotifCleaner", 0).edit().putInt("isFirst", 1).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static Intent clickMenu(MainActivity activity, int id) {
		// performIdentifierAction returns true only when the menu handled the item.
		assertTrue(activity.toolbar.getMenu().performIdentifierAction(id, 0));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertFeedback(Intent intent) {
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:notifcleaner@example.com", intent.getDataString());
		assertEquals("Notification Cleaner 1.0 feedback", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The colon in the expected text is a full-width character, so only that exact character
		// matches.
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("Phone Model： " + Build.MODEL));
	}

	private static void assertStorePage(Intent intent, String pkg) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The market scheme opens the store app's details page for the given package.
		assertEquals("market://details?id=" + pkg, intent.getDataString());
	}

	/** Clicks the toolbar's back arrow. */
	private static void clickBack(Activity activity, int toolbarId) {
		Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuItemsStartTheirScreensAndIntents() {
		MainActivity activity = mainScreen();
		assertEquals(FamilyActivity.class.getName(),
				clickMenu(activity, R.id.action_family).getComponent().getClassName());
		assertEquals(AboutActivitty.class.getName(),
				clickMenu(activity, R.id.action_about).getComponent().getClassName());

		Intent share = clickMenu(activity, R.id.action_share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(app.getString(R.string.share), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));

		assertFeedback(clickMenu(activity, R.id.action_feedback));
		assertStorePage(clickMenu(activity, R.id.action_rate_us), "com.nornenex.notifcleaner");
	}

	@Test
	public void menuIntentsThatNoAppTakesLeaveTheScreenUp() {
		MainActivity activity = mainScreen();
		// Robolectric now makes startActivity throw when no activity resolves the intent, as on a
		// phone without mail, store or share apps.
		shadowOf(app).checkActivities(true);
		for (int id : new int[] {R.id.action_share, R.id.action_feedback, R.id.action_rate_us}) {
			assertTrue(activity.toolbar.getMenu().performIdentifierAction(id, 0));
		}
		// Every item still reported as handled and the screen stays up, so the menu catches the
		// failed start.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aboutScreenShowsVersionAndStartsFeedbackAndRating() {
		AboutActivitty activity = Robolectric.buildActivity(AboutActivitty.class).setup().get();
		// The version is read from the app's package info, which is 1.0 under this build.
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.txt_version)).getText());

		activity.findViewById(R.id.btn_feedback).performClick();
		assertFeedback(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.btn_star_rating).performClick();
		assertStorePage(shadowOf(activity).getNextStartedActivity(), "com.nornenex.notifcleaner");
		clickBack(activity, R.id.about_toolbar);
	}

	@Test
	public void familyScreenListsRelatedAppsAndOpensTheirStorePages() {
		FamilyActivity activity = Robolectric.buildActivity(FamilyActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.family_list);
		// Three children means setup ran a layout pass and every family item fits on screen.
		assertEquals(3, list.getChildCount());
		int[] logos = {R.drawable.appswitch_logo, R.drawable.appswitch_lite_logo, R.drawable.appcrystal_logo};
		int[] names = {R.string.appswitch_name, R.string.appswitch_lite_name, R.string.appcrystal_name};
		int[] descs = {R.string.appswitch_info, R.string.appswitch_lite_info, R.string.appcrystal_info};
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			ImageView logo = (ImageView) row.findViewById(R.id.family_logo);
			// Robolectric remembers which resource a drawable came from, which checks the logo
			// without comparing pixels.
			assertEquals(logos[i], shadowOf(logo.getDrawable()).getCreatedFromResId());
			assertEquals(app.getString(names[i]), ((TextView) row.findViewById(R.id.family_name)).getText());
			assertEquals(app.getString(descs[i]), ((TextView) row.findViewById(R.id.family_desc)).getText());
		}

		list.getChildAt(2).performClick();
		// Row 2 is the third app, and its store page uses the package kept in a string resource.
		assertStorePage(shadowOf(activity).getNextStartedActivity(), app.getString(R.string.appcrystal_pkg));
		clickBack(activity, R.id.family_toolbar);
	}
}
