/*
 * A process-wide singleton that tracks which contact user ids are selected for bulk SMS and which
 * ids are excluded. It keeps the currently shown bulk-message fragment and contacts fragment in
 * sync. Both fragments are held through weak references. When a selection changes and the bulk
 * fragment is gone or destroyed, a fresh one is opened through FragmentNavigator instead of being
 * updated. The excluded ids are a separate set that none of the selection methods change. Only
 * clearAll empties both sets.
 */
package cn.com.prinofen.smsselect;

import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.fragment.BulkSMSConversationFragment;
import cn.com.prinofen.fragment.SmsContactsListFragment;
import cn.com.prinofen.util.FragmentNavigator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BulkSmsSelection {

    /**
     * A set, so selecting the same userId twice leaves a single entry.
     */
    private final HashSet<Integer> selectedIds = new HashSet<Integer>();
    private final HashSet<Integer> excludedIds = new HashSet<Integer>();

    /**
     * 正在显示的群发Fragment
     */
    private WeakReference<BulkSMSConversationFragment> bulkFragment;
    /**
     * 正在显示的联系人Fragment
     */
    private WeakReference<SmsContactsListFragment> contactsFragment;

    private static BulkSmsSelection instance;

    /**
     * The instance is created lazily on the first call, with no locking.
     */
    public static BulkSmsSelection getInstance() {
        if (instance == null) {
            instance = new BulkSmsSelection();
        }
        return instance;
    }

    /**
     * Every id is recorded, and the whole list is then handed to the fragment. Unlike
     * addSelectedContact, this method does not skip contacts that are already selected. When there
     * is no live fragment, a new one is opened and the items themselves are not passed to it.
     */
    public void addSelectedContacts(List<ContactsItem> items) {
        for (ContactsItem item : items) {
            selectedIds.add(item.getUserId());
        }
        BulkSMSConversationFragment bulk_fragment = getBulkFragment();
        if (bulk_fragment != null && !bulk_fragment.isDestroy()) {
            bulk_fragment.addSelectedContactsItems(items);
        } else {
            openBulkFragment();
        }
    }

    /**
     * 手动添加一个群发联系人
     *
     * @param item
     */
    public void addSelectedContact(ContactsItem item) {
        int id = item.getUserId();
        // An already selected id returns early, so neither fragment is notified and no new
        // fragment is opened.
        if (selectedIds.contains(id)) {
            // 已经存在。不做任何事情。
            return;
        }
        selectedIds.add(id);
        BulkSMSConversationFragment fragment = getBulkFragment();
        if (fragment != null && !fragment.isDestroy()) {
            fragment.addSelectedContactsItem(item);
        } else {
            openBulkFragment();
        }
    }

    public boolean isSelected(int userId) {
        return selectedIds.contains(userId);
    }

    public void removeSelectedContacts(List<ContactsItem> items) {
        List<Integer> unSelectedIds = new ArrayList<Integer>();
        for (ContactsItem item : items) {
            // Removing an id that is not in the set does nothing. Even so, the fragment is
            // notified or reopened for every call.
            selectedIds.remove(item.getUserId());
            unSelectedIds.add(item.getUserId());
        }
        BulkSMSConversationFragment bulk_fragment = getBulkFragment();
        if (bulk_fragment != null && !bulk_fragment.isDestroy()) {
            bulk_fragment.removeSelectedContactsItems(items);
        } else {
            openBulkFragment();
        }
    }

    public void removeSelectedContact(int id) {
        // An id that is not selected returns immediately, so no fragment is notified or opened.
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
            BulkSMSConversationFragment fragment = getBulkFragment();
            if (fragment != null && !fragment.isDestroy()) {
                fragment.removeSelectedContacts(id);
            } else {
                openBulkFragment();
            }
        } else {
            // 不存在。直接返回。
            return;
        }
    }

    public void addExcludedId(int id) {
        excludedIds.add(id);
    }

    public boolean isExcluded(int id) {
        return excludedIds.contains(id);
    }

    public void removeExcludedId(int id) {
        excludedIds.remove(id);
    }

    /**
     * The reference is weak so that this singleton does not keep a removed fragment in memory.
     * Once the fragment is collected, get() returns null.
     */
    public void setBulkFragment(BulkSMSConversationFragment f) {
        bulkFragment = new WeakReference<BulkSMSConversationFragment>(f);
    }

    /**
     * Returns null if no fragment was ever set or if it has been garbage collected. Callers also
     * check isDestroy.
     */
    private BulkSMSConversationFragment getBulkFragment() {
        BulkSMSConversationFragment f = bulkFragment == null ? null : bulkFragment
                .get();
        return f;
    }

    private SmsContactsListFragment getContactsFragment() {
        SmsContactsListFragment f = contactsFragment == null ? null
                : contactsFragment.get();
        return f;
    }

    public void setContactsFragment(SmsContactsListFragment f) {
        contactsFragment = new WeakReference<SmsContactsListFragment>(f);
    }

    /**
     * 在ContactsListFragment中显示效果，要求重置该位置的Item为没有选中状态。
     *
     * @param userId
     */
    public void unselectContactByUserId(int userId) {
        // This acts only while the id is still selected. It must therefore be called before
        // removeSelectedContact, because once the id is removed this method does nothing.
        if (selectedIds.contains(userId)) {
            SmsContactsListFragment fragment = getContactsFragment();
            if (fragment != null && !fragment.isDestroy()) {
                fragment.unSelectContactsByUserId(userId);
            }
        }
    }

    /**
     * Returns the live internal set, not a copy, so any change a caller makes alters the selection
     * directly.
     */
    public Set<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * 刷新已选的联系人内容。
     */
    public void refreshSelectedContacts(String oldName) {
        SmsContactsListFragment contactsList = getContactsFragment();
        if (contactsList != null && !contactsList.isDestroy()) {
            contactsList.updateSelectedContacts(oldName);
        }
    }

    /**
     * 清空所有已选择和已排除的联系人数据。
     */
    public void clearAll() {
        // The fragment references are kept. Only the id sets are emptied.
        selectedIds.clear();
        excludedIds.clear();
    }

    /**
     * Always builds a new fragment and places it in the third layout. The new fragment is not
     * registered here, so setBulkFragment has to be called before later changes can reach it.
     */
    public void openBulkFragment() {
        BulkSMSConversationFragment fragment = new BulkSMSConversationFragment();
        FragmentNavigator.replaceFragmentAtThirdLayout(fragment);
    }


}
