/*
 * Defines a Binder interface with a hand-written stub and proxy, so two processes can call ten
 * operations on image lists, group visibility, group markers and broadcast notices. The caller
 * gets a Beside2PrinofenProxy from asInterface. Its Proxy flattens each argument into a Parcel,
 * sends it under a numbered transaction code and reads the reply. The service side subclasses
 * Stub, whose onTransact unpacks the same values in the same order, calls the real method and
 * writes the result back. Stub and Proxy share DESCRIPTOR and the transaction codes, so both sides
 * must agree on them and on each method's argument order.
 */
package com.obvalin.beside.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface Beside2PrinofenProxy extends IInterface {

	/**
	 * Service-side base: a subclass supplies the ten methods. The constructor registers this
	 * object under DESCRIPTOR, so a caller in the same process gets it back directly instead of
	 * going through parcels.
	 */
	abstract class Stub extends Binder implements Beside2PrinofenProxy {
		/**
		 * Written as the interface token by every proxy call and checked by every stub case except
		 * the descriptor query. Both ends must use the same string or calls between them are
		 * rejected.
		 */
		private static final String DESCRIPTOR = "com.obvalin.beside.model.Beside2PrinofenProxy";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		// 将Binder对象转化成Beside2PrinofenProxy类型的对象
		public static Beside2PrinofenProxy asInterface(IBinder binder) {
			// A null binder yields null, so callers must check the result.
			if (binder == null)
				return null;
			// 首先确定binder对象与调用者是不是否在同一进程
			// 如果在同一进程就返回原始的对象,否则将其转化为代理对象
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			// queryLocalInterface finds the object only when the binder was registered with this
			// DESCRIPTOR in this process. Otherwise the raw binder is wrapped in a Proxy that
			// marshals every call.
			if (iin != null && iin instanceof Beside2PrinofenProxy) {
				return ((Beside2PrinofenProxy) iin);
			}
			return new Beside2PrinofenProxy.Stub.Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes are consecutive offsets from FIRST_CALL_TRANSACTION. Stub dispatches on them and
		 * Proxy sends them, so inserting or reordering one shifts every later method for a peer
		 * built with the old numbering.
		 */
		static final int TRANSACTION_getPersonalNewestImg = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_getGroupNewestImg = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getGroupVisual = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setGroupVisual = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getGroupMarker = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_bindGroupMarker = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_informBeside = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_showDetailBroadcast = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_updateGameCenterUnreadNoticeCount = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_shareGameToBroadcast = IBinder.FIRST_CALL_TRANSACTION + 9;
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Each case checks the token, reads the arguments in exactly the order the matching
			// Proxy method wrote them, and calls the subclass method. It then writes a
			// no-exception header followed by the result, and returning true tells Binder the code
			// was handled.
			switch (code) {
			// A descriptor query carries no interface token, so this case answers with DESCRIPTOR
			// without calling enforceInterface.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getPersonalNewestImg: {
				// enforceInterface rejects a parcel whose leading token is not DESCRIPTOR, so a
				// call meant for another interface that uses the same code never reaches
				// getPersonalNewestImg.
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				List<String> result = this.getPersonalNewestImg(arg0);
				reply.writeNoException();
				// writeStringList marks a null list with a negative length, so a null result
				// reaches the proxy as null rather than as an empty list.
				reply.writeStringList(result);
				return true;
			}
			case TRANSACTION_getGroupNewestImg: {
				data.enforceInterface(DESCRIPTOR);
				String arg0 = data.readString();
				List<String> result = this.getGroupNewestImg(arg0);
				reply.writeNoException();
				reply.writeStringList(result);
				return true;
			}
			case TRANSACTION_getGroupVisual: {
				data.enforceInterface(DESCRIPTOR);
				String arg0 = data.readString();
				int result = this.getGroupVisual(arg0);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_setGroupVisual: {
				data.enforceInterface(DESCRIPTOR);
				String arg0 = data.readString();
				int arg1 = data.readInt();
				int result = this.setGroupVisual(arg0, arg1);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getGroupMarker: {
				data.enforceInterface(DESCRIPTOR);
				String arg0 = data.readString();
				Marker result = this.getGroupMarker(arg0);
				reply.writeNoException();
				// A leading int flags presence: 1 followed by the Marker's parcel form, or 0 for a
				// null result. Proxy.getGroupMarker reads this flag before deciding whether to
				// build a Marker.
				if (result != null) {
					reply.writeInt(1);
					result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_bindGroupMarker: {
				data.enforceInterface(DESCRIPTOR);
				String arg0 = data.readString();
				// Reads String, long, double, double, the same sequence Proxy.bindGroupMarker
				// writes for groupid, groupMarkerid, longth and lati. Changing the order on one
				// side alone misaligns every later value.
				long arg1 = data.readLong();
				double arg2 = data.readDouble();
				double arg3 = data.readDouble();
				int result = this.bindGroupMarker(arg0, arg1, arg2, arg3);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_informBeside: {
				data.enforceInterface(DESCRIPTOR);
				String arg0 = data.readString();
				String arg1 = data.readString();
				int result = this.informBeside(arg0, arg1);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_showDetailBroadcast: {
				data.enforceInterface(DESCRIPTOR);
				String arg0 = data.readString();
				// Void methods still write a no-exception header, so the waiting proxy's
				// readException has something to read.
				this.showDetailBroadcast(arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_updateGameCenterUnreadNoticeCount: {
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				this.updateGameCenterUnreadNoticeCount(arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_shareGameToBroadcast:
			{
				data.enforceInterface(DESCRIPTOR);
				String arg0 = data.readString();
				this.shareGameToBroadcast(arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not listed here go to Binder's default handling, which still serves framework
			// codes such as dump requests.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Caller-side implementation used when the binder lives in another process. It holds only
		 * the remote binder and turns each method into one blocking transaction.
		 */
		private static class Proxy implements Beside2PrinofenProxy {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Not part of the interface; it returns the same token that each call writes.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * 获取个人个性大本营图片列表。
			 * 
			 * @param autoLoadTime
			 * @return
			 */
			@Override
			public List<String> getPersonalNewestImg(int autoLoadTime) throws RemoteException {
				// Parcels come from a shared pool. The finally block returns both even when
				// transact or readException throws, so a failed call leaks neither.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<String> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(autoLoadTime);
					// Flags 0 makes this a two-way call: the thread waits until the remote
					// onTransact has filled _reply.
					mRemote.transact(TRANSACTION_getPersonalNewestImg, _data, _reply, 0);
					// Rethrows an exception the remote side recorded in the reply header; the
					// result may be read only after this header.
					_reply.readException();
					_result = _reply.createStringArrayList();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * 获取群组个性大本营图片列表。
			 * 
			 * @param groupMarkerid
			 * @return
			 */
			@Override
			public List<String> getGroupNewestImg(String groupMarkerid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<String> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(groupMarkerid);
					mRemote.transact(TRANSACTION_getGroupNewestImg, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createStringArrayList();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * 获取群组用户可见范围。
			 * 
			 * @param groupMarkerid
			 * @return
			 */
			@Override
			public int getGroupVisual(String groupMarkerid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(groupMarkerid);
					mRemote.transact(TRANSACTION_getGroupVisual, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * 对用户可见范围进行设置。
			 * 
			 * @param groupMarkerid
			 *            群组thekey/标签唯一标识。
			 * @param visual
			 *            可视化范围。
			 * @return
			 */
			@Override
			public int setGroupVisual(String groupMarkerid, int visual) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(groupMarkerid);
					_data.writeInt(visual);
					mRemote.transact(TRANSACTION_setGroupVisual, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * 根据thekey获取标签位置信息。
			 * 
			 * @param groupMarkerid
			 * @return
			 */
			@Override
			public Marker getGroupMarker(String groupMarkerid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Marker _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(groupMarkerid);
					mRemote.transact(TRANSACTION_getGroupMarker, _data, _reply, 0);
					_reply.readException();
					// Reads the presence flag written by the stub. Nonzero means a Marker follows
					// and is rebuilt through its CREATOR; zero gives null.
					if ((0 != _reply.readInt())) {
						_result = Marker.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * 将群组与标签进行绑定。
			 * 
			 * @param groupid
			 *            群组id。
			 * @param groupMarkerid
			 *            标签唯一标识。
			 * @return
			 */
			@Override
			public int bindGroupMarker(String groupid, long groupMarkerid, double longth, double lati)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					// The write order here must match the stub's reads exactly. For example,
					// swapping the two doubles would silently exchange longth and lati, since both
					// travel as plain doubles with no tag.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(groupid);
					_data.writeLong(groupMarkerid);
					_data.writeDouble(longth);
					_data.writeDouble(lati);
					mRemote.transact(TRANSACTION_bindGroupMarker, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * 通知飞信，北斗入口。
			 * 
			 * @param fetionnumber
			 *            飞信号。
			 * @param linkParm
			 *            跳转参数。
			 * @return
			 */
			@Override
			public int informBeside(String fetionnumber, String linkParm) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(fetionnumber);
					_data.writeString(linkParm);
					mRemote.transact(TRANSACTION_informBeside, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void showDetailBroadcast(String broadcastUuid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(broadcastUuid);
					mRemote.transact(TRANSACTION_showDetailBroadcast, _data, _reply, 0);
					// Though nothing is returned, the call still blocks for the reply, and
					// readException surfaces a remote failure.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateGameCenterUnreadNoticeCount(int unreadNoticeCount) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(unreadNoticeCount);
					mRemote.transact(TRANSACTION_updateGameCenterUnreadNoticeCount, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void shareGameToBroadcast(String broadcastUuid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(broadcastUuid);
					mRemote.transact(TRANSACTION_shareGameToBroadcast, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	/**
	 * 获取个人个性大本营图片列表。
	 * 
	 * @param autoLoadTime
	 * @return
	 */
	public List<String> getPersonalNewestImg(int autoLoadTime) throws RemoteException;

	/**
	 * 获取群组个性大本营图片列表。
	 * 
	 * @param groupMarkerid
	 * @return
	 */
	public List<String> getGroupNewestImg(String groupMarkerid) throws RemoteException;

	/**
	 * 获取群组用户可见范围。
	 * 
	 * @param groupMarkerid
	 * @return
	 */
	public int getGroupVisual(String groupMarkerid) throws RemoteException;

	/**
	 * 对用户可见范围进行设置。
	 * 
	 * @param groupMarkerid
	 *            群组thekey/标签唯一标识。
	 * @param visual
	 *            可视化范围。
	 * @return
	 */
	public int setGroupVisual(String groupMarkerid, int visual) throws RemoteException;

	/**
	 * 根据thekey获取标签位置信息。
	 * 
	 * @param groupMarkerid
	 * @return
	 */
	public Marker getGroupMarker(String groupMarkerid) throws RemoteException;

	/**
	 * 将群组与标签进行绑定。
	 * 
	 * @param groupid
	 *            群组id。
	 * @param groupMarkerid
	 *            标签唯一标识。
	 * @return
	 */
	public int bindGroupMarker(String groupid, long groupMarkerid, double longth, double lati) throws RemoteException;

	/**
	 * 通知飞信，北斗入口。
	 * 
	 * @param fetionnumber
	 *            飞信号。
	 * @param linkParm
	 *            跳转参数。
	 * @return
	 */
	public int informBeside(String fetionnumber, String linkParm) throws RemoteException;

	public void showDetailBroadcast(String broadcastUuid) throws RemoteException;

	public void updateGameCenterUnreadNoticeCount(int unreadNoticeCount) throws RemoteException;

	public void shareGameToBroadcast(String broadcastUuid) throws RemoteException;
}
