/*
 * Maps one node of the menu tree: a type, a title, an optional link and icon path, and an optional
 * parent row in the same table. The full constructor also sets a sort value from the type, which
 * the seeded tree relies on.
 */
package com.pe.android.isccasinos.db;

import com.j256.ormlite.field.DatabaseField;

public class MenuTable {

	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(width = 20)
	String type;
	@DatabaseField(width = 20)
	String title;
	@DatabaseField(width = 300)
	String link;
	@DatabaseField(width = 100)
	String icon_path;
	/**
	 * Stores the parent row's id, so the parent must be saved first to have one; null marks a
	 * top-level row.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
	MenuTable parent_idmenu;
	public MenuTable() {

	}
	
	/**
	 * Only the full constructor sets this; setType leaves it as it was, so a row whose type is
	 * changed later keeps its old sort value.
	 */
	@DatabaseField
	int menu_order;

	/**
	 * Example: type Rooms gives 4 and type Grid gives 0. Matching is case-sensitive, and a null
	 * type gives 0.
	 */
	public MenuTable(String type,String title,String link, String icon_path,
			MenuTable parent_idmenu) {
		this.type = type;
		this.title = title;
		this.link = link;
		this.icon_path = icon_path;
		this.parent_idmenu = parent_idmenu;
		// sort position by entry type; other types get 0
		if("Location".equals(type))
			this.menu_order = 1;
		else if ("Dining".equals(type))
			this.menu_order = 2;
		else if ("Events".equals(type))
			this.menu_order = 3;
		else if ("Rooms".equals(type))
			this.menu_order = 4;
		else if ("Golf".equals(type))
			this.menu_order = 5;
		else if ("Spa".equals(type))
			this.menu_order = 6;
		else menu_order=0;
	}

	/**
	 * Appends the parent's own toString, so the text repeats up the chain until it reaches a null
	 * parent.
	 */
	@Override
	public String toString() {
		return "id=" + id + ":>:TITLE=" + title + ":>:Parent="
				+ parent_idmenu;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	public MenuTable getParent_idmenu() {
		return parent_idmenu;
	}

	public void setParent_idmenu(MenuTable parent_idmenu) {
		this.parent_idmenu = parent_idmenu;
	}

	public int getId() {
		return id;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
