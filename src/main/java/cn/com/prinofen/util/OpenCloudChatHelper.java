/*
 * Opens the cloud chat space screen and decides whether it may be offered. openChat places an
 * OpenCloudChatFragment in the third or fourth layout. hasCloudCarrier and isCloudEnabled both
 * read the current user's row from the user content provider. isCloudEnabled consults the
 * IS_OPEN_CLOUD user config first. The singleton is created lazily without synchronization.
 */
package cn.com.prinofen.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.fragment.OpenCloudChatFragment;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

import com.obvalin.xml.StringUtils;

/**
 * 开通飞信空间逻辑帮助类
 * 
 */
public class OpenCloudChatHelper {
	private OpenCloudChatHelper() {

	}

	private static OpenCloudChatHelper instance;

	public static OpenCloudChatHelper getInstance() {
		if (instance == null)
			instance = new OpenCloudChatHelper();
		return instance;
	}

	public void openChat(Context context, int whichLeavelLayout, int type) {
		OpenCloudChatFragment openCloudChatFragment = new OpenCloudChatFragment();
		// Level 3 replaces the fragment without arguments; any other value adds it to the fourth
		// layout with the layout level and type.
		if (whichLeavelLayout == 3) {
			FragmentNavigator.replaceFragmentAtThirdLayout(openCloudChatFragment);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("whichlevle_layout", 4);
			bundle.putInt("whichopen_type", type);
			openCloudChatFragment.setArguments(bundle);
			FragmentNavigator.addFragmentToFourthLayout(openCloudChatFragment);
		}
	}

	/**
	 * 开通飞信空间 是否可以呼出 判断是否是云运营商
	 * 
	 * @param context
	 * @return
	 */
	public boolean hasCloudCarrier(Context context) {
		String carrier = "";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.withAppendedPath(PrinofenProviderUris.userUri, String.valueOf(AccountInfo.getUserId())), null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.getString(cursor.getColumnIndex("services"));
				// Only the first row's carrier is checked, and NetworkUtil.isCloudCarrier makes
				// the decision.
				carrier = cursor.getString(cursor.getColumnIndex("carrier"));
				if (NetworkUtil.isCloudCarrier(carrier)) {
					return true;
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * 开通飞信空间 是否可以呼出(判断是否开通飞信空间)
	 * 
	 * @param context
	 * @return
	 */
	public boolean isCloudEnabled(Context context) {
		// 1 means true and 0 means false; anything else, including the default of -1 when unset,
		// falls through to the provider.
		int isOpen = StoreConfig.UserConfig.getInt("IS_OPEN_CLOUD", -1);// 先查询系统配置文件的数据
		if (isOpen == 1) {// 已开通飞信空间
			return true;
		} else if (isOpen == 0) {// 未开通飞信空间
			return false;
		} else {// 系统配置数据没有读入
			String services = "";
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(Uri.withAppendedPath(PrinofenProviderUris.userUri, String.valueOf(AccountInfo.getUserId())), null, null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					services = cursor.getString(cursor.getColumnIndex("services"));
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
			if (!StringUtils.isEmpty(services)) {
				// Services is comma-separated and must contain exactly "12": "3,12" matches, but
				// "3, 12" does not because of the space.
				String[] serviceIds = services.split(",");
				for (String serviceId : serviceIds) {
					if ("12".equals(serviceId))
						return true;
				}
			}
		}
		return false;
	}
}
