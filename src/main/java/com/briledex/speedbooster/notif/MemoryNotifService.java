/*
 * Posts a memory reminder notification and reschedules itself for the user's chosen time of day
 * and interval. onStartCommand waits one second, then runs mTask on a new thread; mTask shows the
 * notification when the reminder setting is on and DeviceManager reports a network connection,
 * records the time, schedules the next run and stops the service. getServiceStartTime turns the
 * stored hour, minute, interval option and last reminder time into a delay in milliseconds, with
 * getDaysNotify mapping the option to days.
 */
package com.briledex.speedbooster.notif;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.libs.BoosterNotification;
import com.briledex.speedbooster.libs.BoosterService;
import com.briledex.speedbooster.libs.DeviceManager;
import com.briledex.speedbooster.libs.NotificationInfo;
import com.briledex.speedbooster.libs.ServiceInfo;
import com.briledex.speedbooster.ui.WelcomeActivity;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.utils.Preference;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * メモリ通知サービスクラス.
 */
public class MemoryNotifService extends Service {

	private static final String TAG = LogUtils.makeLogTag(MemoryNotifService.class);

	private Service mService;
	private Timer mTimer;
	private Preference mPreference;

	/**
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		mService = this;
	}

	private Runnable mTask = new Runnable() {
		public void run(){
			Preference preference = new Preference(mService,
					App.getInstance().getPrefName(),
					Context.MODE_PRIVATE);
			Calendar preCal = Calendar.getInstance();
			Calendar nowCal = Calendar.getInstance();
			preCal.setTimeInMillis(preference.getPreferencesLong(App.PREF_KEY_LAST_REMINDER, System.currentTimeMillis()));
			nowCal.setTimeInMillis(System.currentTimeMillis());

			// When either condition fails, nothing is shown and the last reminder time stays
			// unchanged, so the next delay is computed from the older time.
			if (preference.getPreferencesBoolean(App.PREF_KEY_REMINDER, true)
					&& DeviceManager.isNetWorkConnected(mService.getApplicationContext())){
				preference.setPreferencesLong(App.PREF_KEY_LAST_REMINDER, System.currentTimeMillis());

				NotificationInfo notify = new NotificationInfo();
				notify.iconResourceId = R.drawable.ic_launcher;
				Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notify.title = getString(R.string.app_name);
				notify.message = getString(R.string.notification_memory_text);
				notify.intent = intent;
				BoosterNotification boosterNotification = new BoosterNotification();
				boosterNotification.dispNotification(mService.getApplicationContext(), R.string.memory_notif_disp, notify);
			}

			// Runs whether or not a notification was shown, so the next run is scheduled before
			// the service stops.
			setNotificationService(mService.getApplicationContext());

			if (mService != null) {
				mService.stopSelf();
			}

		}
	};

	public static void setNotificationService(Context context) {
		ServiceInfo service = new ServiceInfo();
		service.intent = new Intent(context.getApplicationContext(), MemoryNotifService.class);
		service.execTime = getServiceStartTime(context);
		BoosterService boosterService = new BoosterService();
		boosterService.execService(context, service);
	}

	/**
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Fires once after 1000 ms, hands mTask to a new thread and cancels the timer.
		mTimer = new Timer(false);
		mTimer.schedule(new TimerTask() {
			public void run(){
				Thread t = new Thread(null, mTask, "disp_Service");
				t.start();
				mTimer.cancel();
			}
		}, 1000);

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static int getServiceStartTime(Context context) {
		Preference preferenece = new Preference(context,
				App.getInstance().getPrefName(),
				Context.MODE_PRIVATE);

		// Defaults are 13:00 and option 1, which is two days.
		int hour = preferenece.getPreferencesInt(App.PREF_KEY_TIME_HOUR, App.DEFAULT_TIME_HOUR);
		int minute = preferenece.getPreferencesInt(App.PREF_KEY_TIME_MINUTE, App.DEFAULT_TIME_MINUTE);
		int days = preferenece.getPreferencesInt(App.PREF_KEY_DAYS, App.EVERY2DAYS);
		long timeInMillis = preferenece.getPreferencesLong(App.PREF_KEY_LAST_REMINDER, -1);
		if (timeInMillis == -1) {
			timeInMillis = System.currentTimeMillis();
			preferenece.setPreferencesLong(App.PREF_KEY_LAST_REMINDER, timeInMillis);
		}

		Calendar preCal = Calendar.getInstance();
		preCal.setTimeInMillis(timeInMillis);
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTimeInMillis(System.currentTimeMillis());

		Calendar calendar = Calendar.getInstance();
		// Only hour and minute are set, so seconds and milliseconds carry over from the current
		// moment.
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);

		// Example: last reminder on the 10th, today the 12th, option 2 gives 3 - 2 = 1 day added.
		// A negative offset is skipped, leaving today's time.
		int day = (int) (TimeUnit.MILLISECONDS.toDays(nowCal.getTimeInMillis() + nowCal.get(Calendar.ZONE_OFFSET)
				+ nowCal.get(Calendar.DST_OFFSET)) - TimeUnit.MILLISECONDS.toDays(preCal.getTimeInMillis()
				+ preCal.get(Calendar.ZONE_OFFSET) + preCal.get(Calendar.DST_OFFSET)));
		// day counts calendar days in local time: the zone and DST offsets are added before whole
		// days are taken, so 23:00 one evening and 01:00 the next morning differ by 1. With the
		// daily option and a reminder earlier today, day is 0 and one day is added, giving
		// tomorrow at the set time.
		if ((getDaysNotify(days) - day) >= 0) {
			calendar.add(Calendar.DAY_OF_MONTH, getDaysNotify(days) - day);
		}

		// Move the notification time into the future
		if ((calendar.getTimeInMillis() - nowCal.getTimeInMillis()) <= 0) {
			// Adds whole days until the time is strictly after now. Example: set time 09:00 and
			// now 13:00 with no offset applied; today's 09:00 has passed, one day is added, and
			// the delay is 20 hours, 72,000,000 ms.
			while ((calendar.getTimeInMillis() - nowCal.getTimeInMillis()) <= 0) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		LogUtils.LOGD(TAG, "" + (int) (calendar.getTimeInMillis() - nowCal.getTimeInMillis()));

		// When the last reminder is not in the future, the offset is at most 7 days, so the delay
		// stays under 8 days (691,200,000 ms), well within the int limit of 2,147,483,647.
		return (int) (calendar.getTimeInMillis() - nowCal.getTimeInMillis());
	}

	/**
	 * Maps the stored option to days: 0 to 3 give 1 to 4, 4 gives 6, 5 gives 7. Any other value
	 * gives 0.
	 */
	private static int getDaysNotify(int days) {
		int result = 0;

		// A result of 0 adds no days, so with an unknown option the next trigger is the next
		// occurrence of the set time.
		switch (days) {
			case App.EVERYDAY :
				result = 1;
				break;
			case App.EVERY2DAYS :
				result = 2;
				break;
			case App.EVERY3DAYS :
				result = 3;
				break;
			case App.EVERY4DAYS :
				result = 4;
				break;
			case App.EVERY6DAYS :
				result = 6;
				break;
			case App.ONCEAWEEK :
				result = 7;
				break;
			default :
				result = 0;
		}

		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mTimer != null) {
			// Cancels a timer still waiting out its first second, so a pending run is dropped.
			mTimer.cancel();
		}

		if (mService != null) {
			mService.stopSelf();
		}
	}
}
