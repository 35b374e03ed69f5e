/*
 * Checks DownloadUtil's static string helpers on one fixed HTML fragment: which image URLs are
 * picked from src and href attributes, what the content keeps once image markup is removed, and
 * how URLs become file names. No screen is used.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertEquals;

import com.pe.android.isccasinos.util.DownloadUtil;

import org.junit.Test;

public class DownloadUtilTest extends AppTest {

	/**
	 * Cases: an image href wrapping an http thumbnail, a link to a page, an https image, an image
	 * href followed by another attribute, and a plain http gif with alt.
	 */
	static final String CONTENT = "<p><a href=\"http://feeds.newsdesk.example/images/a_big.png\">"
			+ "<img src=\"http://feeds.newsdesk.example/images/a_thumb.png\" /></a></p>"
			+ "<p>Prime rib <a href=\"http://feeds.newsdesk.example/menu.html\">menu</a>&nbsp;</p>"
			+ "<img src=\"https://secure.example/b.png\"/>"
			+ "<a href=\"http://feeds.newsdesk.example/c_big.jpg\" target=\"_blank\">big</a>"
			+ "<img src=\"http://feeds.newsdesk.example/d.gif\" alt=\"d\" />";

	@Test
	public void imageLinksAreFoundAndRemovedFromTheContent() {
		// only http: links with an image ending; an href must end the tag right after its value
		assertEquals("[http://feeds.newsdesk.example/images/a_thumb.png, http://feeds.newsdesk.example/d.gif]",
				DownloadUtil.getSrcLinks(CONTENT).toString());
		// The c_big link is not picked because target follows its href value.
		assertEquals("[http://feeds.newsdesk.example/images/a_big.png]", DownloadUtil.getHrefLinks(CONTENT).toString());
		// The wrapped thumbnail, the https image, the gif and the &nbsp; all go, while the page
		// link and the c_big link stay, so removal reaches further than getSrcLinks' selection.
		assertEquals("<p></p><p>Prime rib <a href=\"http://feeds.newsdesk.example/menu.html\">menu</a></p>"
				+ "<a href=\"http://feeds.newsdesk.example/c_big.jpg\" target=\"_blank\">big</a>",
				DownloadUtil.replaceImageLinks(CONTENT));
	}

	@Test
	public void urlsBecomeFileNames() {
		// ':' and '/' become lowercase %3a and %2f and the tab becomes %09, while the space and
		// the dot before the extension stay.
		assertEquals("http%3a%2f%2fa.example%2fb c%09.png", DownloadUtil.encodeUrlToFileName("http://a.example/b c\t.png"));
		// A leading dot is encoded as %2e, so the name never begins with a dot.
		assertEquals("%2ehidden", DownloadUtil.encodeUrlToFileName(".hidden"));
	}
}
