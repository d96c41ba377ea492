/*
 * Opens the prinofen fragments for a person or a group from Beside's lists. Arguments travel in a
 * Bundle under the receiving fragments' own extra keys; profile screens are added to the fourth
 * layout, while conversations replace what the third layout shows.
 */
package com.obvalin.beside.utils.prinofen;

import android.app.Activity;
import android.os.Bundle;

import cn.com.prinofen.fragment.ContactsDetailInfoFragment;
import cn.com.prinofen.fragment.ConversationFragment;
import cn.com.prinofen.fragment.PGGroupConversationFragment;
import cn.com.prinofen.fragment.PGroupInfoFragment;
import cn.com.prinofen.util.FragmentNavigator;

import com.obvalin.beside.model.PersonGroupData;

/**
 * 从Beside的列表跳到飞信的界面: 查看人或群的资料, 或进入与之的会话.
 */
public class UISwitch {

	/**
	 * These keys must match the strings the receiving fragments read, so renaming them breaks the
	 * hand-over.
	 */
	private static final String EXTRA_TARGET = "cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET";
	private static final String EXTRA_USER_ID = "cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID";
	private static final String EXTRA_TARGET_DATA = "cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TARGET_DATA";
	private static final String EXTRA_TITLE = "cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE";

	/**
	 * @param lookup true查看资料(陌生人), false进入会话(好友)
	 */
	public void lookupOrConversationPersonData(Activity activity, boolean lookup, long userId) {
		Bundle args = new Bundle();
		// The user id goes as a decimal string, e.g. 12345 becomes "12345", and the conversation
		// target reuses the same string.
		args.putString(EXTRA_USER_ID, String.valueOf(userId));
		if (lookup) {
			ContactsDetailInfoFragment fragment = new ContactsDetailInfoFragment();
			fragment.setArguments(args);
			FragmentNavigator.addFragmentToFourthLayout(fragment);
		} else {
			args.putString(EXTRA_TARGET, String.valueOf(userId));
			ConversationFragment fragment = new ConversationFragment();
			fragment.setArguments(args);
			FragmentNavigator.replaceFragmentAtThirdLayout(fragment);
		}
	}

	/**
	 * @param lookup true查看群资料(非成员), false进入群会话(成员)
	 */
	public void lookupOrConversationGroupData(Activity activity, boolean lookup, PersonGroupData data) {
		Bundle args = new Bundle();
		args.putString(EXTRA_TARGET, data.getGroupuri());
		if (lookup) {
			// Only the profile view gets the whole PersonGroupData, passed as a Serializable; the
			// conversation instead gets the group name as its title.
			args.putSerializable(EXTRA_TARGET_DATA, data);
			PGroupInfoFragment fragment = new PGroupInfoFragment();
			fragment.setArguments(args);
			FragmentNavigator.addFragmentToFourthLayout(fragment);
		} else {
			args.putString(EXTRA_TITLE, data.getGroupname());
			PGGroupConversationFragment fragment = new PGGroupConversationFragment();
			fragment.setArguments(args);
			FragmentNavigator.replaceFragmentAtThirdLayout(fragment);
		}
	}
}
