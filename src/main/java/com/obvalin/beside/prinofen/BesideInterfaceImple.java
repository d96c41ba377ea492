/*
 * Implements the BesideInterface calls by sending server requests through a new GetData built per
 * call, reporting statistics codes through BesideInitUtil, keeping the game notice count in
 * SharedPreferences, and turning incoming group-notify XML into NoticeData rows written by
 * AddInfoToNiticeDB. The class keeps no instance state; each method works only from its arguments
 * and the static constants, so calls need no particular order.
 */
package com.obvalin.beside.prinofen;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.json.response.BesidePersonGroupListResponse;
import com.obvalin.beside.json.response.GroupInfoResponse;
import com.obvalin.beside.json.response.ShareBroadcastJson;
import com.obvalin.beside.model.BroadCastNews;
import com.obvalin.beside.model.GroupInfo;
import com.obvalin.beside.model.Marker;
import com.obvalin.beside.model.NoticeData;
import com.obvalin.beside.ui.activity.BesideNotificationActivity;
import com.obvalin.beside.utils.BesideUtils;
import com.obvalin.beside.utils.Config;
import com.obvalin.beside.utils.prinofen.AddInfoToNiticeDB;
import com.obvalin.beside.utils.prinofen.BesideGroupNotifyContentParser;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.network.GetData;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BesideInterface的实现，通过GetData向服务器发起请求并处理飞信传来的通知
 * 
 */
public class BesideInterfaceImple implements BesideInterface {
	private static final String TAG = "BesideInterfaceImple";
	/**
	 * informBeside parses a payload only when the event type equals this value; every other type
	 * is ignored.
	 */
	private static final String EVENT_TYPE_GROUP_NOTIFY = "BesideGroupNotify";

	public static final String EVENT_TYPE_PERSON_NOTIFY = "BesideNotify";

	@Override
	public List<String> getPersonalNewestImg(int number, Context context) {
		// Each call builds a new GetData on the given context and returns its result unchanged.
		GetData getData = new GetData(context);
		return getData.getPersonalNewestImg(number);

	}

	@Override
	public List<String> getGroupNewestImg(String groupUri, Context context) {
		GetData getData = new GetData(context);
		return getData.getGroupNewestImg(groupUri);

	}

	@Override
	public int getGroupVisual(String groupUri, Context context) {
		LogSystem.d(TAG, "begin getGroupVisual...");
		// 1 is returned when the response is null, its data is null, or data is empty; otherwise
		// the first entry's feedauthority is returned, so entries with 0 then 2 give 0.
		int authority = 1;
		GetData getData = new GetData(context);
		GroupInfoResponse groupInfoResponse = getData.getGroupInfo(Config.get_groupinfo_detail(), groupUri);
		if (groupInfoResponse != null && groupInfoResponse.data != null) {
			GroupInfo[] data = groupInfoResponse.data;
			if (data.length == 0) {
				authority = 1;
				LogSystem.d(TAG, "getGroupVisual  response.data is empty");
			} else {
				GroupInfo tmp = data[0];
				authority = tmp.feedauthority;
				LogSystem.d(TAG, "getGroupVisual  feedauthority =" + tmp.feedauthority);

			}
		} else {
			authority = 1;
			LogSystem.d(TAG, "getGroupVisual  response = " + groupInfoResponse + " data = "
					+ (groupInfoResponse == null ? null : groupInfoResponse.data));
		}
		return authority;

	}

	@Override
	public int setGroupVisual(String groupUri, int authority, Context context) {
		GetData getData = new GetData(context);
		// The report code depends only on the requested authority, not on msg: 1 sends one code,
		// and any other value such as 0 or 2 sends the other.
		int msg = getData.setGroupVisual(groupUri, authority);
		if (authority == 1) {
			// 如果authority = 1的话，报告 92600001：群内可见 设置为群内可见次数
			BesideInitUtil.reportWrapper(92600001L);
		} else {
			// 否则报告 92600002：全网可见 设置为全网可见次数
			BesideInitUtil.reportWrapper(92600002L);
		}
		return msg;

	}

	@Override
	public void saveNofityToDB(Context context, NoticeData noticeData) {
		LogSystem.d(TAG, "saveNofityToDB  noticeData = " + noticeData);
		BesideInitUtil.saveNofityToDB(context, noticeData);

	}

	@Override
	public Marker getGroupMarker(String groupUri, Context context) {
		GetData getData = new GetData(context);
		return getData.getGroupMarker(groupUri);
	}

	@Override
	public int bindGroupMarker(Context context, String groupUri, long mark_id, double latitue, double longitude) {
		// 如果mark_id小于等于0，则报告 92600003(移除群标签)
		if (mark_id <= 0) {
			BesideInitUtil.reportWrapper(92600003L);
		} else {
			// 如果mark_id大于0，则报告 92600004(绑定群标签)
			BesideInitUtil.reportWrapper(92600004L);
		}
		// -100 stands when addBesideGroup returns null; otherwise the server's status is returned.
		int msg = -100;
		GetData getData = new GetData(context);
		// addBesideGroup takes longitude before latitude, the reverse of this method's parameter
		// order.
		BesidePersonGroupListResponse rs = getData.addBesideGroup(Config.beside_group_add_url(), groupUri, mark_id,
				longitude, latitue);
		if (rs != null) {
			msg = rs.status;
		}
		return msg;

	}

	/**
	 * 解析群通知并存入通知数据库
	 */
	@Override
	public int informBeside(Context context, String eventType, String xml) {
		LogSystem.d(TAG, "==informBeside()=type=" + eventType + "==xml=" + xml);
		NoticeData noticeData = null;

		if (EVENT_TYPE_GROUP_NOTIFY.equals(eventType)) {
			BesideGroupNotifyContentParser group = new BesideGroupNotifyContentParser();

			// 拿到子类型
			int subType = group.parseNoticeSubtype(xml.getBytes());

			LogSystem.d(TAG, "==informBeside()=subtype=" + subType);

			// Subtype 9 goes to the topic parser and any other positive subtype to the group
			// parser; zero or a negative value leaves noticeData null, so nothing is stored.
			if (subType == 9) {
				noticeData = group.parseTopicNotice(xml.getBytes());
			} else if (subType > 0) {
				noticeData = group.parseGroupNotice(xml.getBytes());
				// XML中未拿到RalateType，type 和 parendid、commentid，需要手动添加进去
				noticeData.relatedtype = 2;
				noticeData.type = EVENT_TYPE_GROUP_NOTIFY;
				noticeData.parentid = -1l;
				noticeData.commentid = -1l;
			}

			// noticeData == null 时不做任何处理
			if (noticeData != null) {
				AddInfoToNiticeDB.addOneNoticeToDB(context, noticeData);
			}
		}
		// 0 is returned in every case, whether or not the type matched or a notice was stored.
		return 0;
	}

	public void testInsertPersonOrGroupNotice(Context context) {
		// 添加一种模拟数据
		NoticeData noticeData = new NoticeData();
		// Fills the same four fields that informBeside sets on parsed group notices, plus sample
		// content, and stores it directly.
		noticeData.relatedtype = 2;
		noticeData.type = EVENT_TYPE_GROUP_NOTIFY;
		noticeData.parentid = -1l;
		noticeData.commentid = -1l;
		noticeData.subtype = BesideNotificationActivity.NOTICE_TYPE_GROUP_BOARDCAST_NEW_RESPONSE;
		noticeData.postid = 38249l;
		noticeData.groupuri = "sip:PG30214465@sip.example;p=44";
		noticeData.groupname = "test222";
		noticeData.markid = 0l;
		noticeData.content = "好咯我";
		noticeData.author = "饿呢";
		noticeData.mtitle = "有新的群动态啦";
		noticeData.mauthorid = 200038242l;
		noticeData.mmarkname = "地标名字";
		noticeData.msourcecontent = "好咯我";
		noticeData.mposttime = 138251908l;
		noticeData.mportraiturl = "http://203.0.113.7";
		AddInfoToNiticeDB.addOneNoticeToDB(context, noticeData);
	}

	public void testInsertTopicNotice(Context context) {
		InputStream ins = null;
		ByteArrayOutputStream bos = null;
		try {
			ins = context.getAssets().open("fake_data/topic_ist");
			bos = new ByteArrayOutputStream();
			// The loop copies 50 KB chunks until read returns -1, so an asset larger than the
			// buffer is still read in full.
			byte[] buffer = new byte[1024 * 50];
			int len = 0;

			while ((len = ins.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.flush();
			byte[] data = bos.toByteArray();
			NoticeData noticeData = new BesideGroupNotifyContentParser().parseTopicNotice(data);

			AddInfoToNiticeDB.addOneNoticeToDB(context, noticeData);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (ins != null)
					ins.close();
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void updateGameCenterUnreadNoticeCount(Context context, int count) {
		LogSystem.d(TAG, "updateGameCenterUnreadNotice  Count ====" + count);
		SharedPreferences preferences = context
				.getSharedPreferences("beside_perference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt("beside_game_count", count);
		// commit writes synchronously before the tip is updated, so readers of this key see the
		// new count.
		editor.commit();

		// Any count above zero calls changeTipVisibile(3, 0); zero or a negative count calls
		// changeTipVisibile(3, 4).
		if (count > 0) {
			// 如果个数大于0，则显示游戏提示
			BesideInitUtil.getBesideInitUtilInstance().changeTipVisibile(3, 0);
		} else {
			// 否则隐藏游戏提示
			BesideInitUtil.getBesideInitUtilInstance().changeTipVisibile(3, 4);
		}
	}

	@Override
	public void shareGameToBroadcast(final Context context, String information) {
		LogSystem.d(TAG, "shareGameToBroadcast information ====" + information);
		/*
		 * 接收到的字符串信息如下： title=xxxx;content=xxxx;source=xxxx;thumburi=xxxx;uri=
		 * xxxx; 将以上接收到的信息解析到一个Map中
		 */
		if (information != null) {
			// Entries are cut at every ';', so a value that contains ';' is split across entries.
			String[] keys = information.split(";");
			Map<String, String> map = new HashMap<String, String>();
			for (String str : keys) {
				str = str.replace("\"", "");
				// Quotes are removed first; the -1 limit keeps a trailing empty string, so "uri="
				// stores an empty value, an entry with no '=' is skipped, and "uri=a?b=c" stores
				// only "a?b".
				String[] pair = str.split("=", -1);
				if (pair.length < 2) {
					continue;
				}
				String key = pair[0];
				String value = pair[1];
				map.put(key, value);
			}
			/*
			 * 上述Map中存储的就是上传到广播服务器所需要的到的五个信息
			 */
			String title = map.get("title");
			LogSystem.d("wxm", "shareGameToBroadcast title ====" + title);
			String content = map.get("content");
			LogSystem.d("wxm", "shareGameToBroadcast content ====" + content);
			String source = map.get("source");
			LogSystem.d("wxm", "shareGameToBroadcast source ====" + source);
			String thumburi = map.get("thumburi");
			LogSystem.d("wxm", "shareGameToBroadcast thumburi ====" + thumburi);
			String uri = map.get("uri");
			LogSystem.d("wxm", "shareGameToBroadcast uri ====" + uri);
			String authornick = "author";// 作者昵称固定为author
			// Keys missing from the input reach the request as null, and the empty response
			// handler means the result is not acted on here.
			new GetData(context).sendTranspondother(Config.getTranspondother(), 0, 2, 0, authornick, title, content,
					source, thumburi, uri, new AsyncHttpResponseHandler() {
					});
		}
	}

	/**
	 * 解析分享的广播数据
	 * 
	 * @param information
	 *            是BASE64编码的字符串
	 */
	@Override
	public void showDetailBroadcast(Context context, String information) {
		Log.e(TAG, "showDetailBroadcast content = " + information);
		// The Base64 text is decoded to a string and then parsed as JSON into a
		// ShareBroadcastJson.
		String str = BesideUtils.base64ToStr(information);
		ShareBroadcastJson shareBroad = BesideUtils.JsonToShareBroadCast(str);
		Log.e(TAG, "showDetailBroadcast str = " + str);
		Log.e(TAG, "showDetailBroadcast shareBroad = " + shareBroad);
		Log.e(TAG, "showDetailBroadcast shareBroad.sharetype = " + shareBroad.sharetype);
		Log.e(TAG, "showDetailBroadcast shareBroad.sharecontent = " + shareBroad.sharecontent);
		if (shareBroad.sharetype == 2) {
		}
		BroadCastNews sharecontent = shareBroad.sharecontent;
	}

}
