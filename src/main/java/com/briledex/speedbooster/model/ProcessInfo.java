/*
 * Pairs a running process record with a ResolveInfo, plus a memory figure that starts at 0 and a
 * check flag that starts true.
 */
package com.briledex.speedbooster.model;

import android.app.ActivityManager;
import android.content.pm.ResolveInfo;

import java.io.Serializable;

public class ProcessInfo implements Serializable{
	
	public ActivityManager.RunningAppProcessInfo runningInfo = null;
	public ResolveInfo resolveInfo = null;
	public int memory = 0;
	public boolean check = true;

	public ProcessInfo(ActivityManager.RunningAppProcessInfo info, ResolveInfo resolve) {
		runningInfo = info;
		resolveInfo = resolve;
	}
	
}
