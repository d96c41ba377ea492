/*
 * Builds the list rows for a contact search, binding each ContactInfo from the given list by its
 * friend flag: "0" is an ordinary contact, "1" a public account and "2" a local phone contact.
 * getView reuses recycled rows through a ContactViewHolder kept as the row's plain tag. It first
 * resets the buttons, separator, header and mood line, then stores the position, user id, sid,
 * group id and a kind code (0, 1 or 2) as keyed tags on the row and its layer view. The click
 * listener passed in is attached to the layer view or the option button, so these tags are what a
 * click handler can read. Portraits come only from local files through loadLocalBitmap, which
 * falls back to a drawable.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.model.ContactInfo;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.BitmapFileCache;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class AllFriendSearchAdapter extends BaseAdapter {

    /**
     * Directory of per-user portrait files, resolved once in the constructor; files are named by
     * user id or sid plus a suffix.
     */
    private final File mPortraitDir;
    private final Context mContext;
    private final List<ContactInfo> mSearchFriendList;
    private final File mPublicPortraitUrl;
    /**
     * Format template with three positional slots: the portrait uri, the size and the URL-encoded
     * credential. The host part comes from the current account's "portrait-url" server setting.
     */
    private final String mPortraitUrl;
    private final View.OnClickListener mOnClickListener;

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ContactViewHolder {
        public Button optionButton;
        public TextView nicknameView;
        public Button inviteButton;
        public ImageView portraitView;
        public TextView separatorView;
        public View layerView;
        public TextView moodPhraseView;
        public TextView headerView;
    }

    public AllFriendSearchAdapter(Context context, List<ContactInfo> searchFriendList, View.OnClickListener onClickListener) {
        mContext = context;
        mSearchFriendList = searchFriendList;
        mOnClickListener = onClickListener;
        mPortraitDir = StoreConfig.getDirectory(StoreConfig.DIR_PORTRAIT);
        mPortraitUrl = ServerConfig.getConfigValue(mContext, AccountSession.getAccountId(), "portrait-url", null)
                + "hds/GetPortrait.aspx?Uri=%1$s&Size=%2$s&c=%3$s";

        mPublicPortraitUrl = StoreConfig.getDirectory(StoreConfig.DIR_PUBLIC_PLATFORM);
    }

    @Override
    public int getCount() {
        return mSearchFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        final ContactInfo contactInfo = mSearchFriendList.get(position);
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
            holder = new ContactViewHolder();
            holder.separatorView = (TextView) convertView.findViewById(R.id.separatorTextView);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.textview_contact_nickname);
            holder.moodPhraseView = (TextView) convertView.findViewById(R.id.textview_contact_moodphrase);
            holder.portraitView = (ImageView) convertView.findViewById(R.id.contactImageView);
            holder.layerView = convertView.findViewById(R.id.view_layer);
            holder.inviteButton = (Button) convertView.findViewById(R.id.button_contact_option);
            holder.optionButton = (Button) convertView.findViewById(R.id.imageview_contact_option);
            holder.headerView = (TextView) convertView.findViewById(R.id.tv_item_contact_header);
            // The holder goes in the untagged slot; the keyed setTag calls later in getView use
            // separate keys and do not replace it.
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // Reset whatever an earlier binding may have shown, because a recycled row can come from
        // another kind of entry, e.g. a "2" row whose option button was made visible.
        holder.inviteButton.setFocusable(true);
        holder.inviteButton.setText("邀请");
        holder.inviteButton.setVisibility(View.GONE);
        holder.optionButton.setFocusable(true);
        holder.optionButton.setVisibility(View.GONE);
        convertView.findViewById(R.id.separatorTextView).setVisibility(View.GONE);
        holder.headerView.setVisibility(View.GONE);
        // Only the "0" branch sets a mood phrase, so clearing it here keeps other kinds of row
        // blank.
        holder.moodPhraseView.setText("");
        String nickname;
        String moodPhrase;
        String portraitUrl;
        File portraitFile;

        int isCMCC = contactInfo.getIsCMCC();
        //首字母header
        int headerFlag = contactInfo.getHeaderFlag();
        // A flag of 1 marks the first entry under an initial letter. The kind code 2 set here is
        // overwritten by the "0" and "1" branches, so it survives only for "2" rows or unknown
        // flags.
        if (headerFlag == 1) {
            holder.headerView.setText(contactInfo.getHeaderName());
            holder.headerView.setVisibility(View.VISIBLE);
            holder.layerView.setTag(R.id.contactImageView, 2);
            convertView.setTag(R.id.contactImageView, 2);
        }

        if ("0".equals(contactInfo.getFriendFlag())) {
            // 普通好友的头像处理
            final int userId = contactInfo.getUserId();
            String sid = contactInfo.getSid();
            String localname = contactInfo.getName();
            String nickName = contactInfo.getNickName();
            moodPhrase = contactInfo.getImpresa();
            String mobileNum = contactInfo.getMobileNo();
            portraitUrl = contactInfo.getImageUrl();
            int groupid = contactInfo.getGroupId();
            int contactStatus = contactInfo.getContactStatus();
            convertView.setTag(R.id.contact_status_tag, contactStatus);
            // Name precedence is local name, then nickname, then the mobile number for a
            // mobile-number entry, else the sid. Whitespace-only names are skipped, e.g. a name of
            // "  " with the nickname "Li" shows "Li".
            if (!TextUtils.isEmpty(localname) && localname.trim().length() > 0) {
                nickname = localname;
            } else if (!TextUtils.isEmpty(nickName) && nickName.trim().length() > 0) {
                nickname = nickName;
            } else {
                if (contactInfo.isMobileNumber()) {
                    nickname = mobileNum;
                } else {
                    nickname = sid;
                }
            }
            holder.nicknameView.setText(nickname);
            holder.moodPhraseView.setText(moodPhrase);

            // 绑定数据
            holder.layerView.setOnClickListener(mOnClickListener);
            // The position is stored under the layer view's own id as the key.
            holder.layerView.setTag(holder.layerView.getId(), position);
            holder.layerView.setTag(R.id.contact_userid_tag, userId);
            convertView.setTag(R.id.contact_userid_tag, userId);
            // When the sid is null, the mobile number stands in for it.
            convertView.setTag(R.id.contact_sid_tag, sid == null ? mobileNum : sid);
            convertView.setTag(R.id.contact_groupid_tag, groupid);
            holder.layerView.setTag(R.id.contactImageView, 0);
            convertView.setTag(R.id.contactImageView, 0);
            // 设置头像
            portraitFile = new File(mPortraitDir, userId + StoreConfig.PORTRAIT_SUFFIX);
            if (!TextUtils.isEmpty(AccountSession.getCredential())) {
                // The URL is filled in with size 64 and the encoded credential only when a
                // credential exists; the image shown still comes from the local file.
                portraitUrl = String.format(mPortraitUrl, portraitUrl, 64, URLEncoder.encode(AccountSession.getCredential()));
            }
            loadLocalBitmap(portraitFile, holder.portraitView, R.drawable.default_icon_contact);
        } else if ("1".equals(contactInfo.getFriendFlag())) {
            // 公众号的头像处理，暂时不需要网络加载
            final int userId = contactInfo.getUserId();
            String localname = contactInfo.getName();
            // Name falls back to the nickname when empty, and at the display step to the sid.
            if (TextUtils.isEmpty(localname)) {
                localname = contactInfo.getNickName();
            }
            // The sid is held in mobileNum and keys both the public portrait file and the tags.
            String mobileNum = contactInfo.getSid();
            portraitUrl = contactInfo.getImageUrl();
            if (!TextUtils.isEmpty(localname) && localname.trim().length() > 0) {
                nickname = localname;
            } else {
                nickname = mobileNum;
            }
            holder.nicknameView.setText(nickname);

            // 绑定数据
            holder.layerView.setOnClickListener(mOnClickListener);
            holder.layerView.setTag(holder.layerView.getId(), position);
            holder.layerView.setTag(R.id.contact_userid_tag, userId);
            holder.layerView.setTag(R.id.contact_sid_tag, mobileNum);
            convertView.setTag(R.id.contact_userid_tag, userId);
            convertView.setTag(R.id.contact_sid_tag, mobileNum);
            holder.layerView.setTag(R.id.contactImageView, 1);
            convertView.setTag(R.id.contactImageView, 1);
            // 设置头像
            if (!portraitUrl.equals("0")) {
                portraitFile = new File(mPortraitDir, mobileNum + StoreConfig.PUBLIC_PORTRAIT_SUFFIX);
                if (!TextUtils.isEmpty(AccountSession.getCredential())) {
                    portraitUrl = String.format(mPortraitUrl, portraitUrl, 64, URLEncoder.encode(AccountSession.getCredential()));
                }
                // When the file is not in the portrait directory, the pubimage/ folder under the
                // public platform directory is tried; an empty sid picks the file "defalut".
                if (portraitFile == null || !portraitFile.exists()) {
                    portraitFile = new File(StoreConfig.getDirectory(StoreConfig.DIR_PUBLIC_PLATFORM).getAbsolutePath() + "/" + "pubimage/", TextUtils.isEmpty(mobileNum) ? "defalut"
                            : mobileNum + StoreConfig.PUBLIC_PORTRAIT_SUFFIX);
                }
                loadLocalBitmap(portraitFile, holder.portraitView, R.drawable.icon_publicplatform);
            } else {
                portraitFile = new File(StoreConfig.getDirectory(StoreConfig.DIR_PUBLIC_PLATFORM).getAbsolutePath() + "/" + "pubimage/", "defalut_avatar" + ".jpg");
                loadLocalBitmap(portraitFile, holder.portraitView, R.drawable.icon_publicplatform);
            }
        } else if ("2".equals(contactInfo.getFriendFlag())) {
            // id为电话号码
            final String phoneNum = contactInfo.getMobileNo();
            // 本地手机头像处理，暂时不需要网络加载
            nickname = contactInfo.getName();
            holder.nicknameView.setText(nickname);
            // 绑定数据
            holder.layerView.setOnClickListener(null);
            holder.layerView.setTag(holder.layerView.getId(), null);
            holder.layerView.setTag(R.id.contact_userid_tag, null);
            holder.layerView.setTag(R.id.contact_sid_tag, null);
            holder.layerView.setTag(R.id.contactImageView, 2);
            convertView.setTag(R.id.contactImageView, 2);
            holder.optionButton.setVisibility(View.VISIBLE);
            holder.optionButton.setOnClickListener(mOnClickListener);
            holder.optionButton.setTag(holder.optionButton.getId(), position);
            // Here the phone number, not a user id, is stored under the user id key, along with
            // the name and the isCMCC value.
            holder.optionButton.setTag(R.id.contact_userid_tag, phoneNum);
            holder.optionButton.setTag(R.id.contact_name_tag, nickname);
            holder.optionButton.setTag(R.id.contact_cmcc_tag, isCMCC);
            holder.inviteButton.setVisibility(View.GONE);
            // No file is given; when loadBitmap yields null, the default contact icon is set.
            loadLocalBitmap(null, holder.portraitView, R.drawable.default_icon_contact);
        }
        return convertView;
    }

    /**
     * 加载本地图片，失败时显示默认图片
     */
    private void loadLocalBitmap(File bitmapFile, ImageView imageView, int defDrawable) {
        // A null bitmap shows defDrawable, or default_icon_contact when defDrawable is 0;
        // otherwise the bitmap itself is shown.
        Bitmap bitmap = BitmapFileCache.loadBitmap(bitmapFile);
        if (bitmap == null) {
            if (defDrawable != 0) {
                imageView.setImageResource(defDrawable);
            } else {
                imageView.setImageResource(R.drawable.default_icon_contact);
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
        // The background is set in both cases, so recycled rows always get the default frame.
        imageView.setBackgroundResource(R.drawable.contact_background_default);
    }
}
