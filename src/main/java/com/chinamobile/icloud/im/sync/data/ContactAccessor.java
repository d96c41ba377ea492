/*
 * Provides a device-contacts access layer whose concrete implementation is chosen once at runtime
 * by platform SDK level. The abstract class holds the shared logic: raw-contact selection strings
 * that filter out a list of account types, a local-contact count, and building a GroupList from
 * the groups provider. Group membership and all contact load, update and delete work are left to
 * the subclass that getInstance picks. SIM_SELECTION_ARGS is static, shared state: getFilterArgs
 * can replace it, and later selections read it.
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.icloud.im.sync.util.GroupUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ContactAccessor {

	/**
	 * Lazily created singleton. After the first successful getInstance call, every later call
	 * returns this same object.
	 */
	private static ContactAccessor sInstance;
	/**
	 * Account types that count as non-local. The array is used both to build the `<>?`
	 * placeholders and as the query arguments, so both must come from the same array.
	 * getFilterArgs may replace it with a configured list.
	 */
	public static String[] SIM_SELECTION_ARGS = null;

	static {
		SIM_SELECTION_ARGS = new String[] {
		"com.anddroid.contacts.sim",
		"com.card.contacts",
		"vnd.sec.contact.sim",
		"ztespecial_sim.com",
		"com.android.huawei.sim", "com.oppo.contacts.sim",
		"SIM Account",
		"vnd.sec.contact.sim2",
		"accounttype.hisense.contacts.card",
		"com.coolpad.card.contacts",
		"com.tencent.mm.account",
		"com.taobao",
		"cn.com.prinofen.accountsync",
		"com.android.exchange",
		"com.sonyericsson.adncontacts",
		"sprd.com.android.account.sim", "com.android.contact.sim",
		"com.android.contacts.sim",
		"DeviceOnly" };
	}

	/**
	 * Builds the accessor on first use and caches it. A missing or uninstantiable class is
	 * rethrown as IllegalStateException.
	 */
	public static ContactAccessor getInstance() {
		if (sInstance == null) {
			String className;
			// Build.VERSION.SDK is a string, so it is parsed first. For example, "4" is below
			// ECLAIR and selects ContactAccessorSdk3_4, while "8" selects ContactAccessorSdk5.
			int sdk = Integer.parseInt(Build.VERSION.SDK);
			if (sdk < Build.VERSION_CODES.ECLAIR) {
				className = "com.chinamobile.icloud.im.sync.data.ContactAccessorSdk3_4";
			} else {
				className = "com.chinamobile.icloud.im.sync.data.ContactAccessorSdk5";
			}

			// Loading by class name means only the chosen subclass is ever loaded. asSubclass
			// fails if that class does not extend ContactAccessor.
			try {
				// 利用reflection构建合适的类
				Class<? extends ContactAccessor> clazz = Class.forName(
						className).asSubclass(ContactAccessor.class);
				sInstance = clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		return sInstance;
	}

	/**
	 * Matches rows that are not deleted and have either no account type or a type different from
	 * every given one. With two types the result is `deleted=0 AND (account_type IS NULL  OR
	 * (account_type<>? and account_type<>?))`. With a null or empty array only the IS NULL test
	 * remains.
	 */
	public static String getSelectionSIM(boolean notIN, String[] accounttypes) {
		StringBuffer sel = new StringBuffer();
		sel.append(RawContacts.DELETED).append("=0 AND (");
		sel.append(RawContacts.ACCOUNT_TYPE).append(" IS NULL ");
		if (accounttypes != null && accounttypes.length > 0) {
			sel.append(" OR (");
			for (int i = 0; i < accounttypes.length; i++) {
				if (i != accounttypes.length - 1)
					sel.append(RawContacts.ACCOUNT_TYPE).append("<>? and ");
				else
					sel.append(RawContacts.ACCOUNT_TYPE).append("<>?");
			}
			sel.append(")");
		}
		// Closes the group opened after `AND (`, so the OR never escapes the deleted test.
		return sel.append(")").toString();
	}

	/**
	 * Same account-type filter as getSelectionSIM, but without the deleted condition, so deleted
	 * rows also match.
	 */
	public static String getSelectionSIMNoDeleted(boolean notIN,
			String[] accounttypes) {
		StringBuffer sel = new StringBuffer();
		sel.append(" (");
		sel.append(RawContacts.ACCOUNT_TYPE).append(" IS NULL ");
		if (accounttypes != null && accounttypes.length > 0) {
			sel.append(" OR (");
			for (int i = 0; i < accounttypes.length; i++) {
				if (i != accounttypes.length - 1)
					sel.append(RawContacts.ACCOUNT_TYPE).append("<>? and ");
				else
					sel.append(RawContacts.ACCOUNT_TYPE).append("<>?");
			}
			sel.append(")");
		}
		return sel.append(")").toString();
	}

	/**
	 * get the number of local contact
	 */
	public int getLocalContactsCount(Context context) {
		// Runs first so that any configured filter replaces SIM_SELECTION_ARGS before the
		// selection and its arguments are built from it.
		getFilterArgs(context);
		String sel = ContactAccessor.getSelectionSIM(false, SIM_SELECTION_ARGS);
		Cursor rawCur = context.getContentResolver().query(
				RawContacts.CONTENT_URI, null, sel, SIM_SELECTION_ARGS, null);
		int size = 0;
		// A null cursor from the resolver is reported as zero contacts.
		if (rawCur != null) {
			size = rawCur.getCount();
			rawCur.close();
		}
		return size;
	}

	/**
	 * Normalises a comma list and stores it as the shared exclusion array. For example, ",a,,b,"
	 * becomes "a,b" and then {"a","b"}. An empty or null filter keeps the previous array. A filter
	 * made only of commas leaves one empty-string entry.
	 */
	public static void getFilterArgs(Context context) {
		String filterStr = ContactManager.getContactFilter(context);
		if (!TextUtils.isEmpty(filterStr)) {
			filterStr = filterStr.replaceAll(",+", ",");
			if (filterStr.startsWith(",")) {
				filterStr = filterStr.replaceFirst(",", "");
			}
			if (filterStr.endsWith(",")) {
				filterStr = filterStr.substring(0, filterStr.length() - 1);
			}
			String[] filterArgs = filterStr.split(",");
			if (filterArgs != null && filterArgs.length > 0) {
				ContactAccessor.SIM_SELECTION_ARGS = filterArgs;
			}
		}
	}

	/**
	 * Compares Build.MODEL exactly, case included, against two model strings.
	 */
	public boolean isMeiZu() {
		return (Build.MODEL.equals("M9") || Build.MODEL.equals("MX"));
	}

	public abstract RawContact loadContact(ContentResolver resolver,
			long rawContactId);

	public abstract void loadContact(ContentResolver resolver,
			RawContact rawContact);

	public abstract void updateContacts(Context context,
			VCardProperty VCardProperty);

	public abstract void updateStates(ContentResolver resolver,
			VCardProperty VCardProperty, Auth auth)
			throws RemoteException, OperationApplicationException;

	public abstract void deleteGroupByIds(Context context,
			ContentResolver resolver, List<Long> goldGroupIds);

	public abstract List<RawContact> loadInitContactsDatas(
			ContentResolver resolver, long[] rawIds);
	
	/**
	 * Returns one GroupKind per non-deleted group whose title GroupUtils.isDisplayGroup accepts.
	 * Each group carries its member ids from the subclass's getGroupMembers. A null cursor yields
	 * an empty list.
	 */
	public GroupList getGroupList(ContentResolver resolver, boolean isCommonContactsGroupEnable)
	{
		Cursor cursor = null;
		GroupList groupList = null;
		cursor = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE }, Groups.DELETED + "=?", new String[] { "0"}, null);
		groupList = new GroupList();
		List<Integer> groupContact = new ArrayList<Integer>() ;
		while (cursor != null && cursor.moveToNext()) 
		{
			String groupName = cursor.getString(cursor.getColumnIndexOrThrow(Groups.TITLE)) ;
			if (GroupUtils.isDisplayGroup(groupName))
			{
				GroupKind group = getGroupFromCursor(resolver, cursor);
				groupList.add(group) ;
				List<Integer> groupMemberId = group.getContactRawIdList() ;
				if(groupMemberId != null){
					groupContact.addAll(groupMemberId);
				}
			}
		}

		if (cursor != null)
		{
			cursor.close() ;
			cursor =  null ;
		}
		return groupList ;
	}
	/**
	 * Reads the id and title of the cursor's current row, then queries that group's members. The
	 * cursor must already be positioned on a row.
	 */
	protected GroupKind getGroupFromCursor(ContentResolver resolver, Cursor cursor){
		GroupKind result = new GroupKind();
		int id = cursor.getInt(cursor.getColumnIndexOrThrow(Groups._ID));
		result.setGroupId(id);
		String name = cursor.getString(cursor.getColumnIndexOrThrow(Groups.TITLE)) ;

		result.setName(name);

		// Members are appended to the new group's list, so getGroupMembers must return a non-null
		// list here.
		result.setRawContactIdList(getGroupMembers(resolver, id));
		return result;
	}

	public abstract int loadContactIdsByChangedState(ContentResolver resolver,
			Auth auth);

	public abstract List<RawContact> loadContactIdsByState(
			ContentResolver resolver, Auth auth);

	public abstract long ensureSampleGroupExists(Context context, String name);

	public abstract List<Integer> getGroupMembers(ContentResolver resolver,
			int groupId);

	public abstract String getGroupName(ContentResolver resolver, long rawId);

	public abstract List<RawContact> getDirtyContacts(ContentResolver resolver);

	public abstract List<RawContact> loadContacts(ContentResolver resolver,
			int version, Auth auth);

	public abstract void DeleteEmptyGroups(Context context,
			ContentResolver resolver);

	public abstract RawContact getRawContact(ContentResolver resolver,
			long rawId);

}
