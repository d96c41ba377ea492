/*
 * Binds a list of public-platform contacts to rows that show a portrait, a name with an optional
 * display code, a mood line, a verification badge and a two-state action button. setData replaces
 * the whole list and setIsFriend updates one entry's friend flag by its open sid, and both trigger
 * a redraw. getView recycles rows through a view holder and loads the portrait through
 * ImageLoader, using the portrait base URL and cache directory fixed at construction. It also tags
 * the action button with its row position for the click listener passed in.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.OpenFriendsXmlParser.OpenFriendInfo;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import com.obvalin.xml.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class PublicPlatformContactListAdapter extends BaseAdapter {

    /**
     * Attached once to each inflated row's action button. It receives the button view, whose tag,
     * keyed by the button's own id, holds the row position.
     */
    private final View.OnClickListener mOnClickListener;
    private final Context mContex;
    private final File mPortraitDir;

    /**
     * Held by reference, not copied, so getView and setIsFriend change its entries in place.
     * getCount, getItem and getView need setData to have been called with a non-null list first.
     */
    private ArrayList<OpenFriendInfo> m_data;

    private final String mPortraitUrl;
    private final String searchKey;

    public PublicPlatformContactListAdapter(Context context, View.OnClickListener btnListener,
            String searchKey) {
        mContex = context;
        // The portrait base is the server-configured portrait host plus a fixed page path. It is
        // used both for the request URL and for the cache file name.
        mPortraitUrl = ServerConfig.getString(context, AccountSession.getCurrentAccount(),
                "portrait-url", null)
                + "hds/GetPortrait.aspx?";
        mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
        this.mOnClickListener = btnListener;
        this.searchKey = searchKey;
    }

    public void setData(ArrayList<OpenFriendInfo> datas) {
        m_data = datas;
        notifyDataSetChanged();
    }

    /**
     * Stores is as a decimal string (1 becomes "1") on the first entry whose open sid matches,
     * then redraws. The redraw runs even when no entry matched; an empty sid or missing data skips
     * everything.
     */
    public void setIsFriend(int is, String openSid) {
        if (!TextUtils.isEmpty(openSid) && m_data != null) {
            for (OpenFriendInfo friendInfo : m_data) {
                if (openSid.equals(friendInfo.getOpenSid())) {
                    friendInfo.setIsFriend(is + "");
                    break;
                }
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return m_data.size();
    }

    @Override
    public OpenFriendInfo getItem(int position) {
        return m_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpenFriendInfo data = m_data.get(position);

        // Rewrites a "true" flag to "1" on the model itself, so the button branch below, which
        // tests only for "1", treats both forms as friends.
        if ("true".equals(data.getIsFriend())) {
            data.setIsFriend("1");
        }

        ContactViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContex).inflate(
                    R.layout.pubfriend_item_contact, null);
            viewHolder = new ContactViewHolder();
            viewHolder.nameText = ((TextView)convertView.findViewById(R.id.textview_publicname));
            viewHolder.infoText = ((TextView)convertView.findViewById(R.id.textview_publicinfo));
            viewHolder.avatarImage = (ImageView)convertView
                    .findViewById(R.id.imageview_publicavatar);
            viewHolder.vipStateImage = (ImageView)convertView.findViewById(R.id.vipState);
            viewHolder.actionButton = (Button)convertView.findViewById(R.id.button_item_option);
            // Set only at inflation, because a recycled row keeps its listener.
            viewHolder.actionButton.setOnClickListener(mOnClickListener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder)convertView.getTag();
        }

        // Refreshed on every bind, since a recycled row may now stand for a different position.
        viewHolder.actionButton.setTag(viewHolder.actionButton.getId(), position);

        String uri = data.getPortrait();
        String verStr = data.getCompany();

        // The company field serves as the image version string here, and it is combined with the
        // base URL and the portrait uri.
        String url = StoreConfig.buildImageUrl(mPortraitUrl, uri, verStr);

        LoadOption options = new LoadOption();
        options.diskCachePath = mPortraitDir.getAbsolutePath();
        // The cache file name is the base URL plus the portrait uri, so the same uri maps to the
        // same cached file across rows.
        options.fileName = mPortraitUrl + uri;
        options.uri = uri;
        options.imageVersion = verStr;
        options.userCache = true;

        ImageLoader.load(mContex, url, viewHolder.avatarImage, options,
                R.drawable.default_icon_contact);

        String code = data.getOpenShowId();
        // A null or "0" code shows the nickname alone. Otherwise code "123" with nickname "Nick"
        // gives "Nick  ( 123 )", with two spaces before the bracket.
        if (code == null || "0".equals(code)) {
            viewHolder.nameText.setText(data.getNickname());
        } else {
            viewHolder.nameText
                    .setText(data.getNickname() + "  ( " + code + " )");
        }

        if (!StringUtils.isEmpty(data.getMood()))
        {
            viewHolder.infoText.setText(data.getMood());
        }
        else
        {
            // Cleared explicitly so a recycled row does not keep the previous contact's mood.
            viewHolder.infoText.setText("");
        }
        // "1" and "2" choose the drawable, which is set as both background and image. Any other
        // value hides the badge.
        if (!"1".equals(data.getVerify()) && !"2".equals(data.getVerify())) {
            viewHolder.vipStateImage.setVisibility(View.GONE);
        }
        else{
            viewHolder.vipStateImage.setVisibility(View.VISIBLE);
            if ("1".equals(data.getVerify())) {
                viewHolder.vipStateImage.setBackgroundResource(R.drawable.business);
                viewHolder.vipStateImage.setImageResource(R.drawable.business);
            }
            else if("2".equals(data.getVerify())){
                viewHolder.vipStateImage.setBackgroundResource(R.drawable.individuality);
                viewHolder.vipStateImage.setImageResource(R.drawable.individuality);
            }
        }

        // Friend rows get black text on the light-blue selector and all others white text on the
        // blue selector. Both branches set label, colour and background, so a recycled row never
        // mixes styles.
        if (data.getIsFriend().equals("1")) {
            ColorStateList stateList = mContex.getResources().getColorStateList(R.color.black);
            viewHolder.actionButton.setText("\u53d6\u6d88\u5173\u6ce8");
            viewHolder.actionButton.setTextColor(stateList);
            viewHolder.actionButton
                    .setBackgroundResource(R.drawable.comm_btn_light_blue_selector);
        } else {
            ColorStateList stateList = mContex.getResources().getColorStateList(R.color.white);
            viewHolder.actionButton.setText("\u5173\u6ce8");
            viewHolder.actionButton.setTextColor(stateList);
            viewHolder.actionButton.setBackgroundResource(R.drawable.comm_btn_blue_selector);
        }
        return convertView;
    }

    /**
     * Kept as the row's tag so child views are looked up only when a row is inflated.
     */
    private static class ContactViewHolder {
        public TextView nameText;
        TextView infoText;
        public ImageView avatarImage;

        public ImageView vipStateImage;

        Button actionButton;
    }
}
