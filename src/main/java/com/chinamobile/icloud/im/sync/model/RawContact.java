/*
 * The name object and every data list are final and created with the RawContact. Their getters
 * return the live objects, so callers add items straight into them; no getter returns a copy.
 * toJSONObject walks those same lists in order, and the two map item methods pair contactId with
 * serverContactId in text and JSON form. The state and flag fields are stored as given.
 */
package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原始联系人: one raw contact of the phone book with its data, its id on the server and its
 * SyncAction state. toJSONObject gives the form the server stores and sends back, which
 * VCardParser reads.
 */
public class RawContact {
	/**
	 * Local raw contact id; the key side of both map items.
	 */
	private long contactId;
	/**
	 * Server id; the value side of both map items, 0 until set.
	 */
	private long serverContactId;
	/**
	 * Stored as a plain int with no check on its value.
	 */
	private int state;
	private boolean deleted;
	private boolean dirty;
	private final StructuredNameKind structuredName = new StructuredNameKind();
	/**
	 * Every list is final and never null; an empty list gives an empty JSON array.
	 */
	private final List<PhoneKind> phones = new ArrayList<PhoneKind>();
	private final List<EmailKind> emails = new ArrayList<EmailKind>();
	private final List<EventKind> events = new ArrayList<EventKind>();
	private final List<GroupMembershipKind> groups = new ArrayList<GroupMembershipKind>();
	private final List<IdentityKind> identitys = new ArrayList<IdentityKind>();
	private final List<ImKind> ims = new ArrayList<ImKind>();
	private final List<NoteKind> notes = new ArrayList<NoteKind>();
	private final List<OrganizationKind> organizations = new ArrayList<OrganizationKind>();
	private final List<RelationKind> relations = new ArrayList<RelationKind>();
	private final List<SipAddressKind> sipAddress = new ArrayList<SipAddressKind>();
	private final List<StructuredPostalKind> structuredPostals = new ArrayList<StructuredPostalKind>();
	private final List<WebsiteKind> websites = new ArrayList<WebsiteKind>();
	private final List<ComingCallShowKind> comingCallShow = new ArrayList<ComingCallShowKind>();

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public long getServerContactId() {
		return serverContactId;
	}

	public void setServerContactId(long serverContactId) {
		this.serverContactId = serverContactId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public StructuredNameKind getStructuredName() {
		return structuredName;
	}

	public List<PhoneKind> getPhones() {
		return phones;
	}

	public List<EmailKind> getEmails() {
		return emails;
	}

	public List<EventKind> getEvents() {
		return events;
	}

	public List<GroupMembershipKind> getGroups() {
		return groups;
	}

	public List<IdentityKind> getIdentitys() {
		return identitys;
	}

	public List<ImKind> getIms() {
		return ims;
	}

	public List<NoteKind> getNotes() {
		return notes;
	}

	public List<OrganizationKind> getOrganizations() {
		return organizations;
	}

	public List<RelationKind> getRelations() {
		return relations;
	}

	public List<SipAddressKind> getSipAddress() {
		return sipAddress;
	}

	public List<StructuredPostalKind> getStructuredPostals() {
		return structuredPostals;
	}

	public List<WebsiteKind> getWebsites() {
		return websites;
	}

	public List<ComingCallShowKind> getComingCallShow() {
		return comingCallShow;
	}

	/**
	 * 映射项 "本地id=服务器id", one line of a BEGIN:MAP block.
	 */
	public String getMApItem() {
		// Example: local 12 and server 3405 give "12=3405" followed by a newline, so items can be
		// appended one after another.
		return contactId + "=" + serverContactId + "\n";
	}

	/**
	 * 映射项 {"key": local id, "value": server id}, as the ACK request lists them.
	 */
	public JSONObject getJsonMapItem() throws JSONException {
		JSONObject item = new JSONObject();
		// Both ids are sent as strings, not numbers: {"key":"12","value":"3405"}.
		item.put("key", String.valueOf(contactId));
		item.put("value", String.valueOf(serverContactId));
		return item;
	}

	/**
	 * The contact's data: "name" as an object, every other kind as an array of items with
	 * "type" and "value" and the kind's own fields; "group" lists the group titles.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		JSONObject name = new JSONObject();
		// JSONObject.put with a null value removes the key, so name parts that were never set are
		// left out of "name".
		name.put("display_name", structuredName.getDisplayName());
		name.put("given_name", structuredName.getGivenName());
		name.put("family_name", structuredName.getFamilyName());
		name.put("prefix", structuredName.getPrefix());
		name.put("middle_name", structuredName.getMiddleName());
		name.put("suffix", structuredName.getSuffix());
		name.put("phonetic_given_name", structuredName.getPhoneticGivenName());
		name.put("phonetic_middle_name", structuredName.getPhoneticMiddleName());
		name.put("phonetic_family_name", structuredName.getPhoneticFamilyName());
		name.put("nickname", structuredName.getNickName());
		json.put("name", name);
		// Kinds with nothing beyond type and value go through toJSONArray unchanged.
		json.put("phone", toJSONArray(phones));
		json.put("email", toJSONArray(emails));
		json.put("event", toJSONArray(events));
		json.put("relation", toJSONArray(relations));
		json.put("sip", toJSONArray(sipAddress));
		json.put("website", toJSONArray(websites));
		json.put("note", toJSONArray(notes));
		json.put("comingcall", toJSONArray(comingCallShow));
		// toJSONArray builds items in list order, so item i belongs to ims.get(i) and gets the
		// extra field added in place.
		JSONArray array = toJSONArray(ims);
		for (int i = 0; i < ims.size(); i++) {
			array.getJSONObject(i).put("protocol", ims.get(i).getProtocol());
		}
		json.put("im", array);
		array = toJSONArray(identitys);
		for (int i = 0; i < identitys.size(); i++) {
			array.getJSONObject(i).put("namespace", identitys.get(i).getNamespace());
		}
		json.put("identity", array);
		array = toJSONArray(structuredPostals);
		for (int i = 0; i < structuredPostals.size(); i++) {
			StructuredPostalKind postal = structuredPostals.get(i);
			// put returns the same object, so the chain adds all seven address fields to item i.
			array.getJSONObject(i).put("street", postal.getStreet()).put("pobox", postal.getPobox())
					.put("neighborhood", postal.getNeighborhood()).put("city", postal.getCity())
					.put("region", postal.getRegion()).put("postcode", postal.getPostcode())
					.put("country", postal.getCountry());
		}
		json.put("postal", array);
		array = new JSONArray();
		// Organizations use their own toJsonObject with type added on top, not the shared type and
		// value form.
		for (OrganizationKind org : organizations) {
			array.put(org.toJsonObject().put("type", org.getType()));
		}
		json.put("org", array);
		array = new JSONArray();
		// Groups are listed as bare getGroupSource values, not as objects with type and value.
		for (GroupMembershipKind group : groups) {
			array.put(group.getGroupSource());
		}
		json.put("group", array);
		return json;
	}

	/**
	 * Turns any DataKind list into [{"type":...,"value":...}, ...] in list order; an empty list
	 * gives [].
	 */
	private static JSONArray toJSONArray(List<? extends DataKind> kinds) throws JSONException {
		JSONArray array = new JSONArray();
		for (DataKind kind : kinds) {
			JSONObject item = new JSONObject();
			item.put("type", kind.getType());
			item.put("value", kind.getValue());
			array.put(item);
		}
		return array;
	}
}
