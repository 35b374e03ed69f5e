/*
 * Checks two adapters on their own against the app from AppTest: TabAdapter rebinding a recycled
 * row, and ImageAdapter turning a stored image path into the HTML its WebView loads. Both build
 * views under a throwaway LinearLayout and read results back from the view, or from Robolectric's
 * record of the last loadDataWithBaseURL call.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pe.android.isccasinos.adapter.ImageAdapter;
import com.pe.android.isccasinos.adapter.TabAdapter;
import com.pe.android.isccasinos.db.ListImage;
import com.pe.android.isccasinos.service.IscCasinosServiceFactory;
import com.pe.android.isccasinos.util.Constants;

import java.util.Arrays;

import org.junit.Test;

public class AdapterTest extends AppTest {

	@Test
	public void aRecycledTabViewShowsItsNewTab() throws Exception {
		// The last argument 0 marks the first tab as selected, so the row built for position 0
		// carries the selected look.
		TabAdapter adapter = new TabAdapter(app, IscCasinosServiceFactory.getTabListService().getAllTabs(app), 0);
		LinearLayout parent = new LinearLayout(app);
		View selected = adapter.getView(0, null, parent);
		// Passing position 0's row as convertView makes the adapter reuse it for position 1; the
		// reused row must show the second tab's title and white text, not what position 0 set.
		TextView name = (TextView) adapter.getView(1, selected, parent).findViewById(R.id.casino_name);
		assertEquals("Dining", name.getText().toString());
		assertEquals(Color.WHITE, name.getCurrentTextColor());
	}

	@Test
	public void imageAdapterShowsTheLocalFileByItsAbsolutePath() {
		// The path follows the folder/id/id/id/name layout that FeedSyncTest checks for downloaded
		// images.
		String path = Constants.DOWNLOAD_IMAGE_FOLDER + "1/2/3/bigimage0";
		ImageAdapter adapter = new ImageAdapter(app, Arrays.asList(new ListImage(Constants.IMAGE_href, path, null)));
		WebView view = (WebView) adapter.getView(0, null, new LinearLayout(app));
		String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("src=\"file://" + path + "\""));
	}
}
