package com.briledex.speedbooster.libs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * サービス情報を設定します.
 * 
 * 
 */
public class ServiceInfo {

	/** AlarmManagerのタイプ */
	public int alarmManagerType = AlarmManager.RTC;

	/** サービス実行時に起動するPendingIntentのフラグ */
	public int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;

	/** サービス処理用インテント */
	public Intent intent = null;

	/** サービス実行予定時間 */
	public long execTime = 0;
}
