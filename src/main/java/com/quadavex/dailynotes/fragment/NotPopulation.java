/*
 * Plain holder for one note's stored values, filled through setters and read by the list adapter.
 * As the adapter uses them, tarih and alarm are text in yyyy-MM-dd HH:mm:ss form, a kilit of a
 * single space means unlocked, photo holds dash-separated media file names, and a nonzero renk
 * makes the note render as HTML.
 */
package com.quadavex.dailynotes.fragment;

public class NotPopulation {
	/**
	 * Both color fields use 0 to mean no color chosen, so the adapter falls back to its plain card
	 * and default text color; 0 itself, fully transparent black, cannot be picked.
	 */
	private int renk,note_color,note_textcolor;
	private int bolum;
	private String note, title, kilit, tarih,duzen,photo,alarm,video,ses,silme,folder;
	private long rowid;
	private int okuma;

	public long getRowId() {
		return rowid;
	}
	public void setRowId(long rowid2) {
		rowid = rowid2;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note2) {
		note = note2;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title2) {
		title = title2;
	}
	public int getRenk() {
		return renk;
	}
	public void setRenk(int renk2) {
		renk = renk2;
	}
	public String getKilitk() {
		return kilit;
	}
	public void setKilit(String kilit2) {
		kilit = kilit2;
	}
	public String getTarih() {
		return tarih;
	}
	public void setTarih(String tarih2) {
		tarih = tarih2;
	}

	public String getDuzen() {
		return duzen;
	}
	public void setDuzen(String duzen2) {
		duzen = duzen2;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo2) {
		photo = photo2;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video2) {
		video = video2;
	}
	public String getSes() {
		return ses;
	}
	public void setSes(String ses2) {
		ses = ses2;
	}
	public String getAlarm() {
		return alarm;
	}
	public void setAlarm(String alarm2) {
		alarm = alarm2;
	}
	public String getFolderId() {
		return folder;
	}
	public void setFolderId(String folder) {
		this.folder = folder;
	}
	/**
	 * Package-private, unlike the other getters, so only code in this package can read it.
	 */
	String getSilme() {
		return silme;
	}
	public void setSilme(String silme) {
		this.silme = silme;
	}
	public int getOkuma() {
		return okuma;
	}
	public void setOkuma(int okuma2) {
		okuma = okuma2;
	}
	public void setBolum(int bolum) {
		this.bolum = bolum;
	}
	public int getBolum() {
		return bolum;
	}

	public void setNoteColor(int note_color2) {
		note_color = note_color2;
	}

	public int getNoteColor() {
		return note_color;
	}

	public void setNoteTextColor(int note_textcolor2) {
		note_textcolor = note_textcolor2;
	}

	public int getNoteTextColor() {
		return note_textcolor;
	}
}
