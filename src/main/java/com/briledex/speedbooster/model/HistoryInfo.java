/*
 * Plain mutable record for one history row; each of the three constructors sets a different subset
 * of fields, and any field not passed keeps its default.
 */
package com.briledex.speedbooster.model;

import android.graphics.drawable.Drawable;

/**
 * 履歴データモデルクラス.
 */
public class HistoryInfo {
	public int id = 0;
	public int categoryId = 0;
	/**
	 * Stays -1 unless the five-argument constructor is used.
	 */
	public long callId = -1;
	public String name = null;
	public boolean select = false;
	public boolean isTitle = false;
	public Drawable icon = null;
	/**
	 * Only the constructor that takes a String date sets this; otherwise it stays null.
	 */
	public String date = null;

	public HistoryInfo() {

	}

	/*
	 * Constructor.
	 */
	public HistoryInfo(int id, int categoryId, String name, long callLogId, boolean select) {
		this.id = id;
		this.categoryId = categoryId;
		this.name = name;
		this.callId = callLogId;
		this.select = select;
	}

	/*
	 * Constructor.
	 */
	public HistoryInfo(int id, int categoryId, String name, boolean select) {
		this.id = id;
		this.categoryId = categoryId;
		this.name = name;
		this.select = select;
	}
	
	/*
	 * Constructor.
	 */
	public HistoryInfo(int id, int categoryId, String name, String date) {
		this.id = id;
		this.categoryId = categoryId;
		this.name = name;
		this.date = date;
	}
}
