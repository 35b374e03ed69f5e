/*
 * Displays an HTML string or a "file:" URL, passed in the "htmlFile" intent extra, inside a
 * WebView. Every link the user follows is handed to another app through an ACTION_VIEW intent
 * instead of opening in place.
 */
package com.pe.android.isccasinos.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pe.android.isccasinos.BaseActivity;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.util.CommonUtil;

/**
 * This Class is used to show the selected text 
 *
 */
public class ShowTextActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_dialog);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new HelloWebViewClient());
		String htmlFile = getIntent().getStringExtra("htmlFile");
		// A value beginning with "file:" is loaded as a URL. Anything else is treated as raw HTML
		// markup with no base URL.
		if(htmlFile.startsWith("file:")){
			webView.loadUrl(htmlFile);
		}else{
			webView.loadDataWithBaseURL(null, htmlFile, "text/html", "utf-8", null);
		}
	}
	
	/**
	 * This class will open every link of the text in an external viewer
	 *
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CommonUtil.logDebug(getClass().getSimpleName(),"about url="+url);
			Intent httpIntent= new Intent(Intent.ACTION_VIEW);
			httpIntent.setData(Uri.parse(url));
            startActivity(httpIntent);
			// Returning true tells the WebView the load was handled, so the page keeps showing the
			// current content.
			return true;
		}
	}

}
