package com.briledex.speedbooster.ui.feature.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.briledex.speedbooster.model.ProcessInfo;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.utils.ParallelsAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends background processes: without a list every running app process but this app's, with a
 * list only its checked entries.
 */
public class ProcessCleanTask extends ParallelsAsyncTask<Void, Void, Void> {
    private static final String TAG = LogUtils.makeLogTag(ProcessCleanTask.class);

    private Context mContext;
    private ArrayList<ProcessInfo> mProcessInfos;

    public ProcessCleanTask(Context context) {
        this(context, null);
    }

    public ProcessCleanTask(Context context, ArrayList<ProcessInfo> processInfos) {
        mContext = context;
        mProcessInfos = processInfos;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (mProcessInfos == null) {
            // null when no process runs
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (!process.processName.equals(mContext.getPackageName())) {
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
        return null;
    }
}
