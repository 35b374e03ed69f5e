package com.pe.android.isccasinos.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.j256.ormlite.dao.Dao;
import com.pe.android.isccasinos.DownloadDataService;
import com.pe.android.isccasinos.InlandCasinos;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;

/**
 * This Class is used for to show the Splash screen, It will be the first side when application starts,
 * 1. It copies the zip file from assets folder to sdcard
 * 2. It will unzipped and copy to the respective folder.
 * 3. Finally it starts the data download and plays the intro video.
 *
 */
public class SplashScreenActivity extends Activity  {
	VideoView videoView;
	TextView skipText;
	FrameLayout videoViewFrameWork;
	DatabaseHelper databaseHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		CommonUtil.saveScreenPreferences(this,"CURR_SCREEN", "PremierPage");
		// The views and the database helper are set up only when an SD card is present. Otherwise
		// the alert's OK button finishes the activity.
		if (CommonUtil.isSdPresent()) {
			skipText = (TextView) findViewById(R.id.skipText);
			videoView = (VideoView) findViewById(R.id.VideoView);
			videoViewFrameWork = (FrameLayout) findViewById(R.id.videoViewFrameWork);
			databaseHelper = new DatabaseHelper(this);
			videoView.setOnCompletionListener(completionListener);
			skipText.setOnClickListener(skipTextClick);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.noSdCardAlert).setCancelable(false)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
		// Admob
		LinearLayout splashLayout= (LinearLayout)findViewById(R.id.admobSplashLayout);
		CommonUtil.showAdMob(this,splashLayout);
	}
	@Override
	protected void onResume() {
		// This runs on every resume, so Images.zip is copied and unpacked into DATAFOLDER again
		// each time the screen returns.
		CommonUtil.saveScreenPreferences(this,"CURR_SCREEN", "PremierPage");
		AssetManager assetManager = getAssets();
		try {
			copyTheZipAndUnZip(assetManager);
			// The video starts only when updateDb returns true. On a first run without a network,
			// the alert closes the screen instead.
			if(updateDb()){
				// copy to the SDCard if it is not present there
				videoView.setVideoPath(getTheVideoPath(getAssets()));
				//play video
				videoView.start();
				videoViewFrameWork.setVisibility(View.VISIBLE);
				skipText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	
	/**
	 * return the video path on the SD card, copying the video from the assets folder if it is missing.
	 * @param assetManager
	 * @return
	 * @throws IOException
	 */
	private String getTheVideoPath(AssetManager assetManager)throws IOException {
		String videoPath;
		// The video is copied out of assets only once. Later calls find the file in DATAFOLDER and
		// return the same path.
		File videoFile = new File(Constants.DATAFOLDER+"pecommp4h263.mp4");
		if (!videoFile.exists()) {
			CommonUtil.logDebug("SplashScreenActivity","Going to copy video file ");
			// Copy the video to data folder
			InputStream videoFileInputStream = assetManager.open("pecommp4h263.mp4");
			CommonUtil.copyToSdCard(videoFileInputStream, "pecommp4h263.mp4",Constants.DATAFOLDER);
			videoPath = Constants.DATAFOLDER + "pecommp4h263.mp4";
		}else{
			CommonUtil.logDebug("SplashScreenActivity","File already exist ");
			videoPath = Constants.DATAFOLDER + "pecommp4h263.mp4";
		}
		return videoPath;
	}

	/**
	 * This method will copy the zip file from assets folder, and unzip it to the destination
	 * @param assetManager
	 * @throws IOException
	 */
	private void copyTheZipAndUnZip(AssetManager assetManager)
			throws IOException {
		// The archive is first written to TEMPFOLDER as a file, because unzip takes a file path.
		// Its contents are then extracted into DATAFOLDER.
		InputStream zipInputStream = assetManager.open("Images.zip");
		CommonUtil.copyToSdCard(zipInputStream, "Images.zip",
				Constants.TEMPFOLDER);
		CommonUtil.unzip(Constants.TEMPFOLDER + "Images.zip",Constants.DATAFOLDER);
		CommonUtil.logDebug("SplashScreenActivity", "done unzip");
	}

	/**
	 * This function starts the data download service, on the first run it requires a network connection
	 * @return false if the first run has no network, true otherwise
	 * @throws SQLException
	 * @throws IOException
	 */
	private boolean updateDb() throws SQLException, IOException {
		Dao<ListTable, Integer> listDao = databaseHelper.getListDao();
		List<ListTable> listTables = listDao.queryForAll();
		int result =CommonUtil.getDataDownloadStatus(this);
		CommonUtil.logInfo(getClass().getSimpleName(), "isNetworkAvailable :"+CommonUtil.isNetworkAvailable(getApplicationContext()));
		// An empty ListTable means no data has been downloaded yet. Status 1000 is stored, and a
		// network connection is required to continue.
		if(listTables.isEmpty()){
			CommonUtil.setDataDownloadStatus(this,1000);
			if(!CommonUtil.isNetworkAvailable(getApplicationContext())){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.noNetworkFirstRun).setCancelable(false)
							.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											finish();
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
							return false;
			}else{
				 result =CommonUtil.getDataDownloadStatus(this);
				CommonUtil.logDebug(getClass().getSimpleName(), "DOWNLOAD_DATA :"+result);
				startService(new Intent(this, DownloadDataService.class));
			}
		}else{
			// When data already exists, a refresh runs only if the device is online, with status
			// 1002 stored first. Offline, the existing data is used as is.
			if(CommonUtil.isNetworkAvailable(getApplicationContext())){
				CommonUtil.setDataDownloadStatus(this, 1002);
				result =CommonUtil.getDataDownloadStatus(this);
				startService(new Intent(this, DownloadDataService.class));
			}
		}
		return true;
	}
	
	
	/**
	 * Skipping and video completion both lead to the same next screen.
	 */
	private View.OnClickListener skipTextClick = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			startNewActivity();
		}
	};
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			CommonUtil.logDebug("SplashScreenActivity","completionListener onCompletion");
			startNewActivity();
		}
	};
	
	/**
	 * This will start the new Activity
	 */
	private void startNewActivity() {
		Intent intent = new Intent(getApplicationContext(),InlandCasinos.class);
		// Starting an activity from the application context rather than an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// No helper was made when there was no SD card.
		if (databaseHelper != null) {
			databaseHelper.close();
		}
		super.onDestroy();
	}

}
