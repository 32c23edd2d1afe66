/*
 * Drives the memory-clean screen under Robolectric. Fake running processes and launcher apps are
 * registered, and the screen's async tasks are held in a list and run by hand. Rows are toggled,
 * the boost is tapped, and the test checks the started finish screen's size and its suggestions. A
 * shadow of ActivityManager gives each pid a fixed memory size so the totals are predictable.
 * clearAnimations runs around every test because nineoldandroids keeps its animations in a static
 * list. tap and waitFor advance the main looper's clock while real sleeps give background threads
 * time.
 */
package com.briledex.speedbooster.ui.feature.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.ProcessInfo;
import com.briledex.speedbooster.ui.feature.Suggestion;
import com.briledex.speedbooster.ui.feature.game.GameBoostActivity;
import com.briledex.speedbooster.ui.feature.junk.JunkCleanActivity;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryCleanActivityTest.ShadowMemoryActivityManager.class)
public class MemoryCleanActivityTest {

    /** Gives process pid n a total PSS of n * 1000 KB, which Robolectric's shadow does not answer. */
    @Implements(ActivityManager.class)
    public static class ShadowMemoryActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Only the first pid is read and one entry is returned, so each call answers for a
            // single process; pid 30 gives 30000 KB in otherPss, which is the only nonzero part of
            // its total.
            info.otherPss = pids[0] * 1000;
            return new Debug.MemoryInfo[] {info};
        }
    }

    /**
     * Robolectric drops queued frames between tests, so endless animations an earlier test left in
     * nineoldandroids' list would keep new ones from ever getting a frame.
     */
    @Before
    @After
    public void clearAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    @Test
    public void boostEndsTheCheckedAppsAndTheFinishScreenShowsTheFreedSize() throws Exception {
        // Frames wait for the clock; the circles turn without end.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // This is the app's own process. It and the next two are left out of the list, which is
        // why the list counts 3 below.
        processes.add(new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 5, null));
        // Processes of no app the launcher shows: not listed.
        processes.add(new ActivityManager.RunningAppProcessInfo("system", 6, null));
        processes.add(new ActivityManager.RunningAppProcessInfo("org.example.mail:remote", 7, null));
        String[] apps = {"org.example.mail", "org.example.maps", "org.example.music"};
        for (int i = 0; i < apps.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = apps[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = apps[i];
            // Cutting the first 12 characters drops "org.example.", which leaves the labels mail,
            // maps and music.
            info.applicationInfo.nonLocalizedLabel = apps[i].substring(12);
            shadowOf(context.getPackageManager()).installPackage(info);
            ComponentName main = new ComponentName(apps[i], apps[i] + ".Main");
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
            // The pids are 20, 30 and 40, so the shadow gives mail 20000 KB, maps 30000 KB and
            // music 40000 KB.
            processes.add(new ActivityManager.RunningAppProcessInfo(apps[i], 20 + 10 * i, null));
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowActivityManager shadowAm = shadowOf(am);
        shadowAm.setProcesses(processes);

        // The tasks wait to be run, so that a row can be unchecked before the sizes arrive.
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        MemoryCleanActivity clean = Robolectric.setupActivity(MemoryCleanActivity.class);
        TextView button = (TextView) clean.findViewById(R.id.btn_clean);
        ListView list = (ListView) clean.findViewById(R.id.cleanable_listview);
        // The first held task builds the list. The sizes come from a later task, which stays
        // queued until the row below is unchecked.
        tasks.remove(0).run();
        waitFor(() -> list.getCount() > 0);
        assertEquals(3, list.getCount());
        // This unchecks music, the third row, before its size is known.
        shadowOf(list).performItemClick(2);
        // Clearing the override lets tasks started after this run on the normal executor instead
        // of piling up in the list.
        ShadowPausedAsyncTask.overrideExecutor(null);
        tasks.remove(0).run();
        waitFor(() -> ((ProcessInfo) list.getItemAtPosition(0)).memory > 0);
        // The total counts only the checked rows: mail 20000 KB plus maps 30000 KB gives 50000 KB.
        assertEquals("BOOST " + Formatter.formatFileSize(context, 50000 * 1024L), button.getText().toString());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("music", ((TextView) row.findViewById(R.id.app_name)).getText());
        // An unchecked row still shows its own size; only the button's total leaves it out.
        assertEquals(Formatter.formatFileSize(context, 40000 * 1024L),
                ((TextView) row.findViewById(R.id.app_size)).getText());
        // A process of no installed package, bound to that row, is shown by its own name.
        ProcessInfo gone = new ProcessInfo(new ActivityManager.RunningAppProcessInfo("org.example.gone", 9, null), null);
        // Passing the music row as the convertView checks that a reused row gets the new process's
        // name and does not keep "music".
        row = new AppAdapter(context, new ArrayList<>(Collections.singletonList(gone))).getView(0, row, list);
        assertEquals("org.example.gone", ((TextView) row.findViewById(R.id.app_name)).getText().toString());

        shadowOf(list).performItemClick(2);
        // Checking music again adds its 40000 KB, which gives 90000 KB. The next click takes it
        // back off.
        assertEquals("BOOST " + Formatter.formatFileSize(context, 90000 * 1024L), button.getText().toString());
        shadowOf(list).performItemClick(2);
        assertEquals("BOOST " + Formatter.formatFileSize(context, 50000 * 1024L), button.getText().toString());
        // A second tap on the button and a tap on a row during the countdown change nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View first = list.getChildAt(0);
        // Both taps land at y = 1, inside the button's top edge. Only the first may start the
        // countdown.
        tap(button, 1);
        tap(button, 1);
        tap(list, first.getTop() + first.getHeight() / 2f);
        assertEquals("BOOST " + Formatter.formatFileSize(context, 50000 * 1024L), button.getText().toString());
        waitFor(() -> shadowOf(clean).peekNextStartedActivity() != null);
        // The shadow keeps the package of the last background kill. Maps follows mail in the list,
        // so this shows that music, unchecked, was not ended.
        assertEquals("org.example.maps", shadowAm.getBackgroundPackage());

        Intent finish = shadowOf(clean).getNextStartedActivity();
        MemoryFinishActivity done = Robolectric.buildActivity(MemoryFinishActivity.class, finish).setup().get();
        String[] size = {((TextView) done.findViewById(R.id.memory_size)).getText().toString(),
                ((TextView) done.findViewById(R.id.mb_size)).getText().toString()};
        // The finish screen splits the formatted size into a number view and a unit view, which
        // are joined here with a space.
        assertEquals(Formatter.formatFileSize(context, 50000 * 1024L), size[0] + " " + size[1]);
        waitFor(() -> done.findViewById(R.id.feature_suggestions_base).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) done.findViewById(R.id.memory_percentage)).getText().length() > 0);
        // Null here means the clean screen started only the finish screen, even after the extra
        // taps.
        assertNull(shadowOf(clean).getNextStartedActivity());

        ListView suggestions = (ListView) done.findViewById(R.id.feature_suggestions);
        // The suggestions come in a fixed order, and each position opens its own feature.
        assertEquals("Junk Clean", ((Suggestion) suggestions.getItemAtPosition(0)).title);
        assertEquals("Game Boost", ((Suggestion) suggestions.getItemAtPosition(1)).title);
        shadowOf(suggestions).performItemClick(0);
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        shadowOf(suggestions).performItemClick(1);
        assertEquals(GameBoostActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blankRowUnderTheSuggestionsOpensNothing() {
        // An amount of 0 is enough for this test. Position 2, past the two suggestions, is the
        // blank row.
        MemoryFinishActivity done = Robolectric.buildActivity(MemoryFinishActivity.class,
                MemoryFinishActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        shadowOf((ListView) done.findViewById(R.id.feature_suggestions)).performItemClick(2);
        assertEquals(null, shadowOf(done).getNextStartedActivity());
    }

    @Test
    public void finishScreenFadesInOnceAndClosedScreensStopTheirCircles() throws Exception {
        ActivityController<MemoryFinishActivity> done = Robolectric.buildActivity(MemoryFinishActivity.class,
                MemoryFinishActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup();
        // The main thread is held past the count-up (up to 100 steps of 30 ms after 800 ms), so
        // that its steps queue up beyond the target, with room for a slow machine.
        Thread.sleep(8000);
        shadowOf(Looper.getMainLooper()).idle();
        // The circle's turn and one fade of the four result views.
        assertEquals(5, ValueAnimator.getCurrentAnimationsCount());

        ActivityController<MemoryCleanActivity> clean = Robolectric.buildActivity(MemoryCleanActivity.class).setup();
        View[] circles = {done.get().findViewById(R.id.img_base_circle), clean.get().findViewById(R.id.memory_circle)};
        // Both screens are taken through pause, stop and destroy before the rotations are read, so
        // any turn after this comes from an animator left running.
        done.pause().stop().destroy();
        clean.pause().stop().destroy();
        float[] turned = {circles[0].getRotation(), circles[1].getRotation()};
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A zero tolerance means the rotation must not change at all in the second that passes
        // after destroy.
        assertEquals(turned[0], circles[0].getRotation(), 0f);
        assertEquals(turned[1], circles[1].getRotation(), 0f);
    }

    /** A finger's tap at height y across the middle of the view, and the time a list takes to click. */
    private static void tap(View view, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and the up come at the same point and the same event time, so the view sees
            // a tap, not a drag or a long press.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, y, 0));
        }
        // A list performs its click only after the pressed-state delay, so the looper is advanced
        // by that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Runs the main looper with the clock until the condition holds, for at most ten seconds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop runs at most 1000 rounds of 10 ms. Each round sleeps for real so background
        // threads can finish, and then moves the looper's clock on by the same amount.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // After a timeout this assert fails without a message.
        assertTrue(condition.call());
    }
}
