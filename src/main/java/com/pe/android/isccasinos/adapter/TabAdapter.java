/*
 * Draws a strip of tabs from MenuTable entries, each with a title and an icon read from files, and
 * highlights the tab whose position equals the selectedPos given at construction. No method here
 * changes selectedPos, so the highlighted tab is fixed for the life of the adapter.
 */
package com.pe.android.isccasinos.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class TabAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuTable> tab;
    /**
     * Index of the highlighted tab; a value outside 0 to getCount()-1 leaves every tab unselected.
     */
    private int selectedPos;
    public TabAdapter(Context c, List<MenuTable> tab,int selectedPos) {
        mContext = c;
        this.tab = tab;
        this.selectedPos=selectedPos;
    }
 
    public int getCount() {
        return this.tab.size();
    }
 
    public Object getItem(int position) {
        return this.tab.get(position);
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
    	if (convertView == null) { 
			LayoutInflater li = LayoutInflater.from(mContext);
			convertView = li.inflate(R.layout.tab_adapter,parent, false);	
		}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.casino_image);
	    	TextView title = (TextView) convertView.findViewById(R.id.casino_name);
	    	title.setText(this.tab.get(position).getTitle());
	    	Drawable img;
	    	// the selected tab is shown in red with its normal icon, the others with the disabled icon
	    	if(this.selectedPos == position)
	    	{
	    		title.setTextColor(Color.RED);
	    		// Both states use one base path under Constants.DATAFOLDER: an icon path of tab1
	    		// loads tab1.png when selected and tab1_disabled.png otherwise.
	    		img = Drawable.createFromPath(Constants.DATAFOLDER+this.tab.get(position).getIcon_path()+".png");
	    	}
	    	else
	    	{
	    		title.setTextColor(Color.WHITE);
	    		img = Drawable.createFromPath(Constants.DATAFOLDER+this.tab.get(position).getIcon_path()+"_disabled.png");
	    	}
	    	imageView.setImageDrawable(img);
	    	// FIT_XY stretches the icon to the view's bounds whatever its aspect ratio.
	    	imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        
        return convertView;
    }
}
