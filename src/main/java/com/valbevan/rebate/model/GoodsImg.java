/*
 * Holds one image string, read through getImg and printed by toString.
 */
package com.valbevan.rebate.model;

public class GoodsImg {
	private String img;

	public String getImg() {
		return img;
	}

	@Override
	public String toString() {
		return "GoodsImg{" +
				"img='" + img + '\'' +
				'}';
	}
}
