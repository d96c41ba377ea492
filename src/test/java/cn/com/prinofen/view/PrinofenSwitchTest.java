package cn.com.prinofen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings switches: a tap toggles and reports, a quiet set (how the screens put a switch
 * back to what the server holds) does not report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinofenSwitchTest {

	@Test
	public void tapTogglesAndReportsQuietSetDoesNot() {
		PrinofenSwitch view = new PrinofenSwitch(RuntimeEnvironment.getApplication());
		final List<Boolean> reported = new ArrayList<Boolean>();
		view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				reported.add(isChecked);
			}
		});

		view.performClick();
		assertTrue(view.isChecked());
		view.setChecked(false, true);
		assertFalse(view.isChecked());
		view.setChecked(true);
		assertEquals("[true, true]", reported.toString());

		// the listener is still in place after a quiet set
		view.performClick();
		assertEquals("[true, true, false]", reported.toString());
	}
}
