/*
 * Supplies a Gallery with one WebView per ListImage, each page showing a single locally stored
 * image file. getView wraps the image path in a small HTML page, so scaling and zoom are done by
 * the web view instead of an ImageView.
 */
package com.pe.android.isccasinos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.pe.android.isccasinos.db.ListImage;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<ListImage> images;

    public ImageAdapter(Context c, List<ListImage> images) {
        mContext = c;
        this.images = images;
    }

    public int getCount() {
        return this.images.size();
    }

    public Object getItem(int position) {
        return this.images.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	WebView wv= new WebView(this.mContext);
        // The CSS centres the image on a black background at full width, capped at 1000 by 765
        // pixels, with height following the aspect ratio.
        String htmlstarting = "<html><head></head>" +
        		"<style type=\"text/css\">" +
        		"#imageId" +
        		"{" +
        		"display: block;" +
        		"margin-left: auto;" +
        		"margin-right: auto; " +
        		"width:100%;"+
        		"max-width:1000px;" +
        		"max-height:765px;" +
        		"height:auto;" +
        		"}"+
        		"</style type=\"text/css\">" +
        		"<body style=\"background:#000000\"" +
        		"><img id=\"imageId\" src=\"";
        String htmlEnding = "\" /></body></html>";
        String sourcehtml = htmlstarting+"file://"+this.images.get(position).getImage_local_path()+htmlEnding;
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        // FILL_PARENT on both axes makes each page take the whole Gallery cell.
        wv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
        wv.loadDataWithBaseURL(null, sourcehtml, "text/html", "utf-8", null);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        return wv;
    }
}
