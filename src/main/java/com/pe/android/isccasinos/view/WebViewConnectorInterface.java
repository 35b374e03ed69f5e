package com.pe.android.isccasinos.view;

/**
 * Gesture callbacks from a web view; none of them carries position or distance.
 */
public interface WebViewConnectorInterface {
	
	/**
	 * On swiping webview to the left
	 */
	public void onSwipeLeft();
	/**
	 * On swiping webview to the right
	 */
	public void onSwipeRight();
	/**
	 * On tapping on a place in the webview
	 */
	public void onSingleTap();

}
