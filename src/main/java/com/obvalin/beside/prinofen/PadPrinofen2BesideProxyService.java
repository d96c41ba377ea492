/*
 * Bound service that, on each bind, initializes Beside through BesideInitUtil, grabs the
 * PrinofenBesideChannel singleton and returns a binder implementing Prinofen2BesideProxy. Each
 * remote call on that binder is forwarded: tip visibility and notice UI states go to the channel
 * singleton, the rest to static BesidePrinofenChannel methods. mChannel is assigned before the
 * binder is handed out, so binder calls that use it run after it is set.
 */
package com.obvalin.beside.prinofen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.obvalin.beside.BesidePrinofenChannel;
import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.utils.log.LogSystem;

import java.util.List;

public class PadPrinofen2BesideProxyService extends Service {

	PrinofenBesideChannel mChannel = null;

	@Override
	public IBinder onBind(Intent intent) {
		LogSystem.d(PrinofenBesideChannel.TAG, "Prinofen2BesideProxyService ,onBind,initBeside...");
		// Runs on every bind, so repeated binds call initBeside again with the application and
		// true.
		BesideInitUtil.getBesideInitUtilInstance().initBeside(getApplication(),true);
		// getChannelInstance returns the same lazily created instance on each call, so all binders
		// share one channel.
		mChannel = PrinofenBesideChannel.getChannelInstance();
		return new ServiceBinder();
	}

	/**
	 * Inner class so that calls needing a Context can pass the enclosing service.
	 */
	public class ServiceBinder extends Prinofen2BesideProxy.Stub {

		@Override
		public String getUserProties(String appId) throws RemoteException {
			// The Object result becomes a String for the binder reply: null stays null, a String
			// passes through, an Integer such as 42 becomes "42", and anything else goes through
			// String.valueOf.
			Object userProperty = BesidePrinofenChannel.getUserProties(appId);
			String result = null;
			if (userProperty != null) {

				if (userProperty instanceof String) {
					result = (String) userProperty;
				}else if (userProperty instanceof Integer) {
					result = "" + (Integer)userProperty;
				}else {
					result = String.valueOf(userProperty);
				}
			}
			return result;
		}

		@Override
		public String getBesideNavUrl(String besideId) throws RemoteException {
			return BesidePrinofenChannel.getBesideNavUrl(PadPrinofen2BesideProxyService.this, besideId);
		}

		@Override
		public void changeTipVisible(int visibility) throws RemoteException {
			mChannel.changeTipVisible(visibility);
		}
		
		@Override
		public List<NoticeUIState> getNoticeUIStates() throws RemoteException {
			// The channel's list is null until a state has been registered, and a null list
			// reaches the remote caller as null.
			return mChannel.getNoticeUIStates();
		}

		@Override
		public void JionGroup(String appId, String cgid) throws RemoteException {
			BesidePrinofenChannel.JionGroup(PadPrinofen2BesideProxyService.this, appId, cgid);
		}

		@Override
		public void shareBroadcast(String bcContent) throws RemoteException {
			BesidePrinofenChannel.shareBroadcast(bcContent);
		}

		@Override
		public void updateNewBroadcastCount(String appId, int unreadBroadcastCount) throws RemoteException {
			BesidePrinofenChannel.updateNewBroadcastCount(appId, unreadBroadcastCount);
		}

		@Override
		public void showGameCenter() throws RemoteException {
			BesidePrinofenChannel.showGameCenter();
		}

		@Override
		public void showGameInformation(String gameId) throws RemoteException {
			BesidePrinofenChannel.showGameInformation(gameId);
		}
	}
}
