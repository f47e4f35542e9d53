/*
 * Holds one style row: an index, a full and a short title, a style number, an order index and a
 * styleKe value, each with a plain getter and setter and no checks.
 */
package com.jalnozo.app.gosivoca4800.db.dataset;

public class StyleIndex {

	private int styleIndex;
	public int getStyleIndex() {
		return styleIndex;
	}
	public void setStyleIndex(int styleIndex) {
		this.styleIndex = styleIndex;
	}
	private String title;
	private String simpleTitle;

	private int styleNo;
	private int orderIndex;
	private int styleKe;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSimpleTitle() {
		return simpleTitle;
	}

	public void setSimpleTitle(String simpleTitle) {
		this.simpleTitle = simpleTitle;
	}

	public int getStyleNo() {
		return styleNo;
	}

	public void setStyleNo(int styleNo) {
		this.styleNo = styleNo;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}
	

	/**
	 * Prints all six fields in the order styleIndex, title, simpleTitle, styleNo, orderIndex,
	 * styleKe; the int fields go through %s, which prints them as plain numbers.
	 */
	public String toString() {

		return String.format("Subject [styleIndex=%s, title=%s, simpleTitle=%s,"
				+ " styleNo=%s,"
				+ " orderIndex=%s,"
				+ " styleKe=%s"
				+ "]", styleIndex, title, simpleTitle, styleNo, orderIndex,styleKe);

	}

	public int getStyleKe() {
		return styleKe;
	}

	public void setStyleKe(int styleKe) {
		this.styleKe = styleKe;
	}

}
