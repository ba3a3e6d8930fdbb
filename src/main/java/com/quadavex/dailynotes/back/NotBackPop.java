/*
 * Plain mutable holder for one wallpaper entry: each field has one getter and one setter, and none
 * of them checks or converts the value it is given.
 */
package com.quadavex.dailynotes.back;

/**
 * One wallpaper of the server list. status "1" marks a list read by a pro user.
 */
public class NotBackPop {
    /**
     * All seven text fields, status included, start as null until set, so reading status before
     * setStatus gives null.
     */
    private String objectId, username, created, url, small, name, status;
    /**
     * The only numeric field; it starts at 0 until setDownload is called.
     */
    private int download;

    public String getObjectId() { return objectId; }
    public void setObjectId(String objectId) { this.objectId = objectId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
    public int getDownload() { return download; }
    public void setDownload(int download) { this.download = download; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSmall() { return small; }
    public void setSmall(String small) { this.small = small; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
