/*
 * Binds public-account contact rows from a Cursor handed to the BaseSyncLoadAdapter parent.
 * newView inflates item_public and keeps its views in a holder set as the plain tag. bindView then
 * reads the current cursor row, stores ids under keyed tags, loads the avatar and shows or hides
 * the verify badge. The portrait endpoint and cache directory are resolved once in the
 * constructor.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import java.io.File;

public class ContactPublicAdapter extends BaseSyncLoadAdapter
{
    
    private final static String TAG = "ContactPublicAdapter";
    
    private final Context       mContext;
    
    /**
     * 头像地址
     */
    private final String        mPortraitUrl;
    
    private final File          mPortraitDir;
    
    public ContactPublicAdapter(Context context, Cursor c)
    {
        super(context, c);
        mContext = context;
        mPortraitUrl = ServerConfig.getValue(mContext,
                                             AccountSession.getUserId(),
                                             "portrait-url",
                                             null)
                + "hds/GetPortrait.aspx?";
        mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
    }
    
    /**
     * Returns early for a missing or already-closed cursor, so it can be called more than once.
     */
    @Override
    public void closeCursor()
    {
        Cursor c = getCursor();
        if (c == null || c.isClosed())
        {
            return;
        }
        c.close();
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup)
    {
        ContactPublicViewHolder h = new ContactPublicViewHolder();
        // Inflated with no parent, like the other row layouts here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_public, null);
        h.avatar = (ImageView) view.findViewById(R.id.contactImageView);
        h.verifyIcon = (ImageView) view.findViewById(R.id.iv_contact_verify);
        h.nickname = (TextView) view.findViewById(R.id.textview_contact_nickname);// 联系人名字
        view.setTag(h);
        return view;
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // The keyed setTag calls below live apart from the plain tag, so the holder stored in
        // newView is still returned here.
        ContactPublicViewHolder h = (ContactPublicViewHolder) view.getTag();
        
        // 帐号
        int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
        
        // 名称
        String localName = cursor.getString(cursor.getColumnIndex("local_name"));
        // Falls back to nick_name only when local_name is empty. There is no further fallback, so
        // the shown name may still be empty.
        if (TextUtils.isEmpty(localName))
        {
            localName = cursor.getString(cursor.getColumnIndex("nick_name"));
        }
        
        // uri
        String uri = cursor.getString(cursor.getColumnIndex("uri"));
        String verify = cursor.getString(cursor.getColumnIndex("verify"));
        h.nickname.setText(localName);
        int sid = cursor.getInt(cursor.getColumnIndex("open_sid"));
        int portraitCrc = cursor.getInt(cursor.getColumnIndex("portrait_crc"));
        
        // 保存基本信息到view的tag
        view.setTag(R.id.conversation_message_category, Integer.valueOf(5));
        // Ids are stored as strings built with "" + int, while the category is an Integer. Code
        // reading these tags must cast to those types.
        view.setTag(R.id.contact_userid_tag, "" + userId);
        view.setTag(R.id.contact_sid_tag, "" + sid);
        view.setTag(R.id.contact_name_tag, localName);
        // The integer CRC is turned into a string for both the URL and imageVersion. Unlike the
        // list adapters, a CRC of 0 still loads.
        String url = StoreConfig.buildImageUrl(mPortraitUrl,
                                               uri,
                                               "" + portraitCrc);
        LoadOption option = new LoadOption();
        option.diskCachePath = mPortraitDir.getAbsolutePath();
        option.fileName = mPortraitUrl + uri;
        option.uri = uri;
        option.imageVersion = "" + portraitCrc;
        // This adapter sets userCache and sets no load delay, unlike the other portrait loaders in
        // this package.
        option.userCache = true;
        // An empty uri loads a fixed default avatar address with the same option object and the
        // same placeholder.
        if (!TextUtils.isEmpty(uri))
        {
            ImageLoader.loadImage(mContext,
                                  url,
                                  h.avatar,
                                  option,
                                  R.drawable.default_icon_contact);
        }
        else
        {
            ImageLoader.loadImage(mContext,
                                  "http://avatar-host.example/images/defalut_avatar.jpg",
                                  h.avatar,
                                  option,
                                  R.drawable.default_icon_contact);
        }
        
        // 公共认证信息
        if (!"1".equals(String.valueOf(verify)) && !"2".equals(String.valueOf(verify)))
        {
            // Only verify values "1" and "2" show the badge. String.valueOf turns a null column
            // into "null", which hides it.
            h.verifyIcon.setVisibility(View.GONE);
        }
        else
        {
            h.verifyIcon.setVisibility(View.VISIBLE);
            if ("1".equals(String.valueOf(verify)))
            {
                // "1" uses the business badge and "2" uses the individuality badge. Both are set
                // as the background, not the image source.
                h.verifyIcon.setBackgroundResource(R.drawable.business);
            }
            else if ("2".equals(String.valueOf(verify)))
            {
                h.verifyIcon.setBackgroundResource(R.drawable.individuality);
            }
        }
        
    }
    
    class ContactPublicViewHolder
    {
        ImageView avatar;
        
        ImageView verifyIcon;
        
        TextView  nickname;
    }
    
}
