/*
 * Builds the same icon-and-title rows as CasinosAdapter from a list of MenuTable entries, using
 * the casino_adapter layout; unlike that adapter, item ids here are plain positions.
 */
package com.pe.android.isccasinos.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.db.MenuTable;
import com.pe.android.isccasinos.util.Constants;

import java.util.List;

public class CasinosDetailsAdapter extends BaseAdapter {
    private Context mContext;
    List<MenuTable> casinos;
 
    public CasinosDetailsAdapter(Context c, List<MenuTable> casinos) {
        mContext = c;
        this.casinos = casinos;
    }
 
    public int getCount() {
        return this.casinos.size();
    }
 
    public Object getItem(int position) {
        return this.casinos.get(position);
    }
 
    public long getItemId(int position) {
        // Ids are positions, so an id changes whenever items are reordered or removed.
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A recycled row is reused as is and only its image and text are replaced, so a row is
    	// inflated only when none is offered.
    	if (convertView == null) { 
			LayoutInflater li = LayoutInflater.from(mContext);
			convertView = li.inflate(R.layout.casino_adapter,parent, false);	 
	    }
    	ImageView imageView = (ImageView) convertView.findViewById(R.id.casino_image);
    	// The icon file is decoded on every bind, from Constants.DATAFOLDER plus the entry's icon
    	// path.
    	imageView.setImageDrawable(Drawable.createFromPath(Constants.DATAFOLDER+this.casinos.get(position).getIcon_path()));
    	TextView title = (TextView) convertView.findViewById(R.id.casino_name);
    	title.setText(this.casinos.get(position).getTitle());
        return convertView;
    }
}
