/*
 * Pairs a Note string with an IsHighlight flag; both are set by the constructor and can be changed
 * later through setters.
 */
package com.valbevan.rebate.model;

public class FanliModel {
	private String Note;
	private boolean IsHighlight;

	public FanliModel(String Note, boolean IsHighlight) {
		this.Note = Note;
		this.IsHighlight = IsHighlight;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public boolean isIsHighlight() {
		return IsHighlight;
	}

	public void setIsHighlight(boolean isHighlight) {
		IsHighlight = isHighlight;
	}
}
