/*
 * Runs the settings screen: a support email, clearing the downloaded content, and logging out of
 * Facebook and Twitter. The clear and logout buttons all go through confirmOnClick, which runs its
 * action only when the user answers yes in a dialog. showLoginState reads both stored sign-ins
 * into the two labels. It runs on every resume and after each logout, so the labels follow
 * sign-ins made on other screens.
 */
package com.pe.android.isccasinos.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pe.android.isccasinos.BaseActivity;
import com.pe.android.isccasinos.DownloadDataService;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.twitter.OAuth;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;
import com.pe.android.isscasinos.facebook.FaceBookUtil;
import com.pe.android.isscasinos.facebook.Facebook;

import java.io.File;

/**
 * Settings: contact support, clear the downloaded content, and the Facebook and Twitter sign-ins.
 */
public class SettingsActivity extends BaseActivity {
	/**
	 * Labels showing whether each sign-in is stored. They are set in onCreate before any listener
	 * or onResume uses them.
	 */
	TextView facebookIsLogged, twitterIsLogged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		facebookIsLogged = (TextView) findViewById(R.id.facebookIsLogged);
		twitterIsLogged = (TextView) findViewById(R.id.twitterIsLogged);
		findViewById(R.id.contactSupportButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contactSupportEmailSubject));
				emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.contactSupportEmailBody));
				try {
					// The chooser lets the user pick a mail app. When no app can take the intent,
					// startActivity throws, and the catch shows a toast instead of crashing.
					startActivity(Intent.createChooser(emailIntent, getString(R.string.sentMail)));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(SettingsActivity.this, R.string.thereNoEmailClient, Toast.LENGTH_SHORT).show();
				}
			}
		});
		confirmOnClick(R.id.clearContentCacheButton, R.string.confirmResetValues, new Runnable() {
			public void run() {
				// The wipe only starts when a network is available, because the service must
				// download everything again. Without one nothing is touched and a toast explains
				// why.
				if (CommonUtil.isNetworkAvailable(SettingsActivity.this)) {
					DatabaseHelper.clearAllValues(SettingsActivity.this);
					delete(new File(Constants.DOWNLOAD_IMAGE_FOLDER));
					// 1000 is the first-run-started status that CommonUtil documents. It is
					// written before the service starts, so the service treats this as a fresh
					// first download.
					CommonUtil.setDataDownloadStatus(SettingsActivity.this, 1000);
					startService(new Intent(SettingsActivity.this, DownloadDataService.class));
				} else {
					Toast.makeText(SettingsActivity.this, R.string.noNetworkForResetValue, Toast.LENGTH_LONG).show();
				}
			}
		});
		confirmOnClick(R.id.facebookLogout, R.string.confirmFacebookLogout, new Runnable() {
			public void run() {
				FaceBookUtil.removeCredentials(SettingsActivity.this);
				showLoginState();
			}
		});
		confirmOnClick(R.id.twitterLogout, R.string.confirmTwitterLogout, new Runnable() {
			public void run() {
				OAuth.removeCredentials(SettingsActivity.this);
				showLoginState();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLoginState();
	}

	void showLoginState() {
		// Facebook counts as signed in when FaceBookUtil can restore credentials into a new
		// Facebook object. Twitter counts as signed in when a saved access token exists.
		boolean facebook = FaceBookUtil.restoreCredentials(this, new Facebook("YOUR_FACEBOOK_APP_ID"));
		facebookIsLogged.setText(facebook ? R.string.loggedIn : R.string.notLoggedIn);
		twitterIsLogged.setText(OAuth.restoreCredentials(this) != null ? R.string.loggedIn : R.string.notLoggedIn);
	}

	/**
	 * The button asks its question first; yes runs the action.
	 */
	private void confirmOnClick(int buttonId, final int message, final Runnable action) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
				// Not cancelable, so the dialog only closes through yes or no. No has a null
				// listener and just dismisses it.
				builder.setMessage(message).setCancelable(false)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								action.run();
							}
						}).setNegativeButton(R.string.no, null);
				builder.create().show();
			}
		});
	}

	/**
	 * Children are deleted before their folder, since a folder must be empty to be deleted.
	 * listFiles gives null for a plain file or a missing path, which ends the recursion there. The
	 * results of delete are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
