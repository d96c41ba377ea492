/*
 * Turns the rows of a message cursor into a list of maps that are handed to a ConversationAdapter
 * on the main thread. A content change on the bound cursor, or a call to setCursor, goes through
 * scheduleUpdate, which posts to a private worker thread. That thread requeries when asked, builds
 * one map per row in buildMessageMap, and lets publish post the list back for adapter.updateUi.
 * setCursor or bindCursor must supply a cursor before anything is built, and release stops the
 * worker, closes the cursor and blocks any later UI update.
 */
package cn.com.prinofen.conversation;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.prinofen.App;
import cn.com.prinofen.SessionState;
import cn.com.prinofen.adapter.ConversationAdapter;
import cn.com.prinofen.common.UrlConverter;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.message.text.MessageTextUtils;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.ObjectXmlUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ConversationObserver extends ContentObserver {
	
	private final ConversationAdapter adapter;
	private final HandlerThread workerThread;
	private final Handler handler;
	private Cursor cursor;
	private long lastChangeTime = 0;
	private boolean cloudRecord = false;
	/**
	 * One map that getHeaders creates lazily and then returns to every caller, so all rows point
	 * at the same instance.
	 */
	public HashMap<String, String> headers;
	/**
	 * Read by runnables already queued on the main thread, so setting it stops updateUi even for
	 * lists built before release.
	 */
	private boolean released = false;
	private final String agentName;

	public ConversationObserver(ConversationAdapter adapter, String agentName) {
		// A null handler makes onChange run on the thread that delivers the notification; the
		// worker handler below is what moves the rebuild off that thread.
		super(null);
		this.adapter = adapter;
		this.agentName = agentName;

		workerThread = new HandlerThread("BaseConversation");
		workerThread.start();

		handler = new Handler(workerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// An update may still be queued after release or a cursor swap; a missing or
				// closed cursor turns it into a no-op.
				if(null == cursor || cursor.isClosed())return;
				try {
					// The flag is the doRequery value from scheduleUpdate: true for content
					// changes, false for a freshly set cursor that needs no requery.
					if((Boolean)msg.obj)cursor.requery();
					publish(cursor);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		
		// Copied once, so a later change to the adapter's flag does not switch between the two
		// column layouts in buildMessageMap.
		cloudRecord = adapter.isCloudRecord;
	}
		
	@Override
	public void onChange(boolean selfChange) {
		scheduleUpdate(true);
	}
		
	/**
	 * Debounces updates: only one pending message of what 1 is kept. Calls at 0, 200 and 400 ms
	 * run the first one at once, then cancel and reschedule, so a single update runs at 900 ms.
	 * That is 500 ms after the last call in the burst.
	 */
	public void scheduleUpdate(boolean doRequery) {
		long currentTime = System.currentTimeMillis();
		Message msg = new Message();
		msg.what = 1;
		msg.obj = doRequery;
		handler.removeMessages(msg.what);
		long delta = (currentTime - lastChangeTime);
		if(delta > 500) {
			handler.sendMessage(msg);
		} else {
			handler.sendMessageDelayed(msg, 500);
		}
		// Set on every call, even a delayed one, so a steady stream of changes less than 500 ms
		// apart keeps pushing the update back.
		lastChangeTime = currentTime;
	}
		
	/**
	 * Sets released before tearing down, so a list that is being built or already posted is not
	 * shown after release.
	 */
	public void release() {
		released = true;
		
		try {
			workerThread.quit();
		} catch(Exception e) {
		}
		
		if(cursor != null) {
			cursor.unregisterContentObserver(this);
			cursor.close();
		}
		cursor = null;
	}
	
	/**
	 * A null argument is ignored and the current cursor stays bound. Otherwise the old cursor is
	 * unregistered and closed, and an update is scheduled without a requery.
	 */
	public void setCursor(final Cursor newCursor) {
		if(newCursor != null) {
			if(cursor != null && !cursor.isClosed()) {
				cursor.unregisterContentObserver(this);
				cursor.close();
			}
			cursor = newCursor;
			cursor.registerContentObserver(this);

			scheduleUpdate(false);
		}
	}
	
	/**
	 * Same swap as setCursor but nothing is scheduled; the adapter sees no data until the next
	 * content change or scheduleUpdate call.
	 */
	public void bindCursor(final Cursor newCursor) {
		if(newCursor != null) {
			if(cursor != null && !cursor.isClosed()) {
				cursor.unregisterContentObserver(this);
				cursor.close();
			}
			cursor = newCursor;
			cursor.registerContentObserver(this);
		}
	}
	
	/**
	 * Builds the list on the calling thread, normally the worker. released is checked again inside
	 * the runnable because release can happen between posting and running.
	 */
	public void publish(final Cursor cursor) {
		final ArrayList<HashMap<String,Object>> conversations = buildConversationList(cursor);
		
		if(!released) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if(!released) {
						adapter.updateUi(conversations);
					}
				}
			});
		}
	}
	
	/**
	 * Each kept row gets a displayTime computed from its send_sort_key and the previous row's key;
	 * the first row is compared with 0.
	 */
	public ArrayList<HashMap<String,Object>> buildConversationList(Cursor cursor) {
		int size = cursor.getCount();
		ArrayList<HashMap<String,Object>> datas = new ArrayList<HashMap<String,Object>>(size);
		for(int i = 0;i < size;i++) {
			long lastSendSortKey = 0;
			// The key is read before moveToPosition(i), so it comes from row i-1, where the cursor
			// still sits. That row's key is used even if buildMessageMap dropped it.
			if(i > 0) {
				lastSendSortKey = cursor.getLong(cursor.getColumnIndex("send_sort_key"));
			}
			
			cursor.moveToPosition(i);
			
			HashMap<String,Object> data = buildMessageMap(cursor);
			if(data != null) {
				long sendSortKey = cursor.getLong(cursor.getColumnIndex("send_sort_key"));
				String displayTime = MessageTextUtils.formatDisplayTime(sendSortKey, lastSendSortKey);
				data.put("displayTime", displayTime);
				datas.add(data);
			}
		}
		return datas;
	}
	
	private HashMap<String,Object> buildMessageMap(Cursor cursor) {
		HashMap<String, Object> data = new HashMap<String, Object>(40);
		String localUrl = null;
		String sendFlag = null;
		int type = 0;
		int sendStatus = 0;
		int receiveStatus = 0;
		int richMessageType = 0;
		String contact = null;
		String content = null;
		String receiveUserUrl = null;
		String sendUri = null;
		int messageCategory = 0;
		String conversationId = null;
		long dbId = 0;
		int clickStatus = 0;
		String messageCompose = null;
		String contentType = null;
		String url = null;
		String timeLong = null;
		long sendSortKey = 0;
		String sendNickName = null;
		String sendUserId = null;
		String formatedContent = null;
		int memberAction = 0;
		int mesageMd5Iddex = -1;
		int fromSmsUp = 0;
		// The two branches read the same columns except conversation_id. A cloud record uses its
		// _id as the conversation id, and only local rows are filtered.
		if(!cloudRecord){
			localUrl = cursor.getString(cursor.getColumnIndex("save_path"));
			sendFlag = cursor.getString(cursor.getColumnIndex("send_flag"));
			type = cursor.getInt(cursor.getColumnIndex("message_type"));
			sendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
			receiveStatus = cursor.getInt(cursor.getColumnIndex("receive_status"));
			contact = cursor.getString(cursor.getColumnIndex("target"));
			richMessageType = cursor.getInt(cursor.getColumnIndex("rich_message_type"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			messageCategory = cursor.getInt(cursor.getColumnIndex("message_category"));
			receiveUserUrl = cursor.getString(cursor.getColumnIndex("receive_user_url"));
			sendUri = cursor.getString(cursor.getColumnIndex("audio_content"));
			conversationId = cursor.getString(cursor.getColumnIndex("conversation_id"));
			dbId = cursor.getLong(cursor.getColumnIndex("_id"));
			messageCompose = cursor.getString(cursor.getColumnIndex("message_compose"));
			
			// Only the index is kept; a missing column gives -1 and the message_md5_id key is left
			// out of the map.
			mesageMd5Iddex = cursor.getColumnIndex("message_md5_id");
			clickStatus = cursor.getInt(cursor.getColumnIndex("click_status"));
			contentType = cursor.getString(cursor.getColumnIndex("content_type"));
			url = cursor.getString(cursor.getColumnIndex("url"));
			timeLong = cursor.getString(cursor.getColumnIndex("time_long"));
			sendSortKey = cursor.getLong(cursor.getColumnIndex("send_sort_key"));
			sendNickName = cursor.getString(cursor.getColumnIndex("sender_nick_name"));
			sendUserId = cursor.getString(cursor.getColumnIndex("sender_user_id"));
			formatedContent = cursor.getString(cursor.getColumnIndex("formated_content"));
			memberAction = cursor.getInt(cursor.getColumnIndex("member_action"));
			fromSmsUp = cursor.getInt(cursor.getColumnIndex("from_sms_up"));

			// Local rows of message_type 2, 11 or 4 with rich_message_type 0 return null and are
			// skipped by buildConversationList.
			if((type==2 || type==11 || type==4) && richMessageType==0){
				return null;
			}
		}else{
			localUrl = cursor.getString(cursor.getColumnIndex("save_path"));
			sendFlag = cursor.getString(cursor.getColumnIndex("send_flag"));
			type = cursor.getInt(cursor.getColumnIndex("message_type"));
			sendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
			receiveStatus = cursor.getInt(cursor.getColumnIndex("receive_status"));
			contact = cursor.getString(cursor.getColumnIndex("target"));
			richMessageType = cursor.getInt(cursor.getColumnIndex("rich_message_type"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			messageCategory = cursor.getInt(cursor.getColumnIndex("message_category"));
			receiveUserUrl = cursor.getString(cursor.getColumnIndex("receive_user_url"));
			sendUri = cursor.getString(cursor.getColumnIndex("audio_content"));
			dbId = cursor.getLong(cursor.getColumnIndex("_id"));
			conversationId = String.valueOf(dbId);
			messageCompose = cursor.getString(cursor.getColumnIndex("message_compose"));
			
			mesageMd5Iddex = cursor.getColumnIndex("message_md5_id");
			clickStatus = cursor.getInt(cursor.getColumnIndex("click_status"));
			contentType = cursor.getString(cursor.getColumnIndex("content_type"));
			url = cursor.getString(cursor.getColumnIndex("url"));
			timeLong = cursor.getString(cursor.getColumnIndex("time_long"));
			sendSortKey = cursor.getLong(cursor.getColumnIndex("send_sort_key"));
			sendNickName = cursor.getString(cursor.getColumnIndex("sender_nick_name"));
			sendUserId = cursor.getString(cursor.getColumnIndex("sender_user_id"));
			formatedContent = cursor.getString(cursor.getColumnIndex("formated_content"));
			memberAction = cursor.getInt(cursor.getColumnIndex("member_action"));
			fromSmsUp = cursor.getInt(cursor.getColumnIndex("from_sms_up"));
		}
		
		// Headers are looked up from the url as stored, before getThumbUrl rewrites it for the
		// map.
		HashMap<String, String> headers = getHeaders(url);
		url = getThumbUrl(url);
		
		ArrayList<MediaObject> listObjects = null;
		try {
			// Each parsed object's link field is rewritten according to its type, and headers are
			// attached for that link. Text fields of picture-text and email objects go through
			// formatText.
			listObjects = ObjectXmlUtils.parseObjectList(formatedContent);
			int s = listObjects.size();
			for (int i = 0; i < s; i++) {
				MediaObject mediaObject = listObjects.get(i);
				String objectType = mediaObject.getType();
				if ("OUT_CARD".equalsIgnoreCase(objectType)) {
					mediaObject.setHttpHeaders(getHeaders(mediaObject.getCardUrl()));
					mediaObject.setCardUrl(getThumbUrl(mediaObject.getCardUrl()));
				} else if ("IMG".equalsIgnoreCase(objectType) || "audio".equalsIgnoreCase(objectType)) {
					mediaObject.setHttpHeaders(getHeaders(mediaObject.getUrl()));
					mediaObject.setUrl(getThumbUrl(mediaObject.getUrl()));
				} else if ("FOCUS_PICTEXT".equalsIgnoreCase(objectType) || "SUB_PICTEXT".equalsIgnoreCase(objectType)) {
					mediaObject.setHttpHeaders(getHeaders(mediaObject.getImageUrl()));
					mediaObject.setImageUrl(getThumbUrl(mediaObject.getImageUrl()));
					String value = mediaObject.getUrl();
					if(!TextUtils.isEmpty(value) && value.contains("CMC")) {
						value = HttpUpAndDownloadCenter.getUrl(value).get("CMC");
					}
					mediaObject.setUrl(value);
					
					value = mediaObject.getTitle();
					mediaObject.setTitle(MessageTextUtils.formatText(value));
					value = mediaObject.getSummary();
					mediaObject.setSummary(MessageTextUtils.formatText(value));
				} else if ("EMAIL".equalsIgnoreCase(objectType)) {
					String value = mediaObject.getEmailContent();
					mediaObject.setEmailContent(MessageTextUtils.formatText(value));
					value = mediaObject.getTitle();
					mediaObject.setTitle(MessageTextUtils.formatText(value));
					value = mediaObject.getSummary();
					mediaObject.setSummary(MessageTextUtils.formatText(value));
				}
			}
		} catch(Exception e) {
			listObjects = new ArrayList<MediaObject>();
		}
		data.put("MESSAGE_OBJECT_LIST", listObjects);
		
		data.put("sender_user_id", sendUserId);
		data.put("sender_nick_name", sendNickName);
		data.put("save_path", localUrl);
		data.put("send_flag", sendFlag);
		data.put("message_type", type);
		data.put("send_status", sendStatus);
		data.put("receive_status", receiveStatus);
		data.put("target", contact);
		data.put("rich_message_type", richMessageType);
		data.put("content", MessageTextUtils.formatText(content));
		data.put("message_category", messageCategory);
		data.put("receive_user_url", receiveUserUrl);
		data.put("audio_content", sendUri);
		data.put("conversation_id", conversationId);
		data.put("_id", dbId);
		data.put("message_compose", messageCompose);
		if(mesageMd5Iddex > -1)data.put("message_md5_id", cursor.getString(mesageMd5Iddex));
		data.put("click_status", clickStatus);
		data.put("content_type", contentType);
		data.put("url", url);
		data.put("time_long", timeLong);
		data.put("send_sort_key", sendSortKey);
		data.put("formated_content", MessageTextUtils.formatText(formatedContent));
		data.put("member_action", memberAction);
		data.put("from_sms_up", fromSmsUp);
		data.put("HTTP_HEAD", headers);

		if(!adapter.isUsedByOne2One()){
		}
		
		return data;
	}
	
	/**
	 * Always passes the url through UrlConverter.convert with "CMC". Only when the original url
	 * contains "CMC" is the thumbnail parameter appended to the converted result.
	 */
	public String getThumbUrl(String url) {
		String _url = UrlConverter.convert("CMC", url);
		if(!TextUtils.isEmpty(url) && url.contains("CMC")) {
			_url += "&thumb=thumb-strong";
		}
		return _url;
	}
	
	/**
	 * Returns null unless the url contains "CMC" and its "CMC" address is on the host of the file
	 * server that the app uploads to ("multiple-ncfp-upload"). Every such url gets the same shared
	 * map, so refreshing the Cookie with the current ssic also changes the headers already stored
	 * in earlier rows.
	 */
	public HashMap<String, String> getHeaders(String url) {
		HashMap<String, String> headers = null;
		String host = TextUtils.isEmpty(url) || !url.contains("CMC") ? null : Uri.parse(UrlConverter.convert("CMC", url)).getHost();
		// the file server's address is read only for a "CMC" url, not for every other row
		if(host != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(UrlConverter.convert("CMC",
				ServerConfig.getValue(App.getInstance(), "multiple-ncfp-upload", null)))).getHost())) {
			// The agent header is added only when the shared map is first created; the Cookie
			// entry is replaced on every matching call.
			if(this.headers == null) {
				this.headers = new HashMap<String, String>();
				this.headers.put("x-obvalin-agent", agentName);
			}
			this.headers.put("Cookie", "ssic=" + SessionState.getSsic());
			headers = this.headers;
		}
		return headers;
	}
}
