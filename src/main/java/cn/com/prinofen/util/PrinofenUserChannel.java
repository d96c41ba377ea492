package cn.com.prinofen.util;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.store.StoreConfig;

/**
 * The user channel that App hands the Beside side (BesidePrinofenChannel.setiPrinofenUserChannel):
 * the signed-in user's properties by name ("id", "ckey", "loginname", "nickname"), which the
 * Beside proxy answers getUserProties with, and by user id the portrait directory.
 */
public class PrinofenUserChannel implements StringResolver {

	@Override
	public String getStringById(int resId) {
		return StoreConfig.getPublicDir(StoreConfig.portraitDirPath).getAbsolutePath();
	}

	@Override
	public String getStringByName(String name) {
		if ("id".equals(name)) {
			return String.valueOf(AccountInfo.getUserId());
		} else if ("ckey".equals(name)) {
			return AccountInfo.getCredential();
		} else if ("loginname".equals(name)) {
			return AccountInfo.getUserName();
		} else if ("nickname".equals(name)) {
			return AccountInfo.getNickname();
		}
		return null;
	}
}
