package cn.com.prinofen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ContentValues;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.logic.SignedInApp;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job J1 on the square tab of a China Mobile user: a web service opens in SquareFuncFragment with
 * the user's credential, Caiyun opens the favourites list, which fills from the server (J4), and
 * 139 mail opens signed on (J2).
 */
@RunWith(RobolectricTestRunner.class)
public class SquareJobTest {
	private SignedInApp app;

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void squareServicesOpenInTheThirdPane() throws Exception {
		app = new SignedInApp("13900000801", "secret");
		app.servers.state.caiyunFavourites(app.me.mobile).put("fav-9", "<uniMsg><msgID>fav-9</msgID><usr>13900000801</usr>"
				+ "<snd>13900000801</snd><ttl>kept</ttl><drct>1</drct><lType>101</lType><t>20261201101500</t><ot>20261201101500</ot>"
				+ "<ctlg>10</ctlg><txt>kept note</txt><txtType>0</txtType><extInfo>13900000801:me</extInfo></uniMsg>");
		// the database lives on between tests, and the stand-in gives out the same user ids again:
		// a row of this id from an earlier account is taken as out of date, so the sign-in's
		// profile sync rewrites it
		ContentValues stale = new ContentValues();
		stale.put("version", "0");
		RuntimeEnvironment.getApplication().getContentResolver().update(PrinofenProviderUris.userUri, stale, "_id=?",
				new String[] { String.valueOf(app.me.userId) });
		RuntimeEnvironment.getApplication().getContentResolver().delete(PrinofenProviderUris.caiyunMsgUri, null, null);
		MainActivity main = app.login();
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.userUri, "_id=? AND mobile_no=?",
				String.valueOf(app.me.userId), app.me.mobile)));
		main.findViewById(R.id.square_m).performClick();
		SignedInApp.run(200);
		ListView list = (ListView) main.getFragmentManager().findFragmentById(R.id.second_layout).getView()
				.findViewById(R.id.square_list);
		assertEquals(7, list.getAdapter().getCount());

		item(list, R.string.prinofen_news).performClick();
		SignedInApp.run(200);
		Fragment third = main.getFragmentManager().findFragmentById(R.id.fragment_layout);
		assertTrue(String.valueOf(third), third instanceof SquareFuncFragment);
		String url = shadowOf((WebView) third.getView().findViewById(R.id.square_func_webview)).getLastLoadedUrl();
		assertEquals("http://f.10086.cn/info/c/?nid=1932&v=2&c=" + URLEncoder.encode(app.me.credential, "UTF-8"), url);

		item(list, R.string.prinofen_caiyun).performClick();
		assertTrue(SignedInApp.runUntil(() -> main.getFragmentManager().findFragmentById(R.id.fragment_layout)
				instanceof CaiyunFavoriteListFragment && SignedInApp.hasRow(PrinofenProviderUris.caiyunMsgUri, "msg_id=?", "fav-9")));

		// J2: 139 mail signs on with the credential; the mail page opens with the SSO id it got
		item(list, R.string.prinofen_email).performClick();
		assertTrue(SignedInApp.runUntil(() -> !app.servers.state.mailSessions.isEmpty()
				&& main.getFragmentManager().findFragmentById(R.id.fragment_layout) instanceof SquareFuncFragment));
		String sso = app.servers.state.mailSessions.keySet().iterator().next();
		assertEquals(app.me.mobile, app.servers.state.mailSessions.get(sso));
		SquareFuncFragment mail = (SquareFuncFragment) main.getFragmentManager().findFragmentById(R.id.fragment_layout);
		assertEquals("http://wapmail.10086.cn/wapsso2?Mobile_No=" + app.me.mobile + "&SSOID=" + sso + "&Flag=0",
				shadowOf((WebView) mail.getView().findViewById(R.id.square_func_webview)).getLastLoadedUrl());
	}

	/** J1: a China Telecom user, whose carrier the server reads from the number, gets no China Mobile rows */
	@Test
	public void chinaTelecomUserGetsNoChinaMobileRows() throws Exception {
		app = new SignedInApp("13300000801", "secret");
		ContentValues stale = new ContentValues();
		stale.put("version", "0");
		RuntimeEnvironment.getApplication().getContentResolver().update(PrinofenProviderUris.userUri, stale, "_id=?",
				new String[] { String.valueOf(app.me.userId) });
		MainActivity main = app.login();
		assertTrue(SignedInApp.runUntil(() -> SignedInApp.hasRow(PrinofenProviderUris.userUri, "_id=? AND carrier='CT'",
				String.valueOf(app.me.userId))));
		main.findViewById(R.id.square_m).performClick();
		SignedInApp.run(200);
		ListView list = (ListView) main.getFragmentManager().findFragmentById(R.id.second_layout).getView()
				.findViewById(R.id.square_list);
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name_tx);
			assertFalse(main.getString(R.string.prinofen_caiyun).contentEquals(title.getText()));
		}
	}

	/** the row of the list that shows the title, as the list makes it */
	private static View item(ListView list, int title) {
		ListAdapter adapter = list.getAdapter();
		String text = list.getContext().getString(title);
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(R.id.name_tx)).getText().toString())) {
				return row;
			}
		}
		assertNotNull("no " + text, null);
		return null;
	}
}
