package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.parse.xml.ArticleMsg;
import cn.com.prinofen.parse.xml.MultiImageTextMsg;
import cn.com.prinofen.parse.xml.PageInfo;
import cn.com.prinofen.protobuf.group.DGShareContentFile;
import cn.com.prinofen.protobuf.group.DGShareContentThumb;
import cn.com.prinofen.protobuf.receiver.BNPublicPlatformMsgV5ReqArgs;
import cn.com.prinofen.protobuf.receiver.Buddy;
import cn.com.prinofen.protobuf.receiver.ContactListInfo01;
import cn.com.prinofen.protobuf.receiver.PGShareContentFile;
import cn.com.prinofen.protobuf.receiver.PGShareContentThumb;
import cn.com.prinofen.protocol.socket.MsgSpliter;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.store.StoreUris;
import cn.com.prinofen.util.common.DateUtil;
import cn.com.prinofen.util.common.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务器推送过来的消息
 */
public class ReceiverLogic extends BaseLogic {
	private Timer timer;
	/**
	 * 收到的公众平台消息版本号
	 */
	public ArrayList<Integer> lists;
	private final Object updatePgInfoLockObject;
	private final PrinofenService mService;

	/**
	 * 更新或插入最近会话记录
	 * 
	 * @param values
	 */
	protected void storeOrUpdateAddBuddySuccessConversation(ContentValues values) {
		// A row cannot be matched or inserted without a target, so such input is ignored.
		if (values == null || values.getAsString("target") == null) {
			return;
		}
		
		// The sender nickname is always blanked for this kind of conversation.
		values.put("sender_nickname", "");
		ContentResolver cr = mService.getContentResolver();
		String target = values.getAsString("target");
		Cursor cursor = null;
		try {
			cursor = cr.query(StoreUris.RECENT_CONVERSATION_URI, new String[] { "_id" },
					"target" + "=?", new String[] { target }, null);
	
			// An existing row is updated in place; a missing one is inserted with a display title
			// and zero unread.
			if (cursor != null && cursor.getCount() > 0) {
				cr.update(StoreUris.RECENT_CONVERSATION_URI, values, "target"
						+ "=?", new String[] { target });
			} else {
				if (!TextUtils.isEmpty(target)) {
					String displayname = getRecentDisplayName(target);
					if (!TextUtils.isEmpty(displayname))
						values.put("display_title", displayname);
					values.put("target", target);
				}
				// unread_count is set only on insert; an update keeps the stored count unless
				// values carries one.
				values.put("unread_count", 0);
				cr.insert(StoreUris.RECENT_CONVERSATION_URI, values);			
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		
	}
	
	/**
	 * 获得指定目标最后一条消息的require值
	 * @param target
	 * @return
	 */
	private long getLastMsgId(String target ){
		Cursor cursor = null;
		try {
		// Rows are sorted by require ascending, so the last row holds the largest value; 0 is
		// returned when the target has no rows.
		cursor= mService.getContentResolver().query(StoreUris.GROUP_MESSAGE_URI,null,"target"+" = ? ",new String[]{target},"require");
		long msgId = 0;
		if(null!=cursor&&cursor.moveToLast()){
			msgId = cursor.getLong(cursor.getColumnIndex("require"));
		}
		return msgId;
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	
	/**
	 * 收集图片消息的三部分（分隔消息、缩略图、文件信息），齐全后写入富消息表
	 */
	private class PicMessageHolder {
		Map<String, List<Object>> mContent = new HashMap<String, List<Object>>();
		Map<String, Set<Long>> mIdMap = new HashMap<String, Set<Long>>();

		/**
		 * Ids are kept in a set, so the same conversation id added twice is stored once.
		 */
		public void setConversationId(String key, long id) {
			Set<Long> vs = mIdMap.get(key);
			if (vs == null) {
				vs = new HashSet<Long>();
				mIdMap.put(key, vs);
			}

			vs.add(id);
		}

		public boolean hasConversationId(String key) {
			return mIdMap.containsKey(key);
		}

		public void addMessageBody(String key, Object obj) {
			List<Object> objc = mContent.get(key);
			if (objc == null) {
				objc = new ArrayList<Object>();
				mContent.put(key, objc);
			}

			objc.add(obj);
			// A key is written only once at least three parts have arrived and a conversation id
			// is known. If the parts are not one of each kind, the list is kept and checked again
			// on the next add.
			if (objc.size() >= 3 && hasConversationId(key)) {
				PrinofenLog.debug("picture",
						"final deel the picture to rich message DB");
				if (!isCommonContent(objc)) {
					PrinofenLog.debug("picture", "can not contain 123 so return;");
					return;
				}
				handleMessageBody(objc, key);
				objc.clear();
				mContent.remove(key);
			}
		}
		
		private boolean isPlainFileName(String name) {
			return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
					&& name.equals(new File(name).getName());
		}

		/**
		 * Returns true only when the list holds a split message, a thumbnail and a file part; how
		 * many of each does not matter.
		 */
		private boolean isCommonContent(List<Object> list){
			boolean iscontetn1=false;
			boolean iscontetn2=false;
			boolean iscontetn3=false;
			for(Object obj : list){
				if(obj instanceof MsgSpliter.SpliteMsg){
					iscontetn1=true;
					continue;
				}
				if(obj instanceof PGShareContentThumb || obj instanceof DGShareContentThumb){
					iscontetn2=true;
					continue;
				}
				if(obj instanceof PGShareContentFile || obj instanceof DGShareContentFile){
					iscontetn3=true;
					continue;
				}
			}
			if (!iscontetn1 || !iscontetn2 || !iscontetn3) {
				return false;
			}
			
			return true;
		}

		/**
		 * 将所有3份的图片的content分别插进RichMessageTable中
		 * @param objc
		 * @param key
		 */
		private void handleMessageBody(List<Object> objc, String key) {
			
			ContentResolver cr=mService.getContentResolver();
			
			/**
			 * number用于存储会话id列表，格式如 1, 2, 3
			 */
			ContentValues values=new ContentValues();
			String number = "";
			// The set's toString gives a bracketed list such as "[7, 12]"; trimming the first and
			// last character leaves "7, 12" for the IN clause below. The set is removed here, so
			// ids gathered for this key are used once, and their order follows the HashSet.
			number=mIdMap.remove(key).toString();

			number=number.substring(1, number.length()-1);
			
			String file_md5=null;
			for(int i=0;i<objc.size();i++){
				Object obj=objc.get(i);
				if(obj instanceof MsgSpliter.SpliteMsg){
					MsgSpliter.SpliteMsg spliteMsg=(MsgSpliter.SpliteMsg)obj;
					PrinofenLog.debug("picture", "spliteMsg.content = "+spliteMsg.content);
					File dirfile=new File(StoreConfig.getDirectory(StoreConfig.PICTURE_DIR),key);
					file_md5=dirfile.getPath();
					values.put("file_md5",file_md5);
					// Parts are removed from the list while walking it by index, so i is stepped
					// back to revisit the element that moved into this slot.
					objc.remove(obj);
					i--;
					continue;
				} 
				
				if(obj instanceof PGShareContentThumb || obj instanceof DGShareContentThumb){
					
					String data,filename,is_thumb;
					
					if(obj instanceof PGShareContentThumb){
						PGShareContentThumb thumb=(PGShareContentThumb)obj;
							
						data=thumb.getData();
						filename=thumb.getFilename();
						// The thumbnail name is lowercased before it is compared with the key, so
						// keys are matched in lower case; a null or empty name is left as is and
						// never matches.
						filename=TextUtils.isEmpty(filename)?filename:filename.toLowerCase();
						is_thumb=thumb.getThumb();
						
					}else{
						DGShareContentThumb thumb=(DGShareContentThumb)obj;
						data=thumb.getData();
						filename=thumb.getFilename();
						filename=TextUtils.isEmpty(filename)?filename:filename.toLowerCase();
						is_thumb=thumb.getThumb();
					}
					
					// Only a bare name that equals the key and has no directory part, and is not
					// "." or "..", is written, so the decoded bytes land directly in the picture
					// directory.
					if(key.equals(filename) && isPlainFileName(filename)){
						File dirfile=new File(StoreConfig.getDirectory(StoreConfig.PICTURE_DIR),filename);
						boolean isSaveAs=FileUtil.saveBytes(dirfile, Base64.decode(data, Base64.DEFAULT), true);
						
						if(isSaveAs){
							final ContentValues values2=new ContentValues();
							values2.put("content",dirfile.getAbsolutePath());
							// Message rows whose content holds this file's path as built here are
							// rewritten to the absolute path.
							cr.update(StoreUris.MESSAGE_URI, values2, "content"+"=?",new String[]{dirfile.getPath()});
							// Only a part flagged exactly "false" (not a thumbnail) sets
							// save_path; other values leave it for the lookup below.
							if("false".equals(is_thumb)){
								PrinofenLog.debug("picture", "thumb.getThumb() = is thumb");
								values.put("save_path", dirfile.getAbsolutePath());
							}
						}
					}
					
					objc.remove(obj);
					i--;
					continue;
				} 
				
				if(obj instanceof PGShareContentFile || obj instanceof DGShareContentFile){
					
					String url, filename, size;
					if(obj instanceof PGShareContentFile){
						PGShareContentFile file=(PGShareContentFile)obj;
						url=file.getUrl();
						filename=file.getFilename();
						size=file.getFilesize();
					}else{
						DGShareContentFile file=(DGShareContentFile)obj;
						url=file.getUrl();
						filename=file.getFilename();
						size=file.getFilesize();
					}
					
					if(key.equals(filename.toLowerCase())){
						values.put("url", url);
						values.put("size", size);
					}
					
					objc.remove(obj);
					i--;
					continue;
				}
				
			}
			
			//有可能图片已经被下载完成（另一条会话中），再次插入后，依然不显示 
			if(! TextUtils.isEmpty(file_md5) && TextUtils.isEmpty(values.getAsString("save_path"))){
				Cursor c = null;
				try {
					c = mService.getContentResolver().query(StoreUris.RICH_MESSAGE_URI, null, "file_md5" + " = ?", new String[]{file_md5}, null);
					if(c != null && c.moveToFirst()){
						String save_path = c.getString(c.getColumnIndex("save_path"));
						PrinofenLog.debug("ReceiverLogic", "handleMessageBody -- savePath === " + save_path);
						// A save_path from another row is reused only if that file still exists on
						// disk.
						if(! TextUtils.isEmpty(save_path) && new File(save_path).exists()){
							values.put("save_path", save_path);
						}
					}
				} finally {
					if(c != null){
						c.close();
					}
				}
			}
			
			// Every conversation that referenced this picture gets the same values in one update.
			cr.update(StoreUris.RICH_MESSAGE_URI, values, "conversation_id"+" in("+number+")", null);
			
		}
	}

	/**
	 * 取出收到的最大版本号，比本地版本新时拉取公众平台消息
	 */
	class MyTask extends TimerTask{
		public void run() {
			// lists must hold at least one version when this runs; after sorting, the last entry
			// is the highest.
			int localUri = StoreConfig.preferences.getInt("public_system_msg_version", 0);
			Collections.sort(lists);
			int newUri = lists.get(lists.size() - 1).intValue();
			// Messages are fetched only when the highest received version is newer than the stored
			// one.
			if (localUri < newUri) {
				getPublicPlatformMsg(localUri, newUri);
			}
			// The timer reference and collected versions are cleared so the next batch starts
			// empty.
			timer = null;
			lists.clear();
		}
	}

	/**
	 * 处理公众平台图文消息的HTTP响应，保存消息并更新最近会话
	 */
	class ImageTextOnHttpResponse implements HttpClient3.HttpResponseListener {
		private int mTimes = 0;
		private HttpRequest2 mRequest = null;
		private final BNPublicPlatformMsgV5ReqArgs publicPlatformMsg;
		private final String url;

		public ImageTextOnHttpResponse(
				BNPublicPlatformMsgV5ReqArgs publicPlatformMsg, String url) {
			this.mTimes = 0;
			this.mRequest = null;
			this.publicPlatformMsg = publicPlatformMsg;
			this.url = url;
		}

		public void onHttpResponse(HttpResponse2 response) {
			// Responses other than 200 are only logged, and an empty body is ignored.
			if (200 == response.getStatusCode()) {
				byte[] body = response.getBody();

				if (body == null || body.length <= 0) {
					return;
				}

				String content = new String(body);
				content = Uri.decode(content);
				String desc = null;
				String version, datetime, contenttitle, contenturl, contentpic, from, fromurl, titleurl, desc1, desc2, desc2url;
				ContentValues values = new ContentValues();
				ContentValues values1 = new ContentValues();
				try {
					String json = content;
					// Only the first '+' in the decoded body is dropped before parsing; later ones
					// stay.
					int pos = content.indexOf("+");
					if(pos >=0){
						json = content.substring(0, pos) + content.substring(pos + 1, content.length());	
					}
					PrinofenLog.debug("ReceiverLogic", "---content---:" + json);
					JSONObject jObj = new JSONObject(json);
					version = jObj.getString("version");
					
					if ("v1".equalsIgnoreCase(version)) {
						MultiImageTextMsg txt1 = new MultiImageTextMsg();
						contenttitle = jObj.getString("title");
						contentpic = jObj.getString("pic");
						contenturl = jObj.getString("url");
						desc = contenttitle;
						txt1.addItem(0, contenttitle, contentpic, contenturl);

						int index = 1;
						JSONArray array = jObj.getJSONArray("list");
						final int length = array.length();
						// The head item sits at index 0 and at most 8 list items follow; with 5
						// list items index ends at 6 and the count set is 5.
						for (int i = 0; i < 8 && i < length; i++) {
							JSONObject jObj2 = (JSONObject) array.get(i);

							contenttitle = jObj2.getString("title");
							contentpic = jObj2.getString("pic");
							contenturl = jObj2.getString("url");
							txt1.addItem(index,contenttitle, contentpic, contenturl);
							index++;
						}
						txt1.setItemCount(index - 1);
						values1.put("content", desc);
						values1.put("message_compose","version:v1");
						// temp stays null if serialization fails, and that null is stored as
						// message_object.
						byte[] temp=null;
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();  
							ObjectOutputStream oos = new ObjectOutputStream(baos);  
							oos.writeObject(txt1);  
							oos.close();  
							baos.close();   
							temp = baos.toByteArray(); 
							} catch (IOException ioe) {  
							ioe.printStackTrace();  
							} 
						values1.put("message_object",temp);
					} else if ("v2".equalsIgnoreCase(version)) {
						PageInfo pageInfo = new PageInfo();
						contenttitle = jObj.getString("title");
						datetime = jObj.getString("datetime");
						contenturl = jObj.getString("url");
						contentpic = jObj.getString("pic");
						desc1 = jObj.getString("content");
						desc = contenttitle;
						pageInfo.setInfo(contenttitle, datetime, contentpic,
								desc1, contenturl);
						values1.put("content", desc);
						values1.put("message_compose","version:v2");
						byte[] temp=null;
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();  
							ObjectOutputStream oos = new ObjectOutputStream(baos);  
							oos.writeObject(pageInfo);  
							oos.close();  
							baos.close();   
							temp = baos.toByteArray(); 
							} catch (IOException ioe) {  
							ioe.printStackTrace();  
							} 
						values1.put("message_object",temp);
					} else if ("v3".equalsIgnoreCase(version)) {
						from = jObj.getString("from");
						fromurl = jObj.getString("fromurl");
						contenttitle = jObj.getString("title");
						titleurl = jObj.getString("titleurl");
						datetime = jObj.getString("datetime");
						desc1 = jObj.getString("content");
						contenturl = jObj.getString("contenturl");
						desc2 = jObj.getString("desc");
						desc2url = jObj.getString("descurl");
						desc = contenttitle;
						values1.put("sender_nick_name",
								from);
						values.put("sender_nickname", from);
						ArticleMsg msg = new ArticleMsg();
						msg.setInfo(from, fromurl,
								contenttitle, titleurl, datetime,
								desc1, contenturl,
								desc2, desc2url);
						values1.put("content", desc);
						values1.put("message_compose","version:v3");
						byte[] temp=null;
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();  
							ObjectOutputStream oos = new ObjectOutputStream(baos);  
							oos.writeObject(msg);  
							oos.close();  
							baos.close();   
							temp = baos.toByteArray(); 
							} catch (IOException ioe) {  
							ioe.printStackTrace();  
							} 
						values1.put("message_object",temp);
					} else {
						return;
					}

				} catch (Exception e) {
					PrinofenLog.error("ReceiverLogic", e.toString());
					return;
				}
				// Past this point the version was v1, v2 or v3, so values1 carries content and
				// message_object.
				PrinofenLog.debug("custom menu is ", "" + content);
				ContentResolver resolver = mService.getContentResolver();
				int targetId = publicPlatformMsg.getFromUserId();

				// insert the message
				values1.put("message_category", 4);
				values1.put("target", targetId);
				values1.put("msg_id", targetId);
				values1.put("send_flag", 1);
				values1.put("read_status", 0);
				values1.put("content_type", publicPlatformMsg.getContextType());
				values1.put("create_date", DateUtil.formatDate(null));
				values1.put("send_sort_key", System.currentTimeMillis());
				values1.put("message_type", 1);
				resolver.insert(StoreUris.MESSAGE_URI, values1);

				// update conversation
				Cursor cursor = null;
				String nickname = null;
				try {
					// targetId is an int, so it is placed in the selection directly.
					String where = "user_id" + "=" + targetId;
					cursor = resolver.query(StoreUris.USER_URI,
							new String[] { "nick_name" }, where,
							null, null);

					if (cursor != null && cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							nickname = cursor.getString(0);
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				values.put("message_type", 1);
				values.put("message_category",
						5);
				values.put("content", desc);
				values.put(
						"last_active_date",
						DateFormat.format("yyyy-MM-dd kk:mm:ss",
								System.currentTimeMillis()).toString());
				values.put("send_sort_key",
						System.currentTimeMillis());
				values.put("target", targetId);
				values.put("display_title", nickname);
				
				storeOrUpdateRecentConversation(values, targetId);
				final Intent intent=new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
				intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", String.valueOf(targetId));
				intent.putExtra("message_category", 5);
				mService.sendBroadcast(intent);

				return;
			} else {
				PrinofenLog.debug("ReceiverLogic",
						"--ReceiverLogic.onSocketResponse()-- pp failed responseCode is:"
								+ response.getStatusCode());
			}
		}

		public void setRequest(HttpRequest2 request) {
			mRequest = request;
		}
	}
	
	/**
	 * 批量更新群信息的定时任务
	 */
	private class UpdatePgInfoTask extends TimerTask {
		private boolean mHaveFinish = false;
		public void run() {
			// Runs under the shared lock, and the finished flag is set only after the batch update
			// returns.
			synchronized(updatePgInfoLockObject) {
				batchUpdatePgInfo();
				this.mHaveFinish = true;
			}
		}
		
		/**
		 * Reports true only after batchUpdatePgInfo has returned inside run.
		 */
		public boolean isFinish() {
			return mHaveFinish;   
		}
	}
	
	/**
	 * For each member, the stored portrait CRC is overwritten only when the server value is
	 * non-empty and differs; each buddy costs one query.
	 */
	private void updatePgMembersPhotoVersion(ContactListInfo01 og){
		
		List<Buddy> buddies = og.getBuddies();
 
		if(buddies== null || buddies.size() <= 0){
			return ;
		}
	
		ContentResolver cr = mService.getContentResolver();
		
		ContentValues values = new ContentValues();
		
		String portraitCRC = null;
		for(Buddy buddy : buddies){
			values.clear();
			portraitCRC = buddy.getPortraitCrc();
			
			int user_id = buddy.getUserId();
			
			Cursor cursor = null;
			String localCRC = null;
			try{
				cursor = cr.query(StoreUris.PG_MEMBER_URI, new String[]{"portrait_crc"}, "user_id" + "=?", new String[]{String.valueOf(user_id)}, null);
				if(cursor != null && cursor.moveToFirst()){
					localCRC = cursor.getString(0);
				}
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}

			if(TextUtils.isEmpty(portraitCRC)||portraitCRC.equals(localCRC)){
				continue;
			}
			
			values.put("portrait_crc", portraitCRC);
			
			cr.update(StoreUris.PG_MEMBER_URI, values, "user_id" + "=?", new String[]{String.valueOf(user_id)});
		}
		
	}

}
