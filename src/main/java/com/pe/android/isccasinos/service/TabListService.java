/*
 * Finds menu rows by the type of their parent, for the tab bar and the casino list.
 */
package com.pe.android.isccasinos.service;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.db.MenuTable;

import java.sql.SQLException;
import java.util.List;

public class TabListService {

	/**
	 * The rows under the root "tab" row, in seeded order, so Casinos comes first.
	 */
	public List<MenuTable> getAllTabs(Context context) throws SQLException {
		return childrenOf(context, "tab");
	}

	/**
	 * The rows whose parent has the given type, in seeded order.
	 */
	static List<MenuTable> childrenOf(Context context, String parentType) throws SQLException {
		Dao<MenuTable, Integer> menuDao = new DatabaseHelper(context).getMenuDao();
		QueryBuilder<MenuTable, Integer> parents = menuDao.queryBuilder().selectColumns("id");
		parents.where().eq("type", parentType);
		// The inner query picks the ids of all rows of parentType, and the outer one returns the
		// rows whose parent is among them. They are ordered by id, which is the insertion order.
		// When several rows share parentType, their children come back mixed together in id order.
		return menuDao.queryBuilder().orderBy("id", true).where()
				.in("parent_idmenu_id", parents).query();
	}
}
