package com.pe.android.isccasinos.view;

/**
 * Notified before the keyboard handles back, once per key event, down and up.
 */
public interface EditBoxConnectorInterface {
	/**
	 * Whenever the user clicks the back button on the keyboard then
	 * this method will be called
	 */
	public void onDispatchKeyEventPreIme();
}
