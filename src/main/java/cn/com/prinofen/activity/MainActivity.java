/*
 * Main screen. A column of tab buttons picks the root list fragment shown in the second-level
 * pane; each tab's fragment is made once and kept in mRootFragments for reuse. MainViewFragment
 * holds the deeper panes, and FragmentNavigator is handed this activity's fragment manager before
 * anything is shown. An intent with a conversation target opens that conversation on the
 * recent-conversation tab. Back closes the background picker first, then lets MainViewFragment go
 * back, and otherwise shows the exit dialog.
 */
package cn.com.prinofen.activity;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.prinofen.fragment.BaseConversationUiFragment;
import cn.com.prinofen.fragment.BaseFragment;
import cn.com.prinofen.fragment.BesideFragment;
import cn.com.prinofen.fragment.CommunicationItemListFragment;
import cn.com.prinofen.fragment.ConversationFragment;
import cn.com.prinofen.fragment.EmIndexFragment;
import cn.com.prinofen.fragment.MainViewFragment;
import cn.com.prinofen.fragment.RecentConversationListFragment;
import cn.com.prinofen.fragment.SetbgGalleryFragment;
import cn.com.prinofen.fragment.SettingFragment;
import cn.com.prinofen.fragment.SmsContactsListFragment;
import cn.com.prinofen.fragment.SquareListFragment;
import cn.com.prinofen.fragment.UserHeaderFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.BitmapUtil;
import cn.com.prinofen.util.FragmentNavigator;

/**
 * 主界面：左侧导航栏，中间是当前栏目的列表（二级界面）和用户头部，其余部分由MainViewFragment
 * 管理三级、四级界面。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Key under which the shown tab's view id survives recreation.
	 */
	private static final String EXTRA_CURRENT_TAB = "cn.com.prinofen.activity.MainActivity.EXTRA_CURRENT_TAB";

	/**
	 * The tab button ids, also walked to set each tab's selected state and colour.
	 */
	private static final int[] TABS = { R.id.new_message_m, R.id.contact_m, R.id.sms_m, R.id.beside_m,
			R.id.square_m, R.id.em_shop_m, R.id.setting_m };

	/** 各栏目的根Fragment，切换栏目时复用 */
	private final SparseArray<BaseFragment> mRootFragments = new SparseArray<BaseFragment>();
	private MainViewFragment mMainViewFragment;
	/**
	 * Non-null while the background picker is shown. It stops the picker being added twice and is
	 * the first thing Back checks.
	 */
	private SetbgGalleryFragment mSetbgFragment;
	/**
	 * View id of the shown tab. It is 0 until the first showRootFragment, which is how a restored
	 * fragment is told apart.
	 */
	private int mCurrentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowNoTitle(true);
		setContentView(R.layout.activity_main);
		// This must come before showRootFragment below, which replaces fragments through
		// FragmentNavigator.
		FragmentNavigator.setFragmentManager(getFragmentManager());
		if (savedInstanceState == null) {
			mMainViewFragment = new MainViewFragment();
			getFragmentManager().beginTransaction().add(R.id.main_view_fragment, mMainViewFragment)
					.add(R.id.second_layout_header, new UserHeaderFragment()).commit();
			// Runs the adds now, so both fragments are attached before the first tab is shown.
			getFragmentManager().executePendingTransactions();
		} else {
			// After a restore the fragment manager has recreated MainViewFragment, so it is looked
			// up, not made again.
			mMainViewFragment = (MainViewFragment) getFragmentManager().findFragmentById(R.id.main_view_fragment);
		}
		for (int tab : TABS) {
			findViewById(tab).setOnClickListener(this);
		}
		findViewById(R.id.setbg_m).setOnClickListener(this);
		// A first launch opens the recent-conversation tab, and a restore reopens the saved tab.
		showRootFragment(savedInstanceState == null ? R.id.new_message_m
				: savedInstanceState.getInt(EXTRA_CURRENT_TAB, R.id.new_message_m));
		loadBackground();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The panes of MainViewFragment exist only once its view is made, after onCreate.
		if (savedInstanceState == null) {
			// Only on a fresh start, so recreating the activity does not open the intent's
			// conversation a second time.
			handleIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls return this newest intent.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(EXTRA_CURRENT_TAB, mCurrentTab);
	}

	/**
	 * 通知栏和系统联系人打开会话：带有会话对象时打开该会话
	 */
	private void handleIntent(Intent intent) {
		if (!TextUtils.isEmpty(intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET"))) {
			showRootFragment(R.id.new_message_m);
			ConversationFragment conversation = new ConversationFragment();
			// All of the intent's extras, including the target, become the conversation fragment's
			// arguments.
			conversation.setArguments(intent.getExtras());
			FragmentNavigator.replaceFragmentAtThirdLayout(conversation);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setbg_m) {
			showSetBgFragment();
		} else {
			showRootFragment(v.getId());
		}
	}

	/**
	 * 在二级界面显示所选栏目的根Fragment
	 */
	private void showRootFragment(int tab) {
		BaseFragment fragment = mRootFragments.get(tab);
		if (fragment == null) {
			// After a restore the manager has already put back the fragment of the saved tab.
			Fragment restored = mCurrentTab == 0 ? getFragmentManager().findFragmentById(R.id.second_layout) : null;
			// Only while no tab has been shown yet (mCurrentTab 0) is the fragment already in
			// second_layout reused. Later misses always create a new fragment.
			fragment = restored != null ? (BaseFragment) restored : newRootFragment(tab);
			mRootFragments.put(tab, fragment);
		}
		for (int id : TABS) {
			TextView tabView = (TextView) findViewById(id);
			tabView.setSelected(id == tab);
			tabView.setTextColor(getResources().getColor(
					id == tab ? R.color.group_tab_selected_color : R.color.group_tab_normal_color));
		}
		mCurrentTab = tab;
		FragmentNavigator.replaceFragment(R.id.second_layout, fragment);
	}

	private BaseFragment newRootFragment(int tab) {
		switch (tab) {
		case R.id.contact_m:
			return new CommunicationItemListFragment();
		case R.id.sms_m:
			return new SmsContactsListFragment();
		case R.id.beside_m:
			return new BesideFragment();
		case R.id.square_m:
			return new SquareListFragment();
		case R.id.em_shop_m:
			return new EmIndexFragment();
		case R.id.setting_m:
			return new SettingFragment();
		default:
			// The default covers new_message_m and any id not listed above.
			return new RecentConversationListFragment();
		}
	}

	/**
	 * 显示更换背景
	 */
	private void showSetBgFragment() {
		if (mSetbgFragment == null) {
			mSetbgFragment = new SetbgGalleryFragment();
			// commitAllowingStateLoss lets this run after the state was saved without throwing;
			// the picker may then be absent after a restore.
			getFragmentManager().beginTransaction().replace(R.id.setbg_layout, mSetbgFragment)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * 关闭更换背景，由SetbgGalleryFragment调用
	 */
	public void removesetBgFragment() {
		if (mSetbgFragment != null) {
			FragmentNavigator.removeFragment(mSetbgFragment);
			mSetbgFragment = null;
		}
	}

	/**
	 * 显示上次选中的背景
	 */
	private void loadBackground() {
		Cursor cursor = getContentResolver().query(PrinofenProviderUris.backImageUri,
				new String[] { "file_path", "file_type" }, "is_selected = ?", new String[] { "1" }, null);
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String path = cursor.getString(0);
				Bitmap bitmap;
				// file_type 1 is a file path decoded at screen size; any other value names an
				// asset.
				if (cursor.getInt(1) == 1) {
					DisplayMetrics dm = getResources().getDisplayMetrics();
					bitmap = BitmapUtil.decodeSampledFile(this, path, dm.widthPixels, dm.heightPixels);
				} else {
					bitmap = BitmapUtil.decodeAsset(this, path);
				}
				if (bitmap != null) {
					findViewById(R.id.bgpiclayout).setBackgroundDrawable(BitmapUtil.toDrawable(bitmap));
				}
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * 会话中的开放平台应用由本Activity启动（请求码104），其返回交给当前一对一会话
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment chat = getFragmentManager().findFragmentById(R.id.fragment_layout);
		// Passed on only for the open-API request code when fragment_layout holds a
		// ConversationFragment; other results stop here.
		if (requestCode == BaseConversationUiFragment.REQUEST_CODE_OPEN_API && chat instanceof ConversationFragment) {
			chat.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSetbgFragment != null) {
				removesetBgFragment();
				return true;
			}
			if (mMainViewFragment != null && mMainViewFragment.onKeyDown(keyCode, event)) {
				return true;
			}
			// Back is always consumed: with nothing else to close, the exit dialog is shown
			// instead of finishing.
			mApp.showExitDialog(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
