/*
 * Maps one ORMLite table of feed entries. Each row holds a parsed RSS item, a foreign key to the
 * MenuTable row whose feed it came from, and a favourite flag. ListService filters and sorts these
 * rows by the column names derived from these fields, so renaming a field changes what its queries
 * must name.
 */
package com.pe.android.isccasinos.db;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * One feed entry, stored under the menu whose feed it came from.
 */
public class ListTable {

	/**
	 * Assigned by the database when the row is created. Objects made with the eight-argument
	 * constructor hold zero until then.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	String title;
	@DatabaseField
	String link;
	@DatabaseField
	String author;
	/**
	 * The entry's html, as the feed gives it.
	 */
	@DatabaseField
	String content;
	@DatabaseField
	String category;
	/**
	 * Stored as parent_idmenu_id. Refreshed on read, so its own parent's id is known too.
	 */
	@DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
	MenuTable parent_idmenu;
	/**
	 * The feed's last build date, the same for every entry of one feed.
	 */
	@DatabaseField
	Date last_build_date;
	@DatabaseField
	Date publish_date;
	/**
	 * Not set by the constructor, so new entries start as non-favourites. The Favorites list
	 * selects the rows where this is true.
	 */
	@DatabaseField
	boolean favorite;

	/**
	 * ORMLite needs this no-argument constructor to build instances when reading rows.
	 */
	public ListTable() {

	}

	/**
	 * Sets every column except id and favorite, which come from the database and from setFavorite.
	 */
	public ListTable(String title, String link, String author, String content, String category,
			MenuTable parent_idmenu, Date last_build_date, Date publish_date) {
		this.title = title;
		this.link = link;
		this.author = author;
		this.content = content;
		this.category = category;
		this.parent_idmenu = parent_idmenu;
		this.last_build_date = last_build_date;
		this.publish_date = publish_date;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getContent() {
		return content;
	}

	public MenuTable getParent_idmenu() {
		return parent_idmenu;
	}

	public Date getLast_build_date() {
		return last_build_date;
	}

	public Date getPublish_date() {
		return publish_date;
	}

	public boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
