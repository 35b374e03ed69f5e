/*
 * Decodes an image file off the UI thread and hands the bitmap back to the view through a handler
 * on the main looper. Each call starts its own thread.
 */
package com.pe.android.isccasinos.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Loads stored images into list rows without blocking the UI thread.
 */
public class BitmapManager {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Decodes the local file on a new thread, then sets it on the image view on the UI thread.
	 */
	public void fetchDrawableOnThread(final String localPath, final ImageView imageView) {
		new Thread() {
			@Override
			public void run() {
				// decodeFile returns null for a missing or unreadable file, which then clears the
				// image view.
				final Bitmap bitmap = BitmapFactory.decodeFile(localPath);
				handler.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}
}
