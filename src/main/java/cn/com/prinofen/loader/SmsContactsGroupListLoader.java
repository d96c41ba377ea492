package cn.com.prinofen.loader;

import android.annotation.SuppressLint;
import android.content.AsyncTaskLoader;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.SmsContactsGroup;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads the SMS-capable contacts grouped by contact group, keeping only groups that end up with at
 * least one contact, in ascending group id order. It reloads when one of the three broadcasts
 * listed in ForceLoadContentReceiver arrives.
 */
public class SmsContactsGroupListLoader
  extends AsyncTaskLoader<ArrayList<SmsContactsGroup>>
{
  private ForceLoadContentReceiver contentReceiver;
  private ArrayList<SmsContactsGroup> groups;
  private final Comparator<SmsContactsGroup> sortComparator = new Comparator<SmsContactsGroup>()
  {
    public int compare(SmsContactsGroup paramSmsContactsGroup1, SmsContactsGroup paramSmsContactsGroup2)
    {
      // Ascending by group id, so the ungrouped group (id 0) comes ahead of positive ids.
      return paramSmsContactsGroup1.getGroupId() - paramSmsContactsGroup2.getGroupId();
    }
  };

  public SmsContactsGroupListLoader(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Fills the map with one group per row, keyed by group id, so a later row with the same id
   * replaces the earlier one. A null or empty cursor leaves the map untouched. If the loader is
   * abandoned part-way, the map is emptied and the caller ends up with no groups.
   */
  @SuppressLint("UseSparseArrays")
  private void buildGroupMap(Cursor paramCursor, HashMap<Integer, SmsContactsGroup> paramHashMap)
  {
    if (paramCursor == null)
      return;
    if (!paramCursor.moveToFirst())
      return;
    int i = paramCursor.getColumnIndex("group_id");
    int j = paramCursor.getColumnIndex("group_name");
    do
    {
      if (isAbandoned())
      {
        paramHashMap.clear();
        return;
      }
      int k = paramCursor.getInt(i);
      String str = paramCursor.getString(j);
      // Group id 0 always gets the fixed ungrouped label, whatever name the row holds.
      if (k == 0)
        str = "未分组";
      SmsContactsGroup localSmsContactsGroup = new SmsContactsGroup(k, str);
      paramHashMap.put(Integer.valueOf(k), localSmsContactsGroup);
    }
    while (paramCursor.moveToNext());
  }

  /**
   * Returns an empty list rather than null on any exception or abandonment. Contacts are queried
   * only when at least one group was read.
   */
  private ArrayList<SmsContactsGroup> queryGroups()
  {
    ArrayList<SmsContactsGroup> localArrayList = new ArrayList();
    Cursor localCursor1 = null;
    Cursor localCursor2 = null;
    try
    {
      Uri localUri1 = PrinofenProviderUris.contactGroupUri;
      String[] arrayOfString1 = new String[2];
      arrayOfString1[0] = "group_id";
      arrayOfString1[1] = "group_name";
      Cursor localCursor3 = getContext().getContentResolver().query(localUri1, arrayOfString1, null, null, "group_sort_key");
      HashMap localHashMap = new HashMap();
      localCursor1 = localCursor3;
      buildGroupMap(localCursor3, localHashMap);
      // With no groups there is nowhere to place contacts, so the contact query is skipped and the
      // result stays empty.
      if (localHashMap.size() > 0)
      {
        Uri localUri2 = PrinofenProviderUris.contactGroupViewUri;
        // Only contacts matching these three status values are counted. The sort order decides the
        // order in which contacts are added to each group, VIP first.
        localCursor2 = getContext().getContentResolver().query(localUri2, null, "contact_status=1 AND sms_online_status= '0.0:0:0'  AND basic_service_status= '1'", null, "is_vip DESC, basic_service_status DESC");
        Iterator localIterator = readContacts(localCursor2).iterator();
        while (localIterator.hasNext())
        {
          ContactsItem localContactsItem = (ContactsItem)localIterator.next();
          SmsContactsGroup localSmsContactsGroup1 = (SmsContactsGroup)localHashMap.get(Integer.valueOf(localContactsItem.getGroupId()));
          if (localSmsContactsGroup1 != null)
          {
            localSmsContactsGroup1.addContactsItem(localContactsItem);
            localSmsContactsGroup1.addId(localContactsItem.getUserId());
          }
          else
          {
            // Contacts whose group is not known go into the ungrouped group (id 0)
            SmsContactsGroup localSmsContactsGroup2 = (SmsContactsGroup)localHashMap.get(Integer.valueOf(0));
            localSmsContactsGroup2.addContactsItem(localContactsItem);
            localSmsContactsGroup2.addId(localContactsItem.getUserId());
          }
        }
        // HashMap iteration order is arbitrary; the final order comes from the sort after the try
        // block.
        Iterator localIterator2 = localHashMap.values().iterator();
        while (localIterator2.hasNext())
        {
          SmsContactsGroup localSmsContactsGroup3 = (SmsContactsGroup)localIterator2.next();
          if (isAbandoned())
          {
            localArrayList.clear();
            return localArrayList;
          }
          // Groups left without contacts are dropped from the result.
          if (localSmsContactsGroup3.getContactsCount() > 0)
            localArrayList.add(localSmsContactsGroup3);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localArrayList.clear();
      return localArrayList;
    }
    finally
    {
      // Both cursors are closed on every path, including the early returns inside the try.
      if (localCursor1 != null)
        localCursor1.close();
      if (localCursor2 != null)
        localCursor2.close();
    }
    // Reached only on the normal path. The early returns hand back an empty list and skip the
    // sort.
    Collections.sort(localArrayList, this.sortComparator);
    return localArrayList;
  }

  /**
   * Maps each row to a ContactsItem. A null or empty cursor, or abandonment part-way through,
   * gives an empty list.
   */
  private ArrayList<ContactsItem> readContacts(Cursor paramCursor)
  {
    ArrayList<ContactsItem> localArrayList = new ArrayList<ContactsItem>();
    if (paramCursor == null)
      return localArrayList;
    if (!paramCursor.moveToFirst())
      return localArrayList;
    int i = paramCursor.getColumnIndex("group_id");
    int j = paramCursor.getColumnIndex("uri");
    int k = paramCursor.getColumnIndex("portrait_crc");
    int m = paramCursor.getColumnIndex("sid");
    int n = paramCursor.getColumnIndex("user_id");
    int i1 = paramCursor.getColumnIndex("contact_status");
    int i2 = paramCursor.getColumnIndex("is_blocked");
    int i3 = paramCursor.getColumnIndex("is_vip");
    int i4 = paramCursor.getColumnIndex("relation_status");
    int i5 = paramCursor.getColumnIndex("carrier_status");
    int i6 = paramCursor.getColumnIndex("carrier");
    int i7 = paramCursor.getColumnIndex("carrier_region");
    int i8 = paramCursor.getColumnIndex("local_name");
    int i9 = paramCursor.getColumnIndex("nick_name");
    int i10 = paramCursor.getColumnIndex("impresa");
    int i11 = paramCursor.getColumnIndex("mobile_no");
    int i12 = paramCursor.getColumnIndex("basic_service_status");
    int i13 = paramCursor.getColumnIndex("sms_online_status");
    int i14 = paramCursor.getColumnIndex("services");
    do
    {
      if (isAbandoned())
      {
        localArrayList.clear();
        return localArrayList;
      }
      int i15 = paramCursor.getInt(i);
      String str1 = paramCursor.getString(j);
      String str2 = paramCursor.getString(k);
      int i16 = paramCursor.getInt(m);
      int i17 = paramCursor.getInt(n);
      int i18 = paramCursor.getInt(i1);
      int i19 = paramCursor.getInt(i2);
      int i20 = paramCursor.getInt(i3);
      int i21 = paramCursor.getInt(i4);
      int i22 = paramCursor.getInt(i5);
      String str3 = paramCursor.getString(i6);
      String str4 = paramCursor.getString(i7);
      String str5 = paramCursor.getString(i8);
      String str6 = paramCursor.getString(i9);
      String str7 = paramCursor.getString(i10);
      String str8 = paramCursor.getString(i11);
      String str9 = paramCursor.getString(i12);
      String str10 = paramCursor.getString(i13);
      String str11 = paramCursor.getString(i14);
      ContactsItem localContactsItem = new ContactsItem();
      localContactsItem.setGroupId(i15);
      localContactsItem.setUri(str1);
      localContactsItem.setPortraitCrc(str2);
      localContactsItem.setSid(i16);
      localContactsItem.setUserId(i17);
      localContactsItem.setContactsStatus(i18);
      localContactsItem.setBlockedStatus(i19);
      localContactsItem.setVipStatus(i20);
      localContactsItem.setRelationStatus(i21);
      localContactsItem.setCarrierStatus(i22);
      localContactsItem.setCarrier(str3);
      localContactsItem.setCarrierRegion(str4);
      localContactsItem.setLocalName(str5);
      localContactsItem.setNickname(str6);
      localContactsItem.setImpresa(str7);
      localContactsItem.setMobileNo(str8);
      localContactsItem.setBasicServiceStatus(str9);
      localContactsItem.setSmsOnlineStatus(str10);
      localContactsItem.setServices(str11);
      localArrayList.add(localContactsItem);
    }
    while (paramCursor.moveToNext());
    return localArrayList;
  }

  /**
   * Caches the result and forwards it only while the loader is started; see setGroups.
   */
  public void deliverResult(ArrayList<SmsContactsGroup> paramArrayList)
  {
    setGroups(paramArrayList);
  }

  public ArrayList<SmsContactsGroup> loadGroups()
  {
    return queryGroups();
  }

  public ArrayList<SmsContactsGroup> loadInBackground()
  {
    return loadGroups();
  }

  /**
   * The running load is cancelled before the cache is dropped. The receiver is unregistered and
   * set back to null, so the next start registers a fresh one.
   */
  protected void onReset()
  {
    super.onReset();
    onStopLoading();
    if (this.groups != null)
      this.groups = null;
    if (this.contentReceiver != null)
    {
      getContext().unregisterReceiver(this.contentReceiver);
      this.contentReceiver = null;
    }
  }

  public void setGroups(ArrayList<SmsContactsGroup> paramArrayList)
  {
    this.groups = paramArrayList;
    if (isStarted())
      super.deliverResult(paramArrayList);
  }

  /**
   * Delivers a cached result at once, creates the broadcast receiver only once, and loads when
   * nothing is cached or a change was flagged while stopped.
   */
  protected void onStartLoading()
  {
    if (this.groups != null)
      setGroups(this.groups);
    if (this.contentReceiver == null)
      this.contentReceiver = new ForceLoadContentReceiver(this);
    if ((takeContentChanged()) || (this.groups == null))
      forceLoad();
  }

  protected void onStopLoading()
  {
    cancelLoad();
  }

  /**
   * The receiver registers itself in its constructor, so creating it is what subscribes the
   * loader. onReset unregisters it.
   */
  private static final class ForceLoadContentReceiver extends BroadcastReceiver
  {
    final SmsContactsGroupListLoader loader;

    public ForceLoadContentReceiver(SmsContactsGroupListLoader paramNewContactsGroupListLoader)
    {
      this.loader = paramNewContactsGroupListLoader;
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO");
      localIntentFilter.addAction("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO");
      localIntentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_UPDATE");
      this.loader.getContext().registerReceiver(this, localIntentFilter);
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
      // onContentChanged forces a load while the loader is started; otherwise it flags the change
      // for takeContentChanged in the next onStartLoading.
      this.loader.onContentChanged();
    }
  }
}
