/*
 * Reads raw contacts and their Data rows from the contacts provider into RawContact models,
 * classifies contacts as added, changed, unchanged or removed by comparing RawContacts VERSION
 * with a per-user SyncState table, applies incoming changes as batched provider operations, and
 * rewrites SyncState and GroupState afterwards. loadContactIdsByState runs checkGroupState first,
 * so members of groups whose version moved get a zeroed stored version before the comparison.
 * updateStates reads the contact ids that updateContacts assigns to new contacts, so it runs after
 * the writes. The GroupState snapshot that updateStates writes is what the next checkGroupState
 * compares against.
 */
package com.chinamobile.icloud.im.sync.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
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
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.ComingCallShowKind;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.GroupMembershipKind;
import com.chinamobile.icloud.im.sync.model.GroupStateInfo;
import com.chinamobile.icloud.im.sync.model.IdentityKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.RelationKind;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.model.SyncStateInfo;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.platform.BatchOperation;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactOperations;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Relies on the base class for getSelectionSIM, getSelectionSIMNoDeleted, isMeiZu and
 * SIM_SELECTION_ARGS; every RawContacts query here appends the base selection and passes
 * SIM_SELECTION_ARGS as its arguments, so the placeholders must appear in the order those
 * arguments are supplied.
 */
public class ContactAccessorSdk5 extends ContactAccessor {

    HashMap<Long, SyncStateInfo> map;

    /**
     * Loads every raw contact that passes the base selection, not only those with DIRTY set: each
     * non-deleted row is fully read through getRawContact, while deleted rows become id-only
     * RawContacts flagged deleted and dirty, kept in deletedRaw apart from the returned list.
     */
    @Override
    public List<RawContact> getDirtyContacts(ContentResolver resolver) {
        List<RawContact> result = new ArrayList<RawContact>();
        // 查询原始联系人及其删除状态
        final String[] PROJECTION = new String[] {
            RawContacts._ID, /* 本地contact id */
            RawContacts.SOURCE_ID, /* 服务器contact id */
            RawContacts.DIRTY, /* 是新增还是修改的 */
            RawContacts.DELETED, /* 是被删除的 */
            RawContacts.VERSION, RawContacts.ACCOUNT_TYPE,
            RawContacts.ACCOUNT_NAME
        };
        Uri uri = RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        // Both the selection and its arguments come from the base class; a null cursor or an empty
        // result leaves the method returning an empty list.
        Cursor cur = resolver.query(RawContacts.CONTENT_URI, PROJECTION,
                getSelectionSIM(isMeiZu(), SIM_SELECTION_ARGS), SIM_SELECTION_ARGS, null);
        List<RawContact> deletedRaw = new ArrayList<RawContact>();
        int num = 0, total = 0;
        if (cur != null && cur.moveToFirst()) {
            int acctindex = cur.getColumnIndex(RawContacts.ACCOUNT_TYPE);
            total = cur.getCount();
            // The cancel flag is checked after each row, so a cancelled read still returns the
            // contacts gathered so far, with at least the first row processed.
            do {
                // Columns are read by index, so these positions follow PROJECTION: 0 _ID, 1
                // SOURCE_ID, 2 DIRTY, 3 DELETED, 4 VERSION; reordering PROJECTION would shift
                // every value read here.
                long id = cur.getLong(0);
                long sourceId = cur.getLong(1);
                boolean dirty = cur.getInt(2) == 1; // true=1
                boolean deleted = cur.getInt(3) == 1; // true=1
                long version = cur.getLong(4);
                // 获得账户类型
                String AcctTypeString = cur.getString(acctindex);
                // For a deleted row no Data query is made; the marker keeps only the local and
                // server ids with the deleted and dirty flags set.
                if (deleted) {
                    RawContact raw = new RawContact();
                    raw.setContactId(id);
                    raw.setServerContactId(sourceId);
                    raw.setDeleted(true);
                    raw.setDirty(true);
                    deletedRaw.add(raw);
                } else {
                    // Each surviving row costs its own Data query through loadContact, so reading
                    // N contacts issues N+1 queries in total.
                    RawContact contact = getRawContact(resolver, id);
                    if (contact != null) {
                        contact.setContactId(id);
                        result.add(contact);
                        // num counts only loaded contacts while total counts every cursor row,
                        // deleted ones included, so num can end below total. The callback fires
                        // when num is 1, 11, 21 and so on: with 25 loaded contacts it fires three
                        // times.
                        num++;
                        // 每处理10个联系人后， 回调一次 ，避免发送太多消息
                        if ((num - 1) % 10 == 0)
                            ContactManager.getInstance().onProgress(ContactManager.READ_CONTACT, num, total);
                    }
                }
            } while (cur.moveToNext() && !ContactManager.getInstance().isCancel()); // 避免读取联系人太多时耗时过长
        }
        // closeCursor tolerates null, which covers a query that returned no cursor.
        closeCursor(cur);
        return result;
    }

    /**
     * Collects ids into an array sized to the full row count, with num advancing for every row, so
     * slot positions mirror cursor positions: deleted rows, and slots past a cancellation, keep
     * the default 0. For rows with ids 5 (deleted), 7 and 9 the result is [0, 7, 9]. Returns null
     * when the query yields no rows, which loadInitContactsDatas treats as nothing to load.
     */
    public long[] getDirtyContactsIds(ContentResolver resolver) {

        long[] syncKeys = null;
        final String[] PROJECTION = new String[] {
            RawContacts._ID, /* 本地contact id */
            RawContacts.SOURCE_ID, /* 服务器contact id */
            RawContacts.DIRTY, /* 是新增还是修改的 */
            RawContacts.DELETED, /* 是被删除的 */
            RawContacts.VERSION, RawContacts.ACCOUNT_TYPE,
            RawContacts.ACCOUNT_NAME
        };

        Uri uri = RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        Cursor cur = resolver.query(RawContacts.CONTENT_URI, PROJECTION,
                getSelectionSIM(isMeiZu(), SIM_SELECTION_ARGS), SIM_SELECTION_ARGS, null);
        int num = 0, total = 0;
        if (cur != null && cur.moveToFirst()) {
            int acctindex = cur.getColumnIndex(RawContacts.ACCOUNT_TYPE);
            total = cur.getCount();
            syncKeys = new long[total];
            do {
                long id = cur.getLong(0);
                long sourceId = cur.getLong(1);
                boolean dirty = cur.getInt(2) == 1; // true=1
                boolean deleted = cur.getInt(3) == 1; // true=1
                long version = cur.getLong(4);
                // 获得账户类型
                String AcctTypeString = cur.getString(acctindex);
                if (!deleted) {
                    syncKeys[num] = id;
                }
                num++;
            } while (cur.moveToNext() && !ContactManager.getInstance().isCancel());
        }

        closeCursor(cur);
        return syncKeys;
    }

    /**
     * Delegates to loadContact, which always builds a new RawContact, so this never returns null
     * even for an id with no Data rows; such a contact simply has nothing added to it.
     */
    @Override
    public RawContact getRawContact(ContentResolver resolver, long rawContactId) {
        return loadContact(resolver, rawContactId);
    }

    /**
     * Mode 3 takes the SyncState comparison path and uses auth for the user id; any other mode
     * reads through getDirtyContacts and ignores auth.
     */
    @Override
    public List<RawContact> loadContacts(ContentResolver resolver, int mode, Auth auth) {
        if (mode == 3) {
            return loadContactsByState(resolver, auth);
        } else {
            return getDirtyContacts(resolver);
        }
    }

    /**
     * Loads details for many raw contacts with one Data query instead of one per contact: the ids
     * are sorted, the query asks for RAW_CONTACT_ID equal to the single id or between the smallest
     * and largest id, and rows are grouped by id through a Hashtable into RawContacts. Requested
     * ids that produced no rows are appended at the end as bare contacts.
     */
    @Override
    public List<RawContact> loadInitContactsDatas(ContentResolver resolver, long[] selectKeys) {
        // 加载所有的联系人信息
        if (selectKeys == null) {
            // Ids from getDirtyContactsIds may include 0 slots for deleted rows; the fill-in loop
            // at the end skips those, and a null result ends in an empty list.
            selectKeys = getDirtyContactsIds(resolver);
        }

        List<RawContact> contactList = new ArrayList<RawContact>();

        if (selectKeys != null) {
            // 联系人的id集合
            long[] rawContactIdsString = selectKeys;
            if (rawContactIdsString == null || rawContactIdsString.length == 0) {
                return contactList;
            }
            // Sorting works in place on the caller's array, because rawContactIdsString is the
            // same array as selectKeys. Zero slots sort to the front, so [7, 0, 3] becomes [0, 3,
            // 7] and the range below runs from 0 to 7.
            if (rawContactIdsString.length > 1) {
                Arrays.sort(rawContactIdsString);
            }
            long start = System.currentTimeMillis();
            Uri uri = Data.CONTENT_URI;
            String selection = null;
            String[] selectionArgs = null;
            if (rawContactIdsString.length == 1) {
                long id = rawContactIdsString[rawContactIdsString.length - 1];
                // The base selection comes first in the string, so its arguments fill the first
                // slots of selectionArgs and the id goes last; with two base arguments the array
                // is [a0, a1, "7"].
                selection = getSelectionSIMNoDeleted(false, SIM_SELECTION_ARGS) + " and " +
                        Data.RAW_CONTACT_ID + " = ?";
                selectionArgs = new String[SIM_SELECTION_ARGS.length + 1];
                System.arraycopy(SIM_SELECTION_ARGS, 0, selectionArgs, 0,
                        SIM_SELECTION_ARGS.length);
                selectionArgs[SIM_SELECTION_ARGS.length] = String.valueOf(id);
            } else if (rawContactIdsString.length > 1) {
                // After sorting, index 0 holds the minimum and the last index the maximum; the
                // query is a closed range, with both bounds appended after the base arguments in
                // the order of the two placeholders.
                long minId = rawContactIdsString[0];
                long maxId = rawContactIdsString[rawContactIdsString.length - 1];
                selection = getSelectionSIMNoDeleted(false, SIM_SELECTION_ARGS) + " and " +
                        Data.RAW_CONTACT_ID + " >= ? " +
                        " and " + Data.RAW_CONTACT_ID + " <=?";
                selectionArgs = new String[SIM_SELECTION_ARGS.length + 2];
                System.arraycopy(SIM_SELECTION_ARGS, 0, selectionArgs, 0,
                        SIM_SELECTION_ARGS.length);
                selectionArgs[SIM_SELECTION_ARGS.length] = String.valueOf(minId);
                selectionArgs[SIM_SELECTION_ARGS.length + 1] = String.valueOf(maxId);
            }
            // total is the number of requested slots, zero slots included, and serves only as the
            // denominator of progress callbacks.
            int total = rawContactIdsString.length;

            // start was taken before building the selection, so this logged time covers only that
            // step; it is then reset to time the Data query and grouping.
            Log.e("ContactManager", "load contact ids times:" + (System.currentTimeMillis()
                    - start));
            start = System.currentTimeMillis();
            int num = 0; // 处理的联系人
            // 查询联系人的详细信息
            Hashtable<Long, RawContact> table = new Hashtable<Long, RawContact>();
            // A null projection returns every column, which the branches need because they look up
            // data3 to data10 by name.
            Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // 获得mimetype的列
                int mimetype_col = cursor.getColumnIndex(Data.MIMETYPE);
                int data1 = cursor.getColumnIndex(Data.DATA1);
                int data2 = cursor.getColumnIndex(Data.DATA2);
                int data_id = cursor.getColumnIndex(Data.RAW_CONTACT_ID);
                do {
                    // The first row seen for an id creates its RawContact, stores it in table and
                    // appends it to contactList, so list order follows cursor order; later rows
                    // for the same id reach the same object through table. Progress fires on new
                    // ids number 1, 101, 201 and so on.
                    long id = cursor.getLong(data_id);
                    RawContact contact = new RawContact();
                    // 如果table中不包含id
                    if (!table.containsKey(id)) {
                        contact.setContactId(id);
                        table.put(id, contact);
                        contactList.add(contact);
                        num++;
                        // 每处理100个联系人， 回调一次 ，避免发送太多消息
                        if ((num - 1) % 100 == 0)
                            ContactManager.getInstance().onProgress(ContactManager.READ_CONTACT, num, total);
                    } else {
                        contact = table.get(id);
                    }
                    String type = cursor.getString(mimetype_col);
                    // Rows are dispatched on MIMETYPE; a type matching no branch, and every Photo
                    // row, adds nothing. The meaning of each data column follows the
                    // ContactsContract kind classes, so for Email data1 is the address and data2
                    // the type code.
                    if (type.equals(Email.CONTENT_ITEM_TYPE)) { // 邮箱

                        int kindind = cursor.getInt(data2);
                        String address = cursor.getString(data1);
                        EmailKind email = new EmailKind();
                        email.setAddress(address);
                        email.setType(kindind);
                        contact.getEmails().add(email);
                    } else if (type.equals(Event.CONTENT_ITEM_TYPE)) { // 生日
                        // For Event rows data1 is the start date text and data2 the event type;
                        // the date is kept as a string without parsing.
                        EventKind event = new EventKind();
                        int t = cursor.getInt(data2);
                        event.setStartDate(cursor.getString(data1));
                        event.setType(t);
                        contact.getEvents().add(event);
                    } else if (type.equals(GroupMembership.CONTENT_ITEM_TYPE)) {
                        GroupMembershipKind group = new GroupMembershipKind();
                        // The group row id of a membership is stored in data1.
                        group.setGroupId(cursor.getInt(data1));
                        // 根据GroupId获得GroupTitle
                        String groupName = getGroupName(resolver, group.getGroupId());
                        // getGroupName runs one Groups query per membership row and returns null
                        // for a missing or deleted group; the membership is kept only when a
                        // non-empty title came back, stored as its group source.
                        if (groupName != null && !groupName.equals("")) {
                            group.setGroupSource(groupName);
                            contact.getGroups().add(group);
                        }
                    } else if (type.equals(Identity.CONTENT_ITEM_TYPE)) {
                        // For Identity rows data1 holds the identity and data2 its namespace, both
                        // kept as text.
                        IdentityKind identity = new IdentityKind();
                        String t = cursor.getString(data1);
                        String n = cursor.getString(data2);
                        identity.setIdentity(t);
                        identity.setNamespace(n);
                        contact.getIdentitys().add(identity);
                    } else if (type.equals(Im.CONTENT_ITEM_TYPE)) {
                        ImKind im = new ImKind();
                        int t = cursor.getInt(data2);
                        im.setValue(cursor.getString(data1));
                        im.setType(t);
                        // The Im protocol code sits in data5 and is looked up by name on each row.
                        im.setProtocol(cursor.getInt(cursor
                                .getColumnIndex("data5")));
                        contact.getIms().add(im);
                    } else if (type.equals(Nickname.CONTENT_ITEM_TYPE)) {
                        // Each Nickname row overwrites the structured name's nickname, so with
                        // several nickname rows the one the cursor returns last wins.
                        int t = cursor.getInt(data2);
                        String nickname = cursor.getString(data1);
                        // 总是将数据库中nickname的最后一条数据作为用户的昵称
                        contact.getStructuredName().setNickName(nickname);
                    } else if (type.equals(Note.CONTENT_ITEM_TYPE)) {
                        NoteKind note = new NoteKind();
                        String n = cursor.getString(data1);
                        note.setNote(n);
                        contact.getNotes().add(note);
                    } else if (type.equals(Organization.CONTENT_ITEM_TYPE)) {// 组织
                        // Organization columns: data1 company, data2 type, data4 title, data5
                        // department, data6 job description, data7 symbol, data8 phonetic name,
                        // data9 office location.
                        OrganizationKind org = new OrganizationKind();
                        int t = cursor.getInt(data2);
                        org.setCompany(cursor.getString(data1));
                        org.setType(t);
                        org.setTitle(cursor.getString(cursor
                                .getColumnIndex("data4")));
                        org.setDepartment(cursor.getString(cursor
                                .getColumnIndex("data5")));
                        org.setJobDescription(cursor.getString(cursor
                                .getColumnIndex("data6")));
                        org.setSymbol(cursor.getString(cursor
                                .getColumnIndex("data7")));
                        org.setPhoneticName(cursor.getString(cursor
                                .getColumnIndex("data8")));
                        org.setOfficeLocation(cursor.getString(cursor
                                .getColumnIndex("data9")));
                        contact.getOrganizations().add(org);
                    } else if (type.equals(Phone.CONTENT_ITEM_TYPE)) {
                        // Phones keep only number and type code; repeated rows give repeated
                        // PhoneKind entries with no de-duplication.
                        PhoneKind phone = new PhoneKind();
                        int t = cursor.getInt(data2);
                        phone.setNumber(cursor.getString(data1));
                        phone.setType(t);
                        contact.getPhones().add(phone);
                    } else if (type.equals(Photo.CONTENT_ITEM_TYPE)) {
                    } else if (type.equals(Relation.CONTENT_ITEM_TYPE)) {
                        // Relations and SIP addresses follow the same pattern: data1 is the value
                        // and data2 the type code.
                        RelationKind relation = new RelationKind();
                        int t = cursor.getInt(data2);
                        relation.setName(cursor.getString(data1));
                        relation.setType(t);
                        contact.getRelations().add(relation);
                    } else if (type
                            .equals(SipAddress.CONTENT_ITEM_TYPE)) {
                        SipAddressKind sip = new SipAddressKind();
                        int t = cursor.getInt(data2);
                        sip.setAddress(cursor.getString(data1));
                        sip.setType(t);
                        contact.getSipAddress().add(sip);
                    } else if (type.equals(StructuredName.CONTENT_ITEM_TYPE)) {// 姓名
                        // The structured name columns are data1 display name, data2 given, data3
                        // family, data4 prefix, data5 middle, data6 suffix, and data7 to data9 the
                        // phonetic given, middle and family names; a later StructuredName row
                        // overwrites an earlier one's fields.
                        String dn = cursor.getString(data1);
                        contact.getStructuredName().setDisplayName(dn);
                        contact.getStructuredName().setGivenName(cursor.getString(data2));
                        contact.getStructuredName().setFamilyName(cursor.getString(cursor
                                .getColumnIndex("data3")));
                        contact.getStructuredName().setPrefix(cursor.getString(cursor
                                .getColumnIndex("data4")));
                        contact.getStructuredName().setMiddleName(cursor.getString(cursor
                                .getColumnIndex("data5")));
                        contact.getStructuredName().setSuffix(cursor.getString(cursor
                                .getColumnIndex("data6")));
                        contact.getStructuredName().setPhoneticGivenName(cursor.getString(cursor
                                .getColumnIndex("data7")));
                        contact.getStructuredName().setPhoneticMiddleName(cursor.getString(cursor
                                .getColumnIndex("data8")));
                        contact.getStructuredName().setPhoneticFamilyName(cursor.getString(cursor
                                .getColumnIndex("data9")));
                    } else if (type
                            .equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
                        // Postal columns: data1 formatted address, data2 type, data4 street, data5
                        // PO box, data6 neighborhood, data7 city, data8 region, data9 postcode,
                        // data10 country.
                        StructuredPostalKind postal = new StructuredPostalKind();
                        int t = cursor.getInt(data2);
                        postal.setFormatted_address(cursor.getString(data1));
                        postal.setType(t);
                        postal.setStreet(cursor.getString(cursor
                                .getColumnIndex("data4")));
                        postal.setPobox(cursor.getString(cursor
                                .getColumnIndex("data5")));
                        postal.setNeighborhood(cursor.getString(cursor
                                .getColumnIndex("data6")));
                        postal.setCity(cursor.getString(cursor
                                .getColumnIndex("data7")));
                        postal.setRegion(cursor.getString(cursor
                                .getColumnIndex("data8")));
                        postal.setPostcode(cursor.getString(cursor
                                .getColumnIndex("data9")));
                        postal.setCountry(cursor.getString(cursor
                                .getColumnIndex("data10")));
                        contact.getStructuredPostals().add(postal);
                    } else if (type.equals(Website.CONTENT_ITEM_TYPE)) {
                        // Websites keep the URL from data1 and the type code from data2.
                        WebsiteKind web = new WebsiteKind();
                        int t = cursor.getInt(data2);
                        web.setUrl(cursor.getString(data1));
                        web.setType(t);
                        contact.getWebsites().add(web);
                    } else if (type
                            .equals("vnd.android.cursor.item/comingcall.style")) {
                        // This custom MIME type is matched by its literal string; its data1 text
                        // becomes the value of a ComingCallShowKind.
                        ComingCallShowKind ccs = new ComingCallShowKind();
                        int t = cursor.getInt(data1);
                        ccs.setValue(cursor.getString(data1));
                        contact.getComingCallShow().add(ccs);
                    }
                } while (cursor.moveToNext());
            } else {
                // This branch is also taken when the query succeeds but returns no rows, not only
                // for a null cursor.
                Log.e("ContactManager", "cursor is null");
            }
            closeCursor(cursor);
            // 防止读到没有详细信息的联系人
            for (int i = 0; i < selectKeys.length; i++) {
                // Requested ids with no Data rows would otherwise be missing from the result, so
                // each non-zero id absent from table is appended as an id-only RawContact after
                // the loaded ones. For requested [3, 7] where only 3 has rows, the list ends as 3
                // with details, then bare 7.
                if (selectKeys[i] != 0 && !table.containsKey(selectKeys[i])) {
                    RawContact raw = new RawContact();
                    raw.setContactId(selectKeys[i]);
                    contactList.add(raw);
                }
            }
            // table only indexed contactList during grouping; the contacts stay reachable through
            // the returned list.
            table.clear();
            Log.e("ContactManager", "load contact time:" + (System.currentTimeMillis() - start));
        }
        return contactList;
    }

    /**
     * Counts entries from loadContactIdsByState whose state is not EQUAL, so ADD, REP and DEL all
     * count. EQUAL entries appear only when sync is disabled with a null or "0" sync result; in
     * other cases every returned entry counts.
     */
    @Override
    public int loadContactIdsByChangedState(ContentResolver resolver, Auth auth) {
        int num = 0, i = 0;
        List<RawContact> rawList = loadContactIdsByState(resolver, auth);
        if (rawList != null && rawList.size() > 0) {
            for (i = 0; i < rawList.size(); i++) {
                RawContact rw = rawList.get(i);
                if (rw.getState() != SyncAction.EQUAL) { // 不是未变状态
                    num++;
                }
            }
            rawList.clear();
        }
        return num;

    }

    /**
     * Synchronized so two comparisons cannot interleave on the same instance while checkGroupState
     * writes SyncState. Four queries classify ids: SyncState rows of the user give known ids and
     * stored versions; RawContacts outside that set are ADD; RawContacts outside the new set have
     * their VERSION compared, giving REP or, under some auth settings, EQUAL; SyncState rows whose
     * id matched neither query are DEL. Each entry carries only ids and state, no details.
     */
    @Override
    public synchronized List<RawContact> loadContactIdsByState(ContentResolver resolver,
            Auth auth) {
        long start = System.currentTimeMillis();
        // Must run before the SyncState read, because it zeroes the stored version of contacts in
        // changed groups, and that zero is what the comparison below sees.
        checkGroupState(resolver);
        // SIM_SELECTION_ARGS fills the placeholders of the base selection that both RawContacts
        // queries append.
        String[] selection = SIM_SELECTION_ARGS;
        List<RawContact> result = new ArrayList<>();
        // 本地相应的Contact id
        StringBuilder build = new StringBuilder();
        Cursor cursor = null;

        // 获得本地状态
        HashMap<Long, SyncStateInfo> map = new HashMap<Long, SyncStateInfo>();
        // Reads the stored state of the current user only; the map keyed by raw contact id
        // supplies old versions and server ids, and states keeps the ids for the NOT IN list.
        cursor = resolver.query(SyncStateContract.SyncState.CONTENT_URI, new String[] {
                "raw_contact_id", "version",
                "server_id"
        }, "userid" + "=?",
                new String[] {
                    String.valueOf(auth.getUserId())
                }, null);
        ArrayList<Long> states = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long contactId = cursor.getLong(0);
                SyncStateInfo state = new SyncStateInfo();
                state.setContactId(contactId);
                state.setVersion(cursor.getInt(1));
                state.setServerContactId(cursor.getLong(2));
                map.put(contactId, state);
                states.add(contactId);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        // builderSelection appends this text right after the closing parenthesis, producing for
        // example _id NOT IN(4,9)AND ( base selection ), which SQLite still parses because the
        // parenthesis ends a token.
        String selection1 = "AND ( " + getSelectionSIM(isMeiZu(), SIM_SELECTION_ARGS) + ")";
        // With no SyncState rows the list is empty and the filter becomes NOT IN(), which SQLite
        // accepts as true, so every matching raw contact is reported as ADD.
        builderSelection(states, build, RawContacts._ID, selection1, true);
        cursor = resolver.query(RawContacts.CONTENT_URI, new String[] {
                RawContacts._ID
        }, build.toString(), selection, null);
        ArrayList<Long> rawcontactIds = new ArrayList<Long>(); // 本地新增的联系人 id
        // Only _ID is projected, so column 0 is the id.
        final int _id = 0;
        // 不在SyncState中的本地联系人即为新增的联系人
        if (cursor != null && cursor.moveToFirst()) {
            // Every row here is a raw contact with no SyncState record for the user, so it becomes
            // an ADD entry carrying only its local id; its id also goes into rawcontactIds for the
            // next exclusion.
            do {
                long contactId = cursor.getLong(_id);
                RawContact raw = new RawContact();

                if (raw != null) {
                    raw.setState(SyncAction.ADD);
                    raw.setContactId(contactId);
                    result.add(raw);
                }
                rawcontactIds.add(contactId);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        // The same builder is reused: builderSelection clears it first, then lists the new ids, so
        // the next query sees every matching raw contact that does have a SyncState record.
        builderSelection(rawcontactIds, build, RawContacts._ID, selection1, true);
        // 找出那些已经变化的联系人
        cursor = resolver.query(RawContacts.CONTENT_URI,
                new String[] {
                        RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.VERSION
                },
                build.toString(), selection, null);
        // cons collects ids of contacts that still exist locally and were known before, so the DEL
        // query can exclude them.
        ArrayList<Long> cons = new ArrayList<Long>();
        // 从本地库找出那些联系人改变了
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long contactId = cursor.getLong(0);
                long sourceId = cursor.getLong(1);
                int version = cursor.getInt(2);
                cons.add(contactId);
                // A returned id is one the ADD query excluded, that is one listed in states, so
                // map holds its stored version and server id.
                SyncStateInfo state = map.get(contactId);
                Integer oldVersion = state.getVersion();
                // A version differing from the stored one, including a stored 0 set by
                // checkGroupState, marks the contact REP with its known server id. For stored 3
                // and current 5 the contact is REP; for 5 and 5 it falls to the EQUAL branch.
                if (oldVersion != null && oldVersion != version) {
                    RawContact raw = new RawContact();
                    if (raw != null) {
                        raw.setState(SyncAction.REP);
                        raw.setContactId(contactId);
                        raw.setServerContactId(state.getServerContactId());
                        result.add(raw);
                    }
                } else { // 未发生变化
                    // Unchanged contacts are reported as EQUAL only when auth has sync disabled
                    // and its sync result is null or "0"; otherwise they are left out of the
                    // result altogether.
                    if (!auth.getEnableSync() &&
                            (auth.getSyncResult() == null || (auth.getSyncResult() != null &&
                                    auth.getSyncResult().equals("0")))) {
                        RawContact raw = new RawContact();
                        if (raw != null) {
                            raw.setState(SyncAction.EQUAL);
                            raw.setContactId(contactId);
                            raw.setServerContactId(state.getServerContactId());
                            result.add(raw);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        // tempLong is the union of new ids and previously known ids seen locally; any SyncState id
        // outside it no longer matches a local raw contact under the base selection.
        ArrayList<Long> tempLong = new ArrayList<>();
        if (!rawcontactIds.isEmpty()) {
            tempLong.addAll(rawcontactIds);
        }
        if (!cons.isEmpty()) {
            tempLong.addAll(cons);
        }
        // No extra text is appended here, so the userid condition is joined by the query itself
        // and the only argument is the user id.
        builderSelection(tempLong, build, "raw_contact_id",
                null, true);
        // SyncState中有记录但本地已不存在的联系人，即被删除的联系人
        cursor = resolver.query(SyncStateContract.SyncState.CONTENT_URI,
                new String[] { "raw_contact_id", "server_id" }, build.toString()
                        + " and " +
                        "userid" + "=?",
                new String[] { String.valueOf(auth.getUserId()) },
                null);
        // Each remaining SyncState row becomes a DEL entry; its server id comes from map, which
        // was filled from the same user's rows.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long contactId = cursor.getLong(0);
                SyncStateInfo state = map.get(contactId);
                RawContact raw = new RawContact();
                raw.setContactId(contactId);
                raw.setServerContactId(state.getServerContactId());
                raw.setState(SyncAction.DEL);
                result.add(raw);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        // The local map is cleared before returning; the result entries hold their own ids and
        // server ids.
        if (map != null && !map.isEmpty()) {
            map.clear();
        }
        return result;
    }

    /**
     * Runs the state comparison, then fills in details for every non-DEL entry in place through
     * loadContact; DEL entries stay id-only. The returned list is the same one, so after a
     * cancellation it still contains every entry, with those past the break point left without
     * details.
     */
    public List<RawContact> loadContactsByState(ContentResolver resolver, Auth auth) {
        List<RawContact> list = loadContactIdsByState(resolver, auth);
        int total = list.size();
        // Progress fires for i = 0, 10, 20 and so on, using the index before it advances, so it
        // reports 0 for the first contact.
        for (int i = 0; i < total; i++) {
            if (ContactManager.getInstance().isCancel())
                break;
            RawContact raw = list.get(i);
            if (raw.getState() != SyncAction.DEL) {
                // 如果状态不是删除则加载详细信息,若状态是删除，则不需要加载详细信息
                loadContact(resolver, raw);
            }
            //每处理10个联系人， 回调一次 ，避免发送太多消息
            if (i % 10 == 0)
                ContactManager.getInstance().onProgress(ContactManager.READ_CONTACT, i,
                        total);
        }
        return list;
    }

    /**
     * 检测Group组中是否有新变化
     */
    private void checkGroupState(final ContentResolver resolver) {
        // 从GroupState中读取所有的groups
        final String[] PROJECTION = new String[] {
                "_id",
                "version"
        };
        // The method compares the GroupState snapshot, written at the end of updateStates, with
        // the current Groups table; for groups whose version changed it finds member raw contacts
        // through Data rows whose data1 is the group id, and sets their SyncState version to 0,
        // which loadContactIdsByState then compares with the current version. The update has no
        // userid condition, so it touches the records of every user for those contacts.
        ArrayList<Long> groupList = new ArrayList<Long>();
        HashMap<Long, GroupStateInfo> map = new HashMap<Long, GroupStateInfo>();
        Cursor cursor = resolver.query(SyncStateContract.GroupState.CONTENT_URI, PROJECTION, null,
                null, null);
        // Without any GroupState rows the block is skipped, so nothing is compared and SyncState
        // is left untouched.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getColumnIndex("_id");
            int version = cursor.getColumnIndex("version");
            do {
                GroupStateInfo state = new GroupStateInfo();
                long groupId = cursor.getLong(id);
                state.setGroupId(groupId);
                state.setGroupVersion(cursor.getInt(version));
                map.put(groupId, state);
                groupList.add(groupId);
            } while (cursor.moveToNext());
            // This first cursor is closed before the variable is reused for the Groups query.
            closeCursor(cursor);
            // 与本地的数据库中的Groups数据进行对比
            StringBuilder build = new StringBuilder();
            // 筛选出来本地现在的Groups
            builderSelection(groupList, build, Groups._ID, null, false);
            // 现在的Groups数据库中的Groups数据
            cursor = resolver.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.VERSION },
                    build.toString(), null, null);
            // Only groups listed in GroupState are read back; groups created since the snapshot do
            // not take part, and a group no longer in Groups produces no row and is not flagged.
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<Long> longList = new ArrayList<Long>();
                final int _ID = cursor.getColumnIndex(Groups._ID);
                final int VERSION = cursor.getColumnIndex(Groups.VERSION);
                // 从本地数据库中读取现有的与GroupState中的id对应的组的version,如果version不一样，
                // 则该组已经更新
                do {
                    long groupId = cursor.getLong(_ID);
                    // VERSION is read as int and widened to long before comparing with the stored
                    // int version.
                    long groupVersion = cursor.getInt(VERSION);
                    GroupStateInfo tempState = map.get(groupId);
                    // A group whose version differs from the snapshot, for example stored 2 and
                    // current 3, is collected as changed; equal versions are ignored.
                    if (tempState != null && groupVersion != tempState.getGroupVersion()) {
                        longList.add(groupId);
                    }
                } while (cursor.moveToNext());
                build.setLength(0); // 将StringBuilder进行清空

                // 查找属于这些组的联系人
                builderSelection(longList, build, Data.DATA1, " AND (" +
                        Data.MIMETYPE + " = ? OR " + Data.MIMETYPE + " =?)", false);
                // The selection built above reads data1 IN(changed ids) AND (mimetype = ? OR
                // mimetype =?), with the custom group type and the GroupMembership type as its two
                // arguments; when no group changed the list is empty, IN() matches nothing, and
                // the later update changes no rows.
                closeCursor(cursor);
                cursor = resolver
                        .query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
                                build.toString(),
                                new String[] {
                                        "vnd.android.cursor.item/group", GroupMembership.CONTENT_ITEM_TYPE
                                }, null);
                // longList is reused to hold member raw contact ids instead of group ids; a
                // contact in several changed groups just repeats a value in the IN list.
                longList.clear();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        longList.add(cursor.getLong(0));
                    } while (cursor.moveToNext());
                }
                closeCursor(cursor);
                build = new StringBuilder();
                builderSelection(longList, build, "raw_contact_id", null, false);
                // 将这些联系人在SyncState中的版本置0
                ContentValues cv = new ContentValues();
                // Version 0 in SyncState makes these contacts compare as REP whenever their
                // current RawContacts version is not 0.
                cv.put("version", 0);
                int n = resolver.update(SyncStateContract.SyncState.CONTENT_URI, cv, build.toString(), null);
            }
            closeCursor(cursor);
        }
        closeCursor(cursor);
    }

    /**
     * 加载某个联系人的数据
     */
    @Override
    public RawContact loadContact(ContentResolver resolver, long rawContactId) {
        // Builds a fresh RawContact for the id and fills it through loadContact(ContentResolver,
        // RawContact); the object is returned even when the id has no Data rows.
        RawContact result = new RawContact();

        RawContact raw = result;
        raw.setContactId(rawContactId);
        // 加载详细信息
        loadContact(resolver, raw);
        return raw;
    }

    /**
     * Fills raw in place with one Data query on its id, using the same column mapping as
     * loadInitContactsDatas, so a change to one mapping should be made in both. Lists are appended
     * to and name fields overwritten, so calling this twice on one object duplicates list entries.
     * Unlike loadInitContactsDatas, no base selection is applied here.
     */
    @Override
    public void loadContact(ContentResolver resolver, RawContact raw) {
        Cursor cursor = resolver.query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=?",
                new String[] { String.valueOf(raw.getContactId()) }, null);
        // A null or empty cursor leaves raw as it was.
        if (cursor != null && cursor.moveToFirst()) {
            // 获得mimetype的列
            int mimetype_col = cursor.getColumnIndex(Data.MIMETYPE);
            int data1 = cursor.getColumnIndex(Data.DATA1);
            int data2 = cursor.getColumnIndex(Data.DATA2);
            do {
                String type = cursor.getString(mimetype_col);
                if (type.equals(Email.CONTENT_ITEM_TYPE)) { // 邮箱
                    int kindind = cursor.getInt(data2);
                    String address = cursor.getString(data1);
                    EmailKind email = new EmailKind();
                    email.setAddress(address);
                    email.setType(kindind);
                    raw.getEmails().add(email);
                } else if (type.equals(Event.CONTENT_ITEM_TYPE)) { // 生日
                    EventKind event = new EventKind();
                    int t = cursor.getInt(data2);
                    event.setStartDate(cursor.getString(data1));
                    event.setType(t);
                    raw.getEvents().add(event);
                } else if (type.equals(GroupMembership.CONTENT_ITEM_TYPE)) {
                    // As in loadInitContactsDatas, each membership costs a Groups lookup and is
                    // kept only when the group exists, is not deleted and has a non-empty title.
                    GroupMembershipKind group = new GroupMembershipKind();
                    group.setGroupId(cursor.getInt(data1));
                    // 根据GroupId获得GroupTitle
                    String groupName = getGroupName(resolver, group.getGroupId());
                    if (groupName != null && !groupName.equals("")) {
                        group.setGroupSource(groupName);
                        raw.getGroups().add(group);
                    }
                } else if (type.equals(Identity.CONTENT_ITEM_TYPE)) {
                    IdentityKind identity = new IdentityKind();
                    String t = cursor.getString(data1);
                    String n = cursor.getString(data2);
                    identity.setIdentity(t);
                    identity.setNamespace(n);
                    raw.getIdentitys().add(identity);
                } else if (type.equals(Im.CONTENT_ITEM_TYPE)) {
                    ImKind im = new ImKind();
                    int t = cursor.getInt(data2);
                    im.setValue(cursor.getString(data1));
                    im.setType(t);
                    im.setProtocol(cursor.getInt(cursor
                            .getColumnIndex("data5")));
                    raw.getIms().add(im);
                } else if (type.equals(Nickname.CONTENT_ITEM_TYPE)) {
                    // The last Nickname row in cursor order overwrites earlier ones.
                    int t = cursor.getInt(data2);
                    String nickname = cursor.getString(data1);
                    // 总是将数据库中nickname的最后一条数据作为用户的昵称
                    raw.getStructuredName().setNickName(nickname);
                } else if (type.equals(Note.CONTENT_ITEM_TYPE)) {
                    NoteKind note = new NoteKind();
                    String n = cursor.getString(data1);
                    note.setNote(n);
                    raw.getNotes().add(note);
                } else if (type.equals(Organization.CONTENT_ITEM_TYPE)) {// 组织
                    // Organization fields come from data1, data2 and data4 to data9 in the same
                    // order as in loadInitContactsDatas.
                    OrganizationKind org = new OrganizationKind();
                    int t = cursor.getInt(data2);
                    org.setCompany(cursor.getString(data1));
                    org.setType(t);
                    org.setTitle(cursor.getString(cursor
                            .getColumnIndex("data4")));
                    org.setDepartment(cursor.getString(cursor
                            .getColumnIndex("data5")));
                    org.setJobDescription(cursor.getString(cursor
                            .getColumnIndex("data6")));
                    org.setSymbol(cursor.getString(cursor
                            .getColumnIndex("data7")));
                    org.setPhoneticName(cursor.getString(cursor
                            .getColumnIndex("data8")));
                    org.setOfficeLocation(cursor.getString(cursor
                            .getColumnIndex("data9")));
                    raw.getOrganizations().add(org);
                } else if (type.equals(Phone.CONTENT_ITEM_TYPE)) {
                    PhoneKind phone = new PhoneKind();
                    int t = cursor.getInt(data2);
                    phone.setNumber(cursor.getString(data1));
                    phone.setType(t);
                    raw.getPhones().add(phone);
                } else if (type.equals(Photo.CONTENT_ITEM_TYPE)) {

                } else if (type.equals(Relation.CONTENT_ITEM_TYPE)) {
                    RelationKind relation = new RelationKind();
                    int t = cursor.getInt(data2);
                    relation.setName(cursor.getString(data1));
                    relation.setType(t);
                    raw.getRelations().add(relation);
                } else if (type
                        .equals(SipAddress.CONTENT_ITEM_TYPE)) {
                    SipAddressKind sip = new SipAddressKind();
                    int t = cursor.getInt(data2);
                    sip.setAddress(cursor.getString(data1));
                    sip.setType(t);
                    raw.getSipAddress().add(sip);
                } else if (type.equals(StructuredName.CONTENT_ITEM_TYPE)) {// 姓名
                    // A later StructuredName row replaces every name field set by an earlier one.
                    String dn = cursor.getString(data1);
                    raw.getStructuredName().setDisplayName(dn);
                    raw.getStructuredName().setGivenName(cursor.getString(data2));
                    raw.getStructuredName().setFamilyName(cursor.getString(cursor
                            .getColumnIndex("data3")));
                    raw.getStructuredName().setPrefix(cursor.getString(cursor
                            .getColumnIndex("data4")));
                    raw.getStructuredName().setMiddleName(cursor.getString(cursor
                            .getColumnIndex("data5")));
                    raw.getStructuredName().setSuffix(cursor.getString(cursor
                            .getColumnIndex("data6")));
                    raw.getStructuredName().setPhoneticGivenName(cursor.getString(cursor
                            .getColumnIndex("data7")));
                    raw.getStructuredName().setPhoneticMiddleName(cursor.getString(cursor
                            .getColumnIndex("data8")));
                    raw.getStructuredName().setPhoneticFamilyName(cursor.getString(cursor
                            .getColumnIndex("data9")));
                } else if (type
                        .equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
                    // Postal fields map data4 to data10 onto street through country, as in
                    // loadInitContactsDatas.
                    StructuredPostalKind postal = new StructuredPostalKind();
                    int t = cursor.getInt(data2);
                    postal.setFormatted_address(cursor.getString(data1));
                    postal.setType(t);
                    postal.setStreet(cursor.getString(cursor
                            .getColumnIndex("data4")));
                    postal.setPobox(cursor.getString(cursor
                            .getColumnIndex("data5")));
                    postal.setNeighborhood(cursor.getString(cursor
                            .getColumnIndex("data6")));
                    postal.setCity(cursor.getString(cursor
                            .getColumnIndex("data7")));
                    postal.setRegion(cursor.getString(cursor
                            .getColumnIndex("data8")));
                    postal.setPostcode(cursor.getString(cursor
                            .getColumnIndex("data9")));
                    postal.setCountry(cursor.getString(cursor
                            .getColumnIndex("data10")));
                    raw.getStructuredPostals().add(postal);
                } else if (type.equals(Website.CONTENT_ITEM_TYPE)) {
                    WebsiteKind web = new WebsiteKind();
                    int t = cursor.getInt(data2);
                    web.setUrl(cursor.getString(data1));
                    web.setType(t);
                    raw.getWebsites().add(web);
                } else if (type
                        .equals("vnd.android.cursor.item/comingcall.style")) {
                    // The coming-call value is taken from data1 as text.
                    ComingCallShowKind ccs = new ComingCallShowKind();
                    ccs.setValue(cursor.getString(data1));
                    raw.getComingCallShow().add(ccs);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
    }

    /**
     * Applies a server delta to the local provider in three phases, new, updated and deleted
     * contacts, all queued on one BatchOperation that is executed whenever batchOperation.size()
     * reaches 125 and once more after each phase. The threshold is compared with the queued
     * operation count, not with the contact index.
     */
    @Override
    public void updateContacts(Context context, VCardProperty property) {
        ContentResolver resolver = context.getContentResolver();
        BatchOperation batchOperation = new BatchOperation(context, resolver);
        List<RawContact> newContacts = property.getNewContacts();
        List<RawContact> updateContacts = property.getUpdateContacts();
        List<RawContact> deleteContacts = property.getDeleteContacts();
        int total;
        // When the user cancels, each loop stops and the final flush of its phase is skipped, so
        // operations already queued in that phase are not executed by this method; while the flag
        // stays set, later phases break on their first check.
        if (newContacts != null && !newContacts.isEmpty()) {
            // iter walks newContacts in step with the batch results: each URI matching
            // raw_contacts/# takes the next contact, so ids are assigned in queue order and depend
            // on one raw contact insert per contact in that same order.
            Iterator<RawContact> iter = newContacts.iterator();
            total = newContacts.size();
            for (int i = 0; i < total; i++) {
                if (ContactManager.getInstance().isCancel())
                    break;
                ContactOperations.addContact(context, newContacts.get(i), batchOperation);
                // Flushing here also requires the cancel flag to be clear; the update and delete
                // phases check it only at the top of their loops.
                if (batchOperation.size() >= 125 && !ContactManager.getInstance().isCancel()) {
                    // 处理的联系人，本次新增的联系人
                    ContactManager.getInstance().onProgress(ContactManager.ADD_CONTACT, i, total);
                    // Results include URIs of every queued operation; only raw contact URIs match
                    // code 0 of macher, and ContentUris.parseId takes their trailing number as the
                    // new local id. For results raw_contacts/41, data/900, raw_contacts/42, the
                    // next two contacts get ids 41 and 42.
                    for (Uri uri : batchOperation.execute()) {
                        if (macher.match(uri) == 0 && iter.hasNext()) {
                            RawContact raw = iter.next();
                            raw.setContactId(ContentUris.parseId(uri));
                        }
                    }
                }
            }
            // Reports completion as total of total before flushing the remainder below the
            // threshold, so the last callback comes before the final writes.
            if (!ContactManager.getInstance().isCancel()) {
                ContactManager.getInstance().onProgress(ContactManager.ADD_CONTACT, total, total);
                // 如果集合中还有少量的联系人，则执行
                for (Uri uri : batchOperation.execute()) {
                    if (macher.match(uri) == 0 && iter.hasNext()) {
                        RawContact raw = iter.next();
                        raw.setContactId(ContentUris.parseId(uri));
                    }
                }
            }
        }
        if (updateContacts != null && !updateContacts.isEmpty()) {
            total = updateContacts.size();
            for (int i = 0; i < total; i++) {
                if (ContactManager.getInstance().isCancel())
                    break;
                ContactOperations.updateContact(context, updateContacts.get(i), batchOperation);
                // Updates flush at the same 125 threshold; their results are not inspected because
                // the contacts already have ids.
                if (batchOperation.size() >= 125) {
                    // 处理的联系人，本次更新的联系人
                    ContactManager.getInstance().onProgress(ContactManager.REP_CONTACT, i, total);
                    batchOperation.execute();
                }
            }
            if (!ContactManager.getInstance().isCancel()) {
                ContactManager.getInstance().onProgress(ContactManager.REP_CONTACT, total, total);
                // 如果集合中还有少量的联系人，则执行
                batchOperation.execute();
            }
        }

        // Deletes need only the local id of each contact; the delete operations themselves come
        // from ContactOperations.
        if (deleteContacts != null && !deleteContacts.isEmpty()) {
            total = deleteContacts.size();
            for (int i = 0; i < total; i++) {
                if (ContactManager.getInstance().isCancel())
                    break;
                ContactOperations.deleteContact(context, deleteContacts.get(i).getContactId(),
                        batchOperation);
                if (batchOperation.size() >= 125) {
                    // 处理的联系人，本次删除的联系人
                    ContactManager.getInstance().onProgress(ContactManager.DEL_CONTACT, i, total);
                    batchOperation.execute();
                }
            }
            if (!ContactManager.getInstance().isCancel()) {
                ContactManager.getInstance().onProgress(ContactManager.DEL_CONTACT, total, total);
                // 如果集合中还有少量的联系人，则执行
                batchOperation.execute();
            }
        }
    }

    /**
     * Removes every group returned by getEmptyGroupsId, that is groups with no membership rows and
     * groups already marked deleted.
     */
    @Override
    public void DeleteEmptyGroups(Context context, ContentResolver resolver) {
        List<Long> ids = getEmptyGroupsId(resolver);
        deleteGroupByIds(context, resolver, ids);
    }

    /**
     * Queues one delete per group id through ContactOperations.newDeleteCpo with two true flags,
     * then executes the queue; a null or empty list still reaches the final execute with nothing
     * queued here.
     */
    @Override
    public void deleteGroupByIds(Context context, ContentResolver resolver, List<Long> ids) {
        BatchOperation batchOperation = new BatchOperation(context, resolver);
        if (ids != null && !ids.isEmpty()) {
            int total = ids.size(), i;
            // The loop stops as soon as the cancel flag is set; because the size check comes after
            // the loop, all deletes are queued before any is executed.
            for (i = 0; i < total && !ContactManager.getInstance().isCancel(); i++) {
                batchOperation.add(ContactOperations.newDeleteCpo(
                        ContentUris.withAppendedId(Groups.CONTENT_URI, ids.get(i)), true,
                        true).build());
            }
            if (batchOperation.size() >= 250 && !ContactManager.getInstance().isCancel()) {
                batchOperation.execute();
            }
        }
        if (!ContactManager.getInstance().isCancel())
            batchOperation.execute(); // 执行剩余的操作
    }

    /**
     * Brings SyncState in line with what was just written. It reads current RawContacts versions
     * into map for new and updated contacts and for SeverADD, SeverREP and ServerEQUAL states,
     * then deletes records of deleted contacts, inserts records for new ones, updates versions of
     * updated ones, applies server states, and finally replaces GroupState with a snapshot of all
     * groups. Each applyBatch call is separate, so an exception from a later one leaves earlier
     * calls' changes in place.
     */
    @Override
    public void updateStates(ContentResolver resolver, VCardProperty property, Auth auth)
            throws RemoteException, OperationApplicationException {
        // SIM_SELECTION_ARGS fills the base selection appended to the version query.
        String[] selection = SIM_SELECTION_ARGS;
        List<RawContact> newContacts = property.getNewContacts();
        List<RawContact> updateContacts = property.getUpdateContacts();
        List<RawContact> deleteContacts = property.getDeleteContacts();
        ArrayList<SyncStateInfo> stateList = property.getServerStates();
        // map goes from raw contact id to its current RawContacts VERSION, boxed as Object; an id
        // the version query did not return maps to null.
        HashMap<Long, Object> map = new HashMap<Long, Object>();
        ArrayList<Long> logList = new ArrayList<>();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // logList gathers every id whose version will be written, so one query serves all inserts
        // and updates below.
        if (newContacts != null && !newContacts.isEmpty()) {
            for (RawContact raw : newContacts) {
                logList.add(raw.getContactId());
            }
        }
        if (updateContacts != null && !updateContacts.isEmpty()) {
            for (RawContact raw : updateContacts) {
                logList.add(raw.getContactId());
            }
        }
        // ServerDEL states are left out because their records are only deleted, which needs no
        // version.
        if (stateList != null && !stateList.isEmpty()) {
            for (SyncStateInfo state : stateList) {
                if (state.getState() == SyncAction.SeverADD
                        || state.getState() == SyncAction.SeverREP
                        || state.getState() == SyncAction.ServerEQUAL) {
                    logList.add(state.getContactId());
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        // The base selection is appended after the IN list, as in loadContactIdsByState; its
        // placeholders take the selection arguments.
        String selection1 = "AND ( " + getSelectionSIM(isMeiZu(), SIM_SELECTION_ARGS) + ")";
        // 获得在RawContacts中的Version信息
        builderSelection(logList, builder, RawContacts._ID, selection1, false);
        Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[] {
                RawContacts._ID,
                RawContacts.VERSION
        }, builder.toString(), selection,
                null);
        // Versions are stored as Integer; the later withValue calls write them unchanged.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                int version = cursor.getInt(1);
                map.put(id, version);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        // 删除
        if (deleteContacts != null && !deleteContacts.isEmpty()) {
            // Each deleted contact's record is removed for the current user only, matching
            // raw_contact_id and userid; the batch goes to the sync-state provider authority
            // rather than the contacts provider.
            for (RawContact raw : deleteContacts) {
                ContentProviderOperation.Builder b = ContentProviderOperation
                        .newDelete(SyncStateContract.SyncState.CONTENT_URI);
                b.withSelection(
                        "raw_contact_id" + "=? and " + "userid" + " =?",
                        new String[] {
                                String.valueOf(raw.getContactId()), String.valueOf(auth.getUserId())
                        });
                ops.add(b.build());
            }
            // ops is cleared after every applyBatch so the next group of operations starts empty.
            resolver.applyBatch("com.chinamobile.icloud.im.terminal.sync", ops);
            ops.clear();
        }

        if (newContacts != null && !newContacts.isEmpty()) {
            // A new record links the local id, assigned in updateContacts, with the server id, the
            // user id and the current version from map.
            for (RawContact raw : newContacts) {
                ContentProviderOperation.Builder builder1 = ContentProviderOperation
                        .newInsert(SyncStateContract.SyncState.CONTENT_URI);
                builder1.withValue("raw_contact_id", raw.getContactId());
                builder1.withValue("server_id", raw.getServerContactId());
                builder1.withValue("userid", auth.getUserId());
                builder1.withValue("version", map.get(raw.getContactId()));
                ops.add(builder1.build());
            }
            resolver.applyBatch("com.chinamobile.icloud.im.terminal.sync", ops);
            ops.clear();
        }
        if (updateContacts != null && !updateContacts.isEmpty()) {
            for (RawContact raw : updateContacts) {
                // 更新操作
                ContentProviderOperation.Builder builder1 = ContentProviderOperation
                        .newUpdate(SyncStateContract.SyncState.CONTENT_URI);
                // Updated contacts keep their record and server id; only the stored version
                // changes to the current one.
                builder1.withValue("version", map.get(raw.getContactId()));
                builder1.withSelection(
                        "raw_contact_id" + "=? and " + "userid" + " =?",
                        new String[] {
                                String.valueOf(raw.getContactId()), String.valueOf(auth.getUserId())
                        });
                ops.add(builder1.build());
            }
            resolver.applyBatch("com.chinamobile.icloud.im.terminal.sync", ops);
            ops.clear();
        }
        // logList and builder are reset so they can be reused for the ServerEQUAL lookup below.
        logList.clear();
        builder.setLength(0);

        resolver.applyBatch("com.chinamobile.icloud.im.terminal.sync", ops);
        ops.clear();

        final ArrayList<SyncStateInfo> mNUserNList = new ArrayList<SyncStateInfo>(); // 用来存放所有的服务器和本地都相同的客户的id
        // 遍历服务器中所有的状态，根据每一项对SyncState表进行相应的操作
        if (stateList != null && !stateList.isEmpty()) {
            // Server states map to SyncState operations: SeverADD inserts a record, SeverREP
            // updates its version, ServerDEL deletes it, and ServerEQUAL is collected for an
            // insert-or-update decided after one lookup. States of any other kind leave builder1
            // null and add nothing.
            for (SyncStateInfo state : stateList) {
                ContentProviderOperation.Builder builder1 = null;
                // 服务器新增，向SyncState中添加记录
                if (state.getState() == SyncAction.SeverADD) {
                    builder1 = ContentProviderOperation
                            .newInsert(SyncStateContract.SyncState.CONTENT_URI);
                    builder1.withValue("raw_contact_id", state.getContactId());
                    builder1.withValue("server_id", state.getServerContactId());
                    builder1.withValue("userid", auth.getUserId());
                    builder1.withValue("version", map.get(state.getContactId()));

                }// 服务器更新，更新SyncState版本号
                else if (state.getState() == SyncAction.SeverREP) {
                    builder1 = ContentProviderOperation
                            .newUpdate(SyncStateContract.SyncState.CONTENT_URI);
                    builder1.withValue("version", map.get(state.getContactId()));
                    builder1.withSelection("raw_contact_id=? and " + "userid"
                            + " =?", new String[] {
                            String.valueOf(state.getContactId()), String.valueOf(auth.getUserId())
                    });

                }// 删除contact状态
                else if (state.getState() == SyncAction.ServerDEL) {
                    builder1 = ContentProviderOperation
                            .newDelete(SyncStateContract.SyncState.CONTENT_URI);
                    builder1.withSelection("raw_contact_id=? and " + "userid"
                            + " =?", new String[] {
                            String.valueOf(state.getContactId()), String.valueOf(auth.getUserId())
                    });

                } else if (state.getState() == SyncAction.ServerEQUAL) {
                    // ServerEQUAL ids may or may not already have a record, so they are only
                    // collected here; logList now holds only these ids.
                    mNUserNList.add(state);
                    logList.add(state.getContactId());
                }
                if (builder1 != null) {
                    ops.add(builder1.build());
                }
            }

            // The IN list is built even when logList is empty, but the query below runs only when
            // there is at least one ServerEQUAL id.
            builderSelection(logList, builder, "raw_contact_id", null, false);
            // 从SyncState表中读出所有的Contacts状态
            // 与服务器备份的状态对比，如果备份中已经存在，则进行更新，如果不存在，则进行新增操作
            HashMap<Long, Long> contactStateList = new HashMap<Long, Long>();
            if (logList.size() > 0) {
                // Finds which ServerEQUAL ids already have a record for this user; the selection
                // is the IN list joined with the userid condition.
                cursor = resolver.query(SyncStateContract.SyncState.CONTENT_URI, new String[] { "raw_contact_id" }, " " +
                        builder.toString()
                        + " and " + "userid" + " =?", new String[] { auth.getUserId() }, null);
                logList.clear();

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long contactId = cursor.getLong(0);
                        contactStateList.put(contactId, contactId);
                    } while (cursor.moveToNext());
                }
                closeCursor(cursor);
            }

            // 遍历所有的Contacts
            for (SyncStateInfo state : mNUserNList) {
                // An existing record gets its version and server id overwritten; a missing one is
                // inserted with both, so after this batch each ServerEQUAL id has a record for the
                // user.
                ContentProviderOperation.Builder builder2 = null;
                // 已存在则更新，不存在则直接新增之
                if (contactStateList.containsKey(state.getContactId())) {
                    builder2 = ContentProviderOperation
                            .newUpdate(SyncStateContract.SyncState.CONTENT_URI);

                    builder2.withValue("version", map.get(state.getContactId()));
                    builder2.withValue("server_id", state.getServerContactId());

                    builder2.withSelection(
                            "raw_contact_id" + "=? and " + "userid" + " =?",
                            new String[] {
                                    String.valueOf(state.getContactId()),
                                    String.valueOf(auth.getUserId())
                            });
                } else {
                    builder2 = ContentProviderOperation
                            .newInsert(SyncStateContract.SyncState.CONTENT_URI);
                    builder2.withValue("raw_contact_id", state.getContactId());
                    builder2.withValue("server_id", state.getServerContactId());
                    builder2.withValue("userid", auth.getUserId());
                    builder2.withValue("version", map.get(state.getContactId()));
                }
                if (builder2 != null) {
                    ops.add(builder2.build());
                }
            }
            // The server-state operations and the ServerEQUAL upserts go out in one applyBatch,
            // which runs only when stateList is non-empty.
            resolver.applyBatch("com.chinamobile.icloud.im.terminal.sync", ops);
            ops.clear();
        }

        // GroupState is emptied and rebuilt from all current groups, even when no contact changed;
        // this snapshot is what checkGroupState compares against on the next state load.
        resolver.delete(SyncStateContract.GroupState.CONTENT_URI, null, null);
        // 获取contact 中的所有group ，insert到group表中

        cursor = resolver
                .query(Groups.CONTENT_URI,
                        new String[] { Groups._ID, Groups.VERSION }, null, null,
                        null);
        // With no groups the snapshot stays empty, and the next checkGroupState changes nothing.
        if (cursor != null && cursor.moveToFirst()) {
            final int _id = cursor.getColumnIndex(Groups._ID);
            final int version = cursor.getColumnIndex(Groups.VERSION);
            do {
                ContentProviderOperation.Builder builder3 = ContentProviderOperation
                        .newInsert(SyncStateContract.GroupState.CONTENT_URI);
                // Group ids and versions are copied as long values into the _id and version
                // columns.
                builder3.withValue("_id", cursor.getLong(_id));
                builder3.withValue("version", cursor.getLong(version));
                ops.add(builder3.build());
            } while (cursor.moveToNext());
            resolver.applyBatch("com.chinamobile.icloud.im.terminal.sync", ops);
            ops.clear();
        }
        closeCursor(cursor);

    }

    /**
     * Writes column IN(list) or column NOT IN(list) into builder, replacing its prior content,
     * then appends str verbatim with no space added, so callers start str with a space or an
     * operator. For data [4, 9], column _id, str " OR deleted=1" and notIn true the result is _id
     * NOT IN(4,9) OR deleted=1. An empty list gives IN() or NOT IN(). Values are Longs printed as
     * digits, so no quoting is needed.
     */
    public void builderSelection(ArrayList<Long> data, StringBuilder builder,
            String columm, String str, boolean notIn) {
        // Clearing first lets callers reuse one StringBuilder across queries.
        builder.setLength(0);
        if (notIn) {
            builder.append(columm + " NOT IN(");
        } else {
            builder.append(columm + " IN(");
        }
        int i = 0;
        int size = data.size();
        for (; i < size; i++) {
            // A comma goes before every element except the first, so [4] gives IN(4) and [4, 9]
            // gives IN(4,9).
            if (i != 0) {
                builder.append(',');
            }
            builder.append(data.get(i));
        }
        builder.append(')');
        // A null str leaves only the IN clause.
        if (str != null) {
            builder.append(str);
        }
    }

    /**
     * Returns the ID of the group with the given title, creating the group if it does not exist.
     * 
     * @param context the context
     * @param accountName the title of the group
     * @return the ID of the group
     */
    @Override
    public long ensureSampleGroupExists(Context context, String accountName) {
        // The lookup matches the title exactly among groups not marked deleted and takes the first
        // row; -1 stands for none found.
        final ContentResolver resolver = context.getContentResolver();

        // check if the group exists
        long groupId = -1;
        final Cursor cursor = resolver.query(
                Groups.CONTENT_URI,
                new String[] {
                        Groups._ID, Groups.DELETED
                },
                Groups.TITLE + "=? AND " + Groups.DELETED + "=0",
                new String[] { accountName }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                groupId = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A missing group is created visible and not deleted, and its id is parsed from the URI
        // returned by the insert.
        if (groupId == -1) {
            // create a group since it doesn't exist
            final ContentValues contentValues = new ContentValues();
            contentValues.put(Groups.TITLE, accountName);
            contentValues.put(Groups.DELETED, 0);
            contentValues.put(Groups.GROUP_VISIBLE, 1);
            final Uri newGroupUri = resolver.insert(Groups.CONTENT_URI, contentValues);
            groupId = ContentUris.parseId(newGroupUri);
        }
        return groupId;
    }

    /**
     * Returns the title of the group with this id when it exists and is not marked deleted,
     * otherwise null; every call issues one Groups query.
     */
    @Override
    public String getGroupName(ContentResolver resolver, long id) {
        final Cursor cursor = resolver
                .query(Groups.CONTENT_URI, new String[] {
                        Groups.TITLE
                },
                        Groups._ID + "=? AND " + Groups.DELETED + "=?",
                        new String[] {
                                String.valueOf(id), String.valueOf(0)
                        }, null);
        // title stays null when the cursor is null or empty; the finally block closes the cursor
        // in either case.
        String title = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return title;
    }

    // 获取不包含任何联系人或已被删除的组的ID
    public List<Long> getEmptyGroupsId(ContentResolver resolver) {
        // Works in two passes: first the distinct data1 values of all group-type and
        // GroupMembership Data rows, the group ids that have members; then every group whose id is
        // not in that set or that is marked deleted.
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = resolver.query(Data.CONTENT_URI,
                new String[] { Data.DATA1 }, Data.MIMETYPE + "=? OR " + Data.MIMETYPE + "=?",
                new String[] { "vnd.android.cursor.item/group",
                        GroupMembership.CONTENT_ITEM_TYPE }, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Long id = cursor.getLong(0);
                // List.contains scans the list on each row, so the first pass grows quadratically
                // with the number of membership rows.
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        StringBuilder builder = new StringBuilder();
        // The OR is appended after NOT IN, giving for used ids [2, 5] the selection _id NOT
        // IN(2,5) OR deleted=1; with no memberships at all NOT IN() is true and every group is
        // returned.
        builderSelection(ids, builder, Groups._ID, " OR " + Groups.DELETED + "=1", true);
        List<Long> gids = new ArrayList<Long>();
        cursor = resolver.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE },
                builder.toString(), null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Long id = cursor.getLong(0);
                gids.add(id);
                String title = cursor.getString(1);
                // Each returned group is also printed to standard output with its id and title.
                System.out.println("_ID=" + id + ",TITLE=" + title);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return gids;
    }

    /**
     * Returns raw contact ids of the members of groupId, ordered by the contact display name with
     * localized collation; the group id and MIME type are written into the selection string rather
     * than passed as arguments.
     */
    @Override
    public List<Integer> getGroupMembers(ContentResolver resolver, int groupId) {
        final String SELECTION = Data.DATA1 + "=" + groupId + " AND "
                + Data.MIMETYPE + "='" + GroupMembership.CONTENT_ITEM_TYPE + "'";
        final String[] PROJECTION = new String[] {
                Data.CONTACT_ID, Data.RAW_CONTACT_ID
        };
        Cursor c = resolver.query(Data.CONTENT_URI, PROJECTION, SELECTION, null,
                Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        int rawContactId;
        int contactId;
        List<Integer> rawContactIds = new ArrayList<Integer>();
        // moveToNext from the initial position visits every row, and a null cursor yields an empty
        // list; the ids are read as int.
        while (c != null && c.moveToNext()) {
            contactId = c.getInt(c.getColumnIndexOrThrow(Data.CONTACT_ID));
            rawContactId = c.getInt(c.getColumnIndexOrThrow(Data.RAW_CONTACT_ID));
            rawContactIds.add(rawContactId);
        }
        closeCursor(c);
        return rawContactIds;
    }

    /**
     * Null-tolerant close used after queries throughout this class, so a query that returned no
     * cursor needs no separate check.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();

    }
    
    /**
     * Recognises raw contact insert results: the static block registers raw_contacts/# under the
     * contacts authority with code 0, and every other URI matches UriMatcher.NO_MATCH.
     * updateContacts uses it to pick new raw contact ids out of batch results.
     */
    private static UriMatcher macher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // The # wildcard matches a numeric segment only, so a bare raw_contacts URI does not
        // match.
        macher.addURI(RawContacts.CONTENT_URI.getAuthority(), "raw_contacts/#",0);
    }

}
