/*
 * Holds one process-wide binding to a service in this app's own package and forwards calls to it
 * through the Prinofen2BesideProxy binder interface. getInstance records a context, asks for a
 * bind while no proxy is held, and returns the shared singleton. The static connection fills in
 * the proxy when the service connects and clears it when the service disconnects. Getters return
 * null while no proxy is held or when the remote call throws.
 */
package com.obvalin.beside.prinofen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obvalin.beside.utils.log.LogSystem;

/**
 * beside调用飞信提供的方法的桥梁，通过绑定飞信的服务实现。
 * 所有接口方法在服务未连接时不做任何处理。
 */
public class Beside2PrinofenChannel {
	private final static String TAG = Beside2PrinofenChannel.class.getSimpleName();

	/**
	 * Created lazily on the first getInstance call, whether or not the bind has succeeded.
	 */
	private static Beside2PrinofenChannel INSTANCE = null;
	/**
	 * Last non-null context passed to getInstance, so the first call must pass a non-null one or
	 * bindService has no target.
	 */
	private static Context application = null;

	/**
	 * Shared by all callers; it is null until onServiceConnected runs and again after
	 * onServiceDisconnected, and every forwarding method checks it.
	 */
	private static Prinofen2BesideProxy mPrinofenProxy = null;
	private static ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mPrinofenProxy = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogSystem.d(TAG, "Beside2PrinofenChannel ,onServiceConnected...");
			// asInterface wraps the raw binder so calls on the proxy become cross-process
			// transactions that can throw RemoteException.
			mPrinofenProxy = Prinofen2BesideProxy.Stub.asInterface(service);
		}
	};

	private Beside2PrinofenChannel() {
	}

	public static Beside2PrinofenChannel getInstance(Context con) {
		if (con != null) {
			application = con;
		}
		// Every call made before the connection arrives, or after a disconnect, issues another
		// bindService with the same connection object.
		if (mPrinofenProxy == null) {
			Intent intent = new Intent();
			intent.setAction("com.obvalin.prinofen.proxy.pad.service");// FETION的serivce名字
			// Setting the package limits the implicit intent to services inside this app's own
			// package.
			intent.setPackage(application.getPackageName());
			application.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}

		if (INSTANCE == null) {
			INSTANCE = new Beside2PrinofenChannel();
		}
		return INSTANCE;
	}
	// ***************************************feinno与bedside交互功能方法************************************************/

	/**
	 * 改变tip的可见性
	 * 
	 * @param visibile
	 */
	public void changeTipVisibile(int visibile) {
		if (mPrinofenProxy != null) {
			try {
				mPrinofenProxy.changeTipVisible(visibile);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加群组
	 * 
	 * @param uri
	 * @param name
	 */
	public void joinGroup(String uri, String name) {
		if (mPrinofenProxy != null) {
			try {
				mPrinofenProxy.JionGroup(uri, name);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取导航地址
	 */
	public String getBesideNavUrl(String besideNavUrl) {
		// Stays null when the service is unbound or the remote call throws, so callers must handle
		// null.
		String NavUrl = null;
		if (mPrinofenProxy != null) {
			try {
				NavUrl = mPrinofenProxy.getBesideNavUrl(besideNavUrl);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return NavUrl;
	}

	/**
	 * 获取当前用户的指定属性
	 * 
	 * @return
	 */
	public String getUserProties(String key) {
		String userID = null;
		if (mPrinofenProxy != null) {
			try {
				userID = mPrinofenProxy.getUserProties(key);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return userID;
	}

	public long getUserId() {
		// -1 is returned when the property is null or empty, for example "" gives -1 and "123"
		// gives 123; a non-numeric value makes parseLong throw NumberFormatException to the
		// caller.
		long userId = -1;
		String userID = getUserProties("id");
		if (!TextUtils.isEmpty(userID)) {
			userId = Long.parseLong(userID);
		}
		return userId;
	}

	/**
	 * 更新新广播的个数
	 * 
	 * @param srcUrl
	 * @param newCount
	 */
	public void updateNewBroadcastCount(String srcUrl, int newCount) {
		if (mPrinofenProxy != null) {
			try {
				mPrinofenProxy.updateNewBroadcastCount(srcUrl, newCount);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 分享广播到飞信
	 * 
	 * @param content
	 */
	public void shareBroadcast(String content) {
		if (mPrinofenProxy != null) {
			try {
				mPrinofenProxy.shareBroadcast(content);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打开游戏中心界面接口
	 */
	public void showGameCenter() {
		if (mPrinofenProxy != null) {
			try {
				mPrinofenProxy.showGameCenter();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打开游戏详情界面接口
	 * 
	 * @param url
	 */
	public void showGameInformation(String url) {
		if (mPrinofenProxy != null) {
			try {
				mPrinofenProxy.showGameInformation(url);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
