/*
 * Loads the URL from the "authUrl" extra in a JavaScript-enabled WebView and checks each page as
 * it starts. When a page's scheme and host match Constants.TWITTER_CALLBACK_URL, that URL goes
 * back as the result data with RESULT_FIRST_USER and the activity finishes. A progress dialog
 * appears when the client is built, is shown again on each other page start, and is dismissed when
 * a page finishes or the callback is reached.
 */
package com.pe.android.isccasinos.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pe.android.isccasinos.BaseActivity;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;

/**
 * This class will show the WebView, it will load the url passed in argument
 *
 */
public class WebViewDialogActivity extends BaseActivity {
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_dialog);
		String authUrl = this.getIntent().getStringExtra("authUrl");
		webView = (WebView) findViewById(R.id.webviewDialog);
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.setWebViewClient(new HelloWebViewClient());
		webView.loadUrl(authUrl);
	}

	private class HelloWebViewClient extends WebViewClient {
		private ProgressDialog progressDialog;
		public HelloWebViewClient() {
			progressDialog = new ProgressDialog(WebViewDialogActivity.this);
			progressDialog.setMessage(getString(R.string.loadingMessage));
			progressDialog.show();
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			CommonUtil.logInfo("Twitter", "onPageStarted url="+url);
			// Reaching the callback url ends the authorization, return it to the caller
			Uri uri = Uri.parse(url);
			// The check runs when the page starts, so the WebView stops before the callback page
			// is rendered. The full URL, query included, goes back to the caller.
			if (isCallbackUrl(uri)) {
				CommonUtil.logInfo("Twitter", "Contains callback url=");
				Intent intent=new Intent();
		        intent.setData(uri);
				WebViewDialogActivity.this.setResult(RESULT_FIRST_USER, intent);
				webView.stopLoading();
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				WebViewDialogActivity.this.finish();
			}else {
				// The dialog is shown again here because onPageFinished dismisses it after each
				// page, and each redirect starts a new page.
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				super.onPageStarted(view, url, favicon);
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		private boolean isCallbackUrl(Uri uri) {
			Uri callback = Uri.parse(Constants.TWITTER_CALLBACK_URL);
			// Only scheme and host are compared, ignoring case. Any URL with the callback's scheme
			// and host counts as the callback, whatever its path or query.
			return callback.getScheme().equalsIgnoreCase(uri.getScheme())
					&& callback.getHost().equalsIgnoreCase(uri.getHost());
		}
		 
	}
}
