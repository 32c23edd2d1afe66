/*
 * Exercises the game-boost screens against packages installed through ShadowPackageManager and a
 * games table filled by DataUpdateService. setUp() installs three launchable packages, marks two
 * as running processes and waits for the table. Each test then picks games in GameEditActivity or
 * marks them on directly in the table, opens the boost grid or its shortcut, and taps a game. The
 * tap is judged by the analytics label sent, the launch intent started and the package
 * ShadowActivityManager reports for ended background processes. waitFor() bridges the background
 * loading by idling the main looper between real sleeps.
 */
package com.briledex.speedbooster.ui.feature.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.GameTable;
import com.briledex.speedbooster.data.service.DataUpdateService;
import com.briledex.speedbooster.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GameBoostActivityTest {

    /**
     * substring(12) drops the 12-character "org.example." prefix, so the labels become chess, golf
     * and race.
     */
    private static final String[] GAMES = {"org.example.chess", "org.example.golf", "org.example.race"};

    private Context mContext;
    private ShadowActivityManager mActivityManager;

    /** Three installed apps with a launcher entry, two running; DataUpdateService fills the games table. */
    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        for (String name : GAMES) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Every package requests INTERNET, and the filter below gives each one a MAIN/LAUNCHER
            // activity named Main.
            info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.publicSourceDir = "/data/app/" + name + ".apk";
            info.applicationInfo.nonLocalizedLabel = name.substring(12);
            ShadowPackageManager pm = shadowOf(mContext.getPackageManager());
            pm.installPackage(info);
            ComponentName main = new ComponentName(name, name + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        mActivityManager = shadowOf((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
        // Golf and race run as processes 21 and 22; chess isn't running.
        mActivityManager.setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(GAMES[1], 21, null),
                new ActivityManager.RunningAppProcessInfo(GAMES[2], 22, null)));

        // Starts the service once, then waits until the games table holds one row per installed
        // package.
        Robolectric.buildService(DataUpdateService.class).create().startCommand(0, 1);
        waitFor(() -> countGames(GameTable.CONTENT_URI.toString()) == 3);
    }

    @Test
    public void chosenGamesAreListedAndATapEndsBackgroundProcessesThenStartsTheGame() throws Exception {
        ActivityController<GameBoostActivity> boost = Robolectric.buildActivity(GameBoostActivity.class).setup();
        // With no games chosen yet, the empty view shows, and clicking it starts the editor.
        View empty = boost.get().findViewById(R.id.game_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();

        Intent edit = shadowOf(boost.get()).getNextStartedActivity();
        // Paused and stopped as when the editor covers it, so restart().resume() can bring it back
        // later.
        boost.pause().stop();
        // Built from the intent that the boost screen started.
        ActivityController<GameEditActivity> editing = Robolectric.buildActivity(GameEditActivity.class, edit).setup();
        waitFor(() -> ((ListView) editing.get().findViewById(R.id.listview)).getCount() == 3);
        // Turned: the new screen lists the apps again from the loader's cursor.
        GameEditActivity editor = editing.recreate().get();
        ListView list = (ListView) editor.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 3);
        // Items 0 and 2 are picked; the grid later lists two games, with race second.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(editor.isFinishing());
        // The "#" in CONTENT_URI_STATE is filled with "1", and that query must list the two saved
        // games.
        waitFor(() -> countGames(GameTable.CONTENT_URI_STATE.toString().replace("#", "1")) == 2);

        boost.restart().resume();
        AdapterView<?> grid = (AdapterView<?>) boost.get().findViewById(R.id.gridview);
        // The grid reloads after resume, so its count is polled.
        waitFor(() -> grid.getCount() == 2);
        assertEquals("race", ((AppInfo) grid.getItemAtPosition(1)).appName);
        assertEquals(View.GONE, empty.getVisibility());

        // Tapping race must log the game-boost label, launch race, and end the background
        // processes of golf, the other running package.
        shadowOf(grid).performItemClick(1);
        assertEquals(App.ANALYTICS_LABEL_GAMEBOOST, lastHitLabel());
        waitFor(() -> shadowOf(boost.get()).peekNextStartedActivity() != null);
        assertEquals("org.example.race", shadowOf(boost.get()).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("org.example.golf", mActivityManager.getBackgroundPackage());
    }

    @Test
    public void savingWithNoGamesClosesTheEditor() throws Exception {
        // Emptying the games table leaves the editor with nothing to list or save.
        mContext.getContentResolver().delete(GameTable.CONTENT_URI, null, null);
        GameEditActivity editor = Robolectric.setupActivity(GameEditActivity.class);
        // The save runs on its own thread: catch what it throws and wait for it.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> thrown = new ArrayList<>();
        // Uncaught exceptions from the save's thread are collected instead of lost; the old
        // handler is restored in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        // A snapshot of live threads; any thread missing from it afterwards was started by the
        // click, and each such thread is joined for up to five seconds.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        try {
            editor.findViewById(R.id.btn_save).performClick();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread)) {
                    thread.join(5000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(editor.isFinishing());
        // Compared with an empty list so that a failure prints the exceptions that were thrown.
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    @Test
    public void shortcutLeadsToTheChosenGamesAndMarksTheTappedOne() throws Exception {
        ContentValues on = new ContentValues();
        // Marks chess and race as chosen directly in the table, skipping the editor.
        on.put(GameTable.COLUMN_APP_STATE, App.GAME_ON);
        mContext.getContentResolver().update(GameTable.getUriWithPackage("org.example.chess"), on, null, null);
        mContext.getContentResolver().update(GameTable.getUriWithPackage("org.example.race"), on, null, null);

        // The pre screen must forward to the shortcut screen and finish itself.
        GameboostPreActivity pre = Robolectric.setupActivity(GameboostPreActivity.class);
        Intent next = shadowOf(pre).getNextStartedActivity();
        assertEquals(GameboostShortcutActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pre.isFinishing());

        GameboostShortcutActivity shortcut = Robolectric.buildActivity(GameboostShortcutActivity.class, next).setup().get();
        AdapterView<?> grid = (AdapterView<?>) shortcut.findViewById(R.id.gridview);
        waitFor(() -> grid.getCount() == 2);
        AppInfo chess = (AppInfo) grid.getItemAtPosition(0);
        assertEquals("chess", chess.appName);
        // Now race and chess are running and golf isn't.
        mActivityManager.setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(GAMES[2], 22, null),
                new ActivityManager.RunningAppProcessInfo(GAMES[0], 20, null)));

        // The tap sets select at once, while check only becomes true by the time the launch intent
        // has been started.
        shadowOf(grid).performItemClick(0);
        assertTrue(chess.select);
        assertFalse(chess.check);
        assertEquals(App.ANALYTICS_LABEL_GAMEBOOST_SHORTCUT, lastHitLabel());
        waitFor(() -> shadowOf(shortcut).peekNextStartedActivity() != null);
        assertTrue(chess.check);
        assertEquals("org.example.chess", shadowOf(shortcut).getNextStartedActivity().getComponent().getPackageName());
        // This time race is the package whose processes are ended, since chess is the one
        // launched.
        assertEquals("org.example.race", mActivityManager.getBackgroundPackage());
    }

    private int countGames(String uri) {
        // Try-with-resources closes the cursor; a null cursor would throw here.
        try (Cursor cursor = mContext.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static String lastHitLabel() {
        // Takes the tracker's last hit and returns its "&el" entry, the event label; with no hits,
        // the index -1 throws.
        List<Map<String, String>> hits = App.getInstance().getTracker().getHits();
        return hits.get(hits.size() - 1).get("&el");
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 10 ms sleep give about five seconds, and the final assert fails if the
        // condition still doesn't hold.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
