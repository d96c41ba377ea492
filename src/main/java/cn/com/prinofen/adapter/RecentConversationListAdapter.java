/*
 * Feeds a pinned-section list of recent conversations in which each item reports its own view
 * type. Divider rows are pinned, disabled and show only a title, while conversation rows show a
 * portrait, title, summary, time and unread badge. getView inflates or recycles a row for its type
 * and passes conversation rows to initConversationView. That method loads the portrait and picks
 * the title by message category. It builds the summary through handleUserCategoryContent or
 * handleSystemCategoryContent and formats the time. Portrait base URLs and the cache directory are
 * fixed at construction for the current account, and swapItems and getItems hold mLock while
 * replacing or returning the list.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.App;
import cn.com.prinofen.AccountSession;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.codec.io.NameFormatter;
import cn.com.prinofen.model.RecentConversationItem;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.view.gif.EmotionParserV5;
import cn.com.prinofen.widget.PinnedSectionListView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecentConversationListAdapter extends BaseAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * These values come from each item's getViewType. The list uses them both as recycling buckets
     * and in getView to choose which layout to inflate and bind.
     */
    public static final int VIEW_TYPE_DIVIDER = 1;

    public static final int VIEW_TYPE_CONVERSATION = 2;

    /**
     * Android expects view types from 0 to count minus 1, so a count of 3 covers the values 1 and
     * 2 used here.
     */
    public static final int COUNT_VIEW_TYPE = 3;

    private final LayoutInflater mInflater;

    private final Context mContext;

    private final File mPortraitDir;

    private final String mGroupPortraitUrl;

    private final String mPortraitUrl;

    private ArrayList<RecentConversationItem> mItems;

    /**
     * protect {@link #mItems} list
     */
    private final Object mLock = new Object();

    public RecentConversationListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The group base is the configured group portrait address followed by "?". Category 4 rows
        // load from it, and every other row loads from the personal base below.
        mGroupPortraitUrl = ServerConfig.getString(context,
                AccountSession.getCurrentAccount(), "get-group-portrait", null)
                + "?";
        mPortraitUrl = ServerConfig.getString(context,
                AccountSession.getCurrentAccount(), "portrait-url", null)
                + "hds/GetPortrait.aspx?";
        mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
        // Starts empty so getCount and getView work before any data arrives.
        mItems = new ArrayList<RecentConversationItem>();
    }

    public RecentConversationListAdapter(Context context,
            ArrayList<RecentConversationItem> items) {
        this(context);
        if (items != null) {
            // Copies the caller's list, whereas swapItems adopts the list it is given.
            mItems = new ArrayList<RecentConversationItem>(items);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {

        // Returning false makes the list consult isEnabled for each row, which is how divider rows
        // become unclickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        return mItems.get(position).getViewType() != VIEW_TYPE_DIVIDER;
    }

    @Override
    public int getItemViewType(int position) {

        return mItems.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {

        return COUNT_VIEW_TYPE;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public RecentConversationItem getItem(int position) {

        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row positions rather than conversations
        // and change when the list is swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = null;
        final int viewType = getItemViewType(position);

        // Views are recycled only within one view type, so a tagged holder always matches the
        // layout inflated for that type.
        if (convertView == null) {
            switch (viewType) {
                case VIEW_TYPE_DIVIDER:
                    convertView = mInflater
                            .inflate(R.layout.list_item_separator_recent_conversation,
                                    parent, false);

                    // A divider holder fills only titleText. Its other fields stay null and are
                    // read only on the conversation path.
                    holder = new ConversationViewHolder();
                    holder.titleText = (TextView)convertView
                            .findViewById(R.id.txt_divider_display_title);

                    convertView.setTag(holder);
                    break;

                case VIEW_TYPE_CONVERSATION:
                    convertView = mInflater.inflate(
                            R.layout.list_item_recent_conversation, parent,
                            false);

                    holder = new ConversationViewHolder();
                    holder.iconImage = (ImageView)convertView
                            .findViewById(R.id.img_item_icon);
                    holder.typeStateImage = (ImageView)convertView
                            .findViewById(R.id.img_type_state);
                    holder.titleText = (TextView)convertView
                            .findViewById(R.id.txt_display_title);
                    holder.contentText = (TextView)convertView
                            .findViewById(R.id.txt_content);
                    holder.timeText = (TextView)convertView
                            .findViewById(R.id.txt_conversation_time);
                    holder.unreadCountText = (TextView)convertView
                            .findViewById(R.id.txt_unread_count);

                    convertView.setTag(holder);
                    break;

                default:
                    break;
            }
        } else {
            holder = (ConversationViewHolder)convertView.getTag();
        }

        RecentConversationItem item = mItems.get(position);

        switch (viewType) {
            case VIEW_TYPE_DIVIDER:
                holder.titleText.setText(item.getDisplayTitle());
                break;

            case VIEW_TYPE_CONVERSATION:
                // Only category 5 manages the type badge. Other categories hide it here because a
                // recycled row may have shown one, and the visibility check skips the call when it
                // is already gone.
                if (5 != item.getMessageCategory()
                        && View.GONE != holder.typeStateImage.getVisibility()) {
                    holder.typeStateImage
                            .setVisibility(View.GONE);
                }
                initConversationView(convertView, holder, item);
                break;

            default:
                break;
        }

        return convertView;
    }

    private void initConversationView(View convertView,
            ConversationViewHolder holder, RecentConversationItem item) {
        int unreadCount = item.getUnreadCount();
        int sid = item.getSid();
        int messageCategory = item.getMessageCategory();
        int messageType = item.getMessageType();
        int messageStatus = item.getMessageStatus();
        String target = item.getTarget();
        String lastActiveDate = item.getLastActiveDate();
        String displayTitle = item.getDisplayTitle();
        String content = item.getContent();
        String senderNickname = item.getSenderNickname();
        String senderUri = item.getSenderUri();
        String portraitCrc = item.getPortraitCrc();

        LoadOption options = new LoadOption();
        options.diskCachePath = mPortraitDir.getAbsolutePath();
        options.uri = senderUri;
        options.delayed = 800;
        options.imageVersion = portraitCrc;

        String forImageUrl = null;
        // Category 4 loads from the group base and all other categories from the personal base.
        // The cache file name is the chosen base plus the sender uri, so a group and a person with
        // the same uri get separate cache entries.
        if (4 == messageCategory) {
            forImageUrl = StoreConfig.buildImageUrl(mGroupPortraitUrl,
                    senderUri, portraitCrc);
            options.fileName = mGroupPortraitUrl + senderUri;
        } else {
            forImageUrl = StoreConfig.buildImageUrl(mPortraitUrl, senderUri,
                    portraitCrc);
            options.fileName = mPortraitUrl + senderUri;
        }
        // The placeholder shown while loading, or on failure, also depends on the category through
        // getDefaultIconId.
        ImageLoader.load(mContext, forImageUrl, holder.iconImage, options,
                getDefaultIconId(messageCategory));

        // Unlisted categories keep this empty summary but still get their title, time and badge
        // set below.
        SpannableString spanContent = new SpannableString("");
        switch (messageCategory) {

            case 1:
                if (TextUtils.isEmpty(displayTitle)) {
                    // An empty title in category 1 falls back to the sid in decimal; for example,
                    // sid 1024 shows "1024".
                    displayTitle = "" + sid;
                }
                spanContent = handleUserCategoryContent(messageType, content,
                        senderNickname);
                break;

            case 4:
                if (TextUtils.isEmpty(displayTitle)) {
                    // The title is the text between "PG" and "@prinofen" in the target, e.g.
                    // "xPG123@prinofen" gives "123". The target is expected to contain both markers
                    // in that order.
                    displayTitle = target.substring(
                            target.indexOf("PG") + "PG".length(),
                            target.indexOf("@prinofen"));
                    if (TextUtils.isEmpty(displayTitle)) {
                    }
                }
                spanContent = handleUserCategoryContent(messageType, content,
                        senderNickname);
                break;

            case 2:
                spanContent = handleUserCategoryContent(messageType, content,
                        senderNickname);
                break;

            case 3:
            // Categories 3 and 7 are system messages, whose summary comes from formatted string
            // resources keyed by a negative message type.
            case 7:
                spanContent = handleSystemCategoryContent(messageType,
                        messageStatus, content, senderNickname, displayTitle);
                break;

            case 5:
                // In category 5, message type 1 content is HTML rendered through Html.fromHtml,
                // and other types use the user-message summaries.
                if (messageType == 1) {
                    spanContent = new SpannableString(Html.fromHtml(content));
                } else {
                    spanContent = handleUserCategoryContent(messageType,
                            content, senderNickname);
                }
                String verify = item.getVerify();
                // Verify "1" and "2" choose the badge drawable, while an empty value or "0" hides
                // the badge.
                if (!TextUtils.isEmpty(verify) && !"0".equals(verify)) {
                    if ("1".equals(verify)) {
                        holder.typeStateImage
                                .setImageResource(R.drawable.business);
                    }
                    if ("2".equals(verify)) {
                        holder.typeStateImage
                                .setImageResource(R.drawable.individuality);
                    }
                    holder.typeStateImage.setVisibility(View.VISIBLE);
                } else {
                    holder.typeStateImage.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

        // set views or widgets
        holder.titleText.setText(displayTitle);
        // Every field is set on each bind, so no value from a recycled row survives.
        holder.contentText.setText(spanContent);
        holder.timeText.setText(formatLastActiveDate(lastActiveDate));
        // Counts above 99 collapse to "99+". For example, 150 shows "99+" and 7 shows "7".
        holder.unreadCountText
                .setText(String.valueOf(unreadCount > 99 ? "99+" : unreadCount));

        // 若所设置未读消息的用户当前正出于程序界面中，则不显示
        String currentTarget = ((App)mContext.getApplicationContext())
                .getStatusText();
        // The badge shows only when the unread count is above 0 and the app's status text is null
        // or names a different target. For example, 3 unread for the target currently held in the
        // status text stay hidden. INVISIBLE rather than GONE keeps the badge's layout space.
        if (!(unreadCount > 0 && (currentTarget == null || !item.getTarget()
                .equals(currentTarget)))) {
            // Visibility is changed only when it differs from the wanted state.
            if (View.INVISIBLE != holder.unreadCountText.getVisibility()) {
                holder.unreadCountText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (View.VISIBLE != holder.unreadCountText.getVisibility()) {
                holder.unreadCountText.setVisibility(View.VISIBLE);
            }
        }
    }

    private SpannableString handleSystemCategoryContent(int messageType,
            int messageStatus, String content, String senderNickname,
            String displayTitle) {
        // Starts from the raw content. Unlisted types, and type -13 with a status other than 1,
        // therefore show the content unchanged.
        SpannableString spanSystemContent = new SpannableString(content);
        switch (messageType) {

            // Type -1 puts the content into the add-buddy text.
            case -1:
                spanSystemContent = new SpannableString(mContext.getString(
                        R.string.textview_recent_system_add_buddy, content));
                break;

            case -5:

                // Type -5 fills the invitation text with the group title first and the content
                // second.
                spanSystemContent = new SpannableString(mContext.getString(
                        R.string.system_message_invited_recent_joingroup,
                        displayTitle, content));
                break;

            case -14:

                // Type -14 uses the sender nickname and the group title and ignores the content.
                spanSystemContent = new SpannableString(
                        mContext.getString(
                                R.string.system_message_member_invite_success_notify,
                                senderNickname, displayTitle));
                break;

            case -6:
                spanSystemContent = new SpannableString(mContext.getString(
                        R.string.system_message_recent_joingroup_request,
                        content));
                break;

            case -10:
                // Type -10 reads empty content as a request and any content as acceptance. Only
                // the sender nickname goes into either text.
                if (TextUtils.isEmpty(content)) {
                    spanSystemContent = new SpannableString(
                            mContext.getString(
                                    R.string.system_message_add_request,
                                    senderNickname));
                } else {
                    spanSystemContent = new SpannableString(
                            mContext.getString(
                                    R.string.system_message_add_accept,
                                    senderNickname));
                }
                break;

            case -9:
                // Only type -9 passes the nickname through NetworkUtil.formatDisplayName before
                // formatting.
                spanSystemContent = new SpannableString(mContext.getString(
                        R.string.textview_recent_system_rejuect_buddy,
                        NetworkUtil.formatDisplayName(senderNickname)));
                break;

            case -13:
                if (1 == messageStatus) {
                    spanSystemContent = new SpannableString(
                            mContext.getString(
                                    R.string.system_message_approve_recent_joingroup_accept,
                                    displayTitle));
                }
                break;

            case -12:
                // Type -12 uses a shorter text without the group title when the title is empty.
                if (TextUtils.isEmpty(displayTitle)) {
                    spanSystemContent = new SpannableString(
                            mContext.getString(
                                    R.string.system_message_invited_member_joingroup,
                                    senderNickname, content));
                } else {
                    spanSystemContent = new SpannableString(
                            mContext.getString(
                                    R.string.system_message_invited_member_joingroup1,
                                    senderNickname, content, displayTitle));
                }
                break;

            case -4:
                // Type -4 treats status 1 as acceptance and any other status as rejection, with
                // the content filling the placeholder.
                if (1 == messageStatus) {
                    spanSystemContent = new SpannableString(
                            mContext.getString(
                                    R.string.system_message_approve_recent_joingroup_accept,
                                    content));
                } else {
                    spanSystemContent = new SpannableString(
                            mContext.getString(
                                    R.string.system_message_approve_recent_joingroup_reject,
                                    content));
                }
                break;

            case -2:
                // Types -2 and -3 share one shape. Empty content gives the friends text joined
                // with a suffix through getText, which keeps any styling in those resources.
                // Otherwise the result is the content, a comma and the plain suffix, for example
                // "Alice," followed by the suffix.
                if (TextUtils.isEmpty(content)) {
                    spanSystemContent = new SpannableString(
                            new SpannableStringBuilder(
                                    mContext.getText(R.string.system_message_your_friends))
                                    .append(mContext
                                            .getText(R.string.system_message_mobile)));
                } else {
                    spanSystemContent = new SpannableString(
                            content
                                    + ","
                                    + mContext
                                            .getString(R.string.system_message_mobile));
                }
                break;

            case -3:
                if (TextUtils.isEmpty(content)) {
                    spanSystemContent = new SpannableString(
                            new SpannableStringBuilder(
                                    mContext.getText(R.string.system_message_your_friends))
                                    .append(mContext
                                            .getText(R.string.system_message_public_mobile_response)));
                } else {
                    spanSystemContent = new SpannableString(
                            content
                                    + ","
                                    + mContext
                                            .getString(R.string.system_message_public_mobile_response));
                }
                break;

            case 1:
                spanSystemContent = new SpannableString(content);
                break;
        }
        return spanSystemContent;
    }

    private SpannableString handleUserCategoryContent(int messageType,
            String content, String senderNickname) {
        SpannableString spanContent = new SpannableString("");
        // Content passes through NameFormatter before any type is handled; null stays null.
        if (content != null) {
            content = NameFormatter.format(content);
        }
        switch (messageType) {

            case 1:
                // Type-1 text containing the dynamic marker is cut at the marker's first
                // occurrence and gets no smiley parsing. For example, "hi" followed by the marker
                // and more text shows "hi".
                if(!TextUtils.isEmpty(content) && content.contains("cn.com.prinofen.EXTRA.dynamic"))
                {
                    content = content.substring(0, content.indexOf("cn.com.prinofen.EXTRA.dynamic"));
                    spanContent = new SpannableString(content );
                }
                else
                {
                    spanContent = new SpannableString(content + "");
                    EmotionParserV5.getInstance(mContext).addSmiley(spanContent, 0);
                }
                break;

            case 3:
                spanContent = new SpannableString(
                        mContext.getText(R.string.textview_recent_conversation_audio_msg));
                break;

            case 2:
                // Image messages carry the sender prefix only when a nickname exists; for example,
                // "Bob" gives "Bob:" followed by the image label.
                if (TextUtils.isEmpty(senderNickname)) {
                    spanContent = new SpannableString(
                            mContext.getText(R.string.textview_recent_conversation_img_msg));
                } else {
                    spanContent = new SpannableString(
                            senderNickname
                                    + ":"
                                    + mContext
                                            .getText(R.string.textview_recent_conversation_img_msg));
                }
                break;

            case 7:
                spanContent = new SpannableString(
                        mContext.getText(R.string.textview_recent_conversation_video_msg));
                break;

            case 6:
                spanContent = new SpannableString(
                        mContext.getText(R.string.textview_recent_conversation_file_msg));
                break;

            case 8:
                spanContent = new SpannableString(
                        mContext.getText(R.string.textview_recent_conversation_voip_msg));
                break;

            case 4:
                spanContent = new SpannableString(content);
                break;

            case 5:
                // For drafts, smileys are parsed in the draft body first, then the draft label is
                // put in front. The builder keeps the spans of both parts.
                SpannableString spanColoredDraft = new SpannableString(content);
                EmotionParserV5.getInstance(mContext).addSmiley(
                        spanColoredDraft, 0);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(
                        mContext.getText(R.string.textview_recent_conversation_draft)).append(
                        spanColoredDraft);
                spanContent = new SpannableString(builder);
                break;

            default:
                // Unknown types show the formatted content, with null turned into an empty string.
                if (content == null) {
                    content = "";
                }
                spanContent = new SpannableString(content);
                break;
        }

        return spanContent;
    }

    /**
     * Returns "" when the value is empty or not in yyyy-MM-dd HH:mm:ss form. A time today shows
     * HH:mm. A time on the previous calendar day, even across a year boundary, shows the yesterday
     * string with HH:mm. Anything else shows yyyy-MM-dd.
     */
    private String formatLastActiveDate(String lastActiveDate) {
        String formattedDate = "";
        if (!TextUtils.isEmpty(lastActiveDate)) {
            // A new formatter is built per call, since SimpleDateFormat holds mutable parsing
            // state.
            SimpleDateFormat fmt = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date actualDate = fmt.parse(lastActiveDate);

                Calendar todayCalendar = Calendar.getInstance();
                int todayYear = todayCalendar.get(Calendar.YEAR);
                int todayDay = todayCalendar.get(Calendar.DAY_OF_YEAR);
                // Moving DAY_OF_YEAR back also moves the year. On 1 January, yesterday is
                // therefore 31 December of the previous year, day 365 or 366.
                todayCalendar.add(Calendar.DAY_OF_YEAR, -1);
                int yesterdayYear = todayCalendar.get(Calendar.YEAR);
                int yesterdayDay = todayCalendar.get(Calendar.DAY_OF_YEAR);

                // The same calendar is reused for the active time only after the year and day
                // fields for today and yesterday have been read.
                todayCalendar.setTime(actualDate);
                int activeYear = todayCalendar.get(Calendar.YEAR);
                int activeDay = todayCalendar.get(Calendar.DAY_OF_YEAR);

                SimpleDateFormat timeFormat = new SimpleDateFormat(
                        "HH:mm", Locale.getDefault());
                // Year and day-of-year are compared as a pair, so the same day number in another
                // year never counts as today or yesterday.
                if (todayYear == activeYear && todayDay == activeDay) {
                    formattedDate = timeFormat
                            .format(actualDate);
                } else if (yesterdayYear == activeYear && yesterdayDay == activeDay) {
                    formattedDate = mContext.getString(
                            R.string.textview_time_msg_yesterday,
                            timeFormat.format(actualDate));
                } else {
                    SimpleDateFormat dateForma = new SimpleDateFormat(
                            "yyyy-MM-dd", Locale.getDefault());
                    formattedDate = dateForma.format(actualDate);
                }
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and formattedDate keeps its empty
                // starting value.
                e.printStackTrace();
            }

        }

        return formattedDate;
    }
    
    private int getDefaultIconId(int messageCategory)
    {
        // Category 1 and any unlisted category keep this placeholder. The cases match the category
        // branches in initConversationView, with 3 and 7 sharing one icon.
        int iconDefaultId = R.drawable.activity_home_photo;
        switch (messageCategory) {
            case 4:
                iconDefaultId = R.drawable.list_contact_group_icon;
                break;
            case 2:
                iconDefaultId = R.drawable.list_contact_discuss_icon;
                break;
            case 3:
            case 7:
                iconDefaultId = R.drawable.system_message;
                break;
            case 5:
                iconDefaultId = R.drawable.default_icon_contact;
                break;
            default:
                break;
        }
        
        return iconDefaultId;
    }

    /**
     * A null list clears the current list in place. Any other list is adopted without copying, so
     * later changes the caller makes to it show up here. Both paths redraw while holding the lock.
     */
    public void swapItems(ArrayList<RecentConversationItem> items) {
        synchronized (mLock) {
            if (items == null) {
                mItems.clear();
            } else {
                mItems = items;
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy, and the lock covers only reading the reference.
     */
    public ArrayList<RecentConversationItem> getItems() {
        synchronized (mLock) {
            return mItems;
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {

        // Only divider rows stay pinned while the list scrolls, and conversation rows scroll
        // normally.
        return viewType == VIEW_TYPE_DIVIDER;
    }

    /**
     * One holder class serves both row types and is stored as the row's tag, so child views are
     * looked up only at inflation.
     */
    final class ConversationViewHolder {

        ImageView iconImage;
        
        ImageView typeStateImage;
        
        TextView titleText;
        
        TextView contentText;
        
        TextView unreadCountText;
        
        TextView timeText;
    }
}
