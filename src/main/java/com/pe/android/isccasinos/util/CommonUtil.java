/*
 * Gathers static helpers: log wrappers, network and SD card checks, settings kept in the
 * "IscCasinos" shared preferences, stream and zip copying, html stripping, back stack clearing and
 * the ad banner. The preference setters all commit synchronously, so a written value is visible to
 * the next read at once; SettingsActivity relies on this before starting the download service.
 * Every file helper reads whole streams into memory through readAll before writing.
 */
package com.pe.android.isccasinos.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.pe.android.isccasinos.ads.AdBanner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers used all over the application: logging, network and SD card state, the
 * download status preferences, files and the ad banner.
 */
public class CommonUtil {

	private static final String PREFERENCES = "IscCasinos";
	private static final String DOWNLOAD_DATA = "DOWNLOAD_DATA";
	private static final String DOWNLOAD_IMAGE = "DOWNLOAD_IMAGE";

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logError(String tag, String msg) {
		// String.valueOf turns a null message into the text "null", so an exception without a
		// message still logs.
		Log.e(tag, String.valueOf(msg));
	}

	public static void logVerbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline. A network that exists but is not
		// connected also gives false.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static boolean isSdPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The status of the feed sync: 1000 first run started, 1002 done, 1003 first run failed, 999
	 * any later run ended. 0 when nothing was stored yet.
	 */
	public static int getDataDownloadStatus(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(DOWNLOAD_DATA, 0);
	}

	public static void setDataDownloadStatus(Context context, int status) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putInt(DOWNLOAD_DATA, status).commit();
	}

	public static void setImageDownloadStatus(Context context, int status) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putInt(DOWNLOAD_IMAGE, status).commit();
	}

	public static void saveScreenPreferences(Context context, String key, String value) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public static String readRawTextFile(Context context, int resId) throws IOException {
		InputStream inputStream = context.getResources().openRawResource(resId);
		try {
			return new String(readAll(inputStream), "UTF-8");
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Writes the stream to folder + fileName, creating the folder when missing.
	 */
	public static void copyToSdCard(InputStream inputStream, String fileName, String folder)
			throws IOException {
		createDirectory(folder);
		// folder and fileName are joined as plain strings, so folder must end with a separator, as
		// the Constants folders do.
		OutputStream out = new FileOutputStream(folder + fileName);
		try {
			out.write(readAll(inputStream));
		} finally {
			out.close();
			// Also closes the caller's input stream, even when writing fails.
			inputStream.close();
		}
	}

	/**
	 * Extracts every entry of the zip file into destFolder, keeping the entries' folders.
	 */
	public static void unzip(String zipPath, String destFolder) throws IOException {
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Entry names may contain folders, and they resolve under destFolder.
				File file = new File(destFolder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// The parent is created even when no directory entry for it came first.
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					// readAll stops at the end of the current entry, because ZipInputStream
					// reports end of stream there.
					out.write(readAll(zip));
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		// Reads until the stream reports its end with -1, at most 4096 bytes per chunk.
		while ((count = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, count);
		}
		return bytes.toByteArray();
	}

	public static boolean createDirectory(String path) {
		// Also returns false when the folder already exists, so callers ignore the result.
		return new File(path).mkdirs();
	}

	/**
	 * The plain text of an html fragment: tags are removed.
	 */
	public static String removeHtmlTags(String html) {
		// Removes anything from a < to the next >. For example, "<p>Open <b>daily</b></p>" gives
		// "Open daily". Entities such as &amp; stay as they are.
		return html.replaceAll("<[^>]*>", "");
	}

	/**
	 * Pops every entry of the back stack.
	 */
	public static void clearBackStack(FragmentManager fragmentManager) {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// Popping the first entry inclusively also pops every later one, emptying the stack.
			// An empty stack is left alone.
			fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	public static void showAdMob(Activity activity, LinearLayout layout) {
		layout.addView(new AdBanner(activity));
	}
}
