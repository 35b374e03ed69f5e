package com.pe.android.isccasinos.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.pe.android.isccasinos.BaseActivity;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.db.ListImage;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;
import com.pe.android.isccasinos.view.CustomWebView;
import com.pe.android.isccasinos.view.WebViewConnectorInterface;

import java.sql.SQLException;
import java.util.List;

/**
 * This class will show the slide show with left and right buttons, by tapping on a left and right buttons
 * or swiping it will move back and forth
 *
 */
public class SlideShowActivity extends BaseActivity implements WebViewConnectorInterface {
	int id,selected=-1;
	CustomWebView webviewSlide;
	TextView titleTextView;
	Button leftArrow,rightArrow;
	ListTable listTable;
	DatabaseHelper databaseHelper;
	List<ListImage> images=null;
	HelloWebViewClient webViewClient;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Requesting Window Feature
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Setting the Content View
		setContentView(R.layout.slide_show);
		// -1 marks "no saved position", so a restored position takes precedence and the intent's
		// "selected" (default 0) is used only when nothing was restored.
		if(savedInstanceState != null){
			selected = savedInstanceState.getInt("selected", -1);
		}
		if(selected == -1){
			selected = getIntent().getIntExtra("selected", 0);
		}
		id = getIntent().getIntExtra("id", 0);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		databaseHelper = new DatabaseHelper(this);
		try {
			Dao<ListTable, Integer> tableDao = databaseHelper.getListDao();
			PreparedQuery<ListTable> preparedQuery = tableDao.queryBuilder().where()
			.eq("id", id).prepare();
			// A row with this id must exist, because listTable is read directly in the next query.
			listTable = tableDao.queryForFirst(preparedQuery);
			Dao<ListImage, Integer> imageDao = databaseHelper.getListImageDao();
			images = imageDao.queryBuilder()
			.where().eq("idListTable_id", listTable.getId())
			.and().eq("type", Constants.IMAGE_href).query();
			if (images.isEmpty()) {
				// No linked images, fall back to the embedded ones
				images = imageDao.queryBuilder()
				.where().eq("idListTable_id", listTable.getId())
				.and().eq("type", Constants.IMAGE_src).query();
			}
		} catch (SQLException e) {
			CommonUtil.logError(getClass().getSimpleName(), e.getMessage());	
			e.printStackTrace();
		}
		
		webviewSlide = (CustomWebView) findViewById(R.id.webviewSlide);
		webviewSlide.setWebViewConnectorInterface(this);
		
		// Setting the propertied to the webview
		webviewSlide.getSettings().setLoadWithOverviewMode(true);
		webviewSlide.getSettings().setUseWideViewPort(true);
		webviewSlide.getSettings().setJavaScriptEnabled(true);
		webviewSlide.getSettings().setBuiltInZoomControls(true);
		webviewSlide.setBackgroundColor(Color.BLACK);
		webviewSlide.setWebViewClient(webViewClient = new HelloWebViewClient());
		// The counter is 1-based: with selected 0 and 5 images it reads "1 of 5". selected must
		// stay within 0..size-1, because images.get(selected) uses it unchecked.
		titleTextView.setText((selected+1)+" of "+images.size());
		CommonUtil.logDebug(getClass().getSimpleName(), "Image Size :"+images.size()+" and selected :"+selected);
		loadTheImage(images.get(selected));
		
		leftArrow = (Button) findViewById(R.id.leftArrow);
		leftArrow.setOnClickListener(leftArrowClick);
		rightArrow = (Button) findViewById(R.id.rightArrow);
		rightArrow.setOnClickListener(rightArrowClick);
		
		if(images.size() <=1){
			// Only one image then left and right arrows are not required
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		}else{
			// At either end, the arrow that would leave the range is disabled. With 3 images and
			// selected 2, only the left arrow stays enabled.
			if(selected == 0){
				leftArrow.setEnabled(false);
			}
			if(selected == images.size()-1){
				rightArrow.setEnabled(false);
			}
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("selected", selected);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		webViewClient.progressDialog.dismiss();
		databaseHelper.close();
		super.onDestroy();
	}

	/**
	 * This function is used to load the Image in WebVeiw
	 * @param theImage
	 */
	private void loadTheImage(ListImage theImage) {
		CommonUtil.logDebug(getClass().getSimpleName(), "selected:"+selected+" total:"+images.size());
		String htmlStart = "<html><head></head><body style=\"background:#000000\" \"";
		String htmlStart1 ="><img id=\"imageid\" src=\"";
		String htmlEnd = "\"  width=100% height=\"auto\"/></form></body></html>";
		// The page is a black body with one full-width image, read from the stored local path
		// behind a "file://" prefix.
		String htmlContent = htmlStart + htmlStart1 + "file://"+theImage.getImage_local_path()+htmlEnd;
		webviewSlide.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
		webviewSlide.refreshDrawableState();
		webviewSlide.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
	}

	/**
	 * This onclick will implement for left Button
	 */
	View.OnClickListener leftArrowClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getPrevious();
		}

	};
	/**
	 * This onClick Listener will implement for Right Button
	 */
	View.OnClickListener rightArrowClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getNext();
		}
	};
	
	/**
	 * This WebViewClient shows a progress dialog while the image loads
	 *
	 */
	private class HelloWebViewClient extends WebViewClient {
		/**
		 * The dialog is shown as soon as this client is built and closed on the first
		 * onPageFinished, or when the activity is destroyed. It cannot be cancelled, so the user waits
		 * for the first image.
		 */
		ProgressDialog progressDialog = new ProgressDialog(
				SlideShowActivity.this);

		public HelloWebViewClient() {
			CommonUtil.logDebug(getClass().getSimpleName(),"imageWebView HelloWebViewClient ");
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.loadingMessage));
			progressDialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressDialog.dismiss();
			CommonUtil.logDebug(getClass().getSimpleName(),"imageWebView onPageFinished = "+url);
			super.onPageFinished(view, url);
		}
		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			CommonUtil.logDebug(getClass().getSimpleName(),"imageWebView onScaleChanged  oldScale="+oldScale+" newScale= "+newScale);
			super.onScaleChanged(view, oldScale, newScale);
			webviewSlide.refreshDrawableState();
		}
	}

	@Override
	public void onSwipeLeft() {
		getNext();
	}

	@Override
	public void onSwipeRight() {
		getPrevious();
	}

	@Override
	public void onSingleTap() {

	}

	// This will call the previous Image
	public void getPrevious() {
		// At the first image the index stays at 0 and the current image is simply reloaded.
		if (selected > 0) {
			selected--;
			if (selected == 0) {
				leftArrow.setEnabled(false);
			}
			// After a step back there is always a next image, so the right arrow is enabled again.
			rightArrow.setEnabled(true);

		}
		loadTheImage(images.get(selected));
		titleTextView.setText((selected+1)+" of "+images.size());
	}
	// this will call the Next Image
	public void getNext() {
		// At the last image the index stays put and the current image is reloaded.
		if (selected < images.size() - 1) {
			selected++;
			if (selected == images.size() - 1) {
				rightArrow.setEnabled(false);
			}
			// After a step forward there is always a previous image, so the left arrow is enabled
			// again.
			leftArrow.setEnabled(true);
		}
		loadTheImage(images.get(selected));
		titleTextView.setText((selected+1)+" of "+images.size());
	}

}
