/*
 * Process-wide singleton that links the app to the Beside service. initApplication must come
 * first: initBeside starts a fixed external service component and binds to a proxy service in this
 * app's package, and both steps use the stored Application. The binding fills mServiceProxy, and
 * each query forwards through it while connected, otherwise returning a fallback (null, -1 or 1).
 * The tip listener, notice UI states and BesideInterface hold local state that the binder service
 * and other callers reach through the same instance.
 */
package com.obvalin.beside.prinofen;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obvalin.beside.model.Beside2PrinofenProxy;
import com.obvalin.beside.model.Marker;
import com.obvalin.beside.model.NoticeData;

import java.util.ArrayList;
import java.util.List;

public class PrinofenBesideChannel {

	/**
	 * getGroupVisual falls back to 1, the same value as VISUAL_ALL.
	 */
	public static final int VISUAL_MEMBER = 0;
	public static final int VISUAL_ALL = 1;
	private static final String BESIDE_SERVICE_PKG_NAME = "cn.com.prinofen.pad";
	private static final String BESIDE_SERVICE_NAME = "com.obvalin.beside.prinofen.PadPrinofen2BesideService";
	/**
	 * The component that initBeside starts and destoryBeside stops.
	 */
	private static final ComponentName COMPONENT = new ComponentName(BESIDE_SERVICE_PKG_NAME, BESIDE_SERVICE_NAME);

	private static PrinofenBesideChannel INSTANCE = null;
	public static final String TAG = PrinofenBesideChannel.class.getSimpleName();
	/**
	 * These fields are static even though instance setters assign them, so every reference to the
	 * class sees the latest values.
	 */
	private static BesideNoticeTipListener listener;
	private static Application app;
	private static BesideInterface besideInterface;
	private static String sBesideBasUrl;
	private IUserBehaviorCounter counter;
	private ArrayList<NoticeUIState> noticeUIStateList;
	
	
	/**
	 * Created on first call inside a class lock, so concurrent first calls still produce one
	 * instance.
	 */
	public static final PrinofenBesideChannel getChannelInstance() {
		synchronized (PrinofenBesideChannel.class) {
			if (INSTANCE == null) {
				INSTANCE = new PrinofenBesideChannel();
			}
		}
		return INSTANCE;
	}

	public void setUserBehaviorCounter(IUserBehaviorCounter counter) {
		this.counter = counter;
	}

	public IUserBehaviorCounter getUserBehaviorCounter() {
		return this.counter;
	}
	
	/**
	 * Appends without checking for duplicates; the list exists only after the first registration.
	 */
	public void registerNoticeUIStateChangeListener(NoticeUIState uiState){
		if(this.noticeUIStateList == null){
			this.noticeUIStateList = new ArrayList<NoticeUIState>();
		}
		noticeUIStateList.add(uiState);
	}

	public List<NoticeUIState> getNoticeUIStates(){
		return this.noticeUIStateList;
	}

	/**
	 * Null before onServiceConnected and again after onServiceDisconnected, which is why every
	 * forwarding method checks it.
	 */
	private Beside2PrinofenProxy mServiceProxy = null;
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) { //Called when a connection to the Service has been lost.
			Log.d(TAG, "PrinofenBesideChannel,onServiceDisconnected,name = "+ name);
			mServiceProxy = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			Log.d(TAG, "PrinofenBesideChannel,onServiceConnected,name = "+ name);
			// Wraps the binder so calls go directly to a local stub or through a cross-process
			// proxy.
			mServiceProxy = Beside2PrinofenProxy.Stub.asInterface(binder);
		}
	};

	public void initApplication(Application app) {
		Log.e("devtag","initApplication()");
		this.app = app;
	}

	public Application getApplication() {
		return this.app;
	}

	/**
	 * Throws IllegalArgumentException from startService if initApplication has not stored an
	 * Application.
	 */
	public void initBeside() {

		Intent besideService = new Intent();
		besideService.putExtra("extra_key", "extra_service_init_beside");
		besideService.setComponent(COMPONENT);
		startService(besideService);

		Intent besideProxyService = new Intent("com.obvalin.beside.proxy.service");
		// Limiting the action intent to this app's own package makes the bind resolve only to its
		// proxy service.
		besideProxyService.setPackage(app.getPackageName());
		app.bindService(besideProxyService, mConnection, Context.BIND_AUTO_CREATE);

	}

	public void setBesideBaseUrl(String baseUrl) {
		this.sBesideBasUrl = baseUrl;
	}

	public String getBesideBaseUrl() {
		return sBesideBasUrl;
	}

	public void saveNofityToDB(NoticeData noticeData) {
		if (besideInterface != null) {
			besideInterface.saveNofityToDB(app, noticeData);
		}
	}

	/**
	 * 获取本人相关用户信息的图片
	 * 
	 * @param num 图片数量
	 * @return 带图片信息readme的list
	 */
	public List<String> getRecentNewsImg(int num) {

		if (mServiceProxy != null) {
			try {
				// A RemoteException is logged and the method falls through to return null, just as
				// when there is no connection.
				return mServiceProxy.getPersonalNewestImg(num);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 	获取群组中用户信息相关的图片
	 * 
	 * @param cgid 群Id
	 * @return 带图片信息readme的list
	 */
	public List<String> getGroupNewsImg(String cgid) {

		if (mServiceProxy != null) {
			try {
				return mServiceProxy.getGroupNewestImg(cgid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取群组可见范围
	 * 
	 * @param cgid 群Id
	 * @return 可见范围
	 */
	public int getGroupVisual(String cgid) {

		// Returns 1 when unconnected or when the remote call throws.
		int groupVisual = 1;
		if (mServiceProxy != null) {
			try {
				groupVisual = mServiceProxy.getGroupVisual(cgid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return groupVisual;
	}

	/**
	 * 设置群组可见范围
	 * 
	 * @param cgid 群Id
	 * @param visual 可见范围
	 * @return 操作结果，未连接或出错时返回-1
	 */
	public int setGroupVisual(String cgid, int visual) {

		// -1 is returned both when unconnected and when the remote call throws.
		int result = -1;
		if (mServiceProxy != null) {
			try {
				result = mServiceProxy.setGroupVisual(cgid, visual);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取群绑定的地图点信息
	 * 
	 * @param cgid 群Id
	 * @return 地图点信息
	 */
	public Marker getGroupMarker(String cgid) {

		if (mServiceProxy != null) {
			try {
				return mServiceProxy.getGroupMarker(cgid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 绑定群组地图点
	 * 
	 * @param cgid 群Id
	 * @param markerId 地图点ID，可以通过Marker对象获取
	 * @param markerLat 地图点纬度，可以通过Marker对象获取
	 * @param markerLng 地图点经度，可以通过Marker对象获取
	 * @return 操作结果，未连接或出错时返回-1
	 */
	public int bindGroupMarker(String cgid, long markerId, double markerLat, double markerLng) {

		int result = -1;
		if (mServiceProxy != null) {
			try {
				result = mServiceProxy.bindGroupMarker(cgid, markerId, markerLat, markerLng);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 举报Beside
	 * 
	 * @param appName 应用名称
	 * @param message 举报的内容
	 * @return 操作结果，未连接或出错时返回-1
	 */
	public int informBesideBN(String appName, String message) {

		int result = -1;
		if (mServiceProxy != null) {
			try {
				result = mServiceProxy.informBeside(appName, message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 	显示消息详情信息
	 * 
	 * @param appId 应用ID
	 */
	public void showDetailBroadcast(String appId) {

		if (mServiceProxy != null) {
			try {
				mServiceProxy.showDetailBroadcast(appId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 	更新游戏中游戏中心新公告未读消息数量
	 *
	 * @param count 未读消息数量
	 */
	public void updateGameCenterUnreadNoticeCount(int count) {
		if(mServiceProxy != null){
			try {
				mServiceProxy.updateGameCenterUnreadNoticeCount(count);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 	分享游戏到广播
	 *
	 */
	public void shareGameToBroadcast(String msg) {
		if(mServiceProxy != null){
			try{
				mServiceProxy.shareGameToBroadcast(msg);
			} catch (RemoteException e){
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Uses the application context so the service start does not depend on any activity.
	 */
	private void startService(Intent service) {
		if (app == null) {
			throw new IllegalArgumentException("PrinofenBesideChannel must initApplication");
		}
		app.getApplicationContext().startService(service);
	}

	/**
	 * Expects initBeside to have bound earlier; unbindService throws IllegalArgumentException for
	 * a connection that is not bound.
	 */
	public void destoryBeside() {
		app.unbindService(mConnection);
		Intent intent = new Intent();
		intent.setComponent(COMPONENT);
		app.stopService(intent);
	}

	/**
	 * With no listener registered, the visibility change is dropped.
	 */
	public void changeTipVisible(int visibility) {
		if (listener != null) {
			listener.onNoticeTipChange(visibility);
		}
	}

	public void setBesideInterface(BesideInterface besideInterface) {
		this.besideInterface = besideInterface;
	}

	/**
	 * Holds one listener only; registering another replaces the previous one.
	 */
	public void registNoticeTipListener(BesideNoticeTipListener besideNoticeTipListener) {
		this.listener = besideNoticeTipListener;
		
	}

}
