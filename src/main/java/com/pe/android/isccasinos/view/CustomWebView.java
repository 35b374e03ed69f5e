/*
 * Adds gesture detection to a WebView: every touch goes first to a GestureDetector, whose listener
 * calls the connector interface, and then to WebView's own handling. The connector must be set
 * before the first fling or tap, because the listener calls it without a null check.
 */
package com.pe.android.isccasinos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that reports horizontal flings and single taps to its WebViewConnectorInterface; every
 * touch still reaches the WebView.
 */
public class CustomWebView extends WebView {

	WebViewConnectorInterface webViewConnectorInterface;
	private final GestureDetector gestureDetector;

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only mostly horizontal flings count, for example velocityX -1200 with velocityY
				// 300. e1 can be null when the down event was missed.
				if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				// The finger moving leftwards, with e2 left of e1, means a swipe left.
				if (e2.getX() < e1.getX()) {
					webViewConnectorInterface.onSwipeLeft();
				} else {
					webViewConnectorInterface.onSwipeRight();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				webViewConnectorInterface.onSingleTap();
				return true;
			}
		});
	}

	public void setWebViewConnectorInterface(WebViewConnectorInterface webViewConnectorInterface) {
		this.webViewConnectorInterface = webViewConnectorInterface;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// The detector's answer is ignored, so scrolling and links keep working after a gesture.
		return super.onTouchEvent(event);
	}
}
