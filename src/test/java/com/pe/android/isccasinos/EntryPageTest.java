/*
 * Drives the entry page, ShowHtmlActivity, over the entries of one casino's Dining menu after a
 * sync of the sample feeds, plus the SlideShowActivity it opens. The page is opened with the menu
 * id and a position in that menu's newest-first list; tests then page with the arrow views and
 * synthetic touch gestures, and check the counter text and the HTML last loaded into the web view.
 * Favorites are checked through their dialogs and the stored rows. controller keeps the last
 * opened activity so configuration changes can be applied to it, and one test swaps the AsyncTask
 * executor for a queue to run image downloads only after the page has moved on.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pe.android.isccasinos.activity.ShowHtmlActivity;
import com.pe.android.isccasinos.activity.SlideShowActivity;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.util.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class EntryPageTest extends AppTest {
	/**
	 * Id of the Dining menu whose entries every test pages through; set before each test.
	 */
	int menuId;
	ActivityController<ShowHtmlActivity> controller;

	@Before
	public void syncSampleFeeds() throws Exception {
		// The sync fills the entry and image rows and downloads the images these pages show.
		sync();
		menuId = menu("San Manuel", "Dining").getId();
	}

	ShowHtmlActivity open(int position) {
		// "id" is the menu id and "position" an index into that menu's list in the order entries()
		// uses; position 0 is the newest entry.
		Intent intent = new Intent(app, ShowHtmlActivity.class).putExtra("id", menuId).putExtra("position", position);
		controller = Robolectric.buildActivity(ShowHtmlActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	static String page(android.app.Activity activity, int webViewId) {
		// The page HTML is what the activity last passed to loadDataWithBaseURL.
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
	}

	static String counter(android.app.Activity activity) {
		return ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString();
	}

	/** A finger moving across the web view: a fling when dx is large, a tap when it is 0. */
	static void touch(View view, float dx) {
		// Down at x 400, three moves 10 ms apart each covering a third of dx, up at 40 ms; with dx
		// -300 the finger travels from 400 to 100 in 40 ms.
		long t = SystemClock.uptimeMillis();
		float x = 400;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
		for (int i = 1; i <= 3; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 3, 300, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, 300, 0));
		// Advancing the clock half a second runs any delayed work the gesture posted before the
		// asserts read the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void entryPageFillsTheTemplateAndPagesWithArrowsAndSwipes() {
		ShowHtmlActivity activity = open(0);
		View left = activity.findViewById(R.id.leftArrow), right = activity.findViewById(R.id.rightArrow);
		String html = page(activity, R.id.showHtmlCustomWebView);
		// The entry's title and content replace the template's placeholders, which the next
		// asserts check are all gone.
		assertTrue(html, html.contains("<h2>Serrano Buffet</h2>") && html.contains("All-you-can-eat lunch"));
		assertTrue(html, html.contains("src=\"file://" + Constants.DOWNLOAD_IMAGE_FOLDER) && html.contains("Image 1 of 1"));
		assertFalse(html, html.contains("^&8CONTENT") || html.contains("^&8IMAGE") || html.contains("<img src=\"http"));
		// The counter is the 1-based position over the three entries; on the first the left arrow
		// is disabled.
		assertEquals("1 of 3", counter(activity));
		assertFalse(left.isEnabled());

		right.performClick();
		assertEquals("2 of 3", counter(activity));
		assertTrue(page(activity, R.id.showHtmlCustomWebView).contains("Image 1 of 2"));
		// A leftward fling (dx -300) moves forward, as the right arrow does; a rightward one (dx
		// 300) moves back.
		touch(activity.findViewById(R.id.showHtmlCustomWebView), -300);
		assertEquals("3 of 3", counter(activity));
		// On the last entry the right arrow is disabled, so the next click leaves the page and
		// counter as they were.
		assertFalse(right.isEnabled());
		right.performClick();
		assertEquals("3 of 3", counter(activity));
		assertTrue(page(activity, R.id.showHtmlCustomWebView).contains("Noodle Bar"));
		touch(activity.findViewById(R.id.showHtmlCustomWebView), 300);
		assertEquals("2 of 3", counter(activity));
		assertTrue(left.isEnabled() && right.isEnabled());
	}

	@Test
	public void aTapTogglesTheBars() {
		ShowHtmlActivity activity = open(0);
		// dx 0 is a tap with no movement; each tap flips both bars between hidden and shown.
		touch(activity.findViewById(R.id.showHtmlCustomWebView), 0);
		assertEquals(View.GONE, activity.findViewById(R.id.layoutFavoriteBar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.titleLayout).getVisibility());
		touch(activity.findViewById(R.id.showHtmlCustomWebView), 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutFavoriteBar).getVisibility());
	}

	@Test
	public void turningToLandscapeKeepsTheEntryAndHidesTheBanner() {
		ShowHtmlActivity activity = open(1);
		// Switching the qualifier and calling configurationChange lets the activity handle the
		// change itself; assertSame shows it was not recreated, so its position survives.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertSame(activity, controller.get());
		assertEquals("2 of 3", counter(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.admobWebViewLayout).getVisibility());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.admobWebViewLayout).getVisibility());
	}

	@Test
	public void aSwipeDuringAnImageDownloadKeepsEachImageWithItsEntry() throws Exception {
		// Downloads are queued instead of run, so they finish only after the page has moved on.
		List<Runnable> downloads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		// With every image row deleted the page has to download its images again.
		db.getListImageDao().delete(db.getListImageDao().queryForAll());
		ShowHtmlActivity activity = open(0);
		activity.findViewById(R.id.rightArrow).performClick();
		// The queued downloads run only after the page has moved to entry 1.
		downloads.forEach(Runnable::run);
		idle();
		List<ListTable> entries = entries();
		// Images of an entry go under casino id / menu id / entry id, so this is entry 1's folder.
		String folder = Constants.DOWNLOAD_IMAGE_FOLDER + menu("San Manuel", "Dining").getParent_idmenu().getId() + "/"
				+ menuId + "/" + entries.get(1).getId() + "/";
		String html = page(activity, R.id.showHtmlCustomWebView);
		// The shown page must use entry 1's thumbnail from entry 1's folder, not an image fetched
		// for entry 0.
		assertTrue(html, html.contains("src=\"file://" + folder + "thumbimage0\""));
		// Entry 0's two image rows are stored under its own id even though they finished after the
		// swipe.
		assertEquals(2, db.getListImageDao().queryForEq("idListTable_id", entries.get(0).getId()).size());
	}

	@Test
	public void aLinkThatNoAppOpensLeavesThePageAsItIs() {
		ShowHtmlActivity activity = open(0);
		// With checkActivities on, starting an intent no activity resolves throws; the web view
		// client must absorb that, report the URL handled and keep the activity open.
		shadowOf(app).checkActivities(true);
		WebView webView = (WebView) activity.findViewById(R.id.showHtmlCustomWebView);
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "geo:0,0?q=casino"));
		assertFalse(activity.isFinishing());
	}

	/** The page's entries, in the list's order. */
	List<ListTable> entries() throws Exception {
		// Newest first by publish_date, the same order the activity's position counts in.
		return db.getListDao().queryBuilder().orderBy("publish_date", false)
				.where().eq("parent_idmenu_id", menuId).query();
	}

	boolean favorite(int position) throws Exception {
		return entries().get(position).getFavorite();
	}

	@Test
	public void theStarAddsAndRemovesTheFavoriteAndItIsKept() throws Exception {
		open(1).findViewById(R.id.favorites).performClick();
		// The first tap on the star asks to add; confirming stores the favorite in the row.
		press(alert(R.string.addToFavoriteDialog), DialogInterface.BUTTON_POSITIVE);
		assertTrue(favorite(1));

		// A fresh activity reads the stored flag, so the star now asks about an entry already
		// added; the negative button keeps it and the positive removes it.
		ShowHtmlActivity restarted = open(1);
		restarted.findViewById(R.id.favorites).performClick();
		press(alert(R.string.alreadyAddToFavoriteDialog), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(favorite(1));
		restarted.findViewById(R.id.favorites).performClick();
		press(alert(R.string.alreadyAddToFavoriteDialog), DialogInterface.BUTTON_POSITIVE);
		assertFalse(favorite(1));
	}

	ActivityController<SlideShowActivity> slideShow(ShowHtmlActivity entryPage) {
		WebView webView = (WebView) entryPage.findViewById(R.id.showHtmlCustomWebView);
		// The URL "startSlideShow" is caught by the web view client, which starts the slide show;
		// the intent it started is captured and checked instead of being followed.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "startSlideShow");
		Intent intent = shadowOf(entryPage).getNextStartedActivity();
		assertEquals(SlideShowActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SlideShowActivity.class, intent).setup();
	}

	@Test
	public void theImageOpensASlideShowOfTheBigImages() {
		// Entry 1 has two big images, so the slide show counts "of 2" and shows bigimage0 then
		// bigimage1.
		ActivityController<SlideShowActivity> slides = slideShow(open(1));
		SlideShowActivity activity = slides.get();
		assertEquals("1 of 2", counter(activity));
		assertTrue(page(activity, R.id.webviewSlide).contains("src=\"file://" + Constants.DOWNLOAD_IMAGE_FOLDER));
		assertTrue(page(activity, R.id.webviewSlide).contains("/bigimage0\""));
		activity.findViewById(R.id.rightArrow).performClick();
		assertEquals("2 of 2", counter(activity));
		assertTrue(page(activity, R.id.webviewSlide).contains("/bigimage1\""));
		assertFalse(activity.findViewById(R.id.rightArrow).isEnabled());
		// rebuilt, as on turning the phone, it stays on the same image
		activity = slides.recreate().get();
		assertEquals("2 of 2", counter(activity));
		// A rightward fling in the slide show steps back, as on the entry page.
		touch(activity.findViewById(R.id.webviewSlide), 300);
		assertEquals("1 of 2", counter(activity));
	}

	@Test
	public void withoutBigImagesTheSlideShowShowsTheThumbnail() throws Exception {
		ListTable serrano = db.getListDao().queryForEq("title", "Serrano Buffet").get(0);
		// Deleting every href-type image row leaves only thumbnails, so the slide show has no big
		// image to show.
		db.getListImageDao().delete(db.getListImageDao().queryForEq("type", Constants.IMAGE_href));
		// Unlike the entry page, the slide show is opened with the entry's own id.
		Intent intent = new Intent(app, SlideShowActivity.class).putExtra("id", serrano.getId());
		SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
		assertEquals("1 of 1", counter(activity));
		assertTrue(page(activity, R.id.webviewSlide).contains("/thumbimage0\""));
		// With a single image the right arrow is hidden outright, not just disabled.
		assertEquals(View.GONE, activity.findViewById(R.id.rightArrow).getVisibility());
	}
}
