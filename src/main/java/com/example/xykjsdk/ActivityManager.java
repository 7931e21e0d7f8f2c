/*
 * Keeps a process-wide list of live BaseActivity instances in the order they were added, so the
 * most recently opened one still alive can be found.
 */
package com.example.xykjsdk;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
	/**
	 * Static, and the last element is treated as the top.
	 */
	private static List<BaseActivity> activities = new ArrayList<BaseActivity>();
	private static ActivityManager mInstance;
	
	public static ActivityManager getInstance(){
		synchronized (ActivityManager.class) {
			if(mInstance == null){
				mInstance = new ActivityManager();
			}
		}
		return mInstance;
	}

	public synchronized void addActivity(BaseActivity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	/**
	 * 获取栈顶activity
	 */
	public synchronized BaseActivity getTopActivity() {
		BaseActivity activity = null;
		// An empty list yields null, which BaseActivity.finish then stores as currentActivity.
		if (activities.size() > 0) {
			activity = activities.get(activities.size() - 1);
		}
		return activity;
	}

	
}
