/*
 * Implements the accessor for SDK levels below ECLAIR, which ContactAccessor.getInstance selects
 * by reflection. Every method here does nothing: queries return null or 0 and the update, delete
 * and load-into methods return without effect. Callers on these devices therefore get no contacts,
 * groups or changes.
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;

import java.util.List;

public class ContactAccessorSdk3_4 extends ContactAccessor {
	/**
	 * A public no-argument constructor is required because getInstance builds this class with
	 * Class.newInstance.
	 */
	public ContactAccessorSdk3_4() {
		super();
	}

	/**
	 * This overload takes only a resolver and is not one of the abstract methods, so it is
	 * reachable only through this concrete type.
	 */
	public List<RawContact> loadContacts(ContentResolver content) {
		return null;
	}

	public RawContact loadContact(ContentResolver content, long idOfPerson) {
		return null;
	}

	@Override
	public void updateContacts(Context context, VCardProperty vcardProperty) {
		return;
	}

	@Override
	public long ensureSampleGroupExists(Context context, String groupName) {
		// Returns 0 as the group id without creating anything.
		return 0;
	}

	@Override
	public List<Integer> getGroupMembers(ContentResolver resolver, int groupId) {
		return null;
	}

	@Override
	public String getGroupName(ContentResolver resolver, long groupId) {
		return null;
	}

	@Override
	public List<RawContact> getDirtyContacts(ContentResolver resolver) {
		return null;
	}

	@Override
	public RawContact getRawContact(ContentResolver resolver, long contactId) {
		return null;
	}

	@Override
	public void updateStates(ContentResolver resolver,
			VCardProperty VCardProperty, Auth auth) throws RemoteException,
			OperationApplicationException {

	}

	@Override
	public List<RawContact> loadContacts(ContentResolver resolver, int version,
			Auth auth) {
		return null;
	}

	@Override
	public void loadContact(ContentResolver resolver, RawContact rawContact) {

	}

	@Override
	public void DeleteEmptyGroups(Context context, ContentResolver resolver) {

	}

	@Override
	public List<RawContact> loadContactIdsByState(ContentResolver resolver,
			Auth auth) {
		return null;
	}

	@Override
	public int loadContactIdsByChangedState(ContentResolver resolver, Auth auth) {
		return 0;
	}

	@Override
	public void deleteGroupByIds(Context context, ContentResolver resolver,
			List<Long> goldGroupIds) {

	}

	@Override
	public List<RawContact> loadInitContactsDatas(ContentResolver resolver,
			long[] ids) {
		return null;
	}

}
