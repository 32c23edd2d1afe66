package com.briledex.speedbooster.libs;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * 通知設定情報を管理します.
 * 
 */
public class NotificationInfo {

	/** 通知アイコンに関連付けるリソースID */
	public int iconResourceId = 0;

	/** 通知クリック時に起動するPendingIntentのフラグ */
	public int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;

	/** 通知タイトル */
	public String title = "";

	/** 通知メッセージ */
	public String message = "";

	/** 通知フラグ */
	public int notificationFlag = Notification.FLAG_AUTO_CANCEL;

	/** 通知を処理するインテント */
	public Intent intent = null;

}
