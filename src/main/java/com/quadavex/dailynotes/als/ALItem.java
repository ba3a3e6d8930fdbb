package com.quadavex.dailynotes.als;

/**
 * One checklist item, a row of item_table. select is 1 when the item is ticked.
 */
public class ALItem {
    private long rowid;
    private String title;
    private int select;
    private int obId;

    public long getRowid() {
        return rowid;
    }

    public void setRowid(long rowid) {
        this.rowid = rowid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getObId() {
        return obId;
    }

    public void setObId(int obId) {
        this.obId = obId;
    }
}
