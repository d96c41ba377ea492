/*
 * Refreshes one public-platform contact row in the app's content provider from a remote XML feed,
 * off the main thread. Callers use start(), which packs the URL and the parcelable contact into an
 * intent; onHandleIntent unpacks them on the worker thread and hands them to loadPlatformInfo.
 * That method sends a GET to the URL, parses the body into friend entries, and writes back the
 * fields that are empty or differ locally, keyed by open_sid. Any exception is caught and printed,
 * leaving the row unchanged.
 */
package cn.com.prinofen.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpClient2;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.model.PublicPlatformInfo;
import cn.com.prinofen.parse.xml.OpenFriendsXmlParser;
import cn.com.prinofen.parse.xml.OpenFriendsXmlParser.OpenFriendInfo;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * 专为飞信平板而设的IntentService
 *
 */
public class PrinofenPadIntentService extends IntentService {
	
    /**
     * url is fetched and contact is the contact whose row is refreshed. Requests queue on the
     * IntentService worker thread and run one at a time.
     */
    public static void start(Context context, String url, PublicPlatformInfo contact) {
        Intent intent = new Intent(context, PrinofenPadIntentService.class);
        // 更新号码专属固网公众平台信息 action
        intent.setAction("cn.com.prinofen.pad.action.LOAD_PUBLIC_PLATFORM_INFO");
        // 拉取公众平台好友信息的url
        intent.putExtra("cn.com.prinofen.pad.extra.PUBLIC_PLATFORM_INFO_URL", url);
        // 拉取公众平台所对应的联系人数据
        intent.putExtra("cn.com.prinofen.pad.extra.PUBLIC_PLATFORM_INFO_CONTACT", contact);
        context.startService(intent);
    }
	
	public PrinofenPadIntentService() {
		// The name labels the worker thread that IntentService creates.
		super("PrinofenPadIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			// Intents with any other action are silently ignored.
			if ("cn.com.prinofen.pad.action.LOAD_PUBLIC_PLATFORM_INFO".equals(action)) {
				final String url = intent.getStringExtra("cn.com.prinofen.pad.extra.PUBLIC_PLATFORM_INFO_URL");
				final PublicPlatformInfo pubInfo = intent.getParcelableExtra("cn.com.prinofen.pad.extra.PUBLIC_PLATFORM_INFO_CONTACT");
				loadPlatformInfo(url, pubInfo);
			}
		}
	}
	
	private void loadPlatformInfo(String url, PublicPlatformInfo pubInfo) {
		try {
			HttpClient2 client = new HttpClient2();
			// Sets a 15000 ms read timeout; no connect timeout is set here.
			client.setReadTimeout(15000);

			HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_GET);
			HttpResponse2 response = client.execute(request, NetworkUtil.getNetworkType(this));

			PrinofenLog.log("PublicPlatform", "getInfo responseCode = " + response.getResponseCode());
			// Only HTTP 200 with a non-empty body can lead to a database write; other response
			// codes are only logged.
			if (HttpURLConnection.HTTP_OK == response.getResponseCode()) {
				byte[] content = response.getContent();
				if (content != null && content.length > 0) {
					
					// Decodes with the platform default charset, which is UTF-8 on Android.
					String strContent = new String(content);
					PrinofenLog.log("PublicPlatform", "getInfo result = " + strContent);
					ArrayList<OpenFriendInfo> infoList = OpenFriendsXmlParser.parseFriends(strContent);
					if (infoList != null && infoList.size() > 0) {
						
						String nick_name = pubInfo.getDisplayTitle();   			// 点对点发送时的联系人
						String open_sid = pubInfo.getOpenSid();						// 固网公众平台id
						String open_show_id = pubInfo.getOpenShowId();				// 固网公众平台号
						String portrait_url = pubInfo.getPortraitUrl();				// 联系人头象url
						String impresa = pubInfo.getMood();						    // 签名           		
						// Only the first parsed entry is used; any further entries are ignored.
						OpenFriendInfo info = infoList.get(0);
						
						//预防为己有的联系人字段是的为空
						if (TextUtils.isEmpty(open_sid)) {
							open_sid = info.getOpenSid();
						}
				        Cursor cp = getContentResolver().query(
				        		PrinofenProviderUris.publicPlatformUri, null, "open_sid = ? ",
				        		new String[]{open_sid}, null);
				        
				        // values only gets columns when a row with this open_sid exists.
				        ContentValues values = new ContentValues();
				        if (cp != null && cp.moveToFirst()) {
				        	
				        	// Each display field is replaced when the local value is empty or
				        	// differs from the server's. For example, a local impresa of "" or
				        	// "busy" against a server value of "away" both write "away", while an
				        	// equal value is left out.
				        	if (TextUtils.isEmpty(impresa) || (impresa != null && !impresa.equals(info.getMood()))) {
				        		values.put("impresa", info.getMood());
				        	}
				        	if (TextUtils.isEmpty(open_show_id)	|| (open_show_id != null
		        					&& !open_show_id.equals(info.getOpenShowId()))) {
				        		values.put("open_show_id", info.getOpenShowId());
				        	}
				        	if (TextUtils.isEmpty(nick_name) || (nick_name != null
		        					&& !nick_name.equals(info.getNickname()))) {
				        		values.put("nick_name", info.getNickname());
				        	}
				        	if (TextUtils.isEmpty(portrait_url)	|| (portrait_url != null
											&& !portrait_url.equals(info.getPortrait()))) {
				        		// The portrait_crc check below reads the existing row, so it must
				        		// run before cp is closed.
				        		values.put("portrait_url", info.getPortrait());  
				        		// 在头象url不为空,但portrait_crc为0时,刷新portrait_crc
				                if ("0".equals(cp.getString(cp.getColumnIndex("portrait_crc"))) 
				                		&& info.getPortrait() != null
				                			&& !info.getPortrait().contains("defalut_avatar.jpg")) {  
				                	values.put("portrait_crc", "-1");
				                }
				        	}
				        	// The contact details below are copied whenever the server supplies
				        	// them, without comparing them to local values, and a null from the
				        	// server never clears a stored value.
				        	if (info.getVerify() != null) {
				        		values.put("verify", info.getVerify());
				        	}
				        	if (info.getTelephone() != null) {
				        		values.put("mobile_no", info.getTelephone());
				        	}
				        	if (info.getEmail() != null) {
				        		values.put("email", info.getEmail());
							}
				        	if (info.getAddress() != null) {
				        		values.put("address", info.getAddress());
							}
				        	if (info.getBusiness() != null) {
				        		values.put("business", info.getBusiness());
							}
				        	
				        }
				        // cp is closed whether or not a row matched, before the update runs.
				        if (cp != null) {
							cp.close();
						}
						
				        // Updates every row whose open_sid matches, using the key from the contact
				        // or, when that was empty, the key supplied by the server.
				        PrinofenPadIntentService.this.getContentResolver().update(
				        		PrinofenProviderUris.publicPlatformUri
				        		, values
				        		, "open_sid = ? ", 
				        		new String[]{open_sid});
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
