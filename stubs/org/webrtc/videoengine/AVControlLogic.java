package org.webrtc.videoengine;

import android.content.Context;
import android.os.Handler;

import cn.com.prinofen.avlib.SdpData;

/**
 * Stand-in for the call control of the vendor's WebRTC video engine (which drives its native media
 * library, a device engine that is not rebuilt). It keeps who called; the signalling steps the
 * call screens report are taken and do nothing, as no media transport can be bound, so the
 * "transport bound" message never reaches the screen's handler.
 */
public class AVControlLogic {

	/** Set to 1 by the call screen once media flows; back to 0 when the connection is reset. */
	public static int CONFLICTMEDIAINVATE = 0;

	private static AVControlLogic instance;

	private boolean caller;

	private AVControlLogic() {
	}

	public static synchronized AVControlLogic getInstance(Context context) {
		if (instance == null) {
			instance = new AVControlLogic();
		}
		return instance;
	}

	public boolean isCaller() {
		return caller;
	}

	public void setmIsCaller(boolean caller) {
		this.caller = caller;
	}

	/** A call with peerUri is being set up; a callee unless setmIsCaller(true) follows. */
	public void startAVSession(String peerUri, boolean video) {
		caller = false;
	}

	public void setHandler(Handler handler) {
	}

	public void initConnect(Context context) {
	}

	public void startInvite() {
	}

	public void send183Response() {
	}

	public void recvie200OK(String sdp) {
	}

	public void stopAVMessageTip() {
	}

	public void finishAVSession() {
	}

	/** The call is over: media is reset and the next invitation finds no call going on. */
	public void resetConnect() {
		CONFLICTMEDIAINVATE = 0;
		SdpData.getInstance().setAcceptInvite(false);
	}
}
