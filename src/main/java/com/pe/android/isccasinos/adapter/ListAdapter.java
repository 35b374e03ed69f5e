/*
 * Fills list_row views from ListTable records and adds a thumbnail looked up in the database for
 * each row. The constructor opens a ListImage DAO through DatabaseHelper; each getView builds a
 * ViewWrapper whose loadData queries that record's source images, shows the first one, then sets
 * the date, title and plain-text content.
 */
package com.pe.android.isccasinos.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.pe.android.isccasinos.R;
import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.db.ListImage;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.util.BitmapManager;
import com.pe.android.isccasinos.util.CommonUtil;
import com.pe.android.isccasinos.util.Constants;

import java.sql.SQLException;
import java.util.List;

public class ListAdapter extends BaseAdapter {

	private Activity mContext;
	List<ListTable> listTables=null;
	BitmapManager drawableManager;
	Dao<ListImage, Integer> listImageDao;
	/**
	 * The DAO is fetched once here; if it throws SQLException the error is only logged and
	 * construction continues.
	 */
	public ListAdapter(Activity context, int textViewResourceId,List<ListTable> listTables) {
		this.listTables=listTables;
		mContext=context;
		drawableManager= new BitmapManager();
		DatabaseHelper databaseHelper=new DatabaseHelper(mContext);
		CommonUtil.logDebug("listViewAdapter", "Listchecking "+listTables.size());
		try {
			listImageDao = databaseHelper.getListImageDao();
		} catch ( SQLException e) {
			CommonUtil.logError(this.getClass().getSimpleName(),e.getMessage());
			e.printStackTrace();
		}
		
	}

	public int getCount() {
		return listTables.size();
	}

	public ListTable getItem(int position) {
		return listTables.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the four child views of one list_row so loadData can fill them; a new wrapper is built
	 * on every getView call.
	 */
	class ViewWrapper {

		ImageView imageView;
		TextView title;
		TextView publishedDate;
		TextView listRowContent;
		

		public ViewWrapper(View view) {
			imageView = (ImageView) view.findViewById(R.id.imageViewListRow);
			title = (TextView) view.findViewById(R.id.listRowDiscription);
			publishedDate = (TextView) view.findViewById(R.id.listRowPublishDate);
			listRowContent=(TextView) view.findViewById(R.id.listRowContent);
		}
		public  void loadData(ListTable listTable){
			try {
				// Matches images by the foreign key column idListTable_id and by type equal to
				// Constants.IMAGE_src; only the first result is used.
				List<ListImage> images = listImageDao.queryBuilder().where().eq("idListTable_id", listTable.getId()).and().eq("type", Constants.IMAGE_src).query();
				if(images.size()>0)
				{
		    		// The first image's local path and the target ImageView are handed to the
		    		// BitmapManager created in the constructor.
		    		drawableManager.fetchDrawableOnThread(images.get(0).getImage_local_path(),imageView);
				}
				else
				{
					// With no matching image, the app icon is shown stretched to fill the view.
					imageView.setImageResource(R.drawable.icon);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			} catch (SQLException e) {
				CommonUtil.logError(this.getClass().getSimpleName(),e.getMessage());
				e.printStackTrace();
			}
			
			publishedDate.setText(listTable.getPublish_date().toLocaleString());
			title.setText(listTable.getTitle());
			// HTML tags are stripped from the content and surrounding whitespace trimmed so the
			// row shows plain text.
			listRowContent.setText(CommonUtil.removeHtmlTags(listTable.getContent()).trim());
		}
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.list_row, null);
		}
		ViewWrapper wrapper = new ViewWrapper(row);
		wrapper.loadData(listTables.get(position));
		return row;
	}
}
