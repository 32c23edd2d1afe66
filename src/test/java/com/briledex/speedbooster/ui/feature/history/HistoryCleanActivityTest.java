/*
 * Checks the history cleaner under Robolectric. It installs a package that resolves http VIEW
 * intents, the com.android.vending package and two finished downloads, and expects three cleanable
 * entries. After rows 1 and 2 are tapped and Clean is pressed, the download list must be empty and
 * an app-details settings screen for com.android.vending must have been started.
 */
package com.briledex.speedbooster.ui.feature.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.briledex.speedbooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HistoryCleanActivityTest {

    private static void install(ShadowPackageManager pm, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Both source paths point to the same APK path.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + packageName + ".apk";
        pm.installPackage(info);
    }

    private static void click(ListView list, int position) {
        // Clicks through a freshly built row view, with the position used as the id; unlike the
        // looper-idling helpers elsewhere, it runs no queued work.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void listsInstalledAppsCleansDownloadsAndOpensPlayDetails() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        install(pm, "org.example.browser");
        install(pm, "com.android.vending");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Makes org.example.browser resolve a VIEW intent for an http URI.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        for (int i = 0; i < 2; i++) {
            long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://example.org/" + i)));
            // Marks each enqueued download successful; the clean must remove both.
            shadowOf(shadowDownloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }

        HistoryCleanActivity activity = Robolectric.buildActivity(HistoryCleanActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.history_list);
        // Three entries are expected, in the order of the names below.
        assertEquals(3, list.getCount());
        String[] names = {"Browser history", "Download history", "Google Play search history"};
        for (int i = 0; i < names.length; i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.app_name);
            assertEquals(names[i], name.getText().toString());
        }

        click(list, 1);
        click(list, 2);
        activity.findViewById(R.id.btn_clean).performClick();

        // Clean must leave no download requests and open the application-details settings for
        // com.android.vending, passed as a package: URI.
        assertEquals(0, shadowDownloads.getRequestCount());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.android.vending", settings.getDataString());
    }
}
