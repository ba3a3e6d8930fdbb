package com.quadavex.dailynotes.analyze;

/**
 * A section header of the mixed analysis lists (title and icon), or, with bolum/id/position, a
 * checked note of a section (bolum 1 notes, 2 archive, 3 trash, 4 calendar).
 */
public class Baslik {
    private String title;
    private int icon;
    private int bolum;
    private long id;
    private int position;

    public Baslik() {
    }

    public Baslik(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public Baslik(int bolum, long id, int position) {
        this.bolum = bolum;
        this.id = id;
        this.position = position;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getIcon() { return icon; }
    public int getBolum() { return bolum; }
    public long getId() { return id; }
    public int getPosition() { return position; }
}
