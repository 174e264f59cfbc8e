/*
 * Application subclass that stores itself in a static field for code without a Context, and sets
 * up the shared ImageLoader once per process.
 */
package com.dalvarix.util;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application{

	private static MyApplication instance;
	
	public static MyApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		// getInstance returns null until this line runs.
		instance = this;
		initImageLoader(getApplicationContext());
		super.onCreate();
	}


	
	public static void initImageLoader(Context context) {
		// LIFO loads the newest request first; the disc cache keeps at most 100 MD5-named files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(100)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

}
