/*
 * Cross-process contract between the Prinofen app and Beside, with both binder sides coded by
 * hand. Stub is the receiving side: onTransact reads the arguments out of the incoming Parcel,
 * calls the abstract method and writes the reply. Proxy is the calling side: it writes the
 * descriptor and arguments, sends them with transact and reads the reply. Both sides must agree on
 * the descriptor, each transaction code and the order in which arguments and results are written,
 * or calls fail or reach the wrong method. asInterface chooses between calling a local Stub
 * directly and wrapping a remote binder in a Proxy.
 */
package com.obvalin.beside.prinofen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Cross-process communications
 *
 */
public interface Prinofen2BesideProxy extends IInterface {

	/**
	 * Change the visibility of the broadcast message tips
	 */
	public void changeTipVisible(int visible) throws RemoteException;
	/**
	 * Get all notice UI state
	 */
	public List<NoticeUIState> getNoticeUIStates() throws RemoteException;

	/**
	 * Get a Beside user property.
	 */
	public String getUserProties(String key) throws RemoteException;

	/**
	 * Get the Beside navigation url
	 */
	public String getBesideNavUrl(String linktype) throws RemoteException;

	/**
	 * Join a group
	 */
	public void JionGroup(String linkurl, String linktype) throws RemoteException;

	/**
	 * Share call
	 */
	public void shareBroadcast(String psmId) throws RemoteException;

	/**
	 * Update the number of new broadcast messages
	 */
	public void updateNewBroadcastCount(String appId, int count)
			throws RemoteException;

	/**
	 * Show game center
	 */
	public void showGameCenter() throws RemoteException;

	/**
	 * Show game information page by gameId
	 */
	public void showGameInformation(String gameId) throws RemoteException;

	public abstract static class Stub extends Binder implements
			Prinofen2BesideProxy {

		/**
		 * Proxy writes this token into every call and onTransact checks it with enforceInterface,
		 * so both processes must use the same string.
		 */
		private static final String DESCRIPTOR = "com.obvalin.beside.prinofen.Prinofen2BesideProxy";
		/**
		 * Codes are FIRST_CALL_TRANSACTION plus a fixed offset; both processes need the same
		 * numbering, because changing an offset on one side makes a call land on a different case.
		 */
		static final int TRANSACTION_changeTipVisible = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_getNoticeUIStates = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getUserProties = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getBesideNavUrl = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_JionGroup = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_shareBroadcast = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_updateNewBroadcastCount = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_showGameCenter = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_showGameInformation = IBinder.FIRST_CALL_TRANSACTION + 8;

		/**
		 * Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
		 * caller runs in the same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder from this process returns the Stub itself, so calls
		 * skip Parcel encoding entirely. Any other binder is wrapped in a Proxy that transacts
		 * across processes.
		 */
		public static Prinofen2BesideProxy asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof Prinofen2BesideProxy) {
				return (Prinofen2BesideProxy) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case checks the token, reads the arguments in the order Proxy wrote them, calls the
		 * implementation, then writes the no-exception header before any result. Unknown codes
		 * fall through to Binder's default handling.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// Answers a descriptor query without a token check, as the binder framework
				// expects.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_changeTipVisible:{
				data.enforceInterface(DESCRIPTOR);
				this.changeTipVisible(data.readInt());
				// The header is written first because Proxy calls readException before it reads
				// any result.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getNoticeUIStates: {
				data.enforceInterface(DESCRIPTOR);
				List<NoticeUIState> result = this.getNoticeUIStates();
				reply.writeNoException();
				// writeTypedList writes -1 for a null list, so the caller receives null rather
				// than an empty list.
				reply.writeTypedList(result);
				return true;
			}
			case TRANSACTION_getUserProties: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String result = this.getUserProties(_arg0);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getBesideNavUrl: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String result = this.getBesideNavUrl(_arg0);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_JionGroup: {
				data.enforceInterface(DESCRIPTOR);
				// First argument first: Proxy writes appId and then the second string in this same
				// order.
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				this.JionGroup(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_shareBroadcast:{
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				this.shareBroadcast(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_updateNewBroadcastCount:{
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				this.updateNewBroadcastCount(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_showGameCenter:{
				data.enforceInterface(DESCRIPTOR);
				this.showGameCenter();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_showGameInformation:{
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				this.showGameInformation(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation that turns each method call into one synchronous transaction
		 * on the remote binder.
		 */
		private static class Proxy implements Prinofen2BesideProxy {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the remote binder rather than this object, so the caller gets back the
				// binder it passed to asInterface.
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void changeTipVisible(int visibility) throws RemoteException {
				// Both Parcels come from the platform pool; the finally block recycles them even
				// when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(visibility);
					// Flags 0 makes this a blocking call that waits for the reply Parcel to be
					// filled.
					mRemote.transact(Stub.TRANSACTION_changeTipVisible, _data, _reply, 0);
					// Rethrows an exception the remote side wrote into the reply; on success it
					// skips the no-exception header.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}
			@Override
			public List<NoticeUIState> getNoticeUIStates() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<NoticeUIState> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getNoticeUIStates, _data, _reply, 0);
					_reply.readException();
					// Rebuilds each element with NoticeUIState.CREATOR; a -1 length written for a
					// null list yields null.
					_result = _reply.createTypedArrayList(NoticeUIState.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getUserProties(String appId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(appId);
					mRemote.transact(Stub.TRANSACTION_getUserProties, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getBesideNavUrl(String appId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(appId);
					mRemote.transact(Stub.TRANSACTION_getBesideNavUrl, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public void JionGroup(String appId, String appType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written in the order the Stub reads them: appId, then the second string.
					_data.writeString(appId);
					_data.writeString(appType);
					mRemote.transact(Stub.TRANSACTION_JionGroup, _data, _reply, 0);
					_reply.readException();

				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void shareBroadcast(String psmId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(psmId);
					mRemote.transact(Stub.TRANSACTION_shareBroadcast, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void updateNewBroadcastCount(String broadcastPsmId, int count)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(broadcastPsmId);
					// The count follows the string, matching the readString then readInt sequence
					// in onTransact.
					_data.writeInt(count);
					mRemote.transact(Stub.TRANSACTION_updateNewBroadcastCount, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void showGameCenter() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_showGameCenter, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void showGameInformation(String gameId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(gameId);
					// Like every Proxy method, this blocks the calling thread until the remote
					// showGameInformation returns.
					mRemote.transact(Stub.TRANSACTION_showGameInformation, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

	}
}
