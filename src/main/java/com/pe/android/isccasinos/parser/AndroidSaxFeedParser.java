/*
 * Downloads an RSS document and turns each channel item into a Message. parse attaches android.sax
 * listeners to the elements it needs, runs a SAX reader over the url's stream, then stamps every
 * collected message with the channel's build date. Each call opens its own connection and builds
 * its own list. A malformed link or date throws an unchecked exception out of parse, and no list
 * is returned.
 */
package com.pe.android.isccasinos.parser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads an RSS 2.0 feed from a url with android.sax element listeners.
 */
public class AndroidSaxFeedParser {

	private final String feedUrl;

	public AndroidSaxFeedParser(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	/**
	 * Every message gets the channel's lastBuildDate, wherever it stands in the channel.
	 */
	public List<Message> parse() throws IOException, SAXException {
		final List<Message> messages = new ArrayList<Message>();
		// A one-element array, so the anonymous listener can write to it. It stays null when the
		// channel has no lastBuildDate.
		final Date[] lastBuildDate = new Date[1];
		RootElement root = new RootElement("rss");
		Element channel = root.getChild("channel");
		channel.getChild("lastBuildDate").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				lastBuildDate[0] = Message.parseDate(body);
			}
		});
		// Holds the message being filled. The item end listener stores it and puts in a fresh one,
		// so the child listeners always write to the current item.
		final Message[] item = { new Message() };
		Element itemElement = channel.getChild("item");
		itemElement.setEndElementListener(new EndElementListener() {
			public void end() {
				messages.add(item[0]);
				item[0] = new Message();
			}
		});
		itemElement.getChild("title").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				item[0].setTitle(body);
			}
		});
		itemElement.getChild("link").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				item[0].setLink(body);
			}
		});
		itemElement.getChild("description").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				item[0].setDescription(body);
			}
		});
		itemElement.getChild("pubDate").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// An item without pubDate keeps a null date.
				item[0].setDate(body);
			}
		});
		InputStream inputStream = new URL(feedUrl).openStream();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// android.sax matches elements by namespace and local name, which the reader reports
			// only when it is namespace-aware.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(root.getContentHandler());
			reader.parse(new InputSource(inputStream));
		} catch (ParserConfigurationException e) {
			// Wrapped so callers only need to handle IOException and SAXException.
			throw new SAXException(e);
		} finally {
			inputStream.close();
		}
		// The build date is only certain once the whole document is read, so it is copied onto the
		// messages here rather than in a listener.
		for (Message message : messages) {
			message.setLastBuildDate(lastBuildDate[0]);
		}
		return messages;
	}
}
