/*
 * Returns a new service object on every call. The services keep no fields, and each query opens
 * its own DatabaseHelper.
 */
package com.pe.android.isccasinos.service;

/**
 * Hands out the services the screens read their data through.
 */
public class IscCasinosServiceFactory {

	public static CasinosService getCasinosService() {
		return new CasinosService();
	}

	public static CasinosDetailsService getCasinosDetailsService() {
		return new CasinosDetailsService();
	}

	public static TabListService getTabListService() {
		return new TabListService();
	}

	public static ListService getListService() {
		return new ListService();
	}
}
