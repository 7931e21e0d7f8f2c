/*
 * Initialises the Universal Image Loader singleton with a default configuration the first time a
 * helper is built, then keeps one set of display options for callers to pass with each image
 * request.
 */
package com.example.xykjsdk.component.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Display options for Universal Image Loader, which it initialises when nothing has yet.
 */
public class ImageLoaderHelper {
	private final DisplayImageOptions options;

	public ImageLoaderHelper(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			// The application context is used so the singleton holds no Activity.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// RGB_565 stores two bytes per pixel instead of four, without transparency; images are
		// cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public DisplayImageOptions getOptions() {
		return options;
	}
}
