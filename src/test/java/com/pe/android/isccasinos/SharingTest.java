/*
 * Tests the share dialog of ShowHtmlActivity. openAnEntry stores a Pala Dining entry titled Buffet
 * and opens the page for that menu id, and share() taps the share icon and then one button of the
 * dialog it shows. Email is checked through the chooser intent, Twitter by driving OAuth and
 * WebViewDialogActivity by hand against StubServer, and Facebook through Facebook.POSTS. POSTS and
 * StubServer.STATUSES are static and grow from test to test, so checks read the last entry or
 * compare sizes.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import com.pe.android.isccasinos.activity.ShowHtmlActivity;
import com.pe.android.isccasinos.activity.WebViewDialogActivity;
import com.pe.android.isccasinos.stub.StubServer;
import com.pe.android.isccasinos.twitter.OAuth;
import com.pe.android.isscasinos.facebook.FaceBookUtil;
import com.pe.android.isscasinos.facebook.Facebook;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SharingTest extends AppTest {
	/**
	 * The link that every channel's shared text or post is expected to carry for the Buffet entry.
	 */
	static final String LINK = "http://feeds.newsdesk.example/Buffet.html";
	ShowHtmlActivity entryPage;

	@Before
	public void openAnEntry() throws Exception {
		entry(menu("Pala", "Dining"), "Buffet", "<p>Open daily</p>", "2012-11-01");
		Intent intent = new Intent(app, ShowHtmlActivity.class).putExtra("id", menu("Pala", "Dining").getId());
		entryPage = Robolectric.buildActivity(ShowHtmlActivity.class, intent).setup().get();
		idle();
	}

	void share(int button) {
		entryPage.findViewById(R.id.shareIcon).performClick();
		// getLatestDialog is the share dialog just opened by the icon click, and button is one of
		// its shareBy views.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle();
	}

	@Test
	public void emailOpensTheChooserWithSubjectAndLink() {
		share(R.id.shareByEmail);
		Intent chooser = shadowOf(entryPage).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.shareEmailSubject) + " Buffet", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.shareEmailBodyPart) + " " + LINK, email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutAMailAppTheUserIsTold() {
		// checkActivities(true) makes Robolectric refuse an intent that no activity resolves, so
		// the chooser start fails as it would with no mail app installed.
		shadowOf(app).checkActivities(true);
		share(R.id.shareByEmail);
		assertEquals(app.getString(R.string.thereNoEmailClient), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twitterSignsInThroughTheWebDialogPostsAndKeepsTheSignIn() throws Exception {
		share(R.id.shareByTwitter);
		Intent tweet = shadowOf(entryPage).getNextStartedActivity();
		OAuth oauth = Robolectric.buildActivity(OAuth.class, tweet).setup().get();
		idle();
		// OAuth starts the sign-in dialog for a result; Robolectric only records that intent, so
		// the test builds WebViewDialogActivity from it.
		IntentForResult signIn = shadowOf(oauth).getNextStartedActivityForResult();
		WebViewDialogActivity dialog = Robolectric.buildActivity(WebViewDialogActivity.class, signIn.intent).setup().get();
		// the web view's part: the sign-in page sends the browser on to the callback
		WebView webView = (WebView) dialog.findViewById(R.id.webviewDialog);
		// With redirects off, fetching the sign-in URL returns the 302 whose Location is the
		// callback with a verifier, which is handed to the WebViewClient as a page start.
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		shadowOf(webView).getWebViewClient().onPageStarted(webView, page.getHeaderField("Location"), null);
		assertTrue(dialog.isFinishing());
		// Passes the dialog's result code and intent back to OAuth, the step the framework would
		// do on return.
		shadowOf(oauth).receiveResult(signIn.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle();

		EditText text = (EditText) oauth.findViewById(R.id.tweetText);
		assertEquals(app.getString(R.string.shareTwitterBodyPart) + " " + LINK, text.getText().toString());
		oauth.findViewById(R.id.tweetButton).performClick();
		idle();
		assertEquals(text.getText().toString(), StubServer.STATUSES.get(StubServer.STATUSES.size() - 1));
		assertEquals("Tweet posted!", ShadowToast.getTextOfLatestToast());
		assertTrue(oauth.isFinishing());

		// A second OAuth built from the same intent must open with the posted text already in the
		// box.
		OAuth again = Robolectric.buildActivity(OAuth.class, tweet).setup().get();
		assertEquals(text.getText().toString(), ((EditText) again.findViewById(R.id.tweetText)).getText().toString());
		// a refused tweet ends in a message
		((EditText) again.findViewById(R.id.tweetText)).setText("");
		again.findViewById(R.id.tweetButton).performClick();
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Twitter failed"));
		assertTrue(again.isFinishing());
	}

	@Test
	public void facebookSignsInAndPostsTheLink() {
		share(R.id.shareByFacebook);
		// The last entry is this test's post, since POSTS also holds posts from earlier tests.
		Bundle post = Facebook.POSTS.get(Facebook.POSTS.size() - 1);
		assertEquals(LINK, post.getString("link"));
		// true means a fresh Facebook object could load the token saved by the sign-in.
		assertTrue(FaceBookUtil.restoreCredentials(entryPage, new Facebook("YOUR_FACEBOOK_APP_ID")));
	}

	@Test
	public void withoutNetworkSharingSaysSo() {
		networkOff();
		// Size taken before sharing, so that a new post would show despite entries left by earlier
		// tests.
		int posts = Facebook.POSTS.size();
		share(R.id.shareByTwitter);
		alert(R.string.needNetworkForSharing);
		// No started activity means the Twitter OAuth screen was never opened.
		assertNull(shadowOf(entryPage).getNextStartedActivity());
		share(R.id.shareByFacebook);
		alert(R.string.needNetworkForSharing);
		assertEquals(posts, Facebook.POSTS.size());
	}
}
