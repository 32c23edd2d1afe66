/*
 * Drives junk scanning and cleaning under Robolectric, with the choreographer paused, a temporary
 * folder as external storage, and fake packages whose PackageStats report cache sizes. Each test
 * installs apps with installApp(), writes files under Android/data/<package> with cacheFile() and
 * fills the apps table with fillAppsTable(). It then waits for JunkCleanActivity's expandable list
 * to load. Cleaning is judged by which files still exist, the Clean button's total, the finish
 * screen's figures and the count of running nineoldandroids animators.
 */
package com.briledex.speedbooster.ui.feature.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.AppTable;
import com.briledex.speedbooster.data.service.DataUpdateService;
import com.briledex.speedbooster.ui.feature.junk.model.JunkGroup;
import com.briledex.speedbooster.ui.feature.junk.model.JunkInfo;
import com.briledex.speedbooster.utils.FormatterUtils;
import com.briledex.speedbooster.utils.JunkUtils;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {

    /**
     * A fresh folder for each test, removed afterwards; every test points external storage into
     * it.
     */
    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    /** Installs a non-system app with INTERNET whose package stats report the given cache size. */
    public static void installApp(String packageName, String label, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
        // The INTERNET request is marked as granted, and flags hold FLAG_INSTALLED without
        // FLAG_SYSTEM.
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        // Registering the stats along with the package makes package size queries report cacheSize
        // for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
    }

    /** Runs DataUpdateService as App does and waits until the apps table holds the rows. */
    public static void fillAppsTable(int rows) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) delivers one start with flags 0 and start id 1.
        Robolectric.buildService(DataUpdateService.class, new Intent()).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Cursor c = context.getContentResolver().query(AppTable.CONTENT_URI,
                        null, null, null, null);
                try {
                    // rows can be read inside the anonymous Callable because the parameter is
                    // never reassigned.
                    return c.getCount() == rows;
                } finally {
                    // Closed on every poll, so repeated queries don't leave cursors open.
                    c.close();
                }
            }
        });
    }

    /**
     * Runs main-looper work, one 16 ms frame at a time, while background threads go on, until the
     * condition holds (10 s at most).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Checked before each step, so a condition that never holds fails with "timed out"
            // after ten seconds instead of looping for ever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moving the clock 16 ms runs main-looper work that has come due and, with the
            // choreographer paused, one frame; the 5 ms sleep gives background threads time to
            // work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
    }

    private static File cacheFile(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Writes size zero bytes, so the file's length is exactly size.
        out.write(new byte[size]);
        out.close();
        return file;
    }

    @Test
    public void listsCachesAndCleansSelectedGroupsThenShowsCleanedSize() throws Exception {
        // Frames come only as waitFor moves the clock; by default each frame moves it itself, and
        // the endless circle animations would then keep the looper busy for ever.
        ShadowChoreographer.setPaused(true);
        // Robolectric's external folder is named external-cache, which would make every file junk.
        ShadowEnvironment.setExternalStorageDirectory(mTemp.newFolder("sdcard").toPath());
        // Alpha's package stats report 3000000 bytes of cache and Beta's report 10000.
        installApp("org.example.alpha", "Alpha", 3000000);
        installApp("org.example.beta", "Beta", 10000);
        File alphaCache = cacheFile("Android/data/org.example.alpha/cache/img/a.jpg", 40000);
        // keep.dat sits under files, not cache, so it must survive the clean.
        File alphaData = cacheFile("Android/data/org.example.alpha/files/keep.dat", 50000);
        File betaCache = cacheFile("Android/data/org.example.beta/cache/b.tmp", 30000);
        // Two apps are installed, so the table must hold two rows.
        fillAppsTable(2);

        final JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.cleanable_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });

        // System cache holds only alpha (beta's 10000 bytes are under 25000); one file group per app.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Three groups: the system cache, then one each for alpha and beta.
        assertEquals(3, adapter.getGroupCount());
        JunkGroup system = (JunkGroup) adapter.getGroup(0);
        assertEquals(activity.getString(R.string.junk_system_cache), system.appName);
        assertEquals(3000000, system.cacheableSize);
        assertEquals(1, adapter.getChildrenCount(0));
        // The two file groups can come in either order: beta is whichever index holds Beta, and 3
        // - beta is the other, so 1 gives 2 and 2 gives 1.
        int beta = ((JunkGroup) adapter.getGroup(1)).appName.equals("Beta") ? 1 : 2;
        assertEquals(30000, ((JunkGroup) adapter.getGroup(beta)).cacheableSize);
        assertEquals(40000, ((JunkGroup) adapter.getGroup(3 - beta)).cacheableSize);
        // 3000000 of system cache + 40000 for alpha + 30000 for beta = 3070000.
        String total = Formatter.formatFileSize(activity, 3070000);
        assertEquals("Clean " + total, ((TextView) activity.findViewById(R.id.btn_clean)).getText().toString());

        // Tapping the beta group deselects it; clean removes the rest and opens the finish screen.
        list.performItemClick(adapter.getGroupView(beta, false, null, list), beta, beta);
        activity.findViewById(R.id.btn_clean).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Alpha's cache file is gone, while alpha's files folder and beta's deselected cache
        // remain.
        assertFalse(alphaCache.exists());
        assertTrue(alphaData.exists());
        assertTrue(betaCache.exists());

        Intent next = shadowOf(activity).getNextStartedActivity();
        JunkFinishActivity finish = Robolectric.buildActivity(JunkFinishActivity.class, next).setup().get();
        // The cleaned size is 3070000 minus beta's 30000 = 3040000; formatFileSizeArray gives the
        // number and the unit as separate strings.
        String[] cleaned = FormatterUtils.formatFileSizeArray(finish, 3040000);
        assertEquals(cleaned[0], ((TextView) finish.findViewById(R.id.junk_size)).getText().toString());
        assertEquals(cleaned[1], ((TextView) finish.findViewById(R.id.mb_size)).getText().toString());
    }

    @Test
    public void totalCountsEachListedGroupOnceAndTheResultShowsAtZeroPercent() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Endless animations an earlier test left in nineoldandroids' list would starve new ones.
        ValueAnimator.clearAllAnimations();
        ShadowEnvironment.setExternalStorageDirectory(mTemp.newFolder("sdcard").toPath());
        // 2 of 1000 blocks free: the result screen's storage figure rounds to 0 %.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 2, 2);
        installApp("org.example.notes", "Notes", 3000000);
        // Notes Pro's package name begins with org.example.notes, so the draft below must be
        // matched to it and not to Notes.
        installApp("org.example.notes.pro", "Notes Pro", 0);
        cacheFile("Android/data/org.example.notes.pro/cache/draft.tmp", 12000);
        fillAppsTable(2);

        ActivityController<JunkCleanActivity> clean = Robolectric.buildActivity(JunkCleanActivity.class).setup();
        final JunkCleanActivity activity = clean.get();
        final ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.cleanable_listview)).getExpandableListAdapter();
        final TextView button = (TextView) activity.findViewById(R.id.btn_clean);
        waitFor(() -> adapter.getGroupCount() > 0);
        // The scan circle stops turning with the scan.
        View scan = activity.findViewById(R.id.image_scan_junk);
        // Rotation is sampled once the list has loaded and again after 100 ms of looper time;
        // equal values show the circle has stopped.
        float turned = scan.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(turned, scan.getRotation(), 0f);
        // The draft is Notes Pro's alone, and its 12 kB group counts in the total.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Notes Pro", ((JunkGroup) adapter.getGroup(1)).appName);
        // 3000000 of Notes' system cache + 12000 for the draft = 3012000.
        String total = "Clean " + Formatter.formatFileSize(activity, 3012000);
        assertEquals(total, button.getText().toString());

        // A reload of the apps table counts afresh.
        final Object system = adapter.getGroup(0);
        // A change notification on the apps table makes the screen reload. A new object at group 0
        // marks the reload as done, and the total must still be 3012000, not doubled.
        activity.getContentResolver().notifyChange(AppTable.CONTENT_URI, null);
        waitFor(() -> adapter.getGroup(0) != system);
        assertEquals(total, button.getText().toString());

        button.performClick();
        waitFor(() -> activity.isFinishing());
        ActivityController<JunkFinishActivity> done = Robolectric.buildActivity(JunkFinishActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        final JunkFinishActivity finish = done.get();
        // Waits until the suggestions block shows before checking the rest of the finish screen.
        waitFor(() -> finish.findViewById(R.id.feature_suggestions_base).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, finish.findViewById(R.id.junk_cleaned).getVisibility());
        // The blank row under the suggestions opens nothing.
        shadowOf((ListView) finish.findViewById(R.id.feature_suggestions)).performItemClick(2);
        assertEquals(null, shadowOf(finish).getNextStartedActivity());
        assertFalse(finish.isFinishing());

        // Once both screens are gone, no endless rotation is left running.
        clean.pause().stop().destroy();
        done.pause().stop().destroy();
        // Polled with waitFor, so queued frames can run before the count is judged.
        waitFor(() -> ValueAnimator.getCurrentAnimationsCount() == 0);
    }

    @Test
    public void tinyCleanCountsDownToZeroAndScanGoesPastAPlainFileNamedCache() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageDirectory(mTemp.newFolder("sdcard").toPath());
        installApp("org.example.tiny", "Tiny", 0);
        cacheFile("Android/data/org.example.tiny/cache/t.tmp", 20);
        // A plain 5-byte file named cache, not a folder, under another package's path.
        cacheFile("Android/data/org.example.odd/cache", 5);
        // trimCache must report only Tiny's 20-byte cache folder and pass over the plain file.
        List<JunkInfo> caches = JunkUtils.trimCache();
        assertEquals(1, caches.size());
        assertEquals(20, caches.get(0).cacheableSize);
        // Only Tiny is installed, so the table holds one row.
        fillAppsTable(1);

        final JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        final ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.cleanable_listview)).getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() > 0);
        // The listed group, with its icon and file, serializes.
        JunkGroup group = (JunkGroup) adapter.getGroup(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round-trips the group through Java serialization; the copy must keep the app name and
        // its files' paths.
        new ObjectOutputStream(bytes).writeObject(group);
        JunkGroup copy = (JunkGroup) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Tiny", copy.appName);
        assertEquals(group.subDummyArray.get(0).absolutePath, copy.subDummyArray.get(0).absolutePath);

        // 20 bytes take 20 steps of 1 byte down to 0.
        final TextView size = (TextView) activity.findViewById(R.id.junk_freeable_size);
        // Waits for the full 20 before Clean, then for 0 once the screen is finishing.
        waitFor(() -> "20".equals(size.getText().toString()));
        activity.findViewById(R.id.btn_clean).performClick();
        waitFor(() -> activity.isFinishing());
        waitFor(() -> "0".equals(size.getText().toString()));
    }
}
