/*
 * Plain holder for one record's values. Its three constructors fill different subsets of the
 * fields, and the setters and getters read and write single fields with no checks.
 */
package com.quadavex.dailynotes;

public class TodoCal {

    /**
     * Fields without private are package-visible, so other classes in this package can read and
     * write them directly, bypassing the setters.
     */
    String title;
    String note;
    int renk;
    String kilit;
    String tarih;
    String duzen;
    String photo;
    /**
     * These private fields are reachable only through the constructors and accessors below.
     */
    private String video;
    private String ses;
    private String alarm;
    private int okuma;
    int id;
    int bolum;
    private int note_color;
    private int note_textcolor;


    /**
     * Leaves every string null and every int 0, including id and bolum.
     */
    public TodoCal() {
    }

    /**
     * Sets every field except id and bolum, which stay 0.
     */
    public TodoCal(String title, String note, int renk, String kilit, String tarih,
                   String duzen, String photo, String video, String ses, String alarm, int okuma, int note_color, int note_textcolor) {
        this.title = title;
        this.note = note;
        this.renk = renk;
        this.kilit = kilit;
        this.tarih = tarih;
        this.duzen = duzen;
        this.photo = photo;
        this.video = video;
        this.ses = ses;
        this.alarm = alarm;
        this.okuma = okuma;
        this.note_color = note_color;
        this.note_textcolor = note_textcolor;
    }
    /**
     * Same as the constructor above but without tarih, which stays null; id and bolum stay 0.
     */
    public TodoCal(String title, String note, int renk, String kilit,
                   String duzen, String photo, String video, String ses, String alarm, int okuma, int note_color, int note_textcolor) {
        this.title = title;
        this.note = note;
        this.renk = renk;
        this.kilit = kilit;
        this.duzen = duzen;
        this.photo = photo;
        this.video = video;
        this.ses = ses;
        this.alarm = alarm;
        this.okuma = okuma;
        this.note_color = note_color;
        this.note_textcolor = note_textcolor;
    }

    /**
     * Sets id and the shared fields but neither note_color nor note_textcolor, which stay 0, and
     * leaves bolum at 0 too.
     */
    public TodoCal(int id,String title, String note, int renk, String kilit, String tarih,
                   String duzen, String photo, String video, String ses, String alarm, int okuma) {
        this.id=id;
        this.title = title;
        this.note = note;
        this.renk = renk;
        this.kilit = kilit;
        this.tarih = tarih;
        this.duzen = duzen;
        this.photo = photo;
        this.video = video;
        this.ses = ses;
        this.alarm = alarm;
        this.okuma = okuma;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRenk(int renk) {
        this.renk = renk;
    }

    public void setKilit(String kilit) {
        this.kilit = kilit;
    }

    /**
     * Setter for tarih, spelled setTarhi; callers must use that name.
     */
    public void setTarhi(String tarih) {
        this.tarih = tarih;
    }

    public void setDuzen(String duzen) {
        this.duzen = duzen;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setSes(String ses) {
        this.ses = ses;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public void setOkuma(int okuma) {
        this.okuma = okuma;
    }

    /**
     * Returns the int id widened to long, so callers get a long although the stored value is
     * limited to the int range.
     */
    public long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getNote() {
        return this.note;
    }

    public int getRenk() {

        return this.renk;
    }

    public String getKilit() {

        return this.kilit;
    }

    public String getTarih() {
        return this.tarih;
    }

    public String getDuzen() {

        return this.duzen;
    }

    public String getPhoto() {

        return this.photo;
    }

    public String getVideo() {

        return this.video;
    }

    public String getAlarm() {

        return this.alarm;
    }

    public String getSes() {

        return this.ses;
    }

    public int getOkuma() {

        return this.okuma;
    }

    /**
     * bolum is set only here; no constructor takes it.
     */
    public void setBolum(int bolum) {
        this.bolum = bolum;
    }

    public int getBolum() {
        return this.bolum;
    }

    public void setNoteColor(int note_color) {
        this.note_color = note_color;
    }

    public int getNoteColor() {
        return this.note_color;
    }


    /**
     * Package-private, unlike the other setters, so only code in this package can change
     * note_textcolor after construction.
     */
    void setNoteTextColor(int note_textcolor) {
        this.note_textcolor = note_textcolor;
    }

    public int getNoteTextColor() {
        return this.note_textcolor;
    }
}
