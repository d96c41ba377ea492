/*
 * Builds the ContentProviderOperations that write contacts from the server into the phone's
 * contacts provider and queues them in a BatchOperation; nothing is applied until the caller
 * executes the batch. addContact inserts a new raw contact followed by its data rows.
 * updateContact deletes the existing non-photo rows and inserts fresh ones. deleteContact removes
 * the raw contact. Data rows of a new contact find their raw contact through a back reference to
 * an earlier operation in the same batch, so the batch has to be applied as one.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Identity;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.DataKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.StructuredNameKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;

import java.util.List;

/**
 * Queues the operations that write a contact from the server into the phone book. Each data
 * kind goes into the columns ContactAccessorSdk5 reads it from.
 */
public final class ContactOperations {
	/**
	 * Custom mimetype for the coming-call display rows, which store value and type in DATA1 and
	 * DATA2 like the other simple kinds.
	 */
	private static final String COMING_CALL_ITEM_TYPE = "vnd.android.cursor.item/comingcall.style";

	private ContactOperations() {
	}

	/**
	 * A new raw contact of no account (a phone contact) with its data. The raw contact insert
	 * comes first and is the only one, which updateContacts relies on to pair the results.
	 */
	public static void addContact(Context context, RawContact raw, BatchOperation batchOperation) {
		// The index the raw contact insert will take in the batch. Data rows use it as a back
		// reference, so they receive the new raw contact's id when the batch is applied. For
		// example, with 12 operations already queued, the insert sits at index 12 and every data
		// row reads its id from result 12.
		int backReference = batchOperation.size();
		batchOperation.add(ContentProviderOperation
				.newInsert(addCallerIsSyncAdapterParameter(RawContacts.CONTENT_URI, true))
				.withValue(RawContacts.ACCOUNT_NAME, null).withValue(RawContacts.ACCOUNT_TYPE, null)
				.build());
		// -1 makes newData use the back reference instead of a fixed raw contact id.
		addData(context, raw, -1, backReference, batchOperation);
	}

	/**
	 * Replaces the data of the raw contact getContactId() with the contact's; a photo stays.
	 */
	public static void updateContact(Context context, RawContact raw, BatchOperation batchOperation) {
		// Clears the old rows so the re-insert below does not duplicate them; photo rows are
		// spared because addData writes none and they would otherwise be gone.
		batchOperation.add(ContentProviderOperation
				.newDelete(addCallerIsSyncAdapterParameter(Data.CONTENT_URI, true))
				.withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "<>?",
						new String[] { String.valueOf(raw.getContactId()), Photo.CONTENT_ITEM_TYPE })
				.build());
		// The raw contact already exists, so its id is written directly and the back reference 0
		// is unused; the id must be 0 or more, since a negative one would switch newData to
		// back-referencing operation 0.
		addData(context, raw, raw.getContactId(), 0, batchOperation);
	}

	/**
	 * Removes the raw contact row by its URI; yield is allowed so the provider may commit and let
	 * other work run at this point of a long batch.
	 */
	public static void deleteContact(Context context, long rawContactId, BatchOperation batchOperation) {
		batchOperation.add(newDeleteCpo(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
				true, true).build());
	}

	/**
	 * Public delete builder that callers can extend with a selection; the flags choose the
	 * sync-adapter parameter and whether a yield point is allowed.
	 */
	public static ContentProviderOperation.Builder newDeleteCpo(Uri uri, boolean isSyncOperation,
			boolean isYieldAllowed) {
		return ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(uri, isSyncOperation))
				.withYieldAllowed(isYieldAllowed);
	}

	/**
	 * With isSyncOperation set, appends CALLER_IS_SYNCADAPTER=true, so the contacts provider does
	 * not mark the changed raw contact as dirty; otherwise the URI comes back unchanged.
	 */
	private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean isSyncOperation) {
		if (isSyncOperation) {
			return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
					.build();
		}
		return uri;
	}

	/**
	 * The data rows of the contact, for the raw contact rawContactId, or when that is below 0
	 * for the one inserted at backReference in the batch.
	 */
	private static void addData(Context context, RawContact raw, long rawContactId,
			int backReference, BatchOperation batch) {
		// The result is used without a null check, so the RawContact must already hold a name
		// object, as the ones VCardParser builds do.
		StructuredNameKind name = raw.getStructuredName();
		// A name row is written only if the display, given or family name is set; for example, a
		// name with only a suffix writes nothing here.
		if (name.getDisplayName() != null || name.getGivenName() != null || name.getFamilyName() != null) {
			batch.add(newData(rawContactId, backReference, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, name.getDisplayName())
					.withValue(StructuredName.GIVEN_NAME, name.getGivenName())
					.withValue(StructuredName.FAMILY_NAME, name.getFamilyName())
					.withValue(StructuredName.PREFIX, name.getPrefix())
					.withValue(StructuredName.MIDDLE_NAME, name.getMiddleName())
					.withValue(StructuredName.SUFFIX, name.getSuffix())
					.withValue(StructuredName.PHONETIC_GIVEN_NAME, name.getPhoneticGivenName())
					.withValue(StructuredName.PHONETIC_MIDDLE_NAME, name.getPhoneticMiddleName())
					.withValue(StructuredName.PHONETIC_FAMILY_NAME, name.getPhoneticFamilyName()).build());
		}
		// Independent of the check above, so a contact can get a nickname row without a name row.
		if (name.getNickName() != null) {
			batch.add(newData(rawContactId, backReference, Nickname.CONTENT_ITEM_TYPE)
					.withValue(Nickname.NAME, name.getNickName()).build());
		}
		// Each entry of these simple kinds becomes one row with value in DATA1 and type in DATA2;
		// an empty list adds nothing, but each list must be non-null.
		addKinds(batch, rawContactId, backReference, Phone.CONTENT_ITEM_TYPE, raw.getPhones());
		addKinds(batch, rawContactId, backReference, Email.CONTENT_ITEM_TYPE, raw.getEmails());
		addKinds(batch, rawContactId, backReference, Event.CONTENT_ITEM_TYPE, raw.getEvents());
		addKinds(batch, rawContactId, backReference, Relation.CONTENT_ITEM_TYPE, raw.getRelations());
		addKinds(batch, rawContactId, backReference, SipAddress.CONTENT_ITEM_TYPE, raw.getSipAddress());
		addKinds(batch, rawContactId, backReference, Website.CONTENT_ITEM_TYPE, raw.getWebsites());
		addKinds(batch, rawContactId, backReference, Note.CONTENT_ITEM_TYPE, raw.getNotes());
		addKinds(batch, rawContactId, backReference, COMING_CALL_ITEM_TYPE, raw.getComingCallShow());
		// Im, identity and postal rows are the simple row plus extra columns: the protocol, the
		// namespace, or the address parts.
		for (ImKind im : raw.getIms()) {
			batch.add(newKind(rawContactId, backReference, Im.CONTENT_ITEM_TYPE, im)
					.withValue(Im.PROTOCOL, im.getProtocol()).build());
		}
		for (IdentityKind identity : raw.getIdentitys()) {
			batch.add(newKind(rawContactId, backReference, Identity.CONTENT_ITEM_TYPE, identity)
					.withValue(Identity.NAMESPACE, identity.getNamespace()).build());
		}
		for (StructuredPostalKind postal : raw.getStructuredPostals()) {
			batch.add(newKind(rawContactId, backReference, StructuredPostal.CONTENT_ITEM_TYPE, postal)
					.withValue(StructuredPostal.STREET, postal.getStreet())
					.withValue(StructuredPostal.POBOX, postal.getPobox())
					.withValue(StructuredPostal.NEIGHBORHOOD, postal.getNeighborhood())
					.withValue(StructuredPostal.CITY, postal.getCity())
					.withValue(StructuredPostal.REGION, postal.getRegion())
					.withValue(StructuredPostal.POSTCODE, postal.getPostcode())
					.withValue(StructuredPostal.COUNTRY, postal.getCountry()).build());
		}
		// Organizations go through newData rather than newKind and fill their own columns;
		// VCardParser sets only company, department, title and type.
		for (OrganizationKind org : raw.getOrganizations()) {
			batch.add(newData(rawContactId, backReference, Organization.CONTENT_ITEM_TYPE)
					.withValue(Organization.COMPANY, org.getCompany())
					.withValue(Organization.TYPE, org.getType())
					.withValue(Organization.TITLE, org.getTitle())
					.withValue(Organization.DEPARTMENT, org.getDepartment())
					.withValue(Organization.JOB_DESCRIPTION, org.getJobDescription())
					.withValue(Organization.SYMBOL, org.getSymbol())
					.withValue(Organization.PHONETIC_NAME, org.getPhoneticName())
					.withValue(Organization.OFFICE_LOCATION, org.getOfficeLocation()).build());
		}
		for (GroupMembershipKind group : raw.getGroups()) {
			// Called directly rather than queued, so the group is looked up or created at once,
			// while the membership row that uses its id waits in the batch.
			long groupId = ContactAccessor.getInstance().ensureSampleGroupExists(context,
					group.getGroupSource());
			batch.add(newData(rawContactId, backReference, GroupMembership.CONTENT_ITEM_TYPE)
					.withValue(GroupMembership.GROUP_ROW_ID, groupId).build());
		}
	}

	/**
	 * Queues one row per entry of kinds, all with the same mimetype, in list order.
	 */
	private static void addKinds(BatchOperation batch, long rawContactId, int backReference,
			String mimetype, List<? extends DataKind> kinds) {
		for (DataKind kind : kinds) {
			batch.add(newKind(rawContactId, backReference, mimetype, kind).build());
		}
	}

	/**
	 * Insert for a simple kind with value in DATA1 and type in DATA2; callers may add more columns
	 * before build.
	 */
	private static ContentProviderOperation.Builder newKind(long rawContactId, int backReference,
			String mimetype, DataKind kind) {
		return newData(rawContactId, backReference, mimetype).withValue(Data.DATA1, kind.getValue())
				.withValue(Data.DATA2, kind.getType());
	}

	/**
	 * Starts a data-row insert of the given mimetype tied to its raw contact. When rawContactId is
	 * 0 or more it uses that fixed id. Otherwise it uses the id produced by operation
	 * backReference of the same batch.
	 */
	private static ContentProviderOperation.Builder newData(long rawContactId, int backReference,
			String mimetype) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(addCallerIsSyncAdapterParameter(Data.CONTENT_URI, true))
				.withValue(Data.MIMETYPE, mimetype);
		// Reached for addContact's -1; for example, an insert at index 12 makes each row take
		// RAW_CONTACT_ID from result 12.
		if (rawContactId < 0) {
			return builder.withValueBackReference(Data.RAW_CONTACT_ID, backReference);
		}
		return builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
	}
}
