/*
 * Base activity that, once created, gives subclasses the shared Isscasinos application object.
 */
package com.pe.android.isccasinos;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

	protected String RESTARTKEY = "restartKey_";
	protected Isscasinos isscasinos; 
	protected long thresholdValue = 10;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast fails unless the application object is an Isscasinos.
		isscasinos = (Isscasinos) getApplicationContext();
	}

	
}
