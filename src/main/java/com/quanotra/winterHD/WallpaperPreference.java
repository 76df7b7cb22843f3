/*
 * Settings screen for the live wallpaper. It inflates the preference tree into the
 * shared-preferences file named by SHARED_PREFS_NAME, listens for changes to it, and wires the
 * rating, share and store entries to outside intents. A banner and an interstitial ad are loaded
 * in onCreate. The interstitial is shown from onSharedPreferenceChanged only while canShowAd is
 * true, which the lifecycle callbacks switch on at start and resume and off at stop and destroy. A
 * rating prompt appears on creation while the "rate" flag is still true and the stored reminder
 * time has passed; its buttons either clear that flag or move the reminder.
 */
package com.quanotra.winterHD;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class WallpaperPreference extends PreferenceActivity implements

SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Points at the same named file the preference screen writes to and holds the "rate" flag; the
	 * reminder time is kept in the default preferences instead.
	 */
	private SharedPreferences sharedPref;

	public static final String SHARED_PREFS_NAME = "wallpaperpreference";
	Dialog dialog;

	boolean rainONOFF, seasonONOFF;
	private AdView mAdView;
	InterstitialAd interstitialAds;
	Button button;
	ProgressDialog mProgress;

	Drawable icon;
	private static final String TAG = "DialogActivity";
	private AlertDialogButtonListener listener;

	/**
	 * Gate for the interstitial: it is true between onStart/onResume and onStop/onDestroy, so a
	 * preference change delivered while the screen is stopped does not show an ad.
	 */
	Boolean canShowAd=true;

	/**
	 * Accepts only this class's own name as a fragment to host, so any other fragment name passed
	 * to the activity is rejected.
	 */
	@Override
	protected boolean isValidFragment(String fragmentName) {
		return WallpaperPreference.class.getName().equals(fragmentName);
	}

	/**
	 * Releases the banner; this relies on onCreate having assigned mAdView.
	 */
	@Override
	protected void onDestroy() {
		canShowAd=false;
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		canShowAd=true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		canShowAd=true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		canShowAd=false;
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.preference);
		// The name must be set before addPreferencesFromResource, otherwise the inflated
		// preferences would read and write the default file instead of SHARED_PREFS_NAME.
		getPreferenceManager()
				.setSharedPreferencesName(SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);

		// Registering on the manager's own preferences instance means every setting changed on
		// this screen reaches onSharedPreferenceChanged.
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		sharedPref =getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

	 mAdView = findViewById(R.id.adView);
      mAdView.setAdListener(new ToastAdListener(this));

      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);

		interstitialAds = new InterstitialAd(this);
		interstitialAds
				.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAds.loadAd(new AdRequest.Builder().build());
		interstitialAds.setAdListener(new ToastAdListener(this) {
			@Override
			public void onAdLoaded() {
				interstitialAds.isLoaded();
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});

		listener = new AlertDialogButtonListener();
		Calendar c= Calendar.getInstance();
		long currentTimeStamp = c.getTimeInMillis();
		// The reminder time reads as 0 when it was never stored, so the current time is always
		// greater and the prompt shows on first launch. If "Not now" stored a time T, any later
		// creation after T shows the prompt again.
		long reminderTimeStamp = getReminderTime();
		if(sharedPref.getBoolean("rate", true)){
			if( currentTimeStamp > reminderTimeStamp){
				showDialog();
			}
		}
		// Each key must exist in the settings XML, or findPreference returns null and setting the
		// listener fails. Returning true from each click marks it as handled.
		Preference rateus = findPreference("rating");
		rateus.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				final Uri uri = Uri
						.parse("market://details?id=com.quanotra.winterHD");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return true;
			}

		});
		Preference share = findPreference("sharetheapp");
		share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				share();
				return true;
			}

		});
		Preference moreapp = findPreference("moreapp");
		moreapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				final Uri uri = Uri
						.parse("market://search?q=pub:Sample+Developer");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return true;
			}

		});
		Preference hearts = findPreference("hearts");
		hearts.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				final Uri uri = Uri
						.parse("market://details?id=com.quanotra.christmassnowfall");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return true;
			}

		});
		Preference beach = findPreference("beach");
		beach.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				final Uri uri = Uri
						.parse("market://details?id=livewallpaper.snowflakes.christmastree");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return true;
			}

		});
		Preference pb = findPreference("pb");
		pb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				final Uri uri = Uri
						.parse("market://details?id=com.quanotra.Butterfly");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return true;
			}

		});
		Preference city = findPreference("city");
		city.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				final Uri uri = Uri
						.parse("market://details?id=com.nightcity.galaxynote4wallpaper");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return true;
			}

		});

	}

	/**
	 * Both buttons share one listener that tells them apart by the which code. The isFinishing
	 * check keeps the dialog from being shown on an activity that is already closing.
	 */
	private void showDialog() {	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getIcon());
		builder.setTitle("Rate this app");
		builder.setMessage(Html.fromHtml("If you like our wallpaper please rate us!!",null,null));
		builder.setPositiveButton("OK", listener);
		 builder.setNegativeButton("Not now", listener);
		 builder.setCancelable(true);

		AlertDialog dialog=builder.create();
		if(!isFinishing()){
			dialog.show();
		}

	}

	/**
	 * Returns the icon field when it is set; otherwise it loads the application's own icon through
	 * the package manager on each call.
	 */
	public Drawable getIcon() {

		if (icon != null) {

			return icon;

		}

		return getDefaultAppIcon();

	}

	private Drawable getDefaultAppIcon() {

		return getApplicationInfo().loadIcon(getPackageManager());

	}

	/**
	 * Treats the argument as minutes from now, narrowed to int, and stores the resulting epoch
	 * millis; for example, 60 stores a time one hour ahead.
	 */
	public void remindMeLater(long reminderTimer) {

		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, (int) reminderTimer);
		setReminderTime(c.getTimeInMillis());

	}

	/**
	 * The value goes to the default preferences, not SHARED_PREFS_NAME, and getReminderTime reads
	 * it from the same file. commit writes synchronously before returning.
	 */
	private void setReminderTime(long timeStamp) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putLong("PREF_REMINDER_TIME", timeStamp).commit();

	}

	public long getReminderTime() {

		SharedPreferences prefs = PreferenceManager

		.getDefaultSharedPreferences(this);

		return prefs.getLong("PREF_REMINDER_TIME", 0);

	}

	private class AlertDialogButtonListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                //if "Not now" is clicked, store the current time as the reminder time stamp

                case DialogInterface.BUTTON_NEGATIVE:

                        // Clearing to 0 and then passing the read-back 0 to remindMeLater adds
                        // zero minutes, so the stored reminder becomes the current moment.
                        setReminderTime(0);

                        remindMeLater(getReminderTime());

                        break;

                //if "OK" is clicked, remember not to show the dialog again and open the Play Store

                case DialogInterface.BUTTON_POSITIVE:
                	// The flag goes to the named file that onCreate checks, so once OK is chosen
                	// the prompt no longer appears.
                	SharedPreferences.Editor editor = sharedPref.edit();
        			editor.putBoolean("rate", false);
        			editor.commit();

                final Uri uri = Uri
						.parse("market://details?id=com.quanotra.winterHD");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        break;

                }

        }

}
	/**
	 * Builds a plain-text ACTION_SEND intent and wraps it in a chooser, so the user picks the
	 * target app each time.
	 */
	public void share() {
		Intent sharingIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "The  most customizable and realistic Winter live wallpaper.Enjoy different views of  Winter and Snowfall i.e. . Customize the wallpaper according to setting given in wallpaper preferences.Get app https://play.google.com/store/apps/details?id=com.quanotra.winterHD";
		sharingIntent
				.putExtra(android.content.Intent.EXTRA_SUBJECT, "Winter live wallpaper");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Fires on a change to any key, not a specific one, so each edit can show the interstitial
	 * once it has loaded and the screen is visible.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (interstitialAds.isLoaded() && canShowAd) {
			interstitialAds.show();
		}

	}

}
