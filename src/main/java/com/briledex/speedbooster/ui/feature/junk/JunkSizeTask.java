/*
 * Works out each listed app's cache size and icon, and reports each result through the callback.
 * doInBackground calls the hidden PackageManager getPackageSizeInfo method through reflection,
 * once per JunkChild in the map, with a new stats observer for each call. Each observer writes the
 * cache size and icon into its own child and then passes that child to the callback.
 * doInBackground returns once all requests are issued and does not wait for any observer.
 */
package com.briledex.speedbooster.ui.feature.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.briledex.speedbooster.ui.feature.junk.model.JunkChild;
import com.briledex.speedbooster.utils.ParallelsAsyncTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class JunkSizeTask extends ParallelsAsyncTask<Void, Void, Void> {
	private Context mContext;
	private JunkSizeCallback mCallback;
	private Map<String, JunkChild> mChildren;
	private PackageManager mPackageManager;

	public JunkSizeTask(Context cxt, JunkSizeCallback callback, Map<String, JunkChild> items) {
		mContext = cxt;
		mCallback = callback;
		mChildren = items;
		mPackageManager = cxt.getPackageManager();
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			final PackageManager pm = mContext.getPackageManager();
			// Hidden API, reached through reflection
			Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
			try {
				// A null map entry throws inside the loop and is caught by the last catch, so the
				// remaining children are never requested.
				for (String key : mChildren.keySet()) {
					final JunkChild child = mChildren.get(key);
					// The child is captured as final, so each observer updates the entry it was
					// created for.
					getPackageSizeInfo.invoke(pm, child.packageName, new IPackageStatsObserver.Stub() {
						@Override
						public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
							// Overwrites any earlier size with the cache size in bytes from the
							// stats.
							child.cacheableSize = pStats.cacheSize;
							// Stays null when the package is not installed, as getIcon returns
							// null then.
							child.icon = getIcon(child.packageName);

							// The callback is optional: with none, the child is still updated but
							// nobody is told.
							if (mCallback != null) {
								mCallback.onGetSystemSize(child);
							}
						}
					});
				}
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the icon through the package's ApplicationInfo and logs the lookup failure instead of
	 * throwing it.
	 */
	private Drawable getIcon(String packageName) {
		Drawable ret = null;
		try {
			ApplicationInfo appInfo = mPackageManager.getApplicationInfo(packageName, 0);
			ret = mPackageManager.getApplicationIcon(appInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
