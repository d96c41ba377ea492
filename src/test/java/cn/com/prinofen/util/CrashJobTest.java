package cn.com.prinofen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.prinofen.App;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * A17: a thread of the app that crashes gets the crash toast and, in debug mode, a crash file,
 * and the app exits after the handler's delay. (The exit ends with System.exit, which a test in
 * this JVM cannot run; it is only counted here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashJobTest.CountedExit.class, instrumentedPackages = "cn.com.prinofen.App")
public class CrashJobTest {

	@Implements(value = App.class, isInAndroidSdk = false)
	public static class CountedExit extends ShadowApplication {
		static volatile int exits;

		@Implementation
		protected void exitApp() {
			exits++;
		}
	}

	private static File[] crashFiles() {
		File[] files = StoreConfig.getPublicDir(StoreConfig.crashDirName).listFiles();
		return files == null ? new File[0] : files;
	}

	@Test
	public void crashedThreadToastsWritesCrashFileAndExits() throws Exception {
		PrinofenLog.setDebug(true);
		assertEquals(0, crashFiles().length);
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("worker broke");
			}
		}, "worker");
		worker.start();
		worker.join();

		long end = System.currentTimeMillis() + 10000;
		while (CountedExit.exits == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_crash_exit), ShadowToast.getTextOfLatestToast());
		assertEquals(1, crashFiles().length);
		assertTrue(new String(java.nio.file.Files.readAllBytes(crashFiles()[0].toPath())).contains("worker broke"));
		assertEquals(1, CountedExit.exits);
	}
}
