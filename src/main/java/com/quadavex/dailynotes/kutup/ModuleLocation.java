/*
 * Plain mutable holder for one location row, with no checks of its own. The coordinates are kept
 * as strings, so any parsing is left to the callers.
 */
package com.quadavex.dailynotes.kutup;

/**
 * One row of table_location. bolum is "note" or "calender_note".
 */
public class ModuleLocation {
    /**
     * rowId is the only numeric field; every other value is a String and stays null until it is
     * set.
     */
    private long rowId;
    private String noteId, address, latitude, longtitude, bolum, name;

    public long getRowId() { return rowId; }
    public void setRowId(long rowId) { this.rowId = rowId; }
    public String getNoteId() { return noteId; }
    public void setNoteId(String noteId) { this.noteId = noteId; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongtitude() { return longtitude; }
    public void setLongtitude(String longtitude) { this.longtitude = longtitude; }
    public String getBolum() { return bolum; }
    public void setBolum(String bolum) { this.bolum = bolum; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
