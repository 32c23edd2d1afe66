/*
 * An AsyncTask that ends background processes through the ActivityManager and returns no result.
 * Without a list it walks the running app processes and skips this app's own process and the kept
 * package. With a list it ends only the entries whose check flag is set. Subclasses override
 * onPostExecute to act once the cleanup has finished.
 */
package com.briledex.speedbooster.ui.feature.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.briledex.speedbooster.model.ProcessInfo;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.utils.ParallelsAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends background processes: without a list every running app process but this app's and the kept
 * package's, with a list only its checked entries.
 */
public class ProcessCleanTask extends ParallelsAsyncTask<Void, Void, Void> {
    private static final String TAG = LogUtils.makeLogTag(ProcessCleanTask.class);

    private Context mContext;
    private ArrayList<ProcessInfo> mProcessInfos;
    private String mKeepPackage;

    public ProcessCleanTask(Context context) {
        // The cast picks the list constructor; a bare null would be ambiguous between the list and
        // String overloads.
        this(context, (ArrayList<ProcessInfo>) null);
    }

    public ProcessCleanTask(Context context, ArrayList<ProcessInfo> processInfos) {
        mContext = context;
        mProcessInfos = processInfos;
    }

    /**
     * Without a list, leaving keepPackage's process running too.
     */
    public ProcessCleanTask(Context context, String keepPackage) {
        this(context);
        mKeepPackage = keepPackage;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // mKeepPackage is read only in this branch; a given list is filtered by its check flags
        // alone.
        if (mProcessInfos == null) {
            // null when no process runs
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Compares process names with package names exactly, so the skip applies only
                    // to a process named exactly after the package.
                    if (!process.processName.equals(mContext.getPackageName())
                            && !process.processName.equals(mKeepPackage)) {
                        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission
                        // and affects only processes that are in the background.
                        activityManager.killBackgroundProcesses(process.processName);
                    }
                }
            }
        } else {
            for (ProcessInfo info : mProcessInfos) {
                if (info.check) {
                    activityManager.killBackgroundProcesses(info.runningInfo.processName);
                }
            }
        }
        // Void task: onPostExecute receives null and serves only as the completion signal.
        return null;
    }
}
