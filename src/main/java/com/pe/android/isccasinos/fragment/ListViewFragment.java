/*
 * Lists ListTable entries for an id and type through ListService. A search box is placed as the
 * list's header, and each edit in it re-runs the query filtered by the typed text. Tapping a row
 * opens ShowHtmlActivity with the type, id, row index, an "n of m" label and the current search
 * string. id, type and title come from the constructor. They are written to shared preferences on
 * pause, and are read back in onCreateView only when id is 0 and type is null. The load task, the
 * search task and the click handler all share listViewValueObjects and searchString.
 */
package com.pe.android.isccasinos.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pe.android.isccasinos.BaseFragment;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.activity.ShowHtmlActivity;
import com.pe.android.isccasinos.adapter.ListAdapter;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.service.IscCasinosServiceFactory;
import com.pe.android.isccasinos.service.ListService;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.view.CustomEditText;
import com.pe.android.isccasinos.view.EditBoxConnectorInterface;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ListViewFragment extends BaseFragment implements EditBoxConnectorInterface {
	
	CustomEditText searchEditBox;
	ListView listView;
	TextView noResultText;
	ViewGroup searchLayout;
	/**
	 * Set on the search task's worker thread and later forwarded to ShowHtmlActivity. It stays
	 * null until the first search runs.
	 */
	String searchString;
	/**
	 * Holds the latest search task. SearchThread cancels it before replacing it.
	 */
	private SearchAsyncTask searchAsyncTask;

	ListService listService;

	/**
	 * Each load or search replaces this list as a whole. The click handler reads its size.
	 */
	List<ListTable> listViewValueObjects=null;

	private String type;

	private int id;

	private String title;
	
	/**
	 * Leaves id at 0 and type at null, which is exactly the case where onCreateView restores from
	 * shared preferences.
	 */
	public ListViewFragment(){
		
	}
	public ListViewFragment(String type,int id,String title){
		
		this.type=type;
		this.id=id;
		this.title=title;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onPause() {
		savePersistentData();
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// onCreateView reads its values from shared preferences, not from this bundle.
		outState.putString("title", title);
		outState.putInt("id", id);
		outState.putString("type", type);
		CommonUtil.logDebug(getClass().getSimpleName()," onSaveInstanceState outState:"+outState);
		super.onSaveInstanceState(outState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.list_layout,container, false);
		// A fragment built with id 0 but a non-null type keeps its own values and skips the
		// restore.
		if(id==0 && type==null){
			retrievePersistentData();
		}
		CommonUtil.logDebug(getClass().getSimpleName(), "listProblem id = "+id+" and type="+type);
		// The search box is inflated without a parent and added as a list header. It scrolls with
		// the rows and shifts every row position up by one.
		searchLayout = (ViewGroup)View.inflate(getActivity(), R.layout.searchbox, null);
		listView = (ListView) view.findViewById(R.id.list_listLayout);
		searchEditBox = (CustomEditText)searchLayout.findViewById(R.id.searchEditBox);
		searchEditBox.setEditBoxConnectorInterface(this);
		noResultText = (TextView) view.findViewById(R.id.noResultText);
		noResultText.setVisibility(View.GONE);

		// The header is added before any adapter is set, which older ListView versions require.
		listView.addHeaderView(searchLayout);
		searchEditBox.addTextChangedListener(searchEditBoxTextWatcher);
		
		searchEditBox.setHint(getString(R.string.searchBoxHint)+" "+title);

		listView.setOnItemClickListener(listViewItemClick);
		// An empty list stands in until LoadValue replaces it, so code reading the list sees an
		// empty list rather than null before loading finishes.
		listViewValueObjects = new ArrayList<ListTable>();
		
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);    
		// Keeps the soft keyboard closed when the screen first appears, even though the search box
		// is present.
		inputMethodManager.hideSoftInputFromWindow(searchEditBox.getWindowToken(), 0); 
		
		new LoadValue().execute();

		LinearLayout listViewAdmobLayout = (LinearLayout) view.findViewById(R.id.admobListViewLayout);
		CommonUtil.showAdMob(getActivity(),listViewAdmobLayout);

		return view;
	}

	TextWatcher searchEditBoxTextWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The "no result" text is hidden as soon as the text starts changing. The search task
			// shows it again if the new query returns nothing.
			noResultText.setVisibility(View.GONE);
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The SearchThread is only posted as a Runnable, and no new thread is started. Its
			// run() executes on the main thread, which is where AsyncTask.execute must be called.
			new Handler().post(new SearchThread());
		}
	};

	@Override
	public boolean savePersistentData() {
		SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("id", id);
		editor.putString("type", type);
		editor.putString("title", title);

		return editor.commit();
	}

	@Override
	public void retrievePersistentData() {
		SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		// The defaults of 0 and null match the unset state that triggers this restore.
		id = settings.getInt("id", 0);
		type = settings.getString("type", null);
		title = settings.getString("title", null);

	}

	class LoadValue extends AsyncTask<Void, Void, Void>{
		ProgressDialog dialog =new ProgressDialog(getActivity());
		@Override
		protected void onPreExecute() {
			dialog.setCancelable(false);
			dialog.show();
			dialog.setMessage(getString(R.string.loadingMessage));
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... value) {

			CommonUtil.logDebug("ListViewFragment", "ListViewFragment started  ");
			// SearchAsyncTask calls listService too, and relies on this assignment having run.
			listService=IscCasinosServiceFactory.getListService();

			if(type!=null){

				try {
					listViewValueObjects= listService.getEntries(getActivity(),id,type);
				} catch (SQLException e) {
					CommonUtil.logError(getClass().getSimpleName(), e.getMessage());
					e.printStackTrace();
				}

			}else{
				try {
					listViewValueObjects= listService.getEntries(getActivity(),id,type);
				} catch (SQLException e) {
					CommonUtil.logError(getClass().getSimpleName(),e.getMessage());
					e.printStackTrace();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			CommonUtil.logDebug(getClass().getSimpleName(), "getActivity():"+getActivity());
			// If the fragment detached during the load, no adapter is set, but the dialog is still
			// dismissed.
			if (getActivity()!=null){
				listView.setAdapter(new ListAdapter(getActivity(),0, listViewValueObjects));
			}
			dialog.dismiss();
			// An empty result, while still attached, shows a non-cancelable dialog whose OK goes back
			// to the previous screen.
			if(getActivity()!=null && listViewValueObjects.isEmpty()){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.noFavorites)
						.setCancelable(false)
						.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								getActivity().onBackPressed();
							}
						});


				AlertDialog alert = builder.create();
				alert.show();
			}
			super.onPostExecute(result);
		}
	}


	AdapterView.OnItemClickListener listViewItemClick=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long rowId) {
			CommonUtil.logInfo(getClass().getSimpleName(), "position:"+position);

			// position still counts the header, so the first row (position 1) in a list of 5 is
			// labelled "1 of 5".
			String title=""+position+" of "+listViewValueObjects.size();

			Intent showHtmlActivity=new Intent(getActivity(),ShowHtmlActivity.class);
			showHtmlActivity.putExtra("type", type);
			showHtmlActivity.putExtra("id", id);
			// the search box header occupies list position 0
			showHtmlActivity.putExtra("position", position-1);
			showHtmlActivity.putExtra("title", title);
			showHtmlActivity.putExtra("searchString", searchString);
			ListViewFragment.this.startActivity(showHtmlActivity);
		}

	};

	@Override
	public void onDispatchKeyEventPreIme() {
		// This callback was registered on the search box through setEditBoxConnectorInterface. It
		// moves focus away from the box to the list.
		listView.requestFocus();
	}

	private class SearchAsyncTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			// A task cancelled before it starts skips the query. AsyncTask does not call
			// onPostExecute for a cancelled task.
			if(!isCancelled()){
				try {
					
	    			// The edit box text is read here, on the worker thread, at the moment the task
	    			// runs.
	    			searchString=searchEditBox.getText().toString();
	    			
	    			// This overload filters the entries for id and type by the search text.
	    			listViewValueObjects = listService.getEntries(getActivity(), id, type, searchString);
					
				} catch (SQLException e) {
					CommonUtil.logError(getClass().getSimpleName(),e.getMessage());
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(!isCancelled()){
				listView.setAdapter(new ListAdapter(getActivity(),0,listViewValueObjects));

				
				// The "no result" text is shown only when the filtered list comes back empty.
				if (listViewValueObjects.isEmpty()){
					noResultText.setVisibility(View.VISIBLE);
				}
			}
			CommonUtil.logDebug(getClass().getSimpleName(), "size = "+listViewValueObjects.size());
		}

	}
	
	private class SearchThread extends Thread{
		public void run() {
			
			// The first edit creates and starts a task. Each later edit cancels the previous task
			// before starting a new one, so only the newest query's onPostExecute updates the
			// list.
			if(searchAsyncTask==null){
				searchAsyncTask=new SearchAsyncTask();
				searchAsyncTask.execute();
			}else{
				searchAsyncTask.cancel(true);
				searchAsyncTask=new SearchAsyncTask();
				searchAsyncTask.execute();
			}
		}
	}
}
