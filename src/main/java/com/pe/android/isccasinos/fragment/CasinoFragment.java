/*
 * Loads all casinos on a background AsyncTask behind a non-cancelable progress dialog, then fills
 * a grid with them. Tapping a casino saves its title under CURR_SCREEN and opens
 * CasinoDetailsFragment with the item id. After the load, the dialog may stay open if the network
 * is available and the download status is not 1003, 999 or 1002. In that case a separate thread
 * polls the status once a second. When the status reaches one of those values, the thread posts a
 * message to a Handler that dismisses the dialog. Nothing is persisted: savePersistentData returns
 * false and retrievePersistentData does nothing.
 */
package com.pe.android.isccasinos.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pe.android.isccasinos.BaseFragment;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.adapter.CasinosAdapter;
import com.pe.android.isccasinos.db.MenuTable;
import com.pe.android.isccasinos.service.CasinosService;
import com.pe.android.isccasinos.service.IscCasinosServiceFactory;
import com.pe.android.isccasinos.util.CommonUtil;

import java.sql.SQLException;
import java.util.List;

public class CasinoFragment extends BaseFragment {
	
	private CasinosService casinosService;
	
	GridView gridview;

	List<MenuTable> casinosList=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CommonUtil.logDebug(getClass().getSimpleName(), "onCreate :"+savedInstanceState);
		// The service is fetched here, before onCreateView starts LoadValues, which uses it on its
		// worker thread.
		casinosService = IscCasinosServiceFactory.getCasinosService();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.casino_fragment,container, false);
		CommonUtil.logDebug(getClass().getSimpleName(), "onCreateView:"+savedInstanceState);	
		// Each new view creation starts a fresh load.
		new LoadValues().execute();
		return view;
	}
	@Override
	public boolean savePersistentData() {
		return false;
	}

	@Override
	public void retrievePersistentData() {
		
	}
	class LoadValues extends AsyncTask<Void, Void, Void>{
		/**
		 * This field is set when LoadValues is constructed, which happens on the main thread in
		 * onCreateView, so it binds to the activity attached at that moment.
		 */
		ProgressDialog dialog =new ProgressDialog(getActivity());
		
		/**
		 * A Handler built without a Looper attaches to the thread that constructs LoadValues,
		 * which is the main thread. handleMessage therefore runs there and can dismiss the dialog.
		 * The status carried in msg.what is not read.
		 */
		private  Handler messageHandler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				dialog.dismiss();
				CommonUtil.logDebug(getClass().getSimpleName(), "DOWNLOAD_DATA after dialog dissmiss");
			}
		};
		

		@Override
		protected void onPreExecute() {
			dialog.setCancelable(false);
			dialog.show();
			dialog.setMessage(getString(R.string.loadingMessage));
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... value) {
			try {
				
				// casinosList is a shared field read later in onPostExecute. If an SQLException is
				// thrown, it keeps its previous value, which is null on the first load.
				casinosList= casinosService.getAllCasinos(getActivity());
				
				
			} catch (SQLException e) {
				CommonUtil.logError(getClass().getSimpleName(), e.getMessage());
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			
		    // The fragment may have detached while loading. In that case only the dialog is
		    // dismissed.
		    if (getActivity()!=null){
		    	gridview = (GridView) view.findViewById(R.id.casino_gridview);
		    	gridview.setAdapter(new CasinosAdapter(getActivity(),casinosList));
		    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position,
							long id) {
						
						MenuTable menuTable=(MenuTable)gridview.getAdapter().getItem(position);

						CommonUtil.saveScreenPreferences(getActivity(), "CURR_SCREEN", menuTable.getTitle());

                        // The adapter's item id, cast to int, becomes the details fragment's
                        // parentId. A value of 0 would make that fragment restore its saved id
                        // instead.
                        isscasinos.changeFlow(getActivity(), CasinoFragment.this, new CasinoDetailsFragment((int)gridview.getAdapter().getItemId(position)), menuTable.getTitle(), "Casinos", true);
					}
				});

				if (CommonUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
					
					int downloadStatus = CommonUtil.getDataDownloadStatus(getActivity());
					
					CommonUtil.logDebug(getClass().getSimpleName(), " DOWNLOAD_DATA Network found and downloadStatus="+downloadStatus);
					
					// only wait for syncing while the download is still in progress
					if(downloadStatus == 1003
							|| downloadStatus == 999
							|| downloadStatus == 1002){
						
						dialog.dismiss();
						CommonUtil.logDebug(getClass().getSimpleName(), "Thread downloadStatus != Constants.DOWNLOAD_START");
						super.onPostExecute(result);
					}else{
						
						// The dialog is left open with a syncing message. It is dismissed later by
						// messageHandler.
						dialog.setMessage(getString(R.string.loadingForSyncing));
						checkForDownloadStatus();
					}
						
				}else{
					
					dialog.dismiss();
					CommonUtil.logInfo(getClass().getSimpleName(), "DOWNLOAD_DATA Network not found! ");
					super.onPostExecute(result);
				}
		    }else{
		    	
		    	dialog.dismiss();
				CommonUtil.logDebug(getClass().getSimpleName(), "DOWNLOAD_DATA getActivity()!=null");
				super.onPostExecute(result);
		    }
		}
		
		void checkForDownloadStatus(){
			
			CommonUtil.logDebug(getClass().getSimpleName(), "DOWNLOAD_DATA checkForDownloadStatus methord");
			
			// The loop has no exit other than one of the three statuses. An interrupt is only
			// logged and polling continues. getActivity() is called from this background thread on
			// every pass.
			Thread t= new Thread(){
				public void run() {
					
					CommonUtil.logDebug(getClass().getSimpleName(), "Thread run");
					
					int downloadStatus;
					
					while(true){
						
						downloadStatus = CommonUtil.getDataDownloadStatus(getActivity());
						
						if(downloadStatus == 1003
								|| downloadStatus == 999
								|| downloadStatus == 1002){
							break;
						}
						
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							CommonUtil.logError(getClass().getSimpleName(), "DOWNLOAD_DATA "+e.getMessage());
							e.printStackTrace();
						}
					}
					
					CommonUtil.logDebug(getClass().getSimpleName(), "DOWNLOAD_DATA in run downloadStatus="+downloadStatus);
					
					// Message.obtain(handler, what) stores the status in what. sendMessage queues
					// it so that handleMessage runs on the Handler's thread.
					messageHandler.sendMessage(Message.obtain(messageHandler, downloadStatus));
				};
			};
			
			t.start();
		}
	}
}
