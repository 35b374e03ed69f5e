/*
 * Robolectric tests of the main casino screen, opened through AppTest's mainScreen helper. Each
 * test reads the title, tab bar and grids out of the fragments held in the frameTitle, frameBody
 * and frameTab containers. Each click or back press is followed by idle() before the next fragment
 * is checked. titles and title are shared helpers, and StartApp uses titles to print the casino
 * grid.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.j256.ormlite.table.TableUtils;
import com.pe.android.isccasinos.db.MenuTable;
import com.pe.android.isccasinos.fragment.CasinoDetailsFragment;
import com.pe.android.isccasinos.fragment.CasinoFragment;
import com.pe.android.isccasinos.fragment.MapFragment;
import com.pe.android.isccasinos.fragment.TabFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTest {

	/**
	 * Reads the adapter item by item and casts each item to MenuTable, so a grid backed by other
	 * items fails with ClassCastException; an empty adapter gives an empty list.
	 */
	static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((MenuTable) grid.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/**
	 * Needs a view with a TextView of id title in the frameTitle fragment; without one this fails
	 * with a NullPointerException or ClassCastException.
	 */
	static String title(InlandCasinos activity) {
		return ((TextView) fragment(activity, R.id.frameTitle).getView().findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void startShowsTitleTabsAndTheCasinoGrid() {
		InlandCasinos activity = mainScreen();
		assertEquals("Casinos", title(activity));
		assertTrue(fragment(activity, R.id.frameBody) instanceof CasinoFragment);
		GridView grid = (GridView) activity.findViewById(R.id.casino_gridview);
		// The expected order is the adapter's order, so reordering the casino rows breaks this
		// assertion.
		assertEquals("[San Manuel, Morongo, Soboba, Spa Resort, Agua Caliente, Fantasy Springs, Spotlight 29, "
				+ "Pechanga, Pala, Pauma, Harrah\u2019s]", titles(grid).toString());
		ViewGroup bar = (ViewGroup) fragment(activity, R.id.frameTab).getView().findViewById(R.id.tablinearlayout);
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			View tab = bar.getChildAt(i);
			tabs.add(name(tab));
			// the selected tab is red and can't be tapped again; the others are white
			boolean selected = i == 0;
			assertEquals(selected ? Color.RED : Color.WHITE,
					((TextView) tab.findViewById(R.id.casino_name)).getCurrentTextColor());
			assertEquals(!selected, tab.isEnabled());
		}
		assertEquals("[Casinos, Dining, Events, Map, More]", tabs.toString());
	}

	@Test
	public void casinoShowsItsFeaturesInMenuOrderAndBackReturnsToTheGrid() throws Exception {
		InlandCasinos activity = mainScreen();
		clickItem(activity, R.id.casino_gridview, "Morongo");
		assertTrue(fragment(activity, R.id.frameBody) instanceof CasinoDetailsFragment);
		assertEquals("Morongo", title(activity));
		// The Events title carries a trailing space, which is why the expected text reads "Events
		// ,".
		assertEquals("[Location, Dining, Events , Rooms, Golf, Spa]",
				titles((GridView) activity.findViewById(R.id.gridView_casino_details)).toString());

		// The first back press pops the details fragment and leaves the activity running.
		activity.onBackPressed();
		idle();
		assertTrue(fragment(activity, R.id.frameBody) instanceof CasinoFragment);
		assertFalse(activity.isFinishing());
		// back on the casino grid leaves the app
		activity.onBackPressed();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void locationFeatureAndMapTabLoadTheirMaps() throws Exception {
		InlandCasinos activity = mainScreen();
		clickItem(activity, R.id.casino_gridview, "San Manuel");
		clickItem(activity, R.id.gridView_casino_details, "Location");
		assertTrue(fragment(activity, R.id.frameBody) instanceof MapFragment);
		// The per-casino map and the all-casinos map load into the same webkitWebView1, so after
		// the tab click getLastLoadedUrl reports the newer page.
		assertEquals("http://maps.newsdesk.example/maps/sanmanuel.html",
				shadowOf((WebView) activity.findViewById(R.id.webkitWebView1)).getLastLoadedUrl());

		clickTab(activity, "Map");
		assertEquals("http://maps.host.example/maps/allcasinos.html",
				shadowOf((WebView) activity.findViewById(R.id.webkitWebView1)).getLastLoadedUrl());
		// Pala's Location link is read from the menu rows rather than from the screen, so the data
		// is checked for a casino that is not opened here.
		assertEquals("http://maps.newsdesk.example/maps/pala.html", menu("Pala", "Location").getLink());
	}

	@Test
	public void aTabListThatCannotBeReadLeavesTheBarEmpty() throws Exception {
		// With the MenuTable table gone, reading the tab list fails, and the test passes only if
		// TabFragment still builds its view, with no tabs.
		TableUtils.dropTable(db.getConnectionSource(), MenuTable.class, true);
		// A bare FragmentActivity hosts the TabFragment alone in android.R.id.content, outside
		// InlandCasinos.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabFragment("Dining")).commit();
		idle();
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.tablinearlayout)).getChildCount());
	}
}
