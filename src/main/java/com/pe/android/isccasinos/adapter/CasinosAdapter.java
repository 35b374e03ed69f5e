/*
 * Turns a list of MenuTable entries into rows inflated from casino_adapter, each showing the
 * entry's icon read from a file and its title. Every method reads the same list held by reference,
 * so positions match across getCount, getItem and getView.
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

public class CasinosAdapter extends BaseAdapter {
    private Context mContext;
    List<MenuTable> menuTables;
 
    public CasinosAdapter(Context c, List<MenuTable> menuTables) {
        mContext = c;
        this.menuTables = menuTables;
    }
 
    public int getCount() {
        return this.menuTables.size();
    }
 
    public Object getItem(int position) {
        return this.menuTables.get(position);
    }
 
    /**
     * Returns the entry's own id instead of its position, so the id stays with the record if the
     * list is reordered.
     */
    public long getItemId(int position) {
        return this.menuTables.get(position).getId();
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
    	if (convertView == null) { 
			LayoutInflater li = LayoutInflater.from(mContext);
			convertView = li.inflate(R.layout.casino_adapter,parent, false);	 
	    }
    	ImageView imageView = (ImageView) convertView.findViewById(R.id.casino_image);
    	// The icon path is appended to Constants.DATAFOLDER; if that file cannot be decoded,
    	// createFromPath gives null and the image is cleared.
    	imageView.setImageDrawable(Drawable.createFromPath(Constants.DATAFOLDER+this.menuTables.get(position).getIcon_path()));
    	TextView title = (TextView) convertView.findViewById(R.id.casino_name);
    	title.setText(this.menuTables.get(position).getTitle());
        return convertView;
    }
}
