package com.chinamobile.icloud.im.sync.util;

import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.GroupKind;

public final class GroupUtils {
	private GroupUtils() {
	}

	/**
	 * A group is shown and synced when it has a title that is not one of the pseudo groups
	 * (全部, 常用联系人, 未分组).
	 */
	public static boolean isDisplayGroup(String groupName) {
		return !TextUtils.isEmpty(groupName) && !groupName.equals(GroupKind.GROUP_ALL_TEXT)
				&& !groupName.equals(GroupKind.GROUP_COMMON_TEXT)
				&& !groupName.equals(GroupKind.GROUP_NO_TEXT);
	}
}
