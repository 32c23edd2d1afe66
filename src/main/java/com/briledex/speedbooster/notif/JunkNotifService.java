/*
 * Estimates the cache size of apps listed in AppTable and posts a notification once the total
 * passes 50 MB, rescheduling itself after each run. onStartCommand waits one second, then runs
 * mTask on a new thread, which starts the query when the junk reminder setting is on, schedules
 * the next run and stops the service. Rows are keyed by package name and passed to getSize, which
 * asks the hidden PackageManager size API about each package; every reported cache size goes to
 * junkSizeCallback, which adds it to a running total. The stored last reminder time links the
 * task, the scheduler and the callback.
 */
package com.briledex.speedbooster.notif;

import android.app.Service;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.os.IBinder;
import android.os.RemoteException;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.AppTable;
import com.briledex.speedbooster.libs.BoosterNotification;
import com.briledex.speedbooster.libs.BoosterService;
import com.briledex.speedbooster.libs.NotificationInfo;
import com.briledex.speedbooster.libs.ServiceInfo;
import com.briledex.speedbooster.ui.WelcomeActivity;
import com.briledex.speedbooster.ui.feature.junk.JunkSizeCallback;
import com.briledex.speedbooster.ui.feature.junk.model.JunkChild;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.utils.Preference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ジャンク通知サービスクラス.
 */
public class JunkNotifService extends Service {

	private static final String TAG = LogUtils.makeLogTag(JunkNotifService.class);

	private Service mService;
	private Timer mTimer;
	private Preference mPreference;
	/* Return Handler */
	private AsyncQueryHandler mHandler;
	private JunkSizeCallback mCallback;

	/**
	 * Running sum in bytes; it is only ever added to, so it covers every size result this service
	 * instance receives.
	 */
	private long mTotalJunkUsage = 0;

	/**
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mService = this;

		// The handler must exist before mTask calls queryApps; built here in onCreate, it is bound
		// to the main thread's looper, so onQueryComplete runs there.
		initQueryHandler(getApplicationContext());

		// junkSizeCallback is a field initializer, so it is already set when onCreate runs.
		setJunkSizeCallback(junkSizeCallback);

	}

	private Runnable mTask = new Runnable() {
		public void run(){
			Preference preference = new Preference(mService,
					App.getInstance().getPrefName(),
					Context.MODE_PRIVATE);
			Calendar preCal = Calendar.getInstance();
			Calendar nowCal = Calendar.getInstance();
			preCal.setTimeInMillis(preference.getPreferencesLong(
					App.PREF_KEY_JUNK_LAST_REMINDER,
					System.currentTimeMillis()));
			nowCal.setTimeInMillis(System.currentTimeMillis());

			// Defaults to on. The time is stored as soon as the query starts, not when sizes
			// arrive, so the reschedule below counts six hours from now, a delay of about
			// 21,600,000 ms.
			if (preference.getPreferencesBoolean(App.PREF_KEY_JUNK_REMINDER, true)) {
				scanJunkSize(getApplicationContext());
				preference.setPreferencesLong(App.PREF_KEY_JUNK_LAST_REMINDER,
						System.currentTimeMillis());
			}

			// Runs whether or not the reminder is on; when it is off, the delay is worked out from
			// the older stored time.
			setNotificationService(mService.getApplicationContext());

			if (mService != null) {
				mService.stopSelf();
			}

		}
	};

	public static void setNotificationService(Context context) {
		ServiceInfo service = new ServiceInfo();
		service.intent = new Intent(context.getApplicationContext(), JunkNotifService.class);
		service.execTime = getServiceStartTime(context);
		BoosterService boosterService = new BoosterService();
		boosterService.execService(context, service);
	}

	/**
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Non-daemon timer whose task fires once after 1000 ms, starts mTask on a separate thread
		// and then cancels the timer.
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

	private void scanJunkSize(Context context) {
		queryApps(context);
	}

	/**
	 * Returns milliseconds until six hours after the last reminder, adding whole days until that
	 * point is in the future. Example: a reminder 31 hours ago gives a mark 1 hour ago, and adding
	 * a day leaves 23 hours, 82,800,000 ms.
	 */
	private static int getServiceStartTime(Context context) {
		Preference preferenece = new Preference(context,
				App.getInstance().getPrefName(),
				Context.MODE_PRIVATE);

		// With no stored time, now is stored, so the first delay is six hours; when the stored
		// time is not in the future, the result never exceeds one day, 86,400,000 ms, well inside
		// int range.
		long timeInMillis = preferenece.getPreferencesLong(App.PREF_KEY_JUNK_LAST_REMINDER, -1);
		if (timeInMillis == -1) {
			timeInMillis = System.currentTimeMillis();
			preferenece.setPreferencesLong(App.PREF_KEY_JUNK_LAST_REMINDER, timeInMillis);
		}

		// Next check is six hours after the last reminder
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		calendar.add(Calendar.HOUR_OF_DAY, 6);
		while (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return (int) (calendar.getTimeInMillis() - System.currentTimeMillis());
	}

	/**
	 * Init Query handler.
	 *
	 * @param context
	 */
	private void initQueryHandler(Context context) {
		mHandler = new AsyncQueryHandler(context.getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				// A null or empty cursor skips the size lookup, so no callback runs and no
				// notification is shown.
				if (cursor != null && cursor.getCount() > 0) {
					Map<String, JunkChild> map = new HashMap<>();
					while (cursor.moveToNext()) {
						JunkChild info = AppTable.getJunkChildByCursor(cursor);
						// A row with the same package name overwrites an earlier one, so each
						// package is measured once.
						map.put(info.packageName, info);
					}
					getSize(map);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		};
	}

	/**
	 * Load app.
	 */
	private void queryApps(Context context) {
		// Queries every row and column of AppTable; the id resource is only the token passed back
		// to onQueryComplete.
		mHandler.startQuery(R.id.id_junk_notif, null, AppTable.CONTENT_URI, null, null, null, null);
	}

	private void getSize(Map<String, JunkChild> junkChildMap){
		PackageManager packageManager = mService.getPackageManager();
		// Parameter types of the hidden getPackageSizeInfo method
		@SuppressWarnings("rawtypes")
		Class[] cArg = new Class[2];
		cArg[0] = String.class;
		cArg[1] = IPackageStatsObserver.class;
		try {
			@SuppressWarnings("rawtypes")
			Class packageManagerClass = packageManager.getClass();
			// getMethod finds only a public method with exactly these parameter types; if there is
			// none, the exception is printed and no sizes are reported.
			Method getPackageSizeInfo = packageManagerClass.getMethod("getPackageSizeInfo",
					cArg);
			try {
				// The catches sit outside the loop, so an exception from one invoke skips every
				// package after it.
				for (String key : junkChildMap.keySet()){
					final JunkChild item = junkChildMap.get(key);
					getPackageSizeInfo.invoke(packageManager, item.packageName,
							new IPackageStatsObserver.Stub() {
								@Override
								public void onGetStatsCompleted(PackageStats pStats,
										boolean succeeded) throws RemoteException {
									item.cacheableSize = pStats.cacheSize;
									if (mCallback != null) {
										mCallback.onGetSystemSize(item);
									}
								}
							});
				}
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	private JunkSizeCallback junkSizeCallback = new JunkSizeCallback() {
		@Override
		public void onGetSystemSize(JunkChild item) {
			mTotalJunkUsage += item.cacheableSize;

			// 50 * 1024 * 1024 is 52,428,800 bytes. Example: reports of 20, 20 and 15 MB leave 40
			// MB after two, and the third lifts the total to 55 MB and enters this branch; every
			// later report does too, since the total only grows.
			if(mTotalJunkUsage > 50 * 1024 * 1024) { // 50MB超
				Preference preferenece = new Preference(mService,
						App.getInstance().getPrefName(),
						Context.MODE_PRIVATE);
				preferenece.setPreferencesLong(App.PREF_KEY_JUNK_LAST_REMINDER,
						System.currentTimeMillis());

				NotificationInfo notify = new NotificationInfo();
				notify.iconResourceId = R.drawable.ic_launcher;
				Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notify.title = getString(R.string.app_name);

				notify.message = getString(R.string.notification_junk_text);
				notify.intent = intent;

				BoosterNotification boosterNotification = new BoosterNotification();
				boosterNotification.dispNotification(mService.getApplicationContext(), R.string.junk_notif_disp, notify);
			}
		}
	};

	/**
	 * Set call back.
	 *
	 * @param callback
	 */
	private void setJunkSizeCallback(JunkSizeCallback callback) {
		mCallback = callback;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mTimer != null) {
			// Cancels the timer if the service is destroyed within the first second, before mTask
			// has started.
			mTimer.cancel();
		}

		if (mService != null) {
			mService.stopSelf();
		}
	}
}
