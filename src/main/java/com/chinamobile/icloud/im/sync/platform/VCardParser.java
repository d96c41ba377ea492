/*
 * Turns the server's JSON answers into maps and model objects. getLoginMap flattens a login answer
 * into strings. parse reads a sync answer's token into Auth and builds a VCardProperty of contacts
 * to add, update and delete locally, plus the states the server reports for the contacts it was
 * sent; parseContact converts each contact object into a RawContact. Missing sections and arrays
 * read as empty, and missing strings as null, through the keys, array and getJSONString helpers. A
 * non-numeric id or a malformed item makes parse throw JSONException or NumberFormatException.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.ComingCallShowKind;
import com.chinamobile.icloud.im.sync.model.DataKind;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredNameKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器的应答. The answer to contact/sync carries in its "result":
 * <ul>
 * <li>"sync_token": the server's sync point, sent with the next sync;</li>
 * <li>"add_items" {server id: contact}: contacts this phone doesn't have yet;</li>
 * <li>"update_items" {local id: {"server_id", "contact"}}: contacts changed on the server;</li>
 * <li>"delete_ids" {local id: server id}: contacts deleted on the server;</li>
 * <li>"add_map", "update_map", "equal_map", "delete_map" {local id: server id}: what the
 * server did with the contacts it was sent.</li>
 * </ul>
 * A contact is in the form of RawContact.toJSONObject.
 */
public final class VCardParser {
	/**
	 * Kept parallel to STATES: the map at index i gets state STATES[i], so "equal_map" at index 2
	 * gives ServerEQUAL; both arrays must keep the same length and order.
	 */
	private static final String[] STATE_MAPS = { "add_map", "update_map", "equal_map", "delete_map" };
	private static final int[] STATES = { SyncAction.SeverADD, SyncAction.SeverREP,
			SyncAction.ServerEQUAL, SyncAction.ServerDEL };

	private VCardParser() {
	}

	/**
	 * Gives null instead of throwing when text is not a JSON object, after printing the stack
	 * trace.
	 */
	public static JSONObject getJsonObj(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JSONObject getJSONObject(String key, JSONObject json) {
		// Null when json is null, or when the key is missing or holds no object.
		return json == null ? null : json.optJSONObject(key);
	}

	/**
	 * The value as text; null when the key is missing or null.
	 */
	public static String getJSONString(String key, JSONObject json) {
		// Numbers and booleans come back as text, so 5 becomes "5"; the isNull check keeps a
		// missing key or JSON null from turning into optString's text.
		return json == null || json.isNull(key) ? null : json.optString(key);
	}

	/**
	 * The members of a login answer's "result", or of its "error" ("code", "message").
	 */
	public static HashMap<String, String> getLoginMap(String result) {
		HashMap<String, String> map = new HashMap<String, String>();
		// An empty or unparsable answer yields the single entry code = "-1".
		JSONObject json = TextUtils.isEmpty(result) ? null : getJsonObj(result);
		if (json == null) {
			map.put("code", "-1");
			return map;
		}
		// Result members go in first and error members after, so on a shared key such as "code"
		// the error's value wins.
		putAll(map, getJSONObject("result", json));
		putAll(map, getJSONObject("error", json));
		return map;
	}

	private static void putAll(HashMap<String, String> map, JSONObject json) {
		if (json != null) {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Every value is stored as text: nested objects become their JSON text and nulls
				// stay null.
				map.put(key, getJSONString(key, json));
			}
		}
	}

	/**
	 * Reads the answer to a sync into the contacts to write and the states to keep, and takes
	 * the new sync token into auth. Null when there is no answer or it is an error, whose code
	 * and message go into auth.
	 */
	public static VCardProperty parse(Context context, String response, Auth auth, int syncMode)
			throws JSONException {
		// No answer gives null and leaves auth untouched.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		// Unlike getJsonObj, malformed text throws JSONException to the caller here.
		JSONObject json = new JSONObject(response);
		JSONObject result = getJSONObject("result", json);
		// Without a result, null is returned whether or not an error object exists; its code
		// defaults to -1 when it is missing or not a number.
		if (result == null) {
			JSONObject error = getJSONObject("error", json);
			if (error != null) {
				auth.setError_code(error.optInt("code", -1));
				auth.setError_message(getJSONString("message", error));
			}
			return null;
		}
		// Set before any item is read, so auth holds the new token even if a later step throws; it
		// is null when the key is missing.
		auth.setToken(getJSONString("sync_token", result));
		VCardProperty property = new VCardProperty();
		ArrayList<RawContact> newContacts = new ArrayList<RawContact>();
		JSONObject items = result.optJSONObject("add_items");
		// Keys of add_items are server ids, since these contacts have no local id yet; a
		// non-numeric key throws NumberFormatException.
		for (Iterator<String> keys = keys(items); keys.hasNext();) {
			String serverId = keys.next();
			RawContact raw = parseContact(items.getJSONObject(serverId));
			raw.setServerContactId(Long.parseLong(serverId));
			newContacts.add(raw);
		}
		ArrayList<RawContact> updateContacts = new ArrayList<RawContact>();
		items = result.optJSONObject("update_items");
		// Keyed by the local raw contact id, with the server id and the contact nested inside.
		for (Iterator<String> keys = keys(items); keys.hasNext();) {
			String localId = keys.next();
			JSONObject item = items.getJSONObject(localId);
			RawContact raw = parseContact(item.getJSONObject("contact"));
			raw.setContactId(Long.parseLong(localId));
			raw.setServerContactId(item.getLong("server_id"));
			updateContacts.add(raw);
		}
		ArrayList<RawContact> deleteContacts = new ArrayList<RawContact>();
		items = result.optJSONObject("delete_ids");
		// Deletions carry only the two ids and no contact data.
		for (Iterator<String> keys = keys(items); keys.hasNext();) {
			String localId = keys.next();
			RawContact raw = new RawContact();
			raw.setContactId(Long.parseLong(localId));
			raw.setServerContactId(items.getLong(localId));
			deleteContacts.add(raw);
		}
		ArrayList<SyncStateInfo> serverStates = new ArrayList<SyncStateInfo>();
		// All four maps feed one list told apart by state; for example, {"add_map":{"12":345}}
		// gives contactId 12, serverContactId 345 and state SeverADD.
		for (int i = 0; i < STATE_MAPS.length; i++) {
			items = result.optJSONObject(STATE_MAPS[i]);
			for (Iterator<String> keys = keys(items); keys.hasNext();) {
				String localId = keys.next();
				SyncStateInfo state = new SyncStateInfo();
				state.setContactId(Long.parseLong(localId));
				state.setServerContactId(items.getLong(localId));
				state.setState(STATES[i]);
				serverStates.add(state);
			}
		}
		property.setNewContacts(newContacts);
		property.setUpdateContacts(updateContacts);
		property.setDeleteContacts(deleteContacts);
		property.setServerStates(serverStates);
		return property;
	}

	private static Iterator<String> keys(JSONObject json) {
		// A missing section iterates over an empty object's keys, so the loop runs zero times.
		return json == null ? new JSONObject().keys() : json.keys();
	}

	private static RawContact parseContact(JSONObject json) throws JSONException {
		RawContact raw = new RawContact();
		JSONObject name = json.optJSONObject("name");
		// Without a "name" object, the name fields stay as RawContact created them.
		if (name != null) {
			StructuredNameKind kind = raw.getStructuredName();
			kind.setDisplayName(getJSONString("display_name", name));
			kind.setGivenName(getJSONString("given_name", name));
			kind.setFamilyName(getJSONString("family_name", name));
			kind.setPrefix(getJSONString("prefix", name));
			kind.setMiddleName(getJSONString("middle_name", name));
			kind.setSuffix(getJSONString("suffix", name));
			kind.setPhoneticGivenName(getJSONString("phonetic_given_name", name));
			kind.setPhoneticMiddleName(getJSONString("phonetic_middle_name", name));
			kind.setPhoneticFamilyName(getJSONString("phonetic_family_name", name));
			kind.setNickName(getJSONString("nickname", name));
		}
		// Each simple kind is an array of {"type","value"} objects read by fill; a missing array
		// reads as empty, and a non-object entry throws JSONException.
		JSONArray array = array(json, "phone");
		for (int i = 0; i < array.length(); i++) {
			raw.getPhones().add(fill(new PhoneKind(), array.getJSONObject(i)));
		}
		array = array(json, "email");
		for (int i = 0; i < array.length(); i++) {
			raw.getEmails().add(fill(new EmailKind(), array.getJSONObject(i)));
		}
		array = array(json, "event");
		for (int i = 0; i < array.length(); i++) {
			raw.getEvents().add(fill(new EventKind(), array.getJSONObject(i)));
		}
		array = array(json, "relation");
		for (int i = 0; i < array.length(); i++) {
			raw.getRelations().add(fill(new RelationKind(), array.getJSONObject(i)));
		}
		array = array(json, "sip");
		for (int i = 0; i < array.length(); i++) {
			raw.getSipAddress().add(fill(new SipAddressKind(), array.getJSONObject(i)));
		}
		array = array(json, "website");
		for (int i = 0; i < array.length(); i++) {
			raw.getWebsites().add(fill(new WebsiteKind(), array.getJSONObject(i)));
		}
		array = array(json, "note");
		for (int i = 0; i < array.length(); i++) {
			raw.getNotes().add(fill(new NoteKind(), array.getJSONObject(i)));
		}
		array = array(json, "comingcall");
		for (int i = 0; i < array.length(); i++) {
			raw.getComingCallShow().add(fill(new ComingCallShowKind(), array.getJSONObject(i)));
		}
		array = array(json, "im");
		for (int i = 0; i < array.length(); i++) {
			ImKind im = fill(new ImKind(), array.getJSONObject(i));
			// optInt gives 0 when the protocol is missing or not a number.
			im.setProtocol(array.getJSONObject(i).optInt("protocol"));
			raw.getIms().add(im);
		}
		array = array(json, "identity");
		for (int i = 0; i < array.length(); i++) {
			IdentityKind identity = fill(new IdentityKind(), array.getJSONObject(i));
			identity.setNamespace(getJSONString("namespace", array.getJSONObject(i)));
			raw.getIdentitys().add(identity);
		}
		array = array(json, "postal");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// The value read by fill is the formatted address; the parts follow.
			StructuredPostalKind postal = fill(new StructuredPostalKind(), item);
			postal.setStreet(getJSONString("street", item));
			postal.setPobox(getJSONString("pobox", item));
			postal.setNeighborhood(getJSONString("neighborhood", item));
			postal.setCity(getJSONString("city", item));
			postal.setRegion(getJSONString("region", item));
			postal.setPostcode(getJSONString("postcode", item));
			postal.setCountry(getJSONString("country", item));
			raw.getStructuredPostals().add(postal);
		}
		array = array(json, "org");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// Not filled by fill, so the value and type keys are ignored except "type"; the
			// server's "position" becomes the title.
			OrganizationKind org = new OrganizationKind();
			org.setCompany(getJSONString("company", item));
			org.setDepartment(getJSONString("department", item));
			org.setTitle(getJSONString("position", item));
			org.setType(item.optInt("type"));
			raw.getOrganizations().add(org);
		}
		array = array(json, "group");
		for (int i = 0; i < array.length(); i++) {
			GroupMembershipKind group = new GroupMembershipKind();
			// Group entries are plain strings, kept as the group source that ContactOperations
			// turns into a group row id.
			group.setGroupSource(array.getString(i));
			raw.getGroups().add(group);
		}
		return raw;
	}

	private static JSONArray array(JSONObject json, String key) {
		JSONArray array = json.optJSONArray(key);
		// A missing key or a non-array value reads as an empty array.
		return array == null ? new JSONArray() : array;
	}

	private static <T extends DataKind> T fill(T kind, JSONObject item) {
		// The type is 0 when it is missing or not a number; the value is null when it is missing.
		kind.setType(item.optInt("type"));
		kind.setValue(getJSONString("value", item));
		return kind;
	}
}
