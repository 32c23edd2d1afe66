/*
 * Holds the preference file name and the key strings LibPreference reads and writes, some of them
 * format strings completed with an ID.
 */
package com.briledex.speedbooster.libs;

public class Config {
	/**
	 * 設定データ名
	 */
	public static final String PREF_NAME = "pref_library";
	public static final String PREF_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE = "pre_key_format_pre_notification_set_date";
	public final static String PREF_KEY_INFO_DIALOG_DISP_FLAG = "pre_key_info_dialog_disp_flag";
	/**
	 * The %d is filled with a promotion ID by String.format, so ID 3 gives
	 * "pre_key_promotion_disp_end_3" and each promotion keeps its own flag.
	 */
	public final static String PREF_KEY_FORMAT_PROMOTION_DISP_END = "pre_key_promotion_disp_end_%d";
	public final static String PREF_KEY_CAMOUFLAGE_FLAG = "pre_key_ignis_camouflage_flag"; //偽装アカウント取得フラグ			



	// timeline 広告画面
	public final static  String PREF_KEY_WALLAD_AMOAD_RATING = "pre_key_wallad_amoad_rating"; // amoad 
	/**
	 * The rating keys hold ints that LibPreference reads with a default of 0.
	 */
	public final static String PREF_KEY_WALLAD_GAMEFEAT_RATING = "pre_key_wallad_gamefeat_rating"; // gamefeat 

	// tail 広告画面
	public final static String PREF_KEY_ENDAD_WEBVIEW_RATING = "pre_key_endad_webview_rating"; // webview
	public final static String PREF_KEY_ENDAD_METAPS_RATING = "pre_key_endad_metaps_rating"; // metaps
	public final static String PREF_KEY_ENDAD_DIRECTTAP_RATING = "pre_key_endad_directtap_rating"; // directtap
	public final static String PREF_KEY_ENDAD_IMOBILE_RATING = "pre_key_endad_imobile_rating"; // imobile 


}
