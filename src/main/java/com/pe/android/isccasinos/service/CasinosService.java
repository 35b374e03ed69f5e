/*
 * Lists the casinos by asking TabListService for the children of every menu row whose type is
 * "Casinos".
 */
package com.pe.android.isccasinos.service;

import android.content.Context;

import com.pe.android.isccasinos.db.MenuTable;

import java.sql.SQLException;
import java.util.List;

public class CasinosService {

	/**
	 * The casino rows under the Casinos tab row, in seeded order.
	 */
	public List<MenuTable> getAllCasinos(Context context) throws SQLException {
		return TabListService.childrenOf(context, "Casinos");
	}
}
