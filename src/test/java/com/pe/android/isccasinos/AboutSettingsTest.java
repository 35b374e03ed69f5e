/*
 * Checks the about and settings screens with Robolectric, using AppTest's helpers. Each test
 * drives real clicks and dialog buttons, then reads what the activities leave behind: started
 * intents, toasts, stored preferences and database counts.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pe.android.isccasinos.activity.AboutActivity;
import com.pe.android.isccasinos.activity.SettingsActivity;
import com.pe.android.isccasinos.activity.ShowTextActivity;
import com.pe.android.isccasinos.ads.AdBanner;
import com.pe.android.isccasinos.twitter.OAuth;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;
import com.pe.android.isscasinos.facebook.FaceBookUtil;
import com.pe.android.isscasinos.facebook.Facebook;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AboutSettingsTest extends AppTest {

	@Test
	public void aboutButtonsShowTheirPagesWhoseLinksOpenOutside() throws Exception {
		InlandCasinos main = mainScreen();
		clickTab(main, "More");
		// The about screen is reached from the More tab, and its intent is replayed into a fresh
		// AboutActivity.
		main.findViewById(R.id.aboutAboutButton).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertTrue(((ViewGroup) about.findViewById(R.id.admobAboutLayout)).getChildAt(0) instanceof AdBanner);
		int[] buttons = { R.id.aboutInlandCasinosButton, R.id.aboutDeveloperButton, R.id.aboutLegalButton };
		String[] pages = { app.getString(R.string.aboutText), "file:///android_asset/developer.html",
				"file:///android_asset/legal.html" };
		// Each button must start ShowTextActivity with its own page, in the order the buttons are
		// listed.
		for (int i = 0; i < buttons.length; i++) {
			about.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(about).getNextStartedActivity();
			assertEquals(ShowTextActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(pages[i], intent.getStringExtra("htmlFile"));
		}
		// The about text must hold a link, and the legal asset must exist, since open throws when
		// it is missing.
		assertTrue(pages[0].contains("<a href="));
		app.getAssets().open("legal.html").close();

		ShowTextActivity developer = Robolectric.buildActivity(ShowTextActivity.class,
				new Intent(app, ShowTextActivity.class).putExtra("htmlFile", pages[1])).setup().get();
		WebView webView = (WebView) developer.findViewById(R.id.webView1);
		assertEquals(pages[1], shadowOf(webView).getLastLoadedUrl());
		// The test expects ShowTextActivity's web client to claim http links and open them with
		// ACTION_VIEW instead of loading them in place.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.publisher.example/"));
		Intent link = shadowOf(developer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.publisher.example/", link.getDataString());
	}

	@Test
	public void settingsOpenFromTheMorePageAndTheTitleBar() {
		InlandCasinos main = mainScreen();
		// Settings must be reachable both from the title bar button and from the More tab.
		main.findViewById(R.id.settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		clickTab(main, "More");
		main.findViewById(R.id.aboutSettingButton).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void contactSupportWritesAnEmailOrSaysThereIsNoMailApp() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.contactSupportButton).performClick();
		// The started activity is the chooser, and the email intent sits in its EXTRA_INTENT.
		Intent email = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.contactSupportEmailSubject), email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.contactSupportEmailBody), email.getStringExtra(Intent.EXTRA_TEXT));

		// With activity checking on, Robolectric throws ActivityNotFoundException when nothing
		// resolves the intent, which exercises the toast path.
		shadowOf(app).checkActivities(true);
		settings.findViewById(R.id.contactSupportButton).performClick();
		assertEquals(app.getString(R.string.thereNoEmailClient), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearingTheCacheEmptiesTheStoreAndSyncsAgain() throws Exception {
		// sync fills the tables and the image folder first, so the test shows they really get
		// emptied.
		sync();
		assertTrue(db.getListImageDao().countOf() > 0 && new File(Constants.DOWNLOAD_IMAGE_FOLDER).exists());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.clearContentCacheButton).performClick();
		press(alert(R.string.confirmResetValues), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, db.getListDao().countOf());
		assertEquals(0, db.getListImageDao().countOf());
		assertFalse(new File(Constants.DOWNLOAD_IMAGE_FOLDER).exists());
		// 1000 marks a fresh first download, and the download service must be started again.
		assertEquals(1000, CommonUtil.getDataDownloadStatus(app));
		assertEquals(DownloadDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheCacheIsKept() throws Exception {
		entry(menu("Pala", "Dining"), "Buffet", "<p>Open daily</p>", "2012-11-01");
		// Offline, a confirmed reset must only show a toast: the one entry stays and no service
		// starts.
		networkOff();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.clearContentCacheButton).performClick();
		press(alert(R.string.confirmResetValues), DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.noNetworkForResetValue), ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getListDao().countOf());
		assertNull(shadowOf(app).getNextStartedService());
	}

	static String text(SettingsActivity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void logoutsAskFirstThenForgetTheSignIns() {
		// Only create runs at first, so the credentials saved next are in place when resume calls
		// showLoginState.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).create();
		SettingsActivity settings = controller.get();
		Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		facebook.setAccessToken("token");
		// The Facebook token expires a minute after now, so it still counts as signed in.
		facebook.setAccessExpires(System.currentTimeMillis() + 60000);
		new FaceBookUtil(settings).saveCredentials(facebook);
		app.getSharedPreferences("twitter-credentials", Context.MODE_PRIVATE).edit()
				.putString("access_token", "token").putString("access_token_secret", "secret").commit();
		controller.start().resume();
		String in = app.getString(R.string.loggedIn), out = app.getString(R.string.notLoggedIn);
		assertEquals(in, text(settings, R.id.facebookIsLogged));
		assertEquals(in, text(settings, R.id.twitterIsLogged));

		settings.findViewById(R.id.facebookLogout).performClick();
		// Pressing no must leave the sign-in in place. Only yes removes it, and the Twitter label
		// must not change.
		press(alert(R.string.confirmFacebookLogout), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(in, text(settings, R.id.facebookIsLogged));
		settings.findViewById(R.id.facebookLogout).performClick();
		press(alert(R.string.confirmFacebookLogout), DialogInterface.BUTTON_POSITIVE);
		assertEquals(out, text(settings, R.id.facebookIsLogged));
		assertEquals(in, text(settings, R.id.twitterIsLogged));

		settings.findViewById(R.id.twitterLogout).performClick();
		press(alert(R.string.confirmTwitterLogout), DialogInterface.BUTTON_POSITIVE);
		assertEquals(out, text(settings, R.id.twitterIsLogged));
		// A null from restoreCredentials shows that the stored Twitter token is gone, not only the
		// label.
		assertNull(OAuth.restoreCredentials(app));
	}
}
