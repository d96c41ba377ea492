package cn.com.prinofen.accountsync;

import android.os.Environment;

import java.io.File;

import cn.com.prinofen.store.StoreConfig;

/**
 * The app's folder on the external storage.
 */
public final class AppDirectories {

	public static final String baseDir = Environment.getExternalStorageDirectory() + File.separator + StoreConfig.rootDirName;

	private AppDirectories() {
	}
}
