/*
 * Bound Android service whose binder forwards each remote call to one BesideInterfaceImple,
 * passing this service as the Context. Binding runs Beside's initialization before the binder is
 * returned, so remote calls arrive only after initBeside has been invoked. Return values go back
 * across the binder unchanged.
 */
package com.obvalin.beside.prinofen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.model.Beside2PrinofenProxy;
import com.obvalin.beside.model.Marker;
import com.obvalin.beside.utils.log.LogSystem;

import java.util.List;

/**
 * Beside提供给飞信的服务: PrinofenBesideChannel绑定它(com.obvalin.beside.proxy.service),
 * 经Beside2PrinofenProxy的调用交给BesideInterfaceImple.
 */
public class PadBeside2PrinofenProxyService extends Service {

	/**
	 * One implementation per service instance, shared by every binder that onBind returns.
	 */
	private final BesideInterface mBesideInterface = new BesideInterfaceImple();

	@Override
	public IBinder onBind(Intent intent) {
		LogSystem.d(PrinofenBesideChannel.TAG, "Beside2PrinofenProxyService ,onBind,initBeside...");
		// Runs on every bind, before the binder is handed out, so no caller can reach the
		// delegates ahead of initialization.
		BesideInitUtil.getBesideInitUtilInstance().initBeside(getApplication(), true);
		return new ServiceBinder();
	}

	/**
	 * Subclass of the Beside2PrinofenProxy stub; each method is a one-line delegate, so a remote
	 * caller gets exactly what the matching BesideInterface method returns.
	 */
	public class ServiceBinder extends Beside2PrinofenProxy.Stub {

		@Override
		public List<String> getPersonalNewestImg(int num) throws RemoteException {
			return mBesideInterface.getPersonalNewestImg(num, PadBeside2PrinofenProxyService.this);
		}

		@Override
		public List<String> getGroupNewestImg(String groupUri) throws RemoteException {
			return mBesideInterface.getGroupNewestImg(groupUri, PadBeside2PrinofenProxyService.this);
		}

		@Override
		public int getGroupVisual(String groupUri) throws RemoteException {
			return mBesideInterface.getGroupVisual(groupUri, PadBeside2PrinofenProxyService.this);
		}

		@Override
		public int setGroupVisual(String groupUri, int visual) throws RemoteException {
			return mBesideInterface.setGroupVisual(groupUri, visual, PadBeside2PrinofenProxyService.this);
		}

		@Override
		public Marker getGroupMarker(String groupUri) throws RemoteException {
			return mBesideInterface.getGroupMarker(groupUri, PadBeside2PrinofenProxyService.this);
		}

		/** PrinofenBesideChannel.bindGroupMarker passes the landmark's latitude, then its longitude. */
		@Override
		public int bindGroupMarker(String groupUri, long markerId, double markerLat, double markerLng) throws RemoteException {
			// From here on the Context is the first argument of the BesideInterface call, whereas
			// the image and group queries above pass it last.
			return mBesideInterface.bindGroupMarker(PadBeside2PrinofenProxyService.this, groupUri, markerId, markerLat, markerLng);
		}

		@Override
		public int informBeside(String eventType, String xml) throws RemoteException {
			return mBesideInterface.informBeside(PadBeside2PrinofenProxyService.this, eventType, xml);
		}

		@Override
		public void showDetailBroadcast(String information) throws RemoteException {
			mBesideInterface.showDetailBroadcast(PadBeside2PrinofenProxyService.this, information);
		}

		@Override
		public void updateGameCenterUnreadNoticeCount(int count) throws RemoteException {
			mBesideInterface.updateGameCenterUnreadNoticeCount(PadBeside2PrinofenProxyService.this, count);
		}

		@Override
		public void shareGameToBroadcast(String information) throws RemoteException {
			mBesideInterface.shareGameToBroadcast(PadBeside2PrinofenProxyService.this, information);
		}
	}
}
