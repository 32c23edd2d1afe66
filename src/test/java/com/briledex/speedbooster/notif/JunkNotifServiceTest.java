/*
 * Exercises JunkNotifService with helpers shared from JunkCleanActivityTest. The first test
 * installs two apps with given cache sizes, fills the apps table, and starts the service. It then
 * polls until the notification manager holds a notification, which the service posts after
 * startCommand has returned. The second test stores an old last-reminder time in the app's
 * preferences and reads the alarm that setNotificationService schedules.
 */
package com.briledex.speedbooster.notif;

import static com.briledex.speedbooster.ui.feature.junk.JunkCleanActivityTest.fillAppsTable;
import static com.briledex.speedbooster.ui.feature.junk.JunkCleanActivityTest.installApp;
import static com.briledex.speedbooster.ui.feature.junk.JunkCleanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class JunkNotifServiceTest {

    @Test
    public void postsReminderWhenSummedCachesPass50Mb() throws Exception {
        // Neither cache alone is over 50 MB; together they are.
        installApp("org.example.gamma", "Gamma", 30L * 1024 * 1024);
        // 30L × 1024 × 1024 is 31,457,280 bytes; the long literal keeps the product in long
        // arithmetic.
        installApp("org.example.delta", "Delta", 30L * 1024 * 1024);
        fillAppsTable(2);
        Context context = RuntimeEnvironment.getApplication();
        final ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        // startCommand returns before the notification appears, hence the poll that follows.
        Robolectric.buildService(JunkNotifService.class).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notifications.size() > 0;
            }
        });

        // The notification is stored under the string resource id R.string.junk_notif_disp, and
        // its ticker must be the junk notification text.
        Notification notification = notifications.getNotification(R.string.junk_notif_disp);
        assertEquals(context.getString(R.string.notification_junk_text), notification.tickerText.toString());
    }

    @Test
    public void lastReminderLongAgoStillGivesAFutureAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        // The last reminder is stored as 31 hours before now, with 3600 × 1000 ms to the hour.
        context.getSharedPreferences(App.getInstance().getPrefName(), Context.MODE_PRIVATE).edit()
                .putLong(App.PREF_KEY_JUNK_LAST_REMINDER, System.currentTimeMillis() - 31 * 3600 * 1000L).commit();
        JunkNotifService.setNotificationService(context);
        long delay = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // 22 to 23 hours from now puts the alarm 53 to 54 hours after the stored reminder, and
        // strictly in the future.
        assertTrue(delay > 22 * 3600 * 1000L && delay <= 23 * 3600 * 1000L);
    }
}
