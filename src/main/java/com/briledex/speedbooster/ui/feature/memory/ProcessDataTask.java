/*
 * An AsyncTask that builds the list of running processes to show. It first maps each launcher
 * activity's package to its ResolveInfo. It then keeps each running app process whose name is
 * exactly one of those packages, excluding this app. Each kept process is paired with its
 * ResolveInfo.
 */
package com.briledex.speedbooster.ui.feature.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.briledex.speedbooster.model.ProcessInfo;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.utils.ParallelsAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the running app processes other than this app's that the launcher shows, each with the
 * launcher entry of the package of the same name. Memory sizes are left to MemorySizeTask.
 */
public class ProcessDataTask extends ParallelsAsyncTask<Void, Void, ArrayList<ProcessInfo>> {
    private static final String TAG = LogUtils.makeLogTag(ProcessDataTask.class);

    private Context mContext;

    public ProcessDataTask(Context context) {
        mContext = context;
    }

    @Override
    protected ArrayList<ProcessInfo> doInBackground(Void... params) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = mContext.getPackageManager();

        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, ResolveInfo> launchers = new HashMap<String, ResolveInfo>();
        // Keyed by package name. A package with several launcher activities keeps the last
        // ResolveInfo returned.
        for (ResolveInfo resolve : packageManager.queryIntentActivities(launcher, 0)) {
            launchers.put(resolve.activityInfo.packageName, resolve);
        }

        ArrayList<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
        // null when no process runs
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The name must equal a launcher package exactly, so a package's secondary
                // processes with a suffixed name are left out.
                if (!process.processName.equals(mContext.getPackageName())
                        && launchers.containsKey(process.processName)) {
                    processInfos.add(new ProcessInfo(process, launchers.get(process.processName)));
                }
            }
        }
        // Never null: with no running processes the list is just empty.
        return processInfos;
    }
}
