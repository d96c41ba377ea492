/*
 * Turns video-call intents into socket requests and reports every request that has a listener by
 * broadcasting the received intent back with a status code. Call parameters live in static fields
 * shared by all instances. An invite fills the caller set and sets isCaller, and a reply fills the
 * temp set and clears it. Ack, bye, keep-alive and the UDP-bind report read whichever set isCaller
 * selects, so they must follow the invite or reply of the same call. Cancel always reads the
 * caller set. Pushed bye, cancel and keep-alive go to answerServer, which sends without a listener
 * and broadcasts nothing.
 */
package cn.com.prinofen.logic;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.avchat.AVAckV5ReqArgs;
import cn.com.prinofen.protobuf.avchat.AVAckV5RspArgs;
import cn.com.prinofen.protobuf.avchat.AVInviteV5ReqArgs;
import cn.com.prinofen.protobuf.avchat.AVInviteV5RspArgs;
import cn.com.prinofen.protobuf.avchat.AVReplyV5ReqArgs;
import cn.com.prinofen.protobuf.avchat.AVReplyV5RspArgs;
import cn.com.prinofen.protobuf.avchat.UACAVByeReqArgs;
import cn.com.prinofen.protobuf.avchat.UACAVByeRspArgs;
import cn.com.prinofen.protobuf.avchat.UACAVCancelReqArgs;
import cn.com.prinofen.protobuf.avchat.UACAVCancelRspArgs;
import cn.com.prinofen.protobuf.avchat.UACAVKeepaliveReqArgs;
import cn.com.prinofen.protobuf.avchat.UACAVUdpBindReqArgs;
import cn.com.prinofen.protobuf.avchat.UACAVUdpBindRspArgs;
import cn.com.prinofen.service.PrinofenService;

import com.obvalin.serialization.protobuf.ProtoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 视频聊天的信令：邀请、应答、确认、挂断、取消、心跳和 UDP 绑定失败，经 socket 发给服务器。
 * 主叫的会话参数在 callID/callSeq/toUserId，被叫的在 temp*（ReceiverLogic 收到邀请时填入）。
 * 服务器推送的挂断（50137）、取消（50139）和心跳（50141）由界面转回这里，以同一命令号、推送的序列号、
 * 空包体回应服务器。
 */
public class AVLogic extends BaseLogic {

	public static final String ACTION_AVINVITE = "cn.com.prinofen.logic.AVLogic.ACTION_AVINVITE";
	public static final String ACTION_REPLY = "cn.com.prinofen.logic.AVLogic.ACTION_REPLY";
	public static final String ACTION_AV_CONFIRM = "cn.com.prinofen.logic.AVLogic.ACTION_AV_CONFIRM";
	public static final String ACTION_AV_UAC_BYE = "cn.com.prinofen.logic.AVLogic.ACTION_AV_UAC_BYE";
	public static final String ACTION_AV_UAS_BYE = "cn.com.prinofen.logic.AVLogic.ACTION_AV_UAS_BYE";
	public static final String ACTION_AV_CALLER_CANCEL_SESSION = "cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLER_CANCEL_SESSION";
	public static final String ACTION_AV_CALLEE_CANCEL_SESSION = "cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_CANCEL_SESSION";
	public static final String ACTION_AV_CALLER_KEEP_ALIVE = "cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLER_KEEP_ALIVE";
	public static final String ACTION_AV_CALLEE_KEEP_ALIVE = "cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_KEEP_ALIVE";
	public static final String ACTION_AV_UDP_BIND_FAILED = "cn.com.prinofen.logic.AVLogic.ACTION_AV_UDP_BIND_FAILED";

	/**
	 * 失败时结果广播里的提示
	 */
	public static final String EXTRA_RSP_ERR_STR = "AVLogic_rsp_err_str";

	/**
	 * 本次会话的提示是否已写入聊天记录
	 */
	public static boolean isWriteTip = false;
	/**
	 * Selects which session set the getters read. The latest invite or reply decides it, so
	 * starting a new call as the other side switches every later ack, bye or keep-alive.
	 */
	public static boolean isCaller = false;

	/**
	 * 主叫的会话
	 */
	public static String callID;
	/**
	 * Reset to 0 by each invite and replaced by the server's value when the invite is answered
	 * with 200.
	 */
	public static int callSeq;
	public static int toUserId;

	/**
	 * 被叫收到的邀请
	 */
	public static String tempCallID;
	public static String tempMessageID;
	public static int tempCallSeq;
	public static int tempToUserId;

	/**
	 * Pushed commands answered with their own number; the matching actions pass them to
	 * answerServer.
	 */
	private static final int CMD_UAS_AV_BYE = 50137;
	private static final int CMD_UAS_AV_CANCEL = 50139;
	private static final int CMD_UAS_AV_KEEP_ALIVE = 50141;

	private final String fTag = "AVLogic";
	/**
	 * Error text used when the request got no valid answer from the server.
	 */
	private final String NO_SERVERRESPONS_ERROR = "网络错误";

	private final PrinofenService mService;

	public AVLogic(PrinofenService service) {
		super(service);
		this.mService = service;
		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_AVINVITE);
		actions.add(ACTION_REPLY);
		actions.add(ACTION_AV_CONFIRM);
		actions.add(ACTION_AV_UAC_BYE);
		actions.add(ACTION_AV_UAS_BYE);
		actions.add(ACTION_AV_CALLER_CANCEL_SESSION);
		actions.add(ACTION_AV_CALLEE_CANCEL_SESSION);
		actions.add(ACTION_AV_CALLER_KEEP_ALIVE);
		actions.add(ACTION_AV_CALLEE_KEEP_ALIVE);
		actions.add(ACTION_AV_UDP_BIND_FAILED);
		mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		// An action not listed here is ignored. The three pushed-command actions carry the push's
		// sequence number in "seq", defaulting to -1, which answerServer refuses.
		String action = intent.getAction();
		if (ACTION_AVINVITE.equals(action)) {
			doAVInvite(intent);
		} else if (ACTION_REPLY.equals(action)) {
			doAVReply(intent);
		} else if (ACTION_AV_CONFIRM.equals(action)) {
			doAVAck(intent);
		} else if (ACTION_AV_UAC_BYE.equals(action)) {
			doUACBye(intent);
		} else if (ACTION_AV_CALLER_CANCEL_SESSION.equals(action)) {
			doCallerCancelSession(intent);
		} else if (ACTION_AV_CALLER_KEEP_ALIVE.equals(action)) {
			doCallerKeepAlive(intent);
		} else if (ACTION_AV_UDP_BIND_FAILED.equals(action)) {
			doUdpBindFailed(intent);
		} else if (ACTION_AV_UAS_BYE.equals(action)) {
			answerServer(CMD_UAS_AV_BYE, intent.getIntExtra("seq", -1));
		} else if (ACTION_AV_CALLEE_CANCEL_SESSION.equals(action)) {
			answerServer(CMD_UAS_AV_CANCEL, intent.getIntExtra("seq", -1));
		} else if (ACTION_AV_CALLEE_KEEP_ALIVE.equals(action)) {
			answerServer(CMD_UAS_AV_KEEP_ALIVE, intent.getIntExtra("seq", -1));
		}
	}

	/**
	 * These three getters pick the caller or the callee values by isCaller, so each request built
	 * from them targets the session of the most recent invite or reply.
	 */
	private static String getCallID() {
		return isCaller ? callID : tempCallID;
	}

	private static int getCallSeq() {
		return isCaller ? callSeq : tempCallSeq;
	}

	private static int getToUserId() {
		return isCaller ? toUserId : tempToUserId;
	}

	/**
	 * 主叫发出邀请：服务器接受后返回会话号，对方的应答随后由 ACTION_BNAVANSWER 推送
	 */
	private void doAVInvite(final Intent intent) {
		isCaller = true;
		// A fresh random id for the local request; the server may substitute its own in the 200
		// answer.
		callID = UUID.randomUUID().toString();
		callSeq = 0;
		// 0 when the intent carries no target.
		toUserId = intent.getIntExtra("AVInvite_toUserId", 0);
		AVInviteV5ReqArgs args = new AVInviteV5ReqArgs();
		args.setCallID(callID);
		// A new random message id per invite; it is not kept for later requests.
		args.setMessageID(UUID.randomUUID().toString());
		args.setToUserId(toUserId);
		args.setSdpBody(intent.getStringExtra("sdpBody"));
		SocketRequest<AVInviteV5ReqArgs, AVInviteV5RspArgs> request = new SocketRequest<AVInviteV5ReqArgs, AVInviteV5RspArgs>(args,
				new HttpClient3.SocketResponseListener<AVInviteV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean success, AVInviteV5RspArgs rspArgs, int code) {
						// Status comes from the response entity when the request succeeded and one
						// arrived. Otherwise it comes from the code the client passed, such as one
						// of the negative local codes.
						int statusCode = success && rspArgs != null ? rspArgs.getStatusCode() : code;
						if (success && rspArgs != null && 200 == statusCode) {
							// The server's call id replaces the local one only when non-empty,
							// while the sequence is always taken from the answer, so later
							// requests of this call use the server's values.
							if (!TextUtils.isEmpty(rspArgs.getCallID())) {
								callID = rspArgs.getCallID();
							}
							callSeq = rspArgs.getCallSeq();
						} else {
							// A reply of e.g. 486 yields the invite-failed text ending in 486; a
							// transport failure yields the generic network-error text instead,
							// whatever the code.
							intent.putExtra(EXTRA_RSP_ERR_STR, success ? "视频邀请失败：" + statusCode : NO_SERVERRESPONS_ERROR);
						}
						PrinofenLog.debug(fTag, "doAVInvite.statusCode = " + statusCode);
						intent.putExtra(EXTRA_STATUE_CODE, statusCode);
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 被叫回应邀请：183 振铃，200 接受，420/444/603 不能接、忙或拒绝。
	 * 没带会话参数时（如正忙时的回应）用收到的邀请的参数。
	 */
	private void doAVReply(final Intent intent) {
		// Marks this side as callee before anything else, so the getters used by later requests
		// read the temp fields.
		isCaller = false;
		String id = intent.getStringExtra("callID");
		// Fields are refreshed only when the intent names a call. Missing callSeq and toUserID
		// extras keep the stored values, and the message id changes only when supplied.
		if (!TextUtils.isEmpty(id)) {
			tempCallID = id;
			tempCallSeq = intent.getIntExtra("callSeq", tempCallSeq);
			tempToUserId = intent.getIntExtra("toUserID", tempToUserId);
			if (intent.hasExtra("messageID")) {
				tempMessageID = intent.getStringExtra("messageID");
			}
		}
		// Defaults to 200 when the intent has no answer code.
		final int answer = intent.getIntExtra("AVAnswer_statuscode", 200);
		AVReplyV5ReqArgs args = new AVReplyV5ReqArgs();
		args.setCallID(tempCallID);
		args.setCallSeq(tempCallSeq);
		args.setToUserId(tempToUserId);
		args.setStatusCode(answer);
		args.setSdpBody(intent.getStringExtra("sdpBody"));
		SocketRequest<AVReplyV5ReqArgs, AVReplyV5RspArgs> request = new SocketRequest<AVReplyV5ReqArgs, AVReplyV5RspArgs>(args,
				new HttpClient3.SocketResponseListener<AVReplyV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean success, AVReplyV5RspArgs rspArgs, int code) {
						int statusCode = success && rspArgs != null ? rspArgs.getStatusCode() : code;
						// Any outcome other than a 200 answer attaches error text; the broadcast
						// carries the status in every case.
						if (!success || rspArgs == null || 200 != statusCode) {
							intent.putExtra(EXTRA_RSP_ERR_STR, success ? "视频应答失败：" + statusCode : NO_SERVERRESPONS_ERROR);
						}
						PrinofenLog.debug(fTag, "doAVReply.answer = " + answer + ", statusCode = " + statusCode);
						intent.putExtra(EXTRA_STATUE_CODE, statusCode);
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 主叫收到 200 应答后确认
	 */
	private void doAVAck(final Intent intent) {
		AVAckV5ReqArgs args = new AVAckV5ReqArgs();
		args.setCallID(getCallID());
		args.setCallSeq(getCallSeq());
		args.setToUserId(getToUserId());
		SocketRequest<AVAckV5ReqArgs, AVAckV5RspArgs> request = new SocketRequest<AVAckV5ReqArgs, AVAckV5RspArgs>(args,
				new HttpClient3.SocketResponseListener<AVAckV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean success, AVAckV5RspArgs rspArgs, int code) {
						// Same status rule as the invite, but no error text is attached.
						intent.putExtra(EXTRA_STATUE_CODE, success && rspArgs != null ? rspArgs.getStatusCode() : code);
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 本方结束会话
	 */
	private void doUACBye(final Intent intent) {
		UACAVByeReqArgs args = new UACAVByeReqArgs();
		args.setCallID(getCallID());
		args.setCallSeq(getCallSeq());
		args.setToUserId(getToUserId());
		SocketRequest<UACAVByeReqArgs, UACAVByeRspArgs> request = new SocketRequest<UACAVByeReqArgs, UACAVByeRspArgs>(args,
				new HttpClient3.SocketResponseListener<UACAVByeRspArgs>() {
					@Override
					public void onSocketResponse(boolean success, UACAVByeRspArgs rspArgs, int code) {
						intent.putExtra(EXTRA_STATUE_CODE, success && rspArgs != null ? rspArgs.getStatusCode() : code);
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 主叫在对方接听前取消
	 */
	private void doCallerCancelSession(final Intent intent) {
		UACAVCancelReqArgs args = new UACAVCancelReqArgs();
		// Reads the caller fields directly rather than through the getters, so it targets the
		// latest invite even after isCaller was cleared by a reply.
		args.setCallID(callID);
		args.setCallSeq(callSeq);
		args.setToUserId(toUserId);
		SocketRequest<UACAVCancelReqArgs, UACAVCancelRspArgs> request = new SocketRequest<UACAVCancelReqArgs, UACAVCancelRspArgs>(args,
				new HttpClient3.SocketResponseListener<UACAVCancelRspArgs>() {
					@Override
					public void onSocketResponse(boolean success, UACAVCancelRspArgs rspArgs, int code) {
						intent.putExtra(EXTRA_STATUE_CODE, success && rspArgs != null ? rspArgs.getStatusCode() : code);
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	private void doCallerKeepAlive(final Intent intent) {
		UACAVKeepaliveReqArgs args = new UACAVKeepaliveReqArgs();
		// Only the call id and sequence are sent; no target user is set.
		args.setCallID(getCallID());
		args.setCallSeq(getCallSeq());
		SocketRequest<UACAVKeepaliveReqArgs, UACAVCancelRspArgs> request = new SocketRequest<UACAVKeepaliveReqArgs, UACAVCancelRspArgs>(args,
				new HttpClient3.SocketResponseListener<UACAVCancelRspArgs>() {
					@Override
					public void onSocketResponse(boolean success, UACAVCancelRspArgs rspArgs, int code) {
						intent.putExtra(EXTRA_STATUE_CODE, success && rspArgs != null ? rspArgs.getStatusCode() : code);
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 本方媒体通道绑定失败，告诉服务器
	 */
	private void doUdpBindFailed(final Intent intent) {
		UACAVUdpBindReqArgs args = new UACAVUdpBindReqArgs();
		args.setCallID(getCallID());
		args.setCallSeq(getCallSeq());
		args.setToUserId(getToUserId());
		SocketRequest<UACAVUdpBindReqArgs, UACAVUdpBindRspArgs> request = new SocketRequest<UACAVUdpBindReqArgs, UACAVUdpBindRspArgs>(args,
				new HttpClient3.SocketResponseListener<UACAVUdpBindRspArgs>() {
					@Override
					public void onSocketResponse(boolean success, UACAVUdpBindRspArgs rspArgs, int code) {
						intent.putExtra(EXTRA_STATUE_CODE, success && rspArgs != null ? rspArgs.getStatusCode() : code);
						mService.sendBroadcast(intent);
					}
				});
		mService.sendRequest(request);
	}

	/**
	 * 回应服务器推送的挂断、取消或心跳：同一命令号、推送的序列号，没有包体
	 */
	private void answerServer(int cmd, int seq) {
		// A missing "seq" extra arrives as -1; then nothing is sent and only a warning is logged.
		if (seq < 0) {
			PrinofenLog.warn(fTag, "answerServer.no seq, cmd = " + cmd);
			return;
		}
		// Built with the command-number constructor and a null listener, so the request carries no
		// entity and no response is awaited.
		SocketRequest<ProtoEntity, Object> response = new SocketRequest<ProtoEntity, Object>(cmd, null);
		// The command and the pushed seq are handed to the service alongside the request.
		mService.sendRequestWithConnect(response, true, cmd, seq);
	}
}
