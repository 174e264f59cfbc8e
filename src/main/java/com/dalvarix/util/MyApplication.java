package com.dalvarix.util;

import android.app.Application;
import android.content.Context;

import com.b.a.a.a.b.c;
import com.b.a.b.a.k;
import com.b.a.b.d_2;
import com.b.a.b.e_2;

/**
 * Holds the single application instance for code that has no Context at hand.
 */
public class MyApplication extends Application{

	private static MyApplication instance;
	
	public static MyApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		// Set before anything else so getInstance works for code that runs during start-up.
		instance = this;
		initImageLoader(getApplicationContext());
		super.onCreate();
	}


	
	public static void initImageLoader(Context context) {
		e_2 config = new e_2.a_2(context)
				.b(3)
				.a()
				.a(new c())
				.f(100)
				.a(k.LIFO)
				.b()
				.c();
		d_2.a().a(config);
	}

}
