/*
 * Shows a grid of menu entries for one casino, chosen by parentId, and opens the matching screen
 * when an entry is tapped. onActivityCreated loads the entries from CasinosDetailsService and
 * binds them to the grid. The click handler picks the next fragment by the entry's type string and
 * hands it to isscasinos.changeFlow. parentId comes from the constructor. When it is 0,
 * onCreateView reads back the value that onPause last saved to shared preferences.
 */
package com.pe.android.isccasinos.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pe.android.isccasinos.BaseFragment;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.adapter.CasinosDetailsAdapter;
import com.pe.android.isccasinos.db.MenuTable;
import com.pe.android.isccasinos.service.CasinosDetailsService;
import com.pe.android.isccasinos.service.IscCasinosServiceFactory;
import com.pe.android.isccasinos.util.CommonUtil;

import java.sql.SQLException;
import java.util.List;

public class CasinoDetailsFragment extends BaseFragment {
	
	/**
	 * 0 means no id was given, which makes onCreateView restore the last saved id.
	 */
	private int parentId;
	
	private CasinosDetailsService casinosDetailsService;
	
	private GridView gridview;
	
	
	/**
	 * Leaves parentId at 0, so the saved id is restored when the view is created.
	 */
	public CasinoDetailsFragment(){
		
	}
	
	public CasinoDetailsFragment(int parentId){
		this.parentId = parentId;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		CommonUtil.logDebug(getClass().getSimpleName(), "onCreateView:"+savedInstanceState);
		view = inflater.inflate(R.layout.casino_details_fragment, container, false);
		
		// This restore must run before onActivityCreated, which queries with parentId.
		if(parentId==0){
			retrievePersistentData();
		}
		
		return view;
	}
	@Override
	public void onPause() {
		CommonUtil.logDebug(getClass().getSimpleName(), "onPause:");
		savePersistentData();
		super.onPause();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		casinosDetailsService = IscCasinosServiceFactory.getCasinosDetailsService();
		List<MenuTable> menuTableList = null;
		try {
			// If an SQLException is thrown, the error is logged and menuTableList stays null when
			// it is handed to the adapter.
			menuTableList = casinosDetailsService.getCasinosDetails(parentId,getActivity());
		} catch (SQLException e) {
			CommonUtil.logError(getClass().getSimpleName(),e.getMessage());
			e.printStackTrace();
		}
		// view was inflated in onCreateView, which runs before this method, so the lookup finds
		// the grid.
		gridview=(GridView) view.findViewById(R.id.gridView_casino_details);
		gridview.setAdapter(new CasinosDetailsAdapter(getActivity(), menuTableList));
		
		gridview.setOnItemClickListener(gridviewItemClick);
		
		super.onActivityCreated(savedInstanceState);
	}
	
	AdapterView.OnItemClickListener gridviewItemClick=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// The grid has no header view, so the tapped position indexes the adapter directly.
			MenuTable selectedMenu=((MenuTable)gridview.getAdapter().getItem(position));
			
			CommonUtil.logDebug(CasinoDetailsFragment.this.getClass().getSimpleName(), selectedMenu.getType());

            // The match is exact and case-sensitive. Any type other than the six listed is
            // ignored. Location passes the entry's link to MapFragment, and the other five pass
            // its id and title.
            if(selectedMenu.getType().equals("Location")){
                isscasinos.changeFlow(getActivity(),CasinoDetailsFragment.this,new MapFragment(selectedMenu.getLink()),"Location","Casinos",true);
            }else if(selectedMenu.getType().equals("Dining")){
                CommonUtil.logInfo(this.getClass().getSimpleName(),"the list of link:"+selectedMenu.getLink());
                // A null type means ListViewFragment restores its own saved state only if this id
                // is also 0.
                isscasinos.changeFlow(getActivity(),CasinoDetailsFragment.this,new ListViewFragment(null, selectedMenu.getId(),selectedMenu.getTitle()),"Dining","Casinos",true);
            }else if(selectedMenu.getType().equals("Events")){
                CommonUtil.logInfo(this.getClass().getSimpleName(),"the list of link:"+selectedMenu.getLink());
                isscasinos.changeFlow(getActivity(),CasinoDetailsFragment.this,new ListViewFragment(null, selectedMenu.getId(),selectedMenu.getTitle()),"Events","Casinos",true);
            }else if(selectedMenu.getType().equals("Rooms")){
                CommonUtil.logInfo(this.getClass().getSimpleName(),"the list of link:"+selectedMenu.getLink());
                isscasinos.changeFlow(getActivity(),CasinoDetailsFragment.this,new ListViewFragment(null, selectedMenu.getId(),selectedMenu.getTitle()),"Rooms","Casinos",true);
            }else if(selectedMenu.getType().equals("Golf")){
                CommonUtil.logInfo(this.getClass().getSimpleName(),"the list of link:"+selectedMenu.getLink());
                isscasinos.changeFlow(getActivity(),CasinoDetailsFragment.this,new ListViewFragment(null, selectedMenu.getId(),selectedMenu.getTitle()),"Golf","Casinos",true);
            }else if(selectedMenu.getType().equals("Spa")){
                CommonUtil.logInfo(this.getClass().getSimpleName(),"the list of link:"+selectedMenu.getLink());
                isscasinos.changeFlow(getActivity(),CasinoDetailsFragment.this,new ListViewFragment(null, selectedMenu.getId(),selectedMenu.getTitle()),"Spa","Casinos",true);
            }
		}
	};

	@Override
	public boolean savePersistentData() {
		// The file is named after the class, so all instances share one parentId, kept private
		// to the app.
		SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		editor.putInt("parentId", parentId);
		return editor.commit();
	}

	@Override
	public void retrievePersistentData() {

		// The default of 0 applies when nothing has been saved yet, and leaves parentId unset.
		parentId = getActivity().getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE).getInt("parentId", 0);
	}
}
