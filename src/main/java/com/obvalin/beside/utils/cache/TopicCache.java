/*
 * Moves topics between the content provider and server replies. addOrDeleteOneFalseTopicNews
 * stores or removes a pending topic by topicUuid: it tries an update first and inserts only if no
 * row matched. DynamicCache turns the attachments into string columns before anything is written.
 * broadCastNes2Topic parses a send reply into a Topic and never returns null.
 */
package com.obvalin.beside.utils.cache;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.obvalin.beside.model.Topic;
import com.obvalin.beside.provider.BesideContract;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.sql.HappySQL;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

/**
 * 话题缓存: 发送中的话题以topicUuid存入话题表, 发送成功后换成服务器返回的话题.
 */
public class TopicCache {

	private static final String TAG = "TopicCache";

	private Context mContext;

	private DynamicCache mDynamicCache;

	public TopicCache(Context context) {
		mContext = context;
		mDynamicCache = new DynamicCache(context);
	}

	/**
	 * isAdd为true时按topicUuid更新或插入话题, 否则删除这条话题.
	 */
	public void addOrDeleteOneFalseTopicNews(Topic topic, boolean isAdd) {
		String where = "topicUuid = ?";
		// topic must not be null; both branches match rows by the same topicUuid.
		String[] whereArgs = new String[] { String.valueOf(topic.topicUuid) };
		if (isAdd) {
			Topic news = mDynamicCache.changeTopicAttarchmentToString(topic);
			ContentValues cv = new ContentValues();
			cv.put("id", news.id);
			cv.put("time", news.time);
			cv.put("username", news.username);
			cv.put("portraituri", news.portraituri);
			cv.put("datauri_all", news.datauri_all);
			cv.put("thumburi_m_all", news.thumburi_m_all);
			cv.put("thumburi_s_all", news.thumburi_s_all);
			cv.put("type_all", news.type_all);
			// On update only the listed columns are overwritten; other columns of an existing row
			// keep their values.
			int updateRow = mContext.getContentResolver().update(BesideContract.TopicDB.CONTENT_URI, cv, where, whereArgs);
			LogSystem.d(TAG, "addOrDeleteOneFalseTopicNews updateRow = " + updateRow);
			// No row has this topicUuid yet, so the converted topic is inserted through
			// HappySQL.addVO instead.
			if (updateRow == 0) {
				HappySQL.addVO(mContext.getContentResolver(), BesideContract.TopicDB.CONTENT_URI, news, "state",
						"permission", "categroy", "sendRequestBelong", "length", "bitrate");
			}
		} else {
			int deleteRow = mContext.getContentResolver().delete(BesideContract.TopicDB.CONTENT_URI, where, whereArgs);
			LogSystem.d(TAG, "addOrDeleteOneFalseTopicNews deleteRow = " + deleteRow);
		}
	}

	/**
	 * 发送话题的应答中的话题(data的第一项); 没有时为空话题.
	 */
	public Topic broadCastNes2Topic(String content) {
		Topic topic = null;
		if (!TextUtils.isEmpty(content)) {
			try {
				JsonElement root = JsonParser.parseString(content);
				if (root.isJsonObject()) {
					JsonObject object = root.getAsJsonObject();
					JsonElement data = object.get("data");
					// Accepts data as an array, taking its first element, or as a single object;
					// an empty array or any other shape yields no topic.
					if (data != null && data.isJsonArray() && ((JsonArray) data).size() > 0) {
						topic = new Gson().fromJson(((JsonArray) data).get(0), Topic.class);
					} else if (data != null && data.isJsonObject()) {
						topic = new Gson().fromJson(data, Topic.class);
					}
				}
			} catch (JsonParseException e) {
				LogSystem.e(TAG, "broadCastNes2Topic", e);
			} catch (IllegalStateException e) {
				LogSystem.e(TAG, "broadCastNes2Topic", e);
			}
		}
		// Callers always get a non-null Topic, even when content is empty or unparsable.
		return topic != null ? topic : new Topic();
	}
}
