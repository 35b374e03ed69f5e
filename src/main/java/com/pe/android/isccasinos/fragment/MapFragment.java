/*
 * Shows a web page inside the fragment, next to an ad area filled by CommonUtil.showAdMob. The
 * stored url is loaded with JavaScript and built-in zoom turned on. A nested WebViewClient keeps
 * every followed link inside the same WebView and owns the loading dialog, which is closed when a
 * page finishes or the view is destroyed. The url is kept in SharedPreferences named after the
 * class, under the key "url".
 */
package com.pe.android.isccasinos.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pe.android.isccasinos.BaseFragment;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.util.CommonUtil;

public class MapFragment extends BaseFragment {
	/**
	 * Only onCreateView reads this; it passes the value to loadUrl.
	 */
	String url = null;
	private HelloWebViewClient webViewClient;

	public MapFragment() {
	}

	/**
	 * The url is set only here or by retrievePersistentData. The no-arg constructor leaves it null
	 * until it is restored.
	 */
	public MapFragment(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.map_layout, container, false);
		LinearLayout admobLayout = (LinearLayout) root
				.findViewById(R.id.admobMapViewLayout);
		CommonUtil.showAdMob(getActivity(), admobLayout);
		WebView webView = (WebView) root.findViewById(R.id.webkitWebView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(url);
		// Creating the client shows a non-cancelable progress dialog right away. onPageFinished
		// closes it, or onDestroyView when the page is left first.
		webView.setWebViewClient(webViewClient = new HelloWebViewClient());
		return root;
	}

	@Override
	public void onDestroyView() {
		// webViewClient is only assigned in onCreateView, so this needs that method to have run.
		// After onPageFinished has already closed the dialog, this dismiss call does nothing.
		webViewClient.progressDialog.dismiss();
		super.onDestroyView();
	}

	@Override
	public boolean savePersistentData() {
		// The preferences file is named after the class, so every MapFragment shares one "url"
		// slot, and the last save wins; commit writes synchronously and reports success.
		SharedPreferences pref = getActivity().getApplicationContext()
				.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString("url", url);
		return editor.commit();
	}

	@Override
	public void retrievePersistentData() {
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
		// Falls back to null when no url was ever saved.
		url = pref.getString("url", null);
	}

	/**
	 * This inner class is non-static and calls the fragment's getActivity and getString, so it
	 * must be built while the fragment is attached.
	 */
	private class HelloWebViewClient extends WebViewClient {
		ProgressDialog progressDialog;

		public HelloWebViewClient() {
			CommonUtil.logDebug(getClass().getSimpleName(), "MAP HelloWebViewClient ");
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.loadingMessage));
			progressDialog.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CommonUtil.logDebug(getClass().getSimpleName(), "MAP shouldOverrideUrlLoading = " + url);
			// Loading the url here and returning true keeps each navigation in this WebView
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			CommonUtil.logDebug(getClass().getSimpleName(), "MAP onPageStarted = " + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressDialog.dismiss();
			CommonUtil.logDebug(getClass().getSimpleName(), "MAP onPageFinished = " + url);
			super.onPageFinished(view, url);
		}
	}
}
