/*
 * Measures, in the background, how much memory each given process uses. For each ProcessInfo it
 * asks ActivityManager for that single pid's memory info and collects the total PSS values, in
 * kilobytes, in list order. A null process list gives a null result, and an empty list gives an
 * empty one.
 */
package com.briledex.speedbooster.ui.feature.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.briledex.speedbooster.model.ProcessInfo;
import com.briledex.speedbooster.utils.ParallelsAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class MemorySizeTask extends ParallelsAsyncTask<Void, Void, List<Integer>> {
	
	private Context mContext;
	private ActivityManager mActivityManager;
	
	private ArrayList<ProcessInfo> mProcessInfos;
	
	public MemorySizeTask(Context context, ArrayList<ProcessInfo> processInfos) {
		mContext = context;
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        mProcessInfos = processInfos;
	}
	
	@Override
	protected List<Integer> doInBackground(Void... params) {
		List<Integer> used = null;
		if (mProcessInfos == null)
			return null;
		
		used = new ArrayList<Integer>();			
		for (int i = 0; i < mProcessInfos.size(); i++) {
			int[] pids = new int[] { mProcessInfos.get(i).runningInfo.pid };
			// Asking for one pid at a time adds one entry for each MemoryInfo returned, so the
			// entries follow the order of mProcessInfos.
			Debug.MemoryInfo[] memoryInfoArray = mActivityManager.getProcessMemoryInfo(pids);
			for (Debug.MemoryInfo memoryInfo:memoryInfoArray) {
				used.add(Integer.valueOf(memoryInfo.getTotalPss()));
			}
		}
		return used;				
	}
}
