package cn.com.prinofen.logic;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.ResponseListeners.HttpResponseListener;
import cn.com.prinofen.http.ResponseListeners.SocketResponseListener;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.protobuf.pgroup.PGHandleApplicationReq;
import cn.com.prinofen.protobuf.pgroup.PGHandleApplicationV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGHandleApplicationV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGHandleInviteJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGHandleInviteJoinGroupV5RspArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointReqArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointReqArgsEndpoint;
import cn.com.prinofen.protobuf.receiver.KickEndpointRspArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.AddressBookReq;
import cn.com.prinofen.protobuf.user.pulllistandinfo.AddressBookRsp;
import cn.com.prinofen.protobuf.user.pulllistandinfo.UploadAddressBookReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.UploadAddressBookRspArgs;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.ContactHelper;
import cn.com.prinofen.util.PhoneNumbers;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserLogic extends BaseLogic {
	private boolean isLoadingSystemContact = false;
	private boolean isNeedRedo = false;
	private final PrinofenService mService;

	public void doPermssionInvitedJoinGroup(final Intent intent) {
		int accept = intent.getIntExtra("accept", -1);
		// Nothing is sent, and nothing is broadcast, when messageId or accept is missing or when
		// accept is 2.
		if (intent.getIntExtra("messageId", -1) != -1 && accept != -1 && 2 != accept) {
			final String groupUri = intent.getStringExtra("groupUri");
			String inviteeNickname = intent.getStringExtra("inviteeNickname");
			String inviterUri = intent.getStringExtra("inviterUri");
			String inviterNickname = intent.getStringExtra("inviterNickname");
			PGHandleInviteJoinGroupV5ReqArgs args = new PGHandleInviteJoinGroupV5ReqArgs();
			args.setGroupUri(groupUri);
			args.setInviteeNickname(inviteeNickname);
			args.setInviterNickname(inviterNickname);
			args.setInviterUri(inviterUri);
			args.setAction("1");
			SocketRequest request = new SocketRequest(args,
					new SocketResponseListener<PGHandleInviteJoinGroupV5RspArgs>() {

						@Override
						public void onSocketResponse(boolean arg0,
								PGHandleInviteJoinGroupV5RspArgs arg1, int arg2) {
							if (arg0 && 200 == arg1.getStatusCode()) {
								intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_GROUP_URI", groupUri);
								intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
										arg1.getStatusCode());
							} else if (arg0) {
								intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
										arg1.getStatusCode());
							} else {
								// On transport failure, arg2 is broadcast as the status code.
								intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", arg2);
							}
							mService.sendBroadcast(intent);
						}
					});
			mService.sendRequest(request);
		}
	}

	private void doKickDevice(final Intent intent) {
		String did = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_ID");
		KickEndpointReqArgs args = new KickEndpointReqArgs();
		List<KickEndpointReqArgsEndpoint> list = new ArrayList<KickEndpointReqArgsEndpoint>();
		KickEndpointReqArgsEndpoint endpoint = new KickEndpointReqArgsEndpoint();
		endpoint.setDeviceId(did);
		list.add(endpoint);
		args.setEndpointList(list);
		SocketRequest request = new SocketRequest(args,
				new SocketResponseListener<KickEndpointRspArgs>() {

					@Override
					public void onSocketResponse(boolean arg0,
							KickEndpointRspArgs arg1, int arg2) {
						Log.e("test",
								"发送用户主动踢设备下线的通知 返回码" + arg1.getStatusCode());
						// The intent is broadcast only when both the overall status and the first
						// endpoint's status are 200. In every other case no broadcast is sent.
						if (arg0 && 200 == arg1.getStatusCode()) {
							Log.e("test",
									"发送用户主动踢设备下线的通知 返回为 200成功===========================");
							int statusCode = arg1.getEndpointList().get(0)
									.getStatusCode();
							if (statusCode == 200) {
								Log.e("test",
										"踢设备成功````````````````````````````````````````````````````");
								intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_STATUS_CODE",
										statusCode);
								mService.sendBroadcast(intent);
							}
						}

					}
				});
		mService.sendRequest(request);
	}

	public void doPermssionJoinGroupRequest(final Intent intent) {
		// A missing approve type defaults to 3. A note is read only for type 2, and an empty note
		// is not set on the request.
		final int joinApprovedType = intent.getIntExtra("join_approved_type", 3);
		final String groupUriCopy = intent.getStringExtra("uri");
		final String inviterUriCopy = intent.getStringExtra("msg_sender_uri");
		String notee = null;
		if (2 ==joinApprovedType){
			notee = intent.getStringExtra("note");
		}
		
		PGHandleApplicationV5ReqArgs args=new PGHandleApplicationV5ReqArgs();
	    List<PGHandleApplicationReq> v5=new ArrayList<PGHandleApplicationReq>();
	    PGHandleApplicationReq req= new PGHandleApplicationReq();
	    req.setGroupUri(groupUriCopy);
	    req.setApplyUserUri(inviterUriCopy);
	    req.setApproveAdvice(joinApprovedType);
	    if (!(notee==null||notee.equals(""))){
	    	 req.setNote(notee);
	    }
	    v5.add(req);
	    args.setAuthorizes(v5);
		SocketRequest request = new SocketRequest(args, new SocketResponseListener<PGHandleApplicationV5RspArgs>() {

				@Override
				public void onSocketResponse(boolean arg0,
						PGHandleApplicationV5RspArgs arg1, int arg2) {
					int statusCode = arg2;
					 intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_GROUP_URI", groupUriCopy);
					if (arg0) {
						 statusCode=arg1.getStatusCode();
	
					}
					// Stays 0 unless the overall status is 200, in which case it holds the first
					// authorize entry's status.
					int sta=0;
					if (200 == statusCode) {
						sta=arg1.getAuthorizes().get(0).getStatusCode();
					}
					 intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
	
					 intent.putExtra("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_JOINGROUP_REQUEST",sta);
					mService.sendBroadcast(intent);
	
				}

			});
		mService.sendRequest(request);
	}

	/**
	 * Reads the device contacts and uploads them in pages of 100. At most one load runs at a time.
	 * A redo request that arrives during a load is remembered once and replayed after the load
	 * finishes.
	 */
	private void doUploadSystemContacts(final Intent intent) {
		boolean isSystemContactNeedRedo = intent.getBooleanExtra(
				"cn.com.prinofen.logic.UserLogic.EXTRA_SET_SYSTEM_CONTACT_NEED_REDO", false);
		// Only the first redo request seen during a load is recorded. Further redo requests, and
		// any request without the redo flag, are dropped while a load is running.
		if (isLoadingSystemContact && !isNeedRedo && isSystemContactNeedRedo) {
			isNeedRedo = true;
			return;
		}
		if (isLoadingSystemContact) {
			return;
		}
		isLoadingSystemContact = true;
		PrinofenLog.debug("UserLogic", "-dev--doUploadSystemContacts()--");
		ActionLog.write("doUploadSystemContacts", "通讯录:加载系统通讯录开始时间",
				"Action.log", true, true);
		final List<AddressBookReq> list = new ArrayList<AddressBookReq>();
		boolean isSomethingChanged = loadSystemContact(list, intent);
		PrinofenLog.debug("UserLogic", "-dev--doUploadSystemContacts()--"
				+ "isSomethingChanged=" + isSomethingChanged);
		PrinofenLog
				.debug("UserLogic", "UploadSystemContacts.sendBroadcast statusCode = -2");
		mService.getApplicationContext().getContentResolver()
				.notifyChange(PrinofenProviderUris.systemContactUri, null);
		// Status -2 is broadcast once the local contact load has finished, before any page has
		// been uploaded. Each page's response later broadcasts its own status on the same intent.
		intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -2);
		ActionLog.write("doUploadSystemContacts", "通讯录:加载系统通讯录结束时间",
				"Action.log", true, true);
		mService.sendBroadcast(intent);
		int totalCount = list.size();
		PrinofenLog.debug("UserLogic", "UploadSystemContacts.totalCount="
				+ totalCount);
		final int len = 100;
		// Ceiling division, for example 250 contacts gives 3 pages of 100, 100 and 50. An empty
		// list gives 0 pages, so no request is sent.
		int totalPage = (totalCount % len == 0) ? totalCount / len
				: totalCount / len + 1;
		// With no pages, no response callback will ever send the notification, so it is sent here.
		if (totalPage < 1) {
			// 没有通讯录发送一个通知
			sendNotify4Rom();
		}
		final List<SocketRequest> reqs = new ArrayList<SocketRequest>();
		for (int i = 1; i <= totalPage; i++) {
			List<AddressBookReq> addressBookReqList_page;
			// The last page ends at totalCount rather than i * len, so a short final page stays in
			// range.
			if (i != totalPage)
				addressBookReqList_page = list.subList((i - 1) * 100,
						i * len);
			else
				addressBookReqList_page = list.subList((i - 1) * 100,
						totalCount);
			// Kept so a failed page can mark exactly its own entries as failed. It is a subList
			// view, so the backing list must not be structurally changed while requests are
			// pending.
			final List<AddressBookReq> copy = addressBookReqList_page;
			// Only the response to the last-built page sends the notification. Responses may
			// arrive in any order, so this is not necessarily the last to arrive.
			final boolean needNotify = (i == totalPage);
			UploadAddressBookReqArgs req_args = new UploadAddressBookReqArgs();
			req_args.setAddressBookReqList(addressBookReqList_page);
			// A random tag pairs each page's start and end log entries.
			final String packageName = UUID.randomUUID().toString();
			PrinofenLog.debug("UserLogic",
					"UploadSystemContacts.request.packageName=" + packageName);
			SocketRequest request = new SocketRequest(req_args,
					new SocketResponseListener<UploadAddressBookRspArgs>() {

						@Override
						public void onSocketResponse(boolean success,
								UploadAddressBookRspArgs rsp_args, int error) {
							int statusCode = error;
							// On transport failure, the error value is used as the status code.
							// Any non-200 status is treated as a failed page.
							if (success)
								statusCode = rsp_args.getStatusCode();
							PrinofenLog
									.debug("UserLogic",
											"UploadSystemContacts.response.packageName="
													+ packageName
													+ " >> UploadSystemContacts.statusCode="
													+ statusCode);

							if (statusCode == 200) {
								List<AddressBookRsp> rspList = rsp_args
										.getAddressBookRspList();
								updateSystemContacts(rspList);
							} else {
								updateSystemContactsForUploadFailed(copy);
							}
							PrinofenLog
									.debug("UserLogic",
											"UploadSystemContacts.response.packageName="
													+ packageName
													+ " >> update finished");
							ActionLog.write("doUploadSystemContacts", "通讯录：结束时间("
									+ packageName + ")", "Action.log", true,
									true);
							intent.putExtra(
									"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
									statusCode);
							PrinofenLog.debug("UserLogic",
									"UploadSystemContacts upload rsp.statusCode ="
											+ statusCode);
							mService.sendBroadcast(intent);
							PrinofenLog.debug(
									"UserLogic",
									"-dev--doUploadSystemContacts()-onSocketResponse()--needNotify="
											+ needNotify);
							if (needNotify) {
								// 是最后一页也要发一个通知
								sendNotify4Rom();
							}
						}
					});

			ActionLog.write("doUploadSystemContacts", "通讯录：开始时间("
					+ packageName + ")", "Action.log", true, true);
			reqs.add(request);
		}

		for (SocketRequest req : reqs) {
			PrinofenLog.debug("UserLogic", "UploadSystemContacts upload req send");
			mService.sendRequest(req);
		}
		// The opened flag is stored per app version, so it reads as closed until it is set for the
		// current version.
		String key = "IS_SYSTEM_CONTACT_OPENED"
				+ mService.getAppVersion(-1);
		boolean isOpen = "1".equals(StoreConfig.UserConfig.getString(key, "0"));
		boolean isForce = intent.getBooleanExtra(
				"cn.com.prinofen.logic.UserLogic.EXTRA_SYSTEM_CONTACT_FORCE", false);
		// The full upload is skipped when a redo is pending, because the rerun will make that
		// decision again.
		if (isOpen && (isForce || isSomethingChanged) && !isNeedRedo) {
			PrinofenLog.debug("UserLogic",
					"UploadSystemContacts calling fullAmountUpload()");
			fullAmountUpload();
		}
		if (isNeedRedo) {
			isNeedRedo = false;
			isLoadingSystemContact = false;
			// The redo flag is removed before re-dispatching, so the rerun is not itself recorded
			// as another redo.
			intent.removeExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_SYSTEM_CONTACT_NEED_REDO");
			mService.onStartCommand(intent, 0, 0);
		} else {
			isLoadingSystemContact = false;
		}
		System.gc();
	}

	private void sendNotify4Rom() {
		PrinofenLog.debug("UserLogic", "-dev--sendNotify4Rom()--Account.getMobileNumber()="
				+ AccountInfo.getMobileNumber());
		// Skipped when no mobile number is known. The number must parse as a long.
		if (!TextUtils.isEmpty(AccountInfo.getMobileNumber())) {
			Intent rom = new Intent();
			rom.putExtra(
					"cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT",
					204);
			rom.putExtra("mobile", Long.valueOf(AccountInfo.getMobileNumber()));
			RomLogic.getInstance(mService).dispatchMsg(rom);
		}
	}

	private void fullAmountUpload() {
		PrinofenLog.debug("UserLogic", "fullAmountUpload.start");
		try {
			// The stored credential is URL-encoded and passed as the c query parameter. Any
			// exception here is logged and swallowed, and the response is only logged.
			String ad = ServerConfig.getValue(mService,
					AccountInfo.getUserId(), "sync-addressbook-url", null);
			String url = ad
					+ "?c="
					+ URLEncoder
							.encode(StoreConfig.UserConfig
									.getString(
											"ENCRYPT_CREDENTIAL", ""));

			HttpRequest2 request = new HttpRequest2(url,
					HttpRequest2.POST, new HttpResponseListener() {

						@Override
						public void onHttpResponse(HttpResponse2 response) {
							PrinofenLog.debug(
									"UserLogic",
									"fullAmountUpload.response.code="
											+ response.getResponseCode());

						}
					});
			request.addHeader("Content-Type", "application/json");
			request.setBody(ContactHelper.getInstance().buildContactJson(
					mService));
			mService.postHttpRequest(request);
			PrinofenLog.debug("UserLogic", "fullAmountUpload.end");
		} catch (Exception ex) {
			PrinofenLog.error("UserLogic", ex.getMessage());
		}
	}

	/**
	 * Returns a single "" when the contact has no phone rows. Numbers for which extractDigits
	 * returns null are skipped, so the list can end up empty. The cursor is always closed.
	 */
	private List<String> getPhones(int id, ContentResolver resolver) {
		String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
				+ " = " + id;
		String numberNoInDB = "";
		Cursor c = null;
		List<String> list = null;
		try {
			c = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
					selection, null, null);
			list = new ArrayList<String>(3);
			if (c != null && c.moveToFirst()) {
				do {
					numberNoInDB = PhoneNumbers.extractDigits(c.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
					if (numberNoInDB != null)
						list.add(numberNoInDB);
				} while (c.moveToNext());
			} else {
				list.add("");
			}
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}

}
