/*
 * Holds a row id, a folder id and an optional title; the two-argument constructor leaves the title
 * null until setTitle sets it.
 */
package com.quadavex.dailynotes.fragment;

public class Path {
	private long rowid;
	private String folderid,title;

	Path(long id,String folder,String title) {
		this.rowid=id;
		this.folderid=folder;
		this.title=title;
	}

	public Path(long id,String folder) {
		this.rowid=id;
		this.folderid=folder;
	}

	public long getRowId() {
		return rowid;
	}
	public String getFolderId() {
		return folderid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title2) {
		title = title2;
	}
}
