/*
 * Checks the main screen's entry lists using four entries stored through AppTest.entry: two in one
 * casino's Dining menu, one in another casino's Dining and one in its Events, with dates chosen so
 * newest-first order is known. Lists are reached three ways: the casino grid then its feature
 * grid, the Dining and Events tabs, which merge every casino, and the More page's favorites
 * button. Tests check row titles and text, search filtering, the intent a tapped row starts, and
 * the dialogs. Position 0 of each list is the search box, so entries start at 1.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pe.android.isccasinos.activity.ShowHtmlActivity;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.fragment.MorePageFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListTest extends AppTest {
	/**
	 * Kept so a test can mark it favorite later.
	 */
	ListTable steak;

	@Before
	public void storeEntries() throws Exception {
		// Dates 11-03, 11-05, 11-04 and 11-06 fix every list's newest-first order.
		steak = entry(menu("San Manuel", "Dining"), "Steak House", "<p>Prime <b>rib</b></p>", "2012-11-03");
		entry(menu("San Manuel", "Dining"), "Sushi Bar", "<p>Fresh rolls</p>", "2012-11-05");
		entry(menu("Pala", "Dining"), "Buffet", "<p>Open daily</p>", "2012-11-04");
		entry(menu("Pala", "Events"), "Concert", "<p>Live music</p>", "2012-11-06");
	}

	/** The entry titles of the list on screen; position 0 is the search box. */
	static String rows(InlandCasinos activity) {
		ListView list = (ListView) activity.findViewById(R.id.list_listLayout);
		List<String> titles = new ArrayList<String>();
		// Starts at 1 to skip the search box.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			titles.add(((ListTable) list.getAdapter().getItem(i)).getTitle());
		}
		return titles.toString();
	}

	static Intent tapRow(InlandCasinos activity, int position) {
		((ListView) activity.findViewById(R.id.list_listLayout)).performItemClick(null, position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void casinoFeatureListsItsEntriesNewestFirstAndOpensTheTappedOne() throws Exception {
		InlandCasinos activity = mainScreen();
		clickItem(activity, R.id.casino_gridview, "San Manuel");
		clickItem(activity, R.id.gridView_casino_details, "Dining");
		// Only the chosen casino's Dining entries, newest (11-05) first.
		assertEquals("[Sushi Bar, Steak House]", rows(activity));
		ListView list = (ListView) activity.findViewById(R.id.list_listLayout);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Steak House", ((TextView) row.findViewById(R.id.listRowDiscription)).getText().toString());
		// Row content is shown as text without the HTML tags: "<p>Prime <b>rib</b></p>" reads
		// "Prime rib".
		assertEquals("Prime rib", ((TextView) row.findViewById(R.id.listRowContent)).getText().toString());

		Intent open = tapRow(activity, 2);
		assertEquals(ShowHtmlActivity.class.getName(), open.getComponent().getClassName());
		// List position 2 is entry position 1 once the search box is skipped; the id extra is the
		// menu id, as the entry page expects.
		assertEquals(1, open.getIntExtra("position", -1));
		assertEquals(menu("San Manuel", "Dining").getId(), open.getIntExtra("id", 0));
	}

	@Test
	public void diningAndEventsTabsListTheEntriesOfEveryCasino() {
		InlandCasinos activity = mainScreen();
		clickTab(activity, "Dining");
		// The Dining tab merges both casinos' Dining entries by date: 11-05, 11-04, 11-03.
		assertEquals("[Sushi Bar, Buffet, Steak House]", rows(activity));
		// The selected tab is disabled, so tapping it again does nothing.
		assertFalse(tab(activity, "Dining").isEnabled());
		clickTab(activity, "Events");
		assertEquals("[Concert]", rows(activity));
	}

	@Test
	public void favoritesListTheMarkedEntriesAndAnEmptyListSaysSo() throws Exception {
		InlandCasinos activity = mainScreen();
		clickTab(activity, "More");
		activity.findViewById(R.id.aboutFavoriteButton).performClick();
		idle();
		// With no favorites an alert says so, and confirming it leaves the More page in the body
		// frame.
		press(alert(R.string.noFavorites), DialogInterface.BUTTON_POSITIVE);
		assertEquals(MorePageFragment.class, fragment(activity, R.id.frameBody).getClass());

		steak.setFavorite(true);
		// The flag must be stored, since the list is loaded from the database.
		db.getListDao().update(steak);
		activity.findViewById(R.id.aboutFavoriteButton).performClick();
		idle();
		assertEquals("[Steak House]", rows(activity));
		// More stays selected, and can be tapped to go back to the More page
		View more = tab(activity, "More");
		// Unlike the Dining tab above, More keeps its red selected text yet stays enabled.
		assertEquals(Color.RED, ((TextView) more.findViewById(R.id.casino_name)).getCurrentTextColor());
		assertTrue(more.isEnabled());
	}

	@Test
	public void leavingBeforeAnEmptyListIsLoadedShowsNoDialog() {
		InlandCasinos activity = mainScreen();
		clickTab(activity, "More");
		activity.findViewById(R.id.aboutFavoriteButton).performClick();
		// Running pending transactions puts the favorites fragment in place before Casinos is
		// tapped, so the empty list finishes loading only after that fragment has been left.
		activity.getSupportFragmentManager().executePendingTransactions();
		tab(activity, "Casinos").performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		idle();
		// only the loading dialog was shown, and it is gone
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void searchNarrowsTheListAndSaysWhenNothingIsFound() {
		InlandCasinos activity = mainScreen();
		clickTab(activity, "Dining");
		EditText search = (EditText) activity.findViewById(R.id.searchEditBox);
		// Upper-case "RIB" finds "Prime <b>rib</b>", so search ignores case and looks into entry
		// content as well as titles.
		search.setText("RIB");
		idle();
		assertEquals("[Steak House]", rows(activity));
		search.setText("sushi");
		idle();
		assertEquals("[Sushi Bar]", rows(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.noResultText).getVisibility());
		// The tapped row's intent carries the search text.
		assertEquals("sushi", tapRow(activity, 1).getStringExtra("searchString"));

		search.setText("lobster");
		idle();
		// With no match only the search box remains and the no-result text shows.
		assertEquals("[]", rows(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noResultText).getVisibility());
	}
}
