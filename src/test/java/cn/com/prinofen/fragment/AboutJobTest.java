package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.FragmentNavigator;

import java.util.concurrent.BlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * I2: "check for an update" on the about screen asks the navigation server and offers the newer
 * release it names.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void checkForUpdateOffersTheNewerRelease() throws Exception {
		app = new SignedInApp("13900000901", "secret");
		app.login();
		app.servers.state.clientHighest = "9.9.9";
		app.servers.state.clientCompatible = "1.0.0";
		app.servers.state.clientDesc = "faster";
		app.servers.state.clientInstallUri = "http://download.example/prinofen.apk";
		AboutFragment about = new AboutFragment();
		FragmentNavigator.replaceFragmentAtThirdLayout(about);
		SignedInApp.run(300);

		BlockingQueue<Intent> offers = SignedInApp.listen("cn.com.prinofen.logic.AccountLogic.ACTION_UPDATE");
		about.getView().findViewById(R.id.check_version).performClick();
		Intent offer = SignedInApp.await(offers, "update offer");
		assertEquals("9.9.9", offer.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_HIGHEST"));
		assertEquals("http://download.example/prinofen.apk", offer.getStringExtra("cn.com.prinofen.Account.EXTRA_VERSION_INSTALL_URL"));
	}
}
