/*
 * Turns six UI actions into server calls and answers each by broadcast. SMS-code requests and code
 * checks are HTTP form posts; subscribe, unsubscribe, page fetch and delete are socket requests
 * sent through the service; the agreement text is a plain GET. Opening is a two-step chain:
 * doVerifySmsCode calls doOpenCloudRecord only after the code check returns 200, so the single
 * ACTION_OPEN_CLOUD_RECORD reply carries either the check's error or the subscribe result. A
 * successful subscribe or unsubscribe also writes IS_OPEN_CLOUD in the user config. Page fetches
 * answer with a new ACTION_CLOUD_RECORD_DOWNLOAD_FINISH intent; the other actions reuse the
 * request intent with EXTRA_RESULT_CODE added.
 */
package cn.com.prinofen.logic;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.message.DeleteRoamingMessageArgs;
import cn.com.prinofen.protobuf.message.DeleteRoamingMessageRespArgs;
import cn.com.prinofen.protobuf.message.RoamingMessageByOrderArgs;
import cn.com.prinofen.protobuf.message.RoamingMessageByOrderRespArgs;
import cn.com.prinofen.protobuf.message.SVCMsgBody;
import cn.com.prinofen.protobuf.message.UnSubscribeServiceReqArgs;
import cn.com.prinofen.protobuf.message.UnSubscribeServiceResponse;
import cn.com.prinofen.protobuf.user.SubscribeServiceReqArgs;
import cn.com.prinofen.protobuf.user.SubscribeServiceResponse;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 云聊天记录（漫游消息）：开通（短信验证码校验后订阅）、关闭、服务协议、分页取回和删除服务器上的记录。
 * 取回的记录经 MessageReceiverLogic 存入 cloud_message，再以 MessageLogic.ACTION_DOWNLOAD_CLOUD_RECORD 通知会话界面。
 * <ul>
 * <li>开通 20212 SubscribeServiceReqArgs(event "SubscribeService")，关闭 20215 UnSubscribeServiceReqArgs(event "UnSubscribeService")</li>
 * <li>取回 30252 RoamingMessageByOrderArgs(contactId 对方 id，sequenceId 只要比它早的，0 为最新，count)，
 * 回应的 msgObjs 带 sequenceId 和 AL（"漫游 id|对方 id"）</li>
 * <li>删除 30253 DeleteRoamingMessageArgs(contactId，messageIds 漫游 id，空为全部)</li>
 * <li>协议正文：GET 导航下发的 cloud-record-agreement-url</li>
 * </ul>
 */
public class OpenCloudChatRecordLogic extends BaseLogic {

	public static final String ACTION_OPEN_CLOUD_RECORD = "cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_OPEN_CLOUD_RECORD";
	public static final String ACTION_CLOSED_CLOUD_RECORD = "cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_CLOSED_CLOUD_RECORD";
	public static final String ACTION_GET_CLOUD_INFO = "cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_GET_CLOUD_INFO";
	public static final String ACTION_GET_ROAMING_MSG = "cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_GET_ROAMING_MSG";
	public static final String ACTION_DELETE_ROAMING_MSG = "cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_DELETE_ROAMING_MSG";
	/**
	 * 开通前向本机号码下发短信验证码
	 */
	public static final String ACTION_GET_SMS_CODE = "cn.com.prinofen.logic.AccountLogic.ACTION_GET_SMS_CODE";

	/**
	 * Every reply from this class carries its result under this key, not under
	 * BaseLogic.EXTRA_STATUE_CODE.
	 */
	public static final String EXTRA_RESULT_CODE = "RESULT_CODE";

	/**
	 * 每页取回的记录数，与云端记录界面每次多显示的条数（BaseConversationUiFragment.RECORDER_COUNT_PERPAGE）相同
	 */
	public static final int ROAMING_PAGE_SIZE = 10;

	private static final String EVENT_SUBSCRIBE = "SubscribeService";
	private static final String EVENT_UNSUBSCRIBE = "UnSubscribeService";

	private final String fTag = "OpenCloudChatRecordLogic";

	private final PrinofenService mService;

	public OpenCloudChatRecordLogic(PrinofenService service) {
		super(service);
		this.mService = service;
		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_OPEN_CLOUD_RECORD);
		actions.add(ACTION_CLOSED_CLOUD_RECORD);
		actions.add(ACTION_GET_CLOUD_INFO);
		actions.add(ACTION_GET_ROAMING_MSG);
		actions.add(ACTION_DELETE_ROAMING_MSG);
		actions.add(ACTION_GET_SMS_CODE);
		mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		// An action matching none of the branches gets no reply.
		String action = intent.getAction();
		if (ACTION_GET_SMS_CODE.equals(action)) {
			doGetSmsCode(intent);
		} else if (ACTION_OPEN_CLOUD_RECORD.equals(action)) {
			doVerifySmsCode(intent);
		} else if (ACTION_CLOSED_CLOUD_RECORD.equals(action)) {
			doCloseCloudRecord(intent);
		} else if (ACTION_GET_CLOUD_INFO.equals(action)) {
			doGetCloudInfo(intent);
		} else if (ACTION_GET_ROAMING_MSG.equals(action)) {
			doGetRoamingMsg(intent);
		} else if (ACTION_DELETE_ROAMING_MSG.equals(action)) {
			doDeleteRoamingMsg(intent);
		}
	}

	/**
	 * 失败的回应里 error-code 的值，没有时为 HTTP 状态码
	 */
	private static int getErrorCode(int statusCode, String content) {
		// Takes the first error-code="digits" attribute in the body. For example, a 400 response
		// whose body holds error-code="432" yields 432, and a 400 body without the attribute
		// yields 400.
		Matcher matcher = Pattern.compile("error-code=\"(\\d+)\"").matcher(content);
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : statusCode;
	}

	private static String getContent(HttpResponse2 response) {
		// A missing body becomes an empty string, so the regex and contains checks never receive
		// null.
		return response.getBody() != null ? new String(response.getBody()) : "";
	}

	private void doGetSmsCode(final Intent intent) {
		String url = ServerConfig.getValue(mService, "get-sms-code-2-url", null);
		// The server-configured URL wins; the test or official constant from RegisterLogic is used
		// only when the config has no value.
		if (url == null) {
			url = mService.isTestMode() ? RegisterLogic.GETSMSCODE2_URL_TEST : RegisterLogic.GETSMSCODE2_URL_OFFICIAL.trim();
		}
		String mobileNo = AccountInfo.getMobileNo();
		// 与 ROM 取验证码相同：本地生成图形码和它的会话号
		String picCode = "" + Math.round(Math.random() * 8999 + 1000);
		// The session id is hashed from the mobile number, today's date as yyyy/MM/dd and the
		// code, joined with % and $. The same number and code therefore give a different id on
		// another day.
		String picCodeSessionId = RegisterLogic.toUUID(FileDigest.hash(new StringBuffer().append(mobileNo).append("%")
				.append(new SimpleDateFormat("yyyy/MM/dd").format(new Date())).append("$").append(picCode).toString()));
		String body = "PicCertSessionId=" + picCodeSessionId + "&PicCertCode=" + picCode + "&MobileNo=" + mobileNo;
		HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_POST, new HttpClient3.HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				int statusCode = response.getStatusCode();
				// A 200 passes through unchanged; any other status is replaced by the body's
				// error-code when one is present.
				intent.putExtra(EXTRA_RESULT_CODE, statusCode == 200 ? 200 : getErrorCode(statusCode, getContent(response)));
				mService.sendBroadcast(intent);
			}
		});
		request.setBody(body.getBytes());
		request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		// The optional Cookie extra is sent as the ssic cookie; a missing or empty extra adds no
		// Cookie header.
		String cookie = intent.getStringExtra("Cookie");
		if (!TextUtils.isEmpty(cookie)) {
			request.setHeader("Cookie", "ssic=" + cookie);
		}
		mService.postHttpRequest(request);
	}

	/**
	 * 校验用户输入的短信验证码：验证码错 406，过期 407，通过后订阅云记录服务
	 */
	private void doVerifySmsCode(final Intent intent) {
		String url = ServerConfig.getValue(mService, "get-verify-sms-code-url", null);
		if (url == null) {
			url = mService.isTestMode() ? RegisterLogic.CHECKSMSCODE_URL_TEST : RegisterLogic.CHECKSMSCODE_URL_OFFICIAL;
		}
		// codeId is sent as the mobile number and codeValue as the typed code. A missing extra
		// becomes the text "null" through string concatenation.
		String body = "MobileNo=" + intent.getStringExtra("codeId") + "&ValidateCode=" + intent.getStringExtra("codeValue");
		HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_POST, new HttpClient3.HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				int statusCode = response.getStatusCode();
				String content = getContent(response);
				if (statusCode == 200) {
					// No broadcast is sent on this path; the subscribe step replies on the same
					// intent.
					doOpenCloudRecord(intent);
					return;
				}
				int resultCode = getErrorCode(statusCode, content);
				// 432 is split by its desc attribute: a body containing desc="Expire" reports 407,
				// anything else reports 406. Other error codes pass through unchanged.
				if (resultCode == 432) {
					resultCode = NetworkUtil.contains(content, "desc=\"Expire\"") ? 407 : 406;
				}
				intent.putExtra(EXTRA_RESULT_CODE, resultCode);
				mService.sendBroadcast(intent);
			}
		});
		request.setBody(body.getBytes());
		request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		mService.postHttpRequest(request);
	}

	private void doOpenCloudRecord(final Intent intent) {
		SubscribeServiceReqArgs args = new SubscribeServiceReqArgs();
		args.setEvent(EVENT_SUBSCRIBE);
		SocketRequest<SubscribeServiceReqArgs, SubscribeServiceResponse> request = new SocketRequest<SubscribeServiceReqArgs, SubscribeServiceResponse>(args,
				new HttpClient3.SocketResponseListener<SubscribeServiceResponse>() {
					@Override
					public void onSocketResponse(boolean success, SubscribeServiceResponse rspArgs, int code) {
						// The server's status is used only when the socket call succeeded and
						// returned a body; otherwise the listener's code is reported.
						int statusCode = success && rspArgs != null ? rspArgs.getStatusCode() : code;
						if (200 == statusCode) {
							// Only a 200 marks the service as open; any failure leaves
							// IS_OPEN_CLOUD as it was.
							StoreConfig.UserConfig.putInt("IS_OPEN_CLOUD", 1);
						}
						intent.putExtra(EXTRA_RESULT_CODE, statusCode);
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	private void doCloseCloudRecord(final Intent intent) {
		UnSubscribeServiceReqArgs args = new UnSubscribeServiceReqArgs();
		args.setEvent(EVENT_UNSUBSCRIBE);
		SocketRequest<UnSubscribeServiceReqArgs, UnSubscribeServiceResponse> request = new SocketRequest<UnSubscribeServiceReqArgs, UnSubscribeServiceResponse>(args,
				new HttpClient3.SocketResponseListener<UnSubscribeServiceResponse>() {
					@Override
					public void onSocketResponse(boolean success, UnSubscribeServiceResponse rspArgs, int code) {
						int statusCode = success && rspArgs != null ? rspArgs.getStatusCode() : code;
						if (200 == statusCode) {
							// Cleared only on 200, in the same way doOpenCloudRecord sets it.
							StoreConfig.UserConfig.putInt("IS_OPEN_CLOUD", 0);
						}
						intent.putExtra(EXTRA_RESULT_CODE, statusCode);
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 云记录服务协议的正文，从导航下发的地址取
	 */
	private void doGetCloudInfo(final Intent intent) {
		String url = ServerConfig.getValue(mService, AccountInfo.getAccount(), "cloud-record-agreement-url", null);
		// Without the agreement URL, no request is made and -1 is reported.
		if (TextUtils.isEmpty(url)) {
			intent.putExtra(EXTRA_RESULT_CODE, -1);
			mService.sendBroadcast(intent);
			return;
		}
		HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_GET, new HttpClient3.HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				intent.putExtra(EXTRA_RESULT_CODE, response.getStatusCode());
				if (response.getStatusCode() == 200) {
					// The body text is attached only for a 200; other statuses carry just the
					// code.
					intent.putExtra("content", getContent(response));
				}
				mService.sendBroadcast(intent);
			}
		});
		mService.postHttpRequest(request);
	}

	/**
	 * 取回 lastMsgId（序号）之前的一页记录；lastMsgId 为空时取最新的一页。
	 * msgType：0 个人，1 群，2 讨论组；peerId 是对方的 id
	 */
	private void doGetRoamingMsg(Intent intent) {
		// A missing peerId becomes 0 and is sent as the contact id "0".
		final int peerId = intent.getIntExtra("peerId", 0);
		String lastMsgId = intent.getStringExtra("lastMsgId");
		long sequenceId = 0;
		if (!TextUtils.isEmpty(lastMsgId)) {
			try {
				sequenceId = Long.parseLong(lastMsgId);
			} catch (NumberFormatException e) {
				// A non-numeric lastMsgId is logged and treated as 0, which fetches the newest
				// page instead of failing.
				PrinofenLog.warn(fTag, "doGetRoamingMsg.lastMsgId = " + lastMsgId);
			}
		}
		// Copied into a final variable so the callback can fall back to the requested position
		// when no records come back.
		final long fromSequenceId = sequenceId;
		RoamingMessageByOrderArgs args = new RoamingMessageByOrderArgs();
		args.setContactId(String.valueOf(peerId));
		args.setSequenceId(sequenceId);
		args.setCount(ROAMING_PAGE_SIZE);
		SocketRequest<RoamingMessageByOrderArgs, RoamingMessageByOrderRespArgs> request = new SocketRequest<RoamingMessageByOrderArgs, RoamingMessageByOrderRespArgs>(args,
				new HttpClient3.SocketResponseListener<RoamingMessageByOrderRespArgs>() {
					@Override
					public void onSocketResponse(boolean success, RoamingMessageByOrderRespArgs rspArgs, int code) {
						Intent result = new Intent(MessageLogic.ACTION_CLOUD_RECORD_DOWNLOAD_FINISH);
						int pageSize = 0;
						long lastSequenceId = fromSequenceId;
						if (success && rspArgs != null && 200 == rspArgs.getStatusCode() && rspArgs.getMsgObjs() != null) {
							for (SVCMsgBody body : rspArgs.getMsgObjs()) {
								// Each returned record is passed to MessageReceiverLogic for
								// storage, in the order the server sent them.
								mService.getMessageReceiverLogic().storeCloudRecord(body, true);
								// Keeps the smallest sequence id as the cursor for the next, older
								// page. A request from 0 that returns 57, 55, 56 takes 57, then
								// 55, and keeps 55; a request from 60 with the same records also
								// ends at 55.
								if (lastSequenceId == 0 || body.getSequenceId() < lastSequenceId) {
									lastSequenceId = body.getSequenceId();
								}
								pageSize++;
							}
						}
						PrinofenLog.debug(fTag, "doGetRoamingMsg.peerId = " + peerId + ", pageSize = " + pageSize);
						// With no records, lastMsgId echoes the requested value and pageSize is 0.
						// A failed call reports the same values along with its error code.
						result.putExtra("lastMsgId", String.valueOf(lastSequenceId));
						result.putExtra("pageSize", pageSize);
						result.putExtra(EXTRA_RESULT_CODE, success && rspArgs != null ? rspArgs.getStatusCode() : code);
						mService.sendBroadcast(result);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 删除一条记录（msgID 为它的漫游 id），msgID 为空时删除与对方的全部记录
	 */
	private void doDeleteRoamingMsg(final Intent intent) {
		String msgId = intent.getStringExtra("msgID");
		// A missing or empty msgID leaves messageIds empty, which asks the server to delete every
		// record with this contact.
		final boolean isAll = TextUtils.isEmpty(msgId);
		DeleteRoamingMessageArgs args = new DeleteRoamingMessageArgs();
		args.setContactId(String.valueOf(intent.getIntExtra("peerId", 0)));
		List<String> messageIds = new ArrayList<String>();
		if (!isAll) {
			messageIds.add(msgId);
		}
		args.setMessageIds(messageIds);
		SocketRequest<DeleteRoamingMessageArgs, DeleteRoamingMessageRespArgs> request = new SocketRequest<DeleteRoamingMessageArgs, DeleteRoamingMessageRespArgs>(args,
				new HttpClient3.SocketResponseListener<DeleteRoamingMessageRespArgs>() {
					@Override
					public void onSocketResponse(boolean success, DeleteRoamingMessageRespArgs rspArgs, int code) {
						intent.putExtra(EXTRA_RESULT_CODE, success && rspArgs != null ? rspArgs.getStatusCode() : code);
						// isAll is echoed so the reply tells a single delete apart from a
						// delete-all.
						intent.putExtra("isAll", isAll);
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}
}
