/*
 * Refreshes the stored entries of each menu whose link ends in ".xml", off the main thread as an
 * AsyncTask. doInBackground reads all MenuTable rows. For each feed it parses the XML straight
 * away when the menu has no ListTable rows yet; otherwise it first checks the server's
 * Last-Modified date against the stored last build date. Newer feeds replace the menu's rows. Each
 * run records a result code through CommonUtil's data download status, and onPostExecute starts
 * DownloadImages when the run returned true and the network is still available.
 */
package com.pe.android.isccasinos.util;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.db.MenuTable;
import com.pe.android.isccasinos.parser.AndroidSaxFeedParser;
import com.pe.android.isccasinos.parser.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.xml.sax.SAXException;

public class DownloadData extends AsyncTask<Void, Void, Boolean>{
	DatabaseHelper databaseHelper;
	Context context;
	public DownloadData(Context context){
		this.context = context;
		// The task builds its own DatabaseHelper over the application context, and both DAOs used
		// in doInBackground come from it.
		databaseHelper = new DatabaseHelper(context.getApplicationContext());
		CommonUtil.logDebug(getClass().getSimpleName(), "Started DownloadData AsyncTask");
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// The status is read here only to be logged.
		int dataDownloadStatus = CommonUtil.getDataDownloadStatus(context);
		CommonUtil.logDebug(getClass().getSimpleName(), "onPostExecute dataDownloadStatus ="+dataDownloadStatus);
		// Null comes from the SQLException path of doInBackground, and false means there was no
		// network when the run started; in neither case do images get downloaded.
		if(result == null){
			CommonUtil.logInfo(getClass().getSimpleName(), "result="+result);
		}else if(result && CommonUtil.isNetworkAvailable(context.getApplicationContext()) ){
			new DownloadImages(context).execute();
		}

		super.onPostExecute(result);
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		// This stays false when there is no network, so only a run that gets through the database
		// work returns true.
		Boolean success = false;
		CommonUtil.logDebug(getClass().getSimpleName(), " doInBackground :network:"+CommonUtil.isNetworkAvailable(context.getApplicationContext()));
		if(CommonUtil.isNetworkAvailable(context.getApplicationContext())){
		try {
			Dao<MenuTable, Integer> menuDao = databaseHelper.getMenuDao();
			Dao<ListTable, Integer> listDao= databaseHelper.getListDao();
			List<MenuTable> allMenu = menuDao.queryForAll();
			for(MenuTable eachMenu:allMenu){
				if(eachMenu.getLink() != null && eachMenu.getLink().endsWith(".xml")){
					CommonUtil.logVerbose(getClass().getSimpleName(), "downloading for  menu:"+eachMenu.getLink());
					// These are the rows already stored for this menu, matched on the foreign-key
					// column; the first row's last build date stands for the whole feed.
					List<ListTable> listTableList = listDao.queryBuilder().where().eq("parent_idmenu_id", eachMenu.getId()).query();
					List<Message> messages = null;
					if(listTableList == null || listTableList.isEmpty()){
						CommonUtil.logDebug(getClass().getSimpleName(), "downloading :"+eachMenu.getTitle());
						messages =  parseTheXml(eachMenu.getLink());
					}else{
						// getLastModified returns null after any exception, and then the feed is
						// left untouched for this run.
						Date serverDate = getLastModified(eachMenu.getLink());
						if(serverDate!= null && serverDate.after(listTableList.get(0).getLast_build_date())){
							messages =  parseTheXml(eachMenu.getLink());
						}else{
							CommonUtil.logDebug(getClass().getSimpleName(), "Not modifed  :"+eachMenu.getTitle());
						}
					}
					/* check if the last update date is greater enter in loop **/
					if(messages != null && !messages.isEmpty()){	
						if(listTableList== null || listTableList.isEmpty()){
							for(Message msg:messages){
								ListTable listTable = new ListTable(msg.getTitle(), String.valueOf(msg.getLink()), "", msg.getDescription(), "", eachMenu,msg.getLastBuildDate(),msg.getDate());
								listDao.createIfNotExists(listTable);
							}
						}else{
							// A second check on the parsed feed itself: rows are replaced only if
							// the first message's last build date is after the stored one. If the
							// header reported a newer file but the feed's build date is unchanged,
							// the rows are kept.
							if(messages.get(0).getLastBuildDate().after(listTableList.get(0).getLast_build_date())){
								// All old rows for the menu are deleted before the inserts, so the
								// menu holds only the new set.
								listDao.delete(listTableList);
								for(Message msg:messages){
									ListTable listTable = new ListTable(msg.getTitle(), String.valueOf(msg.getLink()), "", msg.getDescription(), "", eachMenu,msg.getLastBuildDate(),msg.getDate());
									listDao.createIfNotExists(listTable);
								}
							}else{
								CommonUtil.logInfo(getClass().getSimpleName(), "DOWNLOAD_DATA not need to take new value passed date from server :"+messages.get(0).getLastBuildDate()+"\n date from db:"+listTableList.get(0).getLast_build_date());
								CommonUtil.logDebug(getClass().getSimpleName(),"DOWNLOAD_DATA lastUdate not changed :"+eachMenu.getTitle());
							}
						}
					}
				}
			}
		} catch (SQLException e) {
			CommonUtil.logError(getClass().getSimpleName(), e.getMessage());
			// Failure code: a status of 1000 becomes 1003, and any other value becomes 999.
			if(CommonUtil.getDataDownloadStatus(context) == 1000){
				CommonUtil.setDataDownloadStatus(context, 1003);
			}else{
				CommonUtil.setDataDownloadStatus(context, 999);
			}
			e.printStackTrace();
			return null;
		}
		// Success code: a status of 1000 becomes 1002, and any other value becomes 999.
		if(CommonUtil.getDataDownloadStatus(context) == 1000){
			CommonUtil.setDataDownloadStatus(context, 1002);
		}else{
			CommonUtil.setDataDownloadStatus(context, 999);
		}
		success = true;
	}
	
		return success;
	}

	public static Date getLastModified(String url){

	    Date date = null;
	    long dateLong;
	    try{
			// setFollowRedirects is static, so it turns off redirects for every HttpURLConnection
			// in the process. When the Last-Modified header is absent, getLastModified gives 0,
			// which becomes the 1970 epoch Date.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con =	(HttpURLConnection) new URL(url).openConnection();
			dateLong=con.getLastModified();
			con.disconnect();
			date = new Date(dateLong);
	    }catch(Exception e){
	    	e.printStackTrace();

	    }
	    return date;
	}
	
	public List<Message> parseTheXml(String link){
		// Stays null if parsing throws an IOException or SAXException, and doInBackground then
		// stores nothing for that menu.
		List<Message> messages = null;
		AndroidSaxFeedParser parser = new AndroidSaxFeedParser(link);
		try {
			messages = parser.parse();
			CommonUtil.logVerbose(getClass().getSimpleName(), "No of messages:"+messages.size());
		} catch (IOException e) {
			CommonUtil.logError(getClass().getSimpleName(), "IOException:"+e.getMessage());
			e.printStackTrace();
		} catch (SAXException e) {
			CommonUtil.logError(getClass().getSimpleName(), "SAXException:"+e.getMessage());
			e.printStackTrace();
		}
		return messages;
	}
}
