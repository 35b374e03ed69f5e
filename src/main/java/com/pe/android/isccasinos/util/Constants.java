/*
 * Holds the application-wide constants: SD card folders, image kinds and url endings, and the
 * social sign-in settings.
 */
package com.pe.android.isccasinos.util;

import android.os.Environment;

/**
 * Folders on the SD card and fixed values shared by the application.
 */
public class Constants {

	/**
	 * Computed once when the class loads, so it reflects the external storage path at that moment.
	 * All the folder constants end with a slash so they can be joined with file names.
	 */
	public static final String DATAFOLDER = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/IscCasinos/";
	public static final String TEMPFOLDER = DATAFOLDER + "temp/";
	public static final String DOWNLOAD_IMAGE_FOLDER = DATAFOLDER + "DownloadImages/";

	/**
	 * Image kinds stored in ListImage.type: src is the thumbnail in the content, href the big image
	 * it links to. They are compared by reference.
	 */
	public static final Boolean IMAGE_src = Boolean.FALSE;
	public static final Boolean IMAGE_href = Boolean.TRUE;

	public static final String[] IMAGE_URL_ENDING = { ".jpg", ".jpeg", ".png", ".gif" };

	public static final String[] FACEBOOK_PERMISSIONS = { "publish_stream" };

	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String TWITTER_CALLBACK_URL = "http://www.publisher.example";
}
