/*
 * On process start, gets the BesideInitUtil singleton and initializes it with this application and
 * false before calling the superclass onCreate; on low memory, closes the image cache through that
 * instance.
 */
package com.obvalin.beside.application;

import android.app.Application;
import android.util.Log;

public class BesideApplication extends Application {
	
	private BesideInitUtil mBesideInitUtil;

	@Override
	public void onCreate() {
		
		Log.e("BesideApplication", "BesideInitUtil() onCreate ");
		mBesideInitUtil = BesideInitUtil.getBesideInitUtilInstance();
		mBesideInitUtil.initBeside(this, false);
		
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mBesideInitUtil.closeImageCache();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
