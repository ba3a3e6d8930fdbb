/*
 * Plain mutable holder with one getter and one setter per field and no checks or conversions, so
 * every value except the row id, including the read flag and the creation time, is kept as
 * whatever string the caller set.
 */
package com.quadavex.dailynotes.analyze;

/**
 * One row of table_notification. isread is "true" or "false".
 */
public class Mesage {
    /**
     * The only numeric field; it stays 0 until setRowId is called.
     */
    private long rowId;
    /**
     * All nine text fields start as null, and their getters return null until the matching setter
     * runs.
     */
    private String objectid, title, desc, url, image, className, bolum, isread, created;

    public long getRowId() { return rowId; }
    public void setRowId(long rowId) { this.rowId = rowId; }
    public String getObjectid() { return objectid; }
    public void setObjectid(String objectid) { this.objectid = objectid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getBolum() { return bolum; }
    public void setBolum(String bolum) { this.bolum = bolum; }
    public String getIsread() { return isread; }
    public void setIsread(String isread) { this.isread = isread; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
}
