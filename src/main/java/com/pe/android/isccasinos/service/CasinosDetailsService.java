/*
 * Lists the feature rows stored under one casino's menu row.
 */
package com.pe.android.isccasinos.service;

import android.content.Context;

import com.pe.android.isccasinos.db.DatabaseHelper;
import com.pe.android.isccasinos.db.MenuTable;

import java.sql.SQLException;
import java.util.List;

public class CasinosDetailsService {

	/**
	 * The features of one casino, Location first and Spa last (menu_order).
	 */
	public List<MenuTable> getCasinosDetails(int parentId, Context context) throws SQLException {
		// parent_idmenu_id is the column ORMLite makes for MenuTable's foreign parent. An id with
		// no children gives an empty list.
		return new DatabaseHelper(context).getMenuDao().queryBuilder()
				.orderBy("menu_order", true).where().eq("parent_idmenu_id", parentId).query();
	}
}
