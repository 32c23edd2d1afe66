/*
 * Defines int codes for history records: category codes run 1 to 6 and item codes run 1 to 14,
 * each value unique within its own group.
 */
package com.briledex.speedbooster.model;

public class HistoryConfig {
	public static final int CATEGORY_ID_CALL = 1;
	public static final int CATEGORY_ID_MAIL = 2;
	public static final int CATEGORY_ID_WEB = 3;
	public static final int CATEGORY_ID_ALL = 4;
	public static final int CATEGORY_ID_APP_DEL = 5;
	public static final int CATEGORY_ID_CALL_CHOICE = 6;
	
	/**
	 * Item codes restart at 1, so an item code and a category code can share a value; only the
	 * field that holds the number tells them apart.
	 */
	public static final int ITEM_ID_CHAKUSHIN = 1;
	public static final int ITEM_ID_HASSHIN = 2;
	public static final int ITEM_ID_FUZAI = 3;
	
	public static final int ITEM_ID_YOKUTUKAU = 4;
		
	public static final int ITEM_ID_FAIL_SMS = 5;
	public static final int ITEM_ID_SHITAGAKI_SMS = 6;
	public static final int ITEM_ID_JYUSHIN_SMS = 7;
	public static final int ITEM_ID_SOUSHIN_SMS = 8;
	
	public static final int ITEM_ID_CLIP_BOARD = 9;
	public static final int ITEM_ID_DEFAULT_BROWSER = 10;
	public static final int ITEM_ID_DOWNLOAD_HISTORY = 11;
	public static final int ITEM_ID_GOOGLE_MAP_HISTORY = 12;
	public static final int ITEM_ID_GOOGLE_EARTH_HISTORY = 13;
	public static final int ITEM_ID_GOOGLE_PLAY_HISTORY = 14;
}
