/*
 * Fills in the size and icon for every AppInfo in the given map. It calls the package manager's
 * size query once per package. Each result arrives through an observer, which writes into that
 * same AppInfo and then hands it to the callback. Sizes are delivered only through the callback,
 * never through the task's result, which is always null.
 */
package com.briledex.speedbooster.ui.feature.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.briledex.speedbooster.model.AppInfo;
import com.briledex.speedbooster.utils.ParallelsAsyncTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class AppSizeTask extends ParallelsAsyncTask<Void, Void, Void> {

    private Context mContext;
    private AppSizeCallback mCallback;
    private ArrayList<AppInfo> mApps;
    private PackageManager mPackageManager;
    private Map<String, AppInfo> mAppInfos;

    public AppSizeTask(Context context, AppSizeCallback callback, Map<String, AppInfo> appInfos) {
        mContext = context;
        mCallback = callback;
        mAppInfos = appInfos;
        mPackageManager = context.getPackageManager();
    }

    /**
     * Returns null when the package is no longer installed. In that case the AppInfo is still
     * reported, just without an icon.
     */
    private Drawable getIcon(String packageName) {
        Drawable icon = null;
        try {
        	ApplicationInfo info = mPackageManager.getApplicationInfo(packageName, 0);
        	icon = mPackageManager.getApplicationIcon(info);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return icon;
    }

	@Override
	protected Void doInBackground(Void... params) {

        try {
            // This uses the context's package manager directly rather than mPackageManager. Both
            // come from the same context.
            PackageManager pm = mContext.getPackageManager();
            // hidden API, reached through reflection
            Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            // These catches sit inside the loop, so one failing invoke skips only its own package.
            for(final String key : mAppInfos.keySet()) {
                final AppInfo appInfo = mAppInfos.get(key);
                try {
                    // The observer is created once per package and closes over that package's
                    // AppInfo. Each reply therefore updates only its own entry.
                    getPackageSizeInfo.invoke(pm, appInfo.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                            // Only code and data are counted. For example, 4,000,000 bytes of code
                            // plus 1,000,000 bytes of data gives a size of 5,000,000.
                            appInfo.size = pStats.codeSize + pStats.dataSize;
                            appInfo.icon = getIcon(appInfo.packageName);

                            // A null callback is allowed. The AppInfo is then updated in place
                            // without notifying anyone.
                            if (mCallback != null) {
                                mCallback.onGetSize(appInfo);
                            }
                        }
                    });
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
		return null;
	}
}
