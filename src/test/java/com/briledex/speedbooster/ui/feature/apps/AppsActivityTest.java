/*
 * Drives AppsActivity over a package list faked in ShadowPackageManager. setUp installs four user
 * apps and one system app. start() runs DataUpdateService's onHandleIntent by reflection to fill
 * the app tables, then builds the activity. The ViewPager's installed page (position 0) and
 * pre-installed page (position 1) are found by their FragmentPagerAdapter tags. Because loaders
 * and size requests finish on other threads, each check waits by idling the main looper. The tests
 * tick rows, sort through the options menu, and follow the uninstall and details screens, checking
 * that ticks move with their apps when the list is re-sorted and clear once the screens return.
 */
package com.briledex.speedbooster.ui.feature.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.service.DataUpdateService;
import com.briledex.speedbooster.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

    /**
     * The controller is kept so the activity can be recreated; mActivity is then reassigned to the
     * new instance.
     */
    private ActivityController<AppsActivity> mController;
    private AppsActivity mActivity;

    /** Installs a package with the given code size (MB); a system app lives under /system/. */
    private static void install(ShadowPackageManager spm, String pkg, String label, long mb,
            boolean internet, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // firstInstallTime takes the MB figure, which ties the install-date order to the code
        // size.
        info.firstInstallTime = mb;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // User apps sit under /data/app/ and system apps under /system/app/; publicSourceDir
        // mirrors sourceDir.
        info.applicationInfo.sourceDir = (system ? "/system/app/" : "/data/app/") + pkg + ".apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        // System apps carry FLAG_SYSTEM and are created with enabled false; user apps are enabled.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        info.applicationInfo.enabled = !system;
        // Apps installed without internet get no permission arrays; Offline is one of them and
        // does not appear on the installed page.
        if (internet) {
            info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
            info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        PackageStats stats = new PackageStats(pkg);
        // codeSize is mb shifted left by 20, that is mb × 1,048,576 bytes, and dataSize adds a
        // fixed 1 MB. Beta's 9 MB of code therefore reports 10 MB in total, as the first test
        // asserts.
        stats.codeSize = mb << 20;
        stats.dataSize = 1 << 20;
        spm.addPackage(info, stats);
    }

    @Before
    public void setUp() throws Exception {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Sizes 3, 9 and 5 give the by-size order Beta, Gamma, Alpha, while Vendor, the only
        // system app, goes to the pre-installed page.
        install(spm, "org.example.alpha", "Alpha", 3, true, false);
        install(spm, "org.example.beta", "Beta", 9, true, false);
        install(spm, "org.example.gamma", "Gamma", 5, true, false);
        install(spm, "org.example.offline", "Offline", 1, false, false);
        install(spm, "org.example.vendor", "Vendor", 2, false, true);
    }

    /** Runs the app-list update, then opens the screen. */
    private void start() throws Exception {
        // onHandleIntent is protected in IntentService, so it is made accessible and invoked with
        // a null intent; the update then runs on this thread before the activity's loaders query
        // the tables.
        Method handle = DataUpdateService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildService(DataUpdateService.class).create().get(), (Intent) null);
        mController = Robolectric.buildActivity(AppsActivity.class).setup();
        mActivity = mController.get();
    }

    private Fragment page(int position) {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>; the
        // lookup returns null until that page exists.
        return mActivity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private ListView list(int position) {
        return (ListView) page(position).getView().findViewById(R.id.listview);
    }

    private String names(ListView list) {
        // Joins the adapter's app names with single spaces, for example "Alpha Beta Gamma".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((AppInfo) list.getAdapter().getItem(i)).appName).append(' ');
        }
        return names.toString().trim();
    }

    /** Runs the main looper until the condition holds; loaders and size requests use threads. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds, each idling the main looper and then sleeping 10 ms, or about 5 s of
        // sleep; the final assert reports a timeout as a failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private String title() {
        return ((TextView) mActivity.findViewById(R.id.title_app_count)).getText().toString();
    }

    @Test
    public void installedPageListsAppsWithSizesAndUninstallsTheCheckedOne() throws Exception {
        start();
        // A size of -1 means the size has not arrived yet, so waiting on row 1 waits for Beta's
        // size request to answer.
        waitFor(() -> page(0) != null && list(0).getCount() == 3
                && ((AppInfo) list(0).getAdapter().getItem(1)).size != -1);
        assertEquals("Alpha Beta Gamma", names(list(0)));
        assertEquals(10L << 20, ((AppInfo) list(0).getAdapter().getItem(1)).size);
        assertEquals("Installed : By name", title());
        assertEquals("3", ((TextView) mActivity.findViewById(R.id.app_count)).getText().toString());

        ListView installed = list(0);
        // Clicking row 1's view ticks Beta, and the uninstall button then starts ACTION_DELETE for
        // Beta's package.
        installed.performItemClick(installed.getAdapter().getView(1, null, installed), 1, 0);
        page(0).getView().findViewById(R.id.btn_uninstall).performClick();
        Intent delete = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:org.example.beta", delete.getDataString());

        waitFor(() -> page(1) != null && list(1).getAdapter() != null);
        // app_disabled switches page 1 to its disabled list, which holds Vendor, the system app
        // that was installed disabled.
        page(1).getView().findViewById(R.id.app_disabled).performClick();
        waitFor(() -> "Vendor".equals(names(list(1))));
    }

    @Test
    public void bySizeFromTheSortMenuReordersTheListAndTheTitle() throws Exception {
        start();
        waitFor(() -> page(0) != null && list(0).getCount() == 3
                && ((AppInfo) list(0).getAdapter().getItem(2)).size != -1);
        // The menu choice changes both the page title and the list order.
        sortBy(R.id.by_size);

        assertEquals("Installed : By size", title());
        waitFor(() -> "Beta Gamma Alpha".equals(names(list(0))));

        // By date (here the size order) with Beta gone from the device: Beta sorts last.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("org.example.beta");
        sortBy(R.id.by_date);
        waitFor(() -> "Gamma Alpha Beta".equals(names(list(0))));

        // Turned: the new screen lists the apps again from the loader's cursor.
        mActivity = mController.recreate().get();
        // page() and list() read mActivity, which is now the recreated instance, so this waits on
        // that instance's own fragments.
        waitFor(() -> page(0) != null && list(0).getAdapter() != null && list(0).getCount() == 3);
    }

    private void sortBy(int item) {
        // Inflates the options menu into a MenuBuilder, opens its first item, and picks the given
        // entry from that item's submenu.
        MenuBuilder menu = new MenuBuilder(mActivity);
        mActivity.onCreateOptionsMenu(menu);
        MenuItem sort = menu.getItem(0);
        menu.performItemAction(sort, 0);
        menu.performItemAction(sort.getSubMenu().findItem(item), 0);
    }

    /** True once the page lists n apps, each with its size. */
    private boolean sized(int page, int n) {
        // Not sized while the page, its adapter or the expected row count is missing.
        if (page(page) == null || list(page).getAdapter() == null || list(page).getCount() != n) return false;
        for (int i = 0; i < n; i++) {
            // Any row still holding a size of -1 means its size request has not answered yet.
            if (((AppInfo) list(page).getAdapter().getItem(i)).size == -1) return false;
        }
        return true;
    }

    /** Ticks the rows, presses the page's button; returns the screens that report back, top first. */
    private List<Intent> tickAndPress(int page, int button, int... rows) {
        for (int row : rows) {
            // Each row is ticked by clicking its own view, as a tap would.
            list(page).performItemClick(list(page).getAdapter().getView(row, null, list(page)), row, 0);
        }
        page(page).getView().findViewById(button).performClick();
        List<Intent> screens = new ArrayList<>();
        // Every result-started intent is drained; entries with a negative request code come from
        // plain startActivity calls and are skipped.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(mActivity).getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode >= 0) screens.add(next.intent);
        }
        // Empties the queue of plain starts, so a later assertNull sees only what happens after
        // this call.
        while (shadowOf(mActivity).getNextStartedActivity() != null) { }
        return screens;
    }

    /** Starts with Vendor disabled and Zed installed, and shows the Pre-installed page's Disabled list. */
    private PackageManager showDisabledVendorAndZed() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Zed is installed as a 9 MB system app, and Vendor's enabled setting is set to disabled
        // through the package manager.
        install(shadowOf(pm), "org.example.zed", "Zed", 9, false, true);
        pm.setApplicationEnabledSetting("org.example.vendor", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        start();
        waitFor(() -> page(1) != null && list(1).getAdapter() != null);
        page(1).getView().findViewById(R.id.app_disabled).performClick();
        // The disabled list must show both apps, each with its size.
        waitFor(() -> sized(1, 2));
        return pm;
    }

    /** Ticks the rows, presses the page's button and answers the screens that report back. */
    private void tickPressAndReturn(int page, int button, int... rows) {
        // Each screen is answered with RESULT_CANCELED and no data.
        for (Intent screen : tickAndPress(page, button, rows)) {
            shadowOf(mActivity).receiveResult(screen, Activity.RESULT_CANCELED, null);
        }
    }

    @Test
    public void sameNamedAppsStayAndTicksFollowTheAppsAndClearAfterUninstall() throws Exception {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        install(spm, "org.example.notes", "Notes", 7, true, false);
        // A second app labelled Notes, with 0 MB of code, ties with the 7 MB one by name; both
        // rows must stay listed.
        install(spm, "org.example.notes2", "Notes", 0, true, false);
        start();
        waitFor(() -> sized(0, 5));
        assertEquals("Alpha Beta Gamma Notes Notes", names(list(0)));

        // Alpha ticked, then by size (Beta Notes Gamma Alpha Notes): the tick moves with Alpha.
        list(0).performItemClick(list(0).getAdapter().getView(0, null, list(0)), 0, 0);
        sortBy(R.id.by_size);
        // In the by-size order, row 3 is Alpha, so the tick must have moved there from row 0.
        waitFor(() -> list(0).isItemChecked(3) && !list(0).isItemChecked(0));

        // Uninstall Alpha and the small Notes, both cancelled: nothing stays ticked.
        tickPressAndReturn(0, R.id.btn_uninstall, 4);
        // A second press with nothing left ticked must start no activity.
        page(0).getView().findViewById(R.id.btn_uninstall).performClick();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void preInstalledTicksClearAfterDetailsAndFollowTheAppsOnResort() throws Exception {
        PackageManager pm = showDisabledVendorAndZed();
        assertEquals("Vendor Zed", names(list(1)));

        // Vendor ticked, its details left with it still disabled: nothing stays ticked.
        tickPressAndReturn(1, R.id.btn_disable, 0);
        page(1).getView().findViewById(R.id.btn_disable).performClick();
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // Zed ticked, then by size: the tick moves with Zed, so enabling Zed takes it off the list.
        list(1).performItemClick(list(1).getAdapter().getView(1, null, list(1)), 1, 0);
        sortBy(R.id.by_size);
        // By size, Zed's 9 MB comes before Vendor's 2 MB, so the tick is now on row 0.
        waitFor(() -> list(1).isItemChecked(0) && !list(1).isItemChecked(1));
        // Zed is enabled in the package manager before its screen answers, which is what drops it
        // from the disabled list.
        pm.setApplicationEnabledSetting("org.example.zed", PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        // No rows are passed, so the press acts on the tick that followed Zed through the sort.
        tickPressAndReturn(1, R.id.btn_disable);
        waitFor(() -> "Vendor".equals(names(list(1))));
    }

    @Test
    public void preInstalledAppsEnabledInTwoDetailsScreensBothLeaveTheDisabledList() throws Exception {
        PackageManager pm = showDisabledVendorAndZed();

        // Vendor and Zed ticked: the screens close from the top, Zed's first (Zed is enabled by
        // default); Vendor is enabled in the last one.
        List<Intent> screens = tickAndPress(1, R.id.btn_disable, 0, 1);
        for (int i = 0; i < screens.size(); i++) {
            // Vendor is enabled just before the last screen returns.
            if (i == screens.size() - 1) {
                pm.setApplicationEnabledSetting("org.example.vendor", PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
            }
            shadowOf(mActivity).receiveResult(screens.get(i), Activity.RESULT_CANCELED, null);
        }
        // Both apps must leave the disabled list once their screens have returned.
        waitFor(() -> list(1).getCount() == 0);
    }
}
