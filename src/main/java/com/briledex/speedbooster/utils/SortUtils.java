package com.briledex.speedbooster.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.briledex.speedbooster.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SortUtils {
	
	private static final String TAG = LogUtils.makeLogTag(SortUtils.class);
	
    /**
     * Rebuilds appList in place, ordered by appName. The map is keyed by appName and package name,
     * so apps with the same appName all stay.
     */
    public static ArrayList<AppInfo> sortByName(ArrayList<AppInfo> appList) {
    	
		final Map<String, AppInfo> namesMap = new HashMap<String, AppInfo>();
		for(AppInfo item : appList) {
			namesMap.put(item.appName + "\0" + item.packageName, item);
		}
		ArrayList<String> keys = new ArrayList<String>();
		Iterator<String> iterator = namesMap.keySet().iterator();
		while(iterator.hasNext()) {
			AppInfo item = namesMap.get(iterator.next());
			keys.add(item.appName + "\0" + item.packageName);
		}
		Collections.sort(keys);
		// Only clear after keys is built: namesMap still holds every kept item to refill from.
		appList.clear();
		for (String key : keys) {
	       appList.add(namesMap.get(key));
	   }
		
		return appList;
    }
    
    /**
     * Sorts in place, most recently installed first, and returns the same list.
     */
    public static ArrayList<AppInfo> sortByDate(ArrayList<AppInfo> appList) {
    	Collections.sort(appList, new AppItemDateComparator());
		return appList;
    }
    
    /**
     * Sorts in place, largest size first, and returns the same list.
     */
    public static ArrayList<AppInfo> sortBySize(ArrayList<AppInfo> appList) {
    	Collections.sort(appList, new AppItemSizeComparator());
		return appList;
    }
    
	static class AppItemSizeComparator implements Comparator<AppInfo> {
		@Override
		public int compare(AppInfo object1, AppInfo object2) {
			// Largest first; equal sizes compare as equal to keep the comparator contract
			return object1.size<object2.size?1:(object1.size>object2.size?-1:0);
		}
	}
	
	/**
	 * Looks up each app's firstInstallTime through its own PackageManager every time it is
	 * compared. An app that is no longer installed counts as installed at time 0, so it sorts last.
	 */
	static class AppItemDateComparator implements Comparator<AppInfo> {
		@Override
		public int compare(AppInfo app0, AppInfo app1) {
			PackageInfo packageInfo0 = null;
			try {
				packageInfo0 = app0.pm.getPackageInfo(app0.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			PackageInfo packageInfo1 = null;
			try {
				packageInfo1 = app1.pm.getPackageInfo(app1.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return Double.compare(packageInfo1 == null ? 0 : packageInfo1.firstInstallTime,
					packageInfo0 == null ? 0 : packageInfo0.firstInstallTime);
		}
	}
	
	

}
