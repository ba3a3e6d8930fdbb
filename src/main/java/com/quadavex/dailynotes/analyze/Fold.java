/*
 * Holds one analysis tile: its title, icon resource, background color (0 means the adapter uses
 * the theme color), the section key passed to AnActivity, and an item count with a flag that
 * controls whether the count is shown.
 */
package com.quadavex.dailynotes.analyze;

class Fold {
    private String title;
    private int image, color;
    private boolean size_bool, image_bool;
    /**
     * Count for the tile's section; it is -1 before loading and is displayed only when size_bool
     * is true.
     */
    private int size;
    private String bolum;

    Fold(String title, int image, boolean size_bool, boolean image_bool, int color, String bolum, int size) {

        this.title = title;
        this.image = image;
        this.size_bool = size_bool;
        this.image_bool = image_bool;
        this.color = color;
        this.bolum = bolum;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    boolean getSizeBool() {
        return size_bool;
    }

    boolean getImageBool() {
        return image_bool;
    }

    int getColorr() {
        return color;
    }

    public String getBolum() {
        return bolum;
    }

    public void setBolum(String bolum) {
        this.bolum = bolum;
    }


}
