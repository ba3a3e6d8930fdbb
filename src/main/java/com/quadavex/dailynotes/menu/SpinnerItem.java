/*
 * Plain data holder for one folder row shown by TolFolAd: a drawable resource ID and name, plus
 * folder ID, color, alternative ID, size, row ID and path, each read and written through its own
 * getter and setter with no checks or conversions.
 */
package com.quadavex.dailynotes.menu;

public class SpinnerItem {

	public SpinnerItem(int drawableResID, String name) {
		this.drawableResID = drawableResID;
		this.name = name;
	}

	/**
	 * Leaves every field at its Java default, so numbers read 0 and strings null until the setters
	 * run; TolFolAd shows a null name as empty text and hides a null path.
	 */
	public SpinnerItem() {

	}

	/*
	 * getters / setters
	 */

	public int getDrawableResID() {
		return drawableResID;
	}

	public void setDrawableResID(int drawableResID) {
		this.drawableResID = drawableResID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/*
	 * folder ID
	 */
	public String getFolderId() {
		return folderid;
	}

	public void setFolderId(String folderid) {
		this.folderid = folderid;
	}

	/*
	 * Folder Color
	 */
	public int getFolderColor() {
		return folder_color;
	}

	public void setFolderColor(int folder_color) {
		this.folder_color = folder_color;
	}

	/*
	 * Folder alternative ID
	 */
	public int getFolderAltId() {
		return folder_altid;
	}

	public void setFolderAltId(int folder_altid) {
		this.folder_altid = folder_altid;
	}

	/*
	 * Folder size
	 */

	public int getFolderSize() {
		return folder_size;
	}

	public void setFolderSize(int folder_size) {
		this.folder_size = folder_size;
	}

	/*
	 * RowID
	 */
	public long getRowId() {
		return RowId;
	}

	public void setRowId(long RowId) {
		this.RowId = RowId;
	}

	/*
	 * Folder Path
	 */
	String getFolderPath() {
		return folderpath;
	}

	public void setFolderPath(String folderpath) {
		this.folderpath = folderpath;
	}

	/*
	 * private data members
	 */

	private int drawableResID;

	private String name;

	private String folderid;

	private int folder_color;

	private int folder_altid;

	private int folder_size;

	private long RowId;

	private String folderpath;

}
