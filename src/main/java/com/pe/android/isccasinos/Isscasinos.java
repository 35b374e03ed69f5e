/*
 * Holds state shared across activities and fragments: the current body fragment, the title
 * fragment, and title, tab and body strings. It also swaps the tab, body and title fragments
 * together in one transaction. The title is seeded from a string resource at startup; the other
 * fields stay null until set.
 */
package com.pe.android.isccasinos;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pe.android.isccasinos.fragment.TabFragment;
import com.pe.android.isccasinos.fragment.TitleFragment;
import com.pe.android.isccasinos.util.CommonUtil;

public class Isscasinos extends Application {

	/**
	 * BaseFragment sets this in onResume, so it tracks the last resumed body fragment.
	 */
	private BaseFragment currentBodyFragment;
	private TitleFragment titleFragment;
	private String title;
	private String tabSelected;
	private String currentBody;
	
	@Override
	public void onCreate() {
		CommonUtil.logInfo(getClass().getSimpleName(), "onCreate ");
		// Default title before any screen changes it.
		setTitle(getString(R.string.casinos_title));
		super.onCreate();
	}
	
	/**
	 * Will call on fragment to another from activity 
	 * reload the tab and title and body 
	 * 
	 * @param activity
	 * @param oldFragment
	 * @param newFragment
	 * @param titleMsg
	 * @param tab
	 * @param isAddToStack
	 */
	public void changeFlow(FragmentActivity activity, Fragment oldFragment,
			Fragment newFragment, String titleMsg, String tab, boolean isAddToStack) {
		final FragmentManager fragmentManager = activity
				.getSupportFragmentManager(); 
		FragmentTransaction fragmentTransaction = fragmentManager .beginTransaction(); 
		fragmentTransaction.replace(R.id.frameTab, new TabFragment(tab));
		fragmentTransaction.replace( R.id.frameBody, newFragment); 
		fragmentTransaction.replace(R.id.frameTitle, new TitleFragment(titleMsg));
		// The whole three-container swap is one back stack entry, so Back restores tab, body and
		// title together.
		fragmentTransaction.addToBackStack(null); 
 
		// When no stack growth is requested, the stack is trimmed before committing. With one
		// entry or none, nothing is removed, so the new entry still adds to the stack.
		if (!isAddToStack) {
			// drop everything above the first back stack entry
			if (fragmentManager.getBackStackEntryCount() > 1) { 
				// Popping the entry at index 1 inclusively removes it and all above it, keeping
				// only the first. For example, 4 entries drop to 1, and the commit then adds one
				// for 2.
				int entryId = fragmentManager.getBackStackEntryAt(1).getId();   
				fragmentManager.popBackStack(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);   
			}
		}
		fragmentTransaction.commit();
	}

	@Override
	public void onLowMemory() {
		CommonUtil.logInfo(getClass().getSimpleName(), "onLowMemory ");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		CommonUtil.logInfo(getClass().getSimpleName(), "onTerminate");
		super.onTerminate();
	}

	public BaseFragment getCurrentBodyFragment() {
		return currentBodyFragment;
	}

	public void setCurrentBodyFragment(BaseFragment currentBodyFragment) {
		this.currentBodyFragment = currentBodyFragment;
	}

	public TitleFragment getTitleFragment() {
		return titleFragment;
	}

	public void setTitleFragment(TitleFragment titleFragment) {
		this.titleFragment = titleFragment;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTabSelected() {
		return tabSelected;
	}

	public void setTabSelected(String tabSelected) {
		this.tabSelected = tabSelected;
	}

	public String getCurrentBody() {
		return currentBody;
	}

	public void setCurrentBody(String currentBody) {
		this.currentBody = currentBody;
	}
}
