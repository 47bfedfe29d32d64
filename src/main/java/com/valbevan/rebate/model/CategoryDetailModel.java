/*
 * Describes one category entry with name, rebate and ratio strings, URLs, images, an id and an
 * isactivity value. Only FirstWord and letter have setters; everything else is read through
 * getters.
 */
package com.valbevan.rebate.model;

public class CategoryDetailModel {
	private String FirstWord;
	private String MaxRebate;
	private String Name;

	public String getFirstWord() {
		return FirstWord;
	}

	public void setFirstWord(String firstWord) {
		FirstWord = firstWord;
	}

	public String getMaxRebate() {
		return MaxRebate;
	}

	public String getName() {
		return Name;
	}

	public String getTopRatio() {
		return TopRatio;
	}

	public String getUrl() {
		return Url;
	}

	private String TopRatio;
	private String Url;
	private String bgimg;
	private String logo;

	public String getBgimg() {
		return bgimg;
	}

	public String getLogo() {
		return logo;
	}


	public int getId() {
		return Id;
	}

	/**
	 * isactivity is an int returned as stored; this class gives its values no meaning.
	 */
	public int getIsactivity() {
		return isactivity;
	}

	private int Id;
	private int isactivity;

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getLetter() {
		return letter;
	}

	/**
	 * letter is kept apart from FirstWord, and neither setter updates the other.
	 */
	private String letter;

	/**
	 * The text omits isactivity and letter.
	 */
	@Override
	public String toString() {
		return "CategoryDetailModel{" +
				"FirstWord='" + FirstWord + '\'' +
				", MaxRebate='" + MaxRebate + '\'' +
				", Name='" + Name + '\'' +
				", TopRatio='" + TopRatio + '\'' +
				", Url='" + Url + '\'' +
				", bgimg='" + bgimg + '\'' +
				", logo='" + logo + '\'' +
				", Id=" + Id +
				'}';
	}
}
