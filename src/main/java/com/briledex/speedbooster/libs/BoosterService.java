/*
 * Schedules and cancels a one-shot alarm that starts the service in ServiceInfo.intent, and
 * computes how long to wait until the next notification. execService reads execTime as a delay
 * from now, and getNextNotificationExecTime returns such a delay, keeping the target time in
 * LibPreference so repeat calls reuse it. cancelService rebuilds a matching PendingIntent, with
 * the same request code 0 and intent, because AlarmManager.cancel matches alarms by PendingIntent.
 */
package com.briledex.speedbooster.libs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Calendar;

/**
 * サービスを制御します。
 * 
 */
public class BoosterService {
	/**
	 * サービスを設定し、実行します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param serviseInfo
	 *            サービス設定情報
	 */
	public void execService(Context context, ServiceInfo serviseInfo) {
		final long lTimeMillis = System.currentTimeMillis();
		final PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviseInfo.intent, serviseInfo.pendingIntentFlag);

		final AlarmManager csAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The delay is added to the current wall-clock time; with the default RTC type the alarm
		// does not wake a sleeping device.
		csAlarmManager.set(serviseInfo.alarmManagerType, serviseInfo.execTime + lTimeMillis, pendingIntent);
	}

	/**
	 * 設定されているサービスをキャンセルします。
	 * 
	 * @param csContext
	 *            コンテキスト
	 * @param serviceInfo
	 *            サービス設定情報
	 */
	public void cancelService(Context csContext, ServiceInfo serviceInfo) {
		AlarmManager csAlarmManager = (AlarmManager) csContext.getSystemService(Context.ALARM_SERVICE);
		PendingIntent csPendingIntentPlay = PendingIntent.getService(csContext, 0, serviceInfo.intent, serviceInfo.pendingIntentFlag);
		csAlarmManager.cancel(csPendingIntentPlay);
	}
	
	public static long getNextNotificationExecTime(Context context, int nTargetId, int nExecDay, int nExecHour) {
		LibPreference csRLibPre = new LibPreference(context);
		long lTime = csRLibPre.getPrefNotificationSetDate(1);
		long delay;
		// A stored time still in the future is reused, e.g. a time stored 3 hours ahead gives a
		// delay of about 3 hours.
		if(lTime != -1 && lTime > System.currentTimeMillis()) {
			delay = (lTime - System.currentTimeMillis());
		} else {
			// Otherwise the target is nExecDay days from now at hour nExecHour, with minutes and
			// seconds kept from now: at 10:25 with nExecDay 1 and nExecHour 9 it is tomorrow
			// 09:25, a delay of about 23 hours. With nExecDay 0 and an hour already past, the
			// delay is negative.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			cal.add(Calendar.DAY_OF_MONTH, nExecDay);
			cal.set(Calendar.HOUR_OF_DAY, nExecHour);
			csRLibPre.setPrefNotificationSetDate(nTargetId, cal.getTimeInMillis());
			delay = (cal.getTimeInMillis() - System.currentTimeMillis());
		}
		
		return delay;
	}
}
