/*
 * Builds the about screen: three buttons each start ShowTextActivity with an "htmlFile" extra, and
 * a banner ad is added below them.
 */
package com.pe.android.isccasinos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pe.android.isccasinos.BaseActivity;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.util.CommonUtil;

/**
 * About screen: each button shows its page in ShowTextActivity.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// The about text goes in as the html itself, taken from resources. The other two buttons
		// pass file urls to bundled assets, and ShowTextActivity reads both forms from the same
		// extra.
		showTextOnClick(R.id.aboutInlandCasinosButton, getString(R.string.aboutText));
		showTextOnClick(R.id.aboutDeveloperButton, "file:///android_asset/developer.html");
		showTextOnClick(R.id.aboutLegalButton, "file:///android_asset/legal.html");
		CommonUtil.showAdMob(this, (LinearLayout) findViewById(R.id.admobAboutLayout));
	}

	/**
	 * htmlFile is either the html itself or a file: url, as ShowTextActivity takes it.
	 */
	private void showTextOnClick(int buttonId, final String htmlFile) {
		// htmlFile is captured as a final value, so the listener sends the same page on every
		// click.
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, ShowTextActivity.class);
				intent.putExtra("htmlFile", htmlFile);
				startActivity(intent);
			}
		});
	}
}
