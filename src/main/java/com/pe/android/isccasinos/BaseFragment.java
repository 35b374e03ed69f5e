package com.pe.android.isccasinos;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pe.android.isccasinos.util.CommonUtil;

/**
 * Base fragment class for all fragments of the application
 */
public abstract class BaseFragment extends Fragment {

	protected View view;
	protected Isscasinos isscasinos;
	
	public BaseFragment(){
		CommonUtil.logDebug("BaseFragment", "Created "+getClass().getName());
	}
	
	
	/**
	 * if any data need to persist ,they get it from activity event
	 */
	public abstract void retrievePersistentData();

	/**
	 * if any data need to save , they get it from activity and set to fragment
	 * member.
	 * 
	 * @return
	 */
	public abstract boolean savePersistentData();


	
	@Override
	public void onAttach(Activity activity) {
		CommonUtil.logDebug(getClass().getSimpleName(), "onAttach of "+activity.getClass().getSimpleName());
		// Set before super.onAttach, so isscasinos is ready before any later lifecycle call uses
		// it.
		isscasinos = (Isscasinos)activity.getApplicationContext();
		super.onAttach(activity);
	}
	
	@Override
	public void onResume() {
		// Each resumed fragment records itself as the current body, so the last one resumed wins.
		isscasinos.setCurrentBodyFragment(this);
		super.onResume();
	}

	@Override
	public View getView() {
		// Returns the subclass-assigned field, which stays null until a subclass sets it.
		return view; 
	}
}
