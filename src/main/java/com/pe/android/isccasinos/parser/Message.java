/*
 * Holds one RSS item and converts the raw text the parser hands it: titles and descriptions are
 * trimmed, links become URL objects and dates are parsed. A malformed link or date is rethrown as
 * an unchecked exception, which ends the whole parse.
 */
package com.pe.android.isccasinos.parser;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One item of an RSS feed, with the feed's last build date.
 */
public class Message {

	private String title;
	private URL link;
	private String description;
	private Date date;
	private Date lastBuildDate;

	/**
	 * Parses an RFC 822 date as RSS writes it, e.g. "Mon, 05 Nov 2012 10:00:00 -0800".
	 */
	static Date parseDate(String date) {
		try {
			// Locale.US keeps day and month names in English whatever the device language is. The
			// format is built per call because SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(date.trim());
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title.trim();
	}

	public URL getLink() {
		return link;
	}

	public void setLink(String link) {
		try {
			// Trimming first drops the whitespace that feeds often put around element text, which
			// would otherwise make the URL malformed.
			this.link = new URL(link.trim());
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description.trim();
	}

	public Date getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = parseDate(date);
	}

	public Date getLastBuildDate() {
		return lastBuildDate;
	}

	public void setLastBuildDate(Date lastBuildDate) {
		this.lastBuildDate = lastBuildDate;
	}
}
