/*
 * Builds the recent-conversation list from the app's content provider and produces sectioned rows
 * for a list view. Each cursor row becomes a RecentConversationItem whose content, sender URI,
 * portrait checksum and title are adjusted by conversation type and message category.
 * resolveSender may run further queries against other tables while doing this. Header items are
 * placed in front of rows: first a pinned header or a day header, then a new day header wherever
 * the pinned rows end or the day moves away from today or yesterday. Loader lifecycle, caching and
 * observer handling work the same way as in the user-info loader, except that an empty list also
 * forces a reload.
 */
package cn.com.prinofen.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.AccountSession;
import cn.com.prinofen.model.PublicPlatformInfo;
import cn.com.prinofen.model.RecentConversationItem;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.service.PrinofenPadIntentService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class RecentConversationLoader extends AsyncTaskLoader {

    /**
     * Columns requested from the provider. The loop looks each one up with getColumnIndex by name,
     * so the index comments do not have to match the order.
     */
    private final String[] projection = new String[]{
            "_id",//0
            "message_category",//1
            "message_type",//2
            "target",//3
            "last_active_date",//4
            "message_status",//5
            "message_state",//6
            "unread_count",//7
            "display_title",//8
            "sid",//9
            "content",//10
            "sender_nickname",//11
            "conversation_type",//12
            "message_top_time",//13
            "receive_user_url",//14
            "send_sort_key"//15
    };

    /**
     * Rows with message_category 6 are left out at query time and never reach the loop.
     */
    private final String selection = "message_category!='6'";

    /**
     * Cached list, including header items, from the last delivery; null after a reset.
     */
    private ArrayList<RecentConversationItem> recentItems;

    private ForceLoadContentObserver observer;

    public RecentConversationLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(Object data) {
        // The cast is unchecked; the value is always the list built by loadRecentConversations.
        setRecentConversations((ArrayList<RecentConversationItem>) data);
    }

    @Override
    public Object loadInBackground() {
        return loadRecentConversations();
    }

    /**
     * Walks the cursor once and appends items in cursor order; the query passes no sort order, so
     * the list follows the provider's default order. Each row is mapped, then passed through
     * resolveSender, and may be preceded by a header item. Any exception discards everything built
     * so far and returns an empty list, never a partial one.
     */
    public ArrayList<RecentConversationItem> loadRecentConversations() {

        ArrayList<RecentConversationItem> conversationItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(PrinofenProviderUris.recentConversationUri, projection, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                // Indexes are looked up once before the loop, not on every row.
                int nRequestUrlIndex = cursor.getColumnIndex("target");
                int nMessageTitleIndex = cursor.getColumnIndex("display_title");
                int nMessageIndex = cursor.getColumnIndex("content");
                int nSendUserUrlIndex = cursor.getColumnIndex("receive_user_url");
                int nSendUserIndex = cursor.getColumnIndex("sender_nickname");
                int nMessageDateIndex = cursor.getColumnIndex("last_active_date");
                int nSendSortKeyIndex = cursor.getColumnIndex("send_sort_key");
                int nMessageTopTimeIndex = cursor.getColumnIndex("message_top_time");
                int nMessageTypeIndex = cursor.getColumnIndex("conversation_type");
                int nUnReadIndex = cursor.getColumnIndex("unread_count");
                int nCcidIndex = cursor.getColumnIndex("sid");
                int nMessageCatIndex = cursor.getColumnIndex("message_category");
                int nSubTypeIndex = cursor.getColumnIndex("message_type");
                int nStateIndex = cursor.getColumnIndex("message_status");
                int nSubStateIndex = cursor.getColumnIndex("message_state");

                // Carry the previous row's date and pinned time into the next iteration; the
                // header decisions compare each row with the one before it.
                Calendar preConversationDate = null;
                String preMessageTopTime = null;
                int position = 0;

                do {
                    // A reset while the load is running drops the partial list and stops reading
                    // rows.
                    if (isReset()) {
                        conversationItems.clear();
                        break;
                    }

                    // 会话对象
                    String nTargetUri = cursor.getString(nRequestUrlIndex);
                    // 最近对话标题
                    String nTitle = cursor.getString(nMessageTitleIndex);
                    // 最近消息
                    String nMessage = cursor.getString(nMessageIndex);
                    // 发送者URI
                    String nSendUserUri = cursor.getString(nSendUserUrlIndex);
                    // 发送者昵称
                    String nSendUser = cursor.getString(nSendUserIndex);
                    // 最后活跃时间
                    String nMessageDate = cursor.getString(nMessageDateIndex);
                    // 排序字段
                    String nSendSortKey = cursor.getString(nSendSortKeyIndex);
                    // 置顶时间
                    String nMessageTopTime = cursor.getString(nMessageTopTimeIndex);
                    // 会话类型
                    int nConversationType = cursor.getInt(nMessageTypeIndex);
                    // 未读消息数
                    int nUnReadCount = cursor.getInt(nUnReadIndex);
                    int nCcid = cursor.getInt(nCcidIndex);
                    // 消息大类
                    int nMessageCat = cursor.getInt(nMessageCatIndex);
                    // 消息类型
                    int nSubType = cursor.getInt(nSubTypeIndex);
                    // 消息状态
                    int nMessageStatus = cursor.getInt(nStateIndex);
                    // 消息发送状态
                    int nSendState = cursor.getInt(nSubStateIndex);

                    RecentConversationItem item = new RecentConversationItem();

                    item.setTarget(nTargetUri);
                    item.setDisplayTitle(nTitle);
                    item.setContent(nMessage);
                    item.setSenderUri(nSendUserUri);
                    item.setSenderNickname(nSendUser);
                    item.setMessageTopTime(nMessageTopTime);
                    item.setLastActiveDate(nMessageDate);
                    item.setSendSortKey(nSendSortKey);
                    item.setConversationType(nConversationType);
                    item.setUnreadCount(nUnReadCount);
                    item.setSid(nCcid);
                    item.setMessageCategory(nMessageCat);
                    item.setMessageType(nSubType);
                    item.setMessageStatus(nMessageStatus);
                    item.setMessageSendState(nSendState);

                    // For conversation type 4 the stored content is parsed with ObjectMsg.unbuild.
                    // Its text is shown unless parsing yields null or a message of type 8; in
                    // those cases a fixed string resource replaces the content.
                    if (4 == nConversationType) {
                        ObjectMsg msg = ObjectMsg.unbuild(item.getContent());
                        if (msg != null && msg.type != 8) {
                            item.setContent(msg.content);
                        } else {
                            item.setContent(getContext().getString(R.string.textview_message_type_map));
                        }
                    }

                    // Runs a further provider query for categories 1, 4 and 5, so a list of n rows
                    // can take up to n extra queries.
                    resolveSender(item);

                    // An unparseable date leaves this calendar at the current time, so such a row
                    // counts as today when headers are chosen.
                    Calendar cal = parseDate(item.getLastActiveDate());

                    // The first row always gets a header. Any message_top_time other than "0",
                    // including null, gives the pinned header; "0" gives the day label for the
                    // row's own date.
                    if (position == 0) {
                        if (!"0".equals(nMessageTopTime)) {
                            RecentConversationItem group = new RecentConversationItem(1);
                            group.setDisplayTitle("置顶");
                            conversationItems.add(group);
                        } else {
                            RecentConversationItem group = new RecentConversationItem(1);
                            group.setDisplayTitle(getDayLabel(cal));
                            conversationItems.add(group);
                        }
                    } else {
                        // Later rows with a non-"0" top time get no header and stay under the
                        // pinned header.
                        if ("0".equals(nMessageTopTime)) {
                            // First unpinned row after a pinned one: a day header opens the
                            // unpinned section.
                            if (!"0".equals(preMessageTopTime)) {
                                RecentConversationItem group = new RecentConversationItem();
                                group.setViewType(1);
                                group.setDisplayTitle(getDayLabel(cal));
                                conversationItems.add(group);
                            } else {
                                // Between two unpinned rows, a header is added only when the day
                                // moves away from today or away from yesterday. For example, dates
                                // of today, today, yesterday, then three days ago give "today",
                                // "yesterday" and "earlier" headers at rows 1, 3 and 4. A today
                                // row followed by an older row gets "earlier" from the first test;
                                // the second test does not fire because the previous row was not
                                // yesterday.
                                if (isToday(preConversationDate) && !isToday(cal)) {
                                    RecentConversationItem group = new RecentConversationItem(1);
                                    group.setDisplayTitle(getDayLabel(cal));
                                    conversationItems.add(group);
                                }
                                if (isYesterday(preConversationDate) && !isYesterday(cal)) {
                                    RecentConversationItem group = new RecentConversationItem(1);
                                    group.setDisplayTitle(getDayLabel(cal));
                                    conversationItems.add(group);
                                }
                            }
                        }
                    }

                    // The conversation item always follows any header added for it.
                    conversationItems.add(item);

                    // These updates run only after the header logic, so the checks above always
                    // compare with the previous conversation row, never with a header.
                    position++;
                    preConversationDate = cal;
                    preMessageTopTime = nMessageTopTime;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing keeps the rule that a failure yields an empty list rather than some rows.
            conversationItems.clear();
        } finally {
            if (cursor != null) cursor.close();
        }

        return conversationItems;
    }

    /**
     * Caches the list and passes it on only while started, like setUserInfo in the user-info
     * loader.
     */
    public void setRecentConversations(ArrayList<RecentConversationItem> recentItems) {
        this.recentItems = recentItems;
        if (isStarted()) super.deliverResult(recentItems);
    }

    @Override
    protected void onStartLoading() {
        if (recentItems != null) setRecentConversations(recentItems);

        if (observer == null) {
            observer = new ForceLoadContentObserver();
            getContext().getContentResolver().registerContentObserver(PrinofenProviderUris.recentConversationUri, false, observer);
        }

        // Unlike the user-info loader, an empty cached list also forces a reload, so each start
        // queries again while there are no conversations.
        if (takeContentChanged() || recentItems == null || recentItems.isEmpty()) {
            forceLoad();
        }

    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();

        // Clearing the cache forces a fresh query on the next start.
        if (recentItems != null) recentItems = null;

        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /**
     * Fills in sender URI, portrait checksum and verify for an item according to its message
     * category. The defaults are a null URI, "0" and null. The three values are written back after
     * the switch, so any category without its own case (categories 3 and 7 included) ends with a
     * null sender URI and the defaults, whatever the row held.
     */
    private void resolveSender(RecentConversationItem item) {

        Cursor cursor = null;
        String sendUri = null;
        String portraitCrc = "0";
        String verify = null;
        switch (item.getMessageCategory()) {
            // Contact lookup by user_id equal to the conversation target. When a contact row is
            // found, its uri and portrait_crc replace the row's sender URI and the "0" checksum;
            // otherwise the row's sender URI is kept.
            case 1:
                sendUri = item.getSenderUri();
                try {

                    cursor = getContext().getContentResolver().query(PrinofenProviderUris.contactUri,
                            new String[]{"uri", "contact_status", "portrait_crc"},
                            "user_id=?",
                            new String[]{item.getTarget()}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        sendUri = cursor.getString(cursor.getColumnIndex("uri"));
                        portraitCrc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
                    } else {
                        portraitCrc = "0";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) cursor.close();
                }

                break;
            // Group conversations use the target itself as the sender URI and take the portrait
            // checksum from the group table row whose uri matches the target.
            case 4:
                sendUri = item.getTarget();
                try {
                    cursor = getContext().getContentResolver().query(PrinofenProviderUris.pgGroupUri,
                            new String[]{"portrait_crc"},
                            "uri=?",
                            new String[]{item.getTarget()}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        portraitCrc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) cursor.close();
                }
                break;
            // Public-platform lookup by user_id equal to the target. When a row is found, its
            // checksum and verify values are used and a PublicPlatformInfo is built from its
            // columns.
            case 5:
                sendUri = item.getSenderUri();
                try {
                    cursor = getContext().getContentResolver()
                            .query(PrinofenProviderUris.publicPlatformUri,
                                    new String[]{"portrait_url",
                                            "portrait_crc",
                                            "open_sid", "open_show_id",
                                            "mood", "verify", "impresa"},
                                    "user_id=?",
                                    new String[]{item.getTarget()}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        portraitCrc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
                        verify = cursor.getString(cursor.getColumnIndex("verify"));
                        // open_sid is read as an int and turned into a string; a null column would
                        // normally read as 0 here.
                        String sid = cursor.getInt(cursor.getColumnIndex("open_sid")) + "";
                        String portraitUrl = cursor.getString(cursor.getColumnIndex("portrait_url"));
                        String openShowId = cursor.getString(cursor.getColumnIndex("open_show_id"));
                        String mood = cursor.getString(cursor.getColumnIndex("mood"));
                        String impresa = cursor.getString(cursor.getColumnIndex("impresa"));

                        // An empty mood falls back to impresa, so the info carries at least one of
                        // the two texts when either is set.
                        mood = TextUtils.isEmpty(mood) ? impresa : mood;

                        PublicPlatformInfo info = new PublicPlatformInfo();
                        info.setDisplayTitle(item.getDisplayTitle());
                        info.setImpresa(impresa);
                        info.setMood(mood);
                        info.setOpenShowId(openShowId);
                        info.setOpenSid(sid);
                        info.setPortraitUrl(portraitUrl);
                        // With no open_show_id (empty or "0"), an info URL is built from the base
                        // URL, the session credential and the open sid, and handed to the intent
                        // service together with the info. The info keeps the portrait_url read
                        // from the cursor, not this built URL. Otherwise the sender URI becomes
                        // the open URI built from the sid.
                        if (TextUtils.isEmpty(openShowId) || "0".equals(openShowId)) {
                            portraitUrl = ClientInfo.baseUrl + "/HttpInterface/Mobile/info?c=" + AccountSession.getCredential() + "&openSid=" + sid;
                            PrinofenPadIntentService.start(getContext(), portraitUrl, info);
                        } else {
                            sendUri = NetworkUtil.buildOpenUri(sid);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) cursor.close();
                }
                break;
            case 3:
            case 7:
                // Only the title changes here; the sender URI and checksum stay at their defaults.
                item.setDisplayTitle(getContext().getString(R.string.textview_recent_system_msg));
                break;
        }

        item.setSenderUri(sendUri);
        item.setPortraitCrc(portraitCrc);
        item.setVerify(verify);
    }

    /**
     * Moves a copy of the current time back one day with add, then compares year and day-of-year
     * with the given date.
     */
    private boolean isYesterday(Calendar cal) {
        Calendar cal1 = Calendar.getInstance();
        cal1.add(Calendar.DAY_OF_YEAR, -1);
        int thisYear = cal1.get(Calendar.YEAR);
        int thisDay = cal1.get(Calendar.DAY_OF_YEAR);
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        // True only when the date falls on the calendar day before today, even across a year
        // boundary.
        return ((thisYear == year) && (thisDay == day));
    }

    /**
     * Matches the given date against the current year and day-of-year; times within the day are
     * ignored.
     */
    private boolean isToday(Calendar cal) {
        Calendar cal1 = Calendar.getInstance();
        int thisYear = cal1.get(Calendar.YEAR);
        int thisDay = cal1.get(Calendar.DAY_OF_YEAR);
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        return ((thisYear == year) && (thisDay == day));
    }

    /**
     * Three labels only: today, yesterday, and earlier for everything else, future dates included.
     */
    private String getDayLabel(Calendar cal) {
        if (isToday(cal)) {
            return "今天";
        } else if (isYesterday(cal)) {
            return "昨天";
        } else {
            return "更早";
        }
    }

    /**
     * A new formatter is created on each call, so no SimpleDateFormat instance is shared across
     * calls. On a ParseException the exception is printed and the calendar keeps the current time.
     */
    private Calendar parseDate(String date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            calendar.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
