package cn.com.prinofen.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * N4: a broadcast another app sends to the exit relay, whatever its action, is passed on as the
 * app's exit broadcast that every screen listens for (and ends the process on).
 */
@RunWith(RobolectricTestRunner.class)
public class ExitReceiverJobTest {

	@Test
	public void anyBroadcastBecomesTheExitBroadcast() throws Exception {
		assertTrue("not open to other apps", RuntimeEnvironment.getApplication().getPackageManager().getReceiverInfo(
				new ComponentName(RuntimeEnvironment.getApplication(), ExitReceiver.class), 0).exported);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("some.other.app.QUIT").setClass(RuntimeEnvironment.getApplication(), ExitReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("cn.com.prinofen.toexit", sent.get(sent.size() - 1).getAction());
	}
}
