/*
 * Every test class extends this harness: setUpHost runs before each test, and subclasses then
 * drive screens through helpers that end by draining the main looper, so posted work and AsyncTask
 * results land before any assertion. The helpers set up state (networkOff, menu, entry), start
 * components (sync, mainScreen) or find and tap views (tab, clickTab, clickItem, alert, press).
 * Lookups that find nothing throw an AssertionError naming what was sought, so a missing title
 * reads as a test failure. Tests seed and read stored rows through db.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.db.MenuTable;
import com.pe.android.isccasinos.stub.StubServer;
import com.pe.android.isccasinos.util.CommonUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part for every test: a mounted SD card, the stubs/ server behind the http proxy, a
 * finished first sync, and AsyncTasks run in place (onPostExecute still waits for idle()).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Both fields are set fresh for each test in setUpHost.
	 */
	protected Application app;
	protected DatabaseHelper db;

	@Before
	public void setUpHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Background work of AsyncTasks then runs on the calling thread as soon as it is executed;
		// EntryPageTest replaces this executor with a queue to hold downloads back.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// FeedSyncTest starts the server again on a copy of this folder, which replaces what is
		// served here.
		StubServer.start(new File("stubs/sample"));
		// 1002 is the status FeedSyncTest's first-run test expects after a sync, so screens start
		// as if the first sync had finished; that test sets 1000 to get the first-run path.
		CommonUtil.setDataDownloadStatus(app, 1002);
		db = new DatabaseHelper(app);
	}

	protected void networkOff() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the app sees no connection; FeedSyncTest shows that a sync
		// then stores nothing and leaves the status untouched.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The feed sync as the splash screen starts it, against the served sample feeds. */
	protected static void sync() {
		// Only create() is driven, so what the service does on creation is all that starts; idle
		// then delivers the results posted back to the main thread.
		Robolectric.buildService(DownloadDataService.class).create();
		idle();
	}

	protected static void idle() {
		// Runs every main-looper task that is already due; delayed ones need idleFor, as
		// EntryPageTest's touch does.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest alert, checked to say that message. */
	protected AlertDialog alert(int message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The alert's message must equal the resource text exactly, so a different dialog fails
		// here rather than at the button press.
		assertEquals(app.getString(message), shadowOf(alert).getMessage().toString());
		return alert;
	}

	protected static void press(AlertDialog alert, int button) {
		// button is a DialogInterface.BUTTON_* constant; the idle lets whatever the click starts
		// finish.
		alert.getButton(button).performClick();
		idle();
	}

	protected static InlandCasinos mainScreen() {
		// setup() takes the activity through create, start, resume and visible; the idle lets its
		// fragments' posted loads complete.
		InlandCasinos activity = Robolectric.buildActivity(InlandCasinos.class).setup().get();
		idle();
		return activity;
	}

	protected static Fragment fragment(FragmentActivity activity, int frame) {
		return activity.getSupportFragmentManager().findFragmentById(frame);
	}

	protected static View tab(FragmentActivity activity, String title) {
		// The tab bar lives in the fragment of frameTab; each child is a tab row whose casino_name
		// text is its title, read by name().
		ViewGroup bar = (ViewGroup) fragment(activity, R.id.frameTab).getView().findViewById(R.id.tablinearlayout);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (name(bar.getChildAt(i)).equals(title)) {
				return bar.getChildAt(i);
			}
		}
		throw new AssertionError(title);
	}

	protected static void clickTab(FragmentActivity activity, String title) {
		tab(activity, title).performClick();
		idle();
	}

	protected static String name(View item) {
		return ((TextView) item.findViewById(R.id.casino_name)).getText().toString();
	}

	/** Taps the grid item of that title. */
	protected static void clickItem(FragmentActivity activity, int gridId, String title) {
		GridView grid = (GridView) activity.findViewById(gridId);
		// Matches on the adapter's MenuTable data, not on child views, so it works whether or not
		// the grid has laid out its items.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((MenuTable) grid.getAdapter().getItem(i)).getTitle().equals(title)) {
				// A null view is accepted: the grid's item listener gets the position and the
				// adapter's id for it.
				grid.performItemClick(null, i, grid.getAdapter().getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError(title);
	}

	/** The seeded menu row of that type under the casino of that title. */
	protected MenuTable menu(String casino, String type) throws Exception {
		// Takes every menu row of the type, re-reads its parent row by id for its title, and
		// returns the first whose parent carries the casino title.
		for (MenuTable row : db.getMenuDao().queryForEq("type", type)) {
			MenuTable parent = db.getMenuDao().queryForId(row.getParent_idmenu().getId());
			if (parent.getTitle().equals(casino)) {
				return row;
			}
		}
		throw new AssertionError(casino + " " + type);
	}

	/** Stores an entry as the feed sync does; date is "yyyy-MM-dd". */
	protected ListTable entry(MenuTable menu, String title, String content, String date) throws Exception {
		// Locale.US keeps parsing independent of the device locale; the dates fall at midnight in
		// the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// The link is derived from the title with spaces turned to underscores; the fixed
		// 2012-01-01 fills one date field and the given date the other, and ListTest's
		// newest-first lists follow the given date.
		ListTable entry = new ListTable(title, "http://feeds.newsdesk.example/" + title.replace(' ', '_') + ".html",
				"", content, "", menu, format.parse("2012-01-01"), format.parse(date));
		db.getListDao().create(entry);
		return entry;
	}
}
