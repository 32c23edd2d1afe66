/*
 * Checks MemoryNotifService in two ways. Started with an intent and nothing stored, it posts the
 * memory notification from its own thread, stops itself, and schedules an alarm that restarts the
 * service at 13:00. Called through setNotificationService, it reads the day interval, hour, minute
 * and last-reminder time from the app's preferences. It then schedules the next alarm that many
 * calendar days after the last reminder, or within a day when a daily reminder is already overdue.
 */
package com.briledex.speedbooster.notif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.briledex.speedbooster.App;

import com.briledex.speedbooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MemoryNotifServiceTest {

    @Test
    public void startedWithTheReminderOnItPostsTheReminderAndSetsItsNextAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        MemoryNotifService service = Robolectric.buildService(MemoryNotifService.class,
                new Intent(app, MemoryNotifService.class)).create().startCommand(0, 1).get();
        // The service posts from its own thread about a second after the start.
        long end = System.nanoTime() + 10_000_000_000L;
        // Waiting for isStoppedBySelf, rather than for the notification, lets the service finish
        // its work before the asserts run; the 10 s deadline on nanoTime bounds a hang.
        while (!shadowOf(service).isStoppedBySelf() && System.nanoTime() < end) {
            Thread.sleep(50);
        }

        assertEquals(app.getString(R.string.notification_memory_text),
                notifications.getNotification(R.string.memory_notif_disp).tickerText);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm's saved intent targets this service, so when the alarm fires the service runs
        // again.
        assertEquals(MemoryNotifService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        // The trigger time is read on the local calendar, where it must fall at exactly 13:00.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(13, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }

    @Test
    public void nextAlarmFallsTheChosenDaysAfterTheLastReminderCountedAcrossMonths() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(App.getInstance().getPrefName(), Context.MODE_PRIVATE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();

        // "Every 3 days" at 09:15, last reminder now: three days after it, at 09:15.
        prefs.edit().putInt(App.PREF_KEY_DAYS, App.EVERY3DAYS).putInt(App.PREF_KEY_TIME_HOUR, 9)
                .putInt(App.PREF_KEY_TIME_MINUTE, 15).putLong(App.PREF_KEY_LAST_REMINDER, now).commit();
        MemoryNotifService.setNotificationService(app);
        // The expected time is now plus three calendar days, set to 09:15; seconds and
        // milliseconds stay as they were at now, which the 60000 ms tolerance absorbs.
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(now);
        expected.add(Calendar.DAY_OF_MONTH, 3);
        expected.set(Calendar.HOUR_OF_DAY, 9);
        expected.set(Calendar.MINUTE, 15);
        assertEquals(expected.getTimeInMillis(), alarms.getNextScheduledAlarm().triggerAtTime, 60000.0);

        // "Every day", last reminder on the last day of the previous month: due, so within a day.
        Calendar last = Calendar.getInstance();
        // Calendar.add rolls back into the previous month, so the first of March minus one day
        // gives the 28th or 29th of February.
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.DAY_OF_MONTH, -1);
        prefs.edit().putInt(App.PREF_KEY_DAYS, App.EVERYDAY).putLong(App.PREF_KEY_LAST_REMINDER,
                last.getTimeInMillis()).commit();
        MemoryNotifService.setNotificationService(app);
        // The bound counts from now, so it holds whether the alarm is set to fire at once or at
        // the next stored 09:15.
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime <= System.currentTimeMillis() + 24 * 3600 * 1000L);
    }
}
