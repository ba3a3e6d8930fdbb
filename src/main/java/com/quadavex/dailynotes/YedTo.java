package com.quadavex.dailynotes;

/**
 * One row of the backup list in YedA: the backup file's name and its last-modified time in
 * milliseconds (0 when unknown, as for a row put back by undo).
 */
public class YedTo {
	private String name;
	private long date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
