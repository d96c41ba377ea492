/*
 * Relays messages between ROM clients, which talk through Messenger, and the service's request
 * logic. Client messages arrive on IncomingHandler, on the service's main looper: 101 and 102 add
 * or remove the sender's replyTo in a static client set, 133 looks up a contact portrait here, and
 * the other listed codes become an intent carrying the code under EXTRA_ROM_WHAT, passed to the
 * service. Replies come back through dispatchMsg, which sends them to every registered client. One
 * instance is kept in a static field that each constructor call overwrites.
 */
package cn.com.prinofen.logic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * 负责协调ROM客户端与本服务之间的消息交互
 *
 */

public class RomLogic{
	
	private final String fTag = "RomLogic";
	private final PrinofenService mPrinofenService;
		
	/**
	 * Set by every constructor call, so getInstance returns the newest instance, not necessarily
	 * one it created.
	 */
	private static RomLogic instance = null;
	/**
	 * Static, so registrations outlive any one instance; a client leaves the set through code 102,
	 * a failed send, or romLogout.
	 */
	private static Set<Messenger> mAllClients = new HashSet<Messenger>();
	
	private Handler mIncomingHandler = null;
	
	public static final String EXTRA_ROM_WHAT = "cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT";
	public static final String EXTRA_ROM_STATUS_CODE = "statuscode";
	public static final String EXTRA_ROM_STATUS_SUCCESS = "200";
	
	public RomLogic(PrinofenService service){
		mPrinofenService = service;
		mIncomingHandler = new IncomingHandler(mPrinofenService.getMainLooper());
		instance = this;
	}
	
	public static RomLogic getInstance(PrinofenService service) {
		if (instance == null) {
			instance = new RomLogic(service);
		}
		return instance;
	}
	
	public Handler getRomHanlder(){
		return mIncomingHandler;
	}
	private class IncomingHandler extends Handler {

		public IncomingHandler(Looper mainLooper) {
			super(mainLooper);
		};
		@Override
		public void handleMessage(Message msg) {
			// Adding the code to the data bundle is what later lets handlRegisterStatus recognise
			// the reply as a client request and route it back here instead of broadcasting it.
			Bundle bundle = msg.getData();
			bundle.putInt(EXTRA_ROM_WHAT, msg.what);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			PrinofenLog.debug(fTag, "receiver client msg.what= " + msg.what);
			switch (msg.what) {
			case 101: //注册客户端
				mAllClients.add(msg.replyTo);
				break;
			case 102: //注销客户端
				mAllClients.remove(msg.replyTo);
				break;
			case 120:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 121:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 122:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 123:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 124:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 125:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 126:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 127:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 128:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 129:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 130:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 131:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			case 133: //头像地址
				getUserPortraitAddress(intent);
				break;
			case 134:
				mPrinofenService.dispatchRomIntent(intent);
				break;
			default:
				// Unlisted codes go to Handler's default handleMessage, which does nothing.
				super.handleMessage(msg);
			}
		}
	}
	/**
	 * Answers a code 133 request carrying "userid": a missing id or a user with no contact row is
	 * reported with status "404"; otherwise uri and portrait_crc from the first matching row build
	 * the address.
	 */
	private  void getUserPortraitAddress(Intent intent){
		String userId = intent.getStringExtra("userid");
		String url = null;
		String crc = null;
		if(TextUtils.isEmpty(userId)){
			intent.putExtra(EXTRA_ROM_WHAT, 133);
			intent.putExtra(RomLogic.EXTRA_ROM_STATUS_CODE, "404");
			dispatchMsg(intent);
			return;
		}
		Cursor cursor = null;
		try {
			String[] projection = new String[] { "uri", "portrait_crc" };
			String selection = "user_id=?";
			String[] selectionArgs = new String[] { userId };
			cursor = mPrinofenService.getContentResolver().query(
					PrinofenProviderUris.contactUri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				url = cursor.getString(cursor.getColumnIndex("uri"));
				crc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
			} else {
				intent.putExtra(EXTRA_ROM_WHAT, 133);
				intent.putExtra(RomLogic.EXTRA_ROM_STATUS_CODE, "404");
				dispatchMsg(intent);
				return;
			}
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// The cursor is closed by now; only the strings read from it are passed on, with -1 as the
		// mobile number.
		getImage4Rom(mPrinofenService, url, crc, -1, intent);
	}
	/**
	 * Builds one Message from the intent's extras and sends it to every client; a missing
	 * EXTRA_ROM_WHAT gives what = -1.
	 */
	public void dispatchMsg(Intent intent) {
		Message msg = Message.obtain();
		msg.what = intent.getIntExtra(EXTRA_ROM_WHAT, -1);
		msg.setData(intent.getExtras());
		PrinofenLog.debug(fTag, "dispatch message msg.what= " + msg.what);
		// Profile replies with status "200" and a non-empty sid also produce a portrait address,
		// decoded from the sid.
		if (msg.what == 129 || msg.what == 126 
				|| msg.what == 205) {
			if (EXTRA_ROM_STATUS_SUCCESS.equals(intent.getStringExtra(EXTRA_ROM_STATUS_CODE))) {
				String uri = intent.getStringExtra("sid");
				if (!TextUtils.isEmpty(uri)) {
					uri = NetworkUtil.decodeSid(uri);
					String crc = intent.getStringExtra("crc");
					long mobileNo = intent.getLongExtra("mobile", -1);
					getImage4Rom(mPrinofenService, uri, crc, mobileNo, intent);
				}
			}
		}
		
		Iterator<Messenger> iterator = mAllClients.iterator();
		while (iterator.hasNext()) {
			try{
				Messenger messenger = iterator.next();
				messenger.send(msg); //发射消息
				PrinofenLog.debug(fTag, "send msg.what= " + msg.what + " to client");
			}catch(Exception e){
				// A client whose send throws is dropped through the iterator, the one way to
				// remove entries while this loop walks the set.
				iterator.remove();
			}
		}
		
	}
	/**
	 * Sends the clients the portrait address of the contact (uri, portrait crc) as code 133, after
	 * what is being dispatched now: a profile (126, 129, 205) is followed by its portrait's address,
	 * in a message of its own with the profile's extras.
	 */
	private void getImage4Rom(Context context, String uri, String crc,long mobileNo,  Intent intent){
		String portraitUrl = ServerConfig.getValue(context, "portrait-url", null) + "hds/GetPortrait.aspx?";
		intent.putExtra(EXTRA_ROM_WHAT, 133);
		intent.putExtra(EXTRA_ROM_STATUS_CODE, EXTRA_ROM_STATUS_SUCCESS);
		intent.putExtra("url", StoreConfig.buildImageUrl(portraitUrl, uri, crc));
		// Posted rather than sent inline, so the 133 message is dispatched later on the main
		// looper and not inside the caller's loop over clients.
		mIncomingHandler.post(new Runnable() {
			@Override
			public void run() {
				dispatchMsg(intent);
			}
		});
	}
	
	/**
	 * Drops every client registration; a client must send code 101 again to receive replies.
	 */
	public void romLogout(){
		
		if (mAllClients != null) {
			mAllClients.clear();
		}
		
	}
}
