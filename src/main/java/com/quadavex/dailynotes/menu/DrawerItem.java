/*
 * Holds one row's data for two uses: a navigation row's title, description and icon, or a calendar
 * day's note count and dot colours filled in by filter.
 */
package com.quadavex.dailynotes.menu;

import java.util.ArrayList;

class DrawerItem {

	private String title;

	private String Itemdesc;
	
	private int imgResID;

	private int notsize;

	/**
	 * Null until setArrayColor is called.
	 */
	private ArrayList<Integer> arraycolor;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return Itemdesc;
	}

	public void setDesc(String Itemdesc) {
		this.Itemdesc = Itemdesc;
	}
	
	
	public int getIcon() {
		return imgResID;
	}

	public void setIcon(int imgResID) {
		this.imgResID = imgResID;
	}

	int getNotSize() {
		return notsize;
	}

	void setNotSize(int notsize) {
		this.notsize = notsize;
	}

	ArrayList<Integer> getArrayColor() {
		return arraycolor;
	}

	void setArrayColor(ArrayList<Integer> arraycolor) {
		this.arraycolor = arraycolor;
	}

}
