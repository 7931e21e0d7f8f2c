/*
 * Lazily created singleton that reads the system display's pixel size once, on the first
 * getInstance call; nothing here refreshes it afterwards.
 */
package com.example.xykjsdk.ui.ball;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高（像素）
 */
public class ScreenParam {
	private static ScreenParam instance;
	public int width;
	public int height;

	public static ScreenParam getInstance() {
		if (instance == null) {
			instance = new ScreenParam();
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			instance.width = dm.widthPixels;
			instance.height = dm.heightPixels;
		}
		return instance;
	}
}
