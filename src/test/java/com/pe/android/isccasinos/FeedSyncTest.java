/*
 * Runs the feed sync end to end against the stub server, serving a per-test copy of the sample
 * feeds so a test can rewrite a feed file between syncs. Checks what a first sync stores (entries
 * per menu, dates parsed from the feed, image rows and downloaded files) and the download status
 * it leaves. It also checks that stored entries are replaced only when a feed's lastBuildDate is
 * newer and it still has items, and that nothing is stored without network. Rows are re-read from
 * db after each sync, and ids are compared to tell kept rows from recreated ones.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pe.android.isccasinos.db.ListImage;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.db.MenuTable;
import com.pe.android.isccasinos.stub.StubServer;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FeedSyncTest extends AppTest {
	/**
	 * The copy is deleted after each test, so rewritten feeds never reach another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The served Dining feed that a test rewrites.
	 */
	Path feed;

	/** The server serves a copy of the sample folder that a test may change. */
	@Before
	public void serveACopy() throws Exception {
		Path sample = Paths.get("stubs/sample");
		// Files.walk yields a directory before its contents, so each folder exists before files
		// are copied into it.
		for (Path path : (Iterable<Path>) Files.walk(sample)::iterator) {
			// Each copy sits at the same relative path under the temporary root.
			Path copy = folder.getRoot().toPath().resolve(sample.relativize(path).toString());
			if (Files.isDirectory(path)) {
				Files.createDirectories(copy);
			} else {
				Files.copy(path, copy);
			}
		}
		// Replaces the server AppTest started on the original folder.
		StubServer.start(folder.getRoot());
		feed = folder.getRoot().toPath().resolve("iguide/dining_sanmanuel.xml");
	}

	List<ListTable> entries(String casino, String type) throws Exception {
		// Newest first by publish_date, for the menu of that type under that casino.
		return db.getListDao().queryBuilder().orderBy("publish_date", false)
				.where().eq("parent_idmenu_id", menu(casino, type).getId()).query();
	}

	static String titles(List<ListTable> entries) {
		List<String> titles = new ArrayList<String>();
		for (ListTable entry : entries) {
			titles.add(entry.getTitle());
		}
		return titles.toString();
	}

	static long rfc822(String date) throws Exception {
		// Parses a date in the feed's form, e.g. "Sun, 04 Nov 2012 09:00:00 -0800", to epoch
		// milliseconds; the offset in the text fixes the instant whatever the default time zone.
		return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(date).getTime();
	}

	@Test
	public void firstRunStoresEachServedFeedUnderItsMenuWithItsImages() throws Exception {
		// Starting from 1000 makes this the first-run sync; it must end at 1002.
		CommonUtil.setDataDownloadStatus(app, 1000);
		sync();
		assertEquals(1002, CommonUtil.getDataDownloadStatus(app));
		List<ListTable> dining = entries("San Manuel", "Dining");
		assertEquals("[Serrano Buffet, Tap House Grill, Noodle Bar]", titles(dining));
		// The stored dates are the feed's own: the first entry's publish date and the third's
		// build date.
		assertEquals(rfc822("Sun, 04 Nov 2012 09:00:00 -0800"), dining.get(0).getPublish_date().getTime());
		assertEquals(rfc822("Mon, 05 Nov 2012 10:00:00 -0800"), dining.get(2).getLast_build_date().getTime());
		assertEquals("http://feeds.newsdesk.example/iguide/dining/serrano_buffet.html", dining.get(0).getLink());
		assertTrue(entries("Morongo", "Events").size() > 0);
		// This menu is left with no entries after the sync.
		assertTrue(entries("Morongo", "Rooms").isEmpty());

		ListTable grill = dining.get(1);
		MenuTable menu = grill.getParent_idmenu();
		// Downloaded images sit under casino id / menu id / entry id /.
		String folder = Constants.DOWNLOAD_IMAGE_FOLDER + menu.getParent_idmenu().getId() + "/" + menu.getId() + "/"
				+ grill.getId() + "/";
		List<String> paths = new ArrayList<String>();
		for (ListImage image : db.getListImageDao().queryBuilder().orderBy("id", true).where()
				.eq("idListTable_id", grill.getId()).query()) {
			// By row id, src images come first as thumbimage0, 1, and then href images as
			// bigimage0, 1.
			paths.add((image.getType() == Constants.IMAGE_href ? "href " : "src ") + image.getImage_local_path());
		}
		assertEquals("[src " + folder + "thumbimage0, src " + folder + "thumbimage1, href " + folder + "bigimage0, href "
				+ folder + "bigimage1]", paths.toString());
		// The downloaded file is byte for byte the served image.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/sample/images/tap_house_bar_big.png")),
				Files.readAllBytes(Paths.get(folder + "bigimage1")));
		assertEquals(0, db.getListImageDao().queryForEq("idListTable_id", dining.get(2).getId()).size());
	}

	@Test
	public void entriesAreReplacedOnlyWhenTheFeedIsNewer() throws Exception {
		// AppTest already set 1002, so the first sync stores the entries and the second, with the
		// feed unchanged, leaves status 999 and the same row ids.
		sync();
		List<ListTable> first = entries("San Manuel", "Dining");
		sync();
		assertEquals(999, CommonUtil.getDataDownloadStatus(app));
		assertEquals(first.get(0).getId(), entries("San Manuel", "Dining").get(0).getId());

		String xml = new String(Files.readAllBytes(feed), StandardCharsets.UTF_8);
		// Moving lastBuildDate one day later and renaming an item makes the feed newer: its
		// entries are stored afresh, with new ids and the new title.
		Files.write(feed, xml.replace("<lastBuildDate>Mon, 05 Nov", "<lastBuildDate>Tue, 06 Nov")
				.replace("Noodle Bar", "Ramen Bar").getBytes(StandardCharsets.UTF_8));
		sync();
		List<ListTable> newer = entries("San Manuel", "Dining");
		assertEquals("[Serrano Buffet, Tap House Grill, Ramen Bar]", titles(newer));
		assertNotEquals(first.get(0).getId(), newer.get(0).getId());

		// a newer feed with no entries keeps the stored ones
		Files.write(feed, xml.replace("<lastBuildDate>Mon, 05 Nov", "<lastBuildDate>Wed, 07 Nov")
				.replaceAll("(?s)<item>.*</item>", "").getBytes(StandardCharsets.UTF_8));
		sync();
		// A newer feed without items leaves 999 again and keeps the rows from the previous sync.
		assertEquals(999, CommonUtil.getDataDownloadStatus(app));
		assertEquals(newer.get(0).getId(), entries("San Manuel", "Dining").get(0).getId());
	}

	@Test
	public void withoutNetworkNothingIsFetched() throws Exception {
		// With no network and the first-run status, the sync leaves status 1000 and no entry rows.
		networkOff();
		CommonUtil.setDataDownloadStatus(app, 1000);
		sync();
		assertEquals(1000, CommonUtil.getDataDownloadStatus(app));
		assertEquals(0, db.getListDao().countOf());
	}
}
