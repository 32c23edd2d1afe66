/*
 * Posts and removes status-bar notifications described by NotificationInfo. dispNotification
 * builds a legacy Notification with the info's icon, ticker and title, wraps the info's intent in
 * a PendingIntent that starts an activity, and posts it under the caller's ID. cancelNotification
 * removes a notification by that same ID.
 */
package com.briledex.speedbooster.libs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通知を制御します。
 * 
 */
public class BoosterNotification {
	/**
	 * ステータスバーに通知を表示します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param notifId
	 *            通知ID
	 * @param notifInfo
	 *            通知設定情報
	 */
	public void dispNotification(Context context, int notifId, NotificationInfo notifInfo) {
		Notification csNotification = new Notification();
		csNotification.icon = notifInfo.iconResourceId;
		csNotification.tickerText = notifInfo.message;
		csNotification.flags = Notification.FLAG_AUTO_CANCEL;

		// 通知表示日の設定
		try {
			final SimpleDateFormat simpleFormat = new SimpleDateFormat("yy/mm/dd HH:mm");
			Date now = simpleFormat.parse("2010/5/20");
			csNotification.when = now.getTime();
		} catch (Exception e) {
			// Reached when parsing fails: the input has no time part for the pattern's HH:mm, so
			// parse throws and the notification is stamped with the current time.
			csNotification.when = System.currentTimeMillis();
		}

		// 表示タイトルとメッセージの設定
		final PendingIntent pendIntent = PendingIntent.getActivity(context, 0, notifInfo.intent, notifInfo.pendingIntentFlag);
		csNotification.setLatestEventInfo(context.getApplicationContext(), notifInfo.title, notifInfo.message, pendIntent);

		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Posting again under the same notifId replaces the shown notification instead of adding a
		// second one.
		manager.notify(notifId, csNotification);
	}

	/**
	 * ステータスバーから通知を削除します。
	 * 
	 * @param csContext
	 *            コンテキスト
	 * @param nNotificationID
	 *            通知ID
	 */
	public static void cancelNotification(Context csContext, int nNotificationID) {
		NotificationManager csManager = (NotificationManager) csContext.getSystemService(Context.NOTIFICATION_SERVICE);
		csManager.cancel(nNotificationID);
	}
}
