/*
 * Downloads the images named in each stored feed entry's content and records every file as a
 * ListImage row. doInBackground walks all ListTable rows and calls downloadEachImage for each one.
 * A database failure on one entry is logged and the loop moves on. downloadEachImage treats src
 * thumbnails and href full-size images as two separate kinds, and it skips a kind once rows of
 * that type exist for the entry. DownloadData starts this task after a successful data refresh.
 */
package com.pe.android.isccasinos.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.db.ListImage;
import com.pe.android.isccasinos.db.ListTable;

import java.sql.SQLException;
import java.util.List;

public class DownloadImages extends AsyncTask<Void, Void, Boolean> {
	DatabaseHelper databaseHelper;

	Context context;

	public DownloadImages(Context context) {
		this.context = context;
		databaseHelper = new DatabaseHelper(context.getApplicationContext());
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean success = false;
		if (CommonUtil.isNetworkAvailable(context.getApplicationContext())) {
			// The status is set to 1004 before any work starts; the outer catch sets the same
			// value.
			CommonUtil.setImageDownloadStatus(context, 1004);
			try {
				Dao<ListTable, Integer> listDao = databaseHelper.getListDao();
				Dao<ListImage, Integer> listImageDao = databaseHelper
						.getListImageDao();

				QueryBuilder<ListTable, Integer> builder = listDao
						.queryBuilder();
				// Passing false sorts by publish date in descending order, so the newest entries
				// get their images first.
				builder.orderBy("publish_date", false);

				List<ListTable> listTables = builder.query();
				for (ListTable eachList : listTables) {
					// This inner try keeps a failure on one entry from stopping the rest.
					try {
						DownloadImages.downloadEachImage(listImageDao,
								eachList);
						CommonUtil.logDebug(getClass().getSimpleName(),
								"DOWNLOAD_DATA_IMAGE done for :"
										+ eachList.getTitle());
					} catch (SQLException e) {
						CommonUtil.logError(getClass().getSimpleName(),
								"DOWNLOAD_DATA_IMAGE " + e.getMessage());
						e.printStackTrace();
					}
				}
			} catch (SQLException e) {
				CommonUtil.logError(getClass().getSimpleName(), "SQLException "
						+ e.getMessage());
				CommonUtil
						.setImageDownloadStatus(context, 1004);
				e.printStackTrace();
				// The task returns null when getting a DAO or running the main query fails, false
				// when there is no network, and true otherwise.
				return null;
			}
			success = true;
		}
		return success;
	}

	public static String downloadEachImage(
			Dao<ListImage, Integer> listImageDao, ListTable listTable)
			throws SQLException {
		// Any stored src row counts as done for that kind, and then its stored path is returned
		// without downloading again.
		List<ListImage> images = listImageDao.queryBuilder().where()
				.eq("idListTable_id", listTable.getId()).and()
				.eq("type", Constants.IMAGE_src).query();
		// The result is the path of the first src image, stored earlier or just downloaded, or
		// null when there is none. href images are downloaded only for their side effect.
		String toReturn = null;

		CommonUtil.logDebug("downloadEachImage",
				"DOWNLOAD_DATA_IMAGE  images size:" + images.size() + " for "
						+ listTable.getTitle());
		if (images.size() > 0) {
			CommonUtil.logDebug("downloadEachImage",
					"DOWNLOAD_DATA_IMAGE  src already downloaded for "
							+ listTable.getTitle());
			toReturn = images.get(0).getImage_local_path();
		} else {
			List<String> imageUrls = DownloadUtil.getSrcLinks(listTable
					.getContent());
			toReturn = DownloadUtil.saveEachImageSdDb(imageUrls, Constants.IMAGE_src,
					listImageDao, listTable);
			CommonUtil.logDebug(
					"DownloadImages",
					"DOWNLOAD_DATA_IMAGE images download done IMAGE_src: "
							+ listTable.getTitle());
		}
		// for href download
		images = listImageDao.queryBuilder().where()
				.eq("idListTable_id", listTable.getId()).and()
				.eq("type", Constants.IMAGE_href).query();
		CommonUtil.logDebug(
				"DownloadImages",
				listTable.getTitle() + "DOWNLOAD_DATA_IMAGE images size:"
						+ images.size());
		if (images.size() > 0) {
			CommonUtil.logDebug("downloadEachImage",
					"DOWNLOAD_DATA_IMAGE  href already downloaded for "
							+ listTable.getTitle());
		} else {
			List<String> imageUrls = DownloadUtil.getHrefLinks(listTable
					.getContent());
			DownloadUtil.saveEachImageSdDb(imageUrls, Constants.IMAGE_href,
					listImageDao, listTable);
			CommonUtil.logDebug(
					"DownloadImages",
					"DOWNLOAD_DATA_IMAGE images download done IMAGE_href: "
							+ listTable.getTitle());
		}

		return toReturn;
	}

	/**
	 * 
	 * @param images
	 *            downloaded image list
	 * @return it return true if the image is corrupted so need to redownload
	 *         else false.
	 */
	public static boolean isReDownloadNeeded(List<ListImage> images) {
		// The loop stops at the first file BitmapFactory cannot decode, which covers both a
		// missing file and an unreadable one; an empty list returns false.
		boolean needToReDownload = false;
		for (ListImage eachImage : images) {
			if (BitmapFactory.decodeFile(eachImage.getImage_local_path()) == null) {
				needToReDownload = true;
				CommonUtil.logDebug(
						"DownloadImages",
						" Image not correct so redownloading  :"
								+ eachImage.getImage_local_path());
				break;
			}
		}
		return needToReDownload;
	}
}
