/*
 * Launcher screen of the live wallpaper. It loads a banner and an interstitial ad and provides
 * click handlers that open the wallpaper picker, the settings activity, store pages, a policy page
 * and a share chooser. Pressing back while the "rate" flag in the named preferences is still true
 * shows a rating dialog instead of leaving. "Not now" stamps the reminder time and finishes, while
 * "OK" clears the flag and opens the store listing. The reminder time lives in the default
 * preferences and the flag lives in the named file.
 */
package com.quanotra.winterHD;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

@SuppressWarnings("deprecation")
public class Winterlivewallpaper extends Activity {
	private AdView mAdView;
	InterstitialAd interstitialAds;
	ProgressDialog mProgress;
	private SharedPreferences sharedPref;
	public static final String SHARED_PREFS_NAME = "wallpaperpreference";
	Drawable icon;
	 Boolean canShowAd=true;

	@Override
	protected void onDestroy() {
		canShowAd=false;
		// Relies on onCreate having assigned mAdView before the activity is destroyed.
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		canShowAd=false;
		super.onPause();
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and the header layout is
		// installed only after the content view, so these three calls keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.snowfall_winter_lwp);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.header);

		// Uses the same file name as the settings screen, so the "rate" flag is shared between the
		// two activities.
		sharedPref = getSharedPreferences(SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);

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
		// Created here so the dialog built in showDialog has its button listener ready.
		listener = new AlertDialogButtonListener();

	}

	public void policy(View v) {
		final Uri uri = Uri.parse("http://www.sample-developer.example/policy.html");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void pro(View v) {
		final Uri uri = Uri
				.parse("market://details?id=com.quanotra.christmassnowfall");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void moreapp(View v) {
		final Uri uri = Uri
				.parse("market://search?q=pub:Sample+Developer");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Above ICE_CREAM_SANDWICH_MR1 (API 16 and up), the picker opens directly on the component
	 * built from the wallpaper class's package and canonical name. Older releases get the generic
	 * chooser plus a toast asking the user to pick this wallpaper.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setwallpaper(View v) {
		Intent i = new Intent();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			final String p = wallpaper.class.getPackage().getName();
			final String c = wallpaper.class.getCanonicalName();
			i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(p, c));
			startActivityForResult(i, 0);
			// The interstitial shows right after the picker is launched, and only if it has
			// finished loading.
			if (interstitialAds.isLoaded()) {
				interstitialAds.show();
			}
		} else {
			i.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			Toast.makeText(getApplicationContext(),
					"Choose Winter live wallpaper", Toast.LENGTH_LONG)
					.show();
			startActivityForResult(i, 0);
		}
	}

	public void setting(View v) {
		Intent i = new Intent(this, WallpaperPreference.class);
		startActivity(i);
	}

	public void share(View v) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "The  most customizable and realistic Winter live Wallpaper.Enjoy different views of  Autumn and nature i.e. . Customize the wallpaper according to setting given in wallpaper preferences.Get app https://play.google.com/store/apps/details?id=com.quanotra.winterHD";
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Winter live  Wallpaper");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	public void rate(View v) {
		final Uri uri = Uri
				.parse("market://details?id=com.quanotra.winterHD");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	private static final String TAG = "DialogActivity";

	private AlertDialogButtonListener listener;

	/**
	 * The flag defaults to true when unset, so back opens the dialog. "Not now" then finishes the
	 * activity, "OK" opens the store without finishing, and cancelling just closes the dialog.
	 * Once OK has cleared the flag, back behaves normally.
	 */
	@Override
	public void onBackPressed() {
		if(sharedPref.getBoolean("rate", true)){
			showDialog();
		}else{
		
		super.onBackPressed();
		
		}
	}

	/**
	 * No reminder time is checked here, so the dialog appears on every back press while the flag
	 * is true.
	 */
	private void showDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getIcon());
		builder.setTitle("Rate this app");
		builder.setMessage(Html.fromHtml("If you like our wallpaper please rate us!",null,null));
		builder.setPositiveButton("OK", listener);
		 builder.setNegativeButton("Not now", listener);
		 builder.setCancelable(true);

		AlertDialog dialog=builder.create();
		if(!isFinishing()){
			dialog.show();
		}

	}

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
	 * Treats the argument as minutes from now, narrowed to int, and stores epoch millis; for
	 * example, 30 stores the time half an hour ahead.
	 */
	public void remindMeLater(long reminderTimer) {

		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, (int) reminderTimer);
		setReminderTime(c.getTimeInMillis());

	}

	/**
	 * Writes to the default preferences, which getReminderTime reads from; commit is synchronous.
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

                case DialogInterface.BUTTON_NEUTRAL:

                        finish();

                        break;

                //if "Not now" is clicked, store the current time as the reminder time stamp

                //and then exit the app 

                case DialogInterface.BUTTON_NEGATIVE:

                        // Storing 0 and reading it back makes remindMeLater add zero minutes, so
                        // the reminder becomes the current time just before the activity finishes.
                        setReminderTime(0);

                        remindMeLater(getReminderTime());

                        finish();

                        break;

                //if "OK" is clicked, remember not to show the dialog again and open the Play Store

                case DialogInterface.BUTTON_POSITIVE:
                	// Clearing the flag in the shared named file stops both this back-press prompt
                	// and the settings screen's launch prompt.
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
	
}
