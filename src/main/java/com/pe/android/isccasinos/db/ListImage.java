/*
 * Maps one row of the image table: a generated id, a nullable Boolean flag, a stored local path,
 * and an optional link to the list row it belongs to.
 */
package com.pe.android.isccasinos.db;

import com.j256.ormlite.field.DatabaseField;

public class ListImage {
	
	/**
	 * OrmLite builds objects through this constructor when it reads rows.
	 */
	public ListImage(){
		
	}

	public ListImage(Boolean type,String image_local_path, ListTable idListTable) {
		this.type= type;
		this.image_local_path = image_local_path;
		this.idListTable = idListTable;
	}
	
	@DatabaseField(generatedId = true)
	int id;
	
	@DatabaseField
	Boolean type;
	
	public Boolean getType() {
		return type;
	}

	public void setType(Boolean type) {
		this.type = type;
	}

	public String getImage_local_path() {
		return image_local_path;
	}

	public void setImage_local_path(String image_local_path) {
		this.image_local_path = image_local_path;
	}

	public ListTable getIdListTable() {
		return idListTable;
	}

	public void setIdListTable(ListTable idListTable) {
		this.idListTable = idListTable;
	}

	@DatabaseField(width=100)
	String image_local_path;
	
	/**
	 * The column holds only the referenced list row's id; null leaves the image unattached.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
	ListTable idListTable;

	public int getId() {
		return id;
	}

}
