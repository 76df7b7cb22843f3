/*
 * Robolectric tests of the settings activity WallpaperPreference, covering its preference file and
 * list, its ads, its rating prompt and the intent each list entry starts. Two values drive the
 * prompt: the boolean rate in the wallpaperpreference file and PREF_REMINDER_TIME in the default
 * preferences. Tests not about the prompt store rate as false first, while the prompt tests expect
 * it to show when neither value is stored.
 */
package com.quanotra.winterHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferenceTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = context
			.getSharedPreferences("wallpaperpreference", Context.MODE_PRIVATE);

	private ActivityController<WallpaperPreference> controller;

	/**
	 * Creates, starts and resumes the activity, then runs the main looper's queued tasks so the ad
	 * loads posted during creation complete and isLoaded turns true.
	 */
	private WallpaperPreference open() {
		controller = Robolectric.buildActivity(WallpaperPreference.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * Returns the stored reminder time in milliseconds, or 0 when none is stored.
	 */
	private long reminder() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getLong("PREF_REMINDER_TIME", 0);
	}

	/**
	 * Clicks a button of the latest dialog, then idles the main looper so any work the click posts
	 * runs before the assertions.
	 */
	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensTheSettingsListWithBannerInItsOwnFile() {
		settings.edit().putBoolean("rate", false).commit();
		WallpaperPreference activity = open();
		assertEquals("wallpaperpreference",
				activity.getPreferenceManager().getSharedPreferencesName());
		// Seven entries, the same count as the links checked in preferencesOpenTheirLinks.
		assertEquals(7, activity.getListView().getAdapter().getCount());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertTrue(activity.interstitialAds.isLoaded());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratePromptNotNowSetsTheReminderToNow() {
		long before = System.currentTimeMillis();
		open();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		press(DialogInterface.BUTTON_NEGATIVE);
		// Brackets the stored time between the clock reading taken before opening and the one
		// taken after the click, as the negative button stores the current time.
		assertTrue(reminder() >= before && reminder() <= System.currentTimeMillis());
		assertTrue(settings.getBoolean("rate", true));
	}

	@Test
	public void noRatePromptBeforeTheReminderTime() {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong("PREF_REMINDER_TIME", System.currentTimeMillis() + 60000).commit();
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratePromptOkClearsRateOpensTheStoreAndShowsTheInterstitial() {
		WallpaperPreference activity = open();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(settings.getBoolean("rate", true));
		assertEquals("market://details?id=com.quanotra.winterHD",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Writing "rate" is a change in "wallpaperpreference": the loaded interstitial shows.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != prompt);
		assertFalse(activity.interstitialAds.isLoaded());
	}

	@Test
	public void noInterstitialOnAChangeWhileStopped() {
		settings.edit().putBoolean("rate", false).commit();
		WallpaperPreference activity = open();
		// Pausing and stopping before the change shows that the stopped activity ignores it: no
		// dialog appears and the interstitial stays loaded.
		controller.pause().stop();
		settings.edit().putBoolean("rate", true).commit();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.interstitialAds.isLoaded());
	}

	@Test
	public void preferencesOpenTheirLinks() {
		settings.edit().putBoolean("rate", false).commit();
		WallpaperPreference activity = open();
		ListView list = activity.getListView();
		String[] links = { "market://details?id=com.quanotra.winterHD", null,
				"market://search?q=pub:Sample+Developer",
				"market://details?id=com.quanotra.christmassnowfall",
				"market://details?id=livewallpaper.snowflakes.christmastree",
				"market://details?id=com.quanotra.Butterfly",
				"market://details?id=com.nightcity.galaxynote4wallpaper" };
		for (int i = 0; i < links.length; i++) {
			// Each row view is built from the adapter and passed with its index as both position
			// and id, as a tap would.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			Intent started = shadowOf(activity).getNextStartedActivity();
			// Index 1 is the share entry, which starts a chooser instead of a link; the text of
			// the wrapped intent must name the package.
			if (links[i] == null) {
				assertEquals(Intent.ACTION_CHOOSER, started.getAction());
				Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
				assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
						.contains("com.quanotra.winterHD"));
			} else {
				assertEquals(links[i], started.getDataString());
			}
		}
	}
}
