/*
 * Robolectric tests of the launcher activity Winterlivewallpaper, each run on a fresh activity
 * that @Before builds before letting its posted ad loads finish. Buttons are found by their
 * visible text and clicked, and the intent each starts is checked: the live wallpaper picker aimed
 * at this app's service, the settings screen, a share chooser, and the store and policy links.
 * Other tests cover the ad toasts, the interstitial shown after setting the wallpaper, and the
 * rating prompt that Back raises while rating is due.
 */
package com.quanotra.winterHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WinterlivewallpaperTest {
	private Winterlivewallpaper activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(Winterlivewallpaper.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the button that shows the given word, as the user does. */
	private Intent click(int word) {
		ArrayList<View> found = new ArrayList<>();
		activity.findViewById(android.R.id.content).findViewsWithText(found,
				activity.getString(word), View.FIND_VIEWS_WITH_TEXT);
		// Requiring exactly one match makes a changed label or a duplicate text fail here instead
		// of clicking the wrong view.
		assertEquals(1, found.size());
		assertTrue(found.get(0).performClick());
		// Returns null when the click started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithTitleBannerAndLoadedAds() {
		ArrayList<View> title = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(title,
				activity.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, title.size());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		// ToastAdListener's text, showing that an ad listener got onAdLoaded once the looper
		// idled.
		assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.interstitialAds.isLoaded());
	}

	@Test
	public void adFailureIsToastedWithItsCode() {
		// Calls the listener directly with error code 3 to check the failure text.
		new ToastAdListener(activity).onAdFailedToLoad(3);
		assertEquals("Ad failed to load, error code 3", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallpaperOpensThePickerOnThisWallpaperAndShowsTheInterstitial()
			throws Exception {
		Intent picker = click(R.string.set_wallpaper);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		// The picker must receive this app's component. Resolving it as a wallpaper service checks
		// that it is declared with BIND_WALLPAPER and carries metadata that WallpaperInfo can
		// parse.
		ComponentName component = picker
				.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(component),
				PackageManager.GET_META_DATA);
		assertEquals(1, services.size());
		assertEquals(android.Manifest.permission.BIND_WALLPAPER,
				services.get(0).serviceInfo.permission);
		// WallpaperInfo reads the service's wallpaper metadata, which must name
		// WallpaperPreference as its settings activity.
		WallpaperInfo info = new WallpaperInfo(activity, services.get(0));
		assertEquals(WallpaperPreference.class.getName(), info.getSettingsActivity());

		// Setting the wallpaper also shows the loaded interstitial, which uses the ad up, so
		// isLoaded is false afterwards.
		Dialog ad = ShadowAlertDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertFalse(activity.interstitialAds.isLoaded());
	}

	@Test
	public void settingOpensTheSettingsScreen() {
		assertEquals(WallpaperPreference.class.getName(),
				click(R.string.settings).getComponent().getClassName());
	}

	@Test
	public void shareOffersTheTextInAChooser() {
		Intent chooser = click(R.string.share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.quanotra.winterHD"));
	}

	@Test
	public void linkButtonsOpenTheirPages() {
		assertEquals("market://details?id=com.quanotra.winterHD",
				click(R.string.rate).getDataString());
		assertEquals("market://search?q=pub:Sample+Developer",
				click(R.string.more_apps).getDataString());
		assertEquals("market://details?id=com.quanotra.christmassnowfall",
				click(R.string.pro).getDataString());
		assertEquals("http://www.sample-developer.example/policy.html",
				click(R.string.policy).getDataString());
	}

	@Test
	public void backWhileRatingIsDueAsksAndNotNowStoresTheReminderAndCloses() {
		long before = System.currentTimeMillis();
		activity.onBackPressed();
		// Back does not finish the activity while rating is due; the prompt appears first.
		assertFalse(activity.isFinishing());
		press(DialogInterface.BUTTON_NEGATIVE);
		long reminder = PreferenceManager.getDefaultSharedPreferences(activity)
				.getLong("PREF_REMINDER_TIME", 0);
		assertTrue(reminder >= before && reminder <= System.currentTimeMillis());
		// After the negative button, the activity finishes.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void okClearsRateOpensTheStoreAndThenBackLeaves() {
		activity.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(activity.getSharedPreferences("wallpaperpreference", Context.MODE_PRIVATE)
				.getBoolean("rate", true));
		assertEquals("market://details?id=com.quanotra.winterHD",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Choosing to rate leaves the activity open; because rate is now false, the second Back
		// finishes without a prompt.
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
