/*
 * Builds the list of contact groups, each holding the contacts that pass a fixed SMS filter,
 * sorted by group id. queryGroups reads group ids and names from contactGroupUri into a map
 * (buildGroupMap), reads matching contacts from contactGroupViewUri (readContacts), adds each
 * contact to its group or to group 0, keeps only groups with contacts and sorts them. Reloads are
 * triggered by three app broadcasts through ForceLoadContentReceiver, registered on first start
 * and unregistered in onReset. Results are cached in groups and delivered only while started, as
 * in the other loaders.
 */
package cn.com.prinofen.loader;

import android.annotation.SuppressLint;
import android.content.AsyncTaskLoader;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.SmsContactsGroup;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class SmsContactsGroupListLoader
  extends AsyncTaskLoader<ArrayList<SmsContactsGroup>>
{
  /**
   * Registers itself in its own constructor, so non-null means this loader is currently listening.
   */
  private ForceLoadContentReceiver contentReceiver;
  /**
   * Cached last result; null forces a query on start, while an empty list does not.
   */
  private ArrayList<SmsContactsGroup> groups;
  private final Comparator<SmsContactsGroup> sortComparator = new Comparator<SmsContactsGroup>()
  {
    public int compare(SmsContactsGroup first, SmsContactsGroup second)
    {
      // Ascending by group id. Example: groups 3, 0 and 1 come out as 0, 1, 3, so the ungrouped
      // group leads when it has contacts.
      return first.getGroupId() - second.getGroupId();
    }
  };

  public SmsContactsGroupListLoader(Context context)
  {
    super(context);
  }

  /**
   * The annotation silences the lint hint to use SparseArray for the Integer-keyed map passed in.
   */
  @SuppressLint("UseSparseArrays")
  private void buildGroupMap(Cursor cursor, HashMap<Integer, SmsContactsGroup> groupMap)
  {
    if (cursor == null)
      return;
    if (!cursor.moveToFirst())
      return;
    int groupIdIndex = cursor.getColumnIndex("group_id");
    int groupNameIndex = cursor.getColumnIndex("group_name");
    do
    {
      // Checked on every row; an abandoned loader's result is never delivered, so it stops early
      // and empties the map, which makes queryGroups skip the contacts query.
      if (isAbandoned())
      {
        groupMap.clear();
        return;
      }
      int groupId = cursor.getInt(groupIdIndex);
      String groupName = cursor.getString(groupNameIndex);
      // Group 0 always gets this fixed label, whatever name the provider stores for it.
      if (groupId == 0)
        groupName = "未分组";
      // If two rows share a group id, the later row replaces the earlier group.
      groupMap.put(Integer.valueOf(groupId), new SmsContactsGroup(groupId, groupName));
    }
    while (cursor.moveToNext());
  }

  private ArrayList<SmsContactsGroup> queryGroups()
  {
    ArrayList<SmsContactsGroup> result = new ArrayList<SmsContactsGroup>();
    Cursor groupCursor = null;
    Cursor contactsCursor = null;
    try
    {
      // The group_sort_key order is lost in the HashMap; the final order comes only from
      // sortComparator.
      groupCursor = getContext().getContentResolver().query(PrinofenProviderUris.contactGroupUri, new String[] { "group_id", "group_name" }, null, null, "group_sort_key");
      HashMap<Integer, SmsContactsGroup> groupMap = new HashMap<Integer, SmsContactsGroup>();
      buildGroupMap(groupCursor, groupMap);
      // With no groups the contacts are never queried and an empty list is returned.
      if (groupMap.size() > 0)
      {
        // Keeps contacts with contact_status 1, the given sms_online_status and
        // basic_service_status '1'; contacts are visited with is_vip descending, so VIP contacts
        // are added to their groups first.
        contactsCursor = getContext().getContentResolver().query(PrinofenProviderUris.contactGroupViewUri, null, "contact_status=1 AND sms_online_status= '0.0:0:0'  AND basic_service_status= '1'", null, "is_vip DESC, basic_service_status DESC");
        Iterator<ContactsItem> contactIterator = readContacts(contactsCursor).iterator();
        while (contactIterator.hasNext())
        {
          ContactsItem contact = contactIterator.next();
          SmsContactsGroup group = groupMap.get(Integer.valueOf(contact.getGroupId()));
          if (group != null)
          {
            group.addContactsItem(contact);
            // Each group keeps both the contact items and their user ids.
            group.addId(contact.getUserId());
          }
          else
          {
            // Contacts whose group is not known go into the ungrouped group (id 0)
            SmsContactsGroup ungrouped = groupMap.get(Integer.valueOf(0));
            ungrouped.addContactsItem(contact);
            ungrouped.addId(contact.getUserId());
          }
        }
        Iterator<SmsContactsGroup> groupIterator = groupMap.values().iterator();
        while (groupIterator.hasNext())
        {
          SmsContactsGroup group = groupIterator.next();
          // Abandonment is checked again per group so a cancelled load returns quickly with an
          // empty list.
          if (isAbandoned())
          {
            result.clear();
            return result;
          }
          // Groups with no matching contacts are left out of the result.
          if (group.getContactsCount() > 0)
            result.add(group);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure returns an empty list rather than null; both cursors are still closed by
      // finally.
      result.clear();
      return result;
    }
    finally
    {
      if (groupCursor != null)
        groupCursor.close();
      if (contactsCursor != null)
        contactsCursor.close();
    }
    // Sorting happens only on the success path, after the cursors are closed.
    Collections.sort(result, this.sortComparator);
    return result;
  }

  private ArrayList<ContactsItem> readContacts(Cursor cursor)
  {
    ArrayList<ContactsItem> contacts = new ArrayList<ContactsItem>();
    // A null cursor or one with no rows gives an empty list, so queryGroups adds no contacts.
    if (cursor == null)
      return contacts;
    if (!cursor.moveToFirst())
      return contacts;
    int groupIdIndex = cursor.getColumnIndex("group_id");
    int uriIndex = cursor.getColumnIndex("uri");
    int portraitCrcIndex = cursor.getColumnIndex("portrait_crc");
    int sidIndex = cursor.getColumnIndex("sid");
    int userIdIndex = cursor.getColumnIndex("user_id");
    int contactStatusIndex = cursor.getColumnIndex("contact_status");
    int blockedIndex = cursor.getColumnIndex("is_blocked");
    int vipIndex = cursor.getColumnIndex("is_vip");
    int relationStatusIndex = cursor.getColumnIndex("relation_status");
    int carrierStatusIndex = cursor.getColumnIndex("carrier_status");
    int carrierIndex = cursor.getColumnIndex("carrier");
    int carrierRegionIndex = cursor.getColumnIndex("carrier_region");
    int localNameIndex = cursor.getColumnIndex("local_name");
    int nickNameIndex = cursor.getColumnIndex("nick_name");
    int impresaIndex = cursor.getColumnIndex("impresa");
    int mobileNoIndex = cursor.getColumnIndex("mobile_no");
    int basicServiceStatusIndex = cursor.getColumnIndex("basic_service_status");
    int smsOnlineStatusIndex = cursor.getColumnIndex("sms_online_status");
    int servicesIndex = cursor.getColumnIndex("services");
    do
    {
      // Same abandonment check as buildGroupMap, returning an empty list so no partial contacts
      // are grouped.
      if (isAbandoned())
      {
        contacts.clear();
        return contacts;
      }
      ContactsItem contact = new ContactsItem();
      contact.setGroupId(cursor.getInt(groupIdIndex));
      contact.setUri(cursor.getString(uriIndex));
      contact.setPortraitCrc(cursor.getString(portraitCrcIndex));
      contact.setSid(cursor.getInt(sidIndex));
      contact.setUserId(cursor.getInt(userIdIndex));
      contact.setContactsStatus(cursor.getInt(contactStatusIndex));
      contact.setBlockedStatus(cursor.getInt(blockedIndex));
      contact.setVipStatus(cursor.getInt(vipIndex));
      contact.setRelationStatus(cursor.getInt(relationStatusIndex));
      contact.setCarrierStatus(cursor.getInt(carrierStatusIndex));
      contact.setCarrier(cursor.getString(carrierIndex));
      contact.setCarrierRegion(cursor.getString(carrierRegionIndex));
      contact.setLocalName(cursor.getString(localNameIndex));
      contact.setNickname(cursor.getString(nickNameIndex));
      contact.setImpresa(cursor.getString(impresaIndex));
      contact.setMobileNo(cursor.getString(mobileNoIndex));
      contact.setBasicServiceStatus(cursor.getString(basicServiceStatusIndex));
      contact.setSmsOnlineStatus(cursor.getString(smsOnlineStatusIndex));
      contact.setServices(cursor.getString(servicesIndex));
      contacts.add(contact);
    }
    while (cursor.moveToNext());
    return contacts;
  }

  public void deliverResult(ArrayList<SmsContactsGroup> groups)
  {
    // Routes every result through setGroups so it is cached even if the loader was stopped
    // meanwhile.
    setGroups(groups);
  }

  public ArrayList<SmsContactsGroup> loadGroups()
  {
    return queryGroups();
  }

  public ArrayList<SmsContactsGroup> loadInBackground()
  {
    return loadGroups();
  }

  protected void onReset()
  {
    super.onReset();
    // Cancels any running load before dropping the cache and the receiver.
    onStopLoading();
    if (this.groups != null)
      this.groups = null;
    if (this.contentReceiver != null)
    {
      // Unregistering through the same context the receiver registered with ends broadcasts;
      // clearing the field lets a later start register a new receiver.
      getContext().unregisterReceiver(this.contentReceiver);
      this.contentReceiver = null;
    }
  }

  public void setGroups(ArrayList<SmsContactsGroup> groups)
  {
    this.groups = groups;
    if (isStarted())
      super.deliverResult(groups);
  }

  protected void onStartLoading()
  {
    // Re-delivers the cached groups immediately on restart.
    if (this.groups != null)
      setGroups(this.groups);
    if (this.contentReceiver == null)
      this.contentReceiver = new ForceLoadContentReceiver(this);
    // A broadcast received while stopped sets the flag read here, so the list reloads on the next
    // start.
    if ((takeContentChanged()) || (this.groups == null))
      forceLoad();
  }

  protected void onStopLoading()
  {
    cancelLoad();
  }

  /**
   * Static, so it holds the loader only through the explicit field below.
   */
  private static final class ForceLoadContentReceiver extends BroadcastReceiver
  {
    final SmsContactsGroupListLoader loader;

    public ForceLoadContentReceiver(SmsContactsGroupListLoader loader)
    {
      this.loader = loader;
      IntentFilter filter = new IntentFilter();
      filter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO");
      filter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO");
      filter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_UPDATE");
      // Registration happens here, so creating the receiver is enough to start listening for these
      // three actions.
      this.loader.getContext().registerReceiver(this, filter);
    }

    public void onReceive(Context context, Intent intent)
    {
      // Intent contents are ignored; onContentChanged forces a load while started, or sets the
      // flag that onStartLoading reads with takeContentChanged.
      this.loader.onContentChanged();
    }
  }
}
