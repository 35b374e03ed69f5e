/*
 * Reads feed entries for the list screens, building one ORMLite query whose filter depends on the
 * type and the search string.
 */
package com.pe.android.isccasinos.service;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.db.ListTable;
import com.pe.android.isccasinos.db.MenuTable;

import java.sql.SQLException;
import java.util.List;

public class ListService {

	public List<ListTable> getEntries(Context context, int id, String type) throws SQLException {
		return getEntries(context, id, type, null);
	}

	/**
	 * A null type gives the entries of menu id, "Favorites" the favourite entries, any other type
	 * the entries of every menu of that type. A search string keeps the entries whose title or
	 * content contains it. Newest first, in the same order on every call.
	 */
	public List<ListTable> getEntries(Context context, int id, String type, String searchString)
			throws SQLException {
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		QueryBuilder<ListTable, Integer> builder = databaseHelper.getListDao().queryBuilder();
		// id breaks ties between entries with the same publish date, so equal dates always come
		// back in one order.
		builder.orderBy("publish_date", false).orderBy("id", true);
		Where<ListTable, Integer> where = builder.where();
		if (type == null) {
			where.eq("parent_idmenu_id", id);
		} else if (type.equals("Favorites")) {
			where.eq("favorite", true);
		} else {
			// A subquery of the ids of every menu row of this type. The entries whose parent is
			// among those ids are kept.
			QueryBuilder<MenuTable, Integer> menus = databaseHelper.getMenuDao().queryBuilder()
					.selectColumns("id");
			menus.where().eq("type", type);
			where.in("parent_idmenu_id", menus);
		}
		// or(2) joins the two like clauses, then and(2) joins that with the filter above, giving
		// filter AND (title LIKE OR content LIKE). SelectArg binds the pattern as a parameter. An
		// empty string adds no search filter.
		if (searchString != null && searchString.length() > 0) {
			where.like("title", new SelectArg("%" + searchString + "%"));
			where.like("content", new SelectArg("%" + searchString + "%"));
			where.or(2).and(2);
		}
		return builder.query();
	}
}
