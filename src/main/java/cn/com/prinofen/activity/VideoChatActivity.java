/*
 * Runs one side of a two-party video call, as either the inviting caller or the invited callee, on
 * top of an AVSession media engine and the shared AVControlLogic instance returned by getInstance.
 * onCreate builds the views, a broadcast receiver and a phone-state listener, then doInit creates
 * the local audio and video channels and either sends an invite or answers with a 183 reply.
 * Signalling results come back two ways: as broadcast intents routed by the receiver, and as
 * numbered messages posted to the handler. Handler code 1 creates the remote channels and starts
 * the transport. The flags init, stop, startTransport and backRecovery carry state between these
 * paths and the lifecycle callbacks, and many ending paths write a conversation tip before calling
 * finish.
 */
package cn.com.prinofen.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.avlib.AVSession;
import cn.com.prinofen.avlib.AudioChannelInfo;
import cn.com.prinofen.avlib.CodecInfo;
import cn.com.prinofen.avlib.SdpData;
import cn.com.prinofen.avlib.VideoChannelInfo;
import cn.com.prinofen.notification.MessageNotifier;
import cn.com.prinofen.notification.NotifierFactory;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.logic.AVLogic;
import cn.com.prinofen.logic.MessageLogic;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.ActionLogger;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.view.gif.EmotionParserV5;

import java.util.ArrayList;

import org.webrtc.videoengine.AVControlLogic;
import org.webrtc.videoengine.ViERenderer;
import org.webrtc.videoengine.VideoCaptureDeviceInfoAndroid;

public class VideoChatActivity extends BaseCallActivity {
	private final String TAG = "VideoChatActivity";

	private RelativeLayout tabLayoutTop;
	private TextView tvName;
	private ImageView ivSwitchCamera, normalImage;

	private LinearLayout smallZeroShow, bigZeroShow;
	public Chronometer mChronometer;
	private Button btEnd;

	/**
	 * Set once initCall has run through startCall, and cleared again by releaseSource; it keeps
	 * the media engine from being set up twice.
	 */
	private boolean init = false;
	/**
	 * Guards stopCall so session.Fini runs at most once until releaseSource clears the flag.
	 */
	private boolean stop = false;
	/**
	 * Becomes true only when handler message 1 arrives. Before that the call is still being set
	 * up, and this flag decides between cancel and hang-up in the back dialog, whether the phone
	 * listener acts, and where switchCamera places the preview.
	 */
	public boolean startTransport = false;
	private int toUserId;

	/**
	 * Index into videoCaptureDeviceList and into the engine's capture devices; initCall picks 1
	 * when exactly two cameras exist, otherwise it stays 0.
	 */
	private int cameraIndex = 0;
	private int cameraNum = 0;
	private final boolean addRemoteView = true;

	private AVSession session = null;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	private final AudioChannelInfo localAudio = new AudioChannelInfo();
	private final AudioChannelInfo remoteAudio = new AudioChannelInfo();
	private final VideoChannelInfo localVideo = new VideoChannelInfo();
	private final VideoChannelInfo remoteVideo = new VideoChannelInfo();
	private SurfaceView localSurfaceView = null;
	private SurfaceView remoteSurfaceView = null;

	private PowerManager.WakeLock wakeLock;
	/**
	 * Set in onPause so that onResume knows it must rebuild the video it released.
	 */
	private boolean backRecovery = false;
	/**
	 * Set when createRemoteVideo cannot stop the camera, so that the next onResume retries
	 * creating the remote view.
	 */
	private boolean showRemote = false;

	private PhoneStateListener phoneStateListener;
	private long waitStartTime;
	/**
	 * Audio routing captured in createRemoteVideo and written back in onStop; until
	 * createRemoteVideo runs, these fields hold their defaults of false and 0, and those are the
	 * values applied.
	 */
	private boolean mIsAudioSpeakerOn;
	private int mAudioMode;
	/**
	 * Dialog id shared by onBackPressed and onCreateDialog.
	 */
	private static final int DIALOG_VIDEO_CHATING = 5;
	public static final String NETWORK_ACTION = ConnectivityManager.CONNECTIVITY_ACTION;

	/**
	 * Supported capture sizes, filled by initCall; the entry at cameraIndex gives the width and
	 * height for every StartCamera call and every channel created here.
	 */
	private ArrayList<VideoCaptureDeviceInfoAndroid.CameraSupportVideoSize> videoCaptureDeviceList;
	private final SdpData sdpData = SdpData.getInstance();
	private final String clientTypePCString = "PC";
	private final int clientPCWidth = 240;

	private final int clientPCHeight = 160;
	private NotificationManager notificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initViewLayout creates the wake lock and the switch-camera view that
		// initCall touches, and initAction builds the filter and receiver that registerAction
		// hands to registerReceiver.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_chat);
		initViewLayout();
		setCallingTally(true);

		initAction();
		registerAction();
		doInit();

		// NotificationManager.cancelAll removes every notification this app has posted, so none
		// stays visible while the call screen is up.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
	
	@Override
	protected void onDestroy() {
		// Teardown order: the receiver goes first so no further signalling reaches this activity.
		// Then the tip, sound, wake lock and message tip are handled, releaseSource finalises the
		// session before session.clear, and the phone listener and handler are detached last.
		super.onDestroy();

		unregisterAction();
		// The unread notification is refreshed while holding the notificationManager monitor, and
		// notifyAll wakes any thread waiting on that same object.
		synchronized (notificationManager) {
			((MessageNotifier)getPrinofenManager(NotifierFactory.TYPE_MESSAGE)).updateUnreadNotification(false);
			notificationManager.notifyAll();
		}
		// This tip only takes effect if no tip was written earlier, because addVideoChatTip checks
		// AVLogic.isWriteTip.
		addVideoChatTip("视频聊天退出");


		NetworkUtil.releaseSound();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		AVControlLogic.getInstance(this).stopAVMessageTip();
		releaseSource();
		if (session != null) {
			session.clear();
		}
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		AVControlLogic.getInstance(this).setHandler(null);
		
		ViERenderer.clearLocalRender();

	}

	/**
	 * Resets both flags after stopCall so that a later startCall would initialise the engine
	 * again.
	 */
	private void releaseSource() {
		stopCall();
		stop = false;
		init = false;
		AVControlLogic.getInstance(this).resetConnect();
	}

	private void stopCall() {
		if (!stop) {
			finiCall();
			stop = true;
		}
	}

	private void finiCall() {
		if (session != null) {
			session.Fini();
		}
	}

	/**
	 * Acts for the caller only. onCreate passes true to stamp the start of the wait, and handler
	 * message 1 passes false once transport begins.
	 */
	private void setCallingTally(boolean on) {
		if (AVControlLogic.getInstance(this).isCaller()) {
			if (on) {
				waitStartTime = System.currentTimeMillis();
			} else {
				long totalWaitTime = (System.currentTimeMillis() - waitStartTime) / 1000;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void initViewLayout() {
		tabLayoutTop = (RelativeLayout) findViewById(R.id.tab_top);
		tvName = (TextView) findViewById(R.id.name_tv);
		ivContactIcon = (ImageView) findViewById(R.id.friend_icon_iv);
		ivSwitchCamera = (ImageView) findViewById(R.id.switch_camera);
		normalImage = (ImageView) findViewById(R.id.normal_img);
		smallZeroShow = (LinearLayout) findViewById(R.id.small_zero_show);
		bigZeroShow = (LinearLayout) findViewById(R.id.big_zero_show);
		mChronometer = (Chronometer) findViewById(R.id.videoTime);
		btEnd = (Button) findViewById(R.id.end_video_btn);
		btEnd.setOnClickListener(this);
		// The caller starts with the top bar shown and the bottom end button hidden, and the
		// callee the reverse; changeShowView later gives both sides the end button and hides the
		// top bar.
		if(AVControlLogic.getInstance(this).isCaller()){
			bottomBar.setEndButtonVisibility(false);
			tabLayoutTop.setVisibility(View.VISIBLE);
		}else{
			tabLayoutTop.setVisibility(View.GONE);
			bottomBar.setEndButtonVisibility(true);
		}
		PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but only acquired in initCall and released in onDestroy; a dim-screen lock
		// keeps the display on during the call.
		wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoChatActivity");

		ivSwitchCamera.setOnClickListener(this);
		smallZeroShow.setOnClickListener(this);
		// Pads the chronometer text to HH:MM:SS on each tick. "5:07" (length 4) becomes
		// "00:05:07", "12:34" (length 5) becomes "00:12:34", and "1:02:03" (length 7) becomes
		// "01:02:03"; text of any other length is left unchanged.
		mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				int length = chronometer.getText().length();
				if (length == 4) {
					mChronometer.setText("00:0" + chronometer.getText().toString());
				} else if (length == 5) {
					mChronometer.setText("00:" + chronometer.getText().toString());
				} else if (length == 7) {
					mChronometer.setText("0" + chronometer.getText().toString());
				}
			}
		});
		// A missing nickname extra shows as an empty name rather than "null".
		String nickName = getIntent().getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
		if (nickName == null) {
			nickName = "";
		}
		tvName.setText(nickName);
	}

	public void doInit() {
		// The handler is attached before startCall and before the invite or reply is sent, so it
		// is already in place when signalling starts.
		AVControlLogic.getInstance(VideoChatActivity.this).initConnect(this);
		AVControlLogic.getInstance(this).setHandler(handler);
		// Any Throwable from setup, including the IllegalStateException thrown by initCall, ends
		// the activity. The callee also writes a tip and sends a 420 reply, while the caller only
		// shows a toast because it has sent nothing yet.
		try {
			startCall();
		} catch (Throwable ex) {
			if (AVControlLogic.getInstance(this).isCaller()) {
				ToastHelper.makeText(this, R.string.notify_your_device_unable, Toast.LENGTH_SHORT).show();
				AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
				finish();
			} else {
				addVideoChatTip(getString(R.string.notify_your_device_unable));
				sendAVReply(420);
				AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
				finish();
			}
			return;
		}

		// Must be parsed before sendAVInvite, which puts toUserId into the invite. A non-numeric
		// value makes Integer.valueOf throw NumberFormatException, and a missing one leaves
		// toUserId at 0.
		String userIdText = getIntent().getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
		if (userIdText != null) {
			toUserId = Integer.valueOf(userIdText);
		}

		if (AVControlLogic.getInstance(this).isCaller()) {
			// Clearing the shared flag lets this call write one new tip through addVideoChatTip.
			AVLogic.isWriteTip = false;
			NetworkUtil.prepareSound(this);
			NetworkUtil.playSound(getApplicationContext(), R.raw.audio);
			AVControlLogic.getInstance(this).startInvite();
			sendAVInvite();

		} else {
			// The callee reads the peer's offer from the launch intent; parseMediaSdpData returns
			// whether that offer includes video.
			String peerSdp = getIntent().getStringExtra("sdpStr");
			peerVideo = SdpData.getInstance().parseMediaSdpData(peerSdp, true);

			if (!peerVideo) {
				// 对方无摄像头，提示并显示默认画面
				ToastHelper.makeText(this, "对方无摄像头", Toast.LENGTH_SHORT).show();
				setNormalBigView();
			}
			AVControlLogic.getInstance(this).startAVSession(SdpData.getInstance().getPeerUri(), true);
			// The 183 goes out by two paths: as a reply intent through sendAVReply, and directly
			// through AVControlLogic.
			sendAVReply(183);
			AVControlLogic.getInstance(this).send183Response();
		}
	}
	/**
	 * Whether the peer's SDP offered video; doInit sets it for the callee, and the 200 answer in
	 * doBNAVAnswerRsp sets it for the caller.
	 */
	boolean peerVideo;
	/**
	 * Replaces the big video area with the static image shown when the peer has no video.
	 */
	private void setNormalBigView() {
		bigZeroShow.removeAllViews();
		bigZeroShow.setVisibility(View.GONE);
		normalImage.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Each block is guarded by a null check, so a second call neither rebuilds the filter nor
	 * registers a second phone listener.
	 */
	private void initAction() {
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AVINVITE");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_REPLY");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_BNAVANSWER");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CONFIRM");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_BN_ACK");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_UAS_BYE");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_UAC_BYE");
			mIntentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_AV_BIND_FAILED_NOTIFY");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLER_CANCEL_SESSION");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLER_KEEP_ALIVE");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_KEEP_ALIVE");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_CANCEL_SESSION_ACTIVITY");
			mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_OPT_NOTIFY_ACTIVITY");
			mIntentFilter.addAction(NETWORK_ACTION);
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			phoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					// Only going off-hook while media is flowing ends the video call; ringing and
					// idle are ignored.
					switch (state) {
					case TelephonyManager.CALL_STATE_RINGING:
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						if (startTransport) {
							doReceivePhone();
						}
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						break;
					}
					super.onCallStateChanged(state, incomingNumber);
				}
			};
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				// Kept per receiver instance so that a burst of connectivity broadcasts ends the
				// call only once.
				boolean isResNetWorkBreak = false;

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// On UAS_BYE, an intent with the same action and the received seq is sent back
					// before the tip is written and the activity finishes.
					if ("cn.com.prinofen.logic.AVLogic.ACTION_AV_UAS_BYE".equals(action)) {
						doAVUASByeRsp(intent.getIntExtra("seq", -1));
						addVideoChatTip(getString(R.string.notify_server_hangup) + mChronometer.getText());
						if (ActionLogger.enabled)
							ActionLogger.logVideo("被叫收到结束会话消息");
						AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
						onFinishVideo();
						finish();
					} else if ("cn.com.prinofen.logic.AVLogic.ACTION_AVINVITE".equals(action)) {
						doAVInviteRsp(intent);
					} else if ("cn.com.prinofen.logic.AVLogic.ACTION_REPLY".equals(action)) {
						doAVReplyRsp(intent);
					} else if ("cn.com.prinofen.logic.AVLogic.ACTION_BNAVANSWER".equals(action)) {
						NetworkUtil.stopSound();
						doBNAVAnswerRsp(intent);
					} else if ("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_CANCEL_SESSION_ACTIVITY".equals(action)) {
						// The cancel tip is written for any sender, but only a cancel from the
						// user this call targets, compared against toUserId, is answered and
						// finishes the activity.
						int userId = intent.getIntExtra("fromUserId", -1);
						addVideoChatTip(getString(R.string.cancel_session_toast));
						if (ActionLogger.enabled)
							ActionLogger.logVideo("被叫收到取消会话");
						if (userId == toUserId) {
							doAVCalleeCancelSession(intent.getIntExtra("seq", -1));
							AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
							finish();
						}
					} else if ("cn.com.prinofen.logic.AVLogic.ACTION_AV_CONFIRM".equals(action)) {
						doAVACKRsp(intent);
					} else if ("cn.com.prinofen.logic.AVLogic.ACTION_AV_BN_ACK".equals(action)) {
						doBNAVACKRsp(intent);
					} else if ("cn.com.prinofen.logic.AVLogic.ACTION_AV_UAC_BYE".equals(action)) {
						doAVUACRsp(intent);
					} else if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_AV_BIND_FAILED_NOTIFY".equals(action)) {
						doBNBindFailedNotify();
					} else if ("cn.com.prinofen.logic.AVLogic.ACTION_AV_OPT_NOTIFY_ACTIVITY".equals(action)) {
						// AgreeVideo, RefuseVideo and any other type all finish the activity; only
						// the two named types write a tip.
						String optType = intent.getStringExtra("cn.com.prinofen.logic.AVLogic.EXTRA_AV_OPT_TYPE");
						/** 对方接受视频 */
						if ("AgreeVideo".equals(optType)) {
							addVideoChatTip(getString(R.string.notifyAgreeVideo));
						} else if ("RefuseVideo".equals(optType)) {
							/** 对方拒绝视频 */
							addVideoChatTip(getString(R.string.notifyRefuseVideo));
						}
						AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
						finish();
					} else if ("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_KEEP_ALIVE".equals(action)) {
						doAVCalleeKeepAlive(intent.getIntExtra("seq", -1));
					} else if (NETWORK_ACTION.equals(action)) {
						// Only a broadcast that reports no connectivity acts; a missing extra
						// counts as connected.
						boolean isNoConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
						if (!isNoConnectivity) {
							return;
						}
						if (isResNetWorkBreak) {
							return;
						}
						isResNetWorkBreak = true;
						// The tip includes the elapsed chronometer time only once media has
						// started.
						if (startTransport) {
							addVideoChatTip(getString(R.string.notify_server_hangup_network_break) + mChronometer.getText());
						} else {
							addVideoChatTip("网络中断，视频聊天已结束");
						}
						if (ActionLogger.enabled)
							ActionLogger.logVideo("网络中断");
						ToastHelper.makeText(VideoChatActivity.this, R.string.hint_network_disconnected, Toast.LENGTH_SHORT).show();
						AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
						onFinishVideo();
						finish();
					}
				}

			};
		}
	}

	@Override
	protected void onStop() {
		// Restores the speaker state and audio mode saved in createRemoteVideo whenever the
		// activity leaves the screen.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setSpeakerphoneOn(mIsAudioSpeakerOn);
		mAudioManager.setMode(mAudioMode);
		super.onStop();
	}

	private void sendAVACK() {
		Intent intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_AV_CONFIRM");
		sendAction(intent);
	}

	public void closeAVSession() {
		Intent intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_AV_UAC_BYE");
		sendAction(intent);
	}

	private void doAVUACRsp(Intent intent) {
		// A missing status code reads as -1 and, like any other code that is not 200, goes to
		// doException.
		int statusCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		if (statusCode != 200) {
			doException(statusCode);
		}
	}

	private void doAVUASByeRsp(int seq) {
		Intent intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_AV_UAS_BYE");
		intent.putExtra("seq", seq);
		sendAction(intent);
	}

	private void registerAction() {
		registerReceiver(mReceiver, mIntentFilter);
	}

	private void unregisterAction() {
		unregisterReceiver(mReceiver);

	}

	private void createLocaleAudio() {
		// Evaluates to 1 (2 / 2 = 1 in integer division, minus 0). The same id is stored in
		// SdpData alongside the other local settings.
		localAudio.id = 2 / 2 - 0;
		SdpData.getInstance().setLocaleAudioID(String.valueOf(localAudio.id));
		localAudio.codec = 0;

		// Voice-call volume, echo cancellation, noise suppression and the loudspeaker are set only
		// after the local audio channel has been created.
		if (-1 != session.CreateLocalAudio(localAudio)) {
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			session.SetECEnable(1);
			session.SetNSEnable(1);
			setLoudSpeaker(session, true);
		}
	}

	/**
	 * Maps enable to 1 or 0 for the engine, and returns -1 when the engine reports -1, otherwise
	 * 0.
	 */
	private int setLoudSpeaker(AVSession session, boolean enable) {
		int result;
		if (enable) {
			result = session.SetLoudSpeakerEnable(1);
		} else {
			result = session.SetLoudSpeakerEnable(0);
		}
		if (-1 == result) {
			if (PrinofenLog.enabled)
				PrinofenLog.log(TAG, "SetLoudSpeakerEnable error");
			return -1;
		}
		return 0;
	}

	private void createLocaleVideo() {
		// Each local setting is mirrored into SdpData, which also builds the SDP bodies: NACK
		// protection, id 1, 10 fps and a maximum bitrate of 160; the width and height come from
		// the chosen camera.
		session.SetVideoProtectionMethod(AVSession.FX_AVLIB_VIDEO_PROTECTION_NACK);
		SdpData.getInstance().setLocaleVideoProtection(AVSession.FX_AVLIB_VIDEO_PROTECTION_NACK);

		localVideo.id = 1;
		SdpData.getInstance().setLocaleVideoID(String.valueOf(localVideo.id));
		localVideo.codec = 0;
		localVideo.framerate = 10;
		SdpData.getInstance().setVideFramerate(String.valueOf(localVideo.framerate));
		localVideo.maxbitrate = 160;
		SdpData.getInstance().setMaxVideoRate(String.valueOf(localVideo.maxbitrate));
		localVideo.width = videoCaptureDeviceList.get(cameraIndex).width;
		localVideo.height = videoCaptureDeviceList.get(cameraIndex).height;

		// The local preview first fills the big area; createRemoteVideo later moves it into the
		// small overlay.
		localSurfaceView = ViERenderer.CreateLocalRenderer(this);
		localSurfaceView.setZOrderOnTop(true);

		if (localSurfaceView != null) {
			localVideo.render = localSurfaceView;
			if (-1 != session.CreateLocalVideo(localVideo)) {
				CodecInfo codecInfo = new CodecInfo();
				codecInfo.index = 0;

				if (-1 != session.GetVideoCodec(codecInfo)) {
					// Index 0 is rotated 90 degrees and index 1 is rotated 270; no other index
					// gets a rotation.
					if (cameraIndex == 0) {
						session.SetRotation(cameraIndex, 90);
					} else if (1 == cameraIndex) {
						session.SetRotation(cameraIndex, 270);
					}
					localSurfaceView.setZOrderOnTop(false);
					bigZeroShow.addView(localSurfaceView);
				}
			}
		}

	}

	private void createRemoteAudio() {
		// Remote audio uses id 1 and codec 0; the result of CreateRemoteAudio is not checked.
		remoteAudio.id = 1;
		remoteAudio.codec = 0;

		session.CreateRemoteAudio(remoteAudio);
	}

	/**
	 * Switches to the in-call layout and starts the chronometer from the current elapsed-realtime
	 * clock, so the displayed duration counts from this moment.
	 */
	private void changeShowView() {
		ivContactIcon.setVisibility(View.GONE);
		bottomBar.setEndButtonVisibility(true);
		tabLayoutTop.setVisibility(View.GONE);
		mChronometer.setVisibility(View.VISIBLE);
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.start();
	}

	private void createRemoteVideo() {
		// The current speaker state and audio mode are saved here so that onStop can restore them.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mIsAudioSpeakerOn = mAudioManager.isSpeakerphoneOn();
		mAudioMode = mAudioManager.getMode();

		// If the camera cannot be stopped, showRemote asks onResume to retry this whole method.
		if (-1 == session.StopCamera(cameraIndex)) {
			showRemote = true;
			return;
		}

		bigZeroShow.removeAllViews();
		smallZeroShow.removeAllViews();

		// The camera is restarted at its listed size before the remote channel is made; a failure
		// here returns with both containers left empty.
		if (-1 == session.StartCamera(cameraIndex, videoCaptureDeviceList.get(cameraIndex).width, videoCaptureDeviceList.get(cameraIndex).height)) {
			return;
		}

		// Remote video uses the local camera's size at 10 fps, with a maximum bitrate of 200.
		remoteVideo.id = 1;
		remoteVideo.codec = 0;
		remoteVideo.framerate = 10;
		remoteVideo.maxbitrate = 200;
		remoteVideo.width = videoCaptureDeviceList.get(cameraIndex).width;
		remoteVideo.height = videoCaptureDeviceList.get(cameraIndex).height;

		remoteSurfaceView = ViERenderer.CreateRenderer(this, true);
		remoteVideo.render = remoteSurfaceView;

		if (-1 == session.CreateRemoteVideo(remoteVideo)) {
			return;
		}

		if (bigZeroShow == null) {
			return;
		}
		// The remote view fills the big area and the local preview moves into the small one;
		// putting the local surface on top makes it draw over the remote one.
		bigZeroShow.addView(remoteSurfaceView);
		remoteSurfaceView.setZOrderOnTop(false);

		smallZeroShow.addView(localSurfaceView);
		smallZeroShow.setVisibility(View.VISIBLE);

		localSurfaceView.setZOrderOnTop(true);

	}

	/**
	 * Called by handler message 1 before StartTransport, so the remote channels already exist when
	 * the start-receive calls run.
	 */
	private void createRemote() {
		changeShowView();
		createRemoteAudio();
		createRemoteVideo();
	}

	/**
	 * Runs initCall at most once until releaseSource clears init.
	 */
	private void startCall() {
		if (!init) {
			initCall();
			init = true;
		}
	}

	private void initCall() {
		// Acquired on each initCall; the init guard in startCall keeps this to once per setup.
		wakeLock.acquire();

		if (!init) {
			if (session == null) {
				session = new AVSession(this);
			}

			// The camera size list is read before Init, and an empty list throws so that the catch
			// in doInit ends the call.
			session.SetTraceFilePath(AVSession.FXAVLIB_LOG_PATH, 0);
			videoCaptureDeviceList = session.GetCameraSupportVideoSize();
			if (videoCaptureDeviceList.size() == 0) {
				throw new IllegalStateException("no camera video size");
			}

			if (-1 == session.Init(getApplicationContext())) {
				throw new IllegalStateException("AVSession init failed");
			}
			// With exactly two cameras, the switch button is shown and index 1 is used; with one
			// camera, index 0 is used; with none, no local channels are created.
			cameraNum = session.GetCaptureDeviceNum();
			if (cameraNum == 2) {
				ivSwitchCamera.setVisibility(View.VISIBLE);
			} else {
				ivSwitchCamera.setVisibility(View.GONE);
			}
			if (cameraNum > 0) {
				if (cameraNum == 2) {
					cameraIndex = 1;
				}
				// Local audio and video are created only if the engine accepts the chosen capture
				// device.
				if (-1 != session.SetCaptureDevice(cameraIndex)) {
					createLocaleAudio();
					createLocaleVideo();
				}
			}
		}
	}

	/**
	 * Cycles to the next camera: stop the current one, advance cameraIndex modulo cameraNum (with
	 * two cameras, 1 becomes 0 and 0 becomes 1), select that device, restart it at its listed
	 * size, then reattach the preview. Any step returning -1 makes the method return without
	 * reattaching the preview.
	 */
	private void switchCamera() {
		if (PrinofenLog.enabled)
			PrinofenLog.log(TAG, "switching...");

		if (cameraNum <= 1) {
			if (PrinofenLog.enabled)
				PrinofenLog.log(TAG, "no more Capture can be switched !");
		} else {

			if (-1 == session.StopCamera(cameraIndex)) {
				if (PrinofenLog.enabled)
					PrinofenLog.log(TAG, "cannot stop current camera!");
				return;
			}

			if (PrinofenLog.enabled)
				PrinofenLog.log(TAG, "localSurfaceHolder.removeView");

			if (PrinofenLog.enabled)
				PrinofenLog.log(TAG, "session.StopCamera OK");

			cameraIndex++;
			if (cameraIndex >= cameraNum) {
				cameraIndex = 0;
			}

			if (-1 == session.SetCaptureDevice(cameraIndex)) {
				if (PrinofenLog.enabled)
					PrinofenLog.log(TAG, "set camera error");
				return;
			}

			int result = session.StartCamera(cameraIndex, videoCaptureDeviceList.get(cameraIndex).width, videoCaptureDeviceList
					.get(cameraIndex).height);

			if (-1 == result) {
				if (PrinofenLog.enabled)
					PrinofenLog.log(TAG, "cannot start current camera!");
				return;
			}

			if (PrinofenLog.enabled)
				PrinofenLog.log(TAG, "session.StartCamera OK");

			if (-1 == result) {
				if (PrinofenLog.enabled)
					PrinofenLog.log(TAG, "SetRotation fail");
			} else {
				if (PrinofenLog.enabled)
					PrinofenLog.log(TAG, "SetRotation OK");
			}

			// During the call the preview belongs in the small overlay; before transport starts it
			// still fills the big area.
			if (startTransport) {
				localSurfaceView.setZOrderOnTop(true);
				smallZeroShow.removeAllViews();
				smallZeroShow.addView(localSurfaceView);
			} else {
				bigZeroShow.removeAllViews();
				bigZeroShow.addView(localSurfaceView);
			}

		}
	}

	/**
	 * Writes the cancel tip and asks AVControlLogic to finish the session; this method does not
	 * call finish itself.
	 */
	private void doCancleVideo() {
		addVideoChatTip(getString(R.string.has_cancel_videochat));
		if (ActionLogger.enabled)
			ActionLogger.logVideo("主叫取消会话");
		AVControlLogic.getInstance(this).finishAVSession();
		onFinishVideo();

	}
    /**
     * The tip appends the chronometer text as the call length; like doCancleVideo, it does not
     * call finish itself.
     */
    private void doHangUpVideo() {
        addVideoChatTip(getString(R.string.notify_server_hangup) + mChronometer.getText());
        if (ActionLogger.enabled)
            ActionLogger.logVideo("主动挂断会话");
        AVControlLogic.getInstance(this).finishAVSession();
    }

	private void onFinishVideo() {
	}

	@Override
	protected void onResume() {

		// Rebuilds what onPause released. With a remote view, the remote channel is deleted and
		// recreated and the camera restarted; without one, only the local video channel is
		// recreated, plus a retry of createRemoteVideo if it failed earlier.
		if (backRecovery) {
			if (remoteSurfaceView != null) {
				if (PrinofenLog.enabled) {
					PrinofenLog.log(TAG, "session.StopCamera OK");
				}

				smallZeroShow.removeAllViews();
				bigZeroShow.removeAllViews();
				session.DeleteRemoteVideo(remoteVideo.id);

				// On API level 10 and below, a new remote renderer replaces the old surface before
				// the channel is recreated.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
					remoteSurfaceView = ViERenderer.CreateRenderer(this, true);
					remoteVideo.render = remoteSurfaceView;
				}

				int result = session.StartCamera(cameraIndex, videoCaptureDeviceList.get(cameraIndex).width, videoCaptureDeviceList
						.get(cameraIndex).height);

				// Each early exit still calls super.onResume, which Android requires of every
				// onResume override.
				if (-1 == result) {
					if (PrinofenLog.enabled)
						PrinofenLog.log(TAG, "cannot start current camera!");
					super.onResume();
					return;
				}

				if (-1 == result) {
					if (PrinofenLog.enabled)
						PrinofenLog.log(TAG, "SetRotation fail");
				} else {
					if (PrinofenLog.enabled)
						PrinofenLog.log(TAG, "SetRotation OK");
				}

				if (-1 == session.CreateRemoteVideo(remoteVideo)) {
					if (PrinofenLog.enabled)
						PrinofenLog.log(TAG, "create remote video channel fail");
					super.onResume();
					return;
				}

				if (-1 == session.StartRecvRemoteVideo(remoteVideo.id)) {
					if (PrinofenLog.enabled)
						PrinofenLog.log(TAG, "StartRecvRemoteVideo fail");
					super.onResume();
					return;
				}

				bigZeroShow.addView(remoteSurfaceView);
				smallZeroShow.addView(localSurfaceView);
				if (PrinofenLog.enabled)
					PrinofenLog.log(TAG, "localSurfaceView.setZOrderOnTop(true)");

				localSurfaceView.setZOrderOnTop(true);
				remoteSurfaceView.setZOrderOnTop(false);
			} else {
				session.CreateLocalVideo(localVideo);
				if (showRemote) {
					createRemoteVideo();
					reconnectVideo();
				}

			}
			// Cleared only after a rebuild has been attempted, so each pause triggers exactly one
			// rebuild.
			backRecovery = false;

		}
		if (PrinofenLog.enabled) {
			PrinofenLog.log(TAG, "--VideoChatActivity.onResume()--end--");
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		NetworkUtil.stopSound();
		// Marks that onResume must rebuild. Without a remote view the local video channel is
		// deleted; with one, only the camera is stopped and the channels are kept.
		backRecovery = true;
		if (session != null) {
			if (remoteSurfaceView == null) {
				session.DeleteLocalVideo(cameraIndex);
			} else {
				if (-1 == session.StopCamera(cameraIndex)) {
					if (PrinofenLog.enabled)
						PrinofenLog.log(TAG, "cannot stop current camera!");
					super.onPause();
					return;
				}
			}

		}

		super.onPause();
	}

	/**
	 * Receiving remote video is started only if sending local video succeeds; both outcomes are
	 * only logged.
	 */
	private void reconnectVideo() {
		if (-1 == session.StartSendLocalVideo(localVideo.id)) {
			if (PrinofenLog.enabled)
				PrinofenLog.log(TAG, "StartSendLocalVideo fail");

		} else {
			if (PrinofenLog.enabled)
				PrinofenLog.log(TAG, "StartSendLocalVideo OK");
			if (-1 == session.StartRecvRemoteVideo(remoteVideo.id)) {
				if (PrinofenLog.enabled)
					PrinofenLog.log(TAG, "StartRecvRemoteVideo fail");

			} else {
				if (PrinofenLog.enabled)
					PrinofenLog.log(TAG, "StartRecvRemoteVideo OK");
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.switch_camera:
			switchCamera();
			break;
		case R.id.hangup_bt:
			doHangUpVideo();
			break;
		case R.id.end_video_btn:
			doCancleVideo();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.mute_checkbox:

			// Checking the mute box stops sending local audio and unchecking it resumes; receiving
			// audio is untouched.
			if (isChecked) {
				session.StopSendLocalAudio(localAudio.id);
			} else {
				session.StartSendLocalAudio(localAudio.id);
			}
			break;
		}
		super.onCheckedChanged(buttonView, isChecked);
	}

	private void sendAVInvite() {
		Intent intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_AVINVITE");
		// SdpData holds the ids, framerate, bitrate and protection set by createLocaleAudio and
		// createLocaleVideo; doInit sends this invite only after startCall has run them.
		String sdpBody = SdpData.getInstance().generateInviteSDPBody(true);
		intent.putExtra("sdpBody", sdpBody);
		intent.putExtra("AVInvite_toUserId", toUserId);
		sendAction(intent);
		if (ActionLogger.enabled)
			ActionLogger.logVideo("发送视频邀请");
	}

	private void sendAVReply(int statusCode) {
		Intent intent = new Intent("cn.com.prinofen.logic.AVLogic.ACTION_REPLY");
		// Only a 200 reply carries generateSDPBody(1, true, true); every other status, such as 183
		// or 420, carries the invite-style body.
		if (statusCode == 200) {
			String sdpBody = SdpData.getInstance().generateSDPBody(1, true, true);
			intent.putExtra("sdpBody", sdpBody);
		} else 

		{
			intent.putExtra("sdpBody", SdpData.getInstance().generateInviteSDPBody(true));
		}
		// The call identifiers are copied from the launch intent; missing numeric extras become 0.
		intent.putExtra("callID", getIntent().getStringExtra("callID"));
		intent.putExtra("callSeq", getIntent().getIntExtra("callSeq", 0));
		intent.putExtra("toUserID", getIntent().getIntExtra("toUserID", 0));
		intent.putExtra("messageID", getIntent().getStringExtra("messageID"));
		intent.putExtra("AVAnswer_statuscode", statusCode);
		sendAction(intent);
	}

	/**
	 * Only a non-empty error string ends the activity; an empty or missing one is ignored.
	 */
	private void doAVInviteRsp(Intent intent) {
		String errorMsg = intent.getStringExtra("AVLogic_rsp_err_str");
		if (!TextUtils.isEmpty(errorMsg)) {
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
			finish();
		}
	}

	private void doAVReplyRsp(Intent intent) {
		String errorMsg = intent.getStringExtra("AVLogic_rsp_err_str");
		if (!TextUtils.isEmpty(errorMsg)) {
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
			finish();
		}
	}

	/**
	 * Unlike the other senders in this class, this one goes through mApp.startAppService instead
	 * of sendAction.
	 */
	private void doAVCalleeCancelSession(int seq) {
		Intent intent = new Intent();
		intent.putExtra("seq", seq);
		intent.setAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_CANCEL_SESSION");
		mApp.startAppService(intent);
	}

	private void doBNAVAnswerRsp(Intent intent) {
		int statusCode = intent.getIntExtra("statusCode", 0);
		if (PrinofenLog.enabled)
			PrinofenLog.log("会话应答通知结果statusCode:", " " + statusCode);

		// A missing statusCode reads as 0 and matches no case; 183 also does nothing. On 200, the
		// peer SDP decides whether the default image replaces the big area before AVControlLogic
		// gets the answer. Each remaining code writes its own tip and finishes.
		switch (statusCode) {

		case 200:
			
			String sipcMessage = intent.getStringExtra("sdpStr");
			peerVideo = SdpData.getInstance().parseMediaSdpData(sipcMessage,true);
			if(!peerVideo){
				setNormalBigView();
			}
			AVControlLogic.getInstance(this).recvie200OK(sipcMessage);
			break;
		case 444:
			addVideoChatTip(getString(R.string.notify_invite_error));
			AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
			finish();
			break;

		case 488:
			addVideoChatTip(getString(R.string.notify_version_unable));
			// On 488 the peer is also sent a text message through the NORECORD send action,
			// addressed by toUserId.
			sendPrinofenTextMessageNorecord(getString(R.string.send_low_version_tip), String.valueOf(toUserId));
			AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
			onFinishVideo();
			finish();
			break;
		case 420:
			addVideoChatTip(getString(R.string.notify_device_unable));
			AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
			finish();
			break;

		case 603:
			addVideoChatTip(getString(R.string.refuse_notify));
			AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
			finish();
			break;

		case 504:
			addVideoChatTip(getString(R.string.notify_server_timeout));
			AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
			finish();
			break;

		case 183:
			break;

		}
	}

	private void doAVACKRsp(Intent intent) {
		int statusCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
		if (statusCode != 200) {
			doException(statusCode);
		}
	}

	private void doBNAVACKRsp(Intent intent) {
	}

	/**
	 * Unlike the handler's -1 path, this also calls finishAVSession before finishing.
	 */
	private void doBNBindFailedNotify() {
		addVideoChatTip(getString(R.string.connect_fial));
		AVControlLogic.getInstance(this).finishAVSession();
		AVControlLogic.getInstance(this).stopAVMessageTip();
		finish();
	}

	private void doUACAVUdpBindFailed() {
		Intent intent = new Intent();
		intent.setAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_UDP_BIND_FAILED");
		sendAction(intent);
	}

	private void doAVCallerCancelSession() {
		Intent intent = new Intent();
		intent.setAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLER_CANCEL_SESSION");
		sendAction(intent);
	}

	private void doAVCalleeKeepAlive(int seq) {
		Intent intent = new Intent();
		intent.putExtra("seq", seq);
		intent.setAction("cn.com.prinofen.logic.AVLogic.ACTION_AV_CALLEE_KEEP_ALIVE");
		sendAction(intent);
	}

	/**
	 * The static AVLogic.isWriteTip flag lets only the first tip through until it is reset, and
	 * doInit resets it only for the caller. For example, a network-break tip followed by the tip
	 * in onDestroy writes just the network-break one.
	 */
	public void addVideoChatTip(String typeStr) {
		if(!AVLogic.isWriteTip){
			AVLogic.isWriteTip = true;
			Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE");
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", typeStr);
			// The conversation target and URI come from the launch intent's user id and sid
			// extras.
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", getIntent().getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID"));
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/video_online");
			intent.putExtra("CONVERSATION_TARGET_URI", NetworkUtil.sidToUri(getIntent().getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID")));
			
			//发送标识，主叫发为0，被叫发为1
			if(AVControlLogic.getInstance(this).isCaller()){
				intent.putExtra("SEND_FLAG", "0");
			}else{
				intent.putExtra("SEND_FLAG", "1");
			}
			sendAction(intent);
			}
	}
	
	
	public boolean btEndIsShown() {
		return btEnd.isShown();
	}
	
	/**
	 * Called when a phone call goes off-hook during transport: if the end button is shown the
	 * video call is cancelled, otherwise it is hung up.
	 */
	private void doReceivePhone() {
		if (btEndIsShown()) {
			doCancleVideo();
		} else {
			doHangUpVideo();
		}
	}
	/**
	 * Sends both the raw and the emotion-formatted text; the content type is text/html-fragment
	 * when the formatted text is an expression message, otherwise text/plain.
	 */
	protected void sendPrinofenTextMessage(String text, String number) {
		String formatText = EmotionParserV5.getInstance(getApplicationContext()).formatMessageContent(text, false, null);
		Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE");
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", text);
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", formatText);
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", number);
		if (MessageLogic.isExpressionMsg(formatText)) {
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/html-fragment");
		} else {
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/plain");
		}
		sendAction(intent);
	}
	
	/**
	 * Builds the same intent as sendPrinofenTextMessage, but under the NORECORD send action.
	 */
	protected void sendPrinofenTextMessageNorecord(String text,String number){
		String formatText = EmotionParserV5.getInstance(
				getApplicationContext())
				.formatMessageContent(text, false, null);
		Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE_NORECORD");
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", text);
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", formatText);
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", number);
		if (MessageLogic.isExpressionMsg(formatText)) {
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE",
					"text/html-fragment");
		} else {
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE",
					"text/plain");
		}
		sendAction(intent);
	}
	/**
	 * Back does not close the activity; it opens a confirmation dialog first.
	 */
	@Override
	public void onBackPressed() {
		showDialog(DIALOG_VIDEO_CHATING);
	}

	/**
	 * Android's managed dialogs call this once per id and then reuse the result. Because the
	 * dialog ignores back and outside touches, only its two buttons close it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialogF.Builder builder = null;
		switch (id) {
		case DIALOG_VIDEO_CHATING:
			builder = new AlertDialogF.Builder(this);
			builder.setTitle(R.string.tips_title).setMessage(R.string.tips_video_chat_staring)
					.setNegativeButton(R.string.dialog_cantel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming hangs up a call whose media is flowing and cancels one
							// that has not yet reached transport.
							if (startTransport) {
								doHangUpVideo();
							} else {
								doCancleVideo();
							}
						}
					});
			dialog = builder.create();
			if (dialog != null) {
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 	// Shows the video-chat notification when KEYCODE_HOME reaches this activity, which depends
	 	// on the platform delivering that key.
	 	if (KeyEvent.KEYCODE_HOME == keyCode) {
	 		((MessageNotifier)getPrinofenManager(NotifierFactory.TYPE_MESSAGE)).showVideoChatNotification();
	 	}
		return super.onKeyDown(keyCode, event);
	 }

	/**
	 * Created in a field initializer, so the handler is bound to the looper of the thread that
	 * constructs the activity; doInit hands it to AVControlLogic through setHandler.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				// transport bound: start sending and receiving media
				setCallingTally(false);
				startTransport = true;

				// msg.obj must be an Object[] holding at least four Strings; the second and fourth
				// are parsed as ints, so a non-numeric value throws NumberFormatException.
				Object[] array = (Object[]) msg.obj;
				createRemote();
				AVControlLogic.CONFLICTMEDIAINVATE = 1;
				// The start steps run in order, and each -1 returns at once, skipping the
				// remaining steps and super.handleMessage.
				if (-1 == session.StartTransport(AVSession.FX_AVLIB_TRANSPORT_UDP_RELAY,
						(String) array[0], Integer.parseInt((String) array[1]), (String) array[2], Integer.parseInt((String) array[3]), null, 10,
						session, 0, 0)) {
					return;
				}

				if (-1 == session.StartSendLocalAudio(localAudio.id)) {
					return;
				}

				if (-1 == session.StartSendLocalVideo(localVideo.id)) {
					return;
				}

				if (-1 == session.StartRecvRemoteAudio(remoteAudio.id)) {
					return;
				}

				if (-1 == session.StartRecvRemoteVideo(remoteVideo.id)) {
					return;
				}
				break;
			}
			case -1: {
				// connection failed
				addVideoChatTip(getString(R.string.connect_fial));
				AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
				onFinishVideo();
				finish();
				break;
			}
			case -2: {
				// message response time out;
				addVideoChatTip(getString(R.string.notify_server_timeout));
				AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
				finish();
				break;
			}
			// Codes 11 to 15 turn AVControlLogic events into outgoing signalling: 11 sends the 200
			// reply with its SDP body, 12 the ACK, 13 a caller cancel, 14 a UAC bye, and 15 a UDP
			// bind failure. Codes 13 and 14 also close the activity.
			case 11: {
				sendAVReply(200);
				break;
			}
			case 12: {
				sendAVACK();
				break;
			}
			case 13: {
				doAVCallerCancelSession();
				AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
				finish();
				break;
			}
			case 14: {
				closeAVSession();
				if (ActionLogger.enabled)
					ActionLogger.logVideo("主叫结束会话");
				AVControlLogic.getInstance(VideoChatActivity.this).stopAVMessageTip();
				finish();
				break;
			}
			case 15: {
				doUACAVUdpBindFailed();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

}
