/*
 * Gives typed access to the private preference file named Config.PREF_NAME by pairing each Config
 * key with the base Preference class's getter or setter for a boolean, long or int. Flags read as
 * false and ratings as 0 when never set, and the notification date reads as -1, which
 * BoosterService treats as unset. Promotion flags use a key formatted with the promotion ID.
 */
package com.briledex.speedbooster.libs;

import android.content.Context;

import com.briledex.speedbooster.utils.Preference;

/**
 * プリファレンス処理を実装します。
 * 
 */
public class LibPreference extends Preference {
	
	public LibPreference(Context context) {
		// MODE_PRIVATE limits the file to this app.
		super(context, Config.PREF_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * 偽装アカウント取得フラグを設定します。
	 * 
	 * @param disp
	 *            取得フラグ
	 */
	public void setCamouflageFlag(boolean disp) {
		setPreferencesBoolean(Config.PREF_KEY_CAMOUFLAGE_FLAG, disp);
	}

	/**
	 * 偽装アカウント取得フラグを取得します。
	 * 
	 * @return 取得フラグ
	 */
	public boolean getCamouflageFlag() {
		return getPreferencesBoolean(Config.PREF_KEY_CAMOUFLAGE_FLAG, false);
	}
	
	/**
	 * 次の通知実行日を设定
	 */		
	public void setPrefNotificationSetDate(int nTargetID, long date) {
		// The date is stored in epoch milliseconds, as BoosterService passes a Calendar's
		// getTimeInMillis.
		setPreferencesLong(String.format(Config.PREF_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE, nTargetID), date);
	}
	
	/**
	 * 次の通知実行日を取得
	 */			
	public long getPrefNotificationSetDate(int nTargetID) {
		// -1 means no date stored; BoosterService recomputes the target when it sees -1 or a time
		// already past.
		return getPreferencesLong(String.format(Config.PREF_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE, nTargetID), -1);
	}
	
	/**
	 * インフォメーションダイアログの表示フラグを設定します。
	 * 
	 * @param disp
	 *            真/偽
	 */
	public void setInfoDialogDispFlag(boolean disp) {
		setPreferencesBoolean(Config.PREF_KEY_INFO_DIALOG_DISP_FLAG, disp);
	}

	/**
	 * インフォメーションダイアログの表示フラグを取得します。
	 * 
	 * @return 真/偽
	 */
	public boolean getInfoDialogDispFlag() {
		return getPreferencesBoolean(Config.PREF_KEY_INFO_DIALOG_DISP_FLAG, false);
	}

	/**
	 * プロモーション終了表示状態を設定します。
	 * 
	 * @param nID
	 *            プロモーションID
	 * @param bDisp
	 *            表示済みフラグ
	 */
	public void setDipsEndPromotionID(int nID, boolean bDisp) {
		// The ID is formatted into the key, so ID 5 writes "pre_key_promotion_disp_end_5".
		setPreferencesBoolean(String.format(Config.PREF_KEY_FORMAT_PROMOTION_DISP_END, nID), bDisp);
	}

	/**
	 * プロモーション終了表示状態を取得します。
	 * 
	 * @param nID
	 *            プロモーションID
	 * @return 表示済みフラグ
	 */
	public boolean getDipsEndPromotionID(int nID) {
		// An ID never stored reads as false.
		return getPreferencesBoolean(String.format(Config.PREF_KEY_FORMAT_PROMOTION_DISP_END, nID), false);
	}
			
	// timeline 広告画面 //
	/**
	 * タイムライン_アモアド評価　レイティング値　設定
	 */		
	public void setWallAdAmoadRating(int rating) {
		setPreferencesInt(Config.PREF_KEY_WALLAD_AMOAD_RATING, rating);
	}
		
	/**
	 * タイムライン_アモアド評価値　取得
	 */			
	public int getWallAdAmoadRating() {
		// Ratings are plain ints with no range check here; an unset rating reads as 0.
		return getPreferencesInt(Config.PREF_KEY_WALLAD_AMOAD_RATING, 0);
	}
			
	/**
	 * タイムライン_ゲームフィード評価　レイティング値　設定
	 */		
	public void setWallAdGamefeatRating(int rating) {
		setPreferencesInt(Config.PREF_KEY_WALLAD_GAMEFEAT_RATING, rating);
	}
		
	/**
	 * タイムライン_ゲームフィード評値　取得
	 */			
	public int getWallAdGamefeatRating() {
		return getPreferencesInt(Config.PREF_KEY_WALLAD_GAMEFEAT_RATING, 0);
	}
		
		
	// tail 広告画面 //		
	/**
	 * エンド広告_ウェブビュー評価　レイティング値　設定
	 */		
	public void setEndAdWebviewRating(int rating) {
		setPreferencesInt(Config.PREF_KEY_ENDAD_WEBVIEW_RATING, rating);
	}
		
	/**
	 * エンド広告_ウェブビュー評価　レイティング値　取得
	 */			
	public int getEndAdWebviewRating() {
		// As with the other end-ad ratings, an unset value reads as 0.
		return getPreferencesInt(Config.PREF_KEY_ENDAD_WEBVIEW_RATING, 0);
	}

			
	/**
	 * エンド広告_metaps評価　レイティング値　設定
	 */		
	public void setEndAdMetapsRating(int rating) {
		setPreferencesInt(Config.PREF_KEY_ENDAD_METAPS_RATING, rating);
	} 
		
	/**
	 * エンド広告_metaps評価　レイティング値　取得
	 */			
	public int getEndAdMetapsRating() {
		return getPreferencesInt(Config.PREF_KEY_ENDAD_METAPS_RATING, 0);
	}


	/**
	 * エンド広告_directtap評価　レイティング値　設定
	 */		
	public void setEndAdDirectTapRating(int rating) {
		setPreferencesInt(Config.PREF_KEY_ENDAD_DIRECTTAP_RATING, rating);
	} 
		
	/**
	 * エンド広告_directtap評価　レイティング値　取得
	 */			
	public int getEndAdDirectTapRating() {
		return getPreferencesInt(Config.PREF_KEY_ENDAD_DIRECTTAP_RATING, 0);
	}
	
	/**
	 * エンド広告_imobile評価　レイティング値　設定
	 */		
	public void setEndAdImobileRating(int rating) {
		setPreferencesInt(Config.PREF_KEY_ENDAD_IMOBILE_RATING, rating);
	} 
		
	/**
	 * エンド広告_imobile評価　レイティング値　取得
	 */			
	public int getEndAdImobileRating() {
		// Like every rating getter here, an unset value reads as 0.
		return getPreferencesInt(Config.PREF_KEY_ENDAD_IMOBILE_RATING, 0);
	}

}
