/*
 * Provides startToTopScreen, which TopScreenLauncher reuses, to reach the top screen the way a
 * device start would, plus two tests. The first serves config files from stubs/config through a
 * local HttpServer named as the JVM's HTTP proxy. It waits for the counters the app stores from
 * those files, then presses each feature button and the menu item and checks which activity each
 * one starts. The second sets storage figures through ShadowStatFs. It checks that a resume shows
 * the new storage percentage and that both circles stop rotating once the screen is destroyed.
 */
package com.briledex.speedbooster.ui;

import static com.briledex.speedbooster.ui.feature.junk.JunkCleanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.service.DataUpdateService;
import com.briledex.speedbooster.ui.feature.apps.AppsActivity;
import com.briledex.speedbooster.ui.feature.call.CallSmsActivity;
import com.briledex.speedbooster.ui.feature.game.GameBoostActivity;
import com.briledex.speedbooster.ui.feature.history.HistoryCleanActivity;
import com.briledex.speedbooster.ui.feature.junk.JunkCleanActivity;
import com.briledex.speedbooster.ui.feature.memory.MemoryCleanActivity;
import com.briledex.speedbooster.ui.feature.recommend.RecommendAppActivity;
import com.briledex.speedbooster.utils.Preference;
import com.nineoldandroids.animation.ValueAnimator;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Does the host's part of a start: gives storage the machine's disk figures, runs the service
     * the app started, builds the manifest's launcher activity, lets the splash end and builds the
     * screen it opens. Returns that screen once its percentages have counted up and stopped.
     */
    static Activity startToTopScreen() throws Exception {
        // Pausing the Choreographer keeps frame callbacks from running on their own between the
        // steps below.
        ShadowChoreographer.setPaused(true);
        // Endless animations of an earlier screen would keep the splash's animation from frames.
        ValueAnimator.clearAllAnimations();
        // Both the external storage directory and the EXTERNAL_STORAGE path are given the host
        // root's total, free and usable space, counted in ShadowStatFs blocks.
        File disk = new File("/");
        for (String storage : new String[]{Environment.getExternalStorageDirectory().getPath(), System.getenv("EXTERNAL_STORAGE")}) {
            ShadowStatFs.registerStats(storage, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        }
        Application app = RuntimeEnvironment.getApplication();
        // handleIntent runs the queued DataUpdateService intent on this thread, so its update has
        // finished before the launcher activity is built.
        Robolectric.buildIntentService(DataUpdateService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();

        // The launcher activity is resolved from the package's launch intent, and its class is
        // loaded from the intent's component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        final Intent[] next = new Intent[1];
        // The splash starts the next screen after a delay, so this polls until a started intent is
        // queued.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null;
            }
        });
        final Activity top = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
        final String[] shown = {""};
        // Settled means two reads about 200 ms apart agree and neither percentage is 0, since the
        // count-up starts from 0. For example, the reads "0 0", "37 52", "45 61" and "45 61"
        // settle on the fourth.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws InterruptedException {
                String now = text(top, R.id.memory_percentage) + " " + text(top, R.id.storage_percentage);
                boolean settled = now.equals(shown[0]) && !now.startsWith("0 ") && !now.endsWith(" 0");
                shown[0] = now;
                Thread.sleep(200);
                return settled;
            }
        });
        return top;
    }

    /**
     * asSubclass throws if the named class is not an Activity.
     */
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /**
     * A view of another type under this id makes the cast throw.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startStoresTheServerCountersAndTheTopScreenOpensEveryFeature() throws Exception {
        // Port 0 lets the system choose a free port; the proxy properties then send the app's HTTP
        // requests through this server, which answers from stubs/config.
        HttpServer server = ConfigServer.start(0, new File("stubs/config"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Activity top = startToTopScreen();
            final Preference pref = new Preference(top, App.getInstance().getPrefName(), Context.MODE_PRIVATE);
            // The junk count is awaited first, and the other counters are then asserted without
            // waiting, so they must already be stored by then.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return pref.getPreferencesInt("pref_junk_base_count", 0) == 2;
                }
            });
            assertEquals(4, pref.getPreferencesLong("pref_app_notify_base", 0));
            assertEquals(3, pref.getPreferencesInt("pref_interstital_base_count", 0));
            assertEquals(2, pref.getPreferencesInt("pref_memory_base_count", 0));
            assertTrue(text(top, R.id.memory_text).endsWith(" MB used"));
            assertTrue(text(top, R.id.cache_text).endsWith(" used"));

            // buttons and screens are parallel arrays: the i-th button must start the i-th
            // activity.
            int[] buttons = {R.id.memory_button, R.id.junk_button, R.id.history_button,
                    R.id.call_sms_button, R.id.app_button, R.id.game_button};
            Class<?>[] screens = {MemoryCleanActivity.class, JunkCleanActivity.class, HistoryCleanActivity.class,
                    CallSmsActivity.class, AppsActivity.class, GameBoostActivity.class};
            for (int i = 0; i < buttons.length; i++) {
                top.findViewById(buttons[i]).performClick();
                // getNextStartedActivity removes the intent it returns, so each press is checked
                // against its own start.
                assertEquals(screens[i].getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
            }
            top.onOptionsItemSelected(new RoboMenuItem(R.id.item));
            assertEquals(RecommendAppActivity.class.getName(),
                    shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The proxy properties are JVM-wide, so clearing them keeps later code from routing
            // through the stopped server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    /**
     * Registers a 1000-block disk with the given number of free blocks on both storage paths, so
     * the free percentage is freeBlocks / 10; for example, 10 blocks gives 1 %.
     */
    private static void freeStorage(int freeBlocks) {
        for (String storage : new String[]{Environment.getExternalStorageDirectory().getPath(), System.getenv("EXTERNAL_STORAGE")}) {
            ShadowStatFs.registerStats(storage, 1000, freeBlocks, freeBlocks);
        }
    }

    /**
     * Polls until the storage percentage reads exactly the given text.
     */
    private static void waitForStorageShown(final Activity top, final String percent) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(top, R.id.storage_percentage).equals(percent);
            }
        });
    }

    @Test
    public void storageNearlyFullOnASecondVisitCountsTheCircleToZero() throws Exception {
        ShadowChoreographer.setPaused(true);
        freeStorage(10);
        // 10 of 1000 blocks free is shown as 1 %.
        ActivityController<TopActivity> top = Robolectric.buildActivity(TopActivity.class).setup();
        waitForStorageShown(top.get(), "1");
        // One more step's time, so that the first count-up thread has ended.
        final long stepDone = System.currentTimeMillis() + 2500;
        // This waits on wall-clock time, 2.5 s past the moment the screen first shows 1 %.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > stepDone;
            }
        });
        // 0.2 % free rounds to 0 %.
        freeStorage(2);
        // Pausing and resuming makes the screen read storage again and count toward the new
        // figure.
        top.pause().resume();
        waitForStorageShown(top.get(), "0");

        // Closed, the screen's circles stop turning.
        View[] circles = {top.get().findViewById(R.id.img_memory_circle), top.get().findViewById(R.id.img_storage_circle)};
        // The rotations are captured after destroy, then compared with zero tolerance after the
        // main looper has run for one second.
        top.pause().stop().destroy();
        float[] turned = {circles[0].getRotation(), circles[1].getRotation()};
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(turned[0], circles[0].getRotation(), 0f);
        assertEquals(turned[1], circles[1].getRotation(), 0f);
    }
}
