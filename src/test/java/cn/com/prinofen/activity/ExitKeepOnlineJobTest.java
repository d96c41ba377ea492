package cn.com.prinofen.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.CheckBox;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.fragment.ControlWords;
import cn.com.prinofen.logic.AccountLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.stub.server.StandInServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job A10, the branch that keeps receiving messages: Back on the main screen asks how to exit;
 * leaving the box (which says what it does) unticked keeps the session and only puts the app in
 * the background. (The other branch ends the process with System.exit, which a test in this JVM
 * cannot run.)
 */
@RunWith(RobolectricTestRunner.class)
public class ExitKeepOnlineJobTest {

	@Test
	public void exitKeepingMessagesStaysOnline() throws Exception {
		StandInServers servers = StandInServers.start();
		ServiceRunner service = new ServiceRunner();
		try {
			servers.state.register("13900000010", "secret10");
			MainActivity main = Robolectric.buildActivity(MainActivity.class, service.login("13900000010", "secret10")).setup().get();
			assertTrue(service.runUntil(() -> userRowExists()));
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			service.run();
			Dialog dialog = ShadowDialog.getLatestDialog();
			CheckBox box = (CheckBox) dialog.findViewById(R.id.checkbox);
			ControlWords.assertShownWithWord(box);
			box.setChecked(false);
			dialog.findViewById(R.id.button_right).performClick();
			service.run();

			assertFalse(service.isStopped());
			assertTrue(AccountLogic.accountIsOnLine());
			Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.userUri,
					new String[] { "exit_is_receive_fetionmessage" }, "_id=?", new String[] { String.valueOf(AccountInfo.getUserId()) }, null);
			try {
				assertTrue(c.moveToFirst());
				assertTrue(c.getInt(0) == 1);
			} finally {
				c.close();
			}
		} finally {
			service.stop();
			servers.stop();
		}
	}

	private static boolean userRowExists() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(PrinofenProviderUris.userUri, null, "_id=?",
				new String[] { String.valueOf(AccountInfo.getUserId()) }, null);
		try {
			return c != null && c.moveToFirst();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
