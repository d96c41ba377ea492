/*
 * Opens the user's own profile from the header fragment and exercises its editors. Gender and
 * blood type are picked from a list dialog, birth date from a date picker dialog, and tapping the
 * region must start SelectLocationActivity. tap returns the newly shown dialog, choose clicks an
 * item and then the confirm button, and myRow checks the stored user row. Each saved value is
 * awaited on app.me, and gender and birth date are also awaited in the user table.
 */
package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.activity.SelectLocationActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.view.PrinofenDatePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * H2 and H3 on my profile: gender, blood type and age open their pickers and are saved; the
 * region opens the location list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFieldsJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	private static Dialog tap(View view) throws Exception {
		// Remembering the previous dialog makes the check fail when a click opens nothing, because
		// getLatestDialog would still return the old one.
		Dialog before = ShadowDialog.getLatestDialog();
		view.performClick();
		SignedInApp.run(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no picker", dialog != null && dialog != before && dialog.isShowing());
		return dialog;
	}

	/** picks the item of the dialog's list and confirms; the item's text */
	private static String choose(Dialog dialog, int position) {
		ListView items = (ListView) dialog.findViewById(R.id.listview_middle);
		// The row view comes from the adapter rather than from the list's children, so it exists
		// even before the list lays out; its text is read after confirming.
		View item = items.getAdapter().getView(position, null, items);
		items.performItemClick(item, position, position);
		dialog.findViewById(R.id.button_right).performClick();
		return ((TextView) item.findViewById(R.id.textview_item)).getText().toString();
	}

	private boolean myRow(String column, String value) {
		// The column name is joined into the selection, so only the fixed names used here are
		// passed; the id and value go through ? arguments.
		return SignedInApp.hasRow(PrinofenProviderUris.userUri, "_id=? AND " + column + "=?", String.valueOf(app.me.userId), value);
	}

	@Test
	public void profileFieldsOpenTheirPickersAndAreSaved() throws Exception {
		app = new SignedInApp("13900002301", "secret");
		MainActivity main = app.login();
		main.getFragmentManager().findFragmentById(R.id.second_layout_header).getView()
				.findViewById(R.id.item_person_message).performClick();
		SignedInApp.run(300);
		UserInfoFragment info = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof UserInfoFragment) {
				info = (UserInfoFragment) f;
			}
		}
		assertNotNull(info);
		View screen = info.getView();
		ControlWords.assertShownWithPicture(screen.findViewById(R.id.imageview_userinfo_prinofen_name_dis));
		ControlWords.assertShownWithPicture(screen.findViewById(R.id.imageview_userinfo_prinofen_impresa_dis));

		// Picking position 1 must store gender "1" on app.me and in the row.
		choose(tap(screen.findViewById(R.id.textview_userinfo_gender_id)), 1);
		assertTrue("gender not set", SignedInApp.runUntil(() -> "1".equals(app.me.gender) && myRow("gender", "1")));

		TextView bloodType = (TextView) screen.findViewById(R.id.textview_userinfo_blood_type);
		String picked = choose(tap(bloodType), 2);
		// Position 2 is checked through the label's text first, then app.me.bloodType must be "2".
		assertTrue("blood type not set", SignedInApp.runUntil(() -> picked.contentEquals(bloodType.getText())));
		assertEquals("2", app.me.bloodType);

		Dialog age = tap(screen.findViewById(R.id.textview_userinfo_age));
		((PrinofenDatePicker) ((ViewGroup) age.findViewById(R.id.linearlayout_middle)).getChildAt(0)).setDate("1990-05-06");
		age.findViewById(R.id.button_right).performClick();
		assertTrue("birthday not set", SignedInApp.runUntil(() -> "1990-05-06".equals(app.me.birthDate)
				&& myRow("birth_date", "1990-05-06")));

		screen.findViewById(R.id.textview_userinfo_country).performClick();
		// No wait is needed, because the click starts the activity at once.
		Intent location = shadowOf(main).getNextStartedActivity();
		assertNotNull("no location list", location);
		assertEquals(SelectLocationActivity.class.getName(), location.getComponent().getClassName());
	}
}
