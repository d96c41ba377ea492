/*
 * Binds rows of a favorites cursor into list items that show the sender's name, a portrait, a
 * stored-time label and either text or an image. newView inflates each item once and caches its
 * child views in a ViewHolder set as the view's tag. bindView reads that holder back for every row
 * it fills, so it depends on views made by newView. Per row, bindView maps the sub type to a
 * display type, looks up a portrait checksum in the user or contact table by send flag, and hands
 * the portrait and any message image to ImageLoader with disk-cache options. setShowStoreTime
 * turns the stored date into a today, yesterday or dated label.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.store.StoreConfig.UserConfig;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.http.GetCaiyunInfo;
import cn.com.prinofen.protocol.socket.MsgSpliter;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.EmotionParser;
import cn.com.prinofen.util.HtmlUrlUtils;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaiyunFavoriteListAdapter extends BaseSyncLoadAdapter
{
    private static final String TAG = "CaiyunFavoriteListAdapter";
    private final Context mActivity;
    private final View.OnClickListener mOnClickListener;
    /**
     * Disk-cache directories from StoreConfig: message thumbnails go under mMsgImgDir, portraits
     * under mPortraitDir.
     */
    private final File mMsgImgDir;
    private final File mPortraitDir;
    /**
     * Built once in the constructor from the server-configured portrait-url value plus the
     * GetPortrait path, and shared by every row both as the request base and as the cache file
     * name prefix.
     */
    private final String mPortraitUrl;

    public CaiyunFavoriteListAdapter(Context context, Cursor cursor, View.OnClickListener onClickListener)
    {
        super(context, cursor);
        this.mActivity = context;
        this.mOnClickListener = onClickListener;
        this.mPortraitUrl = (ServerConfig.getValue(context, AccountSession.getUserId(), "portrait-url", null) + "hds/GetPortrait.aspx?");
        this.mPortraitDir = StoreConfig.getDir(StoreConfig.portraitDirPath);
        this.mMsgImgDir = StoreConfig.getDir(StoreConfig.messageImageDirPath);
    }

    /**
     * Closes the adapter's current cursor only when one exists and is still open, so a second call
     * or a missing cursor does nothing.
     */
    @Override
    public void closeCursor()
    {
        Cursor cursor = getCursor();
        if ((cursor != null) && (!(cursor.isClosed())) )
        	cursor.close();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        ViewHolder holder = (ViewHolder)view.getTag();
        // category is not shown; it is only stored as a tag on layerView for the click listener.
        int category = cursor.getInt(cursor.getColumnIndex("message_category"));
        int msgType = cursor.getInt(cursor.getColumnIndex("message_type"));
        int subType = cursor.getInt(cursor.getColumnIndex("message_sub_type"));
        // map sub types onto the display type: 1 = text row, 2 = image row
        if ((subType == 101) || (subType == 102) || (subType == 117)) {
            // Sub types not listed keep the row's own message_type. A value that ends up other
            // than 1 or 2 matches no case in the later switch, so msgContent and msgImage stay as
            // the reused view had them.
            msgType = 1;
        }
        else if ((subType == 111) || (subType == 112)) {
            msgType = 2;
        }
        String create_time = cursor.getString(cursor.getColumnIndex("create_date"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        String caiyun_create_time = cursor.getString(cursor.getColumnIndex("caiyun_create_date"));
        String picturePath = cursor.getString(cursor.getColumnIndex("file_uri"));
        String url = cursor.getString(cursor.getColumnIndex("receive_user_url"));
        // sid serves as the name fallback, the key for the portrait checksum query and the contact
        // tag on layerView.
        String sid = NetworkUtil.getSidFromUri(url);
        String portraitCrc = "";
        String nickName = cursor.getString(cursor.getColumnIndex("sender_nick_name"));
        // The literal string "null" counts as missing just like null or empty, and then the sid is
        // shown instead.
        if ((nickName != null) && (!("null".equals(nickName)) )&& (!("".equals(nickName)) ))
            holder.userName.setText(nickName);
        else 
            holder.userName.setText(sid);
        // When create_date is missing, createTime is not set and keeps whatever text the reused
        // view held.
        if ((create_time != null) && (!("null".equals(create_time)) )&& (!("".equals(create_time)) ))
           holder.createTime.setText(create_time);
        Cursor cursor_portraitCrc = null;
        // send_flag 0 reads the checksum from the user table and 1 from the contact table. Any
        // other value skips both lookups and leaves portraitCrc empty.
        switch (cursor.getInt(cursor.getColumnIndex("send_flag")))
        {
            case 0:
            	try {
            		cursor_portraitCrc = this.mContext.getContentResolver().query(PrinofenProviderUris.userUri, new String[] { "portrait_crc" }, "sid=?", new String[] { sid }, null);
                    if ((cursor_portraitCrc != null) &&cursor_portraitCrc.moveToFirst())
                        portraitCrc = cursor_portraitCrc.getString(0);
                    else
                        portraitCrc = "";
				} catch (Exception e) {
					 PrinofenLog.error("caiyun", e.getMessage());
				}
		         finally {
		            // The finally block closes the lookup cursor on every path, including after an
		            // exception.
		            if ((cursor_portraitCrc != null) && (!(cursor_portraitCrc.isClosed())) )
		            	cursor_portraitCrc.close();
		         }
                break;
            case 1:
            	PrinofenLog.debug("caiyun", "接受消息userId:" + sid);
            	try {
                     // Unlike case 0, there is no else branch, but portraitCrc already starts as
                     // "" when no row matches.
                     cursor_portraitCrc = this.mContext.getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "portrait_crc" }, "sid=?", new String[] { sid }, null);
                     if (cursor_portraitCrc != null)
                     {
                         if (cursor_portraitCrc.moveToFirst())
                         {
                             PrinofenLog.debug("caiyun", "接受消息uri:" + url);
                             portraitCrc = cursor_portraitCrc.getString(0);
                         }
                     }
        		} catch (Exception e) {
					 PrinofenLog.error("caiyun", e.getMessage());
				}
		         finally {
		            if ((cursor_portraitCrc != null) && (!(cursor_portraitCrc.isClosed())) )
		            	cursor_portraitCrc.close();
		         }
                break;
            }
		    // The stored-time label uses caiyun_create_date, while createTime above shows
		    // create_date.
		    setShowStoreTime(caiyun_create_time,holder);
            holder.layerView.setTag(R.id.conversation_message_category, Integer.valueOf(category));
            holder.layerView.setTag(R.id.contact_userid_tag, sid);
            holder.verifyIcon.setVisibility(View.GONE);
            // Text carrying "<Font" markup is stripped by MsgSpliter before it reaches the text
            // branch below.
            if ((content != null) && (content.contains("<Font")))
                content = MsgSpliter.removerXmlNode(content);
        // portraitCrc is empty when no row was found, and it is passed both into the URL and as
        // imageVersion.
        String portraitLoadUrl = StoreConfig.getPortraitUrl(this.mPortraitUrl, url, portraitCrc);
        LoadOption loadOption = new LoadOption();
        loadOption.diskCachePath = this.mPortraitDir.getAbsolutePath();
        // The cache file name joins the base URL with the row's raw URL. The checksum goes into
        // imageVersion instead, so a changed checksum can point the same cached file at a new
        // version.
        loadOption.fileName = (this.mPortraitUrl + url);
        loadOption.imageVersion = portraitCrc;
        loadOption.delayed = 800;
        // An empty URL passes a null source, so ImageLoader shows default_icon_contact.
        if (TextUtils.isEmpty(url))
        {
            PrinofenLog.debug("caiyun", "开始获取用户头像:默认头像");
            ImageLoader.load(this.mContext, null, holder.userPhoto, loadOption, R.drawable.default_icon_contact);
        }
        else
        {
            PrinofenLog.debug("caiyun", "开始获取用户头像");
            ImageLoader.load(this.mContext, portraitLoadUrl, holder.userPhoto, loadOption, R.drawable.default_icon_contact);
        }
        switch (msgType){
     	   case 2:
     		   PrinofenLog.debug("caiyun", "msgType2" + msgType);
     		    // For image rows the raw content column is read again, without the "<Font"
     		    // stripping. It serves as the file_md5 lookup key, as a local file path and as the
     		    // image name source.
     		    String mFileMd5 = cursor.getString(cursor.getColumnIndex("content"));
     		    // The rich-text lookup only logs the stored url, and its cursor is closed right
     		    // after.
     		    Cursor cursor_message_image = this.mActivity.getContentResolver().query(PrinofenProviderUris.richTextMessageUri, null, "file_md5 = ?", new String[] { mFileMd5 }, null);
                if ((cursor_message_image != null) && (cursor_message_image.moveToFirst()))
                {
                	String url_message = cursor_message_image.getString(cursor_message_image.getColumnIndex("url"));
                	PrinofenLog.debug("caiyun", url_message);
                }
                if ((cursor_message_image != null) && (!(cursor_message_image.isClosed())) )
                	cursor_message_image.close();
     		   // An empty value leaves both the text and image views as they were.
     		   if ((msgType == 2) && (!(TextUtils.isEmpty(mFileMd5))) )
                {
                    holder.msgContent.setVisibility(View.GONE);
                    holder.msgImage.setVisibility(View.VISIBLE);
                    PrinofenLog.debug("caiyun", "smallImagePath:" + mFileMd5);
                    if (mFileMd5 != null)
                    {
                        // The value is first tried as a local bitmap file. Only if decoding yields
                        // null is the image fetched through ImageLoader, from file_uri, into the
                        // message image cache.
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileMd5);
                        if (bitmap != null){
                        	 holder.msgImage.setImageBitmap(bitmap);
                        }
                        else
                        {
                            LoadOption msg_image_option = new LoadOption();
                            msg_image_option.diskCachePath = this.mMsgImgDir.getAbsolutePath();
                            msg_image_option.filePath = mFileMd5;
                            msg_image_option.fileName = GetCaiyunInfo.getImageName(mFileMd5);
                            // A fixed version string, so cached thumbnails for a name stay valid
                            // regardless of any checksum.
                            msg_image_option.imageVersion = "caiyun";
                            msg_image_option.delayed = 0;
                            msg_image_option.userCache = true;
                            if (TextUtils.isEmpty(picturePath))
                            {
                                PrinofenLog.debug("caiyun", "设置缩略图为默认图片");
                                ImageLoader.load(this.mContext, null, holder.msgImage, msg_image_option, R.drawable.image_default_icon);
                            }
                            else
                            {
                                PrinofenLog.debug("caiyun", "开始下载缩略图");
                                ImageLoader.load(this.mContext, picturePath, holder.msgImage, msg_image_option, R.drawable.image_default_icon);
                            }
                        }
                    }
                }
     		   break;
     	   case 1:
     		   PrinofenLog.debug("caiyun", "msgType" + msgType);
     		  String msg_content = content;
              // Empty or null text clears the view and shows the text view instead of the image.
              if ((msg_content != null) && (!(msg_content.equals("")))){
                  String text = HtmlUrlUtils.unescapeXml(msg_content);
                  // A trailing space is appended before the emoticon spans are added over the
                  // whole text.
                  SpannableString sp_content = new SpannableString(text + " ");
                  EmotionParser.getInstance(context.getApplicationContext()).addEmoticonSpans(sp_content, 3);
                  holder.msgContent.setText(sp_content);
                  holder.msgContent.setVisibility(View.VISIBLE);
                  holder.msgImage.setVisibility(View.GONE);
              }
              else {
                  holder.msgContent.setText(null);
                  holder.msgContent.setVisibility(View.VISIBLE);
                  holder.msgImage.setVisibility(View.GONE);
              }
     	   }
    }
		/**
		 * Midnight today comes from zeroing the hour, minute and second of the current local time.
		 * With midnight at T, a message at T plus 3 hours falls between 0 and 86400000 ms ahead
		 * and shows the today string. A message at T minus 5 hours shows yesterday. A message
		 * exactly at T, 25 hours ahead or more than a day back gets the localized date after the
		 * caiyun_show_time prefix. A null or unparsable date is caught and logged, and msgTime
		 * keeps its previous text.
		 */
		private void setShowStoreTime(String msg_create_time, ViewHolder holder) {
		Time now = new Time();
     	now.setToNow();
     	now.hour = 0;
     	now.minute = 0;
     	now.second = 0;
     	int ONE_DAY = 86400000;
     	long nowTime = now.toMillis(false);
		try {
			// The pattern uses kk, the 1-24 hour field, so midnight parses as hour 24.
			SimpleDateFormat inputdate = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
			java.util.Date msgdate = inputdate.parse(msg_create_time);
			if ((msgdate.getTime() - nowTime > 0) && (msgdate.getTime() - nowTime < ONE_DAY))
             {
				holder.msgTime.setText(R.string.caiyun_show_today_time);
             }
			else if ((msgdate.getTime() - nowTime < 0) && (nowTime - msgdate.getTime() < ONE_DAY))
           {
				holder.msgTime.setText(R.string.caiyun_show_yesterday_time);
           }
             else
             {
                 // The date text follows the device's own date format settings.
                 java.text.DateFormat format = DateFormat.getDateFormat(this.mActivity);
                 msg_create_time = format.format(msgdate);
                 holder.msgTime.setText(this.mActivity.getString(R.string.caiyun_show_time) + msg_create_time);
             }
		} catch (Exception e) {
			 PrinofenLog.error("caiyun", e.getMessage());
		}
	}
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // Inflating with a null parent means the layout root's params are not applied from a
        // parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_caiyun_favorite_list, null);
        ViewHolder holder = new ViewHolder();
        holder.userPhoto = ((ImageView)view.findViewById(R.id.imageview_user_photo));
        holder.msgImage = ((ImageView)view.findViewById(R.id.imageview_msg_content));
        holder.verifyIcon = ((ImageView)view.findViewById(R.id.iv_conversation_verify));
        holder.layerView = view.findViewById(R.id.view_layer);
        // The shared click listener is attached once per created view; the category and sid tags
        // set in bindView tell it which row was clicked.
        holder.layerView.setOnClickListener(this.mOnClickListener);
        holder.userName = ((TextView)view.findViewById(R.id.textview_user_name));
        holder.msgContent = ((TextView)view.findViewById(R.id.textview_msg_content));
        holder.msgTime = ((TextView)view.findViewById(R.id.textview_msg_time));
        holder.mainLayout = view.findViewById(R.id.main_layout);
        holder.createTime = ((TextView)view.findViewById(R.id.textview_msg_create_time));
        view.setTag(holder);
        return view;
    }

    /**
     * Holds the item's child views so bindView can skip findViewById on every bind.
     */
    class ViewHolder
    {
        public ImageView userPhoto;
        public TextView userName;
        public TextView msgContent;
        public TextView msgTime;
        public ImageView msgImage;
        public ImageView verifyIcon;
        public TextView createTime;
        public View layerView;
        public View mainLayout;

        ViewHolder()
        {
        }
    }
}
