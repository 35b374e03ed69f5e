/*
 * Unbound service. Creating it logs the stored download status and starts a DownloadData task.
 * Binding returns null, so clients can only start it. Destroying it only logs.
 */
package com.pe.android.isccasinos;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.DownloadData;

/**
 *  starts the data download when the service is created
 */
public class DownloadDataService extends Service {
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		int dataDownloadStatus = CommonUtil.getDataDownloadStatus(this);
		CommonUtil.logDebug(getClass().getSimpleName(),
				"DOWNLOAD_DATA dataDownloadStatus = "+dataDownloadStatus);	

		// The task starts on every service creation, whatever status was read above.
		new DownloadData(this).execute();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		CommonUtil.logInfo(getClass().getSimpleName(),getClass().getSimpleName()+" service destroyed!");
		
	}
	
}
