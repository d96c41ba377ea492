package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.text.TextUtils;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.protobuf.user.pulllistandinfo.AddressBookReq;
import cn.com.prinofen.protobuf.user.pulllistandinfo.AddressBookRsp;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.PhoneNumbers;
import cn.com.prinofen.util.RegexUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the local copy of system contacts, their groups and relations in step with the Android
 * contacts provider.
 */
public class UserLogic extends BaseLogic {
    private final PrinofenService mService;

    /**
     * 获取系统联系人并写入数据库
     */
    private boolean loadSystemContact(List<AddressBookReq> reqArr, Intent intent) {
        PrinofenLog.debug("UserLogic", "loadSystemContact.start");
        boolean result = false;

        ContentResolver cr = mService.getContentResolver();
        // The group table is rebuilt before any relation is written, because
        // insertSystemContactRelate only keeps groups it finds in this table.
        cr.delete(PrinofenProviderUris.systemContactGroupUri, null, null);
        insertSystemContactGroup(cr);

        String[] projection = { "display_name", "_id" };
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                projection, null, null, "display_name COLLATE LOCALIZED ASC");

        if (cursor == null) {
            result = true;
            PrinofenLog.debug("UserLogic", "loadSystemContact.cursor==null");
        } else {
            PrinofenLog.debug("UserLogic", "loadSystemContact.cursor.size=" + cursor.getCount());
            // Must run before versions are compared. It reports whether the address book has any
            // real grouping and broadcasts that result.
            setSystemContactGroup(cr, cursor.getCount());

            HashMap<Integer, Integer> versionMap = new HashMap<Integer, Integer>();
            PrinofenLog.debug("UserLogic", "loadSystemContact.getDifferentVesionsAndOption.start");
            // This deletes the stored rows of changed contacts, so the loop below re-inserts them.
            // A nonzero delete count alone makes the result true.
            result = getDifferentVesionsAndOption(cr, versionMap);
            PrinofenLog.debug("UserLogic", "loadSystemContact.getDifferentVesionsAndOption.end");

            while (cursor.moveToNext()) {
                int contact_id = cursor.getInt(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("display_name"));

                List<String> phoneArr = getPhones(contact_id, cr);
                ContentValues values = new ContentValues();
                for (String phone : phoneArr) {
                    values.clear();
                    AddressBookReq book = null;
                    // Only numbers accepted as valid mobiles are sent to the server. Other numbers
                    // are still stored locally.
                    if (PhoneNumbers.toValidMobile(phone) != null) {
                        book = new AddressBookReq();
                        book.setName(name);
                        book.setMobile(Long.valueOf(phone));
                    }
                    int isfriend = 0;// 是否是好友
                    String userId = "0";
                    String sid = "0";
                    int subPrinofen = -1;
                    String nickName = null;

                    // 联系人版本未变时，从自己数据库中获取这个联系人已设置过的数据；
                    // 否则根据最新联系人信息更新到数据库
                    if (!versionMap.containsKey(contact_id)) {
                        Cursor c = null;
                        try {
                            String select = "contact_id=" + contact_id;
                            String[] selectArgs = null;
                            // A single-phone contact is matched on contact_id alone; with several
                            // phones each phone has its own row, so the phone must match too.
                            if (phoneArr.size() > 1) {
                                select += " and phone=?";
                                selectArgs = new String[] { phone };
                            }
                            c = cr.query(PrinofenProviderUris.systemContactUri, new String[] { "name", "phone", "sync_version", "user_id" }, select, selectArgs, null);
                            if (c != null && c.moveToFirst()) {
                                String sync_version = c.getString(c.getColumnIndex("sync_version"));
                                userId = c.getString(c.getColumnIndex("user_id"));
                                Cursor cur = null;
                                try {
                                    cur = cr.query(PrinofenProviderUris.contactUri, new String[] { "user_id", "sid", "nick_name" }, "user_id=? and contact_status=1", new String[] { userId }, null);
                                    if (cur != null && cur.moveToFirst()) {
                                        userId = cur.getString(0);
                                        sid = cur.getString(1);
                                        nickName = cur.getString(2);
                                        subPrinofen = 1;
                                        isfriend = 1;
                                    }
                                } finally {
                                    if (cur != null) {
                                        cur.close();
                                    }
                                }

                                if (TextUtils.isEmpty(name) || name.equals(phone)) {
                                    if (!TextUtils.isEmpty(nickName)) {
                                        name = nickName;
                                        formatSystemContactSortKey(values, nickName);
                                    }
                                }
                                if (TextUtils.isEmpty(name)) {
                                    formatSystemContactSortKey(values, phone);
                                    name = phone;
                                }

                                // An empty sync_version means updateSystemContacts has not yet
                                // filled this row (it writes 1), so the number is queued for the
                                // server again.
                                if (TextUtils.isEmpty(sync_version)) {
                                    if (book != null) {
                                        reqArr.add(book);
                                    }
                                }
                                if (!"0".equals(sid)) {
                                    values.put("sid", sid);
                                }
                                // In this path subPrinofen is either 1 (a friend row was found) or
                                // -1, so sub_prinofen is written only for friends.
                                if (subPrinofen != 0 && -1 != subPrinofen) {
                                    values.put("sub_prinofen", subPrinofen);
                                }
                                values.put("isfriend", isfriend);
                                boolean notifyUI = false;
                                values.put("SHOULD_NOTIFY_UI", notifyUI);
                                insertSystemContactRelate(cr, String.valueOf(contact_id));
                                cr.update(PrinofenProviderUris.systemContactUri, values, "contact_id=? and phone=?", new String[] { String.valueOf(contact_id), phone });
                                values.clear();
                                continue;
                            }
                        } finally {
                            if (c != null && !c.isClosed()) {
                                c.close();
                            }
                        }
                    }

                    // iscmcc is always 0 here. updateSystemContacts later overwrites it from the
                    // server reply.
                    int iscmcc = 0;
                    Cursor cur = null;
                    try {
                        cur = cr.query(PrinofenProviderUris.contactUri, new String[] { "user_id", "sid", "nick_name" }, "mobile_no=? and contact_status=1", new String[] { phone }, null);
                        if (cur != null && cur.moveToFirst()) {
                            userId = cur.getString(cur.getColumnIndex("user_id"));
                            sid = cur.getString(cur.getColumnIndex("sid"));
                            nickName = cur.getString(2);
                            subPrinofen = 1;
                            isfriend = 1;
                        }
                    } finally {
                        if (cur != null) {
                            cur.close();
                        }
                    }
                    // Every 100th position (0, 100, 200, ...) asks for a UI notification, so a
                    // large address book does not refresh the screen on every insert.
                    boolean notifyUI = cursor.getPosition() % 100 == 0 ? true : false;
                    if ((TextUtils.isEmpty(name) || name.equals(phone)) && !TextUtils.isEmpty(nickName)) {
                        name = nickName;
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = phone;
                    }
                    formatSystemContactSortKey(values, name);
                    values.put("phone", phone);
                    values.put("contact_id", contact_id);
                    values.put("version", versionMap.get(contact_id));
                    values.put("iscmcc", iscmcc);
                    values.put("user_id", userId);
                    values.put("sid", sid);
                    values.put("sub_prinofen", subPrinofen);
                    values.put("isfriend", isfriend);
                    values.put("SHOULD_NOTIFY_UI", notifyUI);

                    // Marks numbers that start with 1, then one or more digits 3 to 8, then
                    // exactly nine digits. For example, 13812345678 gets 1, and 010-1234 gets 0.
                    if (RegexUtil.matches("^[1][3-8]+\\d{9}$", phone)) {
                        values.put("ismobile", 1);
                    } else {
                        values.put("ismobile", 0);
                    }
                    cr.insert(PrinofenProviderUris.systemContactUri, values);
                    values.clear();
                    if (book != null) {
                        reqArr.add(book);
                    }

                    // True once any row is inserted, even when nothing was deleted.
                    result = true;

                    // 广播进度信息
                    if (cursor.getPosition() == 100) {
                        intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -2);// 设置状态码
                        mService.sendBroadcast(intent);
                    }
                }
            }
            PrinofenLog.debug("UserLogic", "loadSystemContact.insertSystemContactRelate.start");
            // Changed and new contacts get their group relations here. Unchanged ones already had
            // them written inside the loop.
            for (Object contact_id : versionMap.keySet()) {
                insertSystemContactRelate(cr, String.valueOf(contact_id));
            }
            PrinofenLog.debug("UserLogic", "loadSystemContact.insertSystemContactRelate.end");
            cursor.close();
            PrinofenLog.debug("UserLogic", "loadSystemContact.end");
        }
        return result;
    }

    /**
     * 比较Android系统库与本地数据库的版本信息，将版本不同的Rom联系人保存到versionMap中，并删除已改变的联系人
     * 
     * @param versionMap
     *            保存已改变的联系人版本号
     * @return false 删除记录数为0；true 删除记录数大于0
     */
    private boolean getDifferentVesionsAndOption(ContentResolver cr, HashMap<Integer, Integer> versionMap) {
        // Builds a map of changed contacts and deletes their stored rows. The map starts with
        // every system contact_id and its raw contact version; when a contact has several raw
        // contacts, the last row read sets the version. Local rows whose version still matches are
        // removed from the map, so only new or changed contacts are left. For example, system
        // {5:3, 7:1} and local rows 5 at version 3 and 9 at version 2 leave {7:1} and delete
        // contact_id in ('9','7'). Returns true only when at least one system contact row was
        // deleted.
        Cursor c1 = null;
        Cursor c2 = null;
        // 保存Android系统库里的Rom联系人版本号
        try {
            c1 = cr.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] { "contact_id", "version" }, null, null, null);
            while (c1 != null && c1.moveToNext()) {
                versionMap.put(c1.getInt(0), c1.getInt(1));
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }

        StringBuffer delBuffer = new StringBuffer(" in (");
        // 读取数据库联系人版本号，收集已改变的联系人
        try {
            c2 = cr.query(PrinofenProviderUris.systemContactUri, new String[] { "contact_id", "version" }, null, null, "{contact_id}");
            while (c2 != null && c2.moveToNext()) {
                int _id = c2.getInt(0);
                int version = c2.getInt(1);

                if (!versionMap.containsKey(_id)) {
                    delBuffer.append("'").append(_id).append("'").append(",");
                    continue;
                }
                if (versionMap.get(_id).intValue() == version) {
                    versionMap.remove(_id);
                }
            }
        } finally {
            if (c2 != null) {
                c2.close();
            }
        }

        for (Iterator<Integer> it = versionMap.keySet().iterator(); it.hasNext();) {
            delBuffer.append("'").append(it.next()).append("'").append(",");
        }

        // 删除字符串最后一个","
        int idx = delBuffer.toString().lastIndexOf(",");
        // If no id was appended there is no comma, and the clause becomes "contact_id in ()",
        // which deletes nothing.
        if (idx != -1) {
            delBuffer.deleteCharAt(idx);
        }
        delBuffer.append(")");

        cr.delete(PrinofenProviderUris.systemContactRelationUri, "contact_id" + delBuffer.toString(), null);
        int delCount = cr.delete(PrinofenProviderUris.systemContactUri, "contact_id" + delBuffer.toString(), null);
        PrinofenLog.debug("UserLogic", "loadSystemContact.getDifferentVesionsAndOption.delCount=" + delCount);
        return delCount > 0 ? true : false;
    }

    /**
     * 获取指定手机号的联系人状态：2 好友，1 飞信用户，0 其他
     * 
     * @param intent
     *            携带mobiles手机号数组
     */
    public void getContactStatus4Rom(Intent intent) {
        // Answers with one status per number, in the same order as mobiles: 2 friend, 1
        // subscribed, 0 otherwise. A number whose lookup threw has no map entry, so its slot holds
        // null.
        long[] mobiles = intent.getLongArrayExtra("mobiles");
        List<Integer> status = new ArrayList<Integer>();
        try {
            if (mobiles != null && mobiles.length > 0) {
                HashMap<Long, Integer> map = new HashMap<Long, Integer>();
                for (int i = 0; i < mobiles.length; i++) {
                    String[] selectionArgs = new String[] { String.valueOf(mobiles[i]) };
                    Cursor c = null;
                    try {
                        String select = "phone='" + mobiles[i] + "'";
                        c = mService.getContentResolver().query(PrinofenProviderUris.systemContactUri, new String[] { "phone", "isfriend", "sub_prinofen" }, select, null,
                                null);
                        if (c != null && c.moveToFirst()) {
                            String phone = c.getString(c.getColumnIndex("phone"));
                            boolean isfriend = c.getInt(c.getColumnIndex("isfriend")) == 1 ? true : false;
                            if (isfriend) {
                                map.put(Long.parseLong(phone), 2);
                            } else {
                                boolean subPrinofen = c.getInt(c.getColumnIndex("sub_prinofen")) == 1 ? true : false;
                                if (subPrinofen) {
                                    map.put(Long.parseLong(phone), 1);
                                } else {
                                    map.put(Long.parseLong(phone), 0);
                                }
                            }
                        } else {
                            map.put(mobiles[i], 0);
                        }
                    } catch (Exception e) {
                        PrinofenLog.error("UserLogic", e.toString());
                    } finally {
                        if (c != null && !c.isClosed()) {
                            c.close();
                        }
                    }
                }

                for (int i = 0; i < mobiles.length; i++) {
                    status.add(map.get(mobiles[i]));
                }
            }
        } finally {
            // Runs even when mobiles is null or empty, so the caller always gets a reply, possibly
            // with an empty list.
            intent.putIntegerArrayListExtra("status", (ArrayList<Integer>) status);
            RomLogic.getInstance(mService).dispatchMsg(intent);
        }
    }

    /**
     * 获取联系人信息
     * 
     * @param intent
     *            携带mobile手机号
     */
    public void getContactInfo4Rom(Intent intent) {
        // A missing extra becomes -1, which matches no row and yields 404.
        long mobile = intent.getLongExtra("mobile", -1);
        Cursor c = null;
        try {
            String select = "phone='" + mobile + "'";
            c = mService.getContentResolver().query(PrinofenProviderUris.systemContactUri, new String[] { "phone", "sid", "portrait_crc" }, select, null, null);
            if (c != null && c.moveToFirst()) {
                String sid = c.getString(c.getColumnIndex("sid"));
                String crc = c.getString(c.getColumnIndex("portrait_crc"));
                intent.putExtra("sid", sid);
                intent.putExtra("crc", crc);
                intent.putExtra("statuscode", "200");
            } else {
                intent.putExtra("statuscode", "404");
            }
        } catch (Exception e) {
            PrinofenLog.error("UserLogic", e.toString());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            // Always dispatched. If the query threw, no statuscode extra is set.
            RomLogic.getInstance(mService).dispatchMsg(intent);
        }
    }

    /**
     * 本地数据库中插入联系人与分组之间的关系
     */
    private void insertSystemContactRelate(ContentResolver cr, String _id) {
        String _groupId = "data1";
        String _mimeType = "mimetype";
        // data1 of a group_membership row holds the group row id.
        String select = "contact_id=" + _id + " and " + _mimeType + "='vnd.android.cursor.item/group_membership'";
        Cursor cursor = cr.query(android.provider.ContactsContract.Data.CONTENT_URI, new String[] { _groupId }, select, null, null);
        ContentValues values = new ContentValues();
        values.put("contact_id", _id);
        boolean flag = false;
        if (cursor != null) {
            try {
                if (cursor.getCount() <= 0) {
                    values.put("_id", -1);
                    Cursor cur = cr.query(PrinofenProviderUris.systemContactRelationUri, null, "_id=-1 and contact_id=" + _id, null, null);
                    if (cur.getCount() < 1) {
                        cr.insert(PrinofenProviderUris.systemContactRelationUri, values);
                    }
                    cur.close();
                } else {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex(_groupId));
                        Cursor cur = cr.query(PrinofenProviderUris.systemContactGroupUri, null, "_id=?", new String[] { id }, null);
                        if (cur.getCount() < 1) {
                            cur.close();
                            continue;
                        } else {
                            flag = true;
                        }
                        values.put("_id", id);
                        cur.close();
                        Cursor cu = cr.query(PrinofenProviderUris.systemContactRelationUri, null, "_id=? and contact_id=" + _id, new String[] { id }, null);
                        if (cu.getCount() < 1) {
                            cr.insert(PrinofenProviderUris.systemContactRelationUri, values);
                        }
                        cu.close();
                    }
                    if (!flag) {
                        values.put("_id", -1);
                        Cursor cu = cr.query(PrinofenProviderUris.systemContactRelationUri, null, "_id=-1 and contact_id=" + _id, null, null);
                        if (cu.getCount() < 1) {
                            cr.insert(PrinofenProviderUris.systemContactRelationUri, values);
                        }
                        cu.close();
                    }
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }

    /**
     * 设置是否存在联系人分组，并将信息存储到SharedPreferences中
     * 
     * @param contactCount
     *            联系人个数 if(contactCount==num) hasGroup=false;
     */
    private void setSystemContactGroup(ContentResolver cr, int contactCount) {
        // hasGroup is false when there are no undeleted groups, or when there is exactly one group
        // holding every contact. For example, one group with 40 members and 40 contacts gives
        // false. With two or more groups it stays true.
        boolean hasGroup = true;
        Cursor cursor = null;
        try {
            cursor = cr.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE }, Groups.DELETED + " = ? ", new String[] { "0" }, null);
            if (cursor.getCount() < 1) {
                hasGroup = false;
            } else if (cursor.getCount() == 1) {
                hasGroup = true;
                while (cursor.moveToNext()) {
                    String groupId = cursor.getString(cursor.getColumnIndex(Groups._ID));
                    // Counts membership data rows, one per raw contact, against the aggregated
                    // contact count, so they match only when the two correspond one to one.
                    if (contactCount == getCountByGroupId(cr, groupId)) {
                        hasGroup = false;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SharedPreferences.Editor editor = mService.getSharedPreferences("cn.com.prinofen.logic.UserLogic.system_contact_group", Context.MODE_PRIVATE).edit();
        editor.putBoolean("systemcontact_hasgroup", hasGroup);
        editor.commit();
        Intent failIntent = new Intent();
        failIntent.putExtra("systemcontact_hasgroup", hasGroup);
        failIntent.setAction("cn.com.prinofen.logic.UserLogic.system_contact_group");
        mService.sendBroadcast(failIntent);
    }

    /**
     * 根据分组ID获取联系人数目
     * 
     * @param groupId
     *            分组ID
     */
    private int getCountByGroupId(ContentResolver cr, String groupId) {
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { "raw_contact_id" }, Data.DATA1 + "=? and " + Data.MIMETYPE + "='" + GroupMembership.CONTENT_ITEM_TYPE + "'", new String[] { groupId }, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 本地数据库中插入系统联系人分组
     */
    private synchronized void insertSystemContactGroup(ContentResolver cr) {
        Cursor cursor = cr.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE }, Groups.DELETED + " = ? ", new String[] { "0" }, null);
        ContentValues values = new ContentValues();
        // Group -1, "未分组", is always inserted first. It is the target for contacts that have no
        // stored group.
        values.put(Groups._ID, -1);
        values.put(Groups.TITLE, "未分组");
        cr.insert(PrinofenProviderUris.systemContactGroupUri, values);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String groupId = cursor.getString(cursor.getColumnIndex(Groups._ID));
                    String groupTitle = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
                    // Reusing values overwrites both keys, so no field from the previous group is
                    // carried over.
                    values.put(Groups._ID, groupId);
                    values.put(Groups.TITLE, groupTitle);
                    cr.insert(PrinofenProviderUris.systemContactGroupUri, values);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * 更新系统联系人信息
     */
    private void updateSystemContacts(List<AddressBookRsp> bookArr) {
        if (bookArr == null || bookArr.isEmpty()) {
            return;
        }

        ContentResolver cr = mService.getContentResolver();
        ContentValues values = new ContentValues();
        for (AddressBookRsp rsp : bookArr) {
            values.clear();

            int userId = rsp.getUserId();
            int isfriend = 0;
            Cursor cur = null;
            try {
                // A user counts as a friend only if a contact row with contact_status=1 exists for
                // this user id.
                cur = mService.getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "user_id" }, "user_id=? and contact_status=1", new String[] { String.valueOf(userId) }, null);
                if (cur != null && cur.moveToFirst()) {
                    isfriend = 1;
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }

            values.put("user_id", userId);
            values.put("isfriend", isfriend);
            values.put("iscmcc", rsp.getIsCMCC());
            values.put("sid", rsp.getSid());
            values.put("sub_prinofen", rsp.getSubPrinofen());
            values.put("carrier", rsp.getCarrier());
            values.put("region", rsp.getRegion());
            // Setting sync_version to 1 stops loadSystemContact from queuing this number again
            // while the row is kept.
            values.put("sync_version", 1);
            // Per-row notification is suppressed and a single change is sent after the loop.
            values.put("SHOULD_NOTIFY_UI", false);
            // Every stored row with this phone is updated, whichever contact it belongs to.
            cr.update(PrinofenProviderUris.systemContactUri, values, "phone = ?", new String[] { String.valueOf(rsp.getMobile()) });
        }
        mService.getApplicationContext().getContentResolver().notifyChange(PrinofenProviderUris.systemContactUri, null);
    }
}
