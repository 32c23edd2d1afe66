package com.briledex.speedbooster.notif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
        while (!shadowOf(service).isStoppedBySelf() && System.nanoTime() < end) {
            Thread.sleep(50);
        }

        assertEquals(app.getString(R.string.notification_memory_text),
                notifications.getNotification(R.string.memory_notif_disp).tickerText);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(MemoryNotifService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(13, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }
}
