/*
 * Turns a list of message rows, each a HashMap keyed by column names such as message_type,
 * send_flag, send_status and _id, into chat-bubble views for a PullDownRefreshListView.
 * getItemViewType maps the message type and send_flag to a TYPE_MSG_* view type, and the string
 * "0" selects the right-hand variants. getView inflates a layout through newView when it cannot
 * reuse convertView, and bindView fills the holder that the inflater stored as the view's tag. A
 * ConversationObserver holds the cursor and builds the row list; initDataList passes that list to
 * updateUi, which copies it into dataList and restores the scroll position after a page load. Two
 * static maps shared by all instances hold sent-media percent labels and file-transfer byte
 * counts, so the showPercent and showFilePercent callbacks can reach rows that were rebound. The
 * burnReads vector remembers bar-message ids between binds, and bar rows post deletion requests to
 * the Handler given through setHandler.
 */
package cn.com.prinofen.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.App;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.codec.io.NameFormatter;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.conversation.ConversationObserver;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.filetransfer.FileTransferUtil;
import cn.com.prinofen.fragment.BaseConversationUiFragment;
import cn.com.prinofen.fragment.ContactsDetailInfoFragment;
import cn.com.prinofen.fragment.ContentWebViewFragment;
import cn.com.prinofen.fragment.ConversationFragment;
import cn.com.prinofen.fragment.UserInfoFragment;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.CaiyunFileInfo;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.TextFormatter;
import cn.com.prinofen.util.FontUtils;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.util.Segment;
import cn.com.prinofen.util.VideoThumbnailLoader;
import cn.com.prinofen.util.image.BitmapProcessor;
import cn.com.prinofen.util.image.DownloadCallback;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.util.image.async.AsyncLoadListener;
import cn.com.prinofen.util.image.async.AsyncLoadOption;
import cn.com.prinofen.utils.popwindowutils.BubbleContextMenu;
import cn.com.prinofen.utils.popwindowutils.ContextMenuBuilder;
import cn.com.prinofen.view.AnimationTextView;
import cn.com.prinofen.view.LinkSpan;
import cn.com.prinofen.view.PullDownRefreshListView;
import cn.com.prinofen.view.gif.EmotionParserV5;

import com.obvalin.beside.prinofen.PrinofenBesideChannel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.NativeGifImageView;

/**
 * Members used below but not declared here, such as bubbleContextMenu, bitmapProcess,
 * isCloudRecord, mOnMessageBodyClickListener, downPoint, mAsyncImageLoader, version, loadPhoto and
 * getMessae_ID_playing, are inherited from BaseConversationAdapter. This class adds the type
 * mapping, the per-type inflaters and the per-type binders.
 */
public class ConversationAdapter extends BaseConversationAdapter {
	public static final int TYPE_MSG_VOIP_OUTCARD = 51;
	/**
	 * Kept for two uses: showFilePercent finds a transfer progress bar by its "displaying_id" tag,
	 * and updateUi calls setSelection or restoreScroll after the rows change.
	 */
	private final PullDownRefreshListView refreshListview;

	/**
	 * getItemViewType returns this only for received rows with message_type 27.
	 * newDownloadFileSessionView gives it a layout with a single notice line and no avatar.
	 */
	public static final int TYPE_MSG_FILE_DOWNLOAD_NOTIFY = 45;
	public static final int TYPE_MSG_LEFT_OPCARD = 46;
	public static final int TYPE_MSG_RIGHT_OPCARD = 47;

	public static final int TYPE_MSG_LEFT_FUNCE = 48;
	public static final int TYPE_MSG_RIGHT_FUNCE = 49;

	public static final int TYPE_MSG_BILL = 50;
	/** 左边文字消息 */
	public static final int TYPE_MSG_LEFT_TEXT = 0;

	/** 左边图片消息 */
	public static final int TYPE_MSG_LEFT_IMAGE = 1;

	/** 左边表情消息 */
	public static final int TYPE_MSG_LEFT_GIF = 2;

	/** 系统消息 */
	public static final int TYPE_MSG_SYSTEM_TEXT = 38;

	/** 左边语音消息 */
	public static final int TYPE_MSG_LEFT_AUDIO = 3;

	/** 左边本地消息 */
	public static final int TYPE_MSG_LEFT_LOCAL = 4;

	/** 右边文字消息 */
	public static final int TYPE_MSG_RIGHT_TEXT = 5;

	/** 右边图片消息 */
	public static final int TYPE_MSG_RIGHT_IMAGE = 6;

	/** 右边表情消息 */
	public static final int TYPE_MSG_RIGHT_GIF = 7;

	/** 右边语音消息 */
	public static final int TYPE_MSG_RIGHT_AUDIO = 8;

	/** 右边本地消息 */
	public static final int TYPE_MSG_RIGHT_LOCAL = 9;

	/** 视频消息 */
	public static final int TYPE_MSG_VIDEO = 10;

	/**
	 * getView treats bar rows (message_type 9) specially: a bar whose _id is not yet in burnReads
	 * gets a newly inflated view instead of the recycled convertView.
	 */
	public static final int TYPE_MSG_LEFT_BAR = 11;
	public static final int TYPE_MSG_RIGHT_BAR = 12;

	/** 左边多图消息 **/
	public static final int TYPE_MSG_LEFT_MULTIPIC = 13;
	/** 右边多图消息 **/
	public static final int TYPE_MSG_RIGHT_MULTIPIC = 14;

	/**
	 * 单图文卡片、多图文卡片、邮件卡片
	 **/
	public static final int TYPE_MSG_SINGLEPICTEXT = 15;
	/**
	 * The single-picture, multi-picture and email card types are chosen for both sent and received
	 * rows, so these messages have one layout and no avatar side.
	 */
	public static final int TYPE_MSG_MULTPICTEXT = 16;
	public static final int TYPE_MSG_EMAIL = 17;

	/**
	 * Hyperlink rows (message_type 23) share the text layouts and binders with plain text, so
	 * getTextMsgSpan handles their links.
	 */
	public static final int TYPE_MSG_RIGHT_HYPERLINK = 19;
	public static final int TYPE_MSG_LEFT_HYPERLINK = 18;

	public static final int TYPE_MSG_LEFT_NAMECARD = 20;
	public static final int TYPE_MSG_RIGHT_NAMECARD = 21;

	public static final int TYPE_MSG_LEFT_OL_VIDEO = 22;
	public static final int TYPE_MSG_RIGHT_OL_VIDEO = 23;

	public static final int TYPE_MSG_LEFT_GAME_LINK = 24;// 游戏链接
	public static final int TYPE_MSG_RIGHT_GAME_LINK = 25;// 游戏链接

	public static final int TYPE_MSG_LEFT_VIDEO = 26; // 视频消息
	public static final int TYPE_MSG_RIGHT_VIDEO = 27;
	public static final int TYPE_MSG_LEFT_CARD = 28;
	public static final int TYPE_MSG_RIGHT_CARD = 29;

	/**
	 * In newView, online audio rows reuse the online video layouts. bindView sends them to
	 * bindLeftOnlineAudioView and bindRightOnlineAudioView, which fill the same fields.
	 */
	public static final int TYPE_MSG_LEFT_OL_AUDIO = 30;
	public static final int TYPE_MSG_RIGHT_OL_AUDIO = 31;

	/**
	 * These types reuse the GIF layouts from newLeftGifView and newRightGifView. The online GIF
	 * binders bind them and add a clickable overlay icon.
	 */
	public static final int TYPE_MSG_LEFT_OL_CEAUDIO = 32;
	public static final int TYPE_MSG_RIGHT_OL_CEAUDIO = 33;

	/** 左边短视频消息 */
	public static final int TYPE_MSG_LEFT_VIDEO_SESSION = 34;

	/** 右边短视频消息 */
	public static final int TYPE_MSG_RIGHT_VIDEO_SESSION = 35;

	/** 左边语音消息 */
	public static final int TYPE_MSG_LEFT_VOICE_SESSION = 36;

	/** 右边语音消息 */
	public static final int TYPE_MSG_RIGHT_VOICE_SESSION = 37;
	/** 右边VoIP消息 */
	public static final int TYPE_MSG_RIGHT_VOIP = 40;

	/** 左边接受文件消息 */
	public static final int TYPE_MSG_LEFT_FILE = 42;

	/** 右边文件消息 */
	public static final int TYPE_MSG_RIGHT_FILE = 41;

	/** 右边离线文件 */
	public static final int TYPE_MSG_RIGHT_OFFLINE_FILE = 43;

	/** 左边离线文件 */
	public static final int TYPE_MSG_LEFT_OFFLINE_FILE = 44;

	/**
	 * Must stay greater than the largest TYPE_MSG_* value, which is 51. ListView keeps one recycle
	 * heap per view type and requires getItemViewType to return a value from 0 to
	 * getViewTypeCount() - 1.
	 */
	public static final int VIEW_TYPE_COUNT = 52;

	/** 发送中消息的百分比显示控件 */
	public static Map<Long, SoftReference<View>> sendPercentList = new HashMap<Long, SoftReference<View>>();
	/** 文件传输的进度 */
	public static Map<Long, Integer> filePercentList = new HashMap<Long, Integer>();

	/**
	 * The host fragment. updateUi reads its mTypeOfActivity and isPullRefresh and clears
	 * isPullRefresh after restoring the scroll; MyURLSpan takes the page title from it.
	 */
	protected BaseConversationUiFragment mBaseFragment;

	/**
	 * The rows behind getCount, getItem and getView. updateUi clears and refills this object in
	 * place, while setDataList swaps in a different list reference.
	 */
	private ArrayList<HashMap<String, Object>> dataList;

	protected Context mContext;
	/**
	 * When true, initLeftView hides the sender name, and initLeftData uses the row's target
	 * instead of sender_user_id as the avatar key.
	 */
	protected boolean usedByOne2One = false;
	/**
	 * The row count the caller records before a history page is merged. updateUi subtracts it from
	 * the new count to find where the previously shown rows start.
	 */
	private int previousDataCount;

	/**
	 * The application object, used to start the message services that bar rows request in
	 * bindRightBarView.
	 */
	private final App mApp;

	/**
	 * The what codes the two bar binders post to mHandler. The obj posted with these codes is an
	 * Object[] holding the row view, the message id string and the bar type.
	 */
	public final static int DELETE_RIGHT_BURN_RAED = 1;
	public final static int DELETE_LEFT_BURN_RAED = 2;
	public final static int CHANGE_IMAGE_BACKGROUND = 3;
	/**
	 * Message ids, as strings, of bar rows that have been bound. isStartBurn adds an id the first
	 * time it sees it, getView rebuilds the view for ids not in the vector, and removeBurn drops
	 * an id when its row reaches send_status 4.
	 */
	private final Vector<String> burnReads = new Vector<String>();
	/**
	 * May stay null. In that case the bar binders skip posting their deletion messages but still
	 * remove the id from burnReads.
	 */
	private Handler mHandler;
	/**
	 * Set by the caller through setIsNextPage. In non-cloud records, updateUi restores the scroll
	 * after a pull refresh only while this is true.
	 */
	private boolean isNextPage = false;
	/**
	 * Owns the cursor. The constructor and changeCursor hand it the cursor, initDataList builds
	 * rows from it, closeCursor releases it, and bindRightVideoView asks it for thumbnail URLs and
	 * headers.
	 */
	private final ConversationObserver conversationObserver;
	/**
	 * The URL-encoded credential, cached on the first email-card click so later clicks reuse it
	 * without reading StoreConfig again.
	 */
	private String credential = null;
	/** 上下滚动时的偏移量 */
	private final int offsetY;

	/**
	 * Passes a null cursor to the base class, so the base never holds the given cursor. The cursor
	 * goes to conversationObserver instead, and rows appear only after initDataList or updateUi
	 * supplies them.
	 */
	public ConversationAdapter(Context context, BaseConversationUiFragment baseFragment, Cursor c,
			PullDownRefreshListView listview, View.OnClickListener onClickListener,
			boolean usedByOne2One) {
		super(context, baseFragment, null, listview, onClickListener);
		refreshListview = listview;
		this.usedByOne2One = usedByOne2One;
		mContext = context;
		mBaseFragment = baseFragment;
		mApp = (App) mContext.getApplicationContext();
		dataList = new ArrayList<HashMap<String, Object>>();
		version = NetworkUtil.getVersion(mContext);
		// Built after version is read, because it receives the version; it also receives this
		// adapter.
		conversationObserver = new ConversationObserver(this, version);
		conversationObserver.setCursor(c);
		// Converts 34 dp to pixels and rounds to the nearest integer by adding 0.5 before the int
		// cast, so 50.6 px becomes 51. updateUi adds this offset to the restored scroll when the
		// target row has no time header.
		offsetY = (int) (NetworkUtil.dipToPx(context, 34.0F) + 0.5f);
	}

	public int getPreviousDataCount() {
		return previousDataCount;
	}

	/**
	 * Must be set before updateUi runs for a pull refresh, because the scroll restore reads it as
	 * the count before the new page was added.
	 */
	public void setPreviousDataCount(int dataCount) {
		previousDataCount = dataCount;
	}

	/**
	 * Binds the cursor to the observer, builds the row list synchronously and pushes it through
	 * updateUi. An exception from either step is only printed.
	 */
	public void initDataList(Cursor cursor) {
		try {
			conversationObserver.bindCursor(cursor);
			updateUi(conversationObserver.buildConversationList(cursor));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述： 关闭并重置气泡菜单
	 */
	public void dismissPopupWindow() {
		// Dismisses only a menu that is showing; a menu that is already hidden stays referenced.
		if (bubbleContextMenu != null && bubbleContextMenu.isShowing()) {
			bubbleContextMenu.dismiss();
			bubbleContextMenu = null;
		}
	}

	/**
	 * Calls the observer's onChange directly, with selfChange set to true, on the caller's thread.
	 */
	public void setChangeSelf() {
		conversationObserver.onChange(true);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public boolean isUsedByOne2One() {
		return usedByOne2One;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		int mesaageViewType = TYPE_MSG_LEFT_LOCAL;
		HashMap<String, Object> map = getItem(position);
		// Only the exact string "0" takes the sent branch below. null or any other value is
		// treated as received.
		String send_flag = (String) map.get("send_flag");
		// Unboxing throws NullPointerException if the row has no message_type.
		int msgType = (Integer) map.get("message_type");
		String messgeMd5ID = (String) map.get("message_md5_id");
		if (!"0".equals(send_flag)) {
			// 接收的消息
			switch (msgType) {
				// Types 1 and 6 become the emoticon layout when getDynamicMessageMd5Id returns
				// non-null, meaning the md5 id is non-empty and does not start with an underscore.
				// "ab12" gives GIF; "_ab12" or null gives text.
				case 1:
				case 6:
					// 动态表情显示为表情消息
					mesaageViewType = getDynamicMessageMd5Id(messgeMd5ID) != null ? TYPE_MSG_LEFT_GIF : TYPE_MSG_LEFT_TEXT;
					break;
				case 2:
					mesaageViewType = TYPE_MSG_LEFT_IMAGE;
					break;
				// Type 3 maps to the system layout on both sides, so send_flag does not matter for
				// it.
				case 3:
					mesaageViewType = TYPE_MSG_SYSTEM_TEXT;
					break;
				case 5:
					mesaageViewType = TYPE_MSG_LEFT_LOCAL;
					break;
				case 7:
					mesaageViewType = TYPE_MSG_LEFT_VIDEO_SESSION;
					break;
				case 9:
					mesaageViewType = TYPE_MSG_LEFT_BAR;
					break;
				case 10:
					mesaageViewType = TYPE_MSG_LEFT_MULTIPIC;
					break;
				case 11:
					mesaageViewType = TYPE_MSG_LEFT_AUDIO;
					break;
				case 12:
					mesaageViewType = TYPE_MSG_LEFT_VIDEO;
					break;
				case 13:
					mesaageViewType = TYPE_MSG_LEFT_LOCAL;
					break;
				case 14:
					mesaageViewType = TYPE_MSG_LEFT_NAMECARD;
					break;
				case 15:
					mesaageViewType = TYPE_MSG_LEFT_OL_AUDIO;
					break;
				case 16:
					mesaageViewType = TYPE_MSG_LEFT_OL_VIDEO;
					break;
				case 17:
					mesaageViewType = TYPE_MSG_LEFT_CARD;
					break;
				case 18:
					mesaageViewType = TYPE_MSG_EMAIL;
					break;
				case 19:
					mesaageViewType = TYPE_MSG_LEFT_GAME_LINK;
					break;
				case 20:
					mesaageViewType = TYPE_MSG_LEFT_OL_CEAUDIO;
					break;
				case 21:
					mesaageViewType = TYPE_MSG_SINGLEPICTEXT;
					break;
				case 22:
					mesaageViewType = TYPE_MSG_MULTPICTEXT;
					break;
				case 23:
					mesaageViewType = TYPE_MSG_LEFT_HYPERLINK;
					break;
				case 24:
					mesaageViewType = TYPE_MSG_LEFT_VOICE_SESSION;
					break;
				case 25:
					mesaageViewType = TYPE_MSG_LEFT_FILE;
					break;
				case 26:
					mesaageViewType = TYPE_MSG_LEFT_OFFLINE_FILE;
					break;
				// Type 27 exists only in the received switch; a sent row with type 27 falls to the
				// default.
				case 27:
					mesaageViewType = TYPE_MSG_FILE_DOWNLOAD_NOTIFY;
					break;
				default:
					break;
			}
		} else {
			// 发送的消息
			switch (msgType) {
				case 1:
				case 6:
					mesaageViewType = getDynamicMessageMd5Id(messgeMd5ID) != null ? TYPE_MSG_RIGHT_GIF : TYPE_MSG_RIGHT_TEXT;
					break;
				case 2:
					mesaageViewType = TYPE_MSG_RIGHT_IMAGE;
					break;
				case 3:
					mesaageViewType = TYPE_MSG_SYSTEM_TEXT;
					break;
				case 5:
					mesaageViewType = TYPE_MSG_RIGHT_LOCAL;
					break;
				case 7:
					mesaageViewType = TYPE_MSG_RIGHT_VIDEO_SESSION;
					break;
				// Type 8 exists only in the sent switch; a received type 8 falls back to the left
				// location layout.
				case 8:
					mesaageViewType = TYPE_MSG_RIGHT_VOIP;
					break;
				case 9:
					mesaageViewType = TYPE_MSG_RIGHT_BAR;
					break;
				case 10:
					mesaageViewType = TYPE_MSG_RIGHT_MULTIPIC;
					break;
				case 11:
					mesaageViewType = TYPE_MSG_RIGHT_AUDIO;
					break;
				case 12:
					mesaageViewType = TYPE_MSG_RIGHT_VIDEO;
					break;
				case 13:
					mesaageViewType = TYPE_MSG_RIGHT_LOCAL;
					break;
				case 14:
					mesaageViewType = TYPE_MSG_RIGHT_NAMECARD;
					break;
				case 15:
					mesaageViewType = TYPE_MSG_RIGHT_OL_AUDIO;
					break;
				case 16:
					mesaageViewType = TYPE_MSG_RIGHT_OL_VIDEO;
					break;
				case 17:
					mesaageViewType = TYPE_MSG_RIGHT_CARD;
					break;
				case 18:
					mesaageViewType = TYPE_MSG_EMAIL;
					break;
				case 19:
					mesaageViewType = TYPE_MSG_RIGHT_GAME_LINK;
					break;
				case 20:
					mesaageViewType = TYPE_MSG_RIGHT_OL_CEAUDIO;
					break;
				case 21:
					mesaageViewType = TYPE_MSG_SINGLEPICTEXT;
					break;
				case 22:
					mesaageViewType = TYPE_MSG_MULTPICTEXT;
					break;
				case 23:
					mesaageViewType = TYPE_MSG_RIGHT_HYPERLINK;
					break;
				case 24:
					mesaageViewType = TYPE_MSG_RIGHT_VOICE_SESSION;
					break;
				case 25:
					mesaageViewType = TYPE_MSG_RIGHT_FILE;
					break;
				case 26:
					mesaageViewType = TYPE_MSG_RIGHT_OFFLINE_FILE;
					break;
				default:
					break;
			}
		}
		return mesaageViewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map = dataList.get(position);
		int type = getItemViewType(position);
		// Parsed through toString, so the comparison works whether the column holds an Integer or
		// a String.
		int src = Integer.parseInt(map.get("message_type").toString());
		// A bar row is rebuilt while its id is absent from burnReads. The check runs before
		// bindView, where the bar binders may add the id, so a bar not yet recorded gets a fresh
		// view before its binder records it.
		if (convertView == null || (src == 9 && !isContains(map.get("_id").toString()))) {
			convertView = newView(mContext, map, type);
		}
		bindView(convertView, map, type, position);
		return convertView;
	}

	@SuppressLint("CutPasteId")
	public View newView(Context context, HashMap<String, Object> map, int type) {
		View rootView = null;
		switch (type) {
			case TYPE_MSG_LEFT_TEXT:
			case TYPE_MSG_LEFT_HYPERLINK:
				rootView = newLeftTextView(context);
				break;
			case TYPE_MSG_LEFT_IMAGE:
				rootView = newLeftImageView(context);
				break;
			case TYPE_MSG_LEFT_GIF:
				rootView = newLeftGifView(context);
				break;
			case TYPE_MSG_LEFT_AUDIO:
				rootView = newLeftAudioView(context);
				break;
			case TYPE_MSG_LEFT_LOCAL:
				rootView = newLeftLocalView(context);
				break;
			case TYPE_MSG_RIGHT_TEXT:
			case TYPE_MSG_RIGHT_HYPERLINK:
				rootView = newRightTextView(context);
				break;
			case TYPE_MSG_RIGHT_IMAGE:
				rootView = newRightImageView(context);
				break;
			case TYPE_MSG_RIGHT_GIF:
				rootView = newRightGifView(context);
				break;
			case TYPE_MSG_RIGHT_AUDIO:
				rootView = newRightAudioView(context);
				break;
			case TYPE_MSG_RIGHT_LOCAL:
				rootView = newRightLocalView(context);
				break;
			case TYPE_MSG_LEFT_BAR:
				rootView = newLeftBarView(context);
				break;
			case TYPE_MSG_RIGHT_BAR:
				rootView = newRightBarView(context);
				break;
			case TYPE_MSG_LEFT_MULTIPIC:
				rootView = newLeftMultipicView(context);
				break;
			case TYPE_MSG_RIGHT_MULTIPIC:
				rootView = newRightMultipicView(context);
				break;
			case TYPE_MSG_SINGLEPICTEXT:
				rootView = newSinglePicTextView(context);
				break;
			case TYPE_MSG_MULTPICTEXT:
				rootView = newMultiPicTextView(context);
				break;
			case TYPE_MSG_EMAIL:
				rootView = newEmailView(context);
				break;
			case TYPE_MSG_LEFT_NAMECARD:
				rootView = newLeftNameCardView(context);
				break;
			case TYPE_MSG_RIGHT_NAMECARD:
				rootView = newRightNameCardView(context);
				break;
			// Left online audio shares the online video layout and its RichTextMessageHolder.
			case TYPE_MSG_LEFT_OL_AUDIO:
			case TYPE_MSG_LEFT_OL_VIDEO:
				rootView = newLeftOnlineVideoView(context);
				break;
			case TYPE_MSG_RIGHT_OL_VIDEO:
				rootView = newRightOnlineVideoView(context);
				break;
			case TYPE_MSG_LEFT_GAME_LINK:
				rootView = newLeftGameLinkView(context);
				break;
			case TYPE_MSG_RIGHT_GAME_LINK:
				rootView = newRightGameLink(context);
				break;
			case TYPE_MSG_LEFT_VIDEO:
				rootView = newLeftVideoView(context);
				break;
			case TYPE_MSG_RIGHT_VIDEO:
				rootView = newRightVideoView(context);
				break;
			case TYPE_MSG_LEFT_CARD:
				rootView = newLeftOutCardView(context);
				break;
			case TYPE_MSG_RIGHT_CARD:
				rootView = newRightOutCardView(context);
				break;
			case TYPE_MSG_RIGHT_OL_AUDIO:
				rootView = newRightOnlineVideoView(context);
				break;
			case TYPE_MSG_LEFT_OL_CEAUDIO:
				rootView = newLeftGifView(context);
				break;
			case TYPE_MSG_RIGHT_OL_CEAUDIO:
				rootView = newRightGifView(context);
				break;
			case TYPE_MSG_LEFT_VIDEO_SESSION:
				rootView = newLeftVideoSessionView(context);
				break;
			case TYPE_MSG_RIGHT_VIDEO_SESSION:
				rootView = newRightVideoSessionView(context);
				break;
			// Voice sessions reuse the video-session layouts. Their binders only swap the icon
			// resource and the number stored under message_video_and_chat.
			case TYPE_MSG_LEFT_VOICE_SESSION:
				rootView = newLeftVideoSessionView(context);
				break;
			case TYPE_MSG_RIGHT_VOICE_SESSION:
				rootView = newRightVideoSessionView(context);
				break;
			case TYPE_MSG_SYSTEM_TEXT:
				rootView = newSystemTextView(context);
				break;
			// VoIP rows also reuse the right video-session layout; bindRightVoipView replaces the
			// icon.
			case TYPE_MSG_RIGHT_VOIP:
				rootView = newRightVideoSessionView(context);
				break;
			case TYPE_MSG_RIGHT_FILE:
			case TYPE_MSG_RIGHT_OFFLINE_FILE:
				rootView = newRightFileSessionView(context);
				break;
			case TYPE_MSG_LEFT_FILE:
			case TYPE_MSG_LEFT_OFFLINE_FILE:
				rootView = newLeftFileSessionView(context);
				break;
			case TYPE_MSG_FILE_DOWNLOAD_NOTIFY:
				rootView = newDownloadFileSessionView(context);
				break;
			default:
				break;
		}
		return rootView;
	}

	/**
	 * Builds the sent-file row on an AudioMessageHolder whose fields are reused for file widgets.
	 * lengthText holds the file name, bitrateText the formatted size, playIcon the file-type icon
	 * and audioProgress the transfer bar; bindRightFileView depends on that mapping.
	 */
	private View newRightFileSessionView(Context context) {
		View rootView;
		rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_file_item, null);
		AudioMessageHolder audiorHolder = new AudioMessageHolder();
		initRightView(rootView, audiorHolder);
		audiorHolder.smsIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_sms);
		audiorHolder.durationText = (TextView) rootView.findViewById(R.id.textview_conversation_msgSendSms_title);
		// 文件流信息
		audiorHolder.titleText = (TextView) rootView.findViewById(R.id.tv_file_trsf_category);
		audiorHolder.sizeText = (TextView) rootView.findViewById(R.id.tv_file_trsf_tstate);
		audiorHolder.playIcon = (ImageView) rootView.findViewById(R.id.iv_file_trsf_ficon);
		audiorHolder.stopIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_cancel);
		// The cancel, pause and resend buttons route clicks to this adapter. initRightFileData
		// tags each of them with the message id on every bind.
		audiorHolder.stopIcon.setOnClickListener(this);
		audiorHolder.waveIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_pause);
		audiorHolder.waveIcon.setOnClickListener(this);
		audiorHolder.loadingIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_repay);
		audiorHolder.loadingIcon.setOnClickListener(this);
		audiorHolder.lengthText = (TextView) rootView.findViewById(R.id.tv_file_trsf_filename);
		audiorHolder.bitrateText = (TextView) rootView.findViewById(R.id.tv_file_trsf_filesize);
		// Same view id that initRightView stored as progressView, and retryView below re-reads the
		// loading layout initRightView already found. Each pair therefore names one widget.
		audiorHolder.audioProgress = (ProgressBar) rootView.findViewById(R.id.progress_small_title_right);
		audiorHolder.retryView = rootView.findViewById(R.id.loadinglayout);
		rootView.setTag(audiorHolder);
		return rootView;
	}

	/**
	 * Builds the received-file row on a FileMessageHolder. statusText shows the file name and
	 * percentText the size; showFileDownload toggles receiveIcon (start), sendIcon (pause),
	 * cancelIcon and pauseIcon according to receive_status.
	 */
	private View newLeftFileSessionView(Context context) {
		View rootView;
		rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_file_item, null);
		FileMessageHolder textMessageHolder = new FileMessageHolder();
		initLeftView(rootView, textMessageHolder);
		textMessageHolder.fileName = (TextView) rootView.findViewById(R.id.tv_file_trsf_category);
		textMessageHolder.fileSize = (TextView) rootView.findViewById(R.id.tv_file_trsf_tstate);

		textMessageHolder.fileIcon = (ImageView) rootView.findViewById(R.id.iv_file_trsf_ficon);

		textMessageHolder.statusText = (TextView) rootView.findViewById(R.id.tv_file_trsf_filename);
		textMessageHolder.percentText = (TextView) rootView.findViewById(R.id.tv_file_trsf_filesize);
		textMessageHolder.progressBar = (ProgressBar) rootView.findViewById(R.id.progress_small_title_right);
		// 控制按钮
		textMessageHolder.receiveIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_start);
		textMessageHolder.receiveIcon.setOnClickListener(this);// 开始
		textMessageHolder.sendIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_pause);
		textMessageHolder.sendIcon.setOnClickListener(this);// 暂停
		textMessageHolder.cancelIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_repay);
		textMessageHolder.cancelIcon.setOnClickListener(this);
		textMessageHolder.pauseIcon = (ImageView) rootView.findViewById(R.id.imageview_load_file_failed);
		textMessageHolder.pauseIcon.setOnClickListener(this);
		rootView.setTag(textMessageHolder);
		return rootView;
	}

	/**
	 * The notice row has no avatar or bubble, so initLeftView is not called and timeText is its
	 * only field. bindFileDownloadNotifyView writes the notice into it.
	 */
	private View newDownloadFileSessionView(Context context) {
		View rootView;
		rootView = LayoutInflater.from(context).inflate(R.layout.conversation_download_notification, null);
		FileMessageHolder textMessageHolder = new FileMessageHolder();
		textMessageHolder.timeText = (TextView) rootView.findViewById(R.id.textview_conversation_download_noti);
		rootView.setTag(textMessageHolder);
		rootView.setTag(textMessageHolder);
		return rootView;
	}

	/**
	 * messageText is the percent label that bindRightVideoView registers in sendPercentList while
	 * sending. loadingView and selectionView swap between the progress overlay and the play
	 * control.
	 */
	private View newRightVideoView(Context context) {
		View rootView;
		rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_video_item, null);
		TextMessageHolder textMessageHolder = new TextMessageHolder();
		initRightView(rootView, textMessageHolder);
		textMessageHolder.emojiIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_video);
		textMessageHolder.messageText = (TextView) rootView.findViewById(R.id.percent);
		textMessageHolder.loadingView = rootView.findViewById(R.id.loadinglayout);
		textMessageHolder.smsIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_sms);
		textMessageHolder.dateText = (TextView) rootView.findViewById(R.id.video_time);
		textMessageHolder.selectionView = rootView.findViewById(R.id.video_start_layout);
		rootView.setTag(textMessageHolder);
		return rootView;
	}

	/**
	 * Besides the shared left widgets, received video rows need only the thumbnail and the
	 * duration label.
	 */
	private View newLeftVideoView(Context context) {
		VoiceMessageHolder systemMessageHolder = new VoiceMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_video_item, null);
		// 公共实现逻辑
		initLeftView(rootView, systemMessageHolder);
		systemMessageHolder.voiceIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_video);
		systemMessageHolder.voiceText = (TextView) rootView.findViewById(R.id.video_time);
		rootView.setTag(systemMessageHolder);
		return rootView;
	}

	/**
	 * Sent outside-card row. bindRightCardView puts the card content in captionText, the source
	 * line in sizeText and the title in trailText.
	 */
	private View newRightOutCardView(Context context) {

		PictureMessageHolder systemMessageHolder = new PictureMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_out_card_item, null);
		// 公共实现逻辑
		initRightView(rootView, systemMessageHolder);
		systemMessageHolder.pictureView = (ImageView) rootView.findViewById(R.id.imageview_msg_outcard_icon);
		systemMessageHolder.captionText = (TextView) rootView.findViewById(R.id.textview_msg_outcard_content);
		systemMessageHolder.sizeText = (TextView) rootView.findViewById(R.id.textview_msg_outcard_source);

		systemMessageHolder.nameText = (TextView) rootView.findViewById(R.id.textview_msg_sender);
		systemMessageHolder.trailText = (TextView) rootView.findViewById(R.id.textview_msg_ower_name);
		rootView.setTag(systemMessageHolder);
		return rootView;
	}

	private View newLeftOutCardView(Context context) {

		NoteMessageHolder systemMessageHolder = new NoteMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_out_card_item, null);
		// 公共实现逻辑
		initLeftView(rootView, systemMessageHolder);
		systemMessageHolder.noteIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_outcard_icon);
		systemMessageHolder.noteTitle = (TextView) rootView.findViewById(R.id.textview_msg_outcard_content);
		systemMessageHolder.noteBody = (TextView) rootView.findViewById(R.id.textview_msg_outcard_source);

		systemMessageHolder.nameText = (TextView) rootView.findViewById(R.id.textview_msg_sender);
		systemMessageHolder.noteDate = (TextView) rootView.findViewById(R.id.textview_msg_ower_name);
		rootView.setTag(systemMessageHolder);
		return rootView;
	}

	/**
	 * Removes the content container's background, so the emoticon is drawn without the bubble.
	 * animatedIcon is the overlay that the online GIF binder shows and makes clickable.
	 */
	private View newLeftGifView(Context context) {
		AnimatedMessageHolder animatedMessageHolder = new AnimatedMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_gif_item, null);
		// 公共实现逻辑
		initLeftView(rootView, animatedMessageHolder);
		animatedMessageHolder.container.setBackgroundDrawable(null);

		animatedMessageHolder.animatedGif = (NativeGifImageView) rootView.findViewById(R.id.imageview_msg_gif);
		animatedMessageHolder.animatedIcon = (ImageView) rootView.findViewById(R.id.img_ce_voice);

		rootView.setTag(animatedMessageHolder);
		return rootView;
	}

	/**
	 * Received name card. bindLeftNameCardView writes the contact name into packetAmount, the
	 * number line into packetTitle and the phone line into packetNote.
	 */
	private View newLeftNameCardView(Context context) {

		RedPacketMessageHolder systemMessageHolder = new RedPacketMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_namecard_item, null);
		// 公共实现逻辑
		initLeftView(rootView, systemMessageHolder);
		systemMessageHolder.packetIcon = (ImageView) rootView.findViewById(R.id.imageview_user_name_card_photo);
		systemMessageHolder.packetTitle = (TextView) rootView.findViewById(R.id.textview_msg_sender_prinofen_num);
		systemMessageHolder.packetNote = (TextView) rootView.findViewById(R.id.textview_msg_sender_phone_num);
		systemMessageHolder.packetAmount = (TextView) rootView.findViewById(R.id.textview_msg_ower_name);
		rootView.setTag(systemMessageHolder);
		return rootView;
	}

	/**
	 * Sent name card: sizeText takes the name, titleText the number line and durationText the
	 * phone line.
	 */
	private View newRightNameCardView(Context context) {
		VideoMessageHolder contactMessageHolder = new VideoMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_namecard_item, null);
		initRightView(rootView, contactMessageHolder);
		contactMessageHolder.thumbView = (ImageView) rootView.findViewById(R.id.imageview_user_name_card_photo);
		contactMessageHolder.nameText = (TextView) rootView.findViewById(R.id.textview_msg_sender);
		contactMessageHolder.titleText = (TextView) rootView.findViewById(R.id.textview_msg_sender_prinofen_num);
		contactMessageHolder.durationText = (TextView) rootView.findViewById(R.id.textview_msg_sender_phone_num);
		contactMessageHolder.sizeText = (TextView) rootView.findViewById(R.id.textview_msg_ower_name);

		rootView.setTag(contactMessageHolder);
		return rootView;
	}

	/**
	 * The email card has no avatar. systemLayout is the click and long-click target, and the four
	 * text fields hold sender, title, date and body.
	 */
	private View newEmailView(Context context) {
		SystemMessageHolder systemMessageHolder = new SystemMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_email_item, null);
		systemMessageHolder.timeText = (TextView) rootView.findViewById(R.id.textview_conversation_send_time);
		systemMessageHolder.systemLayout = (LinearLayout) rootView.findViewById(R.id.ll_mail_edition_text_image);
		systemMessageHolder.systemText = (TextView) rootView.findViewById(R.id.tv_mail_from);
		systemMessageHolder.dateText = (TextView) rootView.findViewById(R.id.tv_mail_title);
		systemMessageHolder.tipText = (TextView) rootView.findViewById(R.id.tv_mail_time);
		systemMessageHolder.actionText = (TextView) rootView.findViewById(R.id.tv_mail_content);
		rootView.setTag(systemMessageHolder);
		return rootView;
	}

	/**
	 * One main entry plus eight sub-entries. List entry 0 fills icon1 and text1 in gridLayout;
	 * list entry i (1 to 7) fills frame i with text i+1 and icon i+1; entry 8 fills frame8 with
	 * extraText and extraIcon.
	 */
	private View newMultiPicTextView(Context context) {
		ComplexMessageHolder complexMessageHolder = new ComplexMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_multpic_text_item, null);
		complexMessageHolder.timeText = (TextView) rootView.findViewById(R.id.textview_conversation_send_time);
		complexMessageHolder.rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_complex_edition_text_image);
		complexMessageHolder.gridLayout = (FrameLayout) rootView.findViewById(R.id.fl_complex_main);
		complexMessageHolder.icon1 = (ImageView) rootView.findViewById(R.id.pp_iv_image_main);
		complexMessageHolder.icon1.setTag("iv_complex_main");
		complexMessageHolder.text1 = (TextView) rootView.findViewById(R.id.pp_tv_text_main);
		complexMessageHolder.frame1 = rootView.findViewById(R.id.pp_complex_1);
		complexMessageHolder.icon2 = (ImageView) rootView.findViewById(R.id.pp_complex_iv_1);
		complexMessageHolder.text2 = (TextView) rootView.findViewById(R.id.pp_complex_tv_1);
		complexMessageHolder.frame2 = rootView.findViewById(R.id.pp_complex_2);
		complexMessageHolder.text3 = (TextView) rootView.findViewById(R.id.pp_complex_tv_2);
		complexMessageHolder.icon3 = (ImageView) rootView.findViewById(R.id.pp_complex_iv_2);
		complexMessageHolder.frame3 = rootView.findViewById(R.id.pp_complex_3);
		complexMessageHolder.text4 = (TextView) rootView.findViewById(R.id.pp_complex_tv_3);
		complexMessageHolder.icon4 = (ImageView) rootView.findViewById(R.id.pp_complex_iv_3);
		complexMessageHolder.frame4 = rootView.findViewById(R.id.pp_complex_4);
		complexMessageHolder.text5 = (TextView) rootView.findViewById(R.id.pp_complex_tv_4);
		complexMessageHolder.icon5 = (ImageView) rootView.findViewById(R.id.pp_complex_iv_4);
		complexMessageHolder.frame5 = rootView.findViewById(R.id.pp_complex_5);
		complexMessageHolder.text6 = (TextView) rootView.findViewById(R.id.pp_complex_tv_5);
		complexMessageHolder.icon6 = (ImageView) rootView.findViewById(R.id.pp_complex_iv_5);
		complexMessageHolder.frame6 = rootView.findViewById(R.id.pp_complex_6);
		complexMessageHolder.text7 = (TextView) rootView.findViewById(R.id.pp_complex_tv_6);
		complexMessageHolder.icon7 = (ImageView) rootView.findViewById(R.id.pp_complex_iv_6);
		complexMessageHolder.frame7 = rootView.findViewById(R.id.pp_complex_7);
		complexMessageHolder.text8 = (TextView) rootView.findViewById(R.id.pp_complex_tv_7);
		complexMessageHolder.icon8 = (ImageView) rootView.findViewById(R.id.pp_complex_iv_7);
		complexMessageHolder.frame8 = rootView.findViewById(R.id.pp_complex_8);
		complexMessageHolder.extraText = (TextView) rootView.findViewById(R.id.pp_complex_tv_8);
		complexMessageHolder.extraIcon = (ImageView) rootView.findViewById(R.id.pp_complex_iv_8);
		rootView.setTag(complexMessageHolder);
		return rootView;
	}

	/**
	 * Single-picture card: dateText takes the title, weekText the number field, infoText the body
	 * and avatarView the picture.
	 */
	private View newSinglePicTextView(Context context) {
		TimeMessageHolder timeMessageHolder = new TimeMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_singlepic_text_item, null);
		timeMessageHolder.timeText = (TextView) rootView.findViewById(R.id.textview_conversation_send_time);
		timeMessageHolder.timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_simple_edition_text_image);
		timeMessageHolder.dateText = (TextView) rootView.findViewById(R.id.tv_se_title);
		timeMessageHolder.weekText = (TextView) rootView.findViewById(R.id.tv_se_time);
		timeMessageHolder.avatarView = (ImageView) rootView.findViewById(R.id.iv_se_image);
		timeMessageHolder.infoText = (TextView) rootView.findViewById(R.id.tv_se_content);
		rootView.setTag(timeMessageHolder);
		return rootView;
	}

	/**
	 * Sent link card: addressText is the title, distanceText the description, detailText the
	 * source line and mapIcon the thumbnail.
	 */
	private View newRightGameLink(Context context) {

		LocationMessageHolder locationMessageHolder = new LocationMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_gamelink_item, null);
		// 公共实现逻辑
		initRightView(rootView, locationMessageHolder);
		locationMessageHolder.addressText = (TextView) rootView.findViewById(R.id.tv_gamelink_title);
		locationMessageHolder.mapIcon = (ImageView) rootView.findViewById(R.id.iv_gamelink_thumb);
		locationMessageHolder.distanceText = (TextView) rootView.findViewById(R.id.tv_gamelink_desc);
		locationMessageHolder.detailText = (TextView) rootView.findViewById(R.id.tv_msg_gamelink_source);

		rootView.setTag(locationMessageHolder);
		return rootView;
	}

	/**
	 * Sent online media card. The same layout serves online audio and online video, with
	 * contactName as the title and contactAvatar as the thumbnail.
	 */
	private View newRightOnlineVideoView(Context context) {
		ContactMessageHolder contactMessageHolder = new ContactMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_ol_video_item, null);
		// 公共实现逻辑
		initRightView(rootView, contactMessageHolder);
		contactMessageHolder.contactName = (TextView) rootView.findViewById(R.id.olMsgTitle);
		contactMessageHolder.contactAvatar = (ImageView) rootView.findViewById(R.id.olMsgThumb);
		contactMessageHolder.contactPhone = (TextView) rootView.findViewById(R.id.contentTitle);
		contactMessageHolder.contactTag = (TextView) rootView.findViewById(R.id.contentDesc);
		rootView.setTag(contactMessageHolder);
		return rootView;
	}

	/**
	 * The sent multi-picture row shows the first picture and the picture count.
	 */
	private View newRightMultipicView(Context context) {
		EmoticonMessageHolder videoMessageHolder = new EmoticonMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_multiimage_item, null);
		// 公共实现逻辑
		initRightView(rootView, videoMessageHolder);
		videoMessageHolder.emoticonView = (ImageView) rootView.findViewById(R.id.imageview_msg_image);
		videoMessageHolder.emoticonText = (TextView) rootView.findViewById(R.id.textview_multimg_num);
		rootView.setTag(videoMessageHolder);
		return rootView;
	}

	/**
	 * Received online media card, shared by the audio and video types.
	 */
	private View newLeftOnlineVideoView(Context context) {
		RichTextMessageHolder richTextMessageHolder = new RichTextMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_ol_video_item, null);
		// 公共实现逻辑
		initLeftView(rootView, richTextMessageHolder);
		richTextMessageHolder.richTitle = (TextView) rootView.findViewById(R.id.olMsgTitle);
		richTextMessageHolder.richIcon = (ImageView) rootView.findViewById(R.id.olMsgThumb);
		richTextMessageHolder.richBody = (TextView) rootView.findViewById(R.id.contentTitle);
		richTextMessageHolder.richDate = (TextView) rootView.findViewById(R.id.contentDesc);
		rootView.setTag(richTextMessageHolder);
		return rootView;
	}

	/**
	 * Received link card, filled by bindLeftGameLinkView.
	 */
	private View newLeftGameLinkView(Context context) {
		LinkCardMessageHolder linkCardMessageHolder = new LinkCardMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_gamelink_item, null);
		// 公共实现逻辑
		initLeftView(rootView, linkCardMessageHolder);
		linkCardMessageHolder.cardTitle = (TextView) rootView.findViewById(R.id.tv_gamelink_title);
		linkCardMessageHolder.cardThumb = (ImageView) rootView.findViewById(R.id.iv_gamelink_thumb);
		linkCardMessageHolder.cardSummary = (TextView) rootView.findViewById(R.id.tv_gamelink_desc);
		linkCardMessageHolder.cardSource = (TextView) rootView.findViewById(R.id.tv_msg_gamelink_source);
		rootView.setTag(linkCardMessageHolder);
		return rootView;
	}

	/**
	 * Received multi-picture row, filled with the first picture and the count.
	 */
	private View newLeftMultipicView(Context context) {
		MultiPicMessageHolder multiPicMessageHolder = new MultiPicMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_multiimage_item, null);
		// 公共实现逻辑
		initLeftView(rootView, multiPicMessageHolder);
		multiPicMessageHolder.picView = (ImageView) rootView.findViewById(R.id.imageview_msg_image);
		multiPicMessageHolder.picCount = (TextView) rootView.findViewById(R.id.textview_multimg_num);
		rootView.setTag(multiPicMessageHolder);
		return rootView;
	}

	/**
	 * Received location row; titleText shows the address text from the first media object.
	 */
	private View newLeftLocalView(Context context) {
		HeaderMessageHolder headerMessageHolder = new HeaderMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_location_item, null);
		// 公共实现逻辑
		initLeftView(rootView, headerMessageHolder);
		headerMessageHolder.titleText = (TextView) rootView.findViewById(R.id.textview_location_address);
		headerMessageHolder.headerLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_location);
		rootView.setTag(headerMessageHolder);
		return rootView;
	}

	/**
	 * Received voice row. countText shows the duration, leftImage plays the animation, topImage is
	 * the unread dot and bottomImage the to-text button. leftFrame, bottomFrame and rightFrame are
	 * the progress bar, loading layout and failed-download retry button that bindLeftAudioView
	 * switches by receive_status.
	 */
	private View newLeftAudioView(Context context) {
		MultiImageMessageHolder multiImageMessageHolder = new MultiImageMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_audio_item, null);
		// 公共实现逻辑
		initLeftView(rootView, multiImageMessageHolder);
		multiImageMessageHolder.countText = (TextView) rootView.findViewById(R.id.textview_audio_msg_long_left);
		multiImageMessageHolder.leftImage = (ImageView) rootView.findViewById(R.id.imageview_audio_playing_left);
		multiImageMessageHolder.rightImage = (ImageView) rootView.findViewById(R.id.imageview_audio_msg_normal);
		multiImageMessageHolder.bottomImage = (ImageView) rootView.findViewById(R.id.imageview_audio_to_text);
		multiImageMessageHolder.topImage = (ImageView) rootView.findViewById(R.id.imageview_msg_unread);
		multiImageMessageHolder.leftFrame = rootView.findViewById(R.id.progress_small_title_right);
		multiImageMessageHolder.bottomFrame = rootView.findViewById(R.id.loadinglayout);
		multiImageMessageHolder.rightFrame = rootView.findViewById(R.id.imageview_msg_load_audio_failed);
		// The retry button routes clicks to this adapter. bindLeftAudioView tags it with the
		// message id when the download has failed.
		multiImageMessageHolder.rightFrame.setOnClickListener(this);
		rootView.setTag(multiImageMessageHolder);
		return rootView;
	}

	/**
	 * Received picture row with a single image view.
	 */
	private View newLeftImageView(Context context) {
		IconMessageHolder iconMessageHolder = new IconMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_image_item, null);
		// 公共实现逻辑
		initLeftView(rootView, iconMessageHolder);
		iconMessageHolder.iconView = (ImageView) rootView.findViewById(R.id.imageview_msg_image);
		rootView.setTag(iconMessageHolder);
		return rootView;
	}

	private View newLeftTextView(Context context) {
		TextAnimationHolder textMessageHolder = new TextAnimationHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_text_item, null);
		// 公共实现逻辑
		initLeftView(rootView, textMessageHolder);
		textMessageHolder.textAnimView = (AnimationTextView) rootView.findViewById(R.id.textview_msg_text);
		// LinkMovementMethod lets the LinkSpan and MyURLSpan spans from getTextMsgSpan receive
		// taps.
		textMessageHolder.textAnimView.setMovementMethod(LinkMovementMethod.getInstance());
		rootView.setTag(textMessageHolder);
		return rootView;
	}

	/**
	 * System rows reuse the time-header text view to show the system text itself, which
	 * bindSystemTextView fills.
	 */
	private View newSystemTextView(Context context) {
		BaseMessageHolder baseMessageHolder = new BaseMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_system_text_item, null);
		baseMessageHolder.timeText = (TextView) rootView.findViewById(R.id.textview_conversation_send_time);
		rootView.setTag(baseMessageHolder);
		return rootView;
	}

	/**
	 * Hides the progress, retry and failure views at inflation, but initRigthData sets their
	 * visibility again from send_status on every bind.
	 */
	private View newRightVideoSessionView(Context context) {
		LinkMessageHolder textMessageHolder = new LinkMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_video, null);
		initRightView(rootView, textMessageHolder);
		textMessageHolder.linkLayout = (LinearLayout) rootView.findViewById(R.id.message_video_and_chat);
		textMessageHolder.linkLayout.setOnClickListener(this);
		textMessageHolder.linkImage = (ImageView) rootView.findViewById(R.id.video_icon);
		textMessageHolder.linkImage.setBackgroundResource(R.drawable.msg_video_right);
		textMessageHolder.linkText = (TextView) rootView.findViewById(R.id.video_message);
		textMessageHolder.progressView.setVisibility(View.GONE);
		textMessageHolder.retryView.setVisibility(View.GONE);
		textMessageHolder.downloadView.setVisibility(View.GONE);
		rootView.setTag(textMessageHolder);
		return rootView;
	}

	/**
	 * Received video or voice session row; the binder replaces the icon background set here.
	 */
	private View newLeftVideoSessionView(Context context) {
		CardMessageHolder textMessageHolder = new CardMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_video, null);
		initLeftView(rootView, textMessageHolder);
		textMessageHolder.cardLayout = (LinearLayout) rootView.findViewById(R.id.message_video_and_chat);
		textMessageHolder.cardLayout.setOnClickListener(this);
		textMessageHolder.cardImage = (ImageView) rootView.findViewById(R.id.video_icon);
		textMessageHolder.cardImage.setBackgroundResource(R.drawable.msg_video_left);
		textMessageHolder.cardText = (TextView) rootView.findViewById(R.id.video_message);
		rootView.setTag(textMessageHolder);
		return rootView;
	}

	/**
	 * Sent location row, mirroring the received one with a MultiTextMessageHolder.
	 */
	private View newRightLocalView(Context context) {
		MultiTextMessageHolder multiTextMessageHolder = new MultiTextMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_location_item, null);
		// 公共实现逻辑
		initRightView(rootView, multiTextMessageHolder);
		multiTextMessageHolder.bodyLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_location);
		multiTextMessageHolder.headerText = (TextView) rootView.findViewById(R.id.textview_location_address);
		rootView.setTag(multiTextMessageHolder);
		return rootView;
	}

	/**
	 * Sent voice row: shareTitle shows the duration, shareIcon the playing animation and
	 * shareImage the static wave.
	 */
	private View newRightAudioView(Context context) {
		ShareMessageHolder shareMessageHolder = new ShareMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_audio_item, null);
		// 公共实现逻辑
		initRightView(rootView, shareMessageHolder);
		shareMessageHolder.shareTitle = (TextView) rootView.findViewById(R.id.textview_audio_msg_long_right);
		shareMessageHolder.shareDesc = (TextView) rootView.findViewById(R.id.imageview_msg_send_percent);
		shareMessageHolder.shareIcon = (ImageView) rootView.findViewById(R.id.imageview_audio_playing_right);
		shareMessageHolder.shareImage = (ImageView) rootView.findViewById(R.id.imageview_audio_msg_normal);
		shareMessageHolder.smsIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_sms);
		rootView.setTag(shareMessageHolder);
		return rootView;
	}

	/**
	 * Sent bar row; stickerView shows the icon for the bar's IMG, TEXT or AUDIO type.
	 */
	private View newRightBarView(Context context) {
		StickerMessageHolder stickerMessageHolder = new StickerMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_bar_item, null);
		// 公共实现逻辑
		initRightView(rootView, stickerMessageHolder);
		stickerMessageHolder.stickerView = (ImageView) rootView.findViewById(R.id.imageview_msg_bar);
		rootView.setTag(stickerMessageHolder);
		return rootView;
	}

	private View newLeftBarView(Context context) {
		ThumbMessageHolder thumbMessageHolder = new ThumbMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_left_bar_item, null);
		// 公共实现逻辑
		initLeftView(rootView, thumbMessageHolder);
		thumbMessageHolder.thumbView = (ImageView) rootView.findViewById(R.id.imageview_msg_bar);
		rootView.setTag(thumbMessageHolder);
		return rootView;
	}

	/**
	 * Sent emoticon row: the bubble background is removed and the percent label gifText is hidden.
	 */
	private View newRightGifView(Context context) {
		GifMessageHolder gifMessageHolder = new GifMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_gif_item, null);
		// 公共实现逻辑
		initRightView(rootView, gifMessageHolder);
		gifMessageHolder.container.setBackgroundDrawable(null);
		gifMessageHolder.gifText = (TextView) rootView.findViewById(R.id.imageview_msg_send_percent);
		gifMessageHolder.gifView = (NativeGifImageView) rootView.findViewById(R.id.imageview_msg_gif);
		gifMessageHolder.gifText.setVisibility(View.GONE);
		gifMessageHolder.smsIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_sms);
		gifMessageHolder.gifIcon = (ImageView) rootView.findViewById(R.id.img_ce_voice);

		rootView.setTag(gifMessageHolder);
		return rootView;
	}

	/**
	 * Sent picture row; summaryText is the upload percent label tracked through sendPercentList.
	 */
	private View newRightImageView(Context context) {
		SummaryMessageHolder summaryMessageHolder = new SummaryMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_image_item, null);
		// 公共实现逻辑
		initRightView(rootView, summaryMessageHolder);
		summaryMessageHolder.summaryText = (TextView) rootView.findViewById(R.id.imageview_msg_send_percent);
		summaryMessageHolder.summaryIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_image);
		summaryMessageHolder.smsIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_sms);
		rootView.setTag(summaryMessageHolder);
		return rootView;
	}

	/**
	 * Sent text row; LinkMovementMethod makes its link spans clickable.
	 */
	private View newRightTextView(Context context) {
		AnimatedTextMessageHolder animatedTextMessageHolder = new AnimatedTextMessageHolder();
		View rootView = LayoutInflater.from(context).inflate(R.layout.conversation_right_text_item, null);
		// 公共实现逻辑
		initRightView(rootView, animatedTextMessageHolder);
		animatedTextMessageHolder.smsIcon = (ImageView) rootView.findViewById(R.id.imageview_msg_send_sms);
		animatedTextMessageHolder.animatedText = (AnimationTextView) rootView.findViewById(R.id.textview_msg_text);
		animatedTextMessageHolder.animatedText.setMovementMethod(LinkMovementMethod.getInstance());
		rootView.setTag(animatedTextMessageHolder);
		return rootView;
	}

	/**
	 * Shared setup for received layouts. The avatar and its overlay both send clicks to this
	 * adapter, the sender name is hidden in one-to-one chats, and the content container gets this
	 * adapter's touch listener when the layout has one. initLeftData later checks nameText
	 * visibility to decide whether to write the nickname.
	 */
	private void initLeftView(View rootView, BaseMessageHolderWithAvatar avatarMessageHolder) {
		avatarMessageHolder.avatar = (ImageView) rootView.findViewById(R.id.imageview_receive_user_photo);
		avatarMessageHolder.avatar.setOnClickListener(this);
		avatarMessageHolder.avatarFrame = rootView.findViewById(R.id.view_receive_layer);
		avatarMessageHolder.avatarFrame.setOnClickListener(this);
		avatarMessageHolder.timeText = (TextView) rootView.findViewById(R.id.textview_conversation_send_time);
		avatarMessageHolder.nameText = (TextView) rootView.findViewById(R.id.textview_msg_sender);
		// 单聊时不显示发送者名称
		if (usedByOne2One) {
			avatarMessageHolder.nameText.setVisibility(View.GONE);
		} else {
			avatarMessageHolder.nameText.setVisibility(View.VISIBLE);
		}
		// The container is null-tested before use, but the avatar and overlay are dereferenced
		// directly, so any left layout must contain those two ids.
		avatarMessageHolder.container = (LinearLayout) rootView.findViewById(R.id.linearlayout_msg_content);
		if (avatarMessageHolder.container != null) {
			avatarMessageHolder.container.setOnTouchListener(this);
		}
	}

	/**
	 * 右边消息的公共控件绑定
	 *
	 * @param rootView
	 * @param bubbleMessageHolder
	 */
	private void initRightView(View rootView, BubbleMessageHolder bubbleMessageHolder) {
		// Shared setup for sent layouts. The avatar, overlay and failure icon send clicks to this
		// adapter and must exist in every right layout, because they are dereferenced without a
		// null test. The container gets the touch listener only if it is present.
		bubbleMessageHolder.bubbleImage = (ImageView) rootView.findViewById(R.id.imageview_send_user_photo);
		bubbleMessageHolder.bubbleImage.setOnClickListener(this);
		bubbleMessageHolder.bubbleView = rootView.findViewById(R.id.view_send_layer);
		bubbleMessageHolder.bubbleView.setOnClickListener(this);
		bubbleMessageHolder.timeText = (TextView) rootView.findViewById(R.id.textview_conversation_send_time);
		// progressView and retryView are not used here, but initRigthData sets their visibility on
		// every bind, so right layouts must contain them too.
		bubbleMessageHolder.progressView = rootView.findViewById(R.id.progress_small_title_right);
		bubbleMessageHolder.retryView = rootView.findViewById(R.id.loadinglayout);
		bubbleMessageHolder.downloadView = rootView.findViewById(R.id.imageview_msg_send_failed);
		bubbleMessageHolder.downloadView.setOnClickListener(this);
		bubbleMessageHolder.container = (LinearLayout) rootView.findViewById(R.id.linearlayout_msg_content);
		if (bubbleMessageHolder.container != null) {
			bubbleMessageHolder.container.setOnTouchListener(this);
		}
	}

	/**
	 * Packs the row into a MessageData, stores it as the container's tag and sets this adapter as
	 * the long-click listener. Several binders copy container.getTag() onto inner views, so long
	 * presses there carry the same data. message_type, rich_message_type, _id, click_status and
	 * send_status are unboxed, so a missing column throws.
	 */
	private void initLongClick(BaseMessageHolder messageHolder, HashMap<String, Object> item) {
		int messageType = (Integer) item.get("message_type");
		int richMessageType = (Integer) item.get("rich_message_type");
		String send_flag = (String) item.get("send_flag");
		String content = (String) item.get("content");
		String contentValue = "";
		// In cloud records, content wrapped in a font tag is passed on as contentValue with the
		// tag stripped; otherwise contentValue stays empty.
		if (isCloudRecord) {
			if (TextUtils.isEmpty(contentValue) && FontUtils.isFontTag(content)) {
				contentValue = FontUtils.stripFontTag(content, FontUtils.closeFontTag);
			}
		}
		String messageMd5Id = (String) item.get("message_md5_id");
		long id = (Long) item.get("_id");
		String filePath = (String) item.get("save_path");
		String secondVideoUrl = (String) item.get("formated_content");
		// 消息的发送状态
		int sendStauts = (Integer) item.get("send_status");

		String senderUserId = (String) item.get("sender_user_id");
		// The id is passed both as a long and as its decimal string, and formated_content is
		// passed twice.
		messageHolder.container.setTag(new MessageData(messageType, richMessageType, send_flag, content, secondVideoUrl, contentValue,
				id, filePath, ((Integer) item.get("click_status")).intValue(), (String) item.get("content_type"),
				(String) item.get("url"), true, messageMd5Id, "" + id, (String) item.get("formated_content"), sendStauts, senderUserId));
		messageHolder.container.setOnLongClickListener(this);
	}

	private void initLeftData(BaseMessageHolderWithAvatar avatarMessageHolder, HashMap<String, Object> item) {
		// System rows (message_type 3) get a fixed name and the system icon. The avatar tags are
		// set only in the other branch.
		if (((Integer) item.get("message_type")).intValue() == 3) {
			avatarMessageHolder.nameText.setText(R.string.activity_dg_conversation_system_message);
			LoadOption option = new LoadOption();
			ImageLoader.load(mContext, null, avatarMessageHolder.avatar, option, R.drawable.system_message);
		} else {
			String sourceThumbUrl;
			// One-to-one chats key the avatar on the conversation target; group chats key it on
			// the sender.
			if (usedByOne2One) {
				sourceThumbUrl = (String) item.get("target");
			} else {
				sourceThumbUrl = (String) item.get("sender_user_id");
			}
			String receive_user_url = (String) item.get("receive_user_url");
			String sender_nick_name = (String) item.get("sender_nick_name");

			// The nickname is formatted only when the name view is visible, which means group
			// chats. In one-to-one chats the raw nickname goes into the avatar tags.
			if (avatarMessageHolder.nameText.getVisibility() == View.VISIBLE) {
				sender_nick_name = NameFormatter.format(sender_nick_name);
				avatarMessageHolder.nameText.setText(sender_nick_name);
			}

			// Loads the avatar through the base-class loader from the sender URL, falling back to
			// the default contact icon.
			loadPhoto(receive_user_url, sourceThumbUrl, avatarMessageHolder.avatar, R.drawable.default_icon_contact);
			/* 向左边头像ImageView设置的tag - 接收人的头像http地址 */
			avatarMessageHolder.avatar.setTag(R.id.sender_uri, receive_user_url);
			// The same three values go on the avatar and on its overlay, so either click target
			// can read the URL, nickname and key by tag id.
			avatarMessageHolder.avatar.setTag(R.id.tag_pg_nickname, sender_nick_name);
			avatarMessageHolder.avatar.setTag(R.id.conversation_image_tag, sourceThumbUrl);
			avatarMessageHolder.avatarFrame.setTag(R.id.sender_uri, receive_user_url);
			avatarMessageHolder.avatarFrame.setTag(R.id.tag_pg_nickname, sender_nick_name);
			avatarMessageHolder.avatarFrame.setTag(R.id.conversation_image_tag, sourceThumbUrl);

		}
		// Runs after the avatar setup and before the time header. Bind methods that later copy
		// container.getTag() depend on this call having set it.
		initLongClick(avatarMessageHolder, item);
		String displayTime = (String) item.get("displayTime");
		if (!TextUtils.isEmpty(displayTime)) {
			avatarMessageHolder.timeText.setVisibility(View.VISIBLE);
			avatarMessageHolder.timeText.setText(displayTime);
		} else {
			avatarMessageHolder.timeText.setVisibility(View.GONE);
		}
	}

	private void initRigthData(BubbleMessageHolder bubbleMessageHolder, HashMap<String, Object> item) {
		// Sent rows load the current user's avatar from the account id, with an empty URL.
		String sessionUserUrl = "" + AccountInfo.getUserId();
		int send_status = (Integer) item.get("send_status");
		long id = (Long) item.get("_id");
		String url = "";
		loadPhoto(url, sessionUserUrl, bubbleMessageHolder.bubbleImage, R.drawable.default_icon_contact);
		initLongClick(bubbleMessageHolder, item);

		// Visibility per send_status. 1 makes the progress and loading views INVISIBLE; 2 shows
		// both; 3 shows the failure icon and removes the others. Any other value removes the
		// progress view but keeps the loading view INVISIBLE. INVISIBLE keeps the layout space,
		// while GONE frees it.
		switch (send_status) {
			case 1:
				bubbleMessageHolder.progressView.setVisibility(View.INVISIBLE);
				bubbleMessageHolder.retryView.setVisibility(View.INVISIBLE);
				bubbleMessageHolder.downloadView.setVisibility(View.GONE);
				break;
			case 2:
				bubbleMessageHolder.progressView.setVisibility(View.VISIBLE);
				bubbleMessageHolder.retryView.setVisibility(View.VISIBLE);
				bubbleMessageHolder.downloadView.setVisibility(View.GONE);
				break;
			case 3:
				bubbleMessageHolder.downloadView.setVisibility(View.VISIBLE);
				bubbleMessageHolder.progressView.setVisibility(View.GONE);
				bubbleMessageHolder.retryView.setVisibility(View.GONE);
				break;
			default:
				bubbleMessageHolder.progressView.setVisibility(View.GONE);
				bubbleMessageHolder.retryView.setVisibility(View.INVISIBLE);
				bubbleMessageHolder.downloadView.setVisibility(View.GONE);
				break;
		}
		// The failure icon carries the message id, so a click on it can identify the message.
		bubbleMessageHolder.downloadView.setTag(Long.valueOf(id));
		String displayTime = (String) item.get("displayTime");
		if (!TextUtils.isEmpty(displayTime)) {
			bubbleMessageHolder.timeText.setVisibility(View.VISIBLE);
			bubbleMessageHolder.timeText.setText(displayTime);
		} else {
			bubbleMessageHolder.timeText.setVisibility(View.GONE);
		}
	}

	private void initRightFileData(AudioMessageHolder audiorHolder, HashMap<String, Object> item) {
		// File variant of initRigthData, with the same avatar, long-click and time header. It has
		// no send_status switch, because bindRightFileView sets the transfer widgets itself.
		String sessionUserUrl = "" + AccountInfo.getUserId();
		int send_status = (Integer) item.get("send_status");
		long id = (Long) item.get("_id");
		int from_sms_up = (Integer) item.get("from_sms_up");
		String url = "";
		loadPhoto(url, sessionUserUrl, audiorHolder.bubbleImage, R.drawable.default_icon_contact);
		loadPhoto(url, sessionUserUrl, audiorHolder.bubbleImage, R.drawable.default_icon_contact);
		initLongClick(audiorHolder, item);
		if (audiorHolder.smsIcon != null) {
			// Here any nonzero from_sms_up shows the SMS icon. The other sent binders show it only
			// for value 1 together with send_status 1.
			if (from_sms_up != 0) {
				audiorHolder.smsIcon.setVisibility(View.VISIBLE);
			} else {
				audiorHolder.smsIcon.setVisibility(View.GONE);
			}
		}
		// All four action buttons carry the message id as their default tag. bindRightFileView
		// later adds the view type under a second key for the pause and resend buttons.
		audiorHolder.downloadView.setTag(Long.valueOf(id));
		audiorHolder.stopIcon.setTag(Long.valueOf(id));
		audiorHolder.waveIcon.setTag(Long.valueOf(id));
		audiorHolder.loadingIcon.setTag(Long.valueOf(id));
		String displayTime = (String) item.get("displayTime");
		if (!TextUtils.isEmpty(displayTime)) {
			audiorHolder.timeText.setVisibility(View.VISIBLE);
			audiorHolder.timeText.setText(displayTime);
		} else {
			audiorHolder.timeText.setVisibility(View.GONE);
		}
	}

	/**
	 * 图片下载完成后把保存路径写回消息表
	 */
	private DownloadCallback getSavePathTask(final long messageId) {
		// Runs when a download completes and stores the local path in the message's content
		// column, so later binds can load the file directly. For example, bindRightImageView
		// switches to loadImageMsg once content is non-empty. isCloudRecord is read at completion
		// time, not when the callback is created.
		return new DownloadCallback() {

			@Override
			public void onDownloaded(String path) {
				ContentValues values = new ContentValues();
				// Cloud records live under cloudMessageUri, and their update also sets
				// SHOULD_NOTIFY_UI to false. Other messages update messageUri with only the path.
				if (isCloudRecord) {
					values.put("content", path);
					values.put("SHOULD_NOTIFY_UI", Boolean.valueOf(false));
					mContext.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.cloudMessageUri, messageId),
							values, null, null);
				} else {
					values.put("content", path);
					mContext.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, messageId), values,
							null, null);
				}
			}
		};
	}

	/**
	 * functional description: Tailoring a picture into a rounded-corner bitmap
	 *
	 * @return bitmap process
	 */
	private BitmapProcessor getBitmapProcess() {
		// Built once and cached in the inherited bitmapProcess, so every caller shares one
		// processor.
		if (bitmapProcess == null) {
			bitmapProcess = new BitmapProcessor() {

				@Override
				public Bitmap process(Bitmap bitmap) {
					// Rounds the corners with a 15 px radius at the bitmap's own size. A 200x120
					// input gives a 200x120 output with transparent corners.
					Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(output);
					final Paint paint = new Paint();
					final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					final RectF rectF = new RectF(rect);
					final float roundPx = 15;

					paint.setAntiAlias(true);
					// Clears the ARGB_8888 canvas to transparent, so only the rounded rect below
					// becomes opaque.
					canvas.drawARGB(0, 0, 0, 0);
					// Only this paint's alpha matters. SRC_IN keeps the source pixels only where
					// the destination is opaque, so the rounded rect acts as a mask.
					paint.setColor(0xff424242);
					canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(bitmap, rect, rect, paint);
					// The input bitmap is recycled here, so callers must not draw it after process
					// returns.
					bitmap.recycle();
					return output;
				}
			};
		}
		return bitmapProcess;
	}

	private void loadImageMsgByUrl(ImageView view, String url, HashMap<String, String> header,
			DownloadCallback callback, int defImg, BitmapProcessor process, String key) {
		// Remote image load. It caches to the message image directory, waits 100 ms before
		// loading, uses the URL as the file name and sends the given headers. The optional
		// callback, processor and key are passed through.
		LoadOption option = new LoadOption();
		option.diskCachePath = StoreConfig.getPublicDir(StoreConfig.messageImageDirPath).getAbsolutePath();
		option.delayed = 100;
		option.fileName = url;
		option.requestHeader = header;
		option.downloadCallback = callback;
		option.processor = process;
		option.filePath = key;
		ImageLoader.load(mContext, url, view, option, defImg);
	}

	private void loadImageMsg(ImageView view, String url) {
		loadImageMsg(view, url, R.drawable.conversation_image_message_icon_default);
	}

	private void loadImageMsg(ImageView view, String url, int defImg) {
		// Local or cached image load. The path serves as both file path and file name, and the
		// rounded-corner processor is always applied.
		LoadOption option = new LoadOption();
		option.delayed = 100;
		option.filePath = url;
		option.fileName = url;
		option.processor = getBitmapProcess();
		ImageLoader.load(mContext, url, view, option, defImg);
	}

	/**
	 * 生成 并 设置 Span对象
	 *
	 * @param content
	 * @return
	 */
	public Spannable getTextMsgSpan(String content) {
		// Builds the displayed text in four steps. parseLinkA strips anchor tags and records their
		// ranges; Linkify adds spans for URLs, e-mail addresses and phone numbers; each such span
		// is swapped for a LinkSpan at the same range; each recorded anchor gets a MyURLSpan.
		// Emoticons are expanded last. null content returns null.
		if (content == null) {
			return null;
		}
		ArrayList<Segment> linksList = new ArrayList<Segment>();
		String str = parseLinkA(content, linksList);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
		Linkify.addLinks(spannableStringBuilder, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		URLSpan[] allUrlSpan = spannableStringBuilder.getSpans(0, str.length(), URLSpan.class);
		// Linkify runs on the stripped text, so an anchor label that itself looks like a URL also
		// gets a LinkSpan under the MyURLSpan added below.
		for (URLSpan urlSpan : allUrlSpan) {
			int start = spannableStringBuilder.getSpanStart(urlSpan);
			int end = spannableStringBuilder.getSpanEnd(urlSpan);
			LinkSpan linkSpan = new LinkSpan(urlSpan.getURL(), mContext);
			// Removing before setting keeps exactly one click span per Linkify match.
			spannableStringBuilder.removeSpan(urlSpan);
			spannableStringBuilder.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		for (int i = 0; i < linksList.size(); i++) {
			Segment temp = linksList.get(i);
			MyURLSpan black = new MyURLSpan(temp.getLabel());
			spannableStringBuilder.setSpan(black, temp.getStart(), temp.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Emoticon spans are added last, over text that already carries its link spans.
		EmotionParserV5.getInstance(mContext).addSmiley(spannableStringBuilder, 2);
		return spannableStringBuilder;
	}

	/**
	 * 把秒数格式化为 mm:ss
	 */
	private String getVideoTime(String videoTime) {
		// Formats a count of seconds as mm:ss. An empty value gives null, and a non-numeric one
		// makes parseInt throw.
		if (TextUtils.isEmpty(videoTime)) {
			return null;
		}
		String min = "";
		String second = "";
		// Minutes are not wrapped at 60: 125 gives "02:05" and 3725 gives "62:05".
		int totalSecond = Integer.parseInt(videoTime);
		int minInt = totalSecond / 60;
		int secondInt = totalSecond % 60;
		if (minInt < 10) {
			min = "0" + minInt;
		} else {
			min = "" + minInt;
		}
		if (secondInt < 10) {
			second = "0" + secondInt;
		} else {
			second = "" + secondInt;
		}
		return min + ":" + second;
	}

	public void bindView(View rootView, HashMap<String, Object> map, int type, int position) {
		// Mirrors newView, so each binder can cast rootView.getTag() to the holder its inflater
		// stored. A layout change for one type must be made in both switches.
		switch (type) {
			case TYPE_MSG_LEFT_TEXT:
			case TYPE_MSG_LEFT_HYPERLINK:
				bindLeftTextView(rootView, map);
				break;
			case TYPE_MSG_LEFT_IMAGE:
				bindLeftImageView(rootView, map);
				break;
			case TYPE_MSG_LEFT_GIF:
				bindLeftGifView(rootView, map);
				break;
			case TYPE_MSG_LEFT_AUDIO:
				bindLeftAudioView(rootView, map);
				break;
			case TYPE_MSG_LEFT_LOCAL:
				bindLeftLocalView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_TEXT:
			case TYPE_MSG_RIGHT_HYPERLINK:
				bindRightTextView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_IMAGE:
				bindRightImageView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_GIF:
				bindRightGifView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_AUDIO:
				bindRightAudioView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_LOCAL:
				bindRightLocalView(rootView, map);
				break;
			case TYPE_MSG_LEFT_BAR:
				bindLeftBarView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_BAR:
				bindRightBarView(rootView, map);
				break;
			case TYPE_MSG_LEFT_MULTIPIC:
				bindLeftMultipicView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_MULTIPIC:
				bindRightMultipicView(rootView, map);
				break;
			case TYPE_MSG_SINGLEPICTEXT:
				bindSinglePicTextView(rootView, map);
				break;
			case TYPE_MSG_MULTPICTEXT:
				bindMultPicTextView(rootView, map);
				break;
			case TYPE_MSG_EMAIL:
				bindEmailView(rootView, map);
				break;
			case TYPE_MSG_LEFT_NAMECARD:
				bindLeftNameCardView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_NAMECARD:
				bindRightNameCardView(rootView, map);
				break;
			case TYPE_MSG_LEFT_OL_VIDEO:
				bindLeftOnlineVideoView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_OL_VIDEO:
				bindRightOnlineVideoView(rootView, map);
				break;
			case TYPE_MSG_LEFT_GAME_LINK:
				bindLeftGameLinkView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_GAME_LINK:
				bindRightGameLinkView(rootView, map);
				break;
			case TYPE_MSG_LEFT_VIDEO:
				// The left video binder takes its arguments as (map, rootView), the reverse order
				// of the other binders.
				bindLeftVideoView(map, rootView);
				break;
			case TYPE_MSG_RIGHT_VIDEO:
				bindRightVideoView(rootView, map);
				break;
			case TYPE_MSG_LEFT_CARD:
				bindLeftOutCardView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_CARD:
				bindRightCardView(rootView, map);
				break;
			case TYPE_MSG_LEFT_OL_AUDIO:
				bindLeftOnlineAudioView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_OL_AUDIO:
				bindRightOnlineAudioView(rootView, map);
				break;
			case TYPE_MSG_LEFT_OL_CEAUDIO:
				bindLeftOnlineGifView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_OL_CEAUDIO:
				bindRightOnlineGifView(rootView, map);
				break;
			case TYPE_MSG_LEFT_VIDEO_SESSION:
				bindLeftVideoSessionView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_VIDEO_SESSION:
				bindRightVideoSessionView(rootView, map);
				break;
			case TYPE_MSG_LEFT_VOICE_SESSION:
				bindLeftVoiceSessionView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_VOICE_SESSION:
				bindRightVoiceSessionView(rootView, map);
				break;
			case TYPE_MSG_SYSTEM_TEXT:
				bindSystemTextView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_VOIP:
				bindRightVoipView(rootView, map);
				break;
			case TYPE_MSG_RIGHT_FILE:
			case TYPE_MSG_RIGHT_OFFLINE_FILE:
				bindRightFileView(rootView, map, type);
				break;
			case TYPE_MSG_LEFT_FILE:
			case TYPE_MSG_LEFT_OFFLINE_FILE:
				bindLeftFileView(rootView, map, type);
				break;
			case TYPE_MSG_FILE_DOWNLOAD_NOTIFY:
				bindFileDownloadNotifyView(rootView, map, type);
				break;
			default:
				break;
		}
	}

	private void bindLeftOnlineGifView(View rootView, HashMap<String, Object> map) {
		// Online emoticon with a tap-to-play overlay; it shows the static frame unless this row is
		// the one playing.
		AnimatedMessageHolder animatedMessageHolder = (AnimatedMessageHolder) rootView.getTag();
		initLeftData(animatedMessageHolder, map);
		String md5Id = (String) map.get("message_md5_id");
		// When the file is missing, getGifPath starts a download and returns null. The download
		// listener later calls notifyDataSetChanged, so this row rebinds with the file.
		String path = getGifPath(md5Id);
		int send_status = (Integer) map.get("send_status");
		// With no local file yet, the view is passed to loadImageMsg, and no click, touch or
		// long-click handlers are attached in this branch.
		if (TextUtils.isEmpty(path)) {
			// 如果 path 解析结果为 空
			loadImageMsg(animatedMessageHolder.animatedGif, path);
		} else {
			// 设定 动画播放的tag
			int messageType = (Integer) map.get("message_type");
			int richMessageType = (Integer) map.get("rich_message_type");
			String send_flag = (String) map.get("send_flag");
			long id = (Long) map.get("_id");
			// Strips the file name from path using lastIndexOf('/'), so a path "/d/e/x" keeps
			// "/d/e" before the prefix and md5 id are appended.
			String filePath = path.substring(0, path.lastIndexOf("/")) + "/EmShop_" + md5Id + "";
			String secondVideoUrl = (String) map.get("formated_content");
			String senderUserId = (String) map.get("sender_user_id");
			animatedMessageHolder.animatedIcon.setVisibility(View.VISIBLE);
			// The overlay and the GIF view carry identical MessageData objects whose content is
			// the local path. A tap on either reaches mOnMessageBodyClickListener with the file
			// location.
			animatedMessageHolder.animatedIcon.setTag(new MessageData(messageType, richMessageType, send_flag, path, secondVideoUrl,
					"", id, filePath, ((Integer) map.get("click_status")).intValue(), (String) map.get("content_type"),
					(String) map.get("url"), true, md5Id, "" + id, (String) map.get("formated_content"),
					send_status, senderUserId));
			animatedMessageHolder.animatedGif.setTag(new MessageData(messageType, richMessageType, send_flag, path, secondVideoUrl, "",
					id, filePath, ((Integer) map.get("click_status")).intValue(), (String) map.get("content_type"),
					(String) map.get("url"), true, md5Id, "" + id, (String) map.get("formated_content"),
					send_status, senderUserId));

			animatedMessageHolder.animatedGif.setOnClickListener(mOnMessageBodyClickListener);
			animatedMessageHolder.animatedIcon.setOnClickListener(mOnMessageBodyClickListener);

			animatedMessageHolder.animatedGif.setOnTouchListener(this);
			animatedMessageHolder.animatedGif.setOnLongClickListener(this);

			// 正在播放的消息显示动画
			if (((Long) map.get("_id")).longValue() == getMessae_ID_playing() && send_status != 2) {
				// Reached only for the row whose _id matches the playing id and whose send_status
				// is not 2. Other rows fall through to loadImageMsg and show the static frame.
				GifDrawable gifDrawable = getGifDrawable(path);
				if (gifDrawable != null) {
					animatedMessageHolder.animatedGif.setGifImageDrawable(gifDrawable);
				}
				animatedMessageHolder.animatedGif.start();
			} else {
				loadImageMsg(animatedMessageHolder.animatedGif, path);
			}
		}
	}

	private void bindRightOnlineGifView(View rootView, HashMap<String, Object> map) {

		// Sent counterpart of bindLeftOnlineGifView; it applies the SMS icon rule before the same
		// emoticon handling.
		GifMessageHolder gifMessageHolder = (GifMessageHolder) rootView.getTag();
		initRigthData(gifMessageHolder, map);

		String md5Id = (String) map.get("message_md5_id");
		String path = getGifPath(md5Id);
		int send_status = (Integer) map.get("send_status");
		int from_sms_up = (Integer) map.get("from_sms_up");
		// The SMS icon shows only for send_status 1 with from_sms_up 1, and is hidden in every
		// other case where the view exists.
		if (send_status == 1 && gifMessageHolder.smsIcon != null) {
			if (from_sms_up == 1) {
				gifMessageHolder.smsIcon.setVisibility(View.VISIBLE);
			} else {
				gifMessageHolder.smsIcon.setVisibility(View.GONE);
			}
		} else if (gifMessageHolder.smsIcon != null) {
			gifMessageHolder.smsIcon.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(path)) {
			// 如果 path 解析结果为 空
			loadImageMsg(gifMessageHolder.gifView, path);
		} else {
			// 设定 动画播放的tag
			int messageType = (Integer) map.get("message_type");
			int richMessageType = (Integer) map.get("rich_message_type");
			String send_flag = (String) map.get("send_flag");
			long id = (Long) map.get("_id");
			String filePath = path.substring(0, path.lastIndexOf("/")) + "/EmShop_" + md5Id + "";
			String secondVideoUrl = (String) map.get("formated_content");
			String senderUserId = (String) map.get("sender_user_id");
			gifMessageHolder.gifIcon.setVisibility(View.VISIBLE);
			gifMessageHolder.gifIcon.setTag(new MessageData(messageType, richMessageType, send_flag, path, secondVideoUrl, "", id,
					filePath, ((Integer) map.get("click_status")).intValue(), (String) map.get("content_type"),
					(String) map.get("url"), true, md5Id, "" + id, (String) map.get("formated_content"),
					send_status, senderUserId));
			gifMessageHolder.gifView.setTag(new MessageData(messageType, richMessageType, send_flag, path, secondVideoUrl, "", id,
					filePath, ((Integer) map.get("click_status")).intValue(), (String) map.get("content_type"),
					(String) map.get("url"), true, md5Id, "" + id, (String) map.get("formated_content"),
					send_status, senderUserId));

			gifMessageHolder.gifView.setOnClickListener(mOnMessageBodyClickListener);
			gifMessageHolder.gifIcon.setOnClickListener(mOnMessageBodyClickListener);

			gifMessageHolder.gifView.setOnTouchListener(this);
			gifMessageHolder.gifView.setOnLongClickListener(this);

			// 正在播放的消息显示动画
			if (((Long) map.get("_id")).longValue() == getMessae_ID_playing() && send_status != 2) {
				GifDrawable gifDrawable = getGifDrawable(path);
				if (gifDrawable != null) {
					gifMessageHolder.gifView.setGifImageDrawable(gifDrawable);
				}
				gifMessageHolder.gifView.start();
			} else {
				loadImageMsg(gifMessageHolder.gifView, path);
			}
		}
	}

	private void bindRightVoipView(View rootView, HashMap<String, Object> map) {
		// initRigthData runs first, because linkLayout below copies the container tag that it
		// sets.
		LinkMessageHolder textMessageHolder = (LinkMessageHolder) rootView.getTag();
		initRigthData(textMessageHolder, map);
		// 设置消息内容
		String content = (String) map.get("content");
		textMessageHolder.linkImage.setBackgroundResource(R.drawable.msg_prinofen_call_right);
		textMessageHolder.linkText.setText(content);
		// 8 is the message_type that getItemViewType maps to this view type. The voice and video
		// session binders store 24 and 7 the same way.
		textMessageHolder.linkLayout.setTag(R.id.message_video_and_chat, Integer.valueOf(8));
		textMessageHolder.linkLayout.setTag(textMessageHolder.container.getTag());
		textMessageHolder.linkLayout.setOnLongClickListener(this);
		textMessageHolder.linkLayout.setOnTouchListener(this);
	}

	private void bindRightFileView(View rootView, HashMap<String, Object> map, int type) {

		// Binds a sent file on the AudioMessageHolder mapping from newRightFileSessionView. File
		// name, size and icon come first, then the transfer controls according to send_status, or
		// to receive_status in cloud records.
		AudioMessageHolder audioMessageHolder = (AudioMessageHolder) rootView.getTag();
		initRightFileData(audioMessageHolder, map);
		// Makes the shared progress view visible before audioProgress, the same widget, is shown
		// or hidden per status below.
		audioMessageHolder.progressView.setVisibility(View.VISIBLE);
		audioMessageHolder.retryView.setVisibility(View.VISIBLE);

		String formatedString = (String) map.get("formated_content");
		// Online files are parsed from an object element and offline files from a file element of
		// formated_content. Any other type logs and returns before touching the views.
		CaiyunFileInfo cfi;
		if (TYPE_MSG_RIGHT_FILE == type) {
			cfi = ObjectXmlUtils.parseObjectElement(formatedString);
		} else if (TYPE_MSG_RIGHT_OFFLINE_FILE == type) {
			cfi = ObjectXmlUtils.parseFileElement(formatedString);
		} else {
			PrinofenLog.error("", "");
			return;
		}

		audioMessageHolder.titleText.setText("");
		audioMessageHolder.lengthText.setText("");
		String filePath = (String) map.get("content");
		// Name precedence: cfi.fileName when non-empty, else the row's content, else an empty
		// string.
		if (TextUtils.isEmpty(cfi.fileName)) {
			if (TextUtils.isEmpty(filePath)) {
				filePath = "";
			}
		} else {
			filePath = cfi.fileName;
		}

		audioMessageHolder.lengthText.setText(FileTransferUtil.getDisplayName(filePath));
		audioMessageHolder.bitrateText.setText("");
		if (cfi != null) {
			int length = 0;
			if (!TextUtils.isEmpty(cfi.fileSize)) {
				// Integer.valueOf throws NumberFormatException for a non-numeric size or one above
				// Integer.MAX_VALUE, about 2 GB. An empty size leaves length at 0.
				length = Integer.valueOf(cfi.fileSize);
			}
			if (cfi.fileSize != null) {
				audioMessageHolder.bitrateText.setText(FileTransferUtil.formatSize(length));
			}
		}
		if (mOnMessageBodyClickListener != null) {
			audioMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
		}

		// All controls start hidden and the bar visible; each status below enables only what it
		// needs.
		int sendStatus = (Integer) map.get("send_status");
		audioMessageHolder.stopIcon.setVisibility(View.GONE);
		audioMessageHolder.waveIcon.setVisibility(View.GONE);
		audioMessageHolder.loadingIcon.setVisibility(View.GONE);
		audioMessageHolder.downloadView.setVisibility(View.GONE);
		audioMessageHolder.audioProgress.setVisibility(View.VISIBLE);
		audioMessageHolder.sizeText.setText("");
		long messageIdplaying = (Long) map.get("_id");
		FileTransferUtil.setFileIcon(audioMessageHolder.playIcon, filePath);
		// The tag "displaying_id" + _id lets showFilePercent find this bar with findViewWithTag.
		// The tag is rewritten on every bind, so a recycled bar answers only for its current row.
		audioMessageHolder.audioProgress.setTag("displaying_id" + messageIdplaying);
		PrinofenLog.debug("", "bindView" + messageIdplaying + ":" + audioMessageHolder.audioProgress.hashCode());
		// Cloud records hide the bar and delegate to the AudioMessageHolder form of
		// showFileDownload, using receive_status.
		if (isCloudRecord) {
			audioMessageHolder.audioProgress.setVisibility(View.GONE);
			showFileDownload(type, audioMessageHolder, ((Integer) map.get("receive_status")).intValue(), messageIdplaying, cfi);
		} else {
			// send_status 2 and 4 show a control plus the progress restored from filePercentList,
			// then return. 3 shows the failure icon and drops the cached progress. 1 and 32 fall
			// through to check the receiver's progress, and any other value returns.
			switch (sendStatus) {
				case 1:
					break;
				case 2:
					audioMessageHolder.sizeText.setText("");
					// The pause button appears only while the file has neither a link URL nor a
					// file id. It carries the id, plus the view type under its own key.
					if (TextUtils.isEmpty(cfi.linkUrl) && TextUtils.isEmpty(cfi.fileId)) {
						audioMessageHolder.waveIcon.setVisibility(View.VISIBLE);
						audioMessageHolder.waveIcon.setTag(Long.valueOf(messageIdplaying));
						audioMessageHolder.waveIcon.setTag(R.id.imageview_msg_send_pause, Integer.valueOf(type));
					}
					PrinofenLog.debug("", "" + messageIdplaying);
					setProgressBar(audioMessageHolder, cfi, messageIdplaying);
					return;
				// A failure clears the cached byte count, so a later retry starts its bar from 0.
				case 3:
					audioMessageHolder.downloadView.setVisibility(View.VISIBLE);
					audioMessageHolder.audioProgress.setVisibility(View.GONE);
					audioMessageHolder.sizeText.setText("");
					filePercentList.remove(Long.valueOf(messageIdplaying));
					PrinofenLog.debug("", "" + messageIdplaying + "");
					return;
				case 4:
					audioMessageHolder.loadingIcon.setVisibility(View.VISIBLE);
					audioMessageHolder.loadingIcon.setTag(Long.valueOf(messageIdplaying));
					audioMessageHolder.loadingIcon.setTag(R.id.imageview_msg_send_repay, Integer.valueOf(type));
					audioMessageHolder.audioProgress.setVisibility(View.VISIBLE);
					audioMessageHolder.sizeText.setText("");
					setProgressBar(audioMessageHolder, cfi, messageIdplaying);
					PrinofenLog.debug("", "" + messageIdplaying);
					return;
				// 32 hides the bar, then shares the post-switch check with status 1.
				case 32:
					audioMessageHolder.audioProgress.setVisibility(View.GONE);
					break;
				default:
					return;
			}
			audioMessageHolder.sizeText.setText("");
			audioMessageHolder.audioProgress.setVisibility(View.GONE);
			// After a completed send, receive_status 1 or 4 shows the receiver's progress from the
			// cache; any other value drops the cached entry.
			int status = (Integer) map.get("receive_status");
			if (status != 1 && status != 4) {
				filePercentList.remove(Long.valueOf(messageIdplaying));
				PrinofenLog.debug("", "" + messageIdplaying + "");
			} else {
				// 已发送，对方接收中
				audioMessageHolder.audioProgress.setVisibility(View.VISIBLE);
				PrinofenLog.debug("", "已发送下载中" + messageIdplaying);
				setProgressBar(audioMessageHolder, cfi, messageIdplaying);
			}
		}

	}

	private void bindLeftFileView(View rootView, HashMap<String, Object> map, int type) {

		// Binds a received file. Name and size come from the parsed file info, then
		// showFileDownload chooses the controls from receive_status.
		FileMessageHolder messageHolder = (FileMessageHolder) rootView.getTag();
		initLeftData(messageHolder, map);
		String formatedString = (String) map.get("formated_content");
		CaiyunFileInfo cfi;
		// Same element choice as bindRightFileView: the object element for online files and the
		// file element for offline ones.
		if (TYPE_MSG_LEFT_FILE == type) {
			cfi = ObjectXmlUtils.parseObjectElement(formatedString);
		} else if (TYPE_MSG_LEFT_OFFLINE_FILE == type) {
			cfi = ObjectXmlUtils.parseFileElement(formatedString);
		} else {
			PrinofenLog.error("", "");
			return;
		}
		messageHolder.fileName.setText("");
		if (cfi != null) {
			messageHolder.statusText.setText(FileTransferUtil.getDisplayName(cfi.fileName));
			if (TextUtils.isEmpty(cfi.fileSize)) {
				messageHolder.percentText.setText("");
			} else {
				// The size is parsed as a long here for display, but setProgressBar parses it with
				// Integer.valueOf for the bar maximum.
				messageHolder.percentText.setText(FileTransferUtil.formatSize(Long.valueOf(cfi.fileSize).longValue()));
			}
		}
		if (mOnMessageBodyClickListener != null) {
			messageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
		}

		// All controls and the bar start hidden; showFileDownload turns on the ones for the
		// current receive_status.
		messageHolder.progressBar.setVisibility(View.GONE);
		messageHolder.receiveIcon.setVisibility(View.GONE);
		messageHolder.sendIcon.setVisibility(View.GONE);
		messageHolder.cancelIcon.setVisibility(View.GONE);
		messageHolder.pauseIcon.setVisibility(View.GONE);
		messageHolder.fileSize.setText("");
		int receiveStatus = (Integer) map.get("receive_status");
		long messageIdplaying = (Long) map.get("_id");
		messageHolder.progressBar.setTag("displaying_id" + messageIdplaying);
		PrinofenLog.debug("", "bindView" + messageIdplaying + ":" + messageHolder.progressBar.hashCode());
		showFileDownload(type, messageHolder, receiveStatus, messageIdplaying, cfi);
		FileTransferUtil.setFileIcon(messageHolder.fileIcon, cfi.fileName);
		if (isCloudRecord) {
		}
	}

	private void bindFileDownloadNotifyView(View rootView, HashMap<String, Object> map, int type) {
		// Shows a resource prefix followed by the content in double quotes, for example the prefix
		// then "report.pdf".
		FileMessageHolder messageHolder = (FileMessageHolder) rootView.getTag();
		String content = (String) map.get("content");
		messageHolder.timeText.setText(mContext.getResources().getString(R.string.file_download_notify) + "\"" + content + "\"");
	}

	/**
	 * 按接收状态刷新文件消息的控制按钮和进度
	 *
	 * @param messageHolder
	 * @param receiveStatus
	 * @param messageIdplaying
	 * @param cfi
	 */
	private void showFileDownload(int type, FileMessageHolder messageHolder, int receiveStatus, long messageIdplaying,
			CaiyunFileInfo cfi) {
		// Controls per receive_status. 1 shows the bar and a pause button; 3 shows a retry button
		// outside cloud records; 0 shows a start button; 4 shows the bar and a cancel button. 2
		// and 3 drop the cached byte count, and other values are only logged.
		if (1 == receiveStatus) {
			messageHolder.fileSize.setText("");
			messageHolder.progressBar.setVisibility(View.VISIBLE);
			messageHolder.sendIcon.setVisibility(View.VISIBLE);
			messageHolder.sendIcon.setTag(Long.valueOf(messageIdplaying));
			// Each button gets the message id as its default tag and the view type under its own
			// view id, so a shared click handler can tell online from offline files.
			messageHolder.sendIcon.setTag(R.id.imageview_msg_send_pause, Integer.valueOf(type));
			setProgressBar(messageHolder, cfi, messageIdplaying);
			PrinofenLog.debug("", "" + messageIdplaying);
		} else if (3 == receiveStatus) {
			messageHolder.fileSize.setText("");
			if (!isCloudRecord) {
				messageHolder.pauseIcon.setVisibility(View.VISIBLE);
				messageHolder.pauseIcon.setTag(Long.valueOf(messageIdplaying));
				messageHolder.pauseIcon.setTag(R.id.imageview_load_file_failed, Integer.valueOf(type));
			}
			filePercentList.remove(Long.valueOf(messageIdplaying));
			PrinofenLog.debug("", "" + messageIdplaying + "");
		} else if (2 == receiveStatus) {
			messageHolder.fileSize.setText("");
			filePercentList.remove(Long.valueOf(messageIdplaying));
			PrinofenLog.debug("", "" + messageIdplaying + "");
		} else if (receiveStatus == 0) {
			messageHolder.fileSize.setText("");
			messageHolder.receiveIcon.setVisibility(View.VISIBLE);
			messageHolder.receiveIcon.setTag(Long.valueOf(messageIdplaying));
			messageHolder.receiveIcon.setTag(R.id.imageview_msg_send_start, Integer.valueOf(type));
			PrinofenLog.debug("", "" + messageIdplaying);
		} else if (4 == receiveStatus) {
			messageHolder.progressBar.setVisibility(View.VISIBLE);
			messageHolder.fileSize.setText("");
			messageHolder.cancelIcon.setVisibility(View.VISIBLE);
			messageHolder.cancelIcon.setTag(Long.valueOf(messageIdplaying));
			messageHolder.cancelIcon.setTag(R.id.imageview_msg_send_repay, Integer.valueOf(type));
			PrinofenLog.debug("", "" + messageIdplaying);
			setProgressBar(messageHolder, cfi, messageIdplaying);
		} else {
			PrinofenLog.error("", "");
		}
	}

	private void setProgressBar(final FileMessageHolder messageHolder, CaiyunFileInfo cfi, long messageIdplaying) {
		// Restores progress after a rebind. filePercentList holds the byte count that
		// showFilePercent last stored, and the maximum is the file size in bytes, so 1,250,000 of
		// 5,000,000 draws the bar at a quarter. With no entry the bar starts at 0.
		int percent;
		if (filePercentList.containsKey(messageIdplaying)) {
			percent = filePercentList.get(messageIdplaying).intValue();
			PrinofenLog.debug("", "" + messageIdplaying + ":" + messageHolder.progressBar.hashCode() + ":"
					+ String.valueOf(filePercentList.get(Long.valueOf(messageIdplaying))));
		} else {
			percent = 0;
		}
		// An empty size sets the maximum to 0; a size above Integer.MAX_VALUE makes
		// Integer.valueOf throw.
		messageHolder.progressBar.setMax(!TextUtils.isEmpty(cfi.fileSize) ? Integer.valueOf(cfi.fileSize).intValue() : 0);
		messageHolder.progressBar.setProgress(percent);
	}

	private void showFileDownload(int type, AudioMessageHolder messageHolder, int receiveStatus, long messageIdplaying,
			CaiyunFileInfo cfi) {
		// Sent-file form used for cloud records, with the same receive_status cases. It shows the
		// bar for 1 and 4 and drops the byte cache for 2 and 3.
		if (1 == receiveStatus) {
			// 接收中
			messageHolder.sizeText.setText("");
			messageHolder.audioProgress.setVisibility(View.VISIBLE);
			setProgressBar(messageHolder, cfi, messageIdplaying);
			PrinofenLog.debug("", "" + messageIdplaying);
		} else if (3 == receiveStatus) {
			messageHolder.sizeText.setText("");
			if (!isCloudRecord) {
				messageHolder.errorIcon.setVisibility(View.VISIBLE);
				messageHolder.errorIcon.setTag(Long.valueOf(messageIdplaying));
				messageHolder.errorIcon.setTag(R.id.imageview_load_file_failed, Integer.valueOf(type));
			}
			filePercentList.remove(Long.valueOf(messageIdplaying));
			PrinofenLog.debug("", "" + messageIdplaying + "");
		} else if (2 == receiveStatus) {
			messageHolder.sizeText.setText("");
			filePercentList.remove(Long.valueOf(messageIdplaying));
			PrinofenLog.debug("", "" + messageIdplaying + "");
		} else if (receiveStatus == 0) {
			// 未接收状态
			messageHolder.sizeText.setText("");
			PrinofenLog.debug("", "" + messageIdplaying);
		} else if (4 == receiveStatus) {
			messageHolder.audioProgress.setVisibility(View.VISIBLE);
			messageHolder.sizeText.setText("");
			PrinofenLog.debug("", "" + messageIdplaying);
			setProgressBar(messageHolder, cfi, messageIdplaying);
		} else {
			PrinofenLog.error("", "");
		}
	}

	private void setProgressBar(final AudioMessageHolder messageHolder, CaiyunFileInfo cfi, long messageIdplaying) {
		// Same restore as the FileMessageHolder form, applied to audioProgress.
		int percent;
		if (filePercentList.containsKey(messageIdplaying)) {
			percent = filePercentList.get(messageIdplaying).intValue();
			PrinofenLog.debug("", "" + messageIdplaying + ":" + messageHolder.audioProgress.hashCode() + ":"
					+ String.valueOf(filePercentList.get(Long.valueOf(messageIdplaying))));
		} else {
			percent = 0;
		}
		messageHolder.audioProgress.setMax(!TextUtils.isEmpty(cfi.fileSize) ? Integer.valueOf(cfi.fileSize).intValue() : 0);
		messageHolder.audioProgress.setProgress(percent);
	}

	/**
	 * 功能描述: 邮件卡片
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindEmailView(View rootView, HashMap<String, Object> map) {
		// Email card. It fills sender, title, date and body from the first media object and opens
		// the mail page on tap. The list must hold at least one entry, or get(0) throws.
		SystemMessageHolder systemMessageHolder = (SystemMessageHolder) rootView.getTag();
		String displayTime = (String) map.get("displayTime");
		if (!TextUtils.isEmpty(displayTime)) {
			systemMessageHolder.timeText.setVisibility(View.VISIBLE);
			systemMessageHolder.timeText.setText(displayTime);
		} else {
			systemMessageHolder.timeText.setVisibility(View.GONE);
		}
		final String messageId = map.get("_id").toString();

		systemMessageHolder.systemLayout.setVisibility(View.VISIBLE);
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		MediaObject mediaObject = list.get(0);
		String author = mediaObject.getSender();
		String title = mediaObject.getName();
		String time = mediaObject.getTime();
		String format = "yyyy-MM-dd";
		String convertTime = null;
		// The date is parsed as yyyy-MM-dd. On any parse failure convertTime stays null and
		// setText shows an empty date.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Date date = sdf.parse(time);
			convertTime = new SimpleDateFormat("").format(date);
		} catch (Exception e) {
			// 时间无法解析时不显示
		}
		String content = mediaObject.getContent();
		String flowUrl = mediaObject.getUrl();
		if (!TextUtils.isEmpty(flowUrl) && flowUrl.contains("")) {
			flowUrl = HttpUpAndDownloadCenter.getUrl(flowUrl).get("");
		}
		systemMessageHolder.systemText.setText(author);
		systemMessageHolder.dateText.setText(title);
		systemMessageHolder.tipText.setText(convertTime);
		systemMessageHolder.actionText.setText(content);
		systemMessageHolder.systemLayout.setTag(flowUrl);
		systemMessageHolder.systemLayout.setTag(R.id.ll_mail_edition_text_image, messageId);
		// The click reads the URL from the view tag rather than from the bound variable, so a
		// recycled layout opens the URL of its current row.
		systemMessageHolder.systemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String applicationUrl = (String) v.getTag();
				try {
					// Encodes the stored credential as UTF-8 form data once and keeps it in the
					// credential field for later clicks.
					if (TextUtils.isEmpty(credential)) {
						credential = URLEncoder.encode(StoreConfig.UserConfig.getString("ENCRYPT_CREDENTIAL", ""), "UTF-8");
					}
					applicationUrl = applicationUrl.replace("", credential);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Replaces "[key]" with "2" and percent-encodes the equals sign of "mid=" before
				// opening the page.
				applicationUrl = applicationUrl.replace("[key]", "2").replace("mid=", "mid%3D");
				String titleName = "139";
				ConversationAdapter.this.startWebviewFragment(applicationUrl, titleName);
			}
		});
		systemMessageHolder.systemLayout.setOnTouchListener(this);
		systemMessageHolder.systemLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				// The message id was stored as a string tag at bind time and is parsed back here.
				final long id = Long.parseLong(String.valueOf((String) view.getTag(R.id.ll_mail_edition_text_image)));
				ContextMenuBuilder cmBuilder = new ContextMenuBuilder();
				cmBuilder.addItem(R.id.del_msg, ConversationAdapter.this.mContext.getString(R.string.activity_contact_info_delete_msg));
				cmBuilder.addItem(R.id.del_all_msg, ConversationAdapter.this.mContext.getString(R.string.activity_conversation_delete_allmsg));
				View.OnClickListener menuItemsClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int itemId = v.getId();
						if (itemId == R.id.del_msg) {
							deleteMessage(id, null, null);
						} else if (itemId == R.id.del_all_msg) {
							deleteAllMessage();
						}
					}
				};

				// Shows the delete menu at the inherited downPoint coordinates. The item ids
				// choose deleteMessage for this message or deleteAllMessage, and dismissal goes
				// through PopupDismissListener.
				bubbleContextMenu = BubbleContextMenu.showAtLocation(view, (int) downPoint.x, (int) downPoint.y, cmBuilder,
						menuItemsClickListener);
				bubbleContextMenu.setOnDismissListener(ConversationAdapter.this.new PopupDismissListener());
				cancelSpanClick(view);
				// Returns false, leaving the long press unconsumed.
				return false;
			}
		});

	}

	/**
	 * 功能描述: 多图文消息
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindMultPicTextView(View rootView, HashMap<String, Object> map) {
		// Multi-entry card: entry 0 goes to the large main frame and entries 1 to 8 go to frames 1
		// to 8. get(0) throws on an empty list.
		ComplexMessageHolder complexMessageHolder = (ComplexMessageHolder) rootView.getTag();
		String content = (String) map.get("formated_content");
		String messageId = map.get("_id").toString();

		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		int size = list.size();
		MediaObject mediaObject = list.get(0);
		String title = mediaObject.getName();
		String thumbUrl = mediaObject.getPicUrl();
		String linkUrl = mediaObject.getUrl();
		String displayTime = (String) map.get("displayTime");
		if (!TextUtils.isEmpty(displayTime)) {
			complexMessageHolder.timeText.setVisibility(View.VISIBLE);
			complexMessageHolder.timeText.setText(displayTime);
		} else {
			complexMessageHolder.timeText.setVisibility(View.GONE);
		}
		complexMessageHolder.rootLayout.setVisibility(View.VISIBLE);
		complexMessageHolder.gridLayout.setVisibility(View.VISIBLE);
		complexMessageHolder.text1.setText(title);
		complexMessageHolder.gridLayout.setTag(linkUrl);
		complexMessageHolder.gridLayout.setTag(R.id.fl_complex_main, messageId);
		complexMessageHolder.gridLayout.setTag(R.id.conversation_mult_pic_text, content);
		// Each frame carries the link URL as its default tag, and the message id, the full
		// formated content and its entry index under keys. One shared click listener can then tell
		// which entry was tapped.
		complexMessageHolder.gridLayout.setTag(R.id.conversation_mult_pic_text_index, Integer.valueOf(0));
		complexMessageHolder.icon1.setImageResource(R.drawable.pf_composing_big);
		complexMessageHolder.gridLayout.setOnClickListener(mOnMessageBodyClickListener);
		complexMessageHolder.gridLayout.setOnTouchListener(this);
		complexMessageHolder.gridLayout.setOnLongClickListener(this);

		// Sets the placeholder before the load, so the main picture stops showing an earlier row's
		// image as soon as the row is bound.
		loadImageMsgByUrl(complexMessageHolder.icon1, thumbUrl, mediaObject.getAttributes(), null, -1, null, null);
		// All sub-frames are hidden, then the fall-through switch reveals frames 1 to size-1. A
		// list of 4 enters at case 3 and shows frames 3, 2 and 1. Size 1 shows none, and a size
		// above 9 reaches default and also shows none.
		complexMessageHolder.frame8.setVisibility(View.GONE);
		complexMessageHolder.frame7.setVisibility(View.GONE);
		complexMessageHolder.frame6.setVisibility(View.GONE);
		complexMessageHolder.frame5.setVisibility(View.GONE);
		complexMessageHolder.frame4.setVisibility(View.GONE);
		complexMessageHolder.frame3.setVisibility(View.GONE);
		complexMessageHolder.frame2.setVisibility(View.GONE);
		complexMessageHolder.frame1.setVisibility(View.GONE);
		// 按子条目数量依次显示（有意贯穿）
		switch (size - 1) {
			case 8:
				complexMessageHolder.frame8.setVisibility(View.VISIBLE);
			case 7:
				complexMessageHolder.frame7.setVisibility(View.VISIBLE);
			case 6:
				complexMessageHolder.frame6.setVisibility(View.VISIBLE);
			case 5:
				complexMessageHolder.frame5.setVisibility(View.VISIBLE);
			case 4:
				complexMessageHolder.frame4.setVisibility(View.VISIBLE);
			case 3:
				complexMessageHolder.frame3.setVisibility(View.VISIBLE);
			case 2:
				complexMessageHolder.frame2.setVisibility(View.VISIBLE);
			case 1:
				complexMessageHolder.frame1.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// Entries beyond index 8 reach the default case and are skipped.
		for (int i = 1; i < size; i++) {
			mediaObject = list.get(i);
			String text = mediaObject.getName();
			String url = mediaObject.getPicUrl();
			String link = mediaObject.getUrl();
			switch (i) {
				case 1:
					complexMessageHolder.text2.setText(text);
					complexMessageHolder.frame1.setTag(link);
					complexMessageHolder.frame1.setTag(R.id.fl_complex_main, messageId);
					complexMessageHolder.frame1.setTag(R.id.conversation_mult_pic_text, content);
					complexMessageHolder.frame1.setTag(R.id.conversation_mult_pic_text_index, Integer.valueOf(i));

					complexMessageHolder.frame1.setOnClickListener(mOnMessageBodyClickListener);
					complexMessageHolder.frame1.setOnTouchListener(this);
					complexMessageHolder.frame1.setOnLongClickListener(this);
					loadImageMsgByUrl(complexMessageHolder.icon2, url, mediaObject.getAttributes(), null, -1, null, null);
					break;
				case 2:
					complexMessageHolder.text3.setText(text);
					complexMessageHolder.frame2.setTag(link);
					complexMessageHolder.frame2.setTag(R.id.fl_complex_main, messageId);
					complexMessageHolder.frame2.setTag(R.id.conversation_mult_pic_text, content);
					complexMessageHolder.frame2.setTag(R.id.conversation_mult_pic_text_index, Integer.valueOf(i));

					complexMessageHolder.frame2.setOnClickListener(mOnMessageBodyClickListener);
					complexMessageHolder.frame2.setOnTouchListener(this);
					complexMessageHolder.frame2.setOnLongClickListener(this);
					loadImageMsgByUrl(complexMessageHolder.icon3, url, mediaObject.getAttributes(), null, -1, null, null);
					break;
				case 3:
					complexMessageHolder.text4.setText(text);
					complexMessageHolder.frame3.setTag(link);
					complexMessageHolder.frame3.setTag(R.id.fl_complex_main, messageId);
					complexMessageHolder.frame3.setTag(R.id.conversation_mult_pic_text, content);
					complexMessageHolder.frame3.setTag(R.id.conversation_mult_pic_text_index, Integer.valueOf(i));

					complexMessageHolder.frame3.setOnClickListener(mOnMessageBodyClickListener);
					complexMessageHolder.frame3.setOnTouchListener(this);
					complexMessageHolder.frame3.setOnLongClickListener(this);
					loadImageMsgByUrl(complexMessageHolder.icon4, url, mediaObject.getAttributes(), null, -1, null, null);
					break;
				case 4:
					complexMessageHolder.text5.setText(text);
					complexMessageHolder.frame4.setTag(link);
					complexMessageHolder.frame4.setTag(R.id.fl_complex_main, messageId);
					complexMessageHolder.frame4.setTag(R.id.conversation_mult_pic_text, content);
					complexMessageHolder.frame4.setTag(R.id.conversation_mult_pic_text_index, Integer.valueOf(i));

					complexMessageHolder.frame4.setOnClickListener(mOnMessageBodyClickListener);
					complexMessageHolder.frame4.setOnTouchListener(this);
					complexMessageHolder.frame4.setOnLongClickListener(this);
					loadImageMsgByUrl(complexMessageHolder.icon5, url, mediaObject.getAttributes(), null, -1, null, null);
					break;
				case 5:
					complexMessageHolder.text6.setText(text);
					complexMessageHolder.frame5.setTag(link);
					complexMessageHolder.frame5.setTag(R.id.fl_complex_main, messageId);
					complexMessageHolder.frame5.setTag(R.id.conversation_mult_pic_text, content);
					complexMessageHolder.frame5.setTag(R.id.conversation_mult_pic_text_index, Integer.valueOf(i));

					complexMessageHolder.frame5.setOnClickListener(mOnMessageBodyClickListener);
					complexMessageHolder.frame5.setOnTouchListener(this);
					complexMessageHolder.frame5.setOnLongClickListener(this);
					loadImageMsgByUrl(complexMessageHolder.icon6, url, mediaObject.getAttributes(), null, -1, null, null);
					break;
				case 6:
					complexMessageHolder.text7.setText(text);
					complexMessageHolder.frame6.setTag(link);
					complexMessageHolder.frame6.setTag(R.id.fl_complex_main, messageId);
					complexMessageHolder.frame6.setTag(R.id.conversation_mult_pic_text, content);
					complexMessageHolder.frame6.setTag(R.id.conversation_mult_pic_text_index, Integer.valueOf(i));

					complexMessageHolder.frame6.setOnClickListener(mOnMessageBodyClickListener);
					complexMessageHolder.frame6.setOnTouchListener(this);
					complexMessageHolder.frame6.setOnLongClickListener(this);
					loadImageMsgByUrl(complexMessageHolder.icon7, url, mediaObject.getAttributes(), null, -1, null, null);
					break;
				case 7:
					complexMessageHolder.text8.setText(text);
					complexMessageHolder.frame7.setTag(link);
					complexMessageHolder.frame7.setTag(R.id.fl_complex_main, messageId);
					complexMessageHolder.frame7.setTag(R.id.conversation_mult_pic_text, content);
					complexMessageHolder.frame7.setTag(R.id.conversation_mult_pic_text_index, Integer.valueOf(i));

					complexMessageHolder.frame7.setOnClickListener(mOnMessageBodyClickListener);
					complexMessageHolder.frame7.setOnTouchListener(this);
					complexMessageHolder.frame7.setOnLongClickListener(this);
					loadImageMsgByUrl(complexMessageHolder.icon8, url, mediaObject.getAttributes(), null, -1, null, null);
					break;
				case 8:
					complexMessageHolder.extraText.setText(text);
					complexMessageHolder.frame8.setTag(link);
					complexMessageHolder.frame8.setTag(R.id.fl_complex_main, messageId);
					complexMessageHolder.frame8.setTag(R.id.conversation_mult_pic_text, content);
					complexMessageHolder.frame8.setTag(R.id.conversation_mult_pic_text_index, Integer.valueOf(i));

					complexMessageHolder.frame8.setOnClickListener(mOnMessageBodyClickListener);
					complexMessageHolder.frame8.setOnTouchListener(this);
					complexMessageHolder.frame8.setOnLongClickListener(this);
					loadImageMsgByUrl(complexMessageHolder.extraIcon, url, mediaObject.getAttributes(), null, -1, null, null);
					break;
				default:
					break;
			}

		}

	}

	/**
	 * 功能描述: 单图文消息
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindSinglePicTextView(View rootView, HashMap<String, Object> map) {
		// Single-entry card. The tap target carries formated_content, and the URL and id tags are
		// set only when the list has a non-null first entry.
		TimeMessageHolder timeMessageHolder = (TimeMessageHolder) rootView.getTag();

		String content = (String) map.get("formated_content");
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		String displayTime = (String) map.get("displayTime");
		if (!TextUtils.isEmpty(displayTime)) {
			timeMessageHolder.timeText.setVisibility(View.VISIBLE);
			timeMessageHolder.timeText.setText(displayTime);
		} else {
			timeMessageHolder.timeText.setVisibility(View.GONE);
		}
		timeMessageHolder.timeLayout.setOnClickListener(mOnMessageBodyClickListener);
		timeMessageHolder.timeLayout.setTag(R.id.conversation_single_pic_text, content);
		timeMessageHolder.timeLayout.setOnTouchListener(this);
		timeMessageHolder.timeLayout.setOnLongClickListener(this);
		if (list != null && list.size() > 0 && list.get(0) != null) {
			MediaObject mediaObject = list.get(0);
			timeMessageHolder.dateText.setText(mediaObject.getName());
			timeMessageHolder.weekText.setText(mediaObject.getNumber());

			String infoText = mediaObject.getContent();

			timeMessageHolder.infoText.setText(infoText);
			timeMessageHolder.avatarView.setImageResource(R.drawable.pf_composing_big);
			String photoUrl = mediaObject.getPicUrl();
			loadImageMsgByUrl(timeMessageHolder.avatarView, photoUrl, mediaObject.getAttributes(), null, -1, null, null);

			timeMessageHolder.timeLayout.setTag(mediaObject.getUrl());
			timeMessageHolder.timeLayout.setTag(R.id.ll_simple_edition_text_image, map.get("_id").toString());
		}

	}

	/**
	 * 功能描述: 游戏链接
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindRightGameLinkView(View rootView, HashMap<String, Object> map) {

		// The card is filled only when the first media object is of type APP. getType() must be
		// non-null, because equals is called on it.
		LocationMessageHolder locationMessageHolder = (LocationMessageHolder) rootView.getTag();
		// 填充数据
		initRigthData(locationMessageHolder, map);
		final String content = (String) map.get("formated_content");
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0) {
			MediaObject mediaObject = list.get(0);

			if (mediaObject.getType().equals("APP")) {
				String linkUrl = mediaObject.getUrl();
				String title = mediaObject.getName();
				String thumbUrl = mediaObject.getThumb();
				String content1 = mediaObject.getContent();
				locationMessageHolder.addressText.setText(title);
				locationMessageHolder.distanceText.setText(content1);

				String sourceString = mediaObject.getSource();

				// The source line is set only when a source exists.
				if (!TextUtils.isEmpty(sourceString)) {
					locationMessageHolder.detailText.setText(mContext.getResources().getString(R.string.app_msg_from, sourceString));
				}
				loadImageMsgByUrl(locationMessageHolder.mapIcon, thumbUrl, mediaObject.getAttributes(), null,
						R.drawable.conversation_image_message_icon_default, null, null);
				// The link is stored under a tag key and read back in the click listener, which
				// passes it to startWebviewFragment together with formated_content.
				locationMessageHolder.container.setTag(R.id.tv_msg_gamelink_source, linkUrl);
				locationMessageHolder.container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = (String) v.getTag(R.id.tv_msg_gamelink_source);
						startWebviewFragment(url, content);
					}

				});
			}

		}
	}

	/**
	 * 功能描述: 游戏链接
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindLeftGameLinkView(View rootView, HashMap<String, Object> map) {

		// Received counterpart of bindRightGameLinkView, with the same APP check and click
		// behaviour.
		LinkCardMessageHolder linkCardMessageHolder = (LinkCardMessageHolder) rootView.getTag();
		// 填充数据
		initLeftData(linkCardMessageHolder, map);
		final String content = (String) map.get("formated_content");
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0) {
			MediaObject mediaObject = list.get(0);
			if (mediaObject.getType().equals("APP")) {
				String linkUrl = mediaObject.getUrl();
				String title = mediaObject.getName();
				String thumbUrl = mediaObject.getThumb();
				String content1 = mediaObject.getContent();

				linkCardMessageHolder.cardTitle.setText(title);

				linkCardMessageHolder.cardSummary.setText(content1);

				String sourceString = mediaObject.getSource();

				if (!TextUtils.isEmpty(sourceString)) {
					linkCardMessageHolder.cardSource.setText(mContext.getResources().getString(R.string.app_msg_from, sourceString));
				}
				loadImageMsgByUrl(linkCardMessageHolder.cardThumb, thumbUrl, mediaObject.getAttributes(), null,
						R.drawable.conversation_image_message_icon_default, null, null);
				linkCardMessageHolder.container.setTag(R.id.tv_msg_gamelink_source, linkUrl);

				linkCardMessageHolder.container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = (String) v.getTag(R.id.tv_msg_gamelink_source);
						startWebviewFragment(url, content);
					}

				});
			}
		}
	}

	/**
	 * 外部卡片
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindLeftOutCardView(View rootView, HashMap<String, Object> map) {
		// Outside card, filled only when the first media object is of type OUT_CARD. Its logo
		// downloads with rounded corners, and getSavePathTask writes the saved path back to the
		// message's content column.
		NoteMessageHolder noteMessageHolder = (NoteMessageHolder) rootView.getTag();
		// 填充数据
		initLeftData(noteMessageHolder, map);
		final String content = (String) map.get("formated_content");
		long aid = (Long) map.get("_id");
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0 && list.get(0).getType().equals("OUT_CARD")) {
			MediaObject mediaObject = list.get(0);
			String title = mediaObject.getName();
			String xid = mediaObject.getSource();
			String source = mediaObject.getContent();
			String logo = mediaObject.getThumb();
			String linkUrl = mediaObject.getUrl();
			if (!TextUtils.isEmpty(title)) {
				noteMessageHolder.noteDate.setText(title);
			}
			noteMessageHolder.noteTitle.setText(source);
			if (!TextUtils.isEmpty(xid)) {
				noteMessageHolder.noteBody.setVisibility(View.VISIBLE);
				noteMessageHolder.noteBody.setText(mContext.getResources().getString(R.string.conversation_outcard_come_from, xid));
			} else {
				noteMessageHolder.noteBody.setVisibility(View.GONE);
			}
			loadImageMsgByUrl(noteMessageHolder.noteIcon, logo, mediaObject.getAttributes(), getSavePathTask(aid),
					R.drawable.conversation_outcard_left_default_icon, getBitmapProcess(), null);
			// A source equal to the conversation_outcard_beside_source string sends taps to
			// PrinofenBesideChannel.showDetailBroadcast. Any other source opens the link in a web
			// view activity.
			if (xid.equals(mContext.getResources().getString(R.string.conversation_outcard_beside_source))) {
				noteMessageHolder.container.setTag(R.id.textview_msg_outcard_content, Boolean.valueOf(true));
			} else {
				noteMessageHolder.container.setTag(R.id.textview_msg_outcard_content, Boolean.valueOf(false));
			}
			noteMessageHolder.container.setTag(R.id.textview_msg_outcard_source, linkUrl);
			noteMessageHolder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = (String) v.getTag(R.id.textview_msg_outcard_source);
					if ((Boolean) v.getTag(R.id.textview_msg_outcard_content)) {
						PrinofenBesideChannel.getChannelInstance().showDetailBroadcast(url);
					} else {
						startWebviewActivity(url, content);
					}
				}
			});
		}
	}

	private void bindRightCardView(View rootView, HashMap<String, Object> map) {
		// Sent counterpart of bindLeftOutCardView, with the same OUT_CARD rule and click routing.
		PictureMessageHolder pictureMessageHolder = (PictureMessageHolder) rootView.getTag();
		// 填充数据
		initRigthData(pictureMessageHolder, map);
		final String content = (String) map.get("formated_content");
		long aid = (Long) map.get("_id");
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0 && list.get(0).getType().equals("OUT_CARD")) {
			MediaObject mediaObject = list.get(0);
			String title = mediaObject.getName();
			String xid = mediaObject.getSource();
			String source = mediaObject.getContent();
			String logo = mediaObject.getThumb();
			String linkUrl = mediaObject.getUrl();
			if (!TextUtils.isEmpty(title)) {
				pictureMessageHolder.trailText.setText(title);
			}
			pictureMessageHolder.captionText.setText(source);
			if (!TextUtils.isEmpty(xid)) {
				pictureMessageHolder.sizeText.setVisibility(View.VISIBLE);
				pictureMessageHolder.sizeText.setText(mContext.getResources().getString(R.string.conversation_outcard_come_from, xid));
			} else {
				pictureMessageHolder.sizeText.setVisibility(View.GONE);
			}
			loadImageMsgByUrl(pictureMessageHolder.pictureView, logo, mediaObject.getAttributes(), getSavePathTask(aid),
					R.drawable.conversation_outcard_right_default_icon, getBitmapProcess(), null);
			if (xid.equals(mContext.getResources().getString(R.string.conversation_outcard_beside_source))) {
				pictureMessageHolder.container.setTag(R.id.textview_msg_outcard_content, Boolean.valueOf(true));
			} else {
				pictureMessageHolder.container.setTag(R.id.textview_msg_outcard_content, Boolean.valueOf(false));
			}
			pictureMessageHolder.container.setTag(R.id.textview_msg_outcard_source, linkUrl);
			pictureMessageHolder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = (String) v.getTag(R.id.textview_msg_outcard_source);
					if ((Boolean) v.getTag(R.id.textview_msg_outcard_content)) {
						PrinofenBesideChannel.getChannelInstance().showDetailBroadcast(url);
					} else {
						startWebviewActivity(url, content);
					}
				}
			});
		}
	}

	private void bindRightNameCardView(View rootView, HashMap<String, Object> map) {
		// Sent name card. The card type decides which of the number and phone lines show, and a
		// tap opens contact details with the card's sid, phone and name.
		VideoMessageHolder contactMessageHolder = (VideoMessageHolder) rootView.getTag();
		initRigthData(contactMessageHolder, map);
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0) {
			MediaObject mediaObject = list.get(0);
			String cardType = mediaObject.getType();
			String userId = mediaObject.getUserId();
			final String name = TextFormatter.format(mediaObject.getName());
			final String sid = mediaObject.getSid();
			final String phone = mediaObject.getMobile();
			String portraitUrl = mediaObject.getPortraitUrl();
			contactMessageHolder.sizeText.setText(name);
			// OBVALIN_CARD always shows the number line, and shows the phone line only when there
			// is a phone number.
			if (cardType.equals("OBVALIN_CARD")) {
				if (contactMessageHolder.titleText.getVisibility() == View.GONE) {
					contactMessageHolder.titleText.setVisibility(View.VISIBLE);
				}
				contactMessageHolder.titleText.setVisibility(View.VISIBLE);
				contactMessageHolder.titleText.setText(mContext.getResources().getString(R.string.conversation_name_card_prinofen_num, sid));
				if (!TextUtils.isEmpty(phone)) {
					contactMessageHolder.durationText.setVisibility(View.VISIBLE);
					contactMessageHolder.durationText.setText(mContext.getResources()
							.getString(R.string.conversation_name_card_prinofen_phone_num, phone));
				} else {
					contactMessageHolder.durationText.setVisibility(View.GONE);
				}
			} else {
				// Other cards set the phone text before deciding its visibility. They show the
				// number line only for a sid longer than 2 characters: "12" hides it, "123" shows
				// it.
				contactMessageHolder.durationText.setText(mContext.getResources()
						.getString(R.string.conversation_name_card_prinofen_phone_num, phone));
				if (!TextUtils.isEmpty(phone)) {
					if (contactMessageHolder.durationText.getVisibility() == View.GONE) {
						contactMessageHolder.durationText.setVisibility(View.VISIBLE);
					}
				} else {
					contactMessageHolder.durationText.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(sid) && sid.length() > 2) {
					contactMessageHolder.titleText.setVisibility(View.VISIBLE);
					contactMessageHolder.titleText.setText(mContext.getResources().getString(R.string.conversation_name_card_prinofen_num, sid));
				} else {
					contactMessageHolder.titleText.setVisibility(View.GONE);
				}
			}
			loadPhoto(portraitUrl, userId, contactMessageHolder.thumbView, R.drawable.conversation_namecard_right_default_icon);
			contactMessageHolder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showContactsDetailInfo(sid, phone, name, "", "", "");
				}
			});
		}
	}

	private void bindLeftNameCardView(View rootView, HashMap<String, Object> map) {
		// Received name card, with the same line rules as the sent card. A card whose sid equals
		// the user's own opens UserInfoFragment instead of contact details.
		RedPacketMessageHolder packetMessageHolder = (RedPacketMessageHolder) rootView.getTag();
		initLeftData(packetMessageHolder, map);
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0) {
			MediaObject mediaObject = list.get(0);
			String cardType = mediaObject.getType();
			String userId = mediaObject.getUserId();
			final String name = TextFormatter.format(mediaObject.getName());
			final String sid = mediaObject.getSid();
			final String phone = mediaObject.getMobile();
			String portraitUrl = mediaObject.getPortraitUrl();
			packetMessageHolder.packetAmount.setText(name);
			if (cardType.equals("OBVALIN_CARD")) {
				if (packetMessageHolder.packetTitle.getVisibility() == View.GONE) {
					packetMessageHolder.packetTitle.setVisibility(View.VISIBLE);
				}
				packetMessageHolder.packetTitle.setText(mContext.getResources().getString(R.string.conversation_name_card_prinofen_num, sid));
				if (!TextUtils.isEmpty(phone)) {
					packetMessageHolder.packetNote.setVisibility(View.VISIBLE);
					packetMessageHolder.packetNote.setText(mContext.getResources()
							.getString(R.string.conversation_name_card_prinofen_phone_num, phone));
				} else {
					packetMessageHolder.packetNote.setVisibility(View.GONE);
				}
			} else {
				packetMessageHolder.packetNote.setText(mContext.getResources()
						.getString(R.string.conversation_name_card_prinofen_phone_num, phone));
				if (!TextUtils.isEmpty(phone)) {
					if (packetMessageHolder.packetNote.getVisibility() == View.GONE) {
						packetMessageHolder.packetNote.setVisibility(View.VISIBLE);
					}
				} else {
					packetMessageHolder.packetNote.setVisibility(View.GONE);
				}
				if (sid.length() > 2) {
					packetMessageHolder.packetTitle.setVisibility(View.VISIBLE);
					packetMessageHolder.packetTitle.setText(mContext.getResources().getString(R.string.conversation_name_card_prinofen_num, sid));
				} else {
					packetMessageHolder.packetTitle.setVisibility(View.GONE);
				}
			}
			loadPhoto(portraitUrl, userId, packetMessageHolder.packetIcon, R.drawable.conversation_namecard_left_default_icon);
			packetMessageHolder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 名片是自己时打开个人资料
					if (sid.equals(String.valueOf(AccountInfo.getSid()))) {
						FragmentNavigator.showFragment(new UserInfoFragment());
					} else {
						showContactsDetailInfo(sid, phone, name, "", "", "");
					}
				}
			});
		}
	}

	private void bindLeftVoiceSessionView(View rootView, HashMap<String, Object> map) {
		// Received voice session. The 24 stored under message_video_and_chat matches the
		// message_type that selects this view type.
		CardMessageHolder textMessageHolder = (CardMessageHolder) rootView.getTag();
		initLeftData(textMessageHolder, map);
		String content = (String) map.get("content");
		textMessageHolder.cardImage.setBackgroundResource(R.drawable.msg_voice_left);
		textMessageHolder.cardText.setText(content);
		textMessageHolder.cardLayout.setTag(R.id.message_video_and_chat, Integer.valueOf(24));
		textMessageHolder.cardLayout.setTag(textMessageHolder.container.getTag());
		textMessageHolder.cardLayout.setOnLongClickListener(this);
		textMessageHolder.cardLayout.setOnTouchListener(this);
	}

	private void bindRightVoiceSessionView(View rootView, HashMap<String, Object> map) {
		// Sent voice session, mirroring the received one on a LinkMessageHolder.
		LinkMessageHolder textMessageHolder = (LinkMessageHolder) rootView.getTag();
		initRigthData(textMessageHolder, map);
		// 设置消息内容
		String content = (String) map.get("content");
		textMessageHolder.linkImage.setBackgroundResource(R.drawable.msg_voice_right);
		textMessageHolder.linkText.setText(content);
		textMessageHolder.linkLayout.setTag(R.id.message_video_and_chat, Integer.valueOf(24));
		textMessageHolder.linkLayout.setTag(textMessageHolder.container.getTag());
		textMessageHolder.linkLayout.setOnLongClickListener(this);
		textMessageHolder.linkLayout.setOnTouchListener(this);
	}

	private void bindLeftVideoSessionView(View rootView, HashMap<String, Object> map) {
		// Received video session. The stored 7 matches message_type 7, and the container's
		// MessageData is copied so long presses on the inner layout carry it.
		CardMessageHolder textMessageHolder = (CardMessageHolder) rootView.getTag();
		initLeftData(textMessageHolder, map);
		String content = (String) map.get("content");
		textMessageHolder.cardImage.setBackgroundResource(R.drawable.msg_video_left);
		textMessageHolder.cardText.setText(content);
		textMessageHolder.cardLayout.setTag(R.id.message_video_and_chat, Integer.valueOf(7));
		textMessageHolder.cardLayout.setTag(textMessageHolder.container.getTag());
		textMessageHolder.cardLayout.setOnLongClickListener(this);
		textMessageHolder.cardLayout.setOnTouchListener(this);
	}

	private void bindRightVideoSessionView(View rootView, HashMap<String, Object> map) {
		// Sent video session; the same tag scheme as the received side.
		LinkMessageHolder textMessageHolder = (LinkMessageHolder) rootView.getTag();
		initRigthData(textMessageHolder, map);
		// 设置消息内容
		String content = (String) map.get("content");
		textMessageHolder.linkImage.setBackgroundResource(R.drawable.msg_video_right);
		textMessageHolder.linkText.setText(content);
		textMessageHolder.linkLayout.setTag(R.id.message_video_and_chat, Integer.valueOf(7));
		textMessageHolder.linkLayout.setTag(textMessageHolder.container.getTag());
		textMessageHolder.linkLayout.setOnLongClickListener(this);
		textMessageHolder.linkLayout.setOnTouchListener(this);
	}

	private void bindLeftOnlineAudioView(View rootView, HashMap<String, Object> map) {
		// Fills the online audio card from the first media object. The container becomes clickable
		// only when a body click listener exists.
		RichTextMessageHolder richTextMessageHolder = (RichTextMessageHolder) rootView.getTag();
		initLeftData(richTextMessageHolder, map);
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0) {
			MediaObject mediaObject = list.get(0);
			loadImageMsg(richTextMessageHolder.richIcon, mediaObject.getThumb());
			richTextMessageHolder.richTitle.setText(mediaObject.getName());
			richTextMessageHolder.richBody.setText(mediaObject.getContent());
			richTextMessageHolder.richDate.setText(mediaObject.getSource());
			if (mOnMessageBodyClickListener != null) {
				richTextMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
			}
		}
	}

	private void bindLeftOnlineVideoView(View rootView, HashMap<String, Object> map) {
		// Online video uses the same filling as online audio on the shared layout.
		RichTextMessageHolder richTextMessageHolder = (RichTextMessageHolder) rootView.getTag();
		// 填充数据
		initLeftData(richTextMessageHolder, map);
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0) {
			MediaObject mediaObject = list.get(0);
			loadImageMsg(richTextMessageHolder.richIcon, mediaObject.getThumb());
			richTextMessageHolder.richTitle.setText(mediaObject.getName());
			richTextMessageHolder.richBody.setText(mediaObject.getContent());
			richTextMessageHolder.richDate.setText(mediaObject.getSource());
			if (mOnMessageBodyClickListener != null) {
				richTextMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
			}
		}
	}

	private void bindRightOnlineAudioView(View rootView, HashMap<String, Object> map) {
		// Sent online audio on the right online card layout, with the same fields as online video.
		ContactMessageHolder contactMessageHolder = (ContactMessageHolder) rootView.getTag();
		initRigthData(contactMessageHolder, map);
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0) {
			MediaObject mediaObject = list.get(0);
			loadImageMsg(contactMessageHolder.contactAvatar, mediaObject.getThumb());
			contactMessageHolder.contactName.setText(mediaObject.getName());
			contactMessageHolder.contactPhone.setText(mediaObject.getContent());
			contactMessageHolder.contactTag.setText(mediaObject.getSource());
			if (mOnMessageBodyClickListener != null) {
				contactMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
			}
		}
	}

	private void bindRightOnlineVideoView(View rootView, HashMap<String, Object> map) {
		// Sent online video, filled like the sent online audio card.
		ContactMessageHolder contactMessageHolder = (ContactMessageHolder) rootView.getTag();
		// 填充数据
		initRigthData(contactMessageHolder, map);
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0) {
			MediaObject mediaObject = list.get(0);
			loadImageMsg(contactMessageHolder.contactAvatar, mediaObject.getThumb());
			contactMessageHolder.contactName.setText(mediaObject.getName());
			contactMessageHolder.contactPhone.setText(mediaObject.getContent());
			contactMessageHolder.contactTag.setText(mediaObject.getSource());
			if (mOnMessageBodyClickListener != null) {
				contactMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
			}
		}
	}

	private void bindRightMultipicView(View rootView, HashMap<String, Object> map) {
		// Sent multi-picture row. It loads the first picture's URL with the save-path callback and
		// rounded corners, and shows the list size as the count; get(0) throws on an empty list.
		EmoticonMessageHolder emoticonMessageHolder = (EmoticonMessageHolder) rootView.getTag();
		initRigthData(emoticonMessageHolder, map);
		long aid = (Long) map.get("_id");
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		MediaObject mediaObject = list.get(0);
		String picUrl = mediaObject.getUrl();
		loadImageMsgByUrl(emoticonMessageHolder.emoticonView, picUrl, mediaObject.getAttributes(), getSavePathTask(aid),
				R.drawable.conversation_image_message_icon_default, getBitmapProcess(), null);
		emoticonMessageHolder.emoticonText.setText("" + list.size());
		if (mOnMessageBodyClickListener != null) {
			emoticonMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
		}
	}

	private void bindRightBarView(View rootView, HashMap<String, Object> map) {
		// Sent bar row. It sets the icon for the bar type, binds the shared right widgets, then
		// drives the bar's lifecycle through burnReads and send_status.
		StickerMessageHolder stickerMessageHolder = (StickerMessageHolder) rootView.getTag();
		rootView.clearAnimation();
		rootView.setVisibility(View.VISIBLE);
		// The bar type comes from the first media object and selects one of three icons. An
		// unrecognised type leaves whatever icon the view already had.
		String barType = ((ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST")).get(0).getType();
		stickerMessageHolder.downloadView.setTag(R.id.imageview_msg_send_failed, barType);
		if ("IMG".equalsIgnoreCase(barType)) {
			stickerMessageHolder.stickerView.setImageResource(R.drawable.convetsion_bar_right_img_pressed);
		} else if ("TEXT".equalsIgnoreCase(barType)) {
			stickerMessageHolder.stickerView.setImageResource(R.drawable.convetsion_bar_right_text_pressed);
		} else if ("AUDIO".equalsIgnoreCase(barType)) {
			stickerMessageHolder.stickerView.setImageResource(R.drawable.convetsion_bar_right_audio_pressed);
		}
		stickerMessageHolder.stickerView.setTag("IMAGEVIEW");
		initRigthData(stickerMessageHolder, map);
		if (mOnMessageBodyClickListener != null) {
			stickerMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
		}
		String messageId = map.get("_id").toString();
		rootView.setVisibility(View.VISIBLE);
		int sendStatus = (Integer) map.get("send_status");
		// isStartBurn is evaluated only for send_status 1 and records the id on first sight, so
		// the join-loop service request is sent once per id. For example, id 42 first bound with
		// status 1 starts it, and later binds with status 1 do not.
		if (sendStatus == 1 && !isStartBurn(messageId)) {
			// 首次显示已发送的自焚消息时加入计时
			Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.MESSAGE_BURNAR_JOIN_LOOP");
			intent.putExtra("MESSAGE_ID", messageId);
			mApp.startAppService(intent);
		} else if (sendStatus == 4 && isContains(messageId)) {
			// A status-4 row whose id was recorded is removed from burnReads and handed to the
			// handler with its view, id and bar type.
			removeBurn(messageId);
			if (mHandler != null) {
				Message message = new Message();
				message.what = DELETE_RIGHT_BURN_RAED;
				message.obj = new Object[]{rootView, messageId, barType};
				mHandler.sendMessage(message);
			}
		} else if (sendStatus == 4) {
			// A status-4 row that is not in burnReads is deleted by id through the service, with
			// mApp.getStatusText() as the conversation target. Failures, including a non-numeric
			// id, are only logged.
			try {
				Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.DELETE_MESSAGE_BY_ID");
				intent.putExtra("MESSAGE_ID", Long.parseLong(messageId));
				intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mApp.getStatusText());
				mApp.startAppService(intent);
			} catch (Exception e) {
				PrinofenLog.debug("ConversationAdapter", e.getMessage());
			}
		}
	}

	private void bindRightLocalView(View rootView, HashMap<String, Object> map) {
		// Sent location; the address comes from the first media object when the list is non-empty.
		MultiTextMessageHolder multiTextMessageHolder = (MultiTextMessageHolder) rootView.getTag();
		initRigthData(multiTextMessageHolder, map);
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() != 0) {
			multiTextMessageHolder.headerText.setText(list.get(0).getContent());
		}
		multiTextMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
	}

	private void bindRightAudioView(View rootView, HashMap<String, Object> map) {
		// Sent voice row: duration, SMS icon, and the playing animation for the row that is
		// currently playing.
		ShareMessageHolder shareMessageHolder = (ShareMessageHolder) rootView.getTag();
		initRigthData(shareMessageHolder, map);
		String timeLong = (String) map.get("time_long");
		int sendStatus = (Integer) map.get("send_status");
		if (!TextUtils.isEmpty(timeLong)) {
			// The duration gets a trailing double quote, so "12" shows as 12".
			shareMessageHolder.shareTitle.setText(timeLong + "\"");
		} else {
			shareMessageHolder.shareTitle.setText("");
		}
		if (mOnMessageBodyClickListener != null) {
			shareMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
		}
		int from_sms_up = (Integer) map.get("from_sms_up");
		if (sendStatus == 1) {
			if (from_sms_up == 1) {
				shareMessageHolder.smsIcon.setVisibility(View.VISIBLE);
			} else {
				shareMessageHolder.smsIcon.setVisibility(View.GONE);
			}
		} else {
			shareMessageHolder.smsIcon.setVisibility(View.GONE);
		}
		// Only the row whose _id equals the playing id gets the looping animation; other rows show
		// the first frame.
		if (((Long) map.get("_id")).longValue() == getMessae_ID_playing()) {
			shareMessageHolder.shareIcon.setImageDrawable(mContext.getResources().getDrawable(R.anim.play_audio_right));
			final AnimationDrawable animation = (AnimationDrawable) shareMessageHolder.shareIcon.getDrawable();
			animation.setOneShot(false);
			// Started in a posted Runnable so it runs after the view is attached. Calling stop()
			// first makes start() restart from the first frame, because start() does nothing on a
			// running AnimationDrawable.
			shareMessageHolder.shareIcon.post(new Runnable() {
				@Override
				public void run() {
					animation.stop();
					animation.start();
				}
			});
		} else {
			shareMessageHolder.shareIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.autio_play_anim_right1));
		}
		shareMessageHolder.shareImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_audio_animation));
	}

	private void bindRightGifView(View rootView, HashMap<String, Object> map) {
		// Sent emoticon without an overlay; its SMS icon rule matches the other sent binders.
		GifMessageHolder gifMessageHolder = (GifMessageHolder) rootView.getTag();
		initRigthData(gifMessageHolder, map);
		String path = getGifPath((String) map.get("message_md5_id"));
		if (path != null && path.endsWith("")) {
			GifDrawable gifDrawable = getGifDrawable(path);
			gifMessageHolder.gifView.setGifImageDrawable(gifDrawable);
		} else {
			loadImageMsg(gifMessageHolder.gifView, path);
		}
		int sendStatus = (Integer) map.get("send_status");
		int from_sms_up = (Integer) map.get("from_sms_up");
		if (sendStatus == 1) {
			if (from_sms_up == 1) {
				gifMessageHolder.smsIcon.setVisibility(View.VISIBLE);
			} else {
				gifMessageHolder.smsIcon.setVisibility(View.GONE);
			}
		} else {
			gifMessageHolder.smsIcon.setVisibility(View.GONE);
		}
	}

	private void bindRightImageView(View rootView, HashMap<String, Object> map) {
		// Sent picture. An empty content means there is no local copy yet, so the remote URL is
		// loaded with getSavePathTask to store the path. A non-empty content is loaded as a local
		// path.
		SummaryMessageHolder summaryMessageHolder = (SummaryMessageHolder) rootView.getTag();
		initRigthData(summaryMessageHolder, map);
		String content = (String) map.get("content");
		MediaObject mediaObject = ((ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST")).get(0);
		String picUrl = mediaObject.getUrl();
		int sendStatus = (Integer) map.get("send_status");
		long messageId = (Long) map.get("_id");
		if (TextUtils.isEmpty(content)) {
			loadImageMsgByUrl(summaryMessageHolder.summaryIcon, picUrl, mediaObject.getAttributes(), getSavePathTask(messageId),
					R.drawable.conversation_image_message_icon_default, getBitmapProcess(), null);
		} else {
			loadImageMsg(summaryMessageHolder.summaryIcon, content);
		}
		if (mOnMessageBodyClickListener != null) {
			summaryMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
		}
		int from_sms_up = (Integer) map.get("from_sms_up");
		if (sendStatus == 1) {
			if (from_sms_up == 1) {
				summaryMessageHolder.smsIcon.setVisibility(View.VISIBLE);
			} else {
				summaryMessageHolder.smsIcon.setVisibility(View.GONE);
			}
		} else {
			summaryMessageHolder.smsIcon.setVisibility(View.GONE);
		}
		// While send_status is 2, this row's percent label is registered in sendPercentList for
		// showPercent. If a label for the id is already registered and carries a percent tag, its
		// text is copied here and the new label replaces it.
		if (sendStatus == 2) {
			if (!sendPercentList.containsKey(messageId)) {
				sendPercentList.put(messageId, new SoftReference<View>(summaryMessageHolder.summaryText));
			} else {
				TextView percentText = (TextView) sendPercentList.get(messageId).get();
				// showPercent stores the latest percent as the label's tag, so a row rebound into
				// another view starts from a value such as "40%" instead of the default text.
				if (percentText != null && (String) percentText.getTag() != null) {
					summaryMessageHolder.summaryText.setText((String) percentText.getTag());
					summaryMessageHolder.summaryText.setTag(percentText.getTag());
					sendPercentList.remove(Long.valueOf(messageId));
					sendPercentList.put(messageId, new SoftReference<View>(summaryMessageHolder.summaryText));
				}
			}
		} else if ((sendStatus == 1 || sendStatus == 3) && sendPercentList.containsKey(messageId)) {
			// When send_status becomes 1 or 3, the entry is removed and the label is reset to the
			// start text.
			sendPercentList.remove(Long.valueOf(messageId));
			summaryMessageHolder.summaryText.setText(R.string.start_loding_percent);
		}
	}

	private void bindRightTextView(View rootView, HashMap<String, Object> map) {
		// Sent text. Font-tagged content may use a custom typeface, the text gets link and
		// emoticon spans, and the SMS icon follows from_sms_up.
		AnimatedTextMessageHolder animatedTextMessageHolder = (AnimatedTextMessageHolder) rootView.getTag();
		initRigthData(animatedTextMessageHolder, map);
		int sendStatus = (Integer) map.get("send_status");
		String content = (String) map.get("content");
		int from_sms_up = (Integer) map.get("from_sms_up");
		// parseFontTag gives the font key in [0] and the text in [1]. The custom typeface is used
		// only when fonts are loaded, both parts exist and this is not a cloud record; otherwise
		// the tag is stripped and the default typeface is used.
		if (FontUtils.isFontTag(content)) {
			String[] mobile = FontUtils.parseFontTag(content);
			if (FontUtils.fontLoadedFlag && mobile[0] != null && mobile[1] != null && !isCloudRecord) {
				animatedTextMessageHolder.animatedText.setTypeface(FontUtils.getTypeface(FontUtils.getFontTypeId(mobile[0])));
				Spannable span = getTextMsgSpan(mobile[1]);
				animatedTextMessageHolder.animatedText.setText(span);
			} else {
				Spannable span = getTextMsgSpan(FontUtils.stripFontTag(content, FontUtils.closeFontTag));
				animatedTextMessageHolder.animatedText.setTypeface(FontUtils.getTypeface(0));
				animatedTextMessageHolder.animatedText.setText(span);
			}
		} else {
			Spannable span = getTextMsgSpan(content);
			animatedTextMessageHolder.animatedText.setTypeface(FontUtils.getTypeface(0));
			animatedTextMessageHolder.animatedText.setText(span);
		}
		animatedTextMessageHolder.animatedText.setLinkTextColor(mContext.getResources().getColor(R.color.red));
		animatedTextMessageHolder.animatedText.setMovementMethod(LinkMovementMethod.getInstance());
		// Copies the container's MessageData onto the text view, so long presses on the text carry
		// the same data.
		animatedTextMessageHolder.animatedText.setTag(animatedTextMessageHolder.container.getTag());
		animatedTextMessageHolder.animatedText.setOnTouchListener(this);
		animatedTextMessageHolder.animatedText.setOnLongClickListener(this);
		// For send_status 1 with from_sms_up 1, the progress and loading views are also made GONE,
		// replacing the INVISIBLE state initRigthData set for status 1.
		if (sendStatus == 1) {
			if (from_sms_up == 1) {
				animatedTextMessageHolder.smsIcon.setVisibility(View.VISIBLE);
				animatedTextMessageHolder.progressView.setVisibility(View.GONE);
				animatedTextMessageHolder.retryView.setVisibility(View.GONE);
			} else {
				animatedTextMessageHolder.smsIcon.setVisibility(View.GONE);
			}
		} else {
			animatedTextMessageHolder.smsIcon.setVisibility(View.GONE);
		}
	}

	private void bindLeftMultipicView(View rootView, HashMap<String, Object> map) {
		// Received multi-picture; the picture loads only if the list is non-empty.
		MultiPicMessageHolder multiPicMessageHolder = (MultiPicMessageHolder) rootView.getTag();
		initLeftData(multiPicMessageHolder, map);
		long aid = (Long) map.get("_id");
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() > 0) {
			MediaObject mediaObject = list.get(0);
			loadImageMsgByUrl(multiPicMessageHolder.picView, mediaObject.getUrl(), mediaObject.getAttributes(), getSavePathTask(aid),
					R.drawable.conversation_image_message_icon_default, getBitmapProcess(), null);
			multiPicMessageHolder.picCount.setText("" + list.size());
		}
		if (mOnMessageBodyClickListener != null) {
			multiPicMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
		}
	}

	private void bindLeftLocalView(View rootView, HashMap<String, Object> map) {

		HeaderMessageHolder headerMessageHolder = (HeaderMessageHolder) rootView.getTag();

		// Received location; the body click listener is attached before the address is filled.
		initLeftData(headerMessageHolder, map);
		if (mOnMessageBodyClickListener != null) {
			headerMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
		}
		ArrayList<MediaObject> list = (ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST");
		if (list != null && list.size() != 0) {
			headerMessageHolder.titleText.setText(list.get(0).getContent());
		}
	}

	private void bindLeftAudioView(View rootView, HashMap<String, Object> map) {

		// Received voice row; receive_status selects the downloading, downloaded or failed
		// display.
		MultiImageMessageHolder multiImageMessageHolder = (MultiImageMessageHolder) rootView.getTag();

		initLeftData(multiImageMessageHolder, map);
		int receiveStatus = (Integer) map.get("receive_status");
		String timeLong = (String) map.get("time_long");
		if (!TextUtils.isEmpty(timeLong)) {
			multiImageMessageHolder.countText.setText(timeLong + "\"");
		} else {
			multiImageMessageHolder.countText.setText("");
		}

		multiImageMessageHolder.topImage.setVisibility(View.GONE);
		multiImageMessageHolder.bottomImage.setVisibility(View.GONE);
		// Clears the container's click listener first, so only the branches below that set one
		// make the bubble clickable.
		multiImageMessageHolder.container.setOnClickListener(null);
		multiImageMessageHolder.rightImage.setImageResource(R.drawable.left_audio_animation);
		if (1 == receiveStatus) {
			// 正在接收中
			if (mOnMessageBodyClickListener != null) {
				// Updates receiveStatus on the MessageData that initLongClick stored, so the click
				// handler sees the downloading state.
				MessageData messageDataTag = (MessageData) multiImageMessageHolder.container.getTag();
				messageDataTag.receiveStatus = receiveStatus;
				multiImageMessageHolder.container.setTag(messageDataTag);
				multiImageMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
			}
			multiImageMessageHolder.leftFrame.setVisibility(View.VISIBLE);
			multiImageMessageHolder.bottomFrame.setVisibility(View.VISIBLE);
			multiImageMessageHolder.rightFrame.setVisibility(View.GONE);

		} else if (2 == receiveStatus) {
			// Downloaded state: progress views are hidden, with the loading layout kept INVISIBLE
			// so its space remains.
			multiImageMessageHolder.leftFrame.setVisibility(View.GONE);
			multiImageMessageHolder.bottomFrame.setVisibility(View.INVISIBLE);
			multiImageMessageHolder.rightFrame.setVisibility(View.GONE);
			// The unread dot shows unless click_status is 1, and it uses INVISIBLE, which keeps
			// its space.
			int clickStatus = (Integer) map.get("click_status");
			if (clickStatus == 1) {
				multiImageMessageHolder.topImage.setVisibility(View.INVISIBLE);
			} else {
				multiImageMessageHolder.topImage.setVisibility(View.VISIBLE);
			}
			multiImageMessageHolder.bottomImage.setVisibility(View.VISIBLE);
			if (mOnMessageBodyClickListener != null) {
				String filePath = (String) map.get("save_path");
				String content = (String) map.get("audio_content");
				String messgeContent = String.valueOf(map.get("conversation_id"));
				multiImageMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
				// The to-text button carries a ViewHolder with the saved audio path, the
				// audio_content and the conversation id.
				ViewHolder textHolder = new ViewHolder();
				textHolder.setAudioPath(filePath);
				textHolder.setAudioText(content);
				textHolder.setConversationId(messgeContent);
				multiImageMessageHolder.bottomImage.setVisibility(View.VISIBLE);
				multiImageMessageHolder.bottomImage.setTag(textHolder);
				multiImageMessageHolder.bottomImage.setOnClickListener(mOnMessageBodyClickListener);
			}
			if (((Long) map.get("_id")).longValue() == getMessae_ID_playing()) {
				multiImageMessageHolder.leftImage.setImageDrawable(mContext.getResources().getDrawable(R.anim.play_audio_left));
				final AnimationDrawable animation = (AnimationDrawable) multiImageMessageHolder.leftImage.getDrawable();
				animation.setOneShot(false);
				multiImageMessageHolder.leftImage.post(new Runnable() {
					@Override
					public void run() {
						animation.stop();
						animation.start();
					}
				});
			} else {
				multiImageMessageHolder.leftImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.autio_play_anim_left1));
			}
			multiImageMessageHolder.rightImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.left_audio_animation));
		} else {
			// Any other receive_status shows the retry button, tagged with the message id, and
			// hides the progress views.
			multiImageMessageHolder.rightFrame.setVisibility(View.VISIBLE);
			long messageId = (Long) map.get("_id");
			multiImageMessageHolder.rightFrame.setTag(Long.valueOf(messageId));
			multiImageMessageHolder.leftFrame.setVisibility(View.GONE);
			multiImageMessageHolder.bottomFrame.setVisibility(View.GONE);
		}
	}

	/**
	 * 功能描述: 左表情绑定
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindLeftGifView(View rootView, HashMap<String, Object> map) {
		// Received emoticon without an overlay; getGifPath decides between the GIF drawable and
		// the placeholder load.
		AnimatedMessageHolder animatedMessageHolder = (AnimatedMessageHolder) rootView.getTag();
		initLeftData(animatedMessageHolder, map);
		String path = getGifPath((String) map.get("message_md5_id"));
		if (path != null && path.endsWith("")) {
			GifDrawable gifDrawable = getGifDrawable(path);
			animatedMessageHolder.animatedGif.setGifImageDrawable(gifDrawable);
		} else {
			// 如果 path 解析结果为 空
			loadImageMsg(animatedMessageHolder.animatedGif, path);
		}
	}

	private void bindLeftBarView(View rootView, HashMap<String, Object> map) {
		// Received bar: an icon per type, the shared left data, then deletion of status-4 rows.
		rootView.clearAnimation();
		rootView.setVisibility(View.VISIBLE);
		ThumbMessageHolder thumbMessageHolder = (ThumbMessageHolder) rootView.getTag();
		MediaObject mediaObject = ((ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST")).get(0);
		if ("IMG".equalsIgnoreCase(mediaObject.getType())) {
			thumbMessageHolder.thumbView.setImageResource(R.drawable.convetsion_bar_left_img_pressed);
		} else if ("TEXT".equalsIgnoreCase(mediaObject.getType())) {
			thumbMessageHolder.thumbView.setImageResource(R.drawable.convetsion_bar_left_text_pressed);
		} else if ("AUDIO".equalsIgnoreCase(mediaObject.getType())) {
			thumbMessageHolder.thumbView.setImageResource(R.drawable.convetsion_bar_left_audio_pressed);
		}
		thumbMessageHolder.thumbView.setTag("IMAGEVIEW");
		initLeftData(thumbMessageHolder, map);
		String messageId = map.get("_id").toString();
		// Records the id if it is absent, whatever the status; the return value is not used here.
		isStartBurn(messageId);
		int sendStatus = (Integer) map.get("send_status");
		String barType = mediaObject.getType();
		thumbMessageHolder.container.setClickable(true);
		thumbMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
		// isStartBurn has just recorded the id, so a status-4 row becomes unclickable and has its
		// id removed on every bind. It also posts DELETE_LEFT_BURN_RAED whenever mHandler is set.
		if (sendStatus == 4 && isContains(messageId)) {
			thumbMessageHolder.container.setClickable(false);
			removeBurn(messageId);
			if (mHandler != null) {
				Message message = new Message();
				message.what = DELETE_LEFT_BURN_RAED;
				message.obj = new Object[]{rootView, messageId, barType};
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 功能描述: 左边图片绑定
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindLeftImageView(View rootView, HashMap<String, Object> map) {
		// Received picture; the row's url column takes precedence over the media object's URL when
		// it is non-empty.
		IconMessageHolder iconMessageHolder = (IconMessageHolder) rootView.getTag();
		initLeftData(iconMessageHolder, map);
		long aid = (Long) map.get("_id");
		MediaObject mediaObject = ((ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST")).get(0);
		String short_url = (String) map.get("url");
		String picUrl = TextUtils.isEmpty(short_url) ? mediaObject.getUrl() : short_url;
		loadImageMsgByUrl(iconMessageHolder.iconView, picUrl, mediaObject.getAttributes(), getSavePathTask(aid),
				R.drawable.conversation_image_message_icon_default, getBitmapProcess(), null);
		if (mOnMessageBodyClickListener != null) {
			iconMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
		}
	}

	/**
	 * 功能描述: 左边文本绑定
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindLeftTextView(View rootView, HashMap<String, Object> map) {
		// Received text, using the same font-tag rule as bindRightTextView.
		TextAnimationHolder animationHolder = (TextAnimationHolder) rootView.getTag();
		initLeftData(animationHolder, map);
		String content = (String) map.get("content");
		if (FontUtils.isFontTag(content)) {
			String[] mobile = FontUtils.parseFontTag(content);
			if (FontUtils.fontLoadedFlag && mobile[0] != null && mobile[1] != null && !isCloudRecord) {
				animationHolder.textAnimView.setTypeface(FontUtils.getTypeface(FontUtils.getFontTypeId(mobile[0])));
				Spannable span = getTextMsgSpan(mobile[1]);
				animationHolder.textAnimView.setText(span);
			} else {
				Spannable span = getTextMsgSpan(FontUtils.stripFontTag(content, FontUtils.closeFontTag));
				animationHolder.textAnimView.setTypeface(FontUtils.getTypeface(0));
				animationHolder.textAnimView.setText(span);
			}
		} else {
			Spannable span = getTextMsgSpan(content);
			animationHolder.textAnimView.setTypeface(FontUtils.getTypeface(0));
			animationHolder.textAnimView.setText(span);
		}
		animationHolder.textAnimView.setTag(animationHolder.container.getTag());
		animationHolder.textAnimView.setOnTouchListener(this);
		animationHolder.textAnimView.setOnLongClickListener(this);
	}

	/**
	 * 功能描述: 系统文本绑定
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindSystemTextView(View rootView, HashMap<String, Object> map) {

		// member_action 1 and 2 append a resource suffix to content, and 3 to 5 format content
		// into resource strings. Any other value leaves the text view unchanged, and a missing
		// member_action throws on unboxing.
		String content = (String) map.get("content");
		BaseMessageHolder systemMessageHolder = (BaseMessageHolder) rootView.getTag();
		int mebmer_action = (Integer) map.get("member_action");
		if (mebmer_action == 1) {
			String add = mContext.getResources().getString(R.string.conversation_member_add);
			systemMessageHolder.timeText.setText(content + add);
		} else if (mebmer_action == 2) {
			String remove = mContext.getResources().getString(R.string.conversation_member_quit);
			systemMessageHolder.timeText.setText(content + remove);
		} else if (mebmer_action == 3) {
			systemMessageHolder.timeText.setText(mContext.getResources()
					.getString(R.string.activity_dg_conversation_dgname_modified, content));
		} else if (mebmer_action == 4) {
			systemMessageHolder.timeText.setText(mContext.getResources().getString(R.string.activity_pg_conversation_someone_join,
					content));
		} else if (mebmer_action == 5) {
			systemMessageHolder.timeText.setText(mContext.getResources().getString(R.string.activity_pg_conversation_someone_exit,
					content));
		}
	}

	/**
	 * 视频
	 *
	 * @param rootView
	 * @param map
	 */
	private void bindRightVideoView(View rootView, HashMap<String, Object> map) {
		// Sent video: thumbnail, duration, and the sending overlay driven by send_status.
		TextMessageHolder messageRevert = (TextMessageHolder) rootView.getTag();
		initRigthData(messageRevert, map);
		int sendStatus = (Integer) map.get("send_status");
		MediaObject mediaObject = ((ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST")).get(0);
		// 本地没有缩略图时从网络加载
		if (!VideoThumbnailLoader.loadVideoThumbnail(messageRevert.emojiIcon, (String) map.get("content"))) {
			// Used only when no local thumbnail can be made from content. The observer derives the
			// thumbnail URL and headers from the media URL.
			String data = mediaObject.getUrl();
			loadImageMsgByUrl(messageRevert.emojiIcon, conversationObserver.getThumbUrl(data), conversationObserver.getHeaders(data), null,
					R.drawable.message_video_send_defalut_bg, null, null);
		}
		// The duration is the media time in seconds, formatted by getVideoTime.
		messageRevert.dateText.setText(getVideoTime(mediaObject.getTime()));
		long messageId = (Long) map.get("_id");
		if (mOnMessageBodyClickListener != null) {
			messageRevert.container.setOnClickListener(mOnMessageBodyClickListener);
		}
		int from_sms_up = (Integer) map.get("from_sms_up");
		if (sendStatus == 1) {
			if (from_sms_up == 1) {
				messageRevert.smsIcon.setVisibility(View.VISIBLE);
			} else {
				messageRevert.smsIcon.setVisibility(View.GONE);
			}
		} else {
			messageRevert.smsIcon.setVisibility(View.GONE);
		}
		if (sendStatus == 2) {
			// Starts at "0%" and is replaced by a stored percent if an earlier label for this id
			// carries one.
			messageRevert.messageText.setText("0%");
			if (!sendPercentList.containsKey(messageId)) {
				sendPercentList.put(messageId, new SoftReference<View>(messageRevert.messageText));
			} else {
				TextView percentText = (TextView) sendPercentList.get(messageId).get();
				if (percentText != null && (String) percentText.getTag() != null) {
					messageRevert.messageText.setText((String) percentText.getTag());
					messageRevert.messageText.setTag(percentText.getTag());
					sendPercentList.remove(Long.valueOf(messageId));
					sendPercentList.put(messageId, new SoftReference<View>(messageRevert.messageText));
				}
			}
			messageRevert.selectionView.setVisibility(View.GONE);
			messageRevert.loadingView.setVisibility(View.VISIBLE);
		} else if (sendStatus == 1 || sendStatus == 3) {
			// Sent or failed videos show the play control, and the failure icon shows only for
			// status 3. Other statuses leave the overlay as it was.
			messageRevert.loadingView.setVisibility(View.GONE);
			messageRevert.selectionView.setVisibility(View.VISIBLE);
			messageRevert.downloadView.setVisibility(sendStatus == 3 ? View.VISIBLE : View.GONE);
		}
	}

	private void bindLeftVideoView(HashMap<String, Object> map, View rootView) {
		// Received video. The thumbnail loads only when the url column is non-empty, using the
		// row's HTTP_HEAD map as request headers.
		VoiceMessageHolder voiceMessageHolder = (VoiceMessageHolder) rootView.getTag();
		initLeftData(voiceMessageHolder, map);
		MediaObject mediaObject = ((ArrayList<MediaObject>) map.get("MESSAGE_OBJECT_LIST")).get(0);
		String url = (String) map.get("url");
		HashMap<String, String> header = (HashMap<String, String>) map.get("HTTP_HEAD");
		if (!TextUtils.isEmpty(url)) {
			loadImageMsgByUrl(voiceMessageHolder.voiceIcon, url, header, null, R.drawable.message_video_receive_defalut_bg, null, null);
		}
		voiceMessageHolder.voiceText.setText(getVideoTime(mediaObject.getTime()));
		voiceMessageHolder.container.setOnClickListener(mOnMessageBodyClickListener);
	}

	/**
	 * The table the inherited query reads from.
	 */
	@Override
	protected Uri getSelectTable() {
		return PrinofenProviderUris.contactUri;
	}

	@Override
	protected String[] getProjection() {
		// Columns read from that table.
		return new String[]{"uri", "portrait_crc"};
	}

	@Override
	protected String getSelection() {
		// One placeholder, so the query needs exactly one argument, the user id.
		return "user_id=?";
	}

	/**
	 * Updates the registered percent label using integer division: 512,000 of 2,048,000 bytes
	 * shows "25%", and a zero total shows "0%". The tag mirrors the text so a rebound row can copy
	 * it; a collected label is only logged.
	 */
	public void showPercent(long messageId, long currentLength, long totalLength) {
		if (sendPercentList.containsKey(messageId)) {
			TextView textView = (TextView) sendPercentList.get(messageId).get();
			if (textView != null) {
				if (totalLength != 0) {
					textView.setText(currentLength * 100 / totalLength + "%");
					textView.setTag(currentLength * 100 / totalLength + "%");
				} else {
					textView.setText("0%");
					textView.setTag("0%");
				}

			} else {
				PrinofenLog.debug("ConversationAdapter", "update percent textview is null");
			}
		}
	}

	/**
	 * Updates the file bar found by its displaying_id tag, if one is on screen. It caches the byte
	 * count in filePercentList for later rebinds even when no bar is found.
	 */
	public void showFilePercent(long messageId, long currentLength, long totalLength) {
		ProgressBar progressBar = (ProgressBar) refreshListview.findViewWithTag("displaying_id" + messageId);
		if (progressBar != null) {
			// Lengths are cast to int, so values above Integer.MAX_VALUE wrap.
			progressBar.setMax((int) totalLength);
			progressBar.setProgress((int) currentLength);
			PrinofenLog.debug("", "" + messageId);
		}
		filePercentList.put(messageId, (int) currentLength);
		PrinofenLog.debug("", "" + messageId + ":" + currentLength);
	}

	/**
	 * Releases through the observer, which holds the cursor.
	 */
	@Override
	public void closeCursor() {
		conversationObserver.release();
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// The cursor goes to the observer; the base adapter is not given it.
		conversationObserver.setCursor(cursor);
	}

	/**
	 * Empty because getView above binds rows from dataList and never uses this cursor form.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	/**
	 * Replaces the list reference; updateUi later clears and refills whichever list is set.
	 */
	public void setDataList(ArrayList<HashMap<String, Object>> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * Returns the position, so an item's id changes when rows are inserted above it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 计算自焚阅读判断
	 *
	 * @return false:为第一次阅读
	 */
	public boolean isStartBurn(String id) {
		// Returns true if the id was already recorded; otherwise records it and returns false. The
		// first call for "42" gives false, and later calls give true.
		boolean flag;
		if (burnReads.contains(id)) {
			flag = true;
		} else {
			burnReads.add(id);
			flag = false;
		}
		return flag;
	}

	public boolean isContains(String id) {
		return burnReads.contains(id);
	}

	/**
	 * Returns the id's index in burnReads, or -1 when it is absent.
	 */
	public int getBurnReadSize(String id) {
		return burnReads.indexOf(id);
	}

	/**
	 * 清除这个自焚
	 */
	public void removeBurn(String id) {
		// Vector.remove removes the first match. isStartBurn never adds an id twice, so one call
		// clears it.
		if (burnReads.contains(id)) {
			burnReads.remove(id);
		}

	}

	/**
	 * 得到自焚的长度
	 *
	 * @return
	 */
	public int getBurnSize() {
		return burnReads.size();
	}

	/**
	 * 根据Id寻找position
	 *
	 * @param id
	 * @return position
	 */
	public int getPositionById(long id) {
		// Scans from the newest row down and returns -1 when no row matches.
		int position = -1;
		for (int i = dataList.size() - 1; i >= 0; i--) {
			// equals compares the stored _id with the boxed long, so only a Long _id can match; an
			// Integer column value never does.
			if (dataList.get(i).get("_id").equals(id)) {
				position = i;
				return position;
			}
		}
		return position;
	}

	public void updateUi(ArrayList<HashMap<String, Object>> dataList) {
		// 获取当前显示内容的总数
		int previousTotalDataCount = getCount();
		// The count before the update is taken first. The rows are then copied into the existing
		// list, and because clear runs before addAll, the argument must not be the same object as
		// dataList.
		this.dataList.clear();
		this.dataList.addAll(dataList);
		this.onContentChanged();
		this.notifyDataSetChanged();
		if (isCloudRecord) {
			// Public-friend cloud records jump to the row at the old count and notify again.
			// isPullRefresh is not cleared on this branch.
			if (mBaseFragment.mTypeOfActivity == BaseConversationUiFragment.TYPE_PUBLICFRIENDCONVERSATIONACTIVITY) {
				refreshListview.setSelection(previousTotalDataCount);
				this.notifyDataSetChanged();
			} else if (mBaseFragment.isPullRefresh && this.dataList.size() > 10) {
				// With 30 rows now and previousDataCount 20, row 10 is the first one shown before
				// the page load. restoreScroll gets 11, with offsetY when that row has no time
				// header, else 0.
				String displayTime = (String) this.dataList.get(getCount() - getPreviousDataCount()).get("displayTime");
				refreshListview.restoreScroll(getCount() - getPreviousDataCount() + 1, TextUtils.isEmpty(displayTime) ? offsetY : 0);
				PrinofenLog.debug("tiao", this.getCount() + " " + this.getPreviousDataCount());
				mBaseFragment.isPullRefresh = false;
			}
		} else if (mBaseFragment.isPullRefresh && isNextPage()) {
			// Non-cloud pages use the same index but check it against dataList and the list view's
			// count before scrolling. isPullRefresh is cleared even when those checks fail.
			int position = getCount() - getPreviousDataCount();
			if (position < this.dataList.size() && position >= 0) {
				String displayTime = (String) this.dataList.get(position).get("displayTime");
				position++;
				if (position < refreshListview.getCount()) {
					refreshListview.restoreScroll(position, TextUtils.isEmpty(displayTime) ? offsetY : 0);
				}
			}
			mBaseFragment.isPullRefresh = false;
		}
	}

	public void setIsNextPage(boolean isNext) {
		isNextPage = isNext;
	}

	public boolean isNextPage() {
		return isNextPage;
	}

	/**
	 * 取本地表情文件路径，不存在时开始下载并返回 null
	 *
	 * @param messgeMd5ID
	 */
	private String getGifPath(String messgeMd5ID) {
		// Looks for the emoticon file in the emotion directory. When it is missing, a download
		// starts and null is returned; the loader's completion listener calls notifyDataSetChanged
		// so the row rebinds with the file.
		File emotionFile = new File(StoreConfig.getPublicDir(StoreConfig.emotionDirPath), "EmShop_" + messgeMd5ID + "");
		if (!emotionFile.exists()) {
			emotionFile = new File(StoreConfig.getPublicDir(StoreConfig.emotionDirPath), "EmShop_" + messgeMd5ID + "");
		}
		if (!emotionFile.exists()) {
			// The endpoint is the rich-brow-address server value plus GetEmotionPic.aspx. A null
			// value yields a string without a protocol, which new URL rejects inside
			// loadExpression.
			loadExpression(ServerConfig.getConfigValue(mContext, AccountInfo.getAccountId(), "rich-brow-address", null)
					+ "GetEmotionPic.aspx", messgeMd5ID, this);
			return null;
		} else {
			String path = emotionFile.getAbsolutePath();
			if (!TextUtils.isEmpty(path)) {
				return path;
			}
			return null;

		}

	}

	/**
	 * 下载 表情文件
	 *
	 * @param url
	 * @param fileName
	 */
	private void loadExpression(String url, String fileName, final BaseConversationAdapter adapter) {
		// Requests the emoticon with a Cookie built from the stored credential, Accept, the URL's
		// Host and a form Content-Type. The md5 id is passed as the request key.
		String host;
		HashMap<String, String> httpHeader;
		try {
			URL emotionUrl = new URL(url);
			host = emotionUrl.getHost();
			httpHeader = new HashMap<String, String>();
			httpHeader.put("Cookie", "ssic=" + StoreConfig.UserConfig.getString("ENCRYPT_CREDENTIAL", ""));
			httpHeader.put("Accept", "*/*");
			httpHeader.put("Host", host);
			httpHeader.put("Content-Type", "application/x-www-form-urlencoded");
			AsyncLoadOption loadOption = new AsyncLoadOption();
			loadOption.setListener(new AsyncLoadListener() {
				@Override
				public void onLoadComplete(String url, String result) {
					PrinofenLog.debug("AsyncImageLoader", "loadComplete ===>>>>drawable ===  " + result);
					// An empty result is ignored. Otherwise the adapter is told to refresh, so
					// rows waiting on this file rebind.
					if (adapter != null && !TextUtils.isEmpty(result)) {
						if (result.endsWith("")) {
							FileUtil.processFile(new File(result));
						}
						adapter.notifyDataSetChanged();
					}
				}
			});
			mAsyncImageLoader.loadDrawable(fileName, url + "" + fileName, mContext, loadOption, httpHeader);

		} catch (MalformedURLException e) {
			// A malformed endpoint is only printed, so nothing is requested and getGifPath keeps
			// returning null.
			e.printStackTrace();
		}

	}

	/**
	 * 获取表情的MessageMd5Id
	 *
	 * @param messageMd5Id
	 * @return
	 */
	public String getDynamicMessageMd5Id(String messageMd5Id) {
		// Returns the id when it marks an emoticon and null otherwise. A null or empty id gives
		// null, "_x" gives null, and "ab12" gives "ab12".
		if (TextUtils.isEmpty(messageMd5Id)) {
			return null;
		}
		if (messageMd5Id.startsWith("_")) {
			return null;
		} else {
			return messageMd5Id;
		}
	}

	private Dialog dialog;

	private void showSwitchDialog(final int what, final String nickName, final String mobile, final String sid) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		String[] array = null;
		switch (what) {
			case 0:
				array = mContext.getResources().getStringArray(R.array.name_card_select_0);
				break;
			case 1:
				array = mContext.getResources().getStringArray(R.array.name_card_select_1);
				break;
			case 2:
				array = mContext.getResources().getStringArray(R.array.name_card_select_2);
				break;
			case 3:
				array = mContext.getResources().getStringArray(R.array.name_card_select_3);
				break;
			case 4:
				array = mContext.getResources().getStringArray(R.array.name_card_select_4);
				break;
			default:
				break;
		}
		dialog = new AlertDialogF.Builder(mContext).setTitle(R.string.public_dialog_title)
				.setItems(array, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int index) {
						if (index == 0) {
							switch (what) {
								case 0:
									if (NetworkUtil.addToSystemContacts(mContext, nickName, mobile)) {
										Toast.makeText(mContext,
												mContext.getString(R.string.conversation_name_card_add_system_contact_success), Toast.LENGTH_SHORT)
												.show();
									} else {
										Toast.makeText(mContext,
												mContext.getString(R.string.conversation_name_card_add_system_contact_failse), Toast.LENGTH_SHORT)
												.show();
									}
									break;
								case 1:
									showContactsDetailInfo(sid, mobile, nickName, "", "", "");
									break;
								case 2:
									startConversation(sid);
									break;
								case 3:
								case 4:
									if (!NetworkUtil.dial(mContext, mobile)) {
										ToastHelper.makeText(mContext, R.string.cannot_connect, Toast.LENGTH_LONG).show();
									}
									break;
								default:
									break;
							}
						} else if (index == 1) {
							switch (what) {
								case 0:
									if (!NetworkUtil.dial(mContext, mobile)) {
										ToastHelper.makeText(mContext, R.string.cannot_connect, Toast.LENGTH_LONG).show();
									}
									break;
								case 3:
									showContactsDetailInfo(sid, mobile, nickName, "", "", "");
									break;
								case 4:
									startConversation(sid);
									break;
								default:
									break;
							}
						}
					}
				}).create();
		dialog.show();

	}

	private void showContactsDetailInfo(String strUri, String mobile, String nickName, String localName, String strIcon,
			String portraitCrc) {
		// Opens the contact details fragment with sid, mobile, nick name and local name as bundle
		// extras under UserLogic keys.
		ContactsDetailInfoFragment contactsFragment = new ContactsDetailInfoFragment();

		Bundle bundle = new Bundle();
		bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID", strUri);
		bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", mobile);
		bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", nickName);
		bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_LOCAL_NAME", localName);
		contactsFragment.setArguments(bundle);
		FragmentNavigator.showFragment(contactsFragment);
	}

	private void startConversation(final String contactUri) {
		int userType = NetworkUtil.getUserType(mContext, contactUri);
		ConversationFragment conversationFragment = new ConversationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", contactUri);
		bundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", "" + userType);
		conversationFragment.setArguments(bundle);// 向fragment里传递参数
		ConversationFragment.sShowOfflineTip = true;
		FragmentNavigator.hideFragment(conversationFragment);
	}

	/**
	 * 解析内容中的链接标签，把链接文字与地址记录到 linksList
	 *
	 * @param content
	 * @return 去掉标签后的文字
	 */
	public String parseLinkA(String content, ArrayList<Segment> linksList) {
		// Searches for <a ...>...</a> pairs in a lowercased copy, so the match is
		// case-insensitive, but cuts substrings from the original, so labels keep their case.
		int start = 0;
		String lowerContent = content.toLowerCase();
		StringBuffer sb = new StringBuffer();
		do {
			int aS = lowerContent.indexOf("<a", start);
			int aE = lowerContent.indexOf("</a>", start);
			// Content with no opening or no closing tag from the start is returned unchanged, and
			// linksList stays empty.
			if ((aS == -1 || aE == -1) && start == 0) {
				return content;
			}
			if (aS == -1 || aE == -1) {
				sb.append(content.substring(start, content.length()));
				break;
			}
			// Text between the previous anchor and this one is copied unchanged.
			if (start < aS) {
				sb.append(content.substring(start, aS));
			}
			if (aS < aE) {
				// Takes the whole anchor including the closing tag: from aS to aE plus the four
				// characters of "</a>".
				String tempUrl = content.substring(aS, "</a>".length() + aE);
				try {
					if (tempUrl.contains("href")) {
						String url = ObjectXmlUtils.findAttributeValue(tempUrl, "href");
						// The label is the text between the first '>' and the closing tag. An
						// anchor with no href, an empty label, or a parse exception is kept as raw
						// markup.
						String labe = tempUrl.substring(tempUrl.indexOf(">") + 1, tempUrl.toLowerCase().indexOf("</a>"));
						if (url != null && !TextUtils.isEmpty(labe)) {
							Segment segment = new Segment();
							// Segment offsets index the stripped output, so they line up with the
							// SpannableStringBuilder in getTextMsgSpan. "Hi <a href=...>site</a>"
							// gives start 3 and end 7.
							segment.setStart(sb.length());
							sb.append(labe);
							segment.setEnd(sb.length());
							segment.setLabel(url);
							linksList.add(segment);
						} else {
							sb.append(tempUrl);
						}
					} else {
						sb.append(tempUrl);
					}
				} catch (Exception e) {
					sb.append(tempUrl);
				}
			}
			// Resumes after the closing tag; the loop also ends when the last anchor ends the
			// string.
			start = "</a>".length() + aE;
		} while (start < content.length());
		return sb.toString();
	}

	@Override
	protected boolean isLastMessage(long messageId) {
		// True when messageId equals the last row's _id. With no rows, getItem(-1) throws.
		return ((Long) getItem(getCount() - 1).get("_id")).longValue() == messageId;
	}

	/**
	 * Link点击处理
	 */
	private class MyURLSpan extends URLSpan {
		String url;

		public MyURLSpan(String url) {
			// URLSpan keeps the raw href for getURL, while the url field holds the value used on
			// click.
			super(url);
			if (url.startsWith("")) {
				this.url = "http://" + url;
			} else {
				this.url = url;
			}

		}

		@Override
		public void onClick(View v) {
			String fragmentTitle = mBaseFragment.getTitle();
			ContentWebViewFragment fragment = new ContentWebViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("content_title", fragmentTitle);
			bundle.putString("content_url", url);
			fragment.setArguments(bundle);
			FragmentNavigator.showFragment(fragment);
		}

	}

}
