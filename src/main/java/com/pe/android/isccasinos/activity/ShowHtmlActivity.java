/*
 * Shows one entry at a time from a list of ListTable rows as an HTML page in a CustomWebView, with
 * swipe and arrow navigation, favorites, sharing and a slide show. onCreate loads the list through
 * ListService and picks the index to show. loadHtml then fills a raw HTML template with the
 * entry's content, title and date, plus either a thumbnail built from stored ListImage rows or a
 * hidden placeholder. For a placeholder, a DownloadEachImage task fetches the image and swaps a
 * thumbnail into the shared html string before reloading the page. The selected index is the state
 * that navigation, sharing, favorites and the slide show link all read, and onSaveInstanceState
 * keeps it across recreation.
 */
package com.pe.android.isccasinos.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.pe.android.isccasinos.BaseActivity;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.db.ListImage;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.service.IscCasinosServiceFactory;
import com.pe.android.isccasinos.service.ListService;
import com.pe.android.isccasinos.twitter.OAuth;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;
import com.pe.android.isccasinos.util.DownloadImages;
import com.pe.android.isccasinos.util.DownloadUtil;
import com.pe.android.isccasinos.view.CustomWebView;
import com.pe.android.isccasinos.view.WebViewConnectorInterface;
import com.pe.android.isscasinos.facebook.FaceBookUtil;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * ShowHtmlActivity - Activity to Show the Html content on WebView
 * 
 */
public class ShowHtmlActivity extends BaseActivity implements
		WebViewConnectorInterface {
	CustomWebView webView;
	DatabaseHelper databaseHelper;
	/**
	 * DAOs are obtained once in onCreate and reused by loadHtml, the favorites dialog, the
	 * download task and the slide show link check.
	 */
	Dao<ListTable, Integer> listDao;
	Dao<ListImage, Integer> listImageDao;
	ListService listService;

	/**
	 * Entries returned by ListService.getEntries for the intent's id, type and searchString. Every
	 * handler reads the shown entry as listTableList.get(selected).
	 */
	List<ListTable> listTableList = null;
	List<ListImage> images = null;

	/**
	 * Index of the shown entry in listTableList. getPrevious and getNext keep it between 0 and
	 * size minus 1.
	 */
	private int selected;
	/**
	 * Starts as the intent's id, which is used to query the entries. loadHtml then overwrites it
	 * with the shown entry's id, which the slide show link passes on.
	 */
	private int id = 0;
	private String title;
	Dialog dialog;
	TextView favoritesIcon, titleTextView;

	LinearLayout favorites, shareIcon, admobLayout;
	RelativeLayout titleLayout, layoutFavoriteBar;
	/**
	 * The page currently shown. loadHtml rebuilds it from the template for each entry, and
	 * DownloadEachImage edits it in place, so the task only sees what the last loadHtml left
	 * behind.
	 */
	String html = null;
	Button leftArrow, rightArrow;
	private String type;
	private String searchString;
	/**
	 * Href image links parsed from entry content. Their count must equal the stored href rows
	 * before a stored thumbnail is used.
	 */
	List<String> imageUrlsHref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_layout);

		webView = (CustomWebView) findViewById(R.id.showHtmlCustomWebView);
		webView.setWebViewConnectorInterface(ShowHtmlActivity.this);
		layoutFavoriteBar = (RelativeLayout) findViewById(R.id.layoutFavoriteBar);
		favorites = (LinearLayout) findViewById(R.id.favorites);
		favoritesIcon = (TextView) findViewById(R.id.favoritesIcon);
		shareIcon = (LinearLayout) findViewById(R.id.shareIcon);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);

		// A restored index takes precedence over the intent's position, so recreation keeps the
		// same entry. The intent position is read only on first creation.
		if (savedInstanceState != null) {
			selected = savedInstanceState.getInt("selected");
		}

		CommonUtil.logInfo(getClass().getSimpleName(), "selected= " + selected);

		if (savedInstanceState == null) {
			selected = getIntent().getIntExtra("position", 0);
		}

		id = getIntent().getIntExtra("id", 0);
		CommonUtil.logInfo(getClass().getSimpleName(), "getIntent id= " + id);

		type = getIntent().getStringExtra("type");
		searchString = getIntent().getStringExtra("searchString");

		databaseHelper = new DatabaseHelper(ShowHtmlActivity.this);

		// On SQLException the error is only logged, and onCreate continues with whatever was
		// assigned before the failure.
		try {
			listDao = databaseHelper.getListDao();
			listImageDao = databaseHelper.getListImageDao();
			listService = IscCasinosServiceFactory.getListService();
			listTableList = listService.getEntries(this, id, type, searchString);

		} catch (SQLException e) {
			CommonUtil.logError(getClass().getSimpleName(), e.getMessage());
			e.printStackTrace();
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);

		// Each bar's visibility is flipped on its own, so the two stay in step only while they
		// start with the same visibility.
		webView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommonUtil
						.logDebug(getClass().getSimpleName(), "webView touch");
				if (layoutFavoriteBar.getVisibility() == View.VISIBLE) {
					layoutFavoriteBar.setVisibility(View.GONE);
				} else {
					layoutFavoriteBar.setVisibility(View.VISIBLE);
				}
				if (titleLayout.getVisibility() == View.VISIBLE) {
					titleLayout.setVisibility(View.GONE);
				} else {
					titleLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// The first entry is rendered before the arrows are looked up. loadHtml touches only the
		// title text and the favorites icon, not the arrows.
		loadHtml(listTableList.get(selected));

		shareIcon.setOnClickListener(shareIconClickListener);

		favorites.setOnClickListener(favoritesClickListener);

		leftArrow = (Button) findViewById(R.id.leftArrow);

		leftArrow.setOnClickListener(leftArrowClick);

		rightArrow = (Button) findViewById(R.id.rightArrow);

		rightArrow.setOnClickListener(rightArrowClick);

		// Both arrows start enabled and are disabled at the ends. For example, with 5 entries and
		// selected 4, only the right arrow is disabled; with a single entry, both are.
		if (selected == 0) {
			leftArrow.setEnabled(false);
		}

		if (selected == listTableList.size() - 1) {
			rightArrow.setEnabled(false);
		}
		
		admobLayout = (LinearLayout) findViewById(R.id.admobWebViewLayout);
		CommonUtil.showAdMob(ShowHtmlActivity.this, admobLayout);
		// Applies the ad visibility for the starting orientation, since onConfigurationChanged
		// reports only later changes.
		admobWithOrientation(getResources().getConfiguration().orientation);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("selected", selected);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Builds and loads the page for one entry, rereading the template on every call so nothing
	 * from the previous entry remains. Markers in the template are replaced in turn, then the
	 * thumbnail part is chosen from stored images, and finally the counter text and favorites icon
	 * are updated. The same method is called for first display and for every navigation.
	 */
	public void loadHtml(ListTable listTable) {

		try {
			// Records the shown entry's id for the slide show link in HelloWebViewClient.
			id = listTable.getId();
			html = CommonUtil.readRawTextFile(ShowHtmlActivity.this,
					R.raw.template);
			// The content's image links are rewritten by DownloadUtil.replaceImageLinks before
			// insertion; the raw and rewritten forms are both logged.
			String content = DownloadUtil.replaceImageLinks(listTable
					.getContent());

			CommonUtil.logInfo("HTML-content:", listTable.getContent());
			CommonUtil.logInfo("HTML-After replace content:", content);
			// Markers are replaced one after another on the growing string, so marker text that
			// arrives inside the content is also hit by the later replacements.
			html = html.replace("^&8CONTENT^&8", content);
			html = html.replace("^&8MAIN_TITLE^&8", listTable.getTitle());
			
			// Stored src image rows for this entry. Any row means an image was downloaded for it
			// before.
			images = listImageDao.queryBuilder().where()
					.eq("idListTable_id", listTable.getId()).and()
					.eq("type", Constants.IMAGE_src).query();

			CommonUtil.logDebug(getClass().getSimpleName(),
					"listTable images size:" + images.size());

			imageUrlsHref = DownloadUtil.getHrefLinks(listTableList
					.get(selected).getContent());

			if (images.size() > 0) {

				List<ListImage> imagesHref = listImageDao.queryBuilder()
						.where().eq("idListTable_id", listTable.getId()).and()
						.eq("type", Constants.IMAGE_href).query();

				CommonUtil.logDebug(getClass().getSimpleName(),
						"listTable imagesHref size:" + imagesHref.size()
								+ "and imageUrlsHref:" + imageUrlsHref.size());

				// The first stored file is decoded only to prove it is still readable. The bitmap
				// is recycled once the check passes.
				Bitmap bitmap = BitmapFactory.decodeFile(images.get(0)
						.getImage_local_path());

				// Example: content with 3 href links, 3 stored href rows and a readable file gives
				// the caption "Image 1 of 3". With 2 stored rows against 3 links, the else branch
				// runs instead.
				if (imagesHref.size() == imageUrlsHref.size()
						&& bitmap != null) {
					if (imageUrlsHref.size() > 0) {
						title = "Image 1 of " + imageUrlsHref.size();
					} else {
						title = "";
					}
					// The thumbnail links to the pseudo URL startSlideShow, which
					// HelloWebViewClient intercepts.
					html = html
							.replace(
									"^&8HTML_COMPLETE_IMAGE_PART^&8",
									"<div class=\"caption right ^&8HIDE_CSS_MARKER^&8\"><a href=\"startSlideShow\" >"
											+ "<img src=\"^&8IMAGE_SRC^&8\"  width=120 height=\"auto\" /></a>"
											+ "<p class=\"h3\"><span id=\"imgcap\">^&8IMAGE_CAPTION^&8</span>"
											+ "</p></div>");

					html = html.replace("^&8IMAGE_CAPTION^&8", title);
					html = html.replace("^&8IMAGE_SRC^&8",
							"file://" + images.get(0).getImage_local_path());
					bitmap.recycle();
				} else {
					CommonUtil.logInfo(getClass().getSimpleName(),
							"Bitmap check correctped:");
					// Stored rows that fail the check are deleted, so the download task starts
					// from an empty set for this entry.
					listImageDao.delete(images);
					listImageDao.delete(imagesHref);
					// The hidden div keeps the HTML_TEMP_HIDE marker, so DownloadEachImage can
					// still find it after the leftover markers are blanked below.
					html = html
							.replace("^&8HTML_COMPLETE_IMAGE_PART^&8",
									"<div class=\"HIDE_CSS\">^&8HTML_TEMP_HIDE^&8</div>");
					// The task captures the current entry when it is created, which is the entry
					// loadHtml is building.
					new DownloadEachImage().execute();
				}
			} else {
				html = html
						.replace("^&8HTML_COMPLETE_IMAGE_PART^&8",
								"<div class=\"HIDE_CSS\">^&8HTML_TEMP_HIDE^&8</div>");
				new DownloadEachImage().execute();
			}
			// The counter is one-based: selected 2 in a list of 7 shows "3 of 7".
			titleTextView.setText(String.valueOf(selected + 1) + " of "
					+ listTableList.size());

			// A favorite shows the trash icon because tapping it then offers removal.
			if (listTable.getFavorite()) {
				favoritesIcon.setBackgroundResource(R.drawable.trash_icon);
			} else {
				favoritesIcon.setBackgroundResource(R.drawable.favorites);
			}

		} catch (IOException e) {
			CommonUtil.logError(getClass().getSimpleName(), e.getMessage());
			e.printStackTrace();
		} catch (SQLException e) {
			CommonUtil.logError(getClass().getSimpleName(), e.getMessage());
			e.printStackTrace();
		}

		// Whatever branch ran, the remaining caption and image markers are blanked so they never
		// show as raw text. The date is formatted in the device locale.
		html = html.replace("^&8PUBLISHED_DATE^&8", listTable
				.getPublish_date().toLocaleString());
		html = html.replace("^&8IMAGE_CAPTION^&8", "");
		html = html.replace("^&8HTML_COMPLETE_IMAGE_PART^&8", "");
		CommonUtil.logInfo("HTML", html);

		// A new HelloWebViewClient is set on every load, so every link click in the page goes
		// through it.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

		webView.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public void onSwipeLeft() {
		CommonUtil.logDebug(getClass().getSimpleName(), "onSwipeLeft");
		getNext();
	}

	@Override
	public void onSwipeRight() {
		CommonUtil.logDebug(getClass().getSimpleName(), "onSwipeRight");
		getPrevious();

	}

	/**
	 * At index 0 selected does not change, but the same entry is still reloaded, which reruns its
	 * image check. Stepping back always leaves a next entry, so the right arrow is re-enabled.
	 */
	public void getPrevious() {
		if (selected > 0) {
			selected = selected - 1;

			if (selected == 0) {
				leftArrow.setEnabled(false);
			}
			rightArrow.setEnabled(true);
		}

		loadHtml(listTableList.get(selected));
	}

	/**
	 * At the last index nothing moves but the entry is reloaded. Stepping forward always leaves a
	 * previous entry, so the left arrow is re-enabled.
	 */
	public void getNext() {
		if (selected < listTableList.size() - 1) {
			selected = selected + 1;

			if (selected == listTableList.size() - 1) {
				rightArrow.setEnabled(false);
			}
			leftArrow.setEnabled(true);
		}

		loadHtml(listTableList.get(selected));
	}

	/**
	 * Builds a fresh share dialog on every tap. The dialog field holds the latest one, so its
	 * Cancel button closes the right instance.
	 */
	OnClickListener shareIconClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			dialog = new Dialog(ShowHtmlActivity.this, R.style.PauseDialog);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.share_dialog);
			dialog.setTitle(R.string.selectOneAppForShare);
			dialog.setCanceledOnTouchOutside(false);

			Button shareByEmail = (Button) dialog.findViewById(R.id.shareByEmail);
			shareByEmail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The message/rfc822 type narrows the chooser to email-style apps. The subject
					// is a fixed text plus the entry title, and the body is a fixed text plus the
					// entry link.
					Intent emailIntent = new Intent(
							Intent.ACTION_SEND);
					emailIntent.setType("message/rfc822");
					String shareMessage = getString(R.string.shareEmailBodyPart)
							+ " "
							+ listTableList.get(selected).getLink();
					emailIntent.putExtra(
							Intent.EXTRA_SUBJECT,
							getString(R.string.shareEmailSubject)
									+ " "
									+ listTableList.get(selected).getTitle());
					emailIntent.putExtra(Intent.EXTRA_TEXT,
							shareMessage);

					try {
						startActivity(Intent.createChooser(emailIntent,
								getString(R.string.sentMail)));
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(ShowHtmlActivity.this,
								R.string.thereNoEmailClient, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			Button shareByTwitter = (Button) dialog
					.findViewById(R.id.shareByTwitter);
			shareByTwitter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Twitter sharing hands the message to the OAuth activity under the "tweet"
					// extra. Without a network, only an alert is shown.
					if (CommonUtil
							.isNetworkAvailable(ShowHtmlActivity.this)) {

						String shareMessage = getString(R.string.shareTwitterBodyPart)
								+ " "
								+ listTableList
										.get(selected)
										.getLink();
						Intent intent = new Intent(getApplicationContext(),
								OAuth.class);
						intent.putExtra("tweet", shareMessage);
						startActivity(intent);

					} else {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								ShowHtmlActivity.this);
						builder.setMessage(R.string.needNetworkForSharing)
								.setCancelable(false)
								.setPositiveButton(
										"Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
			});

			Button shareByFacebook = (Button) dialog
					.findViewById(R.id.shareByFacebook);
			shareByFacebook.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (CommonUtil
							.isNetworkAvailable(ShowHtmlActivity.this)) {
						// FaceBookUtil.shareToFacebook receives a fixed message and the shown
						// entry's link in a Bundle.
						FaceBookUtil faceBookUtil = new FaceBookUtil(
								ShowHtmlActivity.this);
						Bundle params = new Bundle();
						params.putString("facebookmessage", "its good");
						params.putString("linktoshare",
								listTableList.get(selected).getLink());
						faceBookUtil.shareToFacebook(params);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ShowHtmlActivity.this);
						builder.setMessage(R.string.needNetworkForSharing)
								.setCancelable(false)
								.setPositiveButton(
										"Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
			});
			Button shareCancel = (Button) dialog.findViewById(R.id.shareCancel);
			shareCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});

			dialog.show();

		}
	};

	/**
	 * Asks for confirmation before toggling the shown entry's favorite flag. The question and the
	 * outcome depend on the flag's current value.
	 */
	OnClickListener favoritesClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ShowHtmlActivity.this);
			builder.setCancelable(false);
			if (listTableList.get(selected).getFavorite()) {
				builder.setMessage(R.string.alreadyAddToFavoriteDialog);
				builder.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// The flag is changed on the in-memory entry first and then saved
								// with listDao.update. The icon changes only when the update does
								// not throw.
								listTableList.get(selected).setFavorite(false);
								try {

									listDao.update(listTableList.get(selected));

									favoritesIcon
											.setBackgroundResource(R.drawable.favorites);
								} catch (SQLException e) {
									CommonUtil.logError(getClass()
											.getSimpleName(), e.getMessage());
									e.printStackTrace();
								}
								dialog.cancel();
							}
						});
				builder.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

			} else {
				builder.setMessage(R.string.addToFavoriteDialog);
				builder.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Adding mirrors removal: set the flag, save it, then switch to
								// the trash icon.
								listTableList.get(selected).setFavorite(true);
								try {
									listDao.update(listTableList.get(selected));
									favoritesIcon
											.setBackgroundResource(R.drawable.trash_icon);
								} catch (SQLException e) {
									CommonUtil.logError(getClass()
											.getSimpleName(), e.getMessage());
									e.printStackTrace();
								}
								dialog.cancel();
							}
						});
				builder.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
			}
			AlertDialog alert = builder.create();
			alert.show();

		}
	};

	OnClickListener leftArrowClick = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			getPrevious();
		}
	};

	OnClickListener rightArrowClick = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			getNext();
		}
	};

	/**
	 * Tap reported by CustomWebView through WebViewConnectorInterface. It applies the same
	 * independent toggle of both bars as the web view click listener.
	 */
	@Override
	public void onSingleTap() {
		if (layoutFavoriteBar.getVisibility() == View.VISIBLE) {
			layoutFavoriteBar.setVisibility(View.GONE);
		} else {
			layoutFavoriteBar.setVisibility(View.VISIBLE);
		}
		if (titleLayout.getVisibility() == View.VISIBLE) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches an image in the background for an entry that has no usable stored image. The result
	 * is a local file path, or null when offline or on a query error.
	 */
	class DownloadEachImage extends AsyncTask<Void, Void, String> {
		// The entry shown when the download starts, and its caption; a later swipe changes neither.
		final ListTable entry = listTableList.get(selected);
		String title;

		@Override
		protected String doInBackground(Void... arg0) {
			// Offline, the task returns null and onPostExecute reloads the page unchanged.
			if (CommonUtil
					.isNetworkAvailable(getApplicationContext())) {
				
				CommonUtil.logDebug(getClass().getSimpleName(),
						"DownloadSingleImage doInBackground ::");
				
				try {
					List<ListImage> totalImages = listImageDao.queryBuilder()
							.where()
							.eq("idListTable_id", entry.getId()).and()
							.eq("type", Constants.IMAGE_href).query();

					// The caption counts the href rows stored before the download; 4 rows gives
					// "Image 1 of 4".
					if (totalImages.size() > 0) {
						title = "Image 1 of " + totalImages.size();
					} else {
						title = "";
					}
					// The path returned by DownloadImages.downloadEachImage becomes the image src
					// in onPostExecute.
					return DownloadImages.downloadEachImage(listImageDao, entry);
				} catch (SQLException e) {
					CommonUtil.logError(getClass().getSimpleName(),
							e.getMessage());
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			CommonUtil.logDebug(getClass().getSimpleName(),
					"DownloadSingleImage onPostExecute result:"
							+ result);

			// After a swipe the page shows another entry, which gets none of this one's image.
			if (result != null && entry == listTableList.get(selected)) {
				// Turns the hidden div back into the image marker, then expands it with the same
				// block that loadHtml uses and fills in the caption and file path.
				html = html
						.replace(
								"<div class=\"HIDE_CSS\">^&8HTML_TEMP_HIDE^&8</div>",
								"^&8HTML_COMPLETE_IMAGE_PART^&8");
				html = html
						.replace(
								"^&8HTML_COMPLETE_IMAGE_PART^&8",
								"<div class=\"caption right ^&8HIDE_CSS_MARKER^&8\"><a href=\"startSlideShow\" >"
										+ "<img src=\"^&8IMAGE_SRC^&8\"  width=120 height=\"auto\" /></a>"
										+ "<p class=\"h3\"><span id=\"imgcap\">^&8IMAGE_CAPTION^&8</span>"
										+ "</p></div>");
				html = html.replace("^&8IMAGE_CAPTION^&8", title);
				html = html.replace("HIDE_CSS", "^&8HIDE_CSS_MARKER^&8");
				html = html.replace("^&8IMAGE_SRC^&8", "file://" + result);
			}
			// The page is reloaded even when no image was added, which simply redisplays the
			// current html.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

			super.onPostExecute(result);
		}
	}

	/**
	 * Intercepts every link in the page. Returning true keeps the WebView from navigating by
	 * itself.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CommonUtil
					.logDebug(getClass().getSimpleName(), "url  ::" + url);
			// The startSlideShow link opens SlideShowActivity only when the shown entry has href
			// image rows; otherwise the tap does nothing. It passes the id that loadHtml last
			// recorded.
			if (url.equals("startSlideShow")) {
				List<ListImage> totalImages = null;
				try {
					totalImages = listImageDao.queryBuilder()
							.where()
							.eq("idListTable_id",
									listTableList.get(selected)
											.getId()).and()
							.eq("type", Constants.IMAGE_href).query();
				} catch (SQLException e) {
					CommonUtil.logError(getClass().getSimpleName(),
							e.getMessage());
					e.printStackTrace();
				}

				if (totalImages != null && !totalImages.isEmpty()) {

					Intent slideShowActivity = new Intent(
							ShowHtmlActivity.this, SlideShowActivity.class);
					slideShowActivity.putExtra("id", id);
					startActivity(slideShowActivity);
				}
			} else {
				// Any other URL goes to an external viewer. If no app can handle it, the error is
				// only logged.
				Intent httpIntent = new Intent(Intent.ACTION_VIEW);
				httpIntent.setData(Uri.parse(url));
				try {
					startActivity(httpIntent);
				} catch (ActivityNotFoundException e) {
					CommonUtil.logError(getClass().getSimpleName(), e.getMessage());
				}
			}
			return true;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		admobWithOrientation(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Only landscape and portrait change the ad's visibility. Any other orientation value leaves
	 * it as it is.
	 */
	public void admobWithOrientation(int orientation) 
	{
		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			admobLayout.setVisibility(View.GONE);
			}
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			admobLayout.setVisibility(View.VISIBLE);			
			}
	}

}
