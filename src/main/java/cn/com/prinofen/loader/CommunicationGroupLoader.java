/*
 * Loads lists of communication groups from the content provider on a background thread, choosing
 * the query by loader type: 2 buckets contacts into their contact groups, 1 builds a single
 * discussion-group section, and 0 builds a single cluster-group section. A nested broadcast
 * receiver, created on the first start, listens for type-specific actions and calls
 * onContentChanged, which either reloads at once or flags a reload for the next start. Each result
 * is cached in items by publishResult and handed to the framework only while the loader is
 * started. onReset drops the cache and unregisters the receiver, so a later start registers a new
 * receiver and loads again.
 */
package cn.com.prinofen.loader;

import android.annotation.SuppressLint;
import android.content.AsyncTaskLoader;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;

import cn.com.prinofen.bean.ClusterGroupItem;
import cn.com.prinofen.bean.CommunicationGroup;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.bean.ContactsGroup;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.DiscussionGroupItem;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the raw AsyncTaskLoader type, so loadInBackground and deliverResult work with Object and
 * the list type is restored by an unchecked cast in deliverResult.
 */
public class CommunicationGroupLoader extends AsyncTaskLoader {

    /**
     * The constructor registers the new receiver with the loader's context as a side effect, so
     * each instance stays registered until onReset unregisters it.
     */
    private static final class ForceLoadContentReceiver extends BroadcastReceiver {

        final CommunicationGroupLoader loader;

        public ForceLoadContentReceiver(CommunicationGroupLoader loader) {
            this.loader = loader;

            final IntentFilter filter = new IntentFilter();
            // The actions depend on the loader type read from the loader passed in. Types other
            // than 0, 1 and 2 add no actions to the filter.
            switch (loader.getLoaderType()) {
            case 2:
                filter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO");
                filter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO");
                filter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_UPDATE");
                break;

            case 0:
                filter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_GET_GROUP_INFO");
                filter.addAction("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_UPDATE_GROUPINFO");
                break;

            case 1:
                filter.addAction("cn.com.prinofen.logic.GroupLogic.ACTION_DG_GET_GROUP_LIST");
                break;

            default:
                break;
            }
            // Registration uses the loader's context, and onReset unregisters through getContext()
            // with the same receiver object.
            loader.getContext().registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // On a started loader, onContentChanged forces a new load. On a stopped one it only
            // sets the changed flag, which onStartLoading later consumes through
            // takeContentChanged.
            loader.onContentChanged();
        }
    }

    /**
     * Columns requested by loadClusterGroups, which looks up each one by name with getColumnIndex
     * rather than by position.
     */
    public static final String[] clusterGroupProjection = {
        "_id",
        "name",
        "identity",
        "msg_receive_policy",
        "uri",
        "name",
        "version",
        "group_id",
        "portrait_crc"
    };

    public static final String[] discussionGroupProjection = {
        "_id",
        "group_uri",
        "group_name"
    };

    /**
     * Bound in order to the two placeholders of the cluster query: the first value is compared
     * against identity and the second against group_id, and rows equal to either are excluded.
     */
    public static final String[] clusterGroupSelectionArgs = {
        String.valueOf(5),
        ""
    };

    /**
     * Orders groups by ascending group id by subtracting the ids, so ids 3 and 0 give 3 and group
     * 0 sorts before group 3. The casts mean it only works on ContactsGroup elements, and only
     * loadGroupedContacts sorts with it.
     */
    private final Comparator<CommunicationGroup> itemComparator = new Comparator<CommunicationGroup>() {

        @Override
        public int compare(CommunicationGroup object1, CommunicationGroup object2) {
            return ((ContactsGroup) object1).getGroupId() - ((ContactsGroup) object2).getGroupId();
        }

    };

    /**
     * May be null. It is read only by loadDiscussionGroups, for the list of newly created
     * discussion URIs.
     */
    private final Bundle args;

    private final int loaderType;

    /**
     * 0 keeps every row. 1 applies the per-type filter in readContacts and loadClusterGroups. Any
     * other value keeps no contacts and no cluster groups, while discussion groups ignore the
     * mode.
     */
    private final int filterMode;

    /**
     * Last published result. onStartLoading hands it back at once on restart, and its being null
     * forces a fresh load.
     */
    private List<CommunicationGroup> items;

    private ForceLoadContentReceiver receiver;

    /**
     * Goes through publishResult so the cache is updated even when the loader is stopped and the
     * result is not handed on.
     */
    @Override
    public void deliverResult(Object data) {
        publishResult((List<CommunicationGroup>) data);

    }

    /**
     * Runs on the loader's worker thread. Every query below therefore runs off the main thread and
     * checks isAbandoned between rows.
     */
    @Override
    public Object loadInBackground() {

        return loadItems();
    }

    /**
     * Same as the four-argument form with filterMode 0, which keeps every row.
     */
    public CommunicationGroupLoader(Context context, int loaderType, Bundle args) {
        super(context);
        this.loaderType = loaderType;
        this.args = args;
        this.filterMode = 0;
    }

    public CommunicationGroupLoader(Context context, int loaderType, Bundle args, int filterMode) {
        super(context);
        this.loaderType = loaderType;
        this.args = args;
        this.filterMode = filterMode;
    }

    /**
     * An unknown loader type yields an empty list rather than null, so publishResult always stores
     * a non-null list.
     */
    public List<CommunicationGroup> loadItems() {
        final List<CommunicationGroup> results;

        switch (loaderType) {
        case 2:
            results = loadGroupedContacts();
            break;

        case 1:
            results = loadDiscussionGroups();
            break;

        case 0:
            results = loadClusterGroups();
            break;

        default:
            results = new ArrayList<CommunicationGroup>(0);
            break;
        }

        return results;
    }

    /**
     * Reads the groups first, then the active contacts, and files each contact under its group.
     * Contacts whose group id has no matching group go to group 0. The groups are then sorted by
     * id, and any exception or abandonment produces an empty list rather than a partial one.
     */
    private List<CommunicationGroup> loadGroupedContacts() {
        Cursor groupCursor = null;
        Cursor contactsCursor = null;
        final List<CommunicationGroup> results = new ArrayList<CommunicationGroup>();
        try {
            groupCursor = getContext().getContentResolver().query(PrinofenProviderUris.contactGroupUri, new String[] { "group_id", "group_name" }, null, null, "group_sort_key");
            HashMap<Integer, ContactsGroup> groupsMap = createGroupMap(groupCursor);
            // With no groups the contacts query never runs, so contacts are not shown at all even
            // if they exist.
            if (groupsMap.size() <= 0) {
                return results;
            }

            // Only rows with contact_status 1 are read. Rows come VIP first, then by
            // basic_service_status descending, and they are filed into groups in that order.
            contactsCursor = getContext().getContentResolver().query(PrinofenProviderUris.contactGroupViewUri, null, "contact_status=1",
                    null, "is_vip DESC, basic_service_status DESC");
            List<ContactsItem> contacts = readContacts(contactsCursor);

            if (!contacts.isEmpty()) {
                for (ContactsItem cursor : contacts) {
                    ContactsGroup group = groupsMap.get(cursor.getGroupId());
                    if (group != null) {
                        group.addContactsItem(cursor);
                        continue;
                    }

                    // contacts whose group is unknown go to the ungrouped group (id 0)
                    group = groupsMap.get(0);
                    // Group 0 is created only when a contact's group id is unknown and the
                    // provider returned no group 0. An empty ungrouped section therefore appears
                    // only when the provider supplies one.
                    if (group == null) {
                        group = new ContactsGroup(4, "未分组", 0);
                        groupsMap.put(0, group);
                    }

                    group.addContactsItem(cursor);
                }
            }

            // HashMap iteration order is arbitrary, so the sort after this loop is what gives the
            // list a stable order. Abandoning here discards groups already added.
            for (ContactsGroup group : groupsMap.values()) {
                if (isAbandoned()) {
                    results.clear();
                    break;
                }

                results.add(group);
            }

            Collections.sort(results, itemComparator);
        } catch (Exception e) {
            e.printStackTrace();
            results.clear();
        } finally {
            if (groupCursor != null) {
                groupCursor.close();
            }

            if (contactsCursor != null) {
                contactsCursor.close();
            }
        }

        return results;
    }

    /**
     * Lint suggests a SparseArray for integer keys. This suppresses that check and keeps a HashMap
     * keyed by group id.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, ContactsGroup> createGroupMap(Cursor groupCursor) {
        HashMap<Integer, ContactsGroup> groupsMap = new HashMap<Integer, ContactsGroup>();
        // A null or empty cursor gives an empty map, which makes the caller return an empty list.
        // Abandonment also clears the map, with the same effect.
        if (groupCursor != null && groupCursor.moveToFirst()) {
            int groupIdIndex = groupCursor.getColumnIndex("group_id");
            int groupNameIndex = groupCursor.getColumnIndex("group_name");
            do {
                if (isAbandoned()) {
                    groupsMap.clear();
                    break;
                }

                int groupId = groupCursor.getInt(groupIdIndex);
                String groupName = groupCursor.getString(groupNameIndex);
                // Group id 0 always gets the fixed ungrouped label, whatever name the provider
                // stored, matching the label used when the group is created on demand.
                if (groupId == 0) {
                    groupName = "未分组";
                }
                ContactsGroup group = new ContactsGroup(4, groupName, groupId);
                groupsMap.put(groupId, group);
            } while (groupCursor.moveToNext());
        }
        return groupsMap;
    }

    /**
     * Turns each contact row into a ContactsItem and keeps or drops it according to filterMode.
     * All column indices are resolved once, before the row loop.
     */
    private List<ContactsItem> readContacts(final Cursor contactsCursor) {

        final List<ContactsItem> results = new ArrayList<ContactsItem>();
        if (contactsCursor != null && contactsCursor.moveToFirst()) {
            int groupIdIndex = contactsCursor.getColumnIndex("group_id");
            int uriIndex = contactsCursor.getColumnIndex("uri");
            int portraitCrc = contactsCursor.getColumnIndex("portrait_crc");
            int sidIndex = contactsCursor.getColumnIndex("sid");
            int userIdIndex = contactsCursor.getColumnIndex("user_id");
            int contactStatusIndex = contactsCursor.getColumnIndex("contact_status");
            int isBlockedIndex = contactsCursor.getColumnIndex("is_blocked");
            int isVipIndex = contactsCursor.getColumnIndex("is_vip");
            int relationStatusIndex = contactsCursor.getColumnIndex("relation_status");
            int carrierStatusIndex = contactsCursor.getColumnIndex("carrier_status");
            int carrierIndex = contactsCursor.getColumnIndex("carrier");
            int carrierRegionIndex = contactsCursor.getColumnIndex("carrier_region");
            int localNameIndex = contactsCursor.getColumnIndex("local_name");
            int nickNameIndex = contactsCursor.getColumnIndex("nick_name");
            int impresaIndex = contactsCursor.getColumnIndex("impresa");
            int mobileNoIndex = contactsCursor.getColumnIndex("mobile_no");
            int basicServiceStatusIndex = contactsCursor.getColumnIndex("basic_service_status");
            int smsOnlineStatusIndex = contactsCursor.getColumnIndex("sms_online_status");
            int servcesIndex = contactsCursor.getColumnIndex("services");
            do {
                if (isAbandoned()) {
                    results.clear();
                    break;
                }

                int groupId = contactsCursor.getInt(groupIdIndex);
                String uri = contactsCursor.getString(uriIndex);
                String portraitCrcStr = contactsCursor.getString(portraitCrc);
                int sId = contactsCursor.getInt(sidIndex);
                int userId = contactsCursor.getInt(userIdIndex);
                int contactStatus = contactsCursor.getInt(contactStatusIndex);
                int isBlocked = contactsCursor.getInt(isBlockedIndex);
                int isVip = contactsCursor.getInt(isVipIndex);
                int relationStatus = contactsCursor.getInt(relationStatusIndex);
                int carrierStatus = contactsCursor.getInt(carrierStatusIndex);
                String carrier = contactsCursor.getString(carrierIndex);
                String carrierRegion = contactsCursor.getString(carrierRegionIndex);
                String localName = contactsCursor.getString(localNameIndex);
                String nickName = contactsCursor.getString(nickNameIndex);
                String impresa = contactsCursor.getString(impresaIndex);
                String mobileNo = contactsCursor.getString(mobileNoIndex);
                String basicServiceStatus = contactsCursor.getString(basicServiceStatusIndex);
                String smsOnlineStatus = contactsCursor.getString(smsOnlineStatusIndex);
                String services = contactsCursor.getString(servcesIndex);

                // Item type 4 is the same value given to every ContactsGroup in this loader.
                ContactsItem contactsItem = new ContactsItem();
                contactsItem.setItemType(4);
                contactsItem.setGroupId(groupId);
                contactsItem.setUri(uri);
                contactsItem.setPortraitCrc(portraitCrcStr);
                contactsItem.setSid(sId);
                contactsItem.setUserId(userId);
                contactsItem.setContactStatus(contactStatus);
                contactsItem.setIsBlocked(isBlocked);
                contactsItem.setIsVip(isVip);
                contactsItem.setRelationStatus(relationStatus);
                contactsItem.setCarrierStatus(carrierStatus);
                contactsItem.setCarrier(carrier);
                contactsItem.setCarrierRegion(carrierRegion);
                contactsItem.setLocalName(localName);
                contactsItem.setNickName(nickName);
                contactsItem.setImpresa(impresa);
                contactsItem.setMobileNo(mobileNo);
                contactsItem.setBasicServiceStatus(basicServiceStatus);
                contactsItem.setSmsOnlineStatus(smsOnlineStatus);
                contactsItem.setServices(services);
                // filter mode 1 keeps only contacts whose basic service status is "1"
                if (filterMode == 0
                        || (filterMode == 1 && "1".equals(basicServiceStatus))) {
                    // Only modes 0 and 1 reach this add, so any other filterMode returns an empty
                    // contact list.
                    results.add(contactsItem);
                }
            } while (contactsCursor.moveToNext());
        }
        return results;
    }

    /**
     * Always returns a one-element list holding the discussion section, even when the query fails
     * or returns no rows. URIs found in the newly-created argument list are marked and placed
     * before all others.
     */
    private List<CommunicationGroup> loadDiscussionGroups() {
        Cursor cursor = null;
        final CommunicationGroup discuessGroup = new CommunicationGroup(3, "讨论组");
        final List<CommunicationGroup> results = new ArrayList<CommunicationGroup>();
        results.add(discuessGroup);
        final List<String> newCreateList;
        // With null args or a missing key, no item is marked as newly created.
        if (args != null) {
            newCreateList = args.getStringArrayList("ARGS_NEW_CREATE_DISCUSSION_URI_LIST");
        }
        else {
            newCreateList = null;
        }

        try {
            cursor = getContext().getContentResolver().query(PrinofenProviderUris.dgroupUri, discussionGroupProjection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int uriIndex = cursor.getColumnIndex("group_uri");
                final int nameIndex = cursor.getColumnIndex("group_name");
                List<CommunicationItem> newCreateItems = new ArrayList<CommunicationItem>();
                List<CommunicationItem> items = new ArrayList<CommunicationItem>();
                do {
                    if (isAbandoned()) {
                        discuessGroup.clearCommunicationItems();
                        break;
                    }

                    final String uri = cursor.getString(uriIndex);
                    final String name = cursor.getString(nameIndex);
                    final DiscussionGroupItem item = new DiscussionGroupItem();
                    item.setItemType(3);
                    item.setUri(uri);
                    item.setName(name);

                    // Newly created items are inserted at the front, which reverses their cursor
                    // order. For example, rows A, B, C with A and C marked new give C, A, B.
                    if (newCreateList != null && newCreateList.contains(uri)) {
                        item.setNewCreated(true);
                        newCreateItems.add(0, item);
                    }
                    else {
                        items.add(item);
                    }

                } while (cursor.moveToNext());
                discuessGroup.addCommunicationItems(newCreateItems);
                discuessGroup.addCommunicationItems(items);
            }
        } catch (Exception e) {
            // On failure the section header is still returned, with no items.
            e.printStackTrace();
            discuessGroup.clearCommunicationItems();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return results;
    }

    /**
     * Always returns a one-element list holding the cluster section. The query excludes rows that
     * match either selection argument, and filterMode may drop more rows.
     */
    private List<CommunicationGroup> loadClusterGroups() {
        Cursor cursor = null;
        final CommunicationGroup clusterGroup = new CommunicationGroup(2, "群组");
        final List<CommunicationGroup> results = new ArrayList<CommunicationGroup>();
        results.add(clusterGroup);
        try {
            cursor = getContext().getContentResolver().query(PrinofenProviderUris.pgGroupUri, clusterGroupProjection, "identity <> ?  and group_id <> ?",
                    clusterGroupSelectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int uriIndex = cursor.getColumnIndex("uri");
                final int nameIndex = cursor.getColumnIndex("name");
                final int groupIdIndex = cursor.getColumnIndex("group_id");
                final int versionIndex = cursor.getColumnIndex("version");
                final int identityIndex = cursor.getColumnIndex("identity");
                final int receiverPolicyIndex = cursor.getColumnIndex("msg_receive_policy");
                final int portraitCrcIndex = cursor.getColumnIndex("portrait_crc");
                do {
                    if (isAbandoned()) {
                        clusterGroup.clearCommunicationItems();
                        break;
                    }

                    final String uri = cursor.getString(uriIndex);
                    final String name = cursor.getString(nameIndex);
                    final int groupId = cursor.getInt(groupIdIndex);
                    final String version = cursor.getString(versionIndex);
                    final int identity = cursor.getInt(identityIndex);
                    final int msgReceivePolicy = cursor.getInt(receiverPolicyIndex);
                    final String portraitCrc = cursor.getString(portraitCrcIndex);
                    final ClusterGroupItem item = new ClusterGroupItem();
                    item.setItemType(1);
                    item.setUri(uri);
                    item.setName(name);
                    item.setGroupId(groupId);
                    item.setGroupVersion(version);
                    item.setIdentity(identity);
                    item.setMsgReceivePolicy(msgReceivePolicy);
                    item.setPortraitCrc(portraitCrc);
                    // filter mode 1 skips groups with identity 4
                    if (filterMode == 0
                            || (filterMode == 1 && 4 != identity)) {
                        // Only modes 0 and 1 reach this add, so any other filterMode leaves the
                        // section empty.
                        clusterGroup.addCommunicationItem(item);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            clusterGroup.clearCommunicationItems();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return results;
    }

    /**
     * Stores the result on every call but delivers it only while started, so a result that arrives
     * while stopped is held and redelivered by the next onStartLoading.
     */
    public void publishResult(List<CommunicationGroup> result) {
        items = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    /**
     * The order matters here: redeliver any cached list, register the receiver once, then reload
     * if a broadcast flagged a change or nothing has been loaded yet.
     */
    @Override
    protected void onStartLoading() {
        if (items != null) {
            publishResult(items);
        }

        // The null check keeps repeated starts from registering a second receiver. onReset sets
        // the field back to null after unregistering it.
        if (receiver == null) {
            receiver = new ForceLoadContentReceiver(this);
        }

        if (takeContentChanged() || items == null) {
            forceLoad();
        }
    }

    /**
     * Cancels any load in progress. The receiver stays registered, so broadcasts received while
     * stopped only flag a change for the next start.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader has been stopped.
        onStopLoading();

        // Clearing the cache makes the next onStartLoading force a fresh load instead of
        // redelivering old groups.
        if (items != null) {
            items = null;
        }

        if (receiver != null) {
            // Unregistering before the field is set to null lets a later start register a new
            // receiver without leaving the old one attached to the context.
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Read by the receiver's constructor to choose which broadcast actions to listen for. The
     * value is final and set in both constructors before any receiver is created.
     */
    public int getLoaderType() {
        return loaderType;
    }
}
