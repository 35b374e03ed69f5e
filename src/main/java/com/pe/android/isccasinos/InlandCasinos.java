/*
 * Main activity: it shows the casino layout without a title bar and adjusts back-button handling
 * around the fragment back stack of the frameBody container.
 */
package com.pe.android.isccasinos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.pe.android.isccasinos.fragment.CasinoFragment;
import com.pe.android.isccasinos.util.CommonUtil;

public class InlandCasinos extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.isc_casino_main);
	}
	
	@Override
	public void onBackPressed() {
		CommonUtil.logDebug(getClass().getSimpleName(),"BACKSTACK  onBackPressed");
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment f = fragmentManager.findFragmentById(R.id.frameBody);
		// On the casino screen, the whole back stack is cleared before the default back handling
		// runs.
		if (CasinoFragment.class.isInstance(f)) {
			CommonUtil.clearBackStack(getSupportFragmentManager());
		}
		// With one entry left, the task moves to the background; super still pops that entry.
		if(fragmentManager.getBackStackEntryCount() ==1){
			this.moveTaskToBack(true);
		}
		super.onBackPressed();
	}
}
