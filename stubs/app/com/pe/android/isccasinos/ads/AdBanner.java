// Stand-in for an ad network's banner view (ads can't be had here): a plain strip that shows it
// is an ad.
package com.pe.android.isccasinos.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBanner extends TextView {

	public AdBanner(Context context) {
		super(context);
		setText("Advertisement");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setPadding(0, 12, 0, 12);
	}
}
