/*
 * Helpers for fetching the images named in feed HTML. getSrcLinks and getHrefLinks pull image URLs
 * out of the content. saveEachImageSdDb downloads each URL through downloadFile into a folder
 * built from the entry's menu hierarchy and records a ListImage row for it. replaceImageLinks
 * strips image markup out of content, and encodeUrlToFileName escapes a URL into a single path
 * segment.
 */
package com.pe.android.isccasinos.util;

import com.j256.ormlite.dao.Dao;
import com.pe.android.isccasinos.db.ListImage;
import com.pe.android.isccasinos.db.ListTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtil {

	/**
	 * Downloads each image url into the image folder of the list entry and
	 * stores it in the database.
	 * @return local path of the first downloaded image, or null if none.
	 */
	public synchronized static String saveEachImageSdDb(List<String> imageUrls, Boolean type, Dao<ListImage, Integer> listImageDao, ListTable listTable) throws SQLException
	{	String firstImagePath=null;
		// An empty URL list downloads nothing and returns null.
		int totalImages=imageUrls.size();
		
		List<ListImage> listImageTablelist = new ArrayList<ListImage>(totalImages);
		for(int i=0; i<totalImages; i++)
		{
			String url=imageUrls.get(i);
			
			// The folder is made of ids, with the parent menu id and then the grandparent menu id
			// put in front when they are set. For example, entry 7 under menu 3 under menu 1 gives
			// "1/3/7/".
			String folder =String.valueOf( listTable.getId());
			if(listTable.getParent_idmenu() != null){
				
				folder = String.valueOf(listTable.getParent_idmenu().getId()) + "/"+folder;
				if(listTable.getParent_idmenu().getParent_idmenu() != null){
					folder = String.valueOf(listTable.getParent_idmenu().getParent_idmenu().getId()) + "/"+folder;
				}
			}

				folder=folder+"/";
			
				CommonUtil.logDebug("DownloadUtil", "path :Ff===="+":" + folder + "/");
			String directory =Constants.DOWNLOAD_IMAGE_FOLDER+folder;
			
			// File names take the URL's position in the list, such as "thumbimage0" or
			// "bigimage2", so a failed download leaves a gap in the numbering.
			String fileName = (type==Constants.IMAGE_href)?"bigimage":"thumbimage";
			
			fileName = fileName+ i;
			CommonUtil.createDirectory(directory);
			// When a download throws IOException it is logged and skipped, and no row or path is
			// recorded for it.
			try {
				// Only spaces are percent-encoded here; every other character is passed through as
				// it is.
				url = url.replace(" ", "%20");
				downloadFile (url, directory+fileName);
				ListImage listImageTable = new ListImage(type, directory+fileName,listTable);
				listImageTablelist.add(listImageTable);
				if(firstImagePath == null){
					firstImagePath = directory+fileName;
				}
    			listImageDao.createIfNotExists(listImageTable);
			} catch (IOException e) {
				
				CommonUtil.logError("DownloadUtil", url+" >error url =="+e.getLocalizedMessage());
				e.printStackTrace();
				
			}
		}
		
		// Each image that downloaded is written a second time here with createOrUpdate, after the
		// createIfNotExists call in the loop.
		for(ListImage theListImage:listImageTablelist)
		{
			listImageDao.createOrUpdate(theListImage);
		}
		return firstImagePath;
	}
	
	/**
	 * Copies the URL's stream into targetfile in 1 KB chunks until read returns -1, overwriting
	 * any existing file. The nested finally blocks close the output and then the input, even when
	 * the copy fails.
	 */
	public static void downloadFile (String sourceurl, String targetfile) throws IOException
	{
		int x;
		
		final BufferedInputStream in = new BufferedInputStream(
				new URL ( sourceurl ).openStream ( ));
		try {
			FileOutputStream fos = new FileOutputStream (targetfile);
			BufferedOutputStream bout = new BufferedOutputStream (fos, 1024);
			try {
				byte[] data = new byte[1024];
				while ((x=in.read(data,0,1024))>=0)
					bout.write(data,0,x);
			} finally {
				bout.close();
				fos.close();
			}
		} finally {
			in.close();
		}
	}
	
	/**
	 * this method is used to remove the image tag from the content
	 * @param content
	 * @return
	 */
	public static String replaceImageLinks(String content){
		// The first pass splits on "<a". A piece that has "</a>" after its first character and
		// "<img" before it is rebuilt into the full anchor, which is then removed. For example,
		// "x<a href=y><img src=z/></a>w" becomes "xw".
		String[] allImg = content.split("<a");
		String subString;
		for(String each:allImg){
			int  last = each.indexOf("</a>");
			if( last > 0){
				subString = each.substring(0, last);
				if(subString.contains("<img")){
					subString = "<a" + subString+"</a>";
					content = content.replace(subString, "");
				}
			}
		}
		// The second pass removes each remaining "<img" tag up to its first "/>". For example,
		// "a<img src=b/>c" becomes "ac".
		String[] allImgTag = content.split("<img");
		for(String each:allImgTag){
			int  last = each.indexOf("/>");
			if( last > 0 ){
				subString = each.substring(0, last);
					subString = "<img" + subString+"/>";
					content = content.replace(subString, "");
			}
		}
		
		content =content.replace("&nbsp;", "")
		.replace("<p><strong></strong></p><br />", "")
		.replace("<p><strong></strong></p>", "");
		return content;
		
	}
	

	
	/**
	 * Only values right after src=" that start with "http:" are taken, so https links are not
	 * collected. Each value is cut at the next quote and kept if it ends with one of
	 * Constants.IMAGE_URL_ENDING.
	 */
	public static List<String> getSrcLinks(String content) {
		List<String> links = new ArrayList<String>();

		String[] allHref = content.split("src=\"");
		String subString;
		for (String each : allHref) {
			if (each.startsWith("http:")) {
				subString = each.substring(0, each.indexOf("\""));
				for (String ending : Constants.IMAGE_URL_ENDING) {
					if (subString.endsWith(ending)) {
						links.add(subString);
					}
				}
			}
		}

		return links;
	}

	public static List<String> getHrefLinks(String content) {
		List<String> links = new ArrayList<String>();

		String[] allHref = content.split("href=\"");
		String subString;
		for (String each : allHref) {
			if (each.startsWith("http:")) {
				// An href value counts only if it is closed by "\">", and it is cut at that point.
				int index = each.indexOf("\">");
				if (index > 0) {
					subString = each.substring(0, each.indexOf("\">"));
					/*
					 * make sure each link has correct ending for an image.
					 */
					for (String ending : Constants.IMAGE_URL_ENDING) {
						if (subString.endsWith(ending)) {
							links.add(subString);
						}
					}
				}
			}
		}

		return links;
	}
	
	public static String  encodeUrlToFileName( String url ) 
	{
		char fileSep='/';
		
		char escape='%';
	    final int len = url.length();
	    StringBuilder sb = new StringBuilder(len);
	    for( int i=0; i<len; i++ ) 
	    {
	        char ch = url.charAt(i);
	        if ( ch < 0x20 || ch >= 0x7f || ch == fileSep ||
	             (ch == '.' && i == 0) || ch == escape || ch == ':' ) 
	        {
	            sb.append(escape);
	            if ( ch < 0x10 ) sb.append('0');
	            sb.append(Integer.toHexString(ch));
	        }
	        else sb.append(ch);
	    }
	    
	    CommonUtil.logDebug("DownloadUtil", " in encodeUrlToFileName ===>"+sb);
	    return sb.toString();
	}
}
